/*
 * Holds the four operation-mode options that Command binds as its required argument group. Each
 * boolean becomes true when its flag appears, and actions carries the raw -A string.
 */
package de.dorrora.sesam.vadp.core.options.commands;

import lombok.Getter;

import picocli.CommandLine;

public class OperationSelectorOption {
    @CommandLine.Option(names = { "-A", "--action" }, description = "Executes one or more custom actions.")
    @Getter
    private String actions;

    @CommandLine.Option(names = { "-b", "--backup" }, description = "Back up a virtual machine. Equivalent to \"-A 'snap.backup.delsnap'\"")
    @Getter
    private boolean backup;

    @CommandLine.Option(names = { "-D", "--dir" }, description = "List the virtual machines. The virtualization server and the credentials are given by the \"-a 'server=...,user=...,passwd=...' option.")
    @Getter
    private boolean dir;

    /**
     * Command.validate runs its required-argument checks only when this flag or backup is true.
     */
    @CommandLine.Option(names = { "-r", "--restore" }, description = "Restore a virtual machine or virtual disk. Equivalent to \"-A 'rest.conf.nvup.vmdk.data'\", if not specified different via \"-a recover=...\"")
    @Getter
    private boolean restore;
}
