/*
 * Copies a command's fields into the name combo box and text fields of a command event panel. One
 * overload takes this package's panel with a Command info, the other takes the command
 * subpackage's panel with a model Commands.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.common.info.Command;

public class CommandMethods {

    /**
     * writes the parameter of a command into the textfields
     */
    public static void updateCommand(final CmdEventPanel cmdEventPanel, final Command info) {
        cmdEventPanel.getCmdNameCB().setSelectedItem(info.getName());
        cmdEventPanel.getCmdObject().setText(info.getName());
        cmdEventPanel.getCmdOwner().setText(info.getOwner());
        cmdEventPanel.getCmdType().setText(info.getType());
        cmdEventPanel.getCmdClient().setText(info.getHost());
        cmdEventPanel.getCmdUser().setText(info.getUserName());
        cmdEventPanel.getCmdCommand().setText(info.getCommand());
    }

    /**
     * The same for the command panel of the schedule dialog and a command of the data access.
     */
    public static void updateCommand(final de.dorrora.sesam.gui.client.schedule.command.CmdEventPanel cmdEventPanel,
            final de.dorrora.sesam.model.Commands info) {
        cmdEventPanel.getCmdNameCB().setSelectedItem(info.getName());
        cmdEventPanel.getCmdName().setText(info.getName());
        cmdEventPanel.getCmdOwner().setText(info.getOwner());
        // The type is turned into text with toString, and a null type is passed as null, so
        // setText clears the field instead of throwing.
        cmdEventPanel.getCmdType().setText(info.getType() == null ? null : info.getType().toString());
        cmdEventPanel.getCmdClient().setText(info.getHost());
        cmdEventPanel.getCmdUser().setText(info.getUserName());
        cmdEventPanel.getCmdCommand().setText(info.getCommand());
    }
}
