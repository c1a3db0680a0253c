package de.dorrora.sesam.model.runtime.interfaces;

import de.dorrora.sesam.model.AclUser;

/**
 * Resolves the name of an ACL user from its id and type.
 */
public interface IAclUserNameResolver {
    String getAclUserName(AclUser user);
}
