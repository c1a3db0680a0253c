/*
 * Parses "ssl" or "tls", ignoring case, into constants. Null or other text gives NONE, whose
 * toString returns null, so an unset option produces no value.
 */
package de.dorrora.sesam.model.type;

public enum SslOption {
    SSL("ssl"),
    TLS("tls"),
    NONE("");

    private String sslOption;

    SslOption(String sslOption){
        this.sslOption = sslOption;
    }

    public static SslOption fromString(String s){
        if(s == null )
            return NONE;
        for(SslOption st : SslOption.values()){
            if(st.sslOption.equalsIgnoreCase(s)){
                return st;
            }
        }
        return NONE;
    }

    public String toString(){
        if(this == NONE)
            return null;
        return sslOption;
    }
}
