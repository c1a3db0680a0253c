package de.dorrora.sesam.model.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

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

	/**
	 * The backup levels the type does not offer, one per letter of the code: FDI gives FULL, DIFF
	 * and INCR; NONE gives an empty set.
	 */
	public Set<Cfdi> getSetCfdi() {
		Set<Cfdi> result = EnumSet.noneOf(Cfdi.class);
		for (char c : dbtype.toCharArray()) {
			result.add(Cfdi.fromChar(c));
		}
		return result;
	}

	/**
	 * The backup levels the type offers, in the order of Cfdi: every level except NONE that is not
	 * missing.
	 */
	public List<Cfdi> buildListAllowedCfdi() {
		List<Cfdi> result = new ArrayList<>();
		Set<Cfdi> missing = getSetCfdi();
		for (Cfdi cfdi : Cfdi.values()) {
			if (cfdi != Cfdi.NONE && !missing.contains(cfdi)) {
				result.add(cfdi);
			}
		}
		return result;
	}

	/**
	 * True when the copy level is missing.
	 */
	public boolean isCopy() {
		return getSetCfdi().contains(Cfdi.COPY);
	}

	public String toString() {
		if (this == NONE) {
			return null;
		} else {
			return dbtype;
		}
	}
}
