package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum TaskTypesMissingCFDI implements Serializable {
	FDI("fdi"),
	CI("ci"),
	NONE("");

	private String dbtype;

	private TaskTypesMissingCFDI(String dbtype) {
		this.dbtype = dbtype;
	}

    /**
     * "-" is caught explicitly as NONE, and "" matches NONE's empty code. Matching is
     * case-insensitive, so "FDI" gives FDI.
     */
    public static TaskTypesMissingCFDI fromString(String s) {
    	if (s == null || s.equals("-")) return NONE;
        for (TaskTypesMissingCFDI st : TaskTypesMissingCFDI.values()) {
            if (st.dbtype.equalsIgnoreCase(s)) {
                return st;
            }
        }
        return NONE;
    }

	public String toString() {
		if (this == NONE) {
			return null;
		} else {
			return dbtype;
		}
	}
}
