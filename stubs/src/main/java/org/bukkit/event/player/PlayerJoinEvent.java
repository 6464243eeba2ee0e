// Stand-in for the Bukkit/Spigot server: a player joins.
package org.bukkit.event.player;

public class PlayerJoinEvent extends PlayerEvent {
}
