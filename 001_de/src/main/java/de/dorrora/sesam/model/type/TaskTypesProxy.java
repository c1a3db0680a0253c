/*
 * Parses the proxy codes "A" and "U", ignoring case, into constants of the same names. Null, a
 * lone dash "-" or unknown text gives NONE, and NONE's toString is null.
 */
package de.dorrora.sesam.model.type;

public enum TaskTypesProxy{
    A("A"),
    U("U"),
	NONE("");

    private String dbtype;

    TaskTypesProxy(String dbtype){
        this.dbtype = dbtype;
    }

    public static TaskTypesProxy fromString(String s){
        if(s == null || s.equals("-"))
            return NONE;
        for(TaskTypesProxy st : TaskTypesProxy.values()){
            if(st.dbtype.equalsIgnoreCase(s)){
                return st;
            }
        }
        return NONE;
    }

    public String toString(){
        if(this == NONE)
            return null;
        return dbtype;
    }

}
