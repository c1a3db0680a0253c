/*
 * Spring LDAP authorities populator that looks up the authenticated username through the users
 * DAO. A ServiceException from the lookup is printed, and the method returns null in every case.
 */
package de.dorrora.sesam.security;

import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.ldap.userdetails.LdapAuthoritiesPopulator;
import org.springframework.stereotype.Service;

@Service
public class LDAPAuthorities implements LdapAuthoritiesPopulator {
	@Autowired
	private DaoAccessor daos;

	@Override
	public Collection<? extends GrantedAuthority> getGrantedAuthorities(DirContextOperations userData, String username) {
		try {
			daos.getUsersDao().getByName(username);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return null;
	}

}
