package de.dorrora.sesam.model.v2;

/**
 * SOCKET through BLOCK_DEVICE are inode kinds listed with the real subtypes. Reordering the
 * constants changes their ordinal() values.
 */
public enum FileSubtype {
    /**
     * generic file type
     */
    REGULAR,
    /**
     * Symlink
     */
    LINK,
    /**
     * not real sub type - INode Type
     */
    SOCKET,
    /**
     * not real sub type - INode Type
     */
    PIPE,
    /**
     * not real sub type - INode Type
     */
    CHAR_DEVICE,
    /**
     * not real sub type - INode Type
     */
    BLOCK_DEVICE,
    /**
     * Executable
     */
    EXEC,
    /**
     * Virtual Machine
     */
    VIRTUAL_MACHINE,
    /**
     * Database
     */
    DATABASE,
    /**
     * Mount point
     */
    MOUNT, 
    /**
     * CD-ROM image
     */
    CDROM
}
