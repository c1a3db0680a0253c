/*
 * clients service keyed by Long id: besides generic CRUD it looks clients up by name, filters
 * them, reports references, offers forced and by-name removal, VM-related calls taking a
 * hypervisor client, and export and persisting of a client together with its tasks through
 * ClientTaskDto. Unlike most sibling DAOs its RestMethod and RestService annotations come from the
 * restapi.v2.annotations package.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.common.core.dto.ListDirParam;
import de.dorrora.sesam.common.core.dto.ResetCBTParam;
import de.dorrora.sesam.common.core.dto.VMAccessObj;
import de.dorrora.sesam.common.core.dto.VMRow;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.dto.ClientReferenceDto;
import de.dorrora.sesam.model.dto.ClientTaskDto;
import de.dorrora.sesam.model.dto.VMDto;
import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.restapi.dao.filter.ClientsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

import java.util.List;

@RestService(name = "clients")
public interface ClientsDao extends IGenericDao<Clients, Long> {

	/**
	 * findByName returns a list of matches, while getByName below returns a single client.
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<Clients> findByName(String name) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ", isGet = true)
	Clients getByName(String clientName) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Clients> filter(ClientsFilter filter) throws ServiceException;

	// Vmware API
	@RestMethod(permissions = "COMMON_UPDATE")
	VMAccessObj resetCBT(VMDto dto) throws ServiceException;

	/**
	 * Overload of resetCBT taking the hypervisor client and a ResetCBTParam instead of a VMDto;
	 * both return a VMAccessObj.
	 */
	@RestMethod(permissions = "COMMON_UPDATE")
	VMAccessObj resetCBT(Clients hypervisor, ResetCBTParam resetCbtParam) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<VMRow> listVMs(Clients hypervisor, ListDirParam param) throws ServiceException;

	/**
	 * Three delete-tagged removals: forceRemove by id, forceRemoveObj and removeByName by client
	 * name, each returning a Long.
	 */
	@RestMethod(permissions = "COMMON_DELETE", isGet = true)
	Long forceRemove(Long clientId) throws ServiceException;

	@RestMethod(permissions = "COMMON_DELETE", isGet = true)
	Long forceRemoveObj(String clientName) throws ServiceException;

	@RestMethod(permissions = "COMMON_DELETE", isGet = true)
	Long removeByName(String clientName) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	ClientReferenceDto getReferences(Long id) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Clients> getClientsViaBackupType(Long clientId, BackupType btype)
			throws ServiceException;

	/**
	 * getByNameWithTasks and exportByNameWithTasks share one signature and both return a
	 * ClientTaskDto, the type persistWithTasks accepts back.
	 */
	@RestMethod(permissions = "COMMON_READ", isGet = true)
	ClientTaskDto getByNameWithTasks(String name) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ", isGet = true)
	ClientTaskDto exportByNameWithTasks(String name) throws ServiceException;

	@RestMethod(permissions = { "COMMON_UPDATE", "COMMON_CREATE" })
	Boolean persistWithTasks(ClientTaskDto task) throws ServiceException;

	@RestMethod(permissions = "COMMON_EXECUTE", isGet = true)
	Boolean cancel(String clientName) throws ServiceException;

}
