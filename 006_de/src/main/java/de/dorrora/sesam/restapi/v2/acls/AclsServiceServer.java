package de.dorrora.sesam.restapi.v2.acls;

import de.dorrora.sesam.model.Acls;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

/**
 * Server side of the ACL service: the ACL lookups and checks for an entity that other services call directly.
 */
public interface AclsServiceServer extends AclsService {

	public <T extends IAclEntity<?>> List<Acls> getAcls(T item, String origin, Boolean parentsOnly) throws ServiceException;

	public <T extends IAclEntity<?>> Boolean canRead(T item, String origin) throws ServiceException;

	public <T extends IAclEntity<?>> Boolean canWrite(T item, String origin) throws ServiceException;

	public <T extends IAclEntity<?>> Boolean canExecute(T item, String origin) throws ServiceException;
}
