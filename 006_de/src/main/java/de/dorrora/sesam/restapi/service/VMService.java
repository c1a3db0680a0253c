package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.vsphere.VMServer;
import de.dorrora.sesam.gui.server.VMBuffer;
import de.dorrora.sesam.gui.server.VMGuiAccess;
import de.dorrora.sesam.gui.server.VMLicense;
import de.dorrora.sesam.gui.server.vm.PrintInventoryGui;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.VMDto;
import de.dorrora.sesam.model.dto.VMLicenseDto;
import de.dorrora.sesam.model.type.TaskSts;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.ContextLoggable;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.security.PasswordController;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The Class VMService.
 */
@Service("vSphereAccessService")
@RestDao(alias = "vmService", description = "Retrieve vm informations")
public class VMService extends ContextLoggable {

	/** The daos. */
	@Autowired
	private DaoAccessor daos;
	
	/** The Constant sesamLogger. */
	private static final ContextLogger sesamLogger = new ContextLogger(VMService.class, SesamComponent.DATA_ACCESS);

	/**
	 * Check, if authentification data to vSphere server are valid.
	 *
	 * @param vmServer the vm server
	 * @return true, if successful
	 * @throws ServiceException the service exception
	 */
	@RestMethod(description = "check, if authentification data to vSphere server are valid")
	public boolean loginVSphere(VMServer vmServer) throws ServiceException{
		try {
			VMGuiAccess access = new VMGuiAccess(vmServer);
			String apiVersion = access.getApiVersion();
			if (majorVersion(apiVersion) < 4)
			{
				VMException vmException = new VMException("Version incompatible: apiversion '" + apiVersion + "' of vcenter '" + vmServer.getUrl() + "'is deprecated, require at least '4.0'");
				vmException.setApiVersion(apiVersion);
				vmException.setvCenter(access.isVCenter());
				access.logOut();
				throw vmException;
			}
			access.logOut();
			return true;
		}catch (MalformedURLException | RemoteException | VMException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
		}
	}

	/**
	 * Datastores of host system.
	 *
	 * @param vmServer the vm server
	 * @param hostsystem the hostsystem
	 * @return the datastores
	 * @throws ServiceException the service exception
	 */
	@RestMethod(description = "datastores of host system")
	public List<String> getDatastores(VMServer vmServer, String hostsystem)
			throws ServiceException {
		try {
			VMGuiAccess access = new VMGuiAccess(vmServer);
			List<String> retVal = access != null ? access.getDataStores(
					hostsystem, false) : null;
			access.logOut();
			return retVal;
		} catch (MalformedURLException | RemoteException | VMException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
		}
	}

	/**
	 * Datacenters of vSphere server.
	 *
	 * @param vmServer the vm server
	 * @return the datacenters
	 * @throws ServiceException the service exception
	 */
	@RestMethod(description = "datacenters of vSphere server")
	public List<String> getDatacenters(VMServer vmServer) throws ServiceException {
		try {
			VMGuiAccess access = new VMGuiAccess(vmServer);
			List<String> retVal = access != null ? access.getDataCenter() : null;
			access.logOut();
			return retVal;
		} catch (MalformedURLException | RemoteException | VMException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
		}
	}

	/**
	 * Hostsystems of vdatacenter.
	 *
	 * @param vmServer the vm server
	 * @param datacenter the datacenter
	 * @return the host systems
	 * @throws ServiceException the service exception
	 */
	@RestMethod(description = "hostsystems of vdatacenter")
	public List<String> getHostSystems(VMServer vmServer, String datacenter)
			throws ServiceException {
		try {
			VMGuiAccess access = new VMGuiAccess(vmServer);
			List<String> retVal = access != null ? access
					.getHostSystems(datacenter) : null;
			access.logOut();
			return retVal;
		} catch (MalformedURLException | RemoteException | VMException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
		}
	}

	/**
	 * Api version of vSphere server.
	 *
	 * @param vmServer the vm server
	 * @return the api version
	 * @throws ServiceException the service exception
	 */
	@RestMethod(description = "api version of vSphere server")
	public String getApiVersion(VMServer vmServer) throws ServiceException {
		try {
			VMGuiAccess access = new VMGuiAccess(vmServer);
			String retVal = access != null ? access.getApiVersion() : null;
			access.logOut();
			return retVal;
		} catch (MalformedURLException | RemoteException | VMException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
		}
	}

	/**
	 * Vm data by path.
	 *
	 * @param vmServer the vm server
	 * @param vmMachine the vm machine
	 * @param elem the elem
	 * @return the vM access
	 * @throws ServiceException the service exception
	 */
	@RestMethod(description = "vm data by path")
	public synchronized String getVMAccess(VMServer vmServer, String vmMachine, String elem) throws ServiceException {
		String method = "getVMAccess";

		try {
			String vmUser = vmServer.getUsername();
			String vmPassword = vmServer.getPassword();
			vmPassword = PasswordController.getInstance().decryptPW(vmPassword);
			String ret = "username=" + vmUser + ",password=********" + ",url=https://" + vmMachine + "/sdk,ignorecert=ignorecert ";
			logger().info(method, "access to vSphere server: " + ret);

			Map<String, String> mVSphereAuthentificationData = new HashMap<String, String>();
			mVSphereAuthentificationData.put("url", "https://" + vmMachine + "/sdk");
			mVSphereAuthentificationData.put("server", vmMachine);
			mVSphereAuthentificationData.put("username", vmUser);
			mVSphereAuthentificationData.put("password", vmPassword);

			PrintInventoryGui printInventory = new PrintInventoryGui(mVSphereAuthentificationData, true);
			String answer = printInventory.printVMData(elem, false);

			return answer;
		} catch (MalformedURLException | RemoteException | VMException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
		}
	}

	/**
	 * C bt state of VM.
	 *
	 * @param vmDto the vm dto
	 * @return the boolean
	 * @throws ServiceException the service exception
	 */
	@RestMethod(description = "CBT state of VM")
	public Boolean isCBTEnabled(VMDto vmDto) throws ServiceException
	{
		try {
			Tasks tasks = vmDto.getTask();
			if (tasks != null && StringUtils.isNotBlank(tasks.getName()))
			{
				tasks = daos.getTasksDao().get(tasks.getName());

				vmDto.setClient(tasks.getClient());
				String source = tasks.getSource();

				StringTokenizer st = source != null ? new StringTokenizer(source, "/") : null;
				if (source == null || !source.matches(".*/.*") || st.countTokens() != 2){
					throw new InvalidValueException("source");
				}

				vmDto.setDataCenter(st.nextToken());
				vmDto.setName(st.nextToken());
			}

			VMServer vmServer = new VMServer(vmDto.getClient());
			VMGuiAccess access = new VMGuiAccess(vmServer, vmDto);
			boolean flag = access.isCBTEnabled();
			access.logOut();

			return flag;
		} catch (MalformedURLException | RemoteException | VMException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
		}
	}

	/**
	 * Change state of VM CBT.
	 *
	 * @param vmDto the vm dto
	 * @param enableCBT the enable cbt
	 * @return the boolean
	 * @throws ServiceException the service exception
	 */
	@RestMethod(description = "change state of VM CBT")
	public Boolean enableCBT(VMDto vmDto, boolean enableCBT) throws ServiceException
	{
		VMGuiAccess access = null;
		try {
			VMServer vmServer = new VMServer(vmDto.getClient());
			access = new VMGuiAccess(vmServer, vmDto);
			access.setCBT(enableCBT);
		} catch (MalformedURLException | RemoteException | VMException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
		} finally{
			if (access != null) {
				access.logOut();
			}
		}

		return true;
	}

	/**
	 * Deliver VM data from buffer.
	 *
	 * @param vmServer the vm server
	 * @param vSphereServer the v sphere server
	 * @return the all vm
	 * @throws ServiceException the service exception
	 */

	@RestMethod(description = "deliver VM data from buffer")
	public List<VMDto> getAllVM(VMServer vmServer, String vSphereServer) throws ServiceException{
		try{
			List<VMDto> vmData = VMBuffer.getInstance().getAllVM(vSphereServer);
			if (vmData == null || vmData.isEmpty()){
				String decryptedPassword = PasswordController.getInstance().decryptPW(vmServer.getPassword());
				VMGuiAccess access = new VMGuiAccess(vmServer.getUrl(), vmServer.getUsername(), decryptedPassword);
				vmData = access.getAllVM();
				access.logOut();
			}
			return vmData;
		} catch (MalformedURLException | RemoteException | VMException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
		}
	}

	/**
	 * Buffer v sphere server.
	 *
	 * @param client the client
	 * @return the boolean
	 */
	public Boolean bufferVSphereServer(Clients client){
		VMBuffer.getInstance().bufferVSphereServer(client);
		return true;
	}

	/**
	 * Gets the vm by client.
	 *
	 * @param vmServer the vm server
	 * @param name the client name
	 * @return VMDto dto
	 * @throws ServiceException the service exception
	 */
	@RestMethod(description = "get VM by client")
	public VMDto getVMByClient(VMServer vmServer, String name) throws ServiceException
	{
		try {
			String server = null;
			if (StringUtils.isBlank(name))
			{
				return null;
			}
			if (vmServer != null){
				server = vmServer.getServer();
			}
			VMDto retVal = VMBuffer.getInstance().getVMByClient(server, name);
			if (retVal != null){
				return retVal;
			}
			return vmServer != null ? new VMGuiAccess(vmServer).getVMByClient(name) : null;
		} catch (MalformedURLException | RemoteException | VMException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
		}
	}

	/**
	 * V m exist checker.
	 *
	 * @param vmServer the vm server
	 * @param vm the vm
	 * @return true, if YES
	 * @throws ServiceException the service exception
	 */
	@RestMethod(description = "VM exist checker")
	public boolean isVMExist(VMServer vmServer, String vm) throws ServiceException
	{
		try {
			VMGuiAccess access = new VMGuiAccess(vmServer);
			boolean exists = access.isVMExist(vm);
			access.logOut();
			return exists;

		} catch (MalformedURLException | RemoteException | VMException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
		}
	}

	/**
	 * VM running state.
	 *
	 * @param vmDto the vm dto
	 * @return true, if YES
	 * @throws ServiceException the service exception
	 */
	@RestMethod(description = "VM running state")
	public boolean isVMRunning(VMDto vmDto) throws ServiceException
	{
		try {
			VMServer vmServer = new VMServer(vmDto.getClient());
			VMGuiAccess access = new VMGuiAccess(vmServer, vmDto);
			boolean running = access.isVMRunning();
			access.logOut();
			return running;

		} catch (MalformedURLException | RemoteException | VMException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
		}
	}

	/**
	 * Hard reset CBT.
	 *
	 * @param vmDto the vm dto
	 * @throws ServiceException the service exception
	 */
	@RestMethod(description = "hard reset CBT")
	public void resetCBT(VMDto vmDto) throws ServiceException
	{
		try {
			if (vmDto.getTask() != null && StringUtils.isNotBlank(vmDto.getTask().getName())) // the task is switched to a full backup before the reset
			{
				Tasks tasks = daos.getTasksDao().get(vmDto.getTask().getName());
				tasks.setTaskSts(TaskSts.FULL);
				tasks = daos.getTasksDao().update(tasks);
				vmDto.setTask(tasks);

				vmDto.setClient(vmDto.getTask().getClient());
				StringTokenizer st = new StringTokenizer(vmDto.getTask().getSource(), "/");
				if (st.countTokens() == 2)
				{
					vmDto.setDataCenter(st.nextToken());
					vmDto.setName(st.nextToken());
				}

			}

			if (vmDto.getClient() == null) // requires the client which owns this vm
			{
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "task.client");
			}
			else if (vmDto.getClient().getId() != null)
			{
				Long id = vmDto.getClient().getId();
				vmDto.setClient(daos.getClientsDao().get(id));
				if (vmDto.getClient() == null)
				{
					throw new ObjectNotFoundException("task.client", id);
				}
			}
			else if (vmDto.getClient().getName() != null)
			{
				String name = vmDto.getClient().getName();
				vmDto.setClient(daos.getClientsDao().getByName(name));
				if (vmDto.getClient() == null)
				{
					throw new ObjectNotFoundException("task.client", name);
				}
			}

			VMServer vmServer = new VMServer(vmDto.getClient());
			VMGuiAccess access = new VMGuiAccess(vmServer, vmDto);

			if (vmDto.isResetCBTModeSoft()){
				access.softResetCBT();
			}else{
				access.resetCBT();
			}
			access.logOut();
		} catch (MalformedURLException | RemoteException | VMException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
		}
	}

	/**
	 * Soft reset CBT.
	 *
	 * @param vmDto the vm dto
	 * @throws ServiceException the service exception
	 */
	@RestMethod(description = "soft reset CBT")
	public void softResetCBT(VMDto vmDto) throws ServiceException{
		try {
			VMServer vmServer = new VMServer(vmDto.getClient());
			VMGuiAccess access = new VMGuiAccess(vmServer, vmDto);
			access.softResetCBT();
		} catch (MalformedURLException | RemoteException | VMException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
		}
	}

	/**
	 * Gets the v sphere license.
	 *
	 * @return the v sphere license
	 * @throws ServiceException the service exception
	 */
	@RestMethod(description = "vSphere license", isGet = true)
	public VMLicenseDto getVSphereLicense() throws ServiceException{
		VMLicenseDto retVal = VMBuffer.getInstance().getVSphereLicense();
		if (retVal == null) {
			retVal = new VMLicense().getVMLicense();
		}
		return retVal;
	}
	
	private static int majorVersion(String version) {
		try {
			return Integer.parseInt(version.split("\\.")[0].trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	@Override
	public ContextLogger logger() {
		return sesamLogger;
	}

}
