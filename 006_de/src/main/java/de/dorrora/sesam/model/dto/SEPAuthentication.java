package de.dorrora.sesam.model.dto;

/**
 * Authentication data for a server host: user name, password and address.
 */
public class SEPAuthentication 
{
    /**
     * Public fields with no checks, so any of them may be null.
     */
    public String name;
    public String password;
    public String ip;
}
