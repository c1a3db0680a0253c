/*
 * Maps the task status code "F" to FULL, ignoring case, so "f" works too. Null or any other text
 * gives NONE, and NONE prints as null.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

public enum TaskSts{
    FULL("F"),
    NONE("");

    private String sts;

    TaskSts(String sts){
        this.sts = sts;
    }

    public static TaskSts fromString(String s){
        if(s == null)
            return NONE;
        for(TaskSts val : TaskSts.values()){
            if(val.sts.equalsIgnoreCase(s))
                return val;
        }
        return NONE;
    }

    @JsonIgnore
	public String toString(){
        if(this == NONE)
            return null;

        return sts;
    }
}
