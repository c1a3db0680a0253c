/*
 * Maps single-character codes to online modes. fromChar compares exactly, so lowercase 'h' gives
 * NONE, and NONE prints as an empty string rather than null.
 */
package de.dorrora.sesam.model.type;

public enum OnlineMode {
    HOT('H'),
    COLD('C'),
    GENERATION('G'),
    NONE(' ');

    private char onlineType;

    private OnlineMode(char dbtype){
        this.onlineType = dbtype;
    }

    public static OnlineMode fromChar(char s){
        for(OnlineMode st : OnlineMode.values()){
            if(s == st.onlineType){
                return st;
            }
        }
        return NONE;
    }

    public String toString(){
    	if(this == NONE)
    		return "";
        return String.valueOf(onlineType);
    }
}
