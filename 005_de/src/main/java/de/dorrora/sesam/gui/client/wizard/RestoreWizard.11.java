package de.dorrora.sesam.gui.client.wizard;

import com.vmware.vim25.InvalidLogin;
import com.vmware.vim25.SystemError;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.PasswordController;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.wizard.listener.RWItemListener;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.VMwithOS;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TextAreaDialog;
import java.awt.print.Printable;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;


public class RestoreWizard implements Printable {

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	private final Map<String, Vector<Vector<String>>> mVMDKChildData = new HashMap<String, Vector<Vector<String>>>();

	private boolean attachVMExecuted = false;
	private boolean mountVMExecuted = false;

	RestoreResult restoreResult;

	RWItemListener lSymItem;

	// This is not DB field, but variable for VM parameters
	private Map<String, String> vmParameter = null;
	private Vector<String> vDataStores = null;

	// Update all VM Infos

	private void updateVMPanelData(String vm, String datacenter, String vcenter, String server, String user, String password) {
		setEnabledStartAndStoreButton(true);

		String[] ret = null;
		if (vcenter == null || vcenter.length() == 0) {
			vcenter = server;
		}

		ret = updateVCPanelData(vcenter, user, password);
		if (ret != null && ret.length >= 2) {
			user = ret[1];
			password = ret[2];

			try {
				Vector<String> vDataCenter = this.getVSDataAccess().getDatacenters("https://" + vcenter + "/sdk", user, password);

				if (vDataCenter != null && vDataCenter.size() > 0) {
					// A null datacenter, or one the vCenter does not list, falls back to the first
					// one it reports.
					if (datacenter == null || !vDataCenter.contains(datacenter)) {
						datacenter = vDataCenter.get(0);
					}
				}

				DefaultComboBoxModel modelDataCenter = new DefaultComboBoxModel(vDataCenter);
				getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter().setModel(modelDataCenter);

				String url = "https://" + vcenter + "/sdk";

				// With no server given, the ESX list is filled from the vCenter and its selected
				// entry becomes the host for the datastore query.
				if (server == null || server.length() == 0) {
					if (datacenter == null || datacenter.length() == 0) {
						datacenter = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter().getSelectedItem();
					}
					fillEsxModel(vcenter, datacenter);
					server = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().getSelectedItem();
				} else {
					fillEsxModel(server, datacenter);
				}

				vDataStores = this.getVSDataAccess().getDatastores(url, user, password, server);
				String dataStoresToCheck = (String) this.getVmParameter().get("datastore");
				StringBuffer sbDS = new StringBuffer();
				// The "datastore" parameter is ";"-separated. For "ds1;ds2;ds3" where ds2 and ds3
				// are not found, the message lists "ds2,ds3". The combo is still filled and the
				// parameter still selected.
				if (dataStoresToCheck != null && dataStoresToCheck.length() > 0) {
					StringTokenizer st = new StringTokenizer(dataStoresToCheck, ";");
					while (st.hasMoreTokens()) {
						String dsElem = st.nextToken();
						if (!vDataStores.contains(dsElem)) {
							sbDS.append(dsElem + ",");
						}
					}
				}

				if (sbDS.length() > 0) {
					// Drops the trailing comma left by the loop.
					sbDS.deleteCharAt(sbDS.length() - 1);
					String notFoundDataStores = sbDS.toString();
					String message = String.format(RWStrings.getString("RestoreWizard.MESSAGE_DATASTORE_NOT_EXIST_P1"), notFoundDataStores);
					String title = RWStrings.getString("RestoreWizard.TITLE_VCENTER_ACCESS");
					JXOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
				}
				DefaultComboBoxModel modelDataStore = new DefaultComboBoxModel(vDataStores);
				getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore().setModel(modelDataStore);

				String datastore = this.getVmParameter().get("datastore");
				getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore().setSelectedItem(datastore);

				if (vm != null && vm.length() > 0) {
					getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldTargetVM().setText(vm);
				}
			} catch (RemoteException e) {
				sesamLogger.error(e.getMessage());
			}
		}
	}

	public void setEnabledStartAndStoreButton(boolean b) {
		this.getRestoreWizardDialog().getStartButton().setEnabled(b);
		this.getRestoreWizardDialog().getStoreButton().setEnabled(b);
	}

	private String[] updateVCPanelData(String vcenter, String user, String password) {
		if (vcenter == null) {
			return null;
		}

		Client client = null;
		Client[] clients = this.getDataAccess().getClientsByName(vcenter);

		if (clients != null && clients.length > 0) {
			client = clients[0];
		}

		String[] ret = connectToVM(vcenter, client, null, null, null, true);

		if (ret != null && ret.length >= 3) {
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldUserVC().setText(ret[1]);
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldPasswordVC().setText(ret[2]);
		} else {
			sesamLogger.error("failed to connect to vcenter host " + vcenter);
		}

		return ret;
	}

	/**
	 * With a vCenter selected, host systems come from the vCenter using the user and password text
	 * fields, so these must be filled first. Otherwise every client with OS "ESX-Server" is
	 * listed. Returns without change when there is no vSphere data access.
	 */
	public void fillEsxModel(String server, String datacenter) throws RemoteException {
		boolean useVCenterServer = false;
		String vCenter = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().getSelectedItem();
		if (vCenter != null && vCenter.length() > 0) {
			useVCenterServer = true;
		}

		if (this.getVSDataAccess() == null) {
			return;
		}

		Vector<String> vHostSystems = new Vector<String>();

		if (useVCenterServer) {
			String url = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().getSelectedItem();
			if (url == null || url.length() == 0) {
				url = server;
			}

			url = "https://" + url + "/sdk";

			String user = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldUserVC().getText();
			String password = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldPasswordVC().getText();

			vHostSystems = this.getVSDataAccess().getHostSystems(url, user, password, datacenter);
		} else {
			// insert all ESX systems

			Client[] clients = getDataAccess().getClientsByOS("ESX-Server");
			for (Client client : clients) {
				vHostSystems.add(client.getName());
			}
		}

		DefaultComboBoxModel modelHostSystem = new DefaultComboBoxModel(vHostSystems);
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().setModel(modelHostSystem);
		// Selects the requested server if the new model contains it.
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().setSelectedItem(server);
	}

	/**
	 * Without a vCenter, the server is its own SDK host, and credentials come from its client
	 * record or a prompt. A cancel leaves the datastore combo unchanged. With a vCenter, the
	 * text-field credentials are used.
	 */
	public void fillDatastoreModel(String server) throws RemoteException {
		if (this.getVSDataAccess() == null || server == null) {
			return;
		}

		String vCenter = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().getSelectedItem();

		String user = null, password = null;

		if (vCenter == null || vCenter.length() == 0) {
			vCenter = server;
			Client[] clients = getDataAccess().getClientsByName(server);

			String[] ret = connectToVM(server, (clients != null && clients.length > 0 ? clients[0] : null), null, null, null, true);
			if (ret == null) {
				return;
			}

			user = ret[1];
			password = ret[2];
		}

		String url = "https://" + vCenter + "/sdk";

		if (user == null) {
			user = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldUserVC().getText();
			password = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldPasswordVC().getText();
		}

		Vector vDatastore = this.getVSDataAccess().getDatastores(url, user, password, server);
		DefaultComboBoxModel modelDatastore = new DefaultComboBoxModel(vDatastore);
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore().setModel(modelDatastore);
	}

	public void refreshVCConnectionData() {
		String vcenter = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().getSelectedItem();
		String user = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldUserVC().getText();
		String password = String.valueOf(getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldPasswordVC().getPassword());

		// Uses the typed credentials with no client record, so nothing is created in the database.
		// connectToVM returns either null or three elements.
		String[] ret = connectToVM(vcenter, null, null, user, password, false);
		if (ret != null && ret.length == 3) {
			JXOptionPane.showMessageDialog(null, LocalStrings.getString("PanelBrowser_Message_vsphere_authentification_successful"),
					LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	private String _vCenterPassword = null;
	private Vector<String> vmdkMountedDrives;

	// 0 is the sdk url
	// 1 is user
	// 2 is password
	// return null if error

	private String[] connectToVM(String name, Client client, String viCenterName, String user, String password, boolean createClientIfNotExist) {
		boolean changePassword = false;
		boolean createClient = false;

		// Without vCenter backups the target is an ESX server. A missing user then falls back to
		// "root" with the password last cached from a vCenter client record.
		boolean esxServer = !isUseVcenterForBackup();

		if (client != null) {
			if (user == null || user.length() == 0) {
				user = client.getUserName();
				password = getDecryptedPassword(client.getPassword());
				// Caches the stored vCenter password so a later ESX-mode login without a user can
				// try it with "root".
				if (!esxServer && (password != null && password.length() > 0)) {
					_vCenterPassword = password;
				}
			}
		} else {
			if (createClientIfNotExist) {
				createClient = true;
			}
		}

		if (esxServer) {
			if (user == null || user.length() == 0) {
				sesamLogger.info("try to autorise at '" + name + "' with user 'root' and password from vCenter");
				user = "root";
				password = _vCenterPassword;
			}
		}

		while (true) {
			String title = null;
			if (viCenterName == null) {
				title = LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification");
			} else {
				title = LocalStrings.getString("PanelBrowser_Dialog_esx_authentification");
			}

			title += " (" + name + ")";

			// Prompts only when the user or the password is empty. After a rejected login the
			// password is blanked, so the next pass prompts again with the last user filled in.
			if (user == null || user.length() == 0 || password == null || password.length() == 0) {
				if (user == null || user.length() == 0) {
					user = "root";
				}

				Object[] o = JXOptionPane.showPasswordDialogWithUser(null, title, null, user, password);
				user = (String) o[0];
				password = String.valueOf((char[]) o[1]);
				// o[2] is the dialog option. Anything but OK returns null, and nothing is written
				// to the database.
				int option = (Integer) o[2];

				if (option != JOptionPane.OK_OPTION) {
					return null;
				}
				// Marks the credentials as entered by hand, so an existing client record is
				// updated with them once the login succeeds.
				changePassword = true;
			}

			try {
				String url = "https://" + name + "/sdk";
				String vm = getVmParameter().get("vm");
				if (vm != null) {
					this.getVSDataAccess().loginVSphere(url, user, password);
				} else {
					this.getVSDataAccess().loginVSphere(url, user, password);
				}
			} catch (Exception e) {
				// Only these two exception types retry. Access-denied and version errors also
				// disable Start and Store, while other errors are just shown and logged.
				if (e instanceof InvalidLogin || e instanceof SystemError) {
					JXOptionPane.showMessageDialog(null, LocalStrings.getString("PanelBrowser.Message_Authorisation_failed"), title,
							JOptionPane.ERROR_MESSAGE);
					password = "";
					changePassword = true;
					continue;
				} else if (e.getMessage().contains("java.security.AccessControlException: access denied")) {
					String message = String.format(LocalStrings.getString("PanelBrowser.Message_No_Permission_to_connect_P2"), name, e.getMessage());
					JXOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
					setEnabledStartAndStoreButton(false);
					return null;
				} else if ((e instanceof VMException) && e.getMessage().startsWith("Version incompatible")) {
					VMException vmException = (VMException) e;
					String message = null;
					if (vmException.isvCenter()) {
						message = String.format(RWStrings
								.getString("RestoreWizard.MESSAGE_VCENTER_VERSION_INCOMPATIBLE_P2"), viCenterName != null
								&& viCenterName.length() != 0 ? viCenterName : name, vmException.getApiVersion());
					} else {
						message = String.format(RWStrings
								.getString("RestoreWizard.MESSAGE_ESXSERVER_VERSION_INCOMPATIBLE_P2"), name, vmException.getApiVersion());
					}

					JXOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
					setEnabledStartAndStoreButton(false);
					return null;
				} else {
					JXOptionPane.showMessageDialog(null, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
					sesamLogger.error(e.getMessage());
					return null;
				}
			}

			// Runs only after a successful login, so a new client record never stores credentials
			// that were just rejected.
			if (createClient) {
				// collect a new ID for the new client

				String location = "0";
				// The location stays "0" unless a vCenter name is given and a client with that
				// name exists.
				if (viCenterName != null) {
					// has to find vCenter's location ID
					Client[] vCenterServer = this.getDataAccess().getClientsByName(viCenterName);
					if (vCenterServer.length > 0) {
						location = vCenterServer[0].getLocation();
					}
				}
				client = new Client();
				client.setName(name);
				client.setClientId(getNewClientId());
				client.setUserName(user);
				client.setPassword(getEncryptedPassword(password));

				client.setOs("ESX-Server");
				client.setComment("Client created only for save ESX Server user and password");
				client.setNetProt("TCPIP");

				client.setPermit("n");
				client.setLocation(location);

				// With no vCenter name, the host being logged in to is itself the vCenter.
				if (viCenterName == null) {
					client.setVmServerType("vCenter");
				}

				// write a new client
				this.getDataAccess().insertClient(client);
			} else if (changePassword && client != null) {
				client.setUserName(user);
				client.setPassword(getEncryptedPassword(password));

				// write client
				this.getDataAccess().updateClient(client);
			}

			if (viCenterName == null) {
				sesamLogger.info("authorisation to vCenter '" + name + "' successfully completed");
			} else {
				sesamLogger.info("authorisation to esx server '" + name + "' successfully completed");
			}

			return new String[] { "https://" + name + "/sdk", user, password };
		}
	}

	/**
	 * Counts result rows of the first task's saveset. With none, it falls back to counting
	 * "*.vmdk" items.
	 */
	private int getVMDKCountOfVM() {
		String vmMode = "VSPHERE_CONFIG:";
		int retVal = 0;

		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();

		if (tm.getRowCount() == 0) {
			return 0;
		}

		String saveset = tm.getValueAt(0, 17).toString();
		Result[] results = this.getDataAccess().getResultsBySessionId(saveset);

		if (results != null && results.length > 0) {
			retVal = results.length;
		} else {
			// in this case has to make a split of item query
			ExeDataAccess access = new ExeDataAccess(getDbConnection());
			String sync = "S";
			Boolean searchFlag = true;
			String searchPattern = "*.vmdk";

			String vmdkInfo = access.executeSMLisItems(sync, searchFlag, null, null, saveset, searchPattern, null);
			sesamLogger.info(vmdkInfo);
			// Counts names by splitting on ".vmdk". For "a.vmdk\nb.vmdk\n" the split gives three
			// pieces, so the count is 2.
			String[] disks = vmdkInfo.split("\\.vmdk");
			retVal = disks.length - 1;
		}

		return retVal;
	}

	/**
	 * For length 3 the path is "VMDK0,VMDK1,VMDK2". For length 0 it is empty.
	 */
	private void initialiseSourceAndTargetRelocationPath(int length) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < length; i++) {
			sb.append("VMDK" + i);
			if (i < length - 1) {
				sb.append(",");
			}
		}

		String path = sb.toString();
		this.setTargetPath(path);

		getRestoreWizardDialog().getRWComponents().getTargetRestorePath().setText(path);
	}

	/**
	 *
	 * @param password
	 *            the password that has to encrypt
	 * @return encrypted password
	 */

	private String getEncryptedPassword(String password) {
		PasswordController passwordController = PasswordController.getInstance();
		// The password is trimmed before encryption, so leading and trailing blanks are not
		// stored. It must not be null.
		String data = passwordController.encryptPW(password.trim());
		return data;
	}

	/**
	 *
	 * @param password
	 *            encrypted
	 * @return decrypted passsword
	 */

	private String getDecryptedPassword(String password) {
		PasswordController passwordController = PasswordController.getInstance();
		String data = passwordController.decryptPW(password);
		return data;
	}

	/**
	 * Generate a new ID for client. The ID is max of all IDs plus 1.
	 */

	private String getNewClientId() {
		// For a maximum id "41" the new id is "42". A non-numeric maximum makes parseInt throw
		// NumberFormatException.
		String cId = getDataAccess().getMaxClientIdFromClients();
		int max = Integer.parseInt(cId);
		max++;
		cId = String.valueOf(max);
		return cId;
	}

	public Map<String, String> getVmParameter() {
		// Created lazily, so callers never get null.
		if (vmParameter == null) {
			vmParameter = new HashMap<String, String>();
		}
		return vmParameter;
	}

	/**
	 * @param vmParameter
	 *            the vmParameter to set
	 */
	public void setVmParameter(Map<String, String> vmParameter) {
		this.vmParameter = vmParameter;
	}

	public void fillAllVMData(String vCenter) {
		// The item listener is removed while the combos are refilled, so setModel and
		// setSelectedItem do not fire it. It is added back afterwards.
		addVSphereItemListener(false);

		if (vCenter != null && vCenter.length() != 0) {
			this.updateVMPanelData("", "", vCenter, "", "", "");
		} else {
			String server = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().getSelectedItem();
			this.updateVMPanelData("", "", "", server, "", "");
		}

		addVSphereItemListener(true);
	}

	public RWComponents getRWComponents() {
		return getRestoreWizardDialog().getRWComponents();
	}

	private void addVSphereItemListener(boolean b) {
		if (b) {
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().addItemListener(lSymItem);
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter().addItemListener(lSymItem);
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().addItemListener(lSymItem);
		} else {
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().removeItemListener(lSymItem);
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter().removeItemListener(lSymItem);
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().removeItemListener(lSymItem);
		}
	}

	public boolean isFullRestore() {
		boolean fullRestore = false;

		String restoreType = retrieveRestoreType();
		// True only when the restore type begins with 'f'.
		fullRestore = (restoreType != null) && (restoreType.charAt(0) == 'f');

		return fullRestore;
	}

	public String[] getDataStores() {
		// Empty until updateVMPanelData has loaded datastores. The returned array is a new copy.
		String[] retVal = new String[0];

		if (vDataStores != null) {
			retVal = vDataStores.toArray(new String[vDataStores.size()]);
		}

		return retVal;
	}

	public String getSelectedDatastore() {
		return (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore().getSelectedItem();
	}

	public Map<String, Vector<Vector<String>>> getVMDKChildData() {
		return mVMDKChildData;
	}

	boolean attach = false;

	/**
	 * Detach runs only after an attach in this wizard, and umount only after a mount. Otherwise it
	 * returns at once with the waiting cursor ended.
	 */
	public void executeVMDKInterfaceCommand(String action, boolean showRetvalOfCommand) {
		StringBuffer sb = new StringBuffer();
		sb.append("Run command '");
		sb.append(action);
		sb.append("'");

		SesamLogger.getInstance().info(sb.toString());

		beginWaitingCursor();

		if (action.equals("detach")) {
			if (!isAttachVMExecuted()) {
				endWaitingCursor();
				return;
			}
		}

		if (action.equals("umount")) {
			if (!isMountVMExecuted()) {
				endWaitingCursor();
				return;
			}
		}

		ExeDataAccess access = new ExeDataAccess(getDbConnection());
		String sync = "S";
		String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17);

		ExeInfo info = null;
		String restoreId = null;
		// A restore id is passed only when the current result has a non-empty one.
		if (restoreResult != null && restoreResult.getRestoreId().length() > 0) {
			restoreId = restoreResult.getRestoreId();
		}

		if (action.equals("attach") || action.equals("detach")) {
			String client = (String) getRWComponents().getRawVMDKPanel().getCbClients().getSelectedItem();
			String vm = ((VMwithOS) getRWComponents().getRawVMDKPanel().getCbVMNames().getSelectedItem()).getVm();
			String nfsInterface = (String) getRWComponents().getRawVMDKPanel().getCbNfsInterface().getSelectedItem();
			String vCenter = getVmParameter().get("vcenter");
			String datacenter = getVmParameter().get("datacenter");
			// The VM is addressed as "vcenter:datacenter/vm", for example "vc1:DC1/web01".
			String parameterV = vCenter + ":" + datacenter + "/" + vm;

			info = access.executeSMVMDKInterface(sync, action, client, saveset, nfsInterface, parameterV, null, restoreId);

			if (action.equals("attach")) {
				attachVMExecuted = true;
				updateRestoreResultState(info.getExitCode(), true);
			} else if (action.equals("detach")) {
				attachVMExecuted = false;
			}
		} else if (action.equals("mount")) {
			// The flag is set before the mount command runs.
			mountVMExecuted = true;
			info = access.executeSMVMDKInterface(sync, action, null, saveset, null, null, null, restoreId);
			updateRestoreResultState(info.getExitCode(), true);

			// The drive list parsed from the mount output is what a later umount passes on.
			vmdkMountedDrives = createParameterRForUMountCommand(info.getOutputWithError());
			mountVMExecuted = true;
		} else if (action.equals("umount")) {
			// Cleared before the command runs, so a second umount is skipped.
			mountVMExecuted = false;

			String parameterR = vmdkMountedDrives.toString();
			info = access.executeSMVMDKInterface(sync, action, null, saveset, null, null, vmdkMountedDrives, restoreId);
		}

		String output = info.getRetVal();
		String errorRetVal = info.getErrorMessage();

		// Output and error text are logged together to the VM log file, and shown in a modal
		// dialog when requested.
		String message = new String(output + "\n\n" + errorRetVal);

		String header = "Action: " + action;

		String logFileName = getVMLogFileName();
		RWVMFileLogger.log(getDbConnection(), logFileName, header, message, action);

		if (showRetvalOfCommand) {
			SesamLogger.getInstance().info("Show output of command '" + action + "' at separate window");
			TextAreaDialog textAreaDialog = new TextAreaDialog(this.getRestoreWizardDialog());
			textAreaDialog.setModal(true);

			// retval
			textAreaDialog.append(message);

			if (action.equals("attach")) {
				String title = RWStrings.getString("RestoreWizard.Title_attach_to_VM");
				textAreaDialog.setTitle(title);
			}

			if (action.equals("detach")) {
				String title = RWStrings.getString("RestoreWizard.Title_detach_to_VM");
				textAreaDialog.setTitle(title);
			} else if (action.equals("mount")) {
				String title = RWStrings.getString("RestoreWizard.Title_mount_to_deviceserver");
				textAreaDialog.setTitle(title);
			} else if (action.equals("umount")) {
				String title = RWStrings.getString("RestoreWizard.Title_umount_from_deviceserver");
				textAreaDialog.setTitle(title);
			}

			textAreaDialog.setVisible(true);
		}

		endWaitingCursor();
	}

}
