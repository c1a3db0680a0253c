/*
 * Pairs a token name with an XSLT stylesheet, an XML Schema for its input and a description text.
 * fromString finds a constant by token name ignoring case, with null or unknown text giving NONE,
 * and toString returns the token name, with NONE as null.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public enum TokenXslt implements Serializable{

    /**
     * The stylesheet reads root/client and root/source, the two strings the schema requires in
     * that order, and prints "sep-", the client lowercased and cut at its first dot, "_", then the
     * source with every character outside A-Z, a-z and 0-9 removed and the rest lowercased. The
     * inner translate collects those characters from the whole document's text, which contains the
     * source. For client "Srv.lan" and source "/data/db_1" the output is "sep-srv_datadb1".
     */
    VSPHRE_BACKUP("VSPHRE_BACKUP",
            "<?xml version='1.0' encoding='UTF-8'?>" +
            "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>" +
            "<xsl:template match='/'>" +
            "<xsl:variable name='allowedCharacters'>ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789</xsl:variable>" +
            "<xsl:variable name='smallcase'>abcdefghijklmnopqrstuvwxyz</xsl:variable>" +
            "<xsl:variable name='uppercase'>ABCDEFGHIJKLMNOPQRSTUVWXYZ</xsl:variable>" +
            "<xsl:variable name='client'><xsl:choose><xsl:when test='contains(root/client, \".\")'><xsl:value-of select='translate(substring-before(root/client, \".\"), $uppercase, $smallcase)' /></xsl:when><xsl:otherwise><xsl:value-of select='translate(root/client, $uppercase, $smallcase)' /></xsl:otherwise></xsl:choose></xsl:variable>" +
            "<xsl:variable name='source' select='translate(translate(root/source, translate(., $allowedCharacters, \"\"), \"\"), $uppercase, $smallcase)' />" +
            "<xsl:text>sep-</xsl:text><xsl:value-of select='$client' /><xsl:text>_</xsl:text><xsl:value-of select='$source' />" +
            "</xsl:template>" +
            "</xsl:stylesheet>",
            "<?xml version='1.0' encoding='UTF-8'?>" +
            "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>" +
            "<xs:element name='root'>" +
            "<xs:complexType>" +
            "<xs:sequence>" +
            "<xs:element name='client' type='xs:string' />" +
            "<xs:element name='source' type='xs:string' />" +
            "</xs:sequence>" +
            "</xs:complexType></xs:element></xs:schema>",
            "Task name will be generated in the following format: sep-$(client)_$(src)"
            ),
    /**
     * NONE carries empty strings in all four fields, so its getters return "" rather than null.
     */
    NONE("","","","" );

    private String tokenXslt;
    private String xslt;
    private String xsd;
    private String description;

    TokenXslt(String tokenXslt, String xslt, String xsd, String desc) {
        this.tokenXslt = tokenXslt;
        this.xslt = xslt;
        this.xsd = xsd;
        this.description = desc;
    }

    /**
     * @param s
     * @return the Token
     */
    public static TokenXslt fromString(String s) {

        if (s == null) {
            return NONE;
        }
        // The empty string matches NONE's empty token name.
        for (final TokenXslt val : TokenXslt.values()) {
            if (val.tokenXslt.equalsIgnoreCase(s)) {
                return val;
            }
        }

        return NONE;
    }

    /**
     * @return the tokenXslt
     */
    public String getTokenXslt() {
        return tokenXslt;
    }

    /**
     * @return the xslt
     */
    public String getXslt() {
        return xslt;
    }

    /**
     * @return the xsd
     */
    public String getXsd() {
        return xsd;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    @Override
    @JsonIgnore
    public String toString() {
        if (this == NONE) {
            return null;
        }
        return this.tokenXslt;
    }

}
