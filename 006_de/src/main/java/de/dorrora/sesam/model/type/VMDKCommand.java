package de.dorrora.sesam.model.type;

/**
 * The virtual disk commands of the restore wizard: attach, mount (of a virtual machine, a saveset
 * or an Exchange database) and unmount.
 */
public enum VMDKCommand {
    ATTACH,
    MOUNT,
    MOUNT_SAVESET,
    MOUNT_EXCHANGE,
    UMOUNT
}
