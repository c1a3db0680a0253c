/*
 * Maps the task type codes "fdi" and "ci" to constants, ignoring case. Null, a lone dash "-" and
 * unknown text all give NONE, which prints as null.
 */
package de.dorrora.sesam.model.type;

public enum TaskTypesMissingCFDI{
	FDI("fdi"),
	CI("ci"),
	NONE("");

	private String dbtype;

	TaskTypesMissingCFDI(String dbtype){
		this.dbtype = dbtype;
	}

	public static TaskTypesMissingCFDI fromString(String s){
        if(s == null || s.equals("-"))
            return NONE;
        for(TaskTypesMissingCFDI st : TaskTypesMissingCFDI.values()){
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
