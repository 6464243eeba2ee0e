// Stand-in for the Bukkit/Spigot server: the console, which prints plain lines.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
