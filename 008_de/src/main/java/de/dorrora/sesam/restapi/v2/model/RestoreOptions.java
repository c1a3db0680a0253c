/*
 * Holds the settings for a restore as a serializable bean: whether the original path is used, an
 * alternative target path, whether the original tree structure is kept, and the RestoreMode. Its
 * accessors only read and write these four fields.
 */
package de.dorrora.sesam.restapi.v2.model;

import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.type.RestoreMode;

public class RestoreOptions extends AbstractSerializableObject {
    private static final long serialVersionUID = 8342348043947006864L;
    /**
     * Both booleans default to true, so a new instance selects the original path and keeps the
     * tree structure, while restoreToPath and restoreMode start as null.
     */
    private boolean restoreToOriginalPath = true;
    private String restoreToPath;
    private boolean keepOriginalTreeStructure = true;
    private RestoreMode restoreMode;
    public boolean isRestoreToOriginalPath() {
        return restoreToOriginalPath;
    }
    public void setRestoreToOriginalPath(boolean restoreToOriginalPath) {
        this.restoreToOriginalPath = restoreToOriginalPath;
    }
    public String getRestoreToPath() {
        return restoreToPath;
    }
    public void setRestoreToPath(String restoreToPath) {
        this.restoreToPath = restoreToPath;
    }
    public boolean isKeepOriginalTreeStructure() {
        return keepOriginalTreeStructure;
    }
    public void setKeepOriginalTreeStructure(boolean keepOriginalTreeStructure) {
        this.keepOriginalTreeStructure = keepOriginalTreeStructure;
    }
    public RestoreMode getRestoreMode() {
        return restoreMode;
    }
    public void setRestoreMode(RestoreMode restoreMode) {
        this.restoreMode = restoreMode;
    }
}
