/*
 * Maps interpreter names to constants while ignoring case; null, a lone "-" and unknown names all
 * give NONE.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum Interpreter implements Serializable
{
    MTF("mtf"), 
    CPIO("cpio"), 
    SDIF("sdif"),
    NONE("");

    private String dbtype;

    private Interpreter(String dbtype)
    {
        this.dbtype = dbtype;
    }

    public static Interpreter fromString(String s)
    {
    	if (s==null || s.equals("-"))
    		return NONE;
        for (Interpreter st : Interpreter.values())
            if (st.dbtype.equalsIgnoreCase(s))
                return st;
        return NONE;
    }

    /**
     * Every constant except NONE prints its lowercase name, e.g. CPIO gives "cpio"; NONE prints
     * null.
     */
    public String toString()
    {
        switch (this)
        {
            case NONE:
                return null;
            default:
                return dbtype;
        }
    }

}
