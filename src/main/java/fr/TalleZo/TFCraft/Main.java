/*
 * Plugin entry point that gives each gated player a Joueur and a Waiter and routes commands to
 * them. onEnable must run first: it sets the static main, path and saveFile fields that the other
 * classes reach statically, and writes the default config if missing. On join, players with
 * tfa.staff, or with tfa.player when the must-secure rule is on, are gated; quitting drops both
 * objects.
 */
package fr.TalleZo.TFCraft;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.libs.org.apache.commons.codec.digest.DigestUtils;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    private List<Joueur> listJoueurs = new ArrayList<>();
    /**
     * Keyed by Player; onCommand looks up the CommandSender directly, so the console and ungated
     * players never match.
     */
    private Map<Player, Waiter> waiters = new HashMap<>();
    public static File path;
    public static SaveFile saveFile;
    public static Main main;

    private boolean playersCan2FA;
    private boolean playersMust2FA;

    @Override
    public void onEnable() {

        main = this;

        // Set before SaveFile is built below, because createFile reads the data folder through
        // getPathFile.
        path = getDataFolder();

        PluginManager pluginManager = getServer().getPluginManager();
        pluginManager.registerEvents(this, this);
        ConsoleCommandSender console = Bukkit.getConsoleSender();

        File file = new File(getDataFolder() + File.separator + "config.yml");
        if (!file.exists()) {
            // Copies the bundled defaults and writes config.yml only when no file exists yet.
            getConfig().options().copyDefaults(true);
            saveDefaultConfig();
        }

        this.playersCan2FA = this.getConfig().getBoolean("Rules.PlayersCanSecure");
        // Decides whether tfa.player holders are gated at join; tfa.staff holders are gated
        // regardless.
        this.playersMust2FA = this.getConfig().getBoolean("Rules.PlayersMustSecure");

        saveFile = new SaveFile();
        saveFile.createFile();
        console.sendMessage("[2FC] 2 Factor Authentication has been activated !");
    }

    @Override
    public void onDisable() {
        ConsoleCommandSender console = Bukkit.getConsoleSender();
        console.sendMessage("[2FC] 2 Factor Authentication has been desactivated");
    }

    @EventHandler
    private void onPlayerJoin(PlayerJoinEvent e) {

        Player p = e.getPlayer();
        if (p.hasPermission("tfa.staff") || (p.hasPermission("tfa.player") && playersMust2FA)) {
            Joueur j = new Joueur(p);
            listJoueurs.add(j);
            Waiter waiter = new Waiter(j);
            waiters.put(p, waiter);

            if (p.hasPermission("tfa.staff") || p.hasPermission("tfa.player")) {
                // The stored key is loaded only when a non-empty entry exists; otherwise it stays
                // empty until the player runs create.
                if (j.isSignedUp()) {
                    j.loadSecretKey();
                }
            }
        }
    }

    @EventHandler
    private void onPlayerQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        listJoueurs.removeIf(j -> j.getPlayer().equals(p));
        waiters.remove(p);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Waiter waiter = waiters.get(sender);
        // Returning false makes Bukkit show the command usage, which is what senders without a
        // Waiter get.
        return waiter != null && waiter.onCommand(sender, cmd, label, args);
    }

    public static String toSHA256(String s) {
        // Lowercase hex digest, used as the save-file key for player names.
        return DigestUtils.sha256Hex(s);
    }

    public static File getPathFile() {
        return path;
    }

    public static SaveFile getSaveFile() {
        return saveFile;
    }

    public static String chat(String s) {
        // Turns & colour codes in config phrases into Minecraft colour codes.
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
