/*
 * Enumerates the supported user authentication sources.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum AuthenticationType implements Serializable {

    ANONYMOUS, DB, AD, LDAP;

}
