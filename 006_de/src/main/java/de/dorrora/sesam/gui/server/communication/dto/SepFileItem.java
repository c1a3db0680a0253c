/*
 * Serializable value holding a host element's name, a type string and a FileType, where a null
 * FileType is stored as UNSPECIFIED.
 */
package de.dorrora.sesam.gui.server.communication.dto;

import de.dorrora.sesam.restapi.core.dto.FileType;

import java.io.Serializable;

/**
 * Holds information about host structure elements like shares, directories and files.
 * <br>
 */
public class SepFileItem implements Serializable {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 8997631276675583720L;

    private String name;
    private String type;
    private FileType fileType = FileType.UNSPECIFIED;

    public SepFileItem(String name, String type, FileType fileType){
        this.name = name;
        this.type = type;
        // Keeping fileType non-null lets isFile compare without a null check.
        if (fileType == null){
            this.fileType = FileType.UNSPECIFIED;
        } else {
            this.fileType = fileType;
        }
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * True only for FileType.FILE; any other value, including UNSPECIFIED, gives false.
     */
    public boolean isFile(){
        return this.fileType == FileType.FILE;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
