/*
 * Maps generic datastore-type labels to constants and back; lookup ignores case and falls back to
 * NONE.
 */
package de.dorrora.sesam.model.type;

public enum DatastoreGenericType {

	PATH("Path"), ARCHIVE("Archive"), DE_DUP("DeDup"), NONE("");

	private String genericType;

	private DatastoreGenericType(String genericType) {
		this.genericType = genericType;
	}

	public static DatastoreGenericType fromString(String s) {
		if (s == null) {
			return NONE;
		}
		for (DatastoreGenericType st : DatastoreGenericType.values()) {
			if (st.genericType.equalsIgnoreCase(s))
				return st;
		}
		return NONE;
	}

	@Override
	public String toString() {
		// NONE prints as null, so an unset type produces no text.
		if (this == NONE)
			return null;
		return genericType;
	}
}
