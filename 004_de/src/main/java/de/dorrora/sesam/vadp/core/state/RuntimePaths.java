/*
 * Mutable, serializable holder for a run's local, temporary, times and vmx paths, CBT, config and
 * OVF file paths, and the upload, download and temporary directory lists. Lombok generates a
 * getter for every field and a setter for each non-final one.
 */
package de.dorrora.sesam.vadp.core.state;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public final @Getter @Setter class RuntimePaths extends AbstractSerializableObject {

    private static @JsonIgnore final long serialVersionUID = -7573551528297727796L;

    private String gvLocalPath;

    private String localPath;
    private String tmpPath;
    private String timesPath;
    private String vmxPath;

    private String cbtConfFile;

    private String confPathFull;
    private String ovfPathFull;

    /**
     * The four lists are final and start empty, so there are no setters for them and only their
     * contents can change.
     */
    private final List<String> uploadFiles = new ArrayList<>();
    private final List<String> downloadFiles = new ArrayList<>();

    private final List<String> otherTmpDirNames = new ArrayList<>();
    private final List<String> otherTmpDirs = new ArrayList<>();

    public RuntimePaths() {
    }

}
