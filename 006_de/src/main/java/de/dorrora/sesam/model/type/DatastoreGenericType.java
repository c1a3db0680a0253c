/*
 * Maps datastore kinds to their textual names in both directions, with NONE for anything
 * unrecognised.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum DatastoreGenericType implements Serializable
{
    PATH("Path"), 
    ARCHIVE("Archive"), 
    DE_DUP("DeDup"), 
    SI3("SEP Si3 Deduplication Store"), 
    S3("S3"),
    META_DATA("MetaData"),
    NONE("");
    
    private String genericType;
    
    private DatastoreGenericType(String genericType)
    {
        this.genericType = genericType;
    }
    
    public static DatastoreGenericType fromString(String s)
    {
    	if (s==null)
    		return NONE;
        // Matching ignores case against the whole name, so "dedup" gives DE_DUP, while SI3 matches
        // only its full multi-word name.
        for (DatastoreGenericType st : DatastoreGenericType.values())
            if (st.genericType.equalsIgnoreCase(s))
                return st;

        return NONE;
    }

    public String toString()
    {
        // NONE returns null instead of its name.
        switch (this)
        {
            case NONE:
                return null;
            default:
                return genericType;
        }
    }
    
}
