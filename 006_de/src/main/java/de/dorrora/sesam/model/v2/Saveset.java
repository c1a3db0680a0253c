package de.dorrora.sesam.model.v2;

import java.util.List;

/**
 * A saveset id with the items chosen from it. Both fields are null until set.
 */
public class Saveset {

    private String id;

    private List<BackupItem> selectedFiles;

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the selectedFiles
     */
    public List<BackupItem> getSelectedFiles() {
        return selectedFiles;
    }

    /**
     * @param selectedFiles the selectedFiles to set
     */
    public void setSelectedFiles(List<BackupItem> selectedFiles) {
        // The list is stored as given, so later changes by the caller show through.
        this.selectedFiles = selectedFiles;
    }

}
