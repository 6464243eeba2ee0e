// Stand-in for the Bukkit/Spigot server: a player types a command, before it runs.
package org.bukkit.event.player;

public class PlayerCommandPreprocessEvent extends PlayerEvent {
}
