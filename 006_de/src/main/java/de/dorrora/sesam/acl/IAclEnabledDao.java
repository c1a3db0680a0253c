/*
 * Defines what a data-access object must provide to take part in access-control checks: an
 * entity's parent objects with their origins, whether the root ACL applies, its own and parent
 * origins, the session, and a bypass switch.
 */
package de.dorrora.sesam.acl;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface IAclEnabledDao {

	/**
	 * Pairs a parent object with its origin; both fields are final, so a pair never changes after
	 * construction.
	 */
	static class ParentObject {
		public final String object;
		public final String origin;

		public ParentObject(String object, String origin) {
			this.object = object;
			this.origin = origin;
		}
		/**
		 * Prints "object = X, origin = Y", and a null field shows as "null".
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("object = ");
			sb.append(object);
			sb.append(", origin = ");
			sb.append(origin);
			return sb.toString();
		}
	}

	<U extends IEntity<?>> List<ParentObject> getParentObjects(U item) throws ServiceException;

	<U extends IEntity<?>> boolean isRootAclApplicable(U item);

	String getOrigin();

	void setBypassAcl(boolean bypass);

	boolean isBypassAcl();

	boolean getBypassAcl();

	List<String> getParentOrigins();

	de.dorrora.sesam.restapi.authentication.SessionContext getSession();
}
