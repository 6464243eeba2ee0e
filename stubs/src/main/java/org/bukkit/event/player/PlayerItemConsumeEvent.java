// Stand-in for the Bukkit/Spigot server: a player eats or drinks.
package org.bukkit.event.player;

public class PlayerItemConsumeEvent extends PlayerEvent {
}
