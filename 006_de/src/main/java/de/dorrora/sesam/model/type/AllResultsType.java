/*
 * Maps each result or backup kind to a one-character code used in flag strings and to a longer
 * display label; lookups by code fall back to NONE.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.gui.common.LabelModelClass;

import java.io.Serializable;

public enum AllResultsType implements Serializable, LabelModelClass
{
	RESTORE_RESULTS('R',"RESTORE"),
	/**
	 * Codes are case-sensitive: 'c' is MIGRATION_RESULTS while 'C' is COPY, and 'm' and 'M' are
	 * likewise distinct.
	 */
	MIGRATION_RESULTS('c',"MIGRATION"),
	MEDIA_RESULTS('m',"MEDIA"),
	COPY('C',"COPY"),
    FULL('F',"FULL"),
    DIFF('D',"DIFF"),
    INCR('I',"INC"),
    /**
     * MEDIA shares the "MEDIA" label with MEDIA_RESULTS, so a label cannot be mapped back
     * to a single type.
     */
    MEDIA('M',"MEDIA"),
    NEWDAY('N',"NEWDAY"),
    STARTUP('S',"STARTUP"),
    EXECUTE('X',"EXECUTE"),
    NONE(' ',"");
    
    private char  eventType  = ' ';
    private String longType = " ";
    
    private AllResultsType(char eventType, String longType)
    {
        this.eventType = eventType;
        this.longType = longType;
    }

    /**
     * NONE yields null rather than its blank code, so callers such as AllResultsFlag must skip it
     * before appending.
     */
    public String toString()
    {
        switch (this)
        {
            case NONE:
                return null;
            default:
                return String.valueOf(eventType);
        }
    }

    /**
     * Unknown characters, including the blank code, return NONE.
     */
    public static AllResultsType fromChar(char c)
    {
        for (AllResultsType st : AllResultsType.values())
            if (st.eventType == c)
                return st;

        return AllResultsType.NONE;
    }
    
    public String getDisplayLabel() {
    	return longType;
    }
}
