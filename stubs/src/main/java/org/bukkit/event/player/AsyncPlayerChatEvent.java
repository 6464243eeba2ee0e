// Stand-in for the Bukkit/Spigot server: a player chats.
package org.bukkit.event.player;

public class AsyncPlayerChatEvent extends PlayerEvent {
}
