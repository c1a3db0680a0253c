/*
 * Names the datastore calculation modes by their lowercase strings, which toString returns.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum DatastoreCalculation implements Serializable {
    CAPACITY("capacity"), DISK_STAT("disk-stat"), AUTO("auto");

    private String value;

    private DatastoreCalculation(String value) {
        this.value = value;
    }

    /**
     * Null and unrecognised strings fall back to CAPACITY rather than failing; matching ignores
     * case, so "DISK-STAT" gives DISK_STAT.
     */
    public static DatastoreCalculation fromString(String s) {
    	if (s==null)
            return CAPACITY;
        for (DatastoreCalculation st : DatastoreCalculation.values())
            if (st.value.equalsIgnoreCase(s))
                return st;
        return CAPACITY;
    }

    public String toString() {
        return value;
    }

}
