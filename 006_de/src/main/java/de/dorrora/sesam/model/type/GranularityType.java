/*
 * Maps granularity names to constants while ignoring case, and falls back to NONE for null or
 * unknown input.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum GranularityType implements Serializable
{
	ALL("all"),
	MAILBOX("mailbox"),	
    FOLDER("folder"),
    NONE("none");
    
    private String granularityType;
    
    private GranularityType(String granularityType)
    {
        this.granularityType = granularityType;
    }
    
    public static GranularityType fromString(String s)
    {
    	if (s==null)
    		return NONE;
    	for (GranularityType st : GranularityType.values())
            if (st.granularityType.equalsIgnoreCase(s))
            	return st;
    	return NONE;
    }
    
    /**
     * NONE prints as null, but getType returns its stored "none", so getType is the accessor that
     * never yields null for any constant.
     */
    public String toString()
    {
        switch (this)
        {
            case NONE:
                return null;
            default:
                return granularityType;
        }
    }

    public String getType() {
        return granularityType;
    }
}
