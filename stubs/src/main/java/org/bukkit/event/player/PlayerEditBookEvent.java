// Stand-in for the Bukkit/Spigot server: a player edits a book.
package org.bukkit.event.player;

public class PlayerEditBookEvent extends PlayerEvent {
}
