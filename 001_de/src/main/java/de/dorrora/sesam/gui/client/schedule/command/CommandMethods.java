/*
 * Fills the command-event panel from a command, and the Command overload does the work. A
 * non-empty name is selected in the name combo box and copied, together with owner, type, host,
 * user and command text, into the six text fields. A null or empty name blanks those fields and
 * leaves the combo box selection alone. The Commands overload converts its argument first and then
 * delegates.
 */
package de.dorrora.sesam.gui.client.schedule.command;

import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.model.Commands;

public class CommandMethods {
    public static void updateCommand(CmdEventPanel panel, Command info) {
        if (info.getName() != null && !info.getName().isEmpty()) {
            panel.getCmdNameCB().setSelectedItem(info.getName());
            panel.getCmdName().setText(info.getName());
            panel.getCmdOwner().setText(info.getOwner());
            panel.getCmdType().setText(info.getType());
            // The host is shown in the client field.
            panel.getCmdClient().setText(info.getHost());
            panel.getCmdUser().setText(info.getUserName());
            panel.getCmdCommand().setText(info.getCommand());
        } else {
            panel.getCmdName().setText("");
            panel.getCmdOwner().setText("");
            panel.getCmdType().setText("");
            panel.getCmdClient().setText("");
            panel.getCmdUser().setText("");
            panel.getCmdCommand().setText("");
        }
    }

    /**
     * The same for a command as the data access returns it now ({@link Commands}); its type is shown by its letter.
     */
    public static void updateCommand(CmdEventPanel panel, Commands commands) {
        Command info = new Command();
        info.setName(commands.getName());
        info.setOwner(commands.getOwner());
        // A null type stays null; any other type is shown in its string form.
        info.setType(commands.getType() != null ? commands.getType().toString() : null);
        info.setHost(commands.getHost());
        info.setUserName(commands.getUserName());
        info.setCommand(commands.getCommand());
        updateCommand(panel, info);
    }
}
