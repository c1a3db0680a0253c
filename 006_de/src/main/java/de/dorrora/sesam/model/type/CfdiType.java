/*
 * Pairs a Cfdi backup kind with an online mode and converts the pair to and from a short string.
 * setValue reads the first character as the kind and the second as the online mode, and toString
 * writes them back in that order. getValue simply returns toString.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.model.annotations.StringCapable;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

@StringCapable
public class CfdiType implements Serializable {
    private static final long serialVersionUID = -1824039119775312405L;
    private Cfdi fdi = Cfdi.NONE;
    private OnlineMode onlineType = OnlineMode.NONE;

    public CfdiType() {
    }

    /**
     * The online mode stays NONE.
     */
    public CfdiType(Cfdi fdiType) {
        this.fdi = fdiType;
    }

    public CfdiType(Cfdi fdiType, OnlineMode onlineType) {
        this.fdi = fdiType;
        this.onlineType = onlineType;
    }
    
    public CfdiType(String fdiTypeString) {
    	setValue(fdiTypeString);
    }

    public Cfdi getCfdi() {
        return fdi;
    }

    public void setCfdi(Cfdi fdi) {
        this.fdi = fdi;
    }

    public OnlineMode getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(OnlineMode onlineType) {
        this.onlineType = onlineType;
    }

    public String getValue() {
    	return toString();
    }
    
    public void setValue(String value) {
        // A null or empty value leaves both fields unchanged. A one-character value resets the
        // online mode to NONE, and characters after the second are ignored.
        if (StringUtils.isNotEmpty(value)) {
            Character fdiType = value.charAt(0);
            Character online  = ' ';
            this.fdi = Cfdi.fromChar(fdiType);
            if (value.length() > 1) {
                online = value.charAt(1);
                this.onlineType = OnlineMode.fromChar(online);
            } else
                this.onlineType = OnlineMode.NONE;
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Null fields are written as the fixed letters "F" and "H" instead; for example, a
        // CfdiType built by AllResultsFlag.getCfdiType with a null online mode ends in "H".
        if (fdi == null)
            sb.append("F");
        else
            sb.append(fdi.toString());
        if (onlineType == null)
            sb.append("H");
        else
            sb.append(onlineType.toString());
        return sb.toString();
    }
}
