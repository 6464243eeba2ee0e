// Stand-in for the Bukkit/Spigot server: a player drops an item.
package org.bukkit.event.player;

public class PlayerDropItemEvent extends PlayerEvent {
}
