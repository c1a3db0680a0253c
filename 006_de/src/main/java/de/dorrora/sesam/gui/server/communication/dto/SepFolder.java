/*
 * Serializable group of SepFile entries under one FileLocation, labelled for display by that
 * location's getLoc value.
 */
package de.dorrora.sesam.gui.server.communication.dto;

import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.gui.common.types.FileLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SepFolder implements Serializable, LabelModelClass {
    private static final long serialVersionUID = 1L;
    private FileLocation type;
    /**
     * Starts as an empty list, and getFiles hands out this same list, so callers that add to it
     * change the folder; setFiles swaps the reference.
     */
    private List<SepFile> files = new ArrayList<SepFile>();

    public FileLocation getType() {
        return type;
    }
    public void setType(FileLocation type) {
        this.type = type;
    }
    public List<SepFile> getFiles() {
        return files;
    }
    public void setFiles(List<SepFile> files) {
        this.files = files;
    }
    @Override
    public String getDisplayLabel() {
        if(type == null) return "unknown";
        return type.getLoc();
    }
}
