package de.dorrora.sesam.model.type;

/**
 * Tells whether a login value, the user name or the password, is not needed, optional or
 * required.
 */
public enum RequiredType {
    NOT,
    OPTIONAL,
    REQUIRED
}
