// Stand-in for Bukkit's CommandSender, with the Permissible and ServerOperator members folded in.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean isOp();

    void setOp(boolean value);

    boolean hasPermission(String name);
}
