/*
 * Client-side InfoService that turns each call into a remote operation of the "server" service
 * through the inherited callRestService. It sends the arguments in their declared order and
 * decodes the reply as the class given. It offers two operations: a path browse that returns an
 * ExeInfo, and the start of a database update that returns a Boolean.
 */
package de.dorrora.sesam.client.rest.impl.service;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.service.InfoService;

public class InfoServiceRestImpl extends AbstractRestClient implements InfoService {

	public InfoServiceRestImpl(final RMIDataAccess parent, final RestSession session) {
		super("server", session);
	}

	/**
	 * Each of the eleven parameters is cast to Object so it travels as one element of the argument
	 * list. The remote side reads them by position only, so reordering parameters here would shift
	 * every value into a different slot.
	 */
	@Override
	public ExeInfo browsePathMore(final String path, final String task,
			final String saveset, final String taskType, final String taskTypeOption,
			final String option, final String clientName, final String host,
			final String actionName, final String actionCommand, final Long credentialsId) throws ServiceException {
		return callRestService("browsePathMore", ExeInfo.class, (Object)path,
				(Object)task, (Object)saveset, (Object)taskType, (Object)taskTypeOption,
				(Object)option, (Object)clientName, (Object)host,
				(Object)actionName, (Object)actionCommand, (Object)credentialsId);
	}

	/**
	 * Starts a database update (sm_db_update) from the given file, with optional disaster recover.
	 * Arguments travel by position: fileName, disasterFlag, configDB.
	 */
	public Boolean startSMDBUpdate(final String fileName, final boolean recover, final boolean configDB) throws ServiceException {
		// The two primitive flags are boxed to Boolean before they are sent, and the reply is
		// decoded as Boolean.
		return callRestService("startSMDBUpdate", Boolean.class, (Object)fileName, (Object)recover, (Object)configDB);
	}

}
