/*
 * Maps stripe colour codes to constants, ignoring case; null or unknown text gives NONE. NONE has
 * the code "none", so fromString("none") returns it, yet its toString is null, so it does not
 * survive a round trip through text.
 */
package de.dorrora.sesam.model.type;

public enum StripesType{
    DEFAULT("default"),
    WHITE_RED("white_red"),
    WHITE_GREEN("white_green"),
    WHITE_BLUE("white_blue"),
    WHITE_YELLOW("white_yellow"),
    WHITE_GRAY("white_gray"),
    NONE("none");

    private String stripesType;

    StripesType(String stripesType){
        this.stripesType = stripesType;
    }

    public static StripesType fromString(String s){
        if(s == null )
            return NONE;
        for(StripesType st : StripesType.values()){
            if(st.stripesType.equalsIgnoreCase(s)){
                return st;
            }
        }
        return NONE;
    }

    public String toString(){
        if(this == NONE)
            return null;
        return stripesType;
    }
}
