/*
 * Spring service for the REST alias "clients": it reads, checks, saves and deletes client rows
 * through ClientsMapper and runs remote commands for clients through a RemoteAccessNew instance.
 * Reads through get replace the stored location and operating system with full objects. persist is
 * the one write path: it reloads the referenced rows, enforces the extra fields a VM server needs,
 * then either updates after a name uniqueness check or inserts with a new id and a first
 * interface. setup runs configClient, which persists before calling the remote configuration
 * command, and for VM servers then builds tasks and a task group from listVMs. remove checks
 * references first and then hands over to forceRemove, which deletes tasks, their group relations,
 * interfaces and the client, in that order.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities2;
import de.dorrora.sesam.gui.client.PasswordController;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.MethodMessages;
import de.dorrora.sesam.gui.server.RemoteAccessNew;
import de.dorrora.sesam.gui.server.RemoteVSphere;
import de.dorrora.sesam.gui.server.communication.CommandExitCode;
import de.dorrora.sesam.gui.server.communication.JSONListFileFactory;
import de.dorrora.sesam.gui.server.communication.VMAccessObj;
import de.dorrora.sesam.gui.server.communication.VMRowParser;
import de.dorrora.sesam.gui.server.communication.dto.FileRow;
import de.dorrora.sesam.gui.server.communication.dto.VMRow;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroupRelationsKey;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.VmServerType;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dao.filter.ClientsFilter;
import de.dorrora.sesam.restapi.dao.param.CheckResolutionParam;
import de.dorrora.sesam.restapi.dao.param.ListDirParam;
import de.dorrora.sesam.restapi.dao.param.ResetCBTParam;
import de.dorrora.sesam.restapi.exception.IllegalParameterException;
import de.dorrora.sesam.restapi.exception.ObjectInUseException;
import de.dorrora.sesam.restapi.exception.ObjectNotFoundException;
import de.dorrora.sesam.restapi.exception.OperationNotPossibleException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.ClientsMapper;
import de.dorrora.sesam.restapi.mapper.HwDrivesMapper;
import de.dorrora.sesam.restapi.mapper.LocationsMapper;
import de.dorrora.sesam.restapi.mapper.MediaPoolsMapper;
import de.dorrora.sesam.restapi.mapper.OperSystemsMapper;
import de.dorrora.sesam.restapi.mapper.TaskGroupRelationsMapper;
import de.dorrora.sesam.restapi.mapper.TaskGroupsMapper;
import de.dorrora.sesam.restapi.mapper.TaskTypesMapper;
import de.dorrora.sesam.restapi.mapper.TasksMapper;
import de.dorrora.sesam.restapi.mapper.example.ClientsExample;
import de.dorrora.sesam.restapi.mapper.example.TaskGroupRelationsExample;
import de.dorrora.sesam.restapi.mapper.example.TasksExample;
import de.dorrora.sesam.restapi.util.FilterUtil;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered under the bean name clientsDao; get, filter and getNextId come from GenericLongDao,
 * which receives its mapper in setClientsMapper.
 */
@Service("clientsDao")
@RestDao(alias = "clients")
public class ClientsDao extends GenericLongDao<Clients, ClientsExample>{
	/**
	 * Only persist writes to this logger: start and success around its work, plus debug lines for
	 * update and insert and an error line for a duplicate name.
	 */
	private final ContextLogger log = new ContextLogger(ClientsDao.class, SesamComponent.DATA_ACCESS);
	/**
	 * Not autowired on the field; it is set through setClientsMapper so that the superclass gets
	 * the same mapper.
	 */
	private ClientsMapper clientsMapper;
	/**
	 * The DAOs are used where a resolved object is wanted (get, getDataMovers); the mappers do raw
	 * key lookups in persist, task generation, removal and immediateBackup.
	 */
	@Autowired
	private OperSystemsMapper operSystemsMapper;
	@Autowired
	private LocationsMapper locationsMapper;
	@Autowired
	private MediaPoolsMapper mediaPoolsMapper;
	@Autowired
	private TasksMapper tasksMapper;
	@Autowired
	private TaskEventsDao taskEventsDao;
	@Autowired
	private TaskTypesMapper taskTypesMapper;
	@Autowired
	private TaskGroupsMapper taskGroupsMapper;
	@Autowired
	private TaskGroupRelationsMapper taskGroupRelationsMapper;
	@Autowired
	private HwDrivesMapper hwDrivesMapper;
	@Autowired
	private OperSystemsDao operSystemsDao;
	@Autowired
	private LocationsDao locationsDao;

	/**
	 * Loads the row through the generic DAO, then replaces the location (looked up by id) and the
	 * operating system (looked up by name) with the results of LocationsDao and OperSystemsDao. A
	 * reference is kept as loaded when its lookup returns null, and a null entity is returned as
	 * is.
	 */
	@Override
	public Clients get(Long id) {
		Clients entity = super.get(id);
		if (entity != null) {
			if (entity.getLocation() != null && entity.getLocation().getId() != null) {
				Locations location = locationsDao.get(entity.getLocation().getId());
				if (location != null) entity.setLocation(location);
			}
			if (entity.getOperSystem() != null && entity.getOperSystem().getName() != null) {
				OperSystems os = operSystemsDao.get(entity.getOperSystem().getName());
				if (os != null) entity.setOperSystem(os);
			}
		}
		return entity;
	}

	/**
	 * Created with each DAO instance; setRemoteAccess can replace it, and every remote command in
	 * this class goes through whichever instance is set.
	 */
	private RemoteAccessNew remoteAccess = new RemoteAccessNew();
	
	/**
	 * Registers the mapper and its example class with GenericLongDao, so the inherited operations
	 * and this class share one mapper.
	 */
	@Autowired
	public void setClientsMapper(ClientsMapper clientsMapper) {
		this.clientsMapper = clientsMapper;
		super.setMapper(clientsMapper, ClientsExample.class);
	}

	/**
	 * Also called by configClient and listVMs to store the access state, so those paths pass
	 * through the same reference checks, VM rules and password handling. A client loaded from the
	 * table keeps its encrypted password, because that value equals the stored one and is not
	 * encrypted again.
	 */
	@Override
	@Transactional
	public Clients persist(Clients client) throws ServiceException {
		// Each reference sent by the caller is replaced by the row loaded from its table, so an
		// unknown key fails with ObjectNotFoundException before anything is written. A location
		// without an id or an OS without a name is left as given.
		final String METHOD = "persist";
		/*
		* load referencing entities
		*/
		if (client.getLocation() != null && client.getLocation().getId() != null) {
			Long locationId = client.getLocation().getId();
			client.setLocation(locationsMapper.selectByPrimaryKey(locationId));
			if (client.getLocation() == null) {
				throw new ObjectNotFoundException("client.location", locationId);
			}
		}
		if (client.getOperSystem() != null && client.getOperSystem().getName() != null) {
			String osName = client.getOperSystem().getName();
			client.setOperSystem(operSystemsMapper.selectByPrimaryKey(osName));
			if (client.getOperSystem() == null) {
				throw new ObjectNotFoundException("client.operSystem", osName);
			}
		}
		// Unlike location and OS, the data mover is reloaded whenever it is present, whatever id
		// it holds, and a null lookup result throws.
		if (client.getDataMover() != null) {
			Long dataMoverId = client.getDataMover().getId();
			client.setDataMover(clientsMapper.selectByPrimaryKey(dataMoverId));
			if (client.getDataMover() == null) {
				throw new ObjectNotFoundException("client.dataMover", dataMoverId);
			}
		}
		/*
		* Check autodetection for V-Server parameters
		*/
		if ((client.getIsVmServer() != null && client.getIsVmServer()) ||
				client.getVmServerType() != null ||
				(client.getOperSystem() != null && 
				client.getOperSystem().getName().equalsIgnoreCase("Citrix XenServer"))) {
			// it is vmserver (citrix or vsphere)
			if (client.getDataMover() == null)
				throw new de.dorrora.sesam.restapi.exception.IllegalParameterException(
						de.dorrora.sesam.restapi.exception.IllegalParameterException.IPEMessage.PARAMETER_MISSING,
						"client.dataMover");
			// Reached only for VM servers: isVmServer is true, a server type is already set, or
			// the OS name matches the name also tested in listVMs (case ignored). Such clients
			// need a data mover, a user name and a password, and the user name must not contain an
			// at sign.
			if (client.getUserName() == null)
				throw new de.dorrora.sesam.restapi.exception.IllegalParameterException(
						de.dorrora.sesam.restapi.exception.IllegalParameterException.IPEMessage.PARAMETER_MISSING,
						"client.username");
			if (client.getPassword() == null)
				throw new de.dorrora.sesam.restapi.exception.IllegalParameterException(
						de.dorrora.sesam.restapi.exception.IllegalParameterException.IPEMessage.PARAMETER_MISSING,
						"client.password");
			if (client.getUserName().contains("@"))
				throw new de.dorrora.sesam.restapi.exception.IllegalParameterException(
						de.dorrora.sesam.restapi.exception.IllegalParameterException.IPEMessage.INVALID_VALUE,
						"client.username");
			// A missing type is derived from the OS: the tested OS name gives CITRIX and anything
			// else gives V_CENTER. For example, isVmServer true with any other OS becomes
			// V_CENTER. isVmServer is then set to true, so setup and listVMs see the client as a
			// VM server afterwards.
			if (client.getVmServerType() == null) {
				client.setVmServerType(client.getOperSystem() != null &&
						client.getOperSystem().getName().equalsIgnoreCase("Citrix XenServer") ?
						VmServerType.CITRIX : VmServerType.V_CENTER);
			}
			client.setIsVmServer(true);
		}
		log.start(METHOD);
		// A locked client is saved with permit false, whatever the caller sent for permit.
		if (client.getIsLocked() != null && client.getIsLocked()) {
			client.setPermit(false);
		}
		// An id on the incoming client selects update and a null id selects insert. On update,
		// validate runs before the name check; on insert, it runs after the password has been
		// encrypted.
		if (client.getId() != null) {
			// UPDATE
			validate(client);
			log.debug(METHOD, MethodMessages.UPDATE_ENTRY, client.getName(), client.getId());
			/*
			 * Check constraint: client name is unique
			 */
			Example<ClientsExample> example = new Example<ClientsExample>(ClientsExample.class);
			ClientsExample criteria = example.createCriteria();
			criteria.andNameEqualTo(client.getName());
			// Leaving out the client's own id lets an unchanged name pass. Renaming client 5 to a
			// name held by client 7 counts one row and throws CONSTRAINT_DUPLICATE.
			if (client.getId() != null) criteria.andIdNotEqualTo(client.getId());
			if (clientsMapper.countByExample(example) > 0) {
				log.error(METHOD, LogGroup.ABORT, IllegalParameterException.IPEMessage.CONSTRAINT_DUPLICATE, "client.name");
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.CONSTRAINT_DUPLICATE, "client.name");
			}
			/*
			 * Check if row exists
			 */
			Clients entity = clientsMapper.selectByPrimaryKey(client.getId());
			// The existence check follows the name check, so an unknown id with a duplicate name
			// reports the duplicate, not ObjectNotFoundException.
			if (entity == null) throw new ObjectNotFoundException("Clients", client.getId());
			// encrypt the password only if it differs from the stored one
			if(client.getPassword() != null && (entity.getPassword() == null || !entity.getPassword().equalsIgnoreCase(client.getPassword()))){
				// The incoming value is encrypted only when it differs, case ignored, from the
				// stored value. Sending back the stored encrypted value keeps it unchanged, and a
				// null password skips encryption.
				client.setPassword(PasswordController.getInstance().encryptPW(client.getPassword()));
			}
			clientsMapper.updateByPrimaryKey(client);
		} else {
			// INSERT
			client.setId(getNextId());

			//Encrypt password
			if(client.getPassword() != null){
				// On insert the id comes from getNextId, and any password is encrypted, since
				// there is no stored value to compare with.
				client.setPassword(PasswordController.getInstance().encryptPW(client.getPassword()));
			}

			// Validate the input data
			validate(client);
			/*
			 * insert the client itself and add the first client interface with the
			 * clients name
			 */
			if (client.getAccessmode() == null) {
				// Access mode defaults to CTRL; configClient calls toString on it, so an inserted
				// client always has one.
				client.setAccessmode(AccessMode.CTRL);
			}
			log.debug(METHOD, MethodMessages.INSERT_ENTRY, "Clients", client.getName());
			clientsMapper.insert(client);
			log.debug(METHOD, MethodMessages.INSERT_ENTRY, "Interfaces", client.getName());
			// Every new client gets one interface named after it. checkDependencies only counts
			// interfaces as a reference when there is more than one, so this default interface
			// alone does not block remove.
			Interfaces iface = new Interfaces();
			iface.setClient(client);
			iface.setName(client.getName());
			clientsMapper.insertInterface(iface);
		}
		log.success(METHOD);
		return client;
	}

	/**
	 * Run the client configuration command and, for VM servers, generate tasks and a task group for their VMs.
	 * Throws an {@link OperationNotPossibleException} if the configuration command fails
	 *
	 * @param client the client where information should be updated
	 * @return the client as reloaded after the update
	 */
	@RestMethod(isGet = true, description = "Generate info for the client.")
	public Clients setup(Clients client) throws ServiceException {
		// configClient persists the client before running the remote command, so the row is saved
		// even when the command then fails. An IOException from it is rethrown as
		// EXTERNAL_PROCESS_FAILED with its message.
		try {
			configClient(client);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, ioe.getMessage());
		}
		// The check runs after configClient, whose persist call may have set isVmServer and the
		// server type on this same object. So a client marked as a VM server only by its OS name
		// still gets its VM tasks.
		if ((client.getIsVmServer() != null && client.getIsVmServer()) ||
				client.getVmServerType() != null) {
			autoGenerateVMTasksAndTaskGroups(client);
		}
		// Returns a fresh read through get, with location and OS resolved, rather than the object
		// passed in.
		return get(client.getId());
	}

	/**
	 * Invoke the remote command sm_config_client to collect information about the client and its parameters.
	 * This will set the client's access state and some more info.
	 * @param client the client for which the command will be invoked.
	 * @return the collected information
	 * @throws SocketException
	 * @throws ServiceException 
	 */
	private String configClient(Clients client) throws SocketException, ServiceException {
		// The access state is cleared and the client saved first, so an old state does not survive
		// a failed run. persist also resolves the location and OS that the following lines read.
		client.setAccessState(null);
		persist(client);
		String user = null;
		// sync, timestamp, address and sender are fixed values passed as they stand to
		// executeSMConfigClient; user stays null.
		String sync = "A";
		String timestamp = "";
		String nodeName = client.getName();
		String os = client.getOperSystem().getName();
		Locations location = client.getLocation();
		String sLocation = location.getId().toString();
		String address = "via_nameserver";
		String mode = client.getAccessmode().toString();
		String sender = "";
		String retVal = null;
		try {
			ExeInfo result = remoteAccess.executeSMConfigClient(user, sync, timestamp, nodeName, os, sLocation, address, mode, sender);
			retVal = result.getRetVal();
			// Only exit code -99 counts as a failure and is raised as "command not found"; for any
			// other code the command output is returned.
			switch (result.getExitCode()) {
			case -99:
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
			}
		} catch (SocketException e) {
			// A socket failure is recorded on the client instead of being thrown: access state -1
			// and the exception message in sepComment are persisted, and null is returned.
			client.setAccessState(-1);
			client.setSepComment(e.getMessage());
			persist(client);
		}
		return retVal;
	}

	@RestMethod(description="count the currently available entities")
	public int count() {
		return clientsMapper.countByExample(null);
	}

    /**
	 * Get a few clients by name. This is primarily used for autocomplete.
	 * @param name filter by name
	 * @return up to 10 matching clients ordered by name, or null if the name is empty
	 */
	@RestMethod(description = "Get a few clients ba name. This is primarily used for autocomplete.")
	public List<Clients> findByName(@RestParam(value = "name") String name) throws ServiceException{
		// An empty or null name returns null, not an empty list. Otherwise the name goes through
		// FilterUtil.fixWildCard for the LIKE match, and at most 10 rows ordered by name come
		// back.
		if (StringUtils.isEmpty(name)) return null;
        Example<ClientsExample> example = new Example<ClientsExample>(ClientsExample.class);
        ClientsExample criteria = example.createCriteria();
		criteria.andNameLike(FilterUtil.fixWildCard(name));
		example.setOrderByClause("name");
		example.setLimitBy(10);
		return this.clientsMapper.selectByExample(example);
	}

	@RestMethod(description="get the clients filtered")
	public List<Clients> filter(ClientsFilter filter) throws ServiceException {
		return super.filter(filter);
	}

	/**
	 * A non-empty name on the parameter wins. Otherwise the client's name is used and written back
	 * into param, because runCheckResolutionCommand reads the name from param, not from its
	 * serverName argument. Only the exit code reaches the caller, wrapped by VMRowParser.
	 */
	public Object checkResolution(Clients client, CheckResolutionParam param) {
		String name = null;
		if (param.name != null && !param.name.isEmpty()) {
			name = param.name;
		} else {
			name = client.getName();
			param.name = client.getName();
		}
		ExeInfo retVal = runCheckResolutionCommand(name, param);
		return VMRowParser.createCommandExitCodeObject(retVal.getExitCode());
	}
	
	/**
	 * Runs the set_client setup function and returns only its exit code, converted by VMRowParser.
	 */
	public CommandExitCode setClientAccess(Clients client, String sesamserver) {
		ExeInfo retVal = runSetClientAccessCommand(sesamserver);
		return VMRowParser.createCommandExitCodeObject(retVal.getExitCode());
	}

	@RestMethod(description="Get all directories for a datastore. " +
			"Thereby the response depends on the input parameter. "+
			"Whereby 'path': 'D:' is the directory for which all subdirectories are returned. " +
			"It can also be empty than the drives of client [id] will be returned. ")
	public List<FileRow> listDatastoreDirectories(@RestParam(value = "client") Clients client, ListDirParam param) {
		// Builds the command path from the client name, the backup type with a trailing colon and
		// the optional path, joined by slashes. Client host1 with taskType Path and path D: gives
		// host1/Path:/D:, and with no param it gives host1/Path:. A full path ending in ** makes
		// JSONListFileFactory parse the output recursively.
		List<FileRow> result = new ArrayList<FileRow>();
		StringBuffer sbPath = new StringBuffer();
		String path = null;
		String backupType = null;
		if (param != null) {
			path = param.path;
			backupType = param.taskType;
		}
		if (backupType == null || backupType.isEmpty()) {
			backupType = "Path:";
		}
		if (!backupType.isEmpty() && !backupType.endsWith(":")) {
			backupType = backupType + ":";
		}
		String pClient = client.getName();
		sbPath.append(pClient);
		if (backupType != null && !backupType.isEmpty()) {
			sbPath.append("/");
			sbPath.append(backupType);
			if (path != null && !path.isEmpty()) {
				sbPath.append("/");
				sbPath.append(path);
			}
		}
		path = sbPath.toString();
		ExeInfo retVal = runListDirCommand(path, param);
		String paths = retVal.getRetVal();
		boolean recursive = false;
		if (path.endsWith("**")) {
			recursive = true;
		}
		JSONListFileFactory fac = new JSONListFileFactory(paths, recursive, pClient);
		result = fac.getFileRows();
		return result;
	}

	/**
	 * Connects over https to the /sdk endpoint on the client's name, with the user name and
	 * password stored on the client. Type hard calls resetCBT and any other type calls the soft
	 * reset. Success gives exit code 0; any exception, a null type included, gives exit code 1
	 * with its message, so the method does not throw.
	 */
	@RestMethod(description="Soft/hard-Reset CBT of a VM")
	public VMAccessObj resetCBT(@RestParam(value = "client") Clients client, ResetCBTParam param) {
		RemoteVSphere remoteVSphere = new RemoteVSphere();
		String url = "https://" + client.getName() + "/sdk";
		String user = client.getUserName();
		String password = client.getPassword();
		String vm = param.vm;
		VMAccessObj vmAccessObj = new VMAccessObj();
		try {
			if (param.type.equalsIgnoreCase("hard")) {
				remoteVSphere.resetCBT(url, user, password, param.vm, param.datacenter);
			} else {
				remoteVSphere.softResetCBT(url, user, password, param.vm, param.datacenter);
			}
			vmAccessObj.setExitCode(0);
		} catch (Exception e) {
			vmAccessObj.setExitCode(1);
			vmAccessObj.setError(e.getMessage());
		}
		return vmAccessObj;
	}

	/**
	 * The CITRIX type or the matching OS name runs executeSMSho with the arguments as given and
	 * parses the output as a Citrix listing. The V_CENTER type fetches data through VMUtilities2
	 * under the fixed browse path built here. Any other client gets an empty list.
	 */
	@RestMethod(description="Get the Virtual Machines of a client (if it is a VMware client)")
	public List<VMRow> listVMs(Clients client, ListDirParam param) throws ServiceException {
		List<VMRow> result = new ArrayList<VMRow>();
		String pClient = client.getName();
        StringBuffer sb = new StringBuffer();
		sb.append("/VMware vSphere:/**");
		String browsePath = sb.toString();
		String paths = null;
		if ((client.getVmServerType() != null && 
					client.getVmServerType().equals(VmServerType.CITRIX))
				|| client.getOperSystem().getName().equalsIgnoreCase("Citrix XenServer")) {
			//citrix server
			String user = "system";
			String p1 = "dir";
			String p2 = client.getName();
			String p3 = "/";
			try {
				ExeInfo exec = remoteAccess.executeSMSho(user, "S", p1, null, null, null, null, null, p2, p3, null, null);
				// The command's exit code is saved as the client's access state through persist. A
				// socket failure stores -1 and the message instead and leaves paths null for the
				// parser.
				client.setAccessState(exec.getExitCode());
				persist(client);
				paths = exec.getRetVal();
			} catch (SocketException e) {
				client.setAccessState(-1);
				client.setSepComment(e.getMessage());
				this.persist(client);
				e.printStackTrace();
			}
			result = VMRowParser.createListCitrixXenObject(paths);
		} else if (client.getVmServerType() != null && 
					client.getVmServerType().equals(VmServerType.V_CENTER)) {
			//vsphere
			paths = VMUtilities2.retrieveVMData(pClient, browsePath);
			result = VMRowParser.createListVMObject(paths);
		}
		return result;
	}
	
	/**
	 * Runs the check_resolution setup function as the JVM's user.name, with the client argument
	 * taken from param.name, which checkResolution sets. On a socket failure the stack trace is
	 * printed and null is returned.
	 */
	private ExeInfo runCheckResolutionCommand(String serverName, CheckResolutionParam param) {
		ExeInfo retVal = null;
		String user = System.getProperty("user.name");
		String sync = "S";
		String function = "check_resolution";
		String options = null;
		String username = null;
		String client = param.name;
		String rights = null;
		String language = null;
		String verbose = null;
		try {
			retVal = remoteAccess.executeSMSetup(user, sync, function, options, username, client, rights, language, verbose);
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return retVal;
	}
	
	/**
	 * Runs the set_client setup function as the JVM's user.name with every other argument null;
	 * returns null after printing the stack trace on a socket failure.
	 */
	private ExeInfo runSetClientAccessCommand(String serverName) {
		ExeInfo retVal = null;
		String user = System.getProperty("user.name");
		String sync = "S";
		String function = "set_client";
		String options = null;
		String username = null;
		String client = null;
		String rights = null;
		String language = null;
		String verbose = null;
		try {
			retVal = remoteAccess.executeSMSetup(user, sync, function, options, username, client, rights, language, verbose);
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * Passes the built path to executeSMCMD with the flags false and true as given; returns null
	 * when a SocketException occurs.
	 */
	private ExeInfo runListDirCommand(String path, ListDirParam param) {
		ExeInfo retVal = null;
		try {
			retVal = remoteAccess.executeSMCMD(path, false, true);
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return retVal;
	}

	public List<Clients> selectClientsByLocation(Long id){
		return this.clientsMapper.selectClientsByLocation(id);
	}

	/**
	 * The group name is the client name plus _allVMs, for example host1_allVMs. The group row is
	 * inserted only when no row with that key exists, and the new TaskGroups object serves as the
	 * group for every relation either way.
	 */
	private void autoGenerateVMTasksAndTaskGroups(Clients client) throws ServiceException {
		if ((client.getIsVmServer() != null && client.getIsVmServer()) ||
				client.getVmServerType() != null) {
			// either vm server type or is_vm_server == true
			String taskGroupName = client.getName() + "_allVMs";
			TaskGroups entityTaskGroup = this.taskGroupsMapper.selectByPrimaryKey(taskGroupName);
			TaskGroups taskGroup = new TaskGroups();
			taskGroup.setName(taskGroupName);
			taskGroup.setUsercomment("automatically generated by UI");
			if (entityTaskGroup == null)  {
				this.taskGroupsMapper.insert(taskGroup);
			}
			// get max task order
			Long maxTaskOrder = this.taskGroupRelationsMapper.selectMaxTaskOrderByTaskGroup(taskGroupName);
			long max = 0;
			if (maxTaskOrder != null) max = Math.max(maxTaskOrder, max);
			ListDirParam listDirParam = new ListDirParam();
			// listVMs is called with an empty ListDirParam and may persist the client's access
			// state along the way.
			List<VMRow> vmRows = listVMs(client, listDirParam);
			for (VMRow vmRow : vmRows) {
				Tasks task = new Tasks();
				task.setClient(client);
				TaskTypes type;
				// The task type depends only on the server type: CITRIX loads one fixed task type
				// key, and every other type loads the second key.
				if ((client.getVmServerType() != null && client.getVmServerType().equals(VmServerType.CITRIX))) {
					type = this.taskTypesMapper.selectByPrimaryKey("Citrix XenServer"); 
				} else {
					type = this.taskTypesMapper.selectByPrimaryKey("VMware vSphere");
				}
				task.setType(type); 
				task.setSource(vmRow.getName());
				// Each VM gets a name from Tasks.generateTaskName, and the task is inserted only
				// when no task of that name exists. A relation is added only when none exists for
				// the group and task, and each added relation takes the next order number.
				String taskName = Tasks.generateTaskName();
				task.setName(taskName);
				// check if task already exists
				Tasks entityTask = this.tasksMapper.selectByPrimaryKey(taskName);
				if (entityTask == null) {
					this.tasksMapper.insert(task);
				}
				TaskGroupRelationsKey key = new TaskGroupRelationsKey(taskGroup, task);
				TaskGroupRelations entityTaskGroupRelations = this.taskGroupRelationsMapper.selectByPrimaryKey(key);
				if (entityTaskGroupRelations == null) {
					TaskGroupRelations taskGroupRelation = new TaskGroupRelations();
					taskGroupRelation.setGroup(taskGroup);
					taskGroupRelation.setTask(task);
					max += 1;
					taskGroupRelation.setTaskOrder(max);
					this.taskGroupRelationsMapper.insert(taskGroupRelation);
				}
			}
		}
	}

	@RestMethod(description="start an immediate backup")
	@Transactional
	public void immediateBackup(TaskGroups taskGroup, Long driveId) throws ServiceException {
		// The drive id leads to the drive's group and that group's media pool. A missing drive or
		// pool throws ObjectNotFoundException; otherwise the group and pool go to
		// TaskEventsDao.immediateBackup.
		HwDrives drive = hwDrivesMapper.selectByPrimaryKey(driveId);
		if (drive == null) throw new ObjectNotFoundException("dataStore", driveId);
		MediaPools mediaPool = mediaPoolsMapper.selectByDriveGroup(drive.getGroup().getId());
		if (mediaPool == null) throw new ObjectNotFoundException("mediaPool", drive.getGroup());
		taskEventsDao.immediateBackup(taskGroup, mediaPool);
	}

	/**
	 * Makes no dependency check. For each task of the client, its group relations are deleted
	 * before the task, then every interface, and the client row last, so rows that point to others
	 * go first.
	 */
	@RestMethod(description="Remove a client with all dependencies")
	public void forceRemove(Clients client) throws ServiceException {
		// Check parameter client and its id
		if (client == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "client");
		}
		if (client.getId() == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "client.id");
		}
		/*
		 * Delete all tasks and task_groups_relations according to the client
		 */
		Example<TasksExample> taskExample = new Example<TasksExample>(TasksExample.class);
		TasksExample taskCriteria = taskExample.createCriteria();
		taskCriteria.andClientIdEqualTo(client.getId());
		List<Tasks> tasksList = this.tasksMapper.selectByExample(taskExample);
		for(Tasks task : tasksList){
			Example<TaskGroupRelationsExample> taskGroupRelationExample = new Example<TaskGroupRelationsExample>(TaskGroupRelationsExample.class);
			TaskGroupRelationsExample taskGroupCriteria = taskGroupRelationExample.createCriteria();
			taskGroupCriteria.andTaskNameEqualTo(task.getName());
			List<TaskGroupRelations> taskGroupRelationsList = this.taskGroupRelationsMapper.selectByExample(taskGroupRelationExample);
			for(TaskGroupRelations taskGroupRelation : taskGroupRelationsList){
				this.taskGroupRelationsMapper.deleteByPrimaryKey(taskGroupRelation);
			}
			this.tasksMapper.deleteByPrimaryKey(task.getName());
		}
		List<Interfaces> interfaceList = this.clientsMapper.selectInterfacesByClient(client);
		for(Interfaces interFace : interfaceList){
			this.clientsMapper.deleteInterface(interFace);
		}
		this.clientsMapper.deleteByPrimaryKey(client.getId());
	}

	/**
	 * Delete a client if nothing references it
	 *
	 * @param client the client to delete
	 * @throws ObjectInUseException in case the client is in use, so that it cannot be deleted
	 */
	@Override
	@RestMethod(description = "remove a client")
	@Transactional
	public void remove(Clients client) throws ServiceException {
		// Check parameter client and its id
		if (client == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "client");
		}
		if (client.getId() == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "client.id");
		}
		// checkDependencies throws before anything is deleted, so forceRemove runs here only for a
		// client with no tasks and at most one interface.
		checkDependencies(client);
		forceRemove(client);
	}

	/**
	 * Check Constraint that a client is not in use, before it can be deleted.
	 * Therefore check dependencies for client. If construct exceptions in case some references to clients exist
	 *
	 * @param client to query for data
	 * @throws ObjectInUseException an exception containing the referencing objects to show a detailed description
	 */
	private void checkDependencies(Clients client) throws ObjectInUseException {
		// construct exception
		ObjectInUseException exc = new ObjectInUseException(Clients.class, client.getId());

		/*
		 * Tasks
		 */
		Example<TasksExample> taskExample = new Example<TasksExample>(TasksExample.class);
		TasksExample taskCriteria = taskExample.createCriteria();
		taskCriteria.andClientIdEqualTo(client.getId());
		// Any task of the client counts as a reference.
		List<Tasks> taskResult = this.tasksMapper.selectByExample(taskExample);
		if (taskResult.size() > 0) {
			exc.addReferenceObject(taskResult);
		}
		List<Interfaces> ifResult = this.clientsMapper.selectInterfacesByClient(client);
		// Interfaces count only when there are more than one, since persist creates one per
		// client; forceRemove deletes that single interface.
		if(ifResult.size() > 1) {
			exc.addReferenceObject(ifResult);
		}

		/*
		 * throw exception if references were found
		 */
		if (exc.hasReferences()) {
			throw exc;
		}
	}

	/**
	 * Replaces the RemoteAccessNew instance used by every remote command in this class.
	 */
	public void setRemoteAccess(RemoteAccessNew remoteAccess) {
		this.remoteAccess = remoteAccess;
	}

	@RestMethod(description = "get all datamovers available for a given operating system id")
	public List<Clients> getDataMovers(@RestParam(value = "systemId") String operSystemId) throws ServiceException{
		OperSystems operSystem = operSystemsDao.get(operSystemId);
		if(operSystem == null) {
			throw new ObjectNotFoundException("OperSystems", operSystemId);
		}
		String os = operSystem.getName();
		String platform = operSystem.getPlatform();
		switch(os){
			case "ESX-Server":
			case "Citrix XenServer":
			case "Marathon everRun":
				return this.clientsMapper.getClientsWithUnixOSAndWindowsOS();
			default:
				switch(platform){
					case "WNT":
					case "UNIX":
						return this.clientsMapper.getClientsWithUnixOSAndWindowsOS();
					default:
						return this.clientsMapper.getClientsWithUnixOS();
				}
		}
	}
	
    /**
	 * Get a client by its name.
	 * @param name the client name
	 * @return the matching client
	 */
	@RestMethod(description = "Get a few clients ba name. This is primarily used for autocomplete.")
	public Clients getClientByName(@RestParam(value = "name") String name) {
		// Looks up the exact name through the mapper, without the wildcard handling and limit of
		// findByName.
		return this.clientsMapper.selectByName(name);
	}

	@RestMethod(description = "Get dataMover by Name")
	public Clients getDataMoverByName(@RestParam(value = "name") String name){
		// Uses the mapper's separate data mover query by unique name rather than selectByName.
		return this.clientsMapper.selectDataMoverByUniqueName(name);
	}
}
