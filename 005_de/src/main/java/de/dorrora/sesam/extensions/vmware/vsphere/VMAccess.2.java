package de.dorrora.sesam.extensions.vmware.vsphere;
import com.vmware.vim25.DuplicateName;
import com.vmware.vim25.FileFault;
import com.vmware.vim25.GenericVmConfigFault;
import com.vmware.vim25.InvalidArgument;
import com.vmware.vim25.InvalidDeviceSpec;
import com.vmware.vim25.InvalidLogin;
import com.vmware.vim25.LocalizableMessage;
import com.vmware.vim25.NoDiskSpace;
import com.vmware.vim25.PlatformConfigFault;
import com.vmware.vim25.SnapshotIncompatibleDeviceInVm;
import com.vmware.vim25.SystemError;
import com.vmware.vim25.TooManySnapshotLevels;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.VirtualMachineRuntimeInfo;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.PrintInventory;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMConfig;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMController;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMSnapshotNew;
import de.dorrora.sesam.gui.common.VMException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class VMAccess {

	protected static boolean backup = false;
	protected static boolean restore = false;
	protected static boolean listvm = false;
	private static boolean operationAction = false;
	protected static String connect = null;
	protected static SBCLogger sbcLogger = SBCLogger.getInstance(System.err);
	protected static Hashtable<String, String> hParameter = new Hashtable<>();
	protected static String savesetValue = "";
	protected static boolean _deleteTmpFolder = false;
	protected static boolean createSnapshotForBackup = false;
	protected static boolean shutdownServer = false;
	protected static String vmName = null;
	protected static File file;
	public static PrintStream sysout = null;
	public static PrintStream log4j = null;
	protected static boolean createSingleSnapshot = false;
	protected static boolean removeSingleSnapshot = false;
	protected static boolean listSnapshots = false;
	protected static boolean testMode = false;
	protected static VMSnapshotNew vmSnapshotNew = null;
	protected static PrintInventory _printInventory;
	protected static boolean executeFromShell = true;
	protected static boolean vmError = false;
	protected static boolean _warningLogFlagSet = false;
	protected static String[] _args;
	protected static boolean _useVIJavaForInteraction = true;
	protected static String _dataMover;
	protected static String _errorMessage;
	protected static VMConfig vmConfig = null;
	protected static String _excludeVMDKs;
	protected static PrintStream syserr;
	protected static StringBuffer sGUIBuffer;
	protected static String relocateToDatastore = null;
	protected static int _logLevel = 2;
	protected static String recoverMode;
	protected static Vector<String> vAttachVMDK = new Vector<>();
	private static boolean createSnapshot = false;
	private static boolean _removeAllSnapshots = false;
	private static boolean _deleteSnapshotAfterBackup = true;
	private static String _snapshotName;
	private static boolean _removeSnapshotAfterError = true;
	protected static Vector<String> vOperations = new Vector<>();
	private static int _errorCommandExitCode = -1;
	private static boolean jkSnapshotCreated = false;
	private static ShutdownHookThread shutdownHookThread;
	private static boolean createNasWithReadOnly = false;

	private static synchronized void manageAccess(String[] args) throws UnsupportedEncodingException, InvalidLogin, Exception
	{
		// redirects each line written to System.out into the logger
		OutputStream out = new OutputStream() {
		StringBuffer sBuf = new StringBuffer();
		@Override
		public void write(int b) throws IOException {
		char c = (char)b;
		if (c == '\n' || c == '\r') { // detect o/s linefeed
		String log = sBuf.toString();
		if (log!=null&&log.length()>0){
			sbcLogger.infoL(log,"3980");
		}
		sBuf = new StringBuffer();
		}
		else
		sBuf.append(c);
		}
		};

		vmName = null;
		connect = null;
		log4j = new PrintStream(out,false,"CP850");
		sysout = System.out;
		syserr = System.err;
		System.setOut(log4j);
		VMAccess.printInvokeLine(args);
		VMAccess._args = args;

		Exception opFailedException = null;
		boolean showStepsForEnableCTFManually = false;

		try {

			parseType(args);

			VMAccess.setInternalFlags();

			if (!VMAccess._useVIJavaForInteraction){
				if (backup || restore){
					sbcLogger.info("Use old vsphere access");
					VMOldAccess.main(args);
					return;
				}
			}

			String password = hParameter.get("password");
			String username = hParameter.get("username");
			String url = hParameter.get("url");

			checkRequiredData(password, username);

			if (backup || operationAction){
				char action = 'b';
				password = decryptPassword(action,VMAccess.savesetValue, password);
				hParameter.put("password",password);
			}
			else if (restore){
				char action = 'r';
				password = decryptPassword(action,VMAccess.savesetValue, password);
				hParameter.put("password",password);
			}
			else if (VMAccess.createSingleSnapshot||VMAccess.removeSingleSnapshot||VMAccess.listSnapshots||VMAccess.testMode){
				char action = 'b';
				password = decryptPassword(action,VMAccess.savesetValue, password);
				hParameter.put("password",password);
			}

			boolean dataMoverIsMandantory = true;
			if (vOperations.contains("cbt0")||vOperations.contains("cbt1")||vOperations.contains("resetcbt")||vOperations.contains("softresetcbt")||vOperations.contains("createnasdatastore")||vOperations.contains("stop")||vOperations.contains("restart")||recoverMode!=null&&(recoverMode.equals("attach")||recoverMode.equals("detach"))){
				dataMoverIsMandantory = false;
			}
			if (dataMoverIsMandantory&&(backup || restore) && (_dataMover == null || _dataMover.length() == 0)){
				throw new VMException("Parameter 'datamover' (-a dm=<datamover>) is required for action backup,restore VM");
			}
			VMAccess.vmConfig = new VMConfig(hParameter,_excludeVMDKs,createSnapshotName());

			String moref = hParameter.get("moref");
			if (moref!=null){
				String vmName = vmConfig.getVmName();
				sbcLogger.info("Retrieve VM name '"+vmName+"'  with VM moref="+moref);
				hParameter.put("vm",vmName);
			}
			if (VMAccess.connect == null){
				String msg = String.format(LocalStrings.getString("1904"),"a","Authentification to vmServer");
				sbcLogger.errorL(msg,"1904");
				if (executeFromShell){
					terminateProcess(2);
				}
			}
			else {
				if (vOperations.size()>0){
					if (backup){
						if (vOperations.size()==2){
							vOperations.add(1, "backupvm");
						}
						else if (vOperations.size()==1&&vOperations.get(0).startsWith("node")){
							vOperations.clear();
							vOperations.add("create");
							vOperations.add("backupvm");
						}
						else if (vOperations.size()==1&&vOperations.get(0).startsWith("nocr")){
							vOperations.clear();
							vOperations.add("backupvm");
						}
						else if (vOperations.size()==1&&vOperations.get(0).startsWith("dele")){
							vOperations.clear();
							vOperations.add("create");
							vOperations.add("backupvm");
							vOperations.add("dele");
						}
						else if (vOperations.size()==1&&vOperations.get(0).startsWith("alld")){
							vOperations.add("create");
							vOperations.add("backupvm");
							vOperations.add("alld");
						}
						else if (vOperations.size()==1&&(vOperations.get(0).startsWith("nobe")||vOperations.get(0).startsWith("bevo"))){
							vOperations.add(0,"nobe");
						}

					}
					executeOperations(vOperations);
				}
				else if (VMAccess.createSingleSnapshot&&!VMAccess.backup){
					String[] params = createSnapShotParameter2(null,null);
					printArgs(params);
					VMAccess.createSnapshot();
					VMAccess._deleteTmpFolder = false;
				}
				else if ((VMAccess.removeSingleSnapshot||VMAccess._removeAllSnapshots) && !VMAccess.backup){
					sbcLogger.infoL(LocalStrings.getString("3906"),"3906");
					String snapshot = hParameter.get("snapshot");
					if (snapshot.contains(":")){
						snapshot = snapshot.substring(snapshot.indexOf(":")+1,snapshot.length());
					}
					else {
						snapshot = null;
					}
					String[] params = removeSnapShotParameterVI(snapshot);
					printArgs(params);
					vmSnapshotNew = new VMSnapshotNew(params,hParameter);
					jkSnapshotCreated = false;
					vmSnapshotNew.removeSnapshot(VMAccess._removeAllSnapshots, false);
					VMAccess._deleteTmpFolder = false;
				}
				else if (VMAccess.listSnapshots){
					vmSnapshotNew = new VMSnapshotNew(hParameter);
					vmSnapshotNew.listSnapshot();
				}
				else if (VMAccess.backup){
					backupVM();
				}
				else if (VMAccess.restore){
					restoreVM();
				}
				else if (VMAccess.listvm){
					printArgs(createParameterForListVM2());
					_printInventory = new PrintInventory(createParameterForListVM2());
					String listMode = hParameter.get("listmode");
					if (sGUIBuffer!=null){
						sGUIBuffer.append(_printInventory.printVMData(listMode,executeFromShell));
					}
					else {
						_printInventory.printVMData(listMode,executeFromShell);
					}
					VMController.closeAllServerConnections();
					if (executeFromShell){
						terminateProcess(0);
					}
				}
				else if (VMAccess.shutdownServer){
					ServiceInstance si = new ServiceInstance(new URL(url), username, password, true);
					new InventoryNavigator(si.getRootFolder());
					HostSystem host = (HostSystem) new InventoryNavigator(si.getRootFolder()).searchManagedEntities("HostSystem")[0];
					VirtualMachine[] vms = host.getVms();
					for (VirtualMachine vm : vms){
						VirtualMachineRuntimeInfo vmrtinfo = vm.getRuntime();
						VirtualMachinePowerState vmps = vmrtinfo.getPowerState();
						if (vmps!=null&&isVMRunning(vmps)){
							vm.shutdownGuest();
						}
					}
					Task task = host.shutdownHost_Task(true);
					task.waitForMe();
					si.getServerConnection().logout();
					if (executeFromShell){
						terminateProcess(0);
					}
				}
				else if (VMAccess.testMode){
					testNewVMFuntion();
				}

			}
			if (VMAccess._deleteTmpFolder || VMAccess._logLevel < 2){
				if (file != null){
					sbcLogger.infoL(String.format(LocalStrings.getString("3908"),file.getAbsolutePath()),"3908");
					try {
						deleteDirectory(file);
					} catch (Exception e) {
						sbcLogger.warnL(String.format(LocalStrings.getString("1901"),e.getMessage()), "1901");
						if (executeFromShell){
							VMController.closeAllServerConnections();
							terminateProcess(1);
						}
					}
				}

			}
		}catch (Exception e){
			opFailedException = e;
			if ((e instanceof InvalidLogin)&&(executeFromShell==false)){
				throw new InvalidLogin();
			}
			if ((e instanceof SystemError)&&(executeFromShell==false)){
				throw new InvalidLogin();
			}
			if ((e instanceof InvalidArgument)){
				String msg = String.format("VM Exception: [%s] caused by invalid property=%s",e.toString(),((InvalidArgument)e).getInvalidProperty());
				sbcLogger.error(msg);
			}
			else if ((e instanceof InvalidLogin)||(e instanceof SystemError)){
				sbcLogger.errorL(String.format(LocalStrings.getString("1901"),"Invalid Login"), "1901");
			}
			else if ((e instanceof InvalidDeviceSpec)){
				String property = ((InvalidDeviceSpec)e).getProperty();
				String msg = "Exception=InvalidDeviceSpec";
				if (property!=null){
					msg += ",property=" + property;
				}
				sbcLogger.errorL(String.format(LocalStrings.getString("1901"),msg), "1901");
			}
			else if ((e instanceof FileFault)){
				FileFault e2 = (FileFault)e;
				if (e2 instanceof NoDiskSpace){
					String msg = "Insufficient disk space at datastore '"+((NoDiskSpace)e2).getDatastore()+"' (Exception=NoDiskSpace)";
					sbcLogger.error(msg);
				}
				else {
					String msg = "Exception=FileFault,dynamictype="+e2.getDynamicType();
					showStepsForEnableCTFManually = true;
					sbcLogger.errorL(String.format(LocalStrings.getString("1901"),msg), "1901");
				}
			}
			else if (e instanceof GenericVmConfigFault){
				GenericVmConfigFault e2 = (GenericVmConfigFault)e;
				LocalizableMessage[] errors = e2.getFaultMessage();
				sbcLogger.error("VM Exception: [GenericVmConfigFault].");
				for (LocalizableMessage error : errors){
					sbcLogger.error("> "+error.getMessage());
				}
			}
			else if (e instanceof DuplicateName){
				DuplicateName e2 = (DuplicateName)e;
				LocalizableMessage[] errors = e2.getFaultMessage();
				sbcLogger.error("VM Exception: [DuplicateName].");
				for (LocalizableMessage error : errors){
					sbcLogger.error("> "+error.getMessage());
				}
			}
			else if (e instanceof PlatformConfigFault){
				PlatformConfigFault e2 = (PlatformConfigFault)e;
				LocalizableMessage[] errors = e2.getFaultMessage();
				sbcLogger.error("VM Exception: [PlatformConfigFault].");
				for (LocalizableMessage error : errors){
					sbcLogger.error("> "+error.getMessage());
				}
			}
			else if (e instanceof TooManySnapshotLevels){
				sbcLogger.error("Create snapshot failed, number of levels in the snapshot tree exceeds the supported maximum.");
			}
			else if (e instanceof SnapshotIncompatibleDeviceInVm){
				SnapshotIncompatibleDeviceInVm sidiv = (SnapshotIncompatibleDeviceInVm)e;
				String error = sidiv.getFault().getLocalizedMessage();
				error = error.substring(error.indexOf("'"),error.indexOf("'",2));
				sbcLogger.error("Create snapshot failed, SCSI controller found, which is engaged in bus-sharing");
			}
			else if (e instanceof RemoteException){
					String msg = e.getMessage();
					if (msg!=null){
						if (msg.contains("java.net.ConnectException:")||msg.contains("javax.net.ssl.SSLException")){
							sbcLogger.error("Connection to vSphere server failed, vSphere service is not running");
						}
						else if (msg.contains("java.net.UnknownHostException:")) {
							sbcLogger.error("Connection to vSphere server failed, server is unknown");
						}
						else {
							sbcLogger.error(msg);
						}
					}
					else {
						e.printStackTrace();
					}
			}
			else if (e instanceof VMException){
				VMException vme = (VMException)e;
				if (vme.getExitCode()!=null){
					_errorCommandExitCode = vme.getExitCode();
				}
				if (vme.getMessage()!=null && vme.getMessage().startsWith("Calculate VMDK change blocks of VM failed")){
					sbcLogger.info(e.getMessage());
					sbcLogger.error("At least one snapshot exists before CBT was enabled, which is not possible");
				}
				else {
					if (vme.getMessage()!=null){
						sbcLogger.errorL(String.format(LocalStrings.getString("1901"),vme.getMessage()), "1901");
						if (vme.getMessage().toLowerCase().contains("nullpointerexception")){
							e.printStackTrace();
						}
					}
					else {
						sbcLogger.errorL(String.format(LocalStrings.getString("1901"),"VM Operation failed"), "1901");
					}
				}
				_removeSnapshotAfterError = vme.isRemoveSnapshot();
			}
			else {
				_errorMessage = e.getMessage();
				if (_errorMessage==null||_errorMessage.length()==0){
					_errorMessage = e.getClass().getSimpleName();
				}
				if (_errorMessage!=null){
					sbcLogger.errorL(String.format(LocalStrings.getString("1901"),_errorMessage), "1901");
				}
				e.printStackTrace();
			}
			vmError = true;
		}
		finally  {
			if (vmConfig != null){
				vmConfig.logOut();
			}
			VMController.closeAllServerConnections();
			if (createSnapshotForBackup && _deleteSnapshotAfterBackup && _removeSnapshotAfterError  && vOperations.size()==0){
				removesnapshot(_snapshotName);
			}
		}

		if (vmError){
			sbcLogger.error("Operation failed");
			if (!executeFromShell){
				sbcLogger.errorL(String.format(LocalStrings.getString("1901"),opFailedException.getMessage()), "1901");
				throw opFailedException;
			}
			else {
				if (_errorCommandExitCode!=-1){
					terminateProcess(_errorCommandExitCode);
				}
				else {
					terminateProcess(2);
				}
			}
		}
		else if (_warningLogFlagSet){
			String msg = LocalStrings.getString("2032");
			sbcLogger.infoL(msg,"2032");
			if (executeFromShell){
				VMController.closeAllServerConnections();
				terminateProcess(1);
			}
		}
		else {
			String msg = LocalStrings.getString("3007");
			sbcLogger.infoL(msg,"3007");
			if (executeFromShell){
				VMController.closeAllServerConnections();
				terminateProcess(0);
			}
		}
		if (showStepsForEnableCTFManually){
			VMAccess.logStepsForEnableCRFManually();
		}
		System.setOut(sysout);
	}

	private static void initializeSignalHandler(){
		sbcLogger.info("Initialize shutdown hook thread");
		shutdownHookThread = new ShutdownHookThread();
		Runtime.getRuntime().addShutdownHook(shutdownHookThread);
		sbcLogger.info("Initialize shutdown hook thread completed successfully");
	}

	private static void logStepsForEnableCRFManually(){
		VMAccess.sbcLogger.info("Calculate change blocks failed");
		VMAccess.sbcLogger.info("Try to enable CBT manually");
		VMAccess.sbcLogger.info("Steps for reset CBT");
		VMAccess.sbcLogger.info("1.) Power off the VM");
		VMAccess.sbcLogger.info("2.) Disable CBT of VM (GUI taskdialog (task of VM) offers CBT on/off switch)");
		VMAccess.sbcLogger.info("3.) Check if any -CTK.VMDK files exists at datastore source folder");
		VMAccess.sbcLogger.info("4.) Enable CBT");
		VMAccess.sbcLogger.info("5.) Power on the VM");
		VMAccess.sbcLogger.info("6.) Power off the VM again.  This step is needed to update the CTK table.");
		VMAccess.sbcLogger.info("7.) Power on the VM");
		VMAccess.sbcLogger.info("8.) Rerun backup");
	}

	private static void checkRequiredData(String password, String username) throws VMException{
		StringBuffer sb = new StringBuffer();
		if ((password==null||password.isEmpty())&&(username==null||username.isEmpty())){
			sb.append("user and password not set");
		}
		else {
			if (password==null||password.isEmpty()){
				sb.append("password not set");
			} else if (username==null||username.isEmpty()){
				sb.append("user not set");
			}
		}
		if (!sb.toString().isEmpty()){
			sb.insert(0, "Connect to serviceinstance failed: ");
			throw new VMException(sb.toString());
		}
	}

	private static void executeOperations(Vector<String> vOperations) throws Exception{
		Iterator<String> it = vOperations.iterator();
		while (it.hasNext()){
			String op = it.next();
			if (op.startsWith("crea")){
				createSnapshot();
			}
			else if (op.startsWith("dele")){
				sbcLogger.infoL(LocalStrings.getString("3906"), "3906");
				vmSnapshotNew = new VMSnapshotNew(hParameter);
				vmSnapshotNew.removeSnapshot(false,false);
			}
			else if (op.startsWith("alld")){
				sbcLogger.infoL(LocalStrings.getString("3906"), "3906");
				vmSnapshotNew = new VMSnapshotNew(hParameter);
				vmSnapshotNew.removeSnapshot(true,false);
			}
			else if (op.startsWith("node")||op.contains("nobe")||op.contains("bevo")){
				// flags only, nothing to execute
			}
			else if (op.contains("cbtf")){
				createCBTFilesWithMap_OLD(savesetValue);
			}
			else if (op.contains("cidf")){
				VMAccess.initTemporaryDirectory(true);
				createChangeIDConfigFile();
			}
			else if (op.equalsIgnoreCase("backupvm")){
				backupVMAsAction();
			}
			else if (op.contains("cbt0")){
				setChangeBlockTrackingMode(false);
			}
			else if (op.contains("cbt1")){
				setChangeBlockTrackingMode(true);
			}
			else if (op.contains("softresetcbt")){
				softResetCBT();
			}
			else if (op.contains("resetcbt")){
				resetCBT();
			}
			else if (op.contains("add_nfs_store")){
				vmConfig.createNasDatastore(createNasWithReadOnly);
			}
			else if (op.contains("remove_nfs_store")){
				vmConfig.removeNasDatastore();
			}
			else if (op.contains("attach")){
				sbcLogger.info("Recover mode: attach VMDK");
				attachVMDKToVM(vAttachVMDK);
			}
			else if (op.contains("detach")){
				sbcLogger.info("Recover mode: detach VMDK");
				detachVMDKToVM(vAttachVMDK);
			}
			else if (op.contains("stop")){
				sbcLogger.info("Recover mode: stop vSphere server");
				vmConfig.stopVM();
			}
			else if (op.contains("restart")){
				sbcLogger.info("Recover mode: restart vSphere server");
				vmConfig.restartVM();
			}
			else if (op.contains("relocate")){
				sbcLogger.info("Recover mode: relocate VM to different datastore");
				vmConfig.relocateVM(relocateToDatastore);
			}
		}
	}
	private static void resetCBT() throws Exception
	{
		// disable CBT, create a snapshot, revert to it and remove it, then enable CBT again
		String vm = VMAccess.hParameter.get("vm");
		sbcLogger.info("Reset CBT of VM '"+vm+"'");
		if (vmConfig.isVMRunning()){
			throw new VMException("VM is still running, must be powered off to reset CBT");
		}
		setChangeBlockTrackingMode(false);
		createSnapshot();
		vmConfig.revertSnapshot();
		removesnapshot();
		setChangeBlockTrackingMode(true);
		sbcLogger.info("Reset CBT of VM completed successfully");
	}

	private static void softResetCBT() throws Exception
	{
		String vm = VMAccess.hParameter.get("vm");
		sbcLogger.info("Softreset CBT of VM '"+vm+"'");
		setChangeBlockTrackingMode(false);
		createSnapshot();
		removesnapshot();
		setChangeBlockTrackingMode(true);
		sbcLogger.info("Softreset CBT of VM completed successfully");
	}

}
