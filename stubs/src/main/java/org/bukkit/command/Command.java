// Stand-in for the Paper server API, which no registry here serves: only the members FrozenAuction and SignGUI call.
package org.bukkit.command;

public abstract class Command {

    private final String usage;

    protected Command(String name, String usage) {
        this.usage = usage == null ? "/" + name : usage;
    }

    public String getUsage() { return usage; }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
