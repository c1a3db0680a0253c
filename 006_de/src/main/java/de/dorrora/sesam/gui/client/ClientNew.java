/*
 * Dialog that creates one new backup client. It fills the platform, operating system, access mode,
 * data mover and virtualization combos from the connection's access layer. Item, key and caret
 * listeners keep those combos consistent and set the shared changed flag. On Create or OK it
 * validates the input, inserts a Clients record and starts a background state check. doOpenAction
 * fills everything while fireListeners is false, so SymItem ignores the programmatic selections.
 * lastInsertedClient remembers which typed client name was added to the data mover combo, so it
 * can be removed before the next one is added.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.dialogs.clients.AbstractClientDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.panel.IDataMessagePanelContainer;
import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.gui.common.SesamConstants;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.core.dto.ClientUpdateDto;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.dto.DatamoverForClientDto;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.NetProt;
import de.dorrora.sesam.model.type.ProxyType;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.model.type.UpdateMode;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Modal dialog built on the panels and combos inherited from AbstractClientDialog. This class
 * wires the listeners, fills the initial state, validates and performs the insert, and exposes
 * itself as an IDataMessagePanelContainer.
 */
public class ClientNew extends AbstractClientDialog implements IDataMessagePanelContainer {

	private static final long serialVersionUID = -3065813288718990246L;

	/**
	 * Location preselected at the end of fillDialog. When the constructor receives null it is the
	 * location with id 0, looked up through the connection.
	 */
	private final Locations			location;
	/**
	 * Client with id 0, read once in the constructor. fillDialog and fillDataMoverModel select it
	 * in the data mover combo after every refill, which makes it the default data mover.
	 */
	private final Clients			host;
	/**
	 * Name of the typed-client entry most recently added to the data mover combo by
	 * updateDataMoverCB, updateDataMoverCBWithoutSelect or fillDataMoverWithWNTOsCB. Each of them
	 * removes this entry, if the combo still holds it, before adding the current name.
	 */
	private String					lastInsertedClient;

	/**
	 * Set by typing, by caret movement in the name field, by several item handlers and by
	 * credential changes, and cleared after a successful insert. While it is false,
	 * Create_actionPerformed skips validation and insertion and reports success, so OK on an
	 * untouched dialog only closes it.
	 */
	private boolean					changed				= false;

	public ClientNew(final Window parent, Locations location, final LocalDBConns connection) {
		super(parent);
		assert connection != null;
		setConnection(connection);
		// Needs the connection assigned on the previous line; host is resolved here and never
		// refreshed afterwards.
		host = getConnection().getAccess().getClient(0L);
		if (location == null) {
			location = getConnection().getAccess().getLocation(0L);
		}
		// The second format argument is 0 in no-master mode and 1 otherwise, which picks a variant
		// of the localized title that also carries the server name.
		setTitle(I18n.get("ClientNew.Title_NewClient_in", location.getName(),
				ServerConnectionManager.isNoMasterMode() ? 0 : 1, getConnection().getServerName()));
		setName(I18n.get("ClientNew.Title", 0));
		this.location = location;
	}

	@Override
	protected void initialize() {
		setModal(true);
		// The 800x720 minimum passes through UIFactory.verifyDimension, and the preferred size is
		// set to the same value, so the dialog opens at that size.
		setMinimumSize(UIFactory.verifyDimension(new Dimension(800, 720)));
		setPreferredSize(getMinimumSize());
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(getTabbedPane(), BorderLayout.CENTER);
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
	}

	@Override
	protected void registerListener() {
		// Three listener objects are created, and each one dispatches by event source. The client
		// name field gets both the key listener and the caret listener, and the user account field
		// shares the key listener with the two password fields.
		super.registerListener();
		SymAction lSymAction = new SymAction();
		getOk().addActionListener(lSymAction);
		getCancel().addActionListener(lSymAction);
		getCreate().addActionListener(lSymAction);
		SymKey aSymKey = new SymKey();
		getTfClientName().addKeyListener(aSymKey);
		getCryptKey().addKeyListener(aSymKey);
		getRepeat().addKeyListener(aSymKey);
		getUserAccount().addKeyListener(aSymKey);
		SymItem lSymItem = new SymItem();
		getMainPanel().getCbVirtualizationServerType().addItemListener(lSymItem);
		getUserAndPasswordPanel().getDataMoverCB().addItemListener(lSymItem);
		getMainPanel().getVirtualizationServerCB().addItemListener(lSymItem);
		getMainPanel().getCbVirtualClient().addItemListener(lSymItem);
		getMainPanel().getCbWithSesamClient().addItemListener(lSymItem);
		getMainPanel().getCbPlatform().addItemListener(lSymItem);
		getMainPanel().getCbOperatingSystem().addItemListener(lSymItem);
		getMainPanel().getCbAccessMode().addItemListener(lSymItem);
		getMainPanel().getCbVirtualizationServer().addItemListener(lSymItem);
		// Caret movement counts as a change, so even clicking into the name field without editing
		// sets changed.
		SymCaret aSymCaret = new SymCaret();
		getTfClientName().addCaretListener(aSymCaret);
	}

	@Override
	protected void configureButtonPanel(final DefaultButtonPanel buttonPanel) {
		super.configureButtonPanel(buttonPanel);
		assert buttonPanel != null;
		// Only OK, Create and Cancel act in this dialog; Apply stays hidden although
		// Create_actionPerformed enables it.
		buttonPanel.getButtonApply().setVisible(false);
	}

	private JPasswordField getCryptKey() {
		return getUserAndPasswordPanel().getCryptKey();
	}

	private JPasswordField getRepeat() {
		return getUserAndPasswordPanel().getRepeat();
	}

	private JTextField getUserAccount() {
		return getUserAndPasswordPanel().getUserAccount();
	}

	private class SymCaret implements CaretListener {
		@Override
		public void caretUpdate(final CaretEvent event) {
			// Any caret update on the name field marks the dialog changed; other sources are
			// ignored.
			Object o = event.getSource();
			if (o == getTfClientName()) {
				changed = true;
			}
		}
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			// Sources are compared by identity with the three buttons of the button panel; other
			// sources do nothing.
			Object object = event.getSource();
			if (object == getOk()) {
				Ok_actionPerformed(event);
			} else if (object == getCancel()) {
				Cancel_actionPerformed(event);
			} else if (object == getCreate()) {
				Create_actionPerformed(event);
			}
		}
	}

	private void platform_itemStateChanged(final ItemEvent event) {
		// Combos report DESELECTED for the old item as well, and only the SELECTED half is
		// handled. fillOsComboBox resets the OS list, the access mode and the VM server types. The
		// data mover list and the credential fields then follow the OS now selected there.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			String selectedPlatform = (String) getMainPanel().getCbPlatform().getSelectedItem();
			fillOsComboBox(selectedPlatform);
			fillDataMover((OperSystems) getMainPanel().getCbOperatingSystem().getSelected());
			switchUserAndPasswordPanel((VmServerType) getMainPanel().getCbVirtualizationServerType().getSelected(),
					(OperSystems) getMainPanel().getCbOperatingSystem().getSelected());
			// Enablement is recomputed later on the event thread, after this handler and the
			// selections it made have been processed.
			SwingUtilities.invokeLater(() -> onUpdateAccessModeEnablement());
		}
	}

	private void os_itemStateChanged(final ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			// The OS comes from the event item, not from the combo's selection.
			OperSystems selectedOperSystem = getMainPanel().getCbOperatingSystem().getItem(event);
			// The access mode is settled first because fillDataMover and fillDataMoverModel read
			// the selected access mode. fillDataMoverModel uses it to decide whether an empty
			// entry is offered, and fillDataMoverWithWNTOsCB uses it to decide whether the typed
			// name is added.
			setDefaultAccessMode(event);
			fillDataMover(selectedOperSystem);
			fillVMServerTypeModel(selectedOperSystem);
			switchUserAndPasswordPanel((VmServerType) getMainPanel().getCbVirtualizationServerType().getSelected(),
					selectedOperSystem);
			SwingUtilities.invokeLater(() -> onUpdateAccessModeEnablement());
		}
	}

	private void setDefaultAccessMode(final ItemEvent event) {
		// The mode at entry is kept, so the access mode handler runs at the end only when this
		// method really changed the selection.
		AccessMode mode = (AccessMode) getMainPanel().getCbAccessMode().getSelected();

		// With a null event the current OS selection is used instead, so the method also works
		// without an item event.
		OperSystems os = event != null ? getMainPanel().getCbOperatingSystem().getItem(event)
				: (OperSystems) getMainPanel().getCbOperatingSystem().getSelected();

		// These four OS types are always given PROXY access. Example: an OS of type NETAPP selects
		// PROXY whatever the user default says.
		if (os != null && (os.getType() == OperatingSystemType.CITRIX_XENSERVER
				|| os.getType() == OperatingSystemType.ESX_SERVER || os.getType() == OperatingSystemType.NETAPP
				|| os.getType() == OperatingSystemType.NETWARE)) {
			getMainPanel().getCbAccessMode().setSelectedItem(AccessMode.PROXY);
		} else if (os != null && Strings.CS.equalsAny(os.getPlatform(), "NDMP", "HYPERVISOR")) {
			getMainPanel().getCbAccessMode().setSelectedItem(AccessMode.PROXY);
		} else {
			// The user's default wins; when it is null or empty the system-wide default is used.
			String defaultAccessMode = getConnection().getUserSettings().getDefaultAccessMode();
			if (StringUtils.isEmpty(defaultAccessMode)) {
				defaultAccessMode = getConnection().getSystemSettings().getDefaultAccessMode();
			}
			getMainPanel().getCbAccessMode().setSelectedItem(AccessMode.fromString(defaultAccessMode));
			// A checked virtual-client box replays its handler with a synthetic SELECTED event, so
			// whatever that handler sets is applied after the default rather than being
			// overwritten by it.
			if (getMainPanel().getCbVirtualClient().isSelected()) {
				cbVirtualClient_itemStateChanged(
						new ItemEvent(getMainPanel().getCbVirtualClient(), ItemEvent.ITEM_STATE_CHANGED, Boolean.TRUE, ItemEvent.SELECTED));
			}
		}

		if (mode != null && !mode.equals(getMainPanel().getCbAccessMode().getSelected())) {
			accessModeCB_itemStateChanged(event);
		}
	}

	@Override
	protected void fillDataMover(final OperSystems operSystem) {
		if (operSystem == null) {
			return;
		}
		OperatingSystemType osType = operSystem.getType();
		switch (osType) {
		case LINUX:
			// LINUX keeps an existing data mover selection and selects the typed name only when
			// nothing, or the previous typed name, was selected.
			updateDataMoverCBWithoutSelect(getTfClientName().getText());
			break;
		case OES_LINUX:
			updateDataMoverCB(getTfClientName().getText());
			break;
		case ESX_SERVER:
		case CITRIX_XENSERVER:
		case MARATHON_EVERRUN:
		case NETAPP:
		case NDMP:
			// Proxy-style OS types add the typed name only for non-PROXY access, because a client
			// in proxy mode may not be its own data mover.
			fillDataMoverWithWNTOsCB(getTfClientName().getText(), operSystem);
			break;
		default:
			updateDataMoverCB(getTfClientName().getText());
			break;
		}
	}

	private void fillDataMoverWithWNTOsCB(final String clientName, final OperSystems operSystem) {
		// The list is rebuilt first from the service, for the current VM server type and this OS.
		// For NDMP the method stops right after that, so neither the typed name nor
		// lastInsertedClient is touched.
		fillDataMoverModel((VmServerType) getMainPanel().getCbVirtualizationServerType().getSelected(), operSystem);

		if (operSystem != null) {
			OperatingSystemType osType = operSystem.getType();

			switch (osType) {
			case NDMP:
				return;
			default:
				break;
			}
		}
		// getIndexOf guards the removal, so a name that is no longer in the combo is skipped
		// without error.
		if (getLastInsertedClient() != null
				&& getUserAndPasswordPanel().getDataMoverCB().getIndexOf(getLastInsertedClient()) >= 0) {
			getUserAndPasswordPanel().getDataMoverCB().removeItem(getLastInsertedClient());
		}
		String accessMode = getMainPanel().getCbAccessMode().getSelectedLabel();
		// Example: with access mode PROXY and client name srv1, the combo holds only the service's
		// data movers with the host selected. With any other mode, srv1 is appended and selected.
		if (!AccessMode.PROXY.toString().equals(accessMode)) {
			getUserAndPasswordPanel().getDataMoverCB().addItem(new Clients(clientName));
			getUserAndPasswordPanel().getDataMoverCB().setSelectedLabel(clientName);
		}
		// Updated even when nothing was added, so the next call removes srv1 only if it is
		// present.
		setLastInsertedClient(clientName);
	}

	private String setOSCBItem() {
		// Used only by fillDialog to preselect a platform. It prefers the platform of client 0's
		// operating system and otherwise picks WINDOWS or LINUX from the host the GUI runs on.
		String result = null;
		Clients c = getConnection().getAccess().getClient(0L);
		if (c != null && c.getOperSystem() != null) {
			result = c.getOperSystem().getPlatform();
		} else {
			result = HostUtils.isWindowsHost() ? "WINDOWS" : "LINUX";
		}
		return result;

	}

	private void fillOsComboBox(final String platform) {
		// The OS list is replaced with the entries the access layer returns for this platform.
		getMainPanel().getCbOperatingSystem().removeAllItems();
		List<OperSystems> operSystems = getConnection().getAccess().getOperSystemByPlatform(platform);
		getMainPanel().getCbOperatingSystem().setItems(operSystems);
		if (StringUtils.isNotBlank(platform)) {
			// A stub carrying only the preferred name and the platform is used for the lookup, and
			// the selection succeeds only if the combo holds an equal entry. When nothing matches
			// and the list is not empty, the first OS is taken. A blank platform leaves the combo
			// without an explicit selection.
			OperSystems defaultOs = new OperSystems();
			defaultOs.setName(OperSystems.getPreferredOS(platform));
			defaultOs.setPlatform(platform);
			getMainPanel().getCbOperatingSystem().setSelectedItem(defaultOs);
			if (getMainPanel().getCbOperatingSystem().getSelected() == null && operSystems != null && !operSystems.isEmpty()) {
				getMainPanel().getCbOperatingSystem().setSelectedItem(operSystems.get(0));
			}
		}
		// The access mode list itself is rebuilt here: it is PROXY only for NDMP and HYPERVISOR,
		// and the full SesamConstants list with the user or system default for every other
		// platform.
		if (Strings.CS.equalsAny(platform, "NDMP", "HYPERVISOR")) {
			getMainPanel().getCbAccessMode().setItems(Collections.singletonList(AccessMode.PROXY));
			getMainPanel().getCbAccessMode().setSelectedItem(AccessMode.PROXY);
		} else {
			getMainPanel().getCbAccessMode().setItems(Arrays.asList(SesamConstants.ACCESS_MODES));
			if (getMainPanel().getCbAccessMode().getItemCount() > 0) {
				String defaultAccessMode = getConnection().getUserSettings().getDefaultAccessMode();
				if (StringUtils.isEmpty(defaultAccessMode)) {
					defaultAccessMode = getConnection().getSystemSettings().getDefaultAccessMode();
				}
				getMainPanel().getCbAccessMode().setSelectedItem(AccessMode.fromString(defaultAccessMode));
				if (getMainPanel().getCbVirtualClient().isSelected()) {
					cbVirtualClient_itemStateChanged(
							new ItemEvent(getMainPanel().getCbVirtualClient(), ItemEvent.ITEM_STATE_CHANGED, Boolean.TRUE, ItemEvent.SELECTED));
				}
			}
		}
		AccessMode mode = (AccessMode) getMainPanel().getCbAccessMode().getSelected();
		if (mode != null && !mode.equals(getMainPanel().getCbAccessMode().getSelected())) {
			accessModeCB_itemStateChanged(new ItemEvent(getMainPanel().getCbAccessMode(), ItemEvent.ITEM_STATE_CHANGED,
					getMainPanel().getCbAccessMode().getSelectedItem(),
					ItemEvent.SELECTED));
		}
		// Skipped when no OS ended up selected, for example when the platform has no operating
		// systems. Otherwise the VM server type choices follow the selected OS.
		if (getMainPanel().getCbOperatingSystem().getSelected() != null) {
			getMainPanel().reconfigureVmServerType((OperSystems) getMainPanel().getCbOperatingSystem().getSelected());
			fillVMServerTypeModel((OperSystems) getMainPanel().getCbOperatingSystem().getSelected());
		}
	}

	private void Ok_actionPerformed(final ActionEvent event) {

		// The dialog is disposed only when creation succeeds, so a failed validation keeps it open
		// with the user's input. The cursor is reset on both paths.
		getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (Create_actionPerformed(event)) {
			getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			doDisposeAction();
		}
		getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private boolean Create_actionPerformed(final ActionEvent event) {
		// Steps run strictly in order, and each runs only if the previous one succeeded: the proxy
		// data mover check, field validation, then the database insert.
		getCreate().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		boolean success = false;
		// A selected credentials set counts as a change even when no field was edited.
		changed |= getCredentialsPanel().getSelectedCredentialsId() != null;
		if (changed) {
			success = checkDMAndClientDiffersForAccessModeProxy();
			if (success) {
				success = checkInputFields();
			}

			if (success) {
				success = insertDB();
			}

			if (success) {
				// After an insert the tree of the active tab is refreshed and the server-side
				// state check starts in the background.
				CenterArea.getInstance().refreshTreeOfActiveTab();

				doConfigAddClient();

				// Cleared so that a second Create without edits does nothing; a repeated insert
				// would also be stopped by clientNameAlreadyExisting.
				changed = false;

				// A new task is offered only for access modes other than PROXY and VIRTUAL.
				if (!AccessMode.PROXY.equals(getMainPanel().getCbAccessMode().getSelectedItem())
						&& !AccessMode.VIRTUAL.equals(getMainPanel().getCbAccessMode().getSelectedItem())) {
					provideTaskCreationForClient();
				}
			}
		} else {
			success = true;
		}

		getCreate().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		getButtonPanel().getButtonApply().setEnabled(true);

		return success;
	}

	private boolean checkDMAndClientDiffersForAccessModeProxy() {
		// The check applies only under PROXY access. Example: client srv1 with data mover srv1
		// shows a warning, switches to the credentials tab, focuses the data mover combo and
		// returns false. The names are compared with String.equals, so the case must match
		// exactly.
		boolean retVal = true;
		AccessMode accessMode = (AccessMode) getMainPanel().getCbAccessMode().getSelected();
		if (AccessMode.PROXY.equals(accessMode)) {
			String client = getTfClientName().getText();
			Clients dm = (Clients)getUserAndPasswordPanel().getDataMoverCB().getSelected();
			if (dm != null && client.equals(dm.getName())) {
				String message = I18n.get("ClientDialog.Message.InvalidDatamover");
				String title = I18n.get("Common.Title.Warning");
				JXOptionPane.showMessageDialog(this, message, title, JXOptionPane.WARNING_MESSAGE);
				retVal = false;
				getTabbedPane().setSelectedComponent(getUserAndPasswordPanel());
				getUserAndPasswordPanel().getDataMoverCB().requestFocus();
			}
		}
		return retVal;
	}

	private void provideTaskCreationForClient() {

		// The question is posted to the event queue, so it appears only after the create handler
		// has returned.
		SwingUtilities.invokeLater(() -> {
			Component parentComponent = this;
			String localFileName = null;
			String message = MessageFormat.format(I18n.get("ClientNew.Dialog.WantNewTask"), localFileName);
			String clientName = getTfClientName().getText();
			String title = I18n.get("ClientNew.Dialog_Task_For_New_Client", clientName);
			int optionType = JXOptionPane.YES_NO_OPTION;
			int messageType = JXOptionPane.QUESTION_MESSAGE;
			Icon icon = null;
			String yes = I18n.get("Label.Yes");
			String no = I18n.get("Label.No");
			Object[] options = { yes, no };
			// No is the preselected answer. Yes is the first entry of options, which is why reply
			// 0 opens the task dialog.
			Object initialValue = no;

			int reply = JXOptionPane.showOptionDialog(parentComponent, message, title,
					optionType, messageType, icon,
					options, initialValue);
			if (reply == 0) {
				// create new task
				TaskDialog dialog = null;
				// The task dialog is prefilled with the new client's name and shown modally only
				// if canShow allows it.
				dialog = new TaskDialog(getOwner(), "", getConnection(), "",
						clientName, null);
				if (dialog.canShow()) {
					dialog.setModal(true);
					dialog.setVisible(true);
				}
			}
		});
	}

	private void Cancel_actionPerformed(final ActionEvent event) {
		// Closes without saving, whatever the changed flag says.
		doDisposeAction();
	}

	/**
	 * @return true if all input fields are valid, false otherwise
	 */
	private boolean checkInputFields() {
		// Each check shows its own message and stops at the first failure. The order is: duplicate
		// name, VM choice for virtual clients, server type for virtualization servers, credential
		// fields when they are in use, interfaces, and last an empty name.
		boolean exists = clientNameAlreadyExisting();
		if (exists) {
			return false;
		}
		boolean isVirtualClient = getMainPanel().getCbVirtualClient().isSelected();
		if (isVirtualClient) {
			// A virtual client needs both a non-blank VM name and a selected virtualization server
			// host.
			if (StringUtils.isBlank((String) getMainPanel().getVirtualMachineCB().getSelectedVM())
					|| getMainPanel().getVirtualizationServerCB().getSelected() == null) {
				JXOptionPane.showMessageDialog(this, I18n.get("ClientNew.Dialog.SelectVirtualMachine"),
						I18n.get("Common.Title.Information"),
						JXOptionPane.INFORMATION_MESSAGE);
				// The tab switch and the focus request run after the current handler returns,
				// because the message dialog is modal.
				SwingUtilities.invokeLater(() -> {
					getTabbedPane().setSelectedComponent(getMainPanel());
					getMainPanel().getVirtualizationServerCB().requestFocus();
				});
				return false;
			}
		}
		boolean isVirtualizationServer = getMainPanel().getCbVirtualizationServer().isSelected();
		if (isVirtualizationServer) {
			if (getMainPanel().getCbVirtualizationServerType().getSelected() == null) {
				JXOptionPane.showMessageDialog(this, I18n.get("ClientNew.Dialog.SelectVirtualizationServer"),
						I18n.get("Common.Title.Information"),
						JXOptionPane.INFORMATION_MESSAGE);
				SwingUtilities.invokeLater(() -> {
					getTabbedPane().setSelectedComponent(getMainPanel());
					getMainPanel().getCbVirtualizationServerType().requestFocus();
				});
				return false;
			}
		}
		if (isUseUserAndPasswordFields()) {
			boolean isFilled = checkCryptKeyIsFilled();
			if (!isFilled) {
				return false;
			}
			isFilled = checkRepeatCryptKeyIsFilled();
			if (!isFilled) {
				return false;
			}
			boolean isSame = checkRepeatIsSameLikeCryptKey();
			if (!isSame) {
				return false;
			}
			// The limit is compared with the length of the encrypted string, which is the form
			// insertDB stores, not with the number of typed characters.
			String pw = String.valueOf(getCryptKey().getPassword());
			int length = StringUtils.length(EncryptUtils.getInstance().encrypt(pw));
			if (length > MAX_PASSWORD_LENGTH) {
				JXOptionPane.showMessageDialog(this, I18n.get("ClientNew.Message.PasswordTooLong"), I18n.get("Common.Title.Error"),
						JXOptionPane.ERROR_MESSAGE);
				SwingUtilities.invokeLater(() -> {
					getTabbedPane().setSelectedComponent(getUserAndPasswordPanel());
					getCryptKey().requestFocus();
				});
				return false;
			}
			boolean isSelected = isADataMoverSelected();
			if (!isSelected) {
				return false;
			}
			boolean isVCenterWithUsername = isVCenterWithUsername();
			if (!isVCenterWithUsername) {
				return false;
			}
		}
		// checkInterfaces may rewrite the interface field and still return true; it blocks the
		// insert only in a single case.
		boolean insertAllowed = checkInterfaces();
		if (!insertAllowed) {
			return false;
		}

		boolean clientNameIsEmpty = checkEmptyClientName();
		if (clientNameIsEmpty) {
			return false;
		}

		return true;
	}

	/**
	 * checks if the client name is not empty
	 *
	 * @return true if client name is empty. False if client name possibly is not
	 *         empty
	 */
	private boolean checkEmptyClientName() {
		boolean clientNameIsEmpty = false;
		String sName = getTfClientName().getText();
		// Only the exact empty string is rejected; typed characters are already filtered by
		// name_keyTyped.
		if (sName.equals("")) {
			clientNameIsEmpty = true;
		}

		if (clientNameIsEmpty) {
			JXOptionPane.showMessageDialog(
					this,
					I18n.get("ClientNew.Dialog.EnterClientName"),
					I18n.get("Common.Title.Information"),
					JXOptionPane.INFORMATION_MESSAGE
					);
			SwingUtilities.invokeLater(() -> {
				getTabbedPane().setSelectedComponent(getMainPanel());
				getTfClientName().requestFocus();
			});

		}
		return clientNameIsEmpty;
	}

	private boolean checkInterfaces() {
		boolean insertAllowed = true;
		// The interface field is split on whitespace, and each token is compared with every stored
		// interface name. The first conflict sets insertAllowed to false for good, so neither the
		// conflicting token nor any later token is kept. Only the tokens before the first conflict
		// are kept.
		List<Interfaces> storedInterfaces = getConnection().getAccess().getInterfaces();
		Set<String> usedInterfaces = new HashSet<>();
		boolean clientNameInterfaceExist = false;
		StringBuilder sb = new StringBuilder();
		StringTokenizer smallString = new StringTokenizer(getInterfaceTextPane().getText());
		while (smallString.hasMoreTokens()) {
			String iName = smallString.nextToken();
			if (iName != null) {
				for (Interfaces storedInterface : storedInterfaces) {
					// The stored list is also scanned for an interface named like the client
					// itself. That result decides what the field is reset to when nothing can be
					// kept.
					if (!clientNameInterfaceExist && storedInterface.getName().equals(getTfClientName().getText())) {
						clientNameInterfaceExist = true;
					}
					if (storedInterface.getName().equals(iName)) {
						insertAllowed = false;
						Clients c = storedInterface.getClientId() != null
								? getConnection().getAccess().getClient(storedInterface.getClientId())
								: null;
						// The report shows N/A when the stored interface has no client id or the
						// lookup finds no client.
						String clientName = c != null ? c.getName() : "N/A";
						usedInterfaces.add(I18n.get("ClientNew.Label.InterfaceUsed", iName, clientName));
					}
				}
				if (insertAllowed) {
					sb.append(iName).append("\n");
				}
			}
		}
		// usedInterfaces is a HashSet, so duplicate reports merge and the listing order is not
		// fixed.
		String droppedInterfaces = Joiner.on(", \n").join(usedInterfaces);
		if (StringUtils.isNotBlank(droppedInterfaces)) {
			JXOptionPane.showMessageDialog(
					this,
					I18n.get("ClientNew.Message.InterfaceUsed", droppedInterfaces),
					I18n.get("Common.Title.Information"),
					JXOptionPane.INFORMATION_MESSAGE
					);
		}

		// Example: with text a b where only b is stored for another client, the field becomes a
		// and the method returns true. With text srv1 for client srv1, where srv1 is already a
		// stored interface, the field is cleared and false is returned.
		if (!insertAllowed) {
			getInterfaceTextPane()
			.setText(sb.length() > 0 ? sb.toString() : clientNameInterfaceExist ? "" : getTfClientName().getText());
			if (sb.length() > 0 || !clientNameInterfaceExist) {
				insertAllowed = true;
			}

			if (!insertAllowed) {
				getInterfaceTextPane().setCaretPosition(0);
				getInterfaceTextPane().requestFocus();
			}
		}
		return insertAllowed;
	}

	/**
	 *
	 * @return true when a datamover is selected, when the os is linux on a
	 *         platform other than 'NETWARE', or when the os is an ESX server or
	 *         NetApp. False otherwise.
	 */
	private boolean isADataMoverSelected() {
		// Example with no data mover selected: platform LINUX with an OS of type LINUX passes, and
		// so do ESX_SERVER and NETAPP types. Platform NETWARE with a LINUX-type OS fails, as does
		// any other type. The platform is compared case-sensitively.
		if (getUserAndPasswordPanel().getDataMoverCB().getSelected() == null) {
			String platform = (String) getMainPanel().getCbPlatform().getSelectedItem();
			OperatingSystemType osType = ((OperSystems) getMainPanel().getCbOperatingSystem().getSelected()).getType();
			if (!Strings.CS.equals(platform, "NETWARE") && osType.equals(OperatingSystemType.LINUX)) {
				return true;
			} else {
				switch (osType) {
				case ESX_SERVER:
					return true;
				case NETAPP:
					return true;
				default:
					JXOptionPane.showMessageDialog(this, I18n.get("ClientNew.Dialog.SelectDataMover"),
							I18n.get("Common.Title.Error"),
							JXOptionPane.ERROR_MESSAGE);
					SwingUtilities.invokeLater(() -> {
						getTabbedPane().setSelectedComponent(getUserAndPasswordPanel());
						getUserAndPasswordPanel().getDataMoverCB().requestFocus();
					});
					return false;

				}
			}
		} else {
			return true;
		}
	}

	/**
	 * Check if a username has been specified for a vCenter or ESX server.
	 *
	 * @return true if a user name is set (or a different type of virtualization
	 *         server is used), else false
	 */
	private boolean isVCenterWithUsername() {
		VmServerType vmServerType = (VmServerType) getMainPanel().getCbVirtualizationServerType().getSelected();
		// Only the V_CENTER and ESX_SERVER server types demand a user name, and a name made only
		// of whitespace counts as missing.
		if (VmServerType.V_CENTER.equals(vmServerType) || VmServerType.ESX_SERVER.equals(vmServerType)) {
			if (StringUtils.isBlank(getUserAccount().getText())) {
				JXOptionPane.showMessageDialog(
						this,
						I18n.get("ClientNew.Dialog.EnterUsername"),
						I18n.get("ClientNew.Dialog.TitleEnterUsername"),
						JXOptionPane.ERROR_MESSAGE);
				SwingUtilities.invokeLater(() -> {
					getTabbedPane().setSelectedComponent(getUserAndPasswordPanel());
					getUserAccount().requestFocus();
				});
				return false;
			}
		}
		return true;
	}

	/**
	 *
	 * @return true when the repeat password is the same as the password
	 */
	private boolean checkRepeatIsSameLikeCryptKey() {
		// Objects.deepEquals compares the two char arrays element by element, so two empty fields
		// count as matching. On a mismatch focus moves to the repeat field.
		if (!Objects.deepEquals(getRepeat().getPassword(), getCryptKey().getPassword())) {
			if (isUseUserAndPasswordForVCenterFields()) {
				JXOptionPane.showMessageDialog(this, I18n.get("ClientNew.Dialog_Password_AndRepeatPassword_DoNotMatch"),
						I18n.get("Common.Title.Error"),
						JXOptionPane.ERROR_MESSAGE);
			} else if (isUseUserAndPasswordForNetAppFields()
					|| getMainPanel().getCbOperatingSystem().getSelectedItem().equals(BackupType.NET_APP.toString())) {
				JXOptionPane.showMessageDialog(this, I18n.get("ClientNew.Dialog_Password_AndRepeatPassword_DoNotMatch"),
						I18n.get("Common.Title.Error"),
						JXOptionPane.ERROR_MESSAGE);
			} else if (isUseUserAndPasswordForESXServerFields()) {
				JXOptionPane.showMessageDialog(this, I18n.get("ClientNew.Dialog_Password_AndRepeatPassword_DoNotMatch"),
						I18n.get("Common.Title.Error"),
						JXOptionPane.ERROR_MESSAGE);
			} else {
				JXOptionPane.showMessageDialog(this, I18n.get("ClientNew.Dialog_Password_AndRepeatPassword_DoNotMatch"),
						I18n.get("Common.Title.Error"),
						JXOptionPane.ERROR_MESSAGE);
			}
			SwingUtilities.invokeLater(() -> {
				getTabbedPane().setSelectedComponent(getUserAndPasswordPanel());
				getRepeat().requestFocus();
			});
			return false;
		}
		return true;
	}

	/**
	 *
	 * @return true when crypt key has content and repeat crypt key too.
	 */
	private boolean checkRepeatCryptKeyIsFilled() {
		// The repeat field is required only when the key is longer than one character. Example:
		// key ab with an empty repeat fails here. Key a with an empty repeat passes here, and
		// checkRepeatIsSameLikeCryptKey then rejects it.
		if (getCryptKey().getPassword().length > 1 && getRepeat().getPassword().length < 1) {
			JXOptionPane.showMessageDialog(
					this,
					I18n.get("ClientNew.Dialog.EnterNewPasswordOptRepeatPassword", 1),
					I18n.get("Common.Title.Error"),
					JXOptionPane.ERROR_MESSAGE);
			SwingUtilities.invokeLater(() -> {
				getTabbedPane().setSelectedComponent(getUserAndPasswordPanel());
				getRepeat().requestFocus();
			});
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Check if a password and user name have been set where they are required
	 * (NETWARE and NDMP platforms, Citrix XenServer or ESX server with proxy
	 * access).
	 *
	 * @return true when either password and user name have been set or they are
	 *         not required.
	 */
	private boolean checkCryptKeyIsFilled() {
		// Both a non-empty password and a non-blank user name are needed in these cases. The
		// password is tested only by length, so spaces count. Focus goes to the user name if it is
		// blank, otherwise to the password.
		if ("NETWARE".equals(getMainPanel().getCbPlatform().getSelectedItem())
				|| Strings.CS.equals("NDMP", (String) getMainPanel().getCbPlatform().getSelectedItem())
				|| (OperatingSystemType.CITRIX_XENSERVER.equals(((OperSystems) getMainPanel().getCbOperatingSystem().getSelected()).getType())
				&& AccessMode.PROXY.equals(getMainPanel().getCbAccessMode().getSelected()))
				|| (OperatingSystemType.ESX_SERVER.equals(((OperSystems) getMainPanel().getCbOperatingSystem().getSelected()).getType())
						&& AccessMode.PROXY.equals(getMainPanel().getCbAccessMode().getSelected()))) {
			if (getCryptKey().getPassword().length < 1 || StringUtils.isBlank(getUserAccount().getText())) {
				JXOptionPane.showMessageDialog(
						this,
						I18n.get("ClientNew.Dialog.EnterNewPasswordOptRepeatPassword", 0),
						I18n.get("Common.Title.Error"),
						JXOptionPane.ERROR_MESSAGE);
				SwingUtilities.invokeLater(() -> {
					getTabbedPane().setSelectedComponent(getUserAndPasswordPanel());
					if (StringUtils.isBlank(getUserAccount().getText())) {
						getUserAccount().requestFocus();
					} else {
						getCryptKey().requestFocus();
					}
				});
				return false;
			}
			return true;
		}
		return true;
	}

	/**
	 *
	 * @return true when the newName is already in use
	 */
	private boolean clientNameAlreadyExisting() {
		// check if name already exist in database

		String newName = getTfClientName().getText();
		// The typed name is passed unchanged. Any client returned counts as a duplicate and stops
		// validation before the other checks run.
		Clients c = getConnection().getAccess().getClientByName(newName);

		if (c != null) {
			JXOptionPane.showMessageDialog(
					this,
					I18n.get("ClientNew.Dialog_ClientName_AlreadyInUse", newName),
					I18n.get("Common.Title.Information"),
					JXOptionPane.INFORMATION_MESSAGE
					);
			return true;
		}
		return false;
	}

	private boolean insertDB() {
		boolean success = false;

		// The record is assembled from the form. The message is set to a localized interim-entry
		// text, the protocol is always TCPIP, and the access mode is parsed back from the combo's
		// label.
		Clients client = new Clients();

		client.setName(getTfClientName().getText());
		client.setLocation((Locations) getMainPanel().getCbLocation().getSelected());
		client.setMsg(I18n.get("ClientNew.Dialog.InterimEntry"));
		client.setUsercomment(getTfNotes().getText());
		client.setNetProt(NetProt.TCPIP);
		client.setOperSystem((OperSystems) getMainPanel().getCbOperatingSystem().getSelected());

		client.setAccessmode(AccessMode.fromString(getMainPanel().getCbAccessMode().getSelectedLabel()));

		if (isUseUserAndPasswordFields()) {
			// The password is trimmed before it is encrypted, so leading and trailing spaces typed
			// by the user are not stored.
			client.setPassword(EncryptUtils.getInstance().encrypt(new String(getCryptKey().getPassword()).trim()));
			client.setUserName(getUserAccount().getText());
			client.setDataMover(getUserAndPasswordPanel().getDataMoverCB().getSelectedLabel());
		} else if (AccessMode.PROXY.equals(client.getAccessmode()) && StringUtils.isBlank(client.getDataMover())) {
			assert StringUtils.isNotBlank(getUserAndPasswordPanel().getDataMoverCB().getSelectedLabel());
			client.setDataMover(getUserAndPasswordPanel().getDataMoverCB().getSelectedLabel());
		}

		if (client.getOperSystem() != null && client.getOperSystem().getProxy() != null) {
			ProxyType proxyType = client.getOperSystem().getProxy();
			// An OS whose proxy type constant name is all upper case needs a data mover;
			// fillDataMoverModel uses the same test for its isRequired flag. Without a data mover
			// nothing is inserted and false is returned.
			if (StringUtils.isAllUpperCase(proxyType.name()) && StringUtils.isBlank(client.getDataMover())) {
				JXOptionPane.showMessageDialog(this, I18n.get("ClientNew.Dialog.SelectDataMover"),
						I18n.get("Common.Title.Error"),
						JXOptionPane.ERROR_MESSAGE);
				SwingUtilities.invokeLater(() -> {
					getTabbedPane().setSelectedComponent(getUserAndPasswordPanel());
					getUserAndPasswordPanel().getDataMoverCB().requestFocus();
				});
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return success;
			}
		}

		client.setAccessOptions(getOptionsPanel().getTfAccessOptions().getText());
		client.setStpdOptions(getOptionsPanel().getTfStpdOptions().getText());
		// Stored inverted relative to the checkbox: locked for backups gives 0, unlocked gives 1.
		client.setExec(getCbLockedForBackups().isSelected() ? 0L : 1L);
		// The server type is stored only when the virtualization-server box is checked, and is
		// null otherwise even if the type combo holds a value.
		client.setVmServerType(getMainPanel().getCbVirtualizationServer().isSelected()
				? (VmServerType) getMainPanel().getCbVirtualizationServerType().getSelected()
						: null);

		if (getMainPanel().getCbVirtualClient().isSelected()) {
			String vmName = (String) getMainPanel().getVirtualMachineCB().getSelectedVM();
			// A blank VM name becomes null. Without a host all three VM fields are cleared, so
			// such a client is stored like a non-virtual one.
			if (StringUtils.isBlank(vmName)) {
				vmName = null;
			}
			client.setVmName(vmName);
			Clients vmHost = (Clients) getMainPanel().getVirtualizationServerCB().getSelected();
			if (vmHost == null) {
				client.setVmHost(null);
				client.setVmName(null);
				client.setVmHostType(null);
			} else {
				client.setVmHost(vmHost.getName());
				client.setVmHostType(vmHost.getVmServerType());
			}
		} else {
			client.setVmName(null);
			client.setVmHost(null);
			client.setVmHostType(null);
		}

		client.setUpdateMode(getMainPanel().getCbDoNotUpdate().isSelected() ? UpdateMode.SKIP : UpdateMode.UPDATE);

		// The credentials panel writes its current selection into the record before the insert.
		// The insert counts as successful when the access layer returns a non-null result.
		getCredentialsPanel().fillModel(client, null);

		return getConnection().getAccess().insertClient(client) != null;
	}

	private void doConfigAddClient() {
		// The name is read on the event thread before the worker starts, so the background thread
		// never touches the text field.
		final String nodeName = getTfClientName().getText();
		SwingWorker<?, ?> worker = new SwingWorker<Void, Void>() {

			@Override
			protected Void doInBackground() throws Exception {
				ClientNew.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// addClient is set to TRUE so that the state check treats this client as newly
				// added. The wait cursor is reset in done, which runs after doInBackground has
				// finished.
				ClientUpdateDto dto = new ClientUpdateDto();
				dto.setClientName(nodeName);
				dto.setAddClient(Boolean.TRUE);
				getConnection().getAccess().checkClientState(dto);
				return null;
			}

			@Override
			protected void done() {
				ClientNew.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		};
		worker.execute();
	}

	private class SymKey extends KeyAdapter {
		@Override
		public void keyTyped(final KeyEvent event) {
			Object object = event.getSource();
			// The name field goes to the character filter. The two password fields and the user
			// account field go to cryptKey_keyTyped.
			if (object == getTfClientName()) {
				name_keyTyped(event);
			} else if (object == getCryptKey() || object == getRepeat() || object == getUserAccount()) {
				cryptKey_keyTyped(event);
			}
		}
	}

	/**
	 * Sets the changed flag to true and consumes typed backspace and delete
	 * characters.
	 *
	 * @param event
	 */
	private void cryptKey_keyTyped(final KeyEvent event) {
		char c = event.getKeyChar();

		// Set for every typed character, including the ones consumed below.
		changed = true;

		if (c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE) {
			event.consume();
		}
	}

	/**
	 * Check the name for invalid characters
	 *
	 * @param event
	 */
	private void name_keyTyped(final KeyEvent event) {
		char c = event.getKeyChar();
		// A true result means the character is invalid; it is consumed, so the field never inserts
		// it.
		boolean invalidChar = StringControl.clientStringControl(c);
		if (invalidChar) {
			event.consume();
		} else {
			changed = true;
		}

		try {
			// keyTyped is delivered before the text field inserts the character, so reading the
			// text is deferred. The later run sees the new name, copies it into the interface
			// field, overwriting anything typed there, and rebuilds the data mover list with it.
			SwingUtilities.invokeLater(() -> {
				getInterfaceTextPane().setText(getTfClientName().getText());
				fillDataMover((OperSystems) getMainPanel().getCbOperatingSystem().getSelected());
			});
		} catch (Exception ex) {
		}
	}

	/**
	 * @param clientName
	 */
	private void updateDataMoverCB(final String clientName) {

		// The list is rebuilt from the service first, and fillDataMoverModel selects the host.
		fillDataMoverModel((VmServerType) getMainPanel().getCbVirtualizationServerType().getSelected(),
				(OperSystems) getMainPanel().getCbOperatingSystem().getSelected());

		// remove last element when needed
		if (getLastInsertedClient() != null
				&& getUserAndPasswordPanel().getDataMoverCB().getIndexOf(getLastInsertedClient()) >= 0) {
			getUserAndPasswordPanel().getDataMoverCB().removeItem(getLastInsertedClient());
		}

		// add client in ComboBox
		Clients c = new Clients(clientName);
		// The typed-name entry gets id Long.MAX_VALUE, while the entries loaded from the service
		// keep their own ids.
		c.setId(Long.MAX_VALUE);
		getUserAndPasswordPanel().getDataMoverCB().addItem(c);

		// remember this clientname
		setLastInsertedClient(clientName);

		// select the client
		getUserAndPasswordPanel().getDataMoverCB().setSelectedLabel(clientName);

	}

	/**
	 *
	 * @param clientName
	 */
	private void updateDataMoverCBWithoutSelect(final String clientName) {

		fillDataMoverModel((VmServerType) getMainPanel().getCbVirtualizationServerType().getSelected(),
				(OperSystems) getMainPanel().getCbOperatingSystem().getSelected());

		// remove last element when needed
		if (getLastInsertedClient() != null
				&& getUserAndPasswordPanel().getDataMoverCB().getIndexOf(getLastInsertedClient()) >= 0) {
			getUserAndPasswordPanel().getDataMoverCB().removeItem(getLastInsertedClient());
		}

		// add client in ComboBox
		Clients c = new Clients(clientName);
		c.setId(Long.MAX_VALUE);
		getUserAndPasswordPanel().getDataMoverCB().addItem(c);

		// The typed name is selected only when nothing is selected or the selection is the
		// previous typed name. This check must run before lastInsertedClient is updated. Example:
		// with the selection srv, typing 1 selects srv1, while a data mover picked from the
		// service list stays selected.
		if (StringUtils.isBlank(getUserAndPasswordPanel().getDataMoverCB().getSelectedLabel())
				|| Strings.CS.equals(getUserAndPasswordPanel().getDataMoverCB().getSelectedLabel(),
						getLastInsertedClient())) {
			getUserAndPasswordPanel().getDataMoverCB().setSelectedLabel(clientName);
		}
		// remember this clientname
		setLastInsertedClient(clientName);
	}

	/**
	 * False only while doOpenAction runs fillDialog, and checked only by SymItem. Handlers that
	 * fillDialog calls directly still run.
	 */
	boolean fireListeners = true;

	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent event) {

			// Programmatic filling during setup would otherwise start the platform, OS and access
			// mode cascades before all combos are populated.
			if (!fireListeners) {
				return;
			}

			Object object = event.getSource();
			// Sources are compared with equals against each monitored combo and checkbox, and the
			// first match decides which handler runs.
			if (getUserAndPasswordPanel().getDataMoverCB().equals(object)) {
				dataMoverCB_itemStateChanged(event);
			} else if (getMainPanel().getCbVirtualizationServerType().equals(object)) {
				cbClientIsVCenterServer_itemStateChanged(event);
			} else if (getMainPanel().getVirtualizationServerCB().equals(object)) {
				cbVMHostCB_itemStateChanged(event);
			} else if (getMainPanel().getCbVirtualClient().equals(object)) {
				cbVirtualClient_itemStateChanged(event);
			} else if (getMainPanel().getCbWithSesamClient().equals(object)) {
				cbWithSesamClient_itemStateChanged(event);
			} else if (getMainPanel().getCbPlatform().equals(object)) {
				platform_itemStateChanged(event);
			} else if (getMainPanel().getCbOperatingSystem().equals(object)) {
				os_itemStateChanged(event);
			} else if (getMainPanel().getCbAccessMode().equals(object)) {
				accessModeCB_itemStateChanged(event);
			} else if (getMainPanel().getCbVirtualizationServer().equals(object)) {
				cbVirtualizationServer_itemStateChanged(event);
			}
		}
	}

	@Override
	protected void doOpenAction(final WindowEvent e) {
		super.doOpenAction(e);

		// The listeners are turned off only around fillDialog. Cancel gets focus afterwards, which
		// overrides the name field focus requested at the end of fillDialog.
		fireListeners = false;
		fillDialog();
		fireListeners = true;
		getCancel().requestFocus();
	}

	protected void fillDialog() {
		// The access mode controls are visible in every expert mode except BASIC. The last
		// message, last access, port and MAC address controls are always hidden in this dialog.
		ExpertModes mode = DefaultsAccess.getExpertMode(null);
		if (!ExpertModes.BASIC.equals(mode)) {
			getMainPanel().getLblAccessMode().setVisible(true);
			getMainPanel().getCbAccessMode().setVisible(true);
		} else {
			getMainPanel().getLblAccessMode().setVisible(false);
			getMainPanel().getCbAccessMode().setVisible(false);
		}

		getMainPanel().getLblLastMessage().setVisible(false);
		getMainPanel().getTfLastMessage().setVisible(false);
		getMainPanel().getBtnClearLastMessage().setVisible(false);
		getMainPanel().getTfLastMessageScrollPane().setVisible(false);
		getMainPanel().getLblLastAccess().setVisible(false);
		getMainPanel().getTfLastAccess().setVisible(false);

		getOptionsPanel().getLblListenPort().setVisible(false);

		getOptionsPanel().getLblStpdPort().setVisible(false);
		getOptionsPanel().getTfStpdPort().setVisible(false);

		getOptionsPanel().getLblHeaderMacAddress().setVisible(false);
		getOptionsPanel().getCbUseWOL().setVisible(false);
		getOptionsPanel().getLblMacAddress().setVisible(false);
		getOptionsPanel().getTfMacAddress().setVisible(false);

		// Init
		fillDataMoverModel(null, null);

		fillVMHostModel();

		getUserAndPasswordPanel().getDataMoverCB().setSelected(host);

		// tabs of the dialog
		getTabbedPane().addTab(I18n.get("ClientNew.TabbedPaneClient"), getMainPanel());
		getTabbedPane().addTab(I18n.get("Label.Options"), getOptionsPanel());
		getTabbedPane().setSelectedComponent(getMainPanel());

		getCredentialsPanel().setConnection(getConnection());
		// The STORAGE platform is never offered when creating a client.
		getConnection().getAccess().getAllPlatforms().stream().filter(p -> !Strings.CS.equals(p, "STORAGE"))
		.forEach(p -> getMainPanel().getCbPlatform().addItem(p));

		getMainPanel().getCbAccessMode().setItems(Arrays.asList(SesamConstants.ACCESS_MODES));
		String defaultAccessMode = getConnection().getUserSettings().getDefaultAccessMode();
		if (StringUtils.isEmpty(defaultAccessMode)) {
			defaultAccessMode = getConnection().getSystemSettings().getDefaultAccessMode();
		}
		getMainPanel().getCbAccessMode().setSelectedItem(AccessMode.fromString(defaultAccessMode));
		// Called directly because SymItem ignores this selection while fireListeners is false.
		accessModeCB_itemStateChanged(new ItemEvent(getMainPanel().getCbAccessMode(), ItemEvent.ITEM_STATE_CHANGED,
				getMainPanel().getCbAccessMode().getSelectedItem(), ItemEvent.SELECTED));
		onUpdateAccessModeEnablement();

		List<Locations> locations = getConnection().getAccess().getAllLocations();
		getMainPanel().getCbLocation().setItems(locations);

		getDelete().setVisible(false);
		getCreate().setVisible(true);

		// The do-not-update option is shown only to admins, and only when the system settings
		// enable install and update actions.
		getMainPanel().getCbDoNotUpdate()
		.setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)
				&& getConnection().getSystemSettings().isEnableInstallUpdateAction());

		// The platform must be selected before fillOsComboBox reads it back. With the listeners
		// muted the platform handler does not run, so the OS list is filled explicitly here.
		getMainPanel().getCbPlatform().setSelectedItem(setOSCBItem());
		fillOsComboBox((String) getMainPanel().getCbPlatform().getSelectedItem());

		getCredentialsPanel().doOpenAction(null);

		getCredentialsPanel().fillPanel();

		// Apply starts disabled, and Create_actionPerformed enables it after each attempt.
		getButtonPanel().getButtonApply().setEnabled(false);

		// show the user and password fields matching the current selection
		switchUserAndPasswordPanel((VmServerType) getMainPanel().getCbVirtualizationServerType().getSelected(),
				(OperSystems) getMainPanel().getCbOperatingSystem().getSelected());

		// enable the virtualization server option depending on the platform
		switchCbServerTypeVCenter();

		getMainPanel().getCbLocation().setSelected(location);
		getTfClientName().requestFocus();
	}

	/**
	 * Listener method for the combobox cbVMHost
	 *
	 * @param event
	 */
	public void cbVMHostCB_itemStateChanged(final ItemEvent event) {
		// Only selection is handled. The VM names of the chosen host are loaded, and a null host
		// clears the VM selection. The finally block resets the wait cursor even if loading fails.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			try {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				Clients item = getMainPanel().getVirtualizationServerCB().getItem(event);
				if (item != null && fillVmNameModel(getConnection(), item.getName())) {
					getTfClientName().getText();
				} else if (item == null) {
					getMainPanel().getVirtualMachineCB().setSelectedItem(null);
				}
			} finally {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			SwingUtilities.invokeLater(() -> onUpdateAccessModeEnablement());
		}
	}

	private void cbClientIsVCenterServer_itemStateChanged(final ItemEvent event) {
		// The with-client box is shown only when no type or NONE is selected, and it is unchecked
		// whenever it is hidden.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			changed = true;
			VmServerType vmServerType = (VmServerType) getMainPanel().getCbVirtualizationServerType().getItem(event);
			getMainPanel().getCbWithSesamClient().setVisible(vmServerType == null || VmServerType.NONE.equals(vmServerType));
			if (!getMainPanel().getCbWithSesamClient().isVisible()) {
				getMainPanel().getCbWithSesamClient().setSelected(false);
			}
			AccessMode mode = (AccessMode) getMainPanel().getCbAccessMode().getSelected();
			// V_CENTER, ESX_SERVER, RHV, NUTANIX and VIRTUOZZO force PROXY. Any other type turns
			// PROXY into SMSSH and leaves other modes alone. The access mode handler runs only if
			// the mode really changed.
			if (VmServerType.V_CENTER.equals(vmServerType) || VmServerType.ESX_SERVER.equals(vmServerType)
					|| VmServerType.RHV.equals(vmServerType) || VmServerType.NUTANIX.equals(vmServerType)
					|| VmServerType.VIRTUOZZO.equals(vmServerType)) {
				getMainPanel().getCbAccessMode().setSelectedItem(AccessMode.PROXY);
			} else {
				if (AccessMode.PROXY.equals(getMainPanel().getCbAccessMode().getSelected())) {
					getMainPanel().getCbAccessMode().setSelectedItem(AccessMode.SMSSH);
				}
			}
			if (mode != null && !mode.equals(getMainPanel().getCbAccessMode().getSelected())) {
				accessModeCB_itemStateChanged(event);
			}
			switchUserAndPasswordPanel(vmServerType, (OperSystems) getMainPanel().getCbOperatingSystem().getSelected());
			fillDataMoverModel(vmServerType, (OperSystems) getMainPanel().getCbOperatingSystem().getSelected());
			// For V_CENTER and ESX_SERVER, when no named data mover is selected, the typed client
			// name is added if absent and then selected, so the server can act as its own data
			// mover.
			if (VmServerType.V_CENTER.equals(vmServerType) || VmServerType.ESX_SERVER.equals(vmServerType)) {
				if (getUserAndPasswordPanel().getDataMoverCB().getSelected() == null
						|| StringUtils.isBlank(((Clients) getUserAndPasswordPanel().getDataMoverCB().getSelected()).getName())) {
					Clients dataMover = new Clients(getTfClientName().getText());
					if (getUserAndPasswordPanel().getDataMoverCB().getIndexOf(dataMover) == -1) {
						getUserAndPasswordPanel().getDataMoverCB().addItem(dataMover);
					}
					getUserAndPasswordPanel().getDataMoverCB().setSelected(dataMover);
				}
				// Each branch installs a fresh document, which empties the user account field, so
				// the user name has to be typed again after the type changes. RHV gets a document
				// limited to the client name length with a character filter.
				getUserAccount().setDocument(new UserDocument());
			} else if (VmServerType.RHV.equals(vmServerType)) {
				getUserAccount().setDocument(new LimitedStringControlDocument(
						ClientDialogMainPanel.MAX_CLIENT_NAME_LENGTH,
						0,
						"[^a-zA-Z0-9_\\.@-]"));
			} else {
				getUserAccount().setDocument(new PlainDocument());
			}
			// Platform and OS are chosen after this handler returns. With the listeners active,
			// the platform selection runs platform_itemStateChanged, which refills the OS list
			// before the fixed OS name for the type is selected.
			SwingUtilities.invokeLater(() -> {
				if (VmServerType.V_CENTER.equals(vmServerType) || VmServerType.ESX_SERVER.equals(vmServerType)
						|| VmServerType.NUTANIX.equals(vmServerType) || VmServerType.AZURE.equals(vmServerType)
						|| VmServerType.CITRIX_HYPERVISOR.equals(vmServerType)) {
					getMainPanel().getCbPlatform().setSelectedItem("HYPERVISOR");
					if (VmServerType.V_CENTER.equals(vmServerType) || VmServerType.ESX_SERVER.equals(vmServerType)) {
						getMainPanel().getCbOperatingSystem().setSelected(new OperSystems("VMware vSphere"));
					} else if (VmServerType.AZURE.equals(vmServerType)) {
						getMainPanel().getCbOperatingSystem().setSelected(new OperSystems("Microsoft Azure"));
					} else if (VmServerType.CITRIX_HYPERVISOR.equals(vmServerType)) {
						getMainPanel().getCbOperatingSystem().setSelected(new OperSystems("Citrix XenServer"));
					} else if (VmServerType.NUTANIX.equals(vmServerType)) {
						getMainPanel().getCbOperatingSystem().setSelected(new OperSystems("Nutanix AHV"));
					}
				} else if (VmServerType.HYPER_V_SERVER.equals(vmServerType)
						|| VmServerType.HYPER_V_CLUSTER.equals(vmServerType)) {
					getMainPanel().getCbPlatform().setSelectedItem("WINDOWS");
					getMainPanel().getCbOperatingSystem().setSelected(new OperSystems("Windows Server 2025"));
				} else {
					// only switch to Linux when a server type is set
					if (vmServerType != null) {
						getMainPanel().getCbPlatform().setSelectedItem("LINUX");
						getMainPanel().getCbOperatingSystem().setSelected(new OperSystems("LINUX"));
					}
				}
			});
			SwingUtilities.invokeLater(() -> onUpdateAccessModeEnablement());
		}
	}

	/**
	 * Marks the dialog as changed when a data mover is selected.
	 */
	private void dataMoverCB_itemStateChanged(final ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			changed = true;
		}
	}

	private void switchCbServerTypeVCenter() {
		// A blank platform changes nothing. A platform that cannot host a virtualization server
		// disables the option and unchecks it, so insertDB stores no server type for it.
		String platform = (String) getMainPanel().getCbPlatform().getSelectedItem();
		if (StringUtils.isBlank(platform)) {
			return;
		}
		if (OperSystems.canHostVirtualizationServer(platform)) {
			getMainPanel().getCbVirtualizationServer().setEnabled(true);
		} else {
			getMainPanel().getCbVirtualizationServer().setEnabled(false);
			getMainPanel().getCbVirtualizationServer().setSelected(false);
		}
	}

	@Override
	protected ClientDialogMainPanel doCreateMainPanel() {
		// The version labels and fields are hidden, because the new client has no versions yet.
		ClientDialogMainPanel panel = super.doCreateMainPanel();
		assert panel != null;

		panel.getLblSesamVersion().setVisible(false);
		panel.getTfSesamVersion().setVisible(false);
		panel.getLblSbcVersion().setVisible(false);
		panel.getTfSbcVersion().setVisible(false);

		return panel;
	}

	/**
	 * Creates the container that backs the credentials panel.
	 */
	@Override
	protected ICredentialsPanelContainer getCredentialsPanelContainer() {
		return new CredentialsPanelContainer();
	}

	/**
	 * Provides the backing of a credentials panel that configures the needed GUI
	 * items in the parent dialog
	 *
	 */
	private class CredentialsPanelContainer implements ICredentialsPanelContainer {
		@Override
		public Window getOwner() {
			return ClientNew.this;
		}

		@Override
		public IEntity<?> getEntity() {
			// There is no entity before the insert, so the panel receives the typed client name as
			// its key in place of one.
			return null;
		}

		@Override
		public Object getDataObjectPK() {
			return getTfClientName().getText();
		}

		@Override
		public DefaultButtonPanel getButtonPanel() {
			return ClientNew.this.getButtonPanel();
		}

		@Override
		public boolean isEditable() {
			return true;
		}

		@Override
		public String getStoreNameSuggestion() {
			return null;
		}

		@Override
		public String getPathSuggestion() {
			return null;
		}

		@Override
		public void onSelectedCredentialsSetChanged() {
			// A changed credentials selection marks the dialog changed, just as an edit would.
			changed = true;
		}

		@Override
		public boolean onSelectedCredentialsSetPreDelete() {
			// Deletion is refused only when the credentials DAO reports the selected set as
			// referenced. Without a selected set, deletion is allowed.
			boolean canDelete = true;

			// check whether the credentials set is referenced anywhere else
			if (getConnection().getAccess() != null && getCredentialsPanel() != null
					&& getCredentialsPanel().getSelectedCredentialsId() != null) {
				try {
					canDelete = !getConnection().getAccess().getCredentialsDao()
							.isReferenced(getCredentialsPanel().getSelectedCredentialsId(), null);
				} catch (ServiceException e) {
				}
			}

			return canDelete;
		}
	}

	private JTextField getTfClientName() {
		return getMainPanel().getTfClientName();
	}

	private JCheckBox getCbLockedForBackups() {
		return getMainPanel().getCbLockedForBackups();
	}

	private JTextArea getTfNotes() {
		return getMainPanel().getTfNotes();
	}

	private JTextPane getInterfaceTextPane() {
		return getMainPanel().getInterfaceTextPane();
	}

	private String getLastInsertedClient() {
		return lastInsertedClient;
	}

	private void setLastInsertedClient(final String lastInsertedClient) {
		this.lastInsertedClient = lastInsertedClient;
	}

	private JButton getOk() {
		return getButtonPanel().getButtonOk();
	}

	private JButton getCancel() {
		return getButtonPanel().getButtonCancel();
	}

	private JButton getCreate() {
		return getButtonPanel().getButtonCreateNew();
	}

	private JButton getDelete() {
		return getButtonPanel().getButtonDelete();
	}

	private void fillDataMoverModel(final VmServerType vmServerType, final OperSystems operSystem) {

		// The combo is emptied and refilled from the service. The query uses a stub client that
		// carries only the OS and the server type, and either may be null, as in fillDialog.
		getUserAndPasswordPanel().getDataMoverCB().removeAllItems();

		Clients c = new Clients();
		assert c != null;

		c.setOperSystem(operSystem);
		c.setVmServerType(vmServerType);
		List<Clients> clients = null;
		try {
			clients = getConnection().getAccess().getClientsService()
					.getDataMoverForClient(DatamoverForClientDto.builder().withClient(c).build());
		} catch (ServiceException e) {
		}
		// The access mode must be settled before this runs, because it is read here. The empty
		// deselect entry is offered only when the access mode is not PROXY and the OS's proxy type
		// does not require a data mover.
		boolean isProxy = AccessMode.PROXY.equals(getMainPanel().getCbAccessMode().getSelected());
		boolean isRequired = c.getOperSystem() != null && c.getOperSystem().getProxy() != null
				&& StringUtils.isAllUpperCase(c.getOperSystem().getProxy().name());
		if (!isProxy && !isRequired) {
			getUserAndPasswordPanel().getDataMoverCB().setDeselectItem(new Clients(""));
		}
		getUserAndPasswordPanel().getDataMoverCB().setItems(clients);
		// The host is selected after every refill, so any earlier choice is lost until the callers
		// re-add the typed name.
		getUserAndPasswordPanel().getDataMoverCB().setSelected(host);
	}

	/**
	 *
	 * @return the title of the active tab
	 */
	public String getTitleOfActiveTab() {
		return getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
	}

	/**
	 * Checks if input is valid. If not it displays an error message.
	 *
	 */
	private class UserDocument extends PlainDocument {

		private static final long serialVersionUID = 8665519851691056930L;

		@Override
		public void insertString(final int offset, final String text, final AttributeSet attributes)
				throws BadLocationException {
			// The whole inserted text is checked, so a paste that contains @ or / is rejected
			// entirely rather than filtered. The message names @ when it occurs, and / otherwise.
			if (Strings.CS.containsAny(text, "@", "/")) {
				ClientMessages.showInvalidCharMessage(null, Strings.CS.contains(text, "@") ? '@' : '/', '\\');
			} else {
				super.insertString(offset, text, attributes);
			}
		}
	}

	@Override
	public IEntity<?> getEntity() {
		// Returns a new empty Clients on each call, since nothing has been stored yet.
		return new Clients();
	}

	@Override
	public boolean isEditable() {
		return true;
	}
}
