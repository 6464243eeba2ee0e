// Stand-in for the Bukkit/Spigot server: what a player does, which a listener may cancel.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerEvent {

    private Player player;
    private String message;
    private boolean cancelled;

    // The event that a typed line stands for, or null
    public static PlayerEvent of(String action, Player player, String line) {
        PlayerEvent event;
        switch (action) {
            case "join": event = new PlayerJoinEvent(); break;
            case "quit": event = new PlayerQuitEvent(); break;
            case "chat": event = new AsyncPlayerChatEvent(); break;
            case "move": event = new PlayerMoveEvent(); break;
            case "drop": event = new PlayerDropItemEvent(); break;
            case "book": event = new PlayerEditBookEvent(); break;
            case "interact": event = new PlayerInteractEvent(); break;
            case "consume": event = new PlayerItemConsumeEvent(); break;
            default: event = action.startsWith("/") ? new PlayerCommandPreprocessEvent() : null;
        }
        if (event != null) {
            event.player = player;
            event.message = line;
        }
        return event;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Any event can be cancelled in this stub, join and quit included; in Bukkit, only events that
     * implement Cancellable have this method.
     */
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
