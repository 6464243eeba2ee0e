/*
 * Blocks one player's actions until they pass a TOTP login, and runs the create and login
 * subcommands. Each instance registers itself as a listener when built and checks every event
 * against its own player. While isConnected is false it cancels movement, chat, drops, book edits,
 * interaction, consumption and commands other than tfa, register and login, then prompts the
 * player to log in or sign up. A correct code sets isConnected and lifts every block for the rest
 * of that Waiter's life.
 */
package fr.TalleZo.TFCraft;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;

class Waiter implements Listener, CommandExecutor {

    private Joueur joueur;
    /**
     * False until a submitted code matches; a new Waiter made on the next join starts false again.
     */
    private boolean isConnected;

    public Waiter(Joueur joueur) {
        this.joueur = joueur;
        PluginManager pluginManager = Main.main.getServer().getPluginManager();
        pluginManager.registerEvents(this, Main.main);
        this.isConnected = false;
    }

    /**
     * Every move event sends the prompt again, so a blocked player who keeps moving sees repeated
     * messages.
     */
    @EventHandler
    private void onPlayerMove(PlayerMoveEvent e) {
        if (e.getPlayer().equals(joueur.getPlayer()) && !isConnected) {
            e.setCancelled(true);
            sayToPlayerToConnect();
        }
    }

    @EventHandler
    private void onPlayerChat(AsyncPlayerChatEvent e) {
        if (e.getPlayer().equals(joueur.getPlayer()) && !isConnected) {
            e.setCancelled(true);
            sayToPlayerToConnect();
        }
    }

    @EventHandler
    private void onPlayerDropItem(PlayerDropItemEvent e) {
        if (e.getPlayer().equals(joueur.getPlayer()) && !isConnected) {
            e.setCancelled(true);
            sayToPlayerToConnect();

        }
    }

    @EventHandler
    private void onPlayerEditBook(PlayerEditBookEvent e) {
        if (e.getPlayer().equals(joueur.getPlayer()) && !isConnected) {
            e.setCancelled(true);
            sayToPlayerToConnect();

        }
    }

    @EventHandler
    private void onPlayerInteract(PlayerInteractEvent e) {
        if (e.getPlayer().equals(joueur.getPlayer()) && !isConnected) {
            e.setCancelled(true);
            sayToPlayerToConnect();

        }
    }

    @EventHandler
    private void onPlayerItemConsume(PlayerItemConsumeEvent e) {
        if (e.getPlayer().equals(joueur.getPlayer()) && !isConnected) {
            e.setCancelled(true);
            sayToPlayerToConnect();

        }
    }

    @EventHandler
    private void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
        // The first word is tested before the player check, so these commands pass for everyone;
        // matching is whole-word and case-sensitive, e.g. "/tfa login 123456" passes but "/TFA" is
        // blocked.
        if (e.getMessage().split(" ")[0].matches("/(tfa|register|login)")) {
            return;
        } else if (e.getPlayer().equals(joueur.getPlayer()) && !isConnected) {
            e.setCancelled(true);
            sayToPlayerToConnect();
        }
    }

    private void sayToPlayerToConnect() {
        // Picks the prompt by whether a saved key exists, read from the file each time.
        if (joueur.isSignedUp()) {
            joueur.getPlayer().sendMessage(Main.chat(Main.main.getConfig().getString("Phrases.MustConnect2FA")));
        } else {
            joueur.getPlayer().sendMessage(Main.chat(Main.main.getConfig().getString("Phrases.MustSignUp2FA")));
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // After login every command is accepted and does nothing.
        if (isConnected) {
            return true;
        }

        // Only one or two arguments are accepted; other counts return false so usage is shown.
        if (args.length == 0 || args.length > 2) {
            return false;
        }

        //Register process
        if (!joueur.isSignedUp() && args[0].equalsIgnoreCase("create")) {

            joueur.generateSecretKey();
            String secretKey = joueur.getSecretKey();
            String keyLink = joueur.getKeyLink();

            // The raw secret is sent for manual entry, alongside a clickable QR link for scanning.
            joueur.getPlayer().sendMessage(Main.chat(Main.main.getConfig().getString("Phrases.SendSecretKey")) + " " + secretKey);
            joueur.getPlayer().sendMessage("\n" + Main.chat(Main.main.getConfig().getString("Phrases.SendQRCode")));
            sendLinkMessage(Main.chat(Main.main.getConfig().getString("Phrases.ClickOnLink")), keyLink);

            return true;
        }

        //Login process
        if (joueur.isSignedUp() && args[0].equalsIgnoreCase("login") && args.length > 1) {
            if (args[1].equals(joueur.getTOTPCode())) {
                joueur.getPlayer().sendMessage(Main.chat(Main.main.getConfig().getString("Phrases.SuccessfullLogin")));
                // Unlocks every blocked action for this player until they quit.
                isConnected = true;
            } else {
                joueur.getPlayer().sendMessage(Main.chat(Main.main.getConfig().getString("Phrases.FailLogin")));
            }

            return true;

        }

        return false;
    }

    public void sendLinkMessage(String message, String url) {
        TextComponent msg = new TextComponent(message);

        msg.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, url));
        // The hover text repeats the ClickOnLink phrase.
        msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                (new ComponentBuilder(Main.chat(Main.main.getConfig().getString("Phrases.ClickOnLink"))).create())
        ));

        // Sent through spigot() so the click and hover events reach the client.
        joueur.getPlayer().spigot().sendMessage(msg);
    }
}
