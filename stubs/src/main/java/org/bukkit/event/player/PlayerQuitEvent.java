// Stand-in for the Bukkit/Spigot server: a player quits.
package org.bukkit.event.player;

public class PlayerQuitEvent extends PlayerEvent {
}
