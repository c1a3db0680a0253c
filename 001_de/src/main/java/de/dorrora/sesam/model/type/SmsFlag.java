/*
 * Maps single-letter flags to constants using exact, case-sensitive matching. NONE accepts "-" or
 * an empty string, and toString returns the first listed value, so NONE prints as "-".
 */
package de.dorrora.sesam.model.type;

public enum SmsFlag implements MultiValue{
    SESAM(new String[]{"s"}),
    NDMP(new String[]{"a"}),
    NONE(new String[]{"-", ""});

    private String[] flag;

    SmsFlag(String[] flag){
        this.flag = flag;
    }

    public static SmsFlag fromString(String s){
        if(s == null)
            return NONE;
        for(SmsFlag st : SmsFlag.values()){
            for(String val : st.flag){
                if(val.equals(s))
                    return st;
            }
        }
        return NONE;
    }

    public String[] getValues(){
        return flag;
    }

    public String toString(){
        return flag[0];
    }

}
