// Stand-in for the Bukkit/Spigot server: the static access to its console.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;

public final class Bukkit {

    public static ConsoleCommandSender getConsoleSender() {
        return System.out::println;
    }
}
