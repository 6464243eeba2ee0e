// Stand-in for the Bukkit/Spigot server: loads the plug-in jars named on the command line,
// then plays the players from the lines typed on standard input (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike Bukkit's Server, which is an interface that the server software implements, this stub is
 * a concrete class with its own main.
 */
public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        for (String jar : args) {
            JavaPlugin plugin = JavaPlugin.load(new File(jar), server);
            server.plugins.add(plugin);
            plugin.onEnable();
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String[] words = line.trim().split(" ", 2);
            server.play(words[0], words.length > 1 ? words[1] : "");
        }
        for (JavaPlugin plugin : server.plugins) {
            plugin.onDisable();
        }
    }

    private void play(String name, String line) {
        String action = line.split(" ")[0];
        String rest = line.substring(action.length()).trim();
        Player player = action.equals("join") ? new Player(name, Arrays.asList(rest.split(" "))) : players.get(name);
        PlayerEvent event = player == null ? null : PlayerEvent.of(action, player, line);
        if (event == null) {
            System.out.println("Not understood: " + name + " " + line);
            return;
        }
        if (action.equals("join")) {
            players.put(name, player);
        } else if (action.equals("quit")) {
            players.remove(name);
        }
        pluginManager.callEvent(event);
        // The real server prints no such outcome lines; this stub prints one for every event, and
        // the tests match on them.
        if (event.isCancelled()) {
            System.out.println(name + " " + action + ": cancelled");
        } else if (action.equals("chat")) {
            System.out.println("<" + name + "> " + rest);
        } else if (action.startsWith("/")) {
            runCommand(player, action.substring(1), rest.isEmpty() ? new String[0] : rest.split(" "));
        } else {
            System.out.println(name + " " + action + ": done");
        }
    }

    private void runCommand(Player player, String label, String[] args) {
        for (JavaPlugin plugin : plugins) {
            Command command = plugin.getCommand(label);
            if (command != null) {
                command.execute(player, label, args);
                return;
            }
        }
        player.sendMessage("Unknown command");
    }
}
