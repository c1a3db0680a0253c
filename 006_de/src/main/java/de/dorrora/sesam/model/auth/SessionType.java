package de.dorrora.sesam.model.auth;

/**
 * The type of the session.
 */
public enum SessionType {
    CLASSIC,
    WEB,
    CLI,
    /**
     * LoginDto.type takes this value when a request leaves the type out.
     */
    DEFAULT,
}
