/*
 * Enumerates ACL principal kinds: none, user or group.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum AclUserType implements Serializable {

    NONE, USER, GROUP;

}
