// Stand-in for the Bukkit/Spigot server: a plug-in's command from its plugin.yml.
package org.bukkit.command;

public class Command {

    private final String usage;
    private final CommandExecutor executor;

    public Command(String usage, CommandExecutor executor) {
        this.usage = usage;
        this.executor = executor;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        try {
            if (!executor.onCommand(sender, this, label, args)) {
                // Bukkit's PluginCommand replaces <command> in the usage with the label; this stub
                // sends the usage as written.
                sender.sendMessage(usage);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.sendMessage("Command failed");
        }
    }
}
