/*
 * Enumerates ACL permission levels, from NONE to FULL_CONTROL.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum AclPermissionType implements Serializable {

    NONE, FULL_CONTROL, WRITE, READ_EXECUTE, READ;

}
