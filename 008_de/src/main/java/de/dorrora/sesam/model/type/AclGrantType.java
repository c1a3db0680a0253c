/*
 * Enumerates ACL grant outcomes: none, allow or deny.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum AclGrantType implements Serializable {

    NONE, ALLOW, DENY;

}
