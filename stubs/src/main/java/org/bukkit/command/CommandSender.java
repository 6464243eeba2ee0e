// Stand-in for the Bukkit/Spigot server: who typed a command.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
