// Stand-in for the Bukkit/Spigot server: a player moves.
package org.bukkit.event.player;

public class PlayerMoveEvent extends PlayerEvent {
}
