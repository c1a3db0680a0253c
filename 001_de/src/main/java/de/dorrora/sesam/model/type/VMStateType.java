/*
 * Resolves virtual machine power states from either the constant name or the state text, ignoring
 * case, so "poweredOn" and "ON" both give on. Null or unknown text gives NONE.
 */
package de.dorrora.sesam.model.type;

public enum VMStateType {
    off("poweredOff"),
    on("poweredOn"),
    suspended("suspended"),
    NONE("none");

    private final String val;
    private VMStateType(String val){
        this.val = val;
    }

    public static VMStateType fromString(String s){
        if(s == null )
            return NONE;
        for(VMStateType st : VMStateType.values()){
            if(st.name().equalsIgnoreCase(s) || s.equalsIgnoreCase(st.val)){
                return st;
            }
        }
        return NONE;
    }
}
