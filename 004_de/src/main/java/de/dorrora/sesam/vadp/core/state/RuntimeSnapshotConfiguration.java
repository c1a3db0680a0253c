/*
 * Plain settable holder for snapshot options: all four snapshot steps are on by default, the two
 * delete options are off, and the numeric limits start at -1.
 */
package de.dorrora.sesam.vadp.core.state;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public final class RuntimeSnapshotConfiguration extends AbstractSerializableObject {
    @JsonIgnore
    private static final long serialVersionUID = 470883225387710746L;

    private boolean createSnapshot = true;
    private boolean deleteSnapshot = true;
    private boolean consolidateSnapshot = true;
    private boolean revertSnapshot = true;

    private boolean deleteBeforeBackup;
    private boolean deleteAllSnapshots;

    /**
     * Starts at -1 rather than 0, as do both day limits below.
     */
    private int deleteSnapshotAfterSeconds = -1;
    private int deleteAllSnapshotsByDays = -1;
    private int deleteAllSnapshotsByDaysBeforeBackup = -1;

    private String snapshotName;

}
