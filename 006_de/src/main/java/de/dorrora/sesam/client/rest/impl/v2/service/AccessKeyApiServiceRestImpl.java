/*
 * Client for access-key handling in the "accessApi" service. Generating, deactivating and
 * validating a key each send one string and decode a Users reply.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.access.AccessKeyApiService;

public class AccessKeyApiServiceRestImpl extends AbstractRestClient implements AccessKeyApiService {

	public AccessKeyApiServiceRestImpl(RMIDataAccess parent, RestSession session) {
		super("accessApi", session, true);
	}

	/**
	 * The remote names differ from the Java names: "generate" for generateAccessKey, and
	 * "deactivate" for removeAccessKey below. Renaming a method must leave these strings
	 * unchanged.
	 */
	@Override
	public Users generateAccessKey(final String userName) throws ServiceException {
		return callRestService("generate", Users.class, (Object)userName);
	}

	@Override
	public Users removeAccessKey(final String userName) throws ServiceException {
		return callRestService("deactivate", Users.class, (Object)userName);
	}

	@Override
	public Users validate(final String accessKey) throws ServiceException {
		// Validation sends the access key itself rather than a user name, but still yields the
		// matching Users object.
		return callRestService("validate", Users.class, (Object)accessKey);
	}

}
