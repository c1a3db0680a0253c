/*
 * Maps job state codes, several per constant, to constants; toString returns each constant's first
 * code.
 */
package de.dorrora.sesam.model.type;

public enum StateType implements MultiValue{
    IN_QUEUE(new String[]{"q"}),
    ACTIVE(new String[]{"a"}),
    CANCELLED(new String[]{"3", "C", "c"}),
    ERROR(new String[]{"2", "L", "X", "E"}),
    SUCCESSFUL(new String[]{"0", "S"}),
    INFO(new String[]{"I", "1"}),
    PARTIALLY_DELETED(new String[]{"d"}),
    TIMING(new String[]{"t"}),
    INITIALISATION(new String[]{"0", "+"}),
    NONE(new String[]{"-", ""});

    private String[] stateType;

    StateType(String[] stateType){
        this.stateType = stateType;
    }

    /**
     * Constants are checked in declaration order: first the name, ignoring case, then each code,
     * exactly. So "error" and "E" give ERROR, but "e" gives NONE. "0" is listed twice and resolves
     * to SUCCESSFUL, the earlier constant.
     */
    public static StateType fromString(String s){
        if(s == null)
            return NONE;
        for(StateType st : StateType.values()){
        	if(s.equalsIgnoreCase(st.name()))
        		return st;
            for(String val : st.stateType){
                if(val.equals(s))
                    return st;
            }
        }
        return NONE;
    }

    public String[] getValues(){
        return stateType;
    }

    public String toString(){
        return stateType[0];
    }
}
