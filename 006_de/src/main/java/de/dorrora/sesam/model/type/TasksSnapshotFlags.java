/*
 * Maps a snapshot flag, matched without regard to case, to its constant and back; null or unknown
 * input gives NONE, and NONE prints as null.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum TasksSnapshotFlags implements Serializable {
	VSS("vss"),
	LVM("LVM"),
	NONE(""),
	TM("TM");
	
	private String snapshotFlags;
	
	private TasksSnapshotFlags(String snapshotFlags) {
		this.snapshotFlags = snapshotFlags;
	}

    /**
     * An empty string matches NONE, which comes before TM in declaration order.
     */
    public static TasksSnapshotFlags fromString(String s) {
    	if (s == null) return NONE;
        for (TasksSnapshotFlags st : TasksSnapshotFlags.values()) {
            if (st.snapshotFlags.equalsIgnoreCase(s)) {
                return st;
            }
        }
        return NONE;
    }
	
	public String toString() {
		if (this == NONE) {
			return null;
		} else {
			return snapshotFlags;
		}
	}
}
