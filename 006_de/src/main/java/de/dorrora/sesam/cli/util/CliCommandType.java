package de.dorrora.sesam.cli.util;

import java.io.Serializable;

/**
 * Command verbs. The param classes switch on these to choose REST rules, request bodies and
 * output.
 */
public enum CliCommandType implements Serializable {
    NONE, ADD, MODIFY, REMOVE, FORCEREMOVE, HELP, LIST, GET, SHOW, START, MOUNT, DISMOUNT, INIT, UNLOAD, IMPORT, EXPORT, LOAD, SEND, BACKUP, RESTORE, MIGRATE, RESTART, RESETCBT, DIR, SQL, UPDATE, CLEAR, CHECK,
    // the commands the cli.param classes name besides (download, enable, disable, link, unlink, render)
    DOWNLOAD, ENABLE, DISABLE, LINK, UNLINK, RENDER
}
