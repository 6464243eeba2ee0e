// Stand-in for the Bukkit/Spigot server: a player interacts.
package org.bukkit.event.player;

public class PlayerInteractEvent extends PlayerEvent {
}
