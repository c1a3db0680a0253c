/*
 * Lists finer kinds of backup item, from links and devices to databases and mail.
 */
package de.dorrora.sesam.model.v2;

public enum BackupItemSubtype {
    REGULAR,
    LINK,
    SOCKET,
    PIPE,
    CHAR_DEVICE,
    BLOCK_DEVICE,
    EXEC,
    VIRTUAL_MACHINE,
    DATABASE,
    MOUNT,
    CDROM,
    MAILBOX,
    USER,
    MAIL,
    MAIL_FOLDER,
}
