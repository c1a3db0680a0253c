/*
 * Swing dialog that shows one stored backup client by id, saves edits back to it, and can also
 * insert a new client built from the same form. The constructor loads the client and the record
 * with id 0. On the first window-open event, fillFixModels and then fillDialog copy the record
 * into the tabs, and only afterwards register the item listeners, so loading the form does not
 * mark it changed. Key, caret and item listeners set the dirty flag plus sActClientName,
 * isCryptPasswordChanged and isInterfaceChanged. Apply runs a chain of checks, then updateDB
 * writes the client and its interface list and the ACL panel saves. OK is Apply followed by
 * dispose; Create runs insertDB instead.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.dialogs.clients.AbstractClientDialog;
import de.dorrora.sesam.gui.client.dialogs.delete.DeleteDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.panel.acl.ACLPanel;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;
import de.dorrora.sesam.gui.common.SesamConstants;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.core.dto.ClientUpdateDto;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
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
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.converters.ExtendedDateConverter;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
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

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Also serves as the container handed to its own ACLPanel, which gets the entity, object origin
 * and editability from the three overrides at the end of the class.
 */
public class ClientDialog extends AbstractClientDialog implements IACLPanelContainer {

	private static final long serialVersionUID = 5621533764603243668L;

	/**
	 * Built lazily by getAclPanel. The constructor, Apply and fillDialog use this field directly,
	 * so getAclPanel must already have run before them or they fail with a NullPointerException.
	 */
	private ACLPanel aclPanel;

	/**
	 * Adapter the credentials panel uses to reach this dialog's window, client, button panel and
	 * write permission. getCredentialsPanelContainer returns a fresh instance on every call.
	 */
	private class CredentialsPanelContainer implements ICredentialsPanelContainer {

		@Override
		public Window getOwner() {
			return ClientDialog.this;
		}

		@Override
		public IEntity<?> getEntity() {
			return ClientDialog.this.getClient();
		}

		@Override
		public Object getDataObjectPK() {
			// The credentials panel keys on the client's display label, or on null while no client
			// is loaded.
			return ClientDialog.this.getClient() != null ? ClientDialog.this.getClient().getDisplayLabel() : null;
		}

		@Override
		public DefaultButtonPanel getButtonPanel() {
			return ClientDialog.this.getButtonPanel();
		}

		@Override
		public boolean isEditable() {
			return ClientDialog.this.isCanWrite();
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
			// Any change of the selected credential set marks the dialog dirty, so the next Apply
			// writes the client.
			ClientDialog.this.setChanged(true);
		}

		@Override
		public boolean onSelectedCredentialsSetPreDelete() {
			// Deletion is allowed by default and is only checked when access, the panel and a
			// selected credentials id all exist. The DAO reports whether the set is referenced,
			// judged against this client. A ServiceException from that check leaves canDelete at
			// true.
			boolean canDelete = true;
			if (ClientDialog.this.getConnection().getAccess() != null
					&& ClientDialog.this.getCredentialsPanel() != null
					&& ClientDialog.this.getCredentialsPanel().getSelectedCredentialsId() != null) {
				try {
					canDelete = !ClientDialog.this.getConnection().getAccess().getCredentialsDao()
							.isReferenced(ClientDialog.this.getCredentialsPanel().getSelectedCredentialsId(),
									ClientDialog.this.getClient());
				} catch (ServiceException e) {
				}
				if (canDelete) {

					// Before the set goes away, whichever of the client's two credential ids
					// equals it is cleared, and the client is written at once through
					// ClientsDao.update, independent of Apply. A failed update does not change the
					// returned answer.
					Clients client = ClientDialog.this.getClient();
					if (client != null && (client.getCredentialId() != null || client.getOsCredentialId() != null)) {
						if (client.getCredentialId() != null && client.getCredentialId()
								.equals(ClientDialog.this.getCredentialsPanel().getSelectedCredentialsId())) {
							client.setCredentialId(null);
						}
						if (client.getOsCredentialId() != null && client.getOsCredentialId()
								.equals(ClientDialog.this.getCredentialsPanel().getSelectedCredentialsId())) {
							client.setOsCredentialId(null);
						}
						try {
							ClientDialog.this.getConnection().getAccess().getClientsDao().update(client);
						} catch (ServiceException e) {
						}
					}
				}

			}
			return canDelete;
		}

	}

	/**
	 * Name the client had when loaded or last applied. Apply compares the name field to it to
	 * decide whether a uniqueness lookup is needed, and updateDB writes this value as the client's
	 * name.
	 */
	private String sActClientName = "";

	/**
	 * Set by the first key typed in either password field and never cleared in this class. While
	 * it is set, Apply runs the password checks and writes even when nothing else is marked
	 * changed.
	 */
	private boolean isCryptPasswordChanged = false;

	/**
	 * Set by typing in the interface pane. updateDB rebuilds the interface records only while it
	 * is set, and clears it first.
	 */
	private boolean isInterfaceChanged = false;

	/**
	 * Keeps fillFixModels and fillDialog to the first open, so later open events do not refill the
	 * form or register the item listeners again.
	 */
	private boolean isWindowOpenedFirstTime = true;

	/**
	 * Makes the "client deactivated" warning after a successful Apply appear at most once per
	 * dialog.
	 */
	private boolean showClientisDeactivatedWarning = true;

	private SymAction aSymAction;

	private SymCaret aSymCaret;

	private SymItem aSymItem;

	private SymKey aSymKey;

	/**
	 * The client stored with id 0, fetched in the constructor. fillDataMoverModel selects it after
	 * every refill of the data mover list.
	 */
	private Clients host;

	public ClientDialog(final Window owner) {
		super(owner);
	}

	/**
	 *
	 * @param parent
	 * @param componentClient
	 *                            ; this argument is unused
	 * @param client
	 * @param clientId
	 * @param connection
	 */
	public ClientDialog(final Window parent, final DockableCenterPanel<?, ?> componentClient, final String client,
			final Long clientId, final LocalDBConns connection) {
		this(parent, client, clientId, connection);
	}

	/**
	 * The forms of the older views: the client id as text, with their tree panel (and view and
	 * node-name flag), which the dialog does not use.
	 */
	public ClientDialog(final Window parent, final String client, final String clientId, final TabTree treePanel,
			final LocalDBConns connection) {
		this(parent, client, SEPUtils.toLong(clientId), connection);
	}

	public ClientDialog(final Window parent, final DockableCenterPanel<?, ?> componentClient, final String client,
			final String clientId, final TabTree treePanel, final LocalDBConns connection, final boolean addCommentToNodeName) {
		this(parent, client, SEPUtils.toLong(clientId), connection);
	}

	/**
	 * Main constructor; the other forms chain here. The connection must be set before anything
	 * else, because every later lookup goes through getConnection().
	 */
	public ClientDialog(final Window parent, final String client, final Long clientId, final LocalDBConns connection) {
		this(parent);
		assert connection != null;
		setConnection(connection);
		String method = "ClientDialog";

		// Both panels receive the connection before the client is loaded and before fillDialog
		// uses them.
		getCredentialsPanel().setConnection(getConnection());
		aclPanel.setConnection(getConnection());
		Clients actClient = getConnection().getAccess().getClient(clientId);
		// When no client exists for the id, the dialog logs, disposes and returns with no client
		// set, title or tab changes.
		if (actClient == null) {
			getLogger().warn(method, LogGroup.ERROR, ErrorMessages.EXCEPTION);
			this.dispose();
			return;
		}
		sActClientName = actClient.getName();
		setClient(actClient);

		// The title message gets 0 in no-master mode; otherwise it gets 1 and the server name.
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(I18n.get("ClientDialog.Title.Client", client, 0));
		} else {
			setTitle(I18n.get("ClientDialog.Title.Client", client, 1, getConnection().getServerName()));

		}

		setName(I18n.get("ClientDialog.PropertiesTitle"));
		if (getClient().getId() == 0) {
			getTfClientName().setEnabled(false); // can't change host's name
		}
		// Loaded once here so the data mover refills can preselect it without a lookup each time.
		host = getConnection().getAccess().getClient(0L);

		// The ACL tab stays only when GUI ACLs are enabled in the system settings and the user has
		// SUPER_USER permission.
		if (getClient() == null || !getConnection().getAccess().getSystemSettings().getEnableGuiACL()
				|| LocalGuiSettings.get().hasNotPermissionType(SepPermissionType.SUPER_USER)) {
			getTabbedPane().remove(aclPanel);
		}

	}

	@Override
	protected void registerListener() {
		super.registerListener();

		aSymAction = new SymAction();
		aSymCaret = new SymCaret();
		aSymItem = new SymItem();
		aSymKey = new SymKey();

		if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
			getCreate().addActionListener(aSymAction);
			getOK().addActionListener(aSymAction);
			getApply().addActionListener(aSymAction);
			getDelete().addActionListener(aSymAction);
			getBtnClearLastMessage().addActionListener(aSymAction);
		}
		getCancel().addActionListener(aSymAction);
		getTfNotes().addKeyListener(aSymKey);
		getInterfaceTextPane().addKeyListener(aSymKey);
		getTfAccessOptions().addKeyListener(aSymKey);
		getTfStpdOptions().addKeyListener(aSymKey);
		getTfStpdPort().addKeyListener(aSymKey);
		getCryptKey().addKeyListener(aSymKey);
		getRepeat().addKeyListener(aSymKey);
		// The user account starts with the document that rejects '@' and '/';
		// initUserAccountDocument swaps it later by virtualization server type.
		getUserAccount().setDocument(new UserDocument());
	}

	@Override
	protected void initialize() {
		setMinimumSize(UIFactory.verifyDimension(new Dimension(800, 720)));
		setPreferredSize(getMinimumSize());
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(getTabbedPane(), BorderLayout.CENTER);
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
	}

	@Override
	protected ClientDialogMainPanel doCreateMainPanel() {
		// The platform label and combo are only hidden. fillFixModels still fills the combo, and
		// checkCryptKeyIsFilled still reads its selection.
		ClientDialogMainPanel panel = super.doCreateMainPanel();
		assert panel != null;
		panel.getLblPlatform().setVisible(false);
		panel.getCbPlatform().setVisible(false);
		return panel;
	}

	@Override
	protected ICredentialsPanelContainer getCredentialsPanelContainer() {
		return new CredentialsPanelContainer();
	}

	@Override
	protected ACLPanel getAclPanel() {
		if (aclPanel == null) {
			aclPanel = new ACLPanel(this);
		}
		return aclPanel;
	}

	/**
	 * Shorthands into the options, main, user/password and button panels, so the handlers below
	 * read as field names.
	 */
	private JTextField getTfStpdPort() {
		return getOptionsPanel().getTfStpdPort();
	}

	private JTextField getTfStpdOptions() {
		return getOptionsPanel().getTfStpdOptions();
	}

	private JTextField getTfAccessOptions() {
		return getOptionsPanel().getTfAccessOptions();
	}

	private JTextPane getInterfaceTextPane() {
		return getMainPanel().getInterfaceTextPane();
	}

	private JTextArea getTfNotes() {
		return getMainPanel().getTfNotes();
	}

	private JCheckBox getCbLockedForBackups() {
		return getMainPanel().getCbLockedForBackups();
	}

	private JTextField getTfSbcVersion() {
		return getMainPanel().getTfSbcVersion();
	}

	private JTextField getTfSesamVersion() {
		return getMainPanel().getTfSesamVersion();
	}

	private JButton getBtnClearLastMessage() {
		return getMainPanel().getBtnClearLastMessage();
	}

	private JTextField getTfClientName() {
		return getMainPanel().getTfClientName();
	}

	private JPasswordField getRepeat() {
		return getUserAndPasswordPanel().getRepeat();
	}

	private JPasswordField getCryptKey() {
		return getUserAndPasswordPanel().getCryptKey();
	}

	private JTextField getUserAccount() {
		return getUserAndPasswordPanel().getUserAccount();
	}

	private JButton getOK() {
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

	private JButton getApply() {
		return getButtonPanel().getButtonApply();
	}

	/**
	 * Registered on the name field only, and only after fillDialog has set its text. Any caret
	 * movement, including a click into the field, marks the dialog changed, not just edits.
	 */
	private class SymCaret implements CaretListener {
		@Override
		public void caretUpdate(final CaretEvent event) {
			Object o = event.getSource();
			if (o == getTfClientName()) {
				setChanged(true);
			}
		}
	}

	private class SymAction implements ActionListener {
		@SuppressWarnings("synthetic-access")
		@Override
		public void actionPerformed(final ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonPanel().getButtonOk()) {
				Ok_actionPerformed(event);
			} else if (object == getApply()) {
				Apply_actionPerformed(event);
			} else if (object == getDelete()) {
				Delete_actionPerformed(event);
			} else if (object == getCancel()) {
				Cancel_actionPerformed(event);
			} else if (object == getBtnClearLastMessage()) {
				ClearButton_actionPerformed(event);
			} else if (object == getCreate()) {
				Create_actionPerformed(event);
			}

		}
	}

	private class SymKey extends java.awt.event.KeyAdapter {
		@Override
		public void keyTyped(final java.awt.event.KeyEvent event) {
			// The stpd fields pass through their character filters first, so a rejected key still
			// marks the dialog changed. Password keys only set the password flag, not the general
			// dirty flag. The interface flag is set apart from the chain.
			Object object = event.getSource();
			if (object == getTfStpdOptions()) {
				stpdOptions_keyTyped(event);
				setChanged(true);
			} else if (object == getTfStpdPort()) {
				stpdPort_keyTyped(event);
				setChanged(true);
			} else if (object == getTfNotes() || object == getInterfaceTextPane() || object == getTfAccessOptions()
					|| object == getTfStpdOptions() || object == getTfStpdPort()) {
				setChanged(true);
			} else if (object == getCryptKey() || object == getRepeat()) {
				cryptKey_keyTyped(event);
			}
			if (object == getInterfaceTextPane()) {
				isInterfaceChanged = true;
			}
		}
	}

	private class SymItem implements java.awt.event.ItemListener {
		@SuppressWarnings("synthetic-access")
		@Override
		public void itemStateChanged(final java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (getMainPanel().getCbLocation().equals(object)) {
				cbLocation_itemStateChanged(event);
			} else if (getMainPanel().getCbAccessMode().equals(object)) {
				accessModeCB_itemStateChanged(event);
			} else if (getMainPanel().getCbOperatingSystem().equals(object)) {
				cbOperatingSystem_itemStateChanged(event);
			} else if (getCbLockedForBackups().equals(object)) {
				cbLockedForBackups_itemStateChanged(event);
			} else if (getUserAndPasswordPanel().getDataMoverCB().equals(object)) {
				dataMoverCB_itemStateChanged(event);
			} else if (getOptionsPanel().getCbUseWOL().equals(object)) {
				cbUseWOL_itemStateChanged(event);
			} else if (getMainPanel().getCbVirtualizationServerType().equals(object)) {
				cbClientIsVCenterServer_itemStateChanged(event);
			} else if (getMainPanel().getVirtualizationServerCB().equals(object)) {
				cbVMHostCB_itemStateChanged(event);
			} else if (getMainPanel().getCbVirtualClient().equals(object)) {
				cbVirtualClient_itemStateChanged(event);
			} else if (getMainPanel().getCbWithSesamClient().equals(object)) {
				cbWithSesamClient_itemStateChanged(event);
			} else if (getMainPanel().getCbVirtualizationServer().equals(object)) {
				cbVirtualizationServer_itemStateChanged(event);
			}
		}
	}

	@Override
	protected void doOpenAction(final WindowEvent e) {
		super.doOpenAction(e);
		if (isWindowOpenedFirstTime) {
			fillFixModels();
			fillDialog();
		}
		isWindowOpenedFirstTime = false;

		setButtons(true);
		getCancel().requestFocus();

	}

	public void cbVMHostCB_itemStateChanged(final ItemEvent event) {
		// Combo boxes fire a deselect event for the old item and a select event for the new one;
		// only the select event is handled. The wait cursor is restored in finally even if loading
		// the VM names throws. No host selected clears the VM selection.
		if (event.getStateChange() != ItemEvent.SELECTED) {
			return;
		}

		try {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Clients item = getMainPanel().getVirtualizationServerCB().getItem(event);

			if (item != null && fillVmNameModel(getConnection(), item.getName())) {
				getTfClientName().getText();
			} else if (item == null) {
				getMainPanel().getVirtualMachineCB().setSelectedItem(null);
			}
		} finally {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private void fillFixModels() {
		// Runs before fillDialog. For an NDMP operating system platform, the access mode list is
		// reduced to PROXY alone. CTRL is only a starting selection; fillDialog then selects the
		// client's stored access mode.
		getConnection().getAccess().getAllPlatforms()
				.forEach(p -> getMainPanel().getCbPlatform().addItem(p));
		if (Strings.CS.equals(getClient().getOperSystem().getPlatform(), "NDMP")) {
			getMainPanel().getCbAccessMode().setItems(Collections.singletonList(AccessMode.PROXY));
		} else {
			getMainPanel().getCbAccessMode().setItems(Arrays.asList(SesamConstants.ACCESS_MODES));
		}
		getMainPanel().getCbAccessMode().setSelectedItem(AccessMode.CTRL);
		onUpdateAccessModeEnablement();
	}

	private void setButtons(final boolean b) {
		// A true argument enables OK, Apply and Delete only when the user also has write
		// permission.
		getOK().setEnabled(b && isCanWrite());
		getApply().setEnabled(b && isCanWrite());
		getDelete().setEnabled(b && isCanWrite());
	}

	private void Ok_actionPerformed(final ActionEvent event) {

		getOK().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (Apply_actionPerformed(event)) {
			doDisposeAction();
		}
		getOK().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private boolean Apply_actionPerformed(final ActionEvent event) {
		// Returns true when there is nothing to save or the save worked. The password and data
		// mover checks run only when the user/password fields are in use and either the password
		// was typed in or the server type is vCenter or ESX. checkCryptKey additionally needs a
		// non-blank user account.
		if ((isCryptPasswordChanged
				|| VmServerType.V_CENTER.equals(getMainPanel().getCbVirtualizationServerType().getSelected())
				|| VmServerType.ESX_SERVER.equals(getMainPanel().getCbVirtualizationServerType().getSelected()))
				&& isUseUserAndPasswordFields()) {
			boolean isFilled = checkCryptKeyIsFilled();
			if (!isFilled) {
				return false;
			}
			if (StringUtils.isNotBlank(getUserAccount().getText())) {
				boolean isCryptKeyValid = checkCryptKey();
				if (!isCryptKeyValid) {
					return false;
				}
			}
			boolean isSelected = isADataMoverSelected();
			if (!isSelected) {
				return false;
			}
		}

		// The non-short-circuit | makes fillModel copy the credential selection into the client
		// every time, even when the dialog is already dirty.
		setChanged(isChanged() | getCredentialsPanel().fillModel(getClient(), getClient()));

		if (!isCryptPasswordChanged && !isChanged()) {
			return true;
		}

		getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Ask for new name to avoid double names
		String newClientName = getMainPanel().getTfClientName().getText();
		// Case-sensitive comparison: renaming "Host1" to "host1" counts as a new name and triggers
		// the lookup.
		if (!Strings.CS.equals(sActClientName, newClientName)) {
			// check whether the new name is unique
			Clients c = getConnection().getAccess().getClientByName(newClientName);
			if (c != null) {
				JOptionPane.showMessageDialog(null, I18n.get("ClientDelDialog.Name_Duplicate"),
						I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}
			sActClientName = newClientName;
		}

		// Each check runs only when the previous one passed. checkInputFields(true) skips both the
		// name-exists check and the interface check, because the name was handled above.
		boolean success = checkUserEntries();
		if (success) {
			success = checkDMAndClientDiffersForAccessModeProxy();
		}
		if (success) {
			success = checkInputFields(true);
		}
		if (success) {
			success = updateDB();
			if (!success) {
				return success; // there was a problem during updates in the dbs
			}

			// ACL entries are saved only after the client update succeeded.
			aclPanel.save();

			if (getCbLockedForBackups().isSelected() && showClientisDeactivatedWarning) {
				showClientisDeactivatedWarning = false;

				String titel = I18n.get("ClientDialog.Title.ClientDeactivated");
				String message = I18n.get("ClientDialog.Message.ClientDeactivated");
				JXOptionPane.showMessageDialog(this, message, titel, JOptionPane.WARNING_MESSAGE);

			}
		}

		getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// The tree of the active tab is refreshed after every attempt that got past the early
		// return, whether the save worked or not.
		CenterArea.getInstance().refreshTreeOfActiveTab();

		return success;
	}

	private boolean checkDMAndClientDiffersForAccessModeProxy() {
		// Only in PROXY access mode: a client cannot be its own data mover. The selected data
		// mover's name is compared case-sensitively with the name field, and on a match the
		// user/password tab and its combo get the focus.
		boolean retVal = true;
		AccessMode accessMode = getMainPanel().getCbAccessMode().getSelected();
		if (accessMode == AccessMode.PROXY) {
			String client = getTfClientName().getText();
			Clients dm = getUserAndPasswordPanel().getDataMoverCB().getSelected();
			if (dm != null && client.equals(dm.getName())) {
				String message = I18n.get("ClientDialog.Message.InvalidDatamover");
				String title = I18n.get("Common.Title.Warning");
				JXOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
				retVal = false;
				getTabbedPane().setSelectedComponent(this.getUserAndPasswordPanel());
				getUserAndPasswordPanel().getDataMoverCB().requestFocus();
			}
		}
		return retVal;
	}

	private boolean checkCryptKey() {

		// new password not entered
		if (String.valueOf(getCryptKey().getPassword()).trim().length() < 1) {
			JXOptionPane.showMessageDialog(this,
					I18n.get("ClientNew.Dialog.EnterNewPasswordOptRepeatPassword", 0),
					I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);

			SwingUtilities.invokeLater(() -> {
				getTabbedPane().setSelectedComponent(this.getUserAndPasswordPanel());
				if (StringUtils.isBlank(getUserAccount().getText())) {
					getUserAccount().requestFocus();
				} else {
					getCryptKey().requestFocus();
				}
			});
			return false;
		}

		// new password repeat not entered
		if (getRepeat().getPassword().length < 1) {
			JXOptionPane.showMessageDialog(this,
					I18n.get("ClientNew.Dialog.EnterNewPasswordOptRepeatPassword", 1),
					I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
			SwingUtilities.invokeLater(() -> {
				getTabbedPane().setSelectedComponent(this.getUserAndPasswordPanel());
				getRepeat().requestFocus();
			});
			return false;
		}

		// password and repeat don't match
		if (!Objects.deepEquals(getRepeat().getPassword(), getCryptKey().getPassword())) {

			if (isUseUserAndPasswordForVCenterFields()) {
				JXOptionPane.showMessageDialog(this,
						I18n.get("ClientNew.Dialog_Password_AndRepeatPassword_DoNotMatch"), // VCenter
						I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);

			} else if (isUseUserAndPasswordForNetAppFields()) {
				JXOptionPane.showMessageDialog(this,
						I18n.get("ClientNew.Dialog_Password_AndRepeatPassword_DoNotMatch"), // NetApp
						I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);

			} else if (isUseUserAndPasswordForESXServerFields()) {
				JXOptionPane.showMessageDialog(this,
						I18n.get("ClientNew.Dialog_Password_AndRepeatPassword_DoNotMatch"), // ESX Server
						I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
			} else {
				JXOptionPane.showMessageDialog(this,
						I18n.get("ClientNew.Dialog_Password_AndRepeatPassword_DoNotMatch"), // dataMover
						I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
			}
			SwingUtilities.invokeLater(() -> {
				getTabbedPane().setSelectedComponent(this.getUserAndPasswordPanel());
				getRepeat().requestFocus();
			});
			return false;
		}

		String pw = String.valueOf(getCryptKey().getPassword());
		// The limit applies to the encrypted form, because updateDB and insertDB store
		// encrypt(...) of the password, not the typed text. StringUtils.length counts null as 0.
		final int length = StringUtils.length(EncryptUtils.getInstance().encrypt(pw));
		if (length > MAX_PASSWORD_LENGTH) {
			JXOptionPane.showMessageDialog(this, I18n.get("ClientNew.Message.PasswordTooLong"),
					I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
			SwingUtilities.invokeLater(() -> {
				getTabbedPane().setSelectedComponent(this.getUserAndPasswordPanel());
				getCryptKey().requestFocus();
			});
			return false;
		}
		return true;
	}

	private boolean isADataMoverSelected() {
		// A missing data mover is accepted for a Linux operating system whose platform is not
		// NETWARE, for ESX Server and NetApp operating systems, and for vCenter or ESX
		// virtualization server types. Every other case shows an error and focuses the data mover
		// combo.
		if (getUserAndPasswordPanel().getDataMoverCB().getSelected() == null) {
			OperSystems os = getMainPanel().getCbOperatingSystem().getSelected();
			if (!Strings.CS.equals(os.getPlatform(), "NETWARE")
					&& os.getType() == OperatingSystemType.LINUX) {
				return true; // dataMover not mandatory for Linux clients
			} else if (OperatingSystemType.ESX_SERVER.equals(os.getType())
					|| OperatingSystemType.NETAPP.equals(os.getType())) {
				return true;
			} else if (VmServerType.V_CENTER.equals(getMainPanel().getCbVirtualizationServerType().getSelected())
					|| VmServerType.ESX_SERVER
							.equals(getMainPanel().getCbVirtualizationServerType().getSelected())) {
				return true;
			} else {
				JXOptionPane.showMessageDialog(this, I18n.get("ClientNew.Dialog.SelectDataMover"),
						I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);

				SwingUtilities.invokeLater(() -> {
					getTabbedPane().setSelectedComponent(this.getUserAndPasswordPanel());
					getUserAndPasswordPanel().getDataMoverCB().requestFocus();
				});

				return false;
			}
		} else {
			return true;
		}
	}

	private void Delete_actionPerformed(final ActionEvent event) {
		// DeleteDialog handles the deletion itself. This dialog closes only when, after setVisible
		// returns, the delete dialog reports it was not cancelled.
		getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		DeleteDialog deleteDialog = new DeleteDialog(this, getClient(), getConnection(), null);
		deleteDialog.setVisible(true);
		if (!deleteDialog.isCancelled()) {
			dispose();
		}
		getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	private void Cancel_actionPerformed(final ActionEvent event) {
		doDisposeAction();
	}

	private void ClearButton_actionPerformed(final ActionEvent event) {
		// Only empties the field; updateDB writes the empty message on the next Apply.
		getMainPanel().getTfLastMessage().setText("");
		setChanged(true);
	}

	private boolean Create_actionPerformed(final ActionEvent event) {
		// Inserts a new client from the current fields and leaves the loaded client untouched. A
		// selected credentials set counts as a change. With no change, it returns true without
		// inserting. Unlike Apply, this path checks that the name is unused and checks the
		// interfaces.
		getCreate().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		boolean success = false;
		setChanged(isChanged() | getCredentialsPanel().getSelectedCredentialsId() != null);
		if (isChanged()) {
			success = checkDMAndClientDiffersForAccessModeProxy();
			if (success) {
				success = checkInputFields(false);
			}
			if (success) {
				success = insertDB();
			}
			if (success) {
				CenterArea.getInstance().refreshTreeOfActiveTab();
				doConfigAddClient();
				setChanged(false);
			}
		} else {
			success = true;
		}
		getCreate().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Apply is re-enabled whether or not the insert worked.
		this.getButtonPanel().getButtonApply().setEnabled(true);
		return success;
	}

	private void stpdOptions_keyTyped(final java.awt.event.KeyEvent event) {
		// A consumed key event is not inserted. Allowed are digits and a single '-' that is not
		// the first character, up to 19 characters, after which only backspace gets through. For
		// example, with "" a '-' is blocked, with "100" it is accepted, and with "100-" a second
		// '-' is blocked. The variable i first holds the dash position and then the length.
		char c = event.getKeyChar();
		boolean invalidChar = StringControl.digitStringControl(c);
		boolean isMinus = c == '-';
		int i = getTfStpdOptions().getText().indexOf('-');
		int length = getTfStpdOptions().getText().length();
		boolean secondMinus = isMinus && i > -1;
		i = getTfStpdOptions().getText().length();
		boolean startsWithMinus = isMinus && i == 0;
		if ((invalidChar && !isMinus) || secondMinus || startsWithMinus || (length >= 19 && c != '\b')) {
			event.consume();
		}
	}

	private void stpdPort_keyTyped(final java.awt.event.KeyEvent event) {
		// Digits only, at most 9 characters; after that only backspace gets through.
		char c = event.getKeyChar();
		int length = getTfStpdPort().getText().length();
		boolean invalidChar = StringControl.digitStringControl(c);
		if (invalidChar || (length >= 9 && c != '\b')) {
			event.consume();
		}
	}

	private void cryptKey_keyTyped(final java.awt.event.KeyEvent event) {
		// Any key flags the password as possibly changed. The typed event is consumed for
		// backspace (8) and delete (127) characters.
		char c = event.getKeyChar();
		isCryptPasswordChanged = true; // password might have been changed
		if (c == '\b' || c == 127) {
			event.consume();
		}
	}

	private void cbLocation_itemStateChanged(final java.awt.event.ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			setChanged(true);
		}
	}

	private void cbUseWOL_itemStateChanged(final java.awt.event.ItemEvent event) {
		// The MAC address field is editable only while Wake-on-LAN is checked. Both checking and
		// unchecking mark the dialog changed.
		getOptionsPanel().getTfMacAddress().setEnabled(event.getStateChange() == ItemEvent.SELECTED);
		setChanged(true);
	}

	private void cbClientIsVCenterServer_itemStateChanged(final java.awt.event.ItemEvent event) {
		// The first part runs for deselect events too. The "with Sesam client" box shows only when
		// no server type or NONE is selected, and it is unchecked whenever hidden. The data mover
		// list is rebuilt for the new type, which selects the id-0 client.
		VmServerType vmServerType = getMainPanel().getCbVirtualizationServerType().getItem(event);
		getMainPanel().getCbWithSesamClient()
				.setVisible(vmServerType == null || VmServerType.NONE.equals(vmServerType));
		if (!getMainPanel().getCbWithSesamClient().isVisible()) {
			getMainPanel().getCbWithSesamClient().setSelected(false);
		}
		switchUserAndPasswordPanel(vmServerType,
				getMainPanel().getCbOperatingSystem().getSelected());
		fillDataMoverModel(vmServerType);
		setChanged(true);

		// After a selection with no data mover chosen, the combo tries the client's own name as
		// its data mover; PROXMOX is left without one. The user account document is then swapped
		// for the new type.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			if ((getUserAndPasswordPanel().getDataMoverCB().getSelected() == null)
					&& !VmServerType.PROXMOX.equals(vmServerType)) {
				String dataMover = getTfClientName().getText();
				getUserAndPasswordPanel().getDataMoverCB().setSelectedLabel(dataMover);
			}
			initUserAccountDocument(vmServerType);
		}
	}

	private void initUserAccountDocument(final VmServerType vmServerType) {
		// A new document empties the field, so the text is saved first and written back when it is
		// not blank. Because it goes back through the new document, switching to vCenter with
		// "admin@corp" in the field makes UserDocument reject it and leaves the field empty.
		final String userAccount = getUserAccount().getText();
		if (VmServerType.RHV.equals(vmServerType)) {
			// For RHV, the document gets the client name length limit and a pattern matching any
			// character other than letters, digits, underscore, dot, '@' and '-'.
			getUserAccount().setDocument(new LimitedStringControlDocument(
					ClientDialogMainPanel.MAX_CLIENT_NAME_LENGTH, 0, "[^a-zA-Z0-9_\\.@-]"));
		} else if (VmServerType.V_CENTER.equals(vmServerType) || VmServerType.ESX_SERVER.equals(vmServerType)) {
			getUserAccount().setDocument(new UserDocument());
		} else {
			getUserAccount().setDocument(new PlainDocument());
		}
		if (StringUtils.isNotBlank(userAccount)) {
			getUserAccount().setText(userAccount);
		}
	}

	private void dataMoverCB_itemStateChanged(final java.awt.event.ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			setChanged(true);
		}
	}

	private void cbOperatingSystem_itemStateChanged(final java.awt.event.ItemEvent event) {
		// Ignores the deselect half of the combo change. The data mover and server type lists are
		// rebuilt for the new system before the user/password panel is switched. Access mode
		// enablement is deferred with invokeLater, so it runs after the events already queued.
		if (event.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		setChanged(true);
		final OperSystems selectedOperSystem = getMainPanel().getCbOperatingSystem().getItem(event);
		fillDataMover(selectedOperSystem);
		fillVMServerTypeModel(selectedOperSystem);
		switchUserAndPasswordPanel(getMainPanel().getCbVirtualizationServerType().getSelected(),
				selectedOperSystem);
		SwingUtilities.invokeLater(() -> {
			onUpdateAccessModeEnablement();
		});
	}

	private void cbLockedForBackups_itemStateChanged(final java.awt.event.ItemEvent event) {
		// The first registered item listener is removed while the warning box is open and re-added
		// in invokeLater after the selection is set again, so that setSelected does not run this
		// handler a second time. The warning appears only when the box becomes checked.
		final JCheckBox source = (JCheckBox) event.getSource();
		setChanged(true);
		final boolean selected = event.getStateChange() == ItemEvent.SELECTED;
		ItemListener listener = getCbLockedForBackups().getItemListeners()[0];
		source.removeItemListener(listener);
		if (selected) {
			String titel = I18n.get("ClientDialog.Title.ClientDeactivated");
			String message = I18n.get("ClientDialog.Dialog.ClientWillBeInactiveMeaning");
			JXOptionPane.showMessageDialog(this, message, titel, JOptionPane.WARNING_MESSAGE);
		}
		SwingUtilities.invokeLater(() -> {
			source.setSelected(selected);
			getCbLockedForBackups().addItemListener(listener);
		});
	}

	private boolean checkUserEntries() {
		// Validates the stpd range and port together. The range is either one number ("1500" gives
		// 1500..1500) or low-high ("1000-2000"). "10-" fails to parse and shows the invalid-STPD
		// message, and "2000-1000" fails the order check. A port inside the range is rejected:
		// with 1000-2000, port 1500 fails and 3000 passes. With empty options, any parsable port
		// passes.
		try {
			String sOptions = getTfStpdOptions().getText();
			String sPort = getTfStpdPort().getText();
			int lowerVal = 0;
			int upperVal = 0;
			int portVal = 0;
			boolean stpdOptionsIsEmpty = false;
			boolean stpdPortIsEmpty = false;
			stpdOptionsIsEmpty = sOptions.length() == 0;
			stpdPortIsEmpty = sPort.length() == 0;
			if (stpdOptionsIsEmpty && stpdPortIsEmpty) // all empty
			{
				return true;
			}

			// get range values
			if (!stpdOptionsIsEmpty) // not empty
			{
				int i = getTfStpdOptions().getText().indexOf('-');
				try {
					if (i == -1) {
						lowerVal = Integer.parseInt(sOptions);
						upperVal = lowerVal;
					} else {
						lowerVal = Integer.parseInt(sOptions.substring(0, i));
						upperVal = Integer.parseInt(sOptions.substring(i + 1));
					}
				} catch (NumberFormatException e) {
					ClientMessages.showInvalidSTPDMessage(this);
					return false;
				}
			}

			// check range values
			if (lowerVal > upperVal) {
				ClientMessages.showInvalidRangeMessage(this, lowerVal, upperVal);
				return false;
			}

			// check port value
			if (!stpdPortIsEmpty) // not empty
			{
				try {
					portVal = Integer.parseInt(sPort);
				} catch (NumberFormatException e) {
					ClientMessages.showInvalidPortMessage(this);
					return false;
				}
			}
			// the port must not lie within the stpd range
			if (stpdOptionsIsEmpty || lowerVal > portVal || portVal > upperVal) {
				return true;
			} else {
				ClientMessages.showPortInRangeMessage(this, portVal);
				return false;
			}
		} catch (Exception e) {
			ClientMessages.showInvalidCharsMessage(this);
			return false;
		}
	}

	private boolean updateDB() {
		// Copies the form into the loaded client, writes it with updateClient, and then, only if
		// the interface pane was edited, rebuilds the interface records. It returns false before
		// any write when no client is loaded or a required data mover is missing.
		boolean success = false;
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Clients client = getClient();
		if (client == null) {
			return false;
		}
		client.setName(this.sActClientName);
		Locations selectedLocation = getMainPanel().getCbLocation().getSelected();
		if (selectedLocation != null) {
			client.setLocation(selectedLocation);
		}
		client.setAccessmode(getMainPanel().getCbAccessMode().getSelected());
		client.setOperSystem(getMainPanel().getCbOperatingSystem().getSelected());
		client.setNetProt(NetProt.TCPIP);
		client.setMsg(getMainPanel().getTfLastMessage().getText());
		client.setUsercomment(getTfNotes().getText());
		// exec is the inverse of the checkbox: 0 means locked for backups and 1 means active.
		// fillDialog reads it the same way.
		client.setExec(getCbLockedForBackups().isSelected() ? 0L : 1L);
		// With the user/password fields in use, the trimmed password is stored encrypted together
		// with the user name and data mover. Otherwise only a PROXY client without a data mover
		// takes the combo's label.
		if (isUseUserAndPasswordFields()) {
			client.setPassword(
					EncryptUtils.getInstance().encrypt(new String(getCryptKey().getPassword()).trim()));
			client.setUserName(getUserAccount().getText());
			client.setDataMover(getUserAndPasswordPanel().getDataMoverCB().getSelectedLabel());
		} else if (AccessMode.PROXY.equals(client.getAccessmode()) && StringUtils.isBlank(client.getDataMover())) {
			assert StringUtils.isNotBlank(getUserAndPasswordPanel().getDataMoverCB().getSelectedLabel());
			client.setDataMover(getUserAndPasswordPanel().getDataMoverCB().getSelectedLabel());
		}

		if (client.getOperSystem() != null && client.getOperSystem().getProxy() != null) {
			final ProxyType proxyType = client.getOperSystem().getProxy();
			// StringUtils.isAllUpperCase is false as soon as the proxy type's name contains any
			// character that is not an upper-case letter, such as an underscore. Only names made
			// entirely of capitals require a data mover here.
			if (StringUtils.isAllUpperCase(proxyType.name()) && StringUtils.isBlank(client.getDataMover())) {
				JXOptionPane.showMessageDialog(this, I18n.get("ClientNew.Dialog.SelectDataMover"),
						I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);

				SwingUtilities.invokeLater(() -> {
					getTabbedPane().setSelectedComponent(this.getUserAndPasswordPanel());
					getUserAndPasswordPanel().getDataMoverCB().requestFocus();
				});
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return success;
			}
		}
		String accessOptions = getTfAccessOptions().getText();
		// A blank value or the literal text "null" in any case is stored as null. fillDialog shows
		// a stored "null" as empty.
		if (StringUtils.isBlank(accessOptions) || "null".equalsIgnoreCase(accessOptions)) {
			accessOptions = null;
		}
		client.setAccessOptions(accessOptions);
		String stpdOptions = getTfStpdOptions().getText();
		if (StringUtils.isBlank(stpdOptions) || "null".equalsIgnoreCase(stpdOptions)) {
			stpdOptions = null;
		}
		client.setStpdOptions(stpdOptions);
		if (StringUtils.isNotBlank(getTfStpdPort().getText())) {
			client.setStpdPort(SEPUtils.toLong(getTfStpdPort().getText()));
		} else {
			client.setStpdPort(null);
		}

		boolean useWol = getOptionsPanel().getCbUseWOL().isSelected();
		if (useWol) {
			client.setWolFlag(true);
			client.setMacAddress(getOptionsPanel().getTfMacAddress().getText());
		} else {
			client.setWolFlag(false);
			// With Wake-on-LAN off, the MAC address is cleared to an empty string rather than
			// null.
			client.setMacAddress("");
		}
		// The server type is stored only while the virtualization server box is checked, so
		// unchecking it clears the type.
		client.setVmServerType(
				getMainPanel().getCbVirtualizationServer().isSelected() ? getMainPanel()
						.getCbVirtualizationServerType().getSelected() : null);
		if (getMainPanel().getCbVirtualClient().isSelected()) {
			String vmName = (String) getMainPanel().getVirtualMachineCB().getSelectedVM();
			if (StringUtils.isBlank(vmName)) {
				vmName = null;
			}
			// Entries carrying the "[Missing]" marker are the placeholders fillDialog adds for
			// hosts not in the list. They are not written, so the stored VM name and host stay as
			// they were. A null VM name contains no marker and is written as null.
			if (!Strings.CI.contains(vmName, "[" + I18n.get("Label.Missing") + "]")) {
				client.setVmName(vmName);
			}

			Clients vmHost = getMainPanel().getVirtualizationServerCB().getSelected();
			if (vmHost != null && StringUtils.isBlank(vmHost.getName())) {
				vmHost = null;
			}
			if (vmHost == null || !Strings.CI.contains(vmHost.getName(), "[" + I18n.get("Label.Missing") + "]")) {
				client.setVmHost(vmHost != null ? vmHost.getName() : null);
				client.setVmHostType(vmHost != null ? vmHost.getVmServerType() : null);
			}

		} else {
			client.setVmName(null);
			client.setVmHost(null);
			client.setVmHostType(null);
		}
		client.setUpdateMode(
				getMainPanel().getCbDoNotUpdate().isSelected() ? UpdateMode.SKIP : UpdateMode.UPDATE);

		// The client counts as written when updateClient returns a record. On failure, the
		// interface step is skipped.
		success = getConnection().getAccess().updateClient(client) != null;
		if (!success) {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return success;
		}

		// Interfaces
		if (isInterfaceChanged) {
			isInterfaceChanged = false;
			Set<String> ifaceNames = new LinkedHashSet<String>();
			// Whitespace-separated tokens become interface names in typed order; the LinkedHashSet
			// drops repeats, so "eth0 eth0 eth1" yields eth0 and eth1.
			StringTokenizer smallString = new StringTokenizer(getInterfaceTextPane().getText());
			while (smallString.hasMoreTokens()) // loop ends when next token not available
			{
				String iName = smallString.nextToken();
				if (StringUtils.isNotBlank(iName)) {
					ifaceNames.add(iName);
				}
			}
			getConnection().getAccess().deleteInterfacesByTaskEvents(client.getId());
			Set<String> storedIfaceNames = new HashSet<>();
			List<Interfaces> storedInterfaces = getConnection().getAccess().getInterfaces(client.getId());
			if (CollectionUtils.isNotEmpty(storedInterfaces)) {
				storedIfaceNames = storedInterfaces.stream().map(i -> i.getName())
						.filter(name -> StringUtils.isNotBlank(name)).collect(Collectors.toSet());
			}
			// Stored names no longer typed are narrowed to those the interfaces DAO reports as
			// referenced. Those are listed in a warning as still in use and are kept below.
			Set<String> removedNames = storedIfaceNames.stream().filter((n) -> !ifaceNames.contains(n)).collect(Collectors.toSet());
			if (CollectionUtils.isNotEmpty(removedNames)) {
				removedNames.removeIf(s -> !getConnection().getAccess().getInterfacesDao().isReferenced(s));
			}
			if (CollectionUtils.isNotEmpty(removedNames)) {
				final String message = I18n.get("ClientDialog.Message.InterfacesInUse",
						Joiner.on(", ").join(removedNames));
				JXOptionPane.showMessageDialog(this, message,
						I18n.get("Common.Title.Warning"), JOptionPane.WARNING_MESSAGE);
			}
			// Positions count up from 0 in typed order. A stored record is reused by name and
			// persisted only when its order is null or different; order advances after a
			// successful persist or when it already matched. For example, with stored eth0 at 0
			// and eth1 at 5, typing "eth0 eth1" leaves eth0, sets eth1 to 1, and ends at 2.
			long order = 0;
			for (String iName : ifaceNames) {
				boolean mustInsert = true;
				Interfaces interFace = new Interfaces();
				interFace.setClientId(client.getId());
				interFace.setName(iName);
				for (Interfaces storedInterface : storedInterfaces) {
					if (storedInterface.getName().equals(iName)) {
						interFace = storedInterface;
						break;
					}
				}
				if (interFace != null && (interFace.getOrder() == null
						|| (interFace.getOrder() != null && !interFace.getOrder().equals(order)))) {
					interFace.setOrder(order);
					try {
						success = getConnection().getAccess().getInterfacesDao().persist(interFace) != null;
						if (success) {
							order++;
						}
					} catch (ServiceException e) {
						// A duplicate-name rejection ends the loop and the save reports failure.
						// Other service errors go to handleException, the loop continues, and the
						// order is not advanced for that name.
						if (e instanceof IllegalParameterException && Strings.CI.endsWith(e.getMessage(), "is not unique.")) {
							JXOptionPane.showMessageDialog(this,
									I18n.get("ClientDialog.Message.InterfaceNotUnique", interFace.getDisplayLabel(), client.getName()),
									I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
							success = false;
							break;
						} else {
							getConnection().getAccess().handleException(e);
						}
					}
				} else if (interFace != null && interFace.getOrder() != null && interFace.getOrder().equals(order)) {
					order++;
				}
			}
			// Removed names that are still referenced are numbered after the typed ones and
			// persisted again, so they remain stored in last positions.
			for (String iName : removedNames) {
				Interfaces interFace = null;
				for (Interfaces storedInterface : storedInterfaces) {
					if (storedInterface.getName().equals(iName)) {
						interFace = storedInterface;
						break;
					}
				}
				if (interFace != null && (interFace.getOrder() == null
						|| (interFace.getOrder() != null && !interFace.getOrder().equals(order)))) {
					interFace.setOrder(order);
					try {
						success = getConnection().getAccess().getInterfacesDao().persist(interFace) != null;
						if (success) {
							order++;
						}
					} catch (ServiceException e) {
						getConnection().getAccess().handleException(e);
					}
				} else if (interFace != null && interFace.getOrder() != null && interFace.getOrder().equals(order)) {
					order++;
				}
			}
		}

		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return success;
	}

	private boolean insertDB() {
		// Builds a new client from the form. Unlike updateDB, the location is set even when null,
		// the message is a fixed interim text, access and stpd options are stored as typed without
		// the "null" mapping, and no Wake-on-LAN fields are set. The access mode is parsed from
		// the combo's label.
		boolean success = false;
		Clients client = new Clients();
		client.setName(getTfClientName().getText());
		client.setLocation(getMainPanel().getCbLocation().getSelected());
		client.setMsg(I18n.get("ClientNew.Dialog.InterimEntry"));
		client.setUsercomment(getTfNotes().getText());
		client.setNetProt(NetProt.TCPIP);
		client.setOperSystem(getMainPanel().getCbOperatingSystem().getSelected());
		client.setAccessmode(AccessMode.fromString(getMainPanel().getCbAccessMode().getSelectedLabel()));

		if (isUseUserAndPasswordFields()) {
			client.setPassword(
					EncryptUtils.getInstance().encrypt(new String(getCryptKey().getPassword()).trim()));
			client.setUserName(getUserAccount().getText());
			client.setDataMover(getUserAndPasswordPanel().getDataMoverCB().getSelectedLabel());
		} else if (AccessMode.PROXY.equals(client.getAccessmode()) && StringUtils.isBlank(client.getDataMover())) {
			assert StringUtils.isNotBlank(getUserAndPasswordPanel().getDataMoverCB().getSelectedLabel());
			client.setDataMover(getUserAndPasswordPanel().getDataMoverCB().getSelectedLabel());
		}

		if (client.getOperSystem() != null && client.getOperSystem().getProxy() != null) {
			final ProxyType proxyType = client.getOperSystem().getProxy();
			if (StringUtils.isAllUpperCase(proxyType.name()) && StringUtils.isBlank(client.getDataMover())) {
				JXOptionPane.showMessageDialog(this, I18n.get("ClientNew.Dialog.SelectDataMover"),
						I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);

				SwingUtilities.invokeLater(() -> {
					getTabbedPane().setSelectedComponent(this.getUserAndPasswordPanel());
					getUserAndPasswordPanel().getDataMoverCB().requestFocus();
				});

				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return success;
			}
		}

		client.setAccessOptions(getTfAccessOptions().getText());
		client.setStpdOptions(getTfStpdOptions().getText());
		if (StringUtils.isNotBlank(getTfStpdPort().getText())) {
			client.setStpdPort(SEPUtils.toLong(getTfStpdPort().getText()));
		} else {
			client.setStpdPort(null);
		}
		client.setExec(getCbLockedForBackups().isSelected() ? 0L : 1L);
		client.setVmServerType(
				getMainPanel().getCbVirtualizationServer().isSelected() ? getMainPanel()
						.getCbVirtualizationServerType().getSelected() : null);
		if (getMainPanel().getCbVirtualClient().isSelected()) {
			String vmName = (String) getMainPanel().getVirtualMachineCB().getSelectedVM();
			if (StringUtils.isBlank(vmName)) {
				vmName = null;
			}
			if (!Strings.CI.contains(vmName, "[" + I18n.get("Label.Missing") + "]")) {
				client.setVmName(vmName);
			}

			Clients vmHost = getMainPanel().getVirtualizationServerCB().getSelected();
			if (vmHost != null && StringUtils.isBlank(vmHost.getName())) {
				vmHost = null;
			}
			if (vmHost == null || !Strings.CI.contains(vmHost.getName(), "[" + I18n.get("Label.Missing") + "]")) {
				client.setVmHost(vmHost != null ? vmHost.getName() : null);
				client.setVmHostType(vmHost != null ? vmHost.getVmServerType() : null);
			}

		} else {
			client.setVmName(null);
			client.setVmHost(null);
			client.setVmHostType(null);
		}
		client.setUpdateMode(
				getMainPanel().getCbDoNotUpdate().isSelected() ? UpdateMode.SKIP : UpdateMode.UPDATE);

		// Passing null as the second argument copies the credential selection into the new client
		// before it is inserted.
		getCredentialsPanel().fillModel(client, null);
		client = getConnection().getAccess().insertClient(client);
		success = client != null;
		if (client != null) {
			// Each typed token is inserted for the new client only if no stored interface of any
			// client has that name. The result reflects the last insert attempted, and no order
			// values are set on this path.
			StringTokenizer smallString = new StringTokenizer(getInterfaceTextPane().getText());
			List<Interfaces> storedInterfaces = getConnection().getAccess().getInterfaces();
			while (smallString.hasMoreTokens()) // loop ends when next token not available
			{
				boolean mustInsert = true;
				Interfaces interFace = new Interfaces();
				interFace.setClientId(client.getId());
				String iName = smallString.nextToken();
				if (iName != null) {
					interFace.setName(iName);
					for (Interfaces storedInterface : storedInterfaces) {
						if (storedInterface.getName().equals(iName)) {
							mustInsert = false;
						}
					}
					if (mustInsert) {
						success = getConnection().getAccess().insertInterface(interFace) != null;
					}
				}
			}
		}
		return success;
	}

	private void doConfigAddClient() {
		// The name is read on the event thread before the worker starts. The background call sends
		// the new client name with the add flag to checkClientState, and done() restores the
		// cursor on the event thread.
		final String nodeName = getTfClientName().getText();
		SwingWorker<?, ?> worker = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				ClientDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				ClientUpdateDto dto = new ClientUpdateDto();
				dto.setClientName(nodeName);
				dto.setAddClient(Boolean.TRUE);
				getConnection().getAccess().checkClientState(dto);
				return null;
			}

			@Override
			protected void done() {
				ClientDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		};
		worker.execute();
	}

	private boolean checkInputFields(final boolean skipNameCheck) {

		// is ClientName already existing ?
		boolean exists = !skipNameCheck && clientNameAlreadyExisting();
		if (exists) {
			return false;
		}

		// does the virtual client has a Virtual Machine and a Virtual Server ?
		boolean isVirtualClient = getMainPanel().getCbVirtualClient().isSelected();
		if (isVirtualClient) {
			if (StringUtils.isBlank((String) getMainPanel().getVirtualMachineCB().getSelectedVM())
					|| getMainPanel().getVirtualizationServerCB().getSelected() == null) {
				JXOptionPane.showMessageDialog(this, I18n.get("ClientNew.Dialog.SelectVirtualMachine"),
						I18n.get("Common.Title.Information"), JOptionPane.INFORMATION_MESSAGE);
				SwingUtilities.invokeLater(() -> {
					getTabbedPane().setSelectedComponent(this.getMainPanel());
					getMainPanel().getVirtualizationServerCB().requestFocus();
				});
				return false;
			}
		}

		// If a Virtual-Server should configured a VirtualServerType must be selected
		boolean isVirtualizationServer = getMainPanel().getCbVirtualizationServer().isSelected();
		if (isVirtualizationServer && getMainPanel().getCbVirtualizationServerType().getSelected() == null) {
			JXOptionPane.showMessageDialog(this,
					I18n.get("ClientNew.Dialog.SelectVirtualizationServer"),
					I18n.get("Common.Title.Information"), JOptionPane.INFORMATION_MESSAGE);
			SwingUtilities.invokeLater(() -> {
				getTabbedPane().setSelectedComponent(this.getMainPanel());
				getMainPanel().getCbVirtualizationServerType().requestFocus();
			});
			return false;
		}

		if (isUseUserAndPasswordFields()) {

			// password is not filled in
			boolean isFilled = checkCryptKeyIsFilled();
			if (!isFilled) {
				return false;
			}

			// password repeat is not filled in
			isFilled = checkRepeatCryptKeyIsFilled();
			if (!isFilled) {
				return false;
			}

			// password and repeat are not the same
			boolean isSame = checkRepeatIsSameLikeCryptKey();
			if (!isSame) {
				return false;
			}

			boolean isSelected = isADataMoverSelected();
			if (!isSelected) {
				return false;
			}
		}

		boolean insertAllowed = skipNameCheck || checkInterfaces();

		if (!insertAllowed) {
			return false;
		}

		boolean clientNameIsEmpty = checkEmptyClientName();

		return !clientNameIsEmpty;

	}

	private boolean checkEmptyClientName() {
		// Only an exactly empty field counts as empty; a name of spaces passes this check.
		boolean clientNameIsEmpty = false;
		String sName = getTfClientName().getText();
		if (sName.equals("")) {
			clientNameIsEmpty = true;
		}
		if (clientNameIsEmpty) {
			JXOptionPane.showMessageDialog(this, I18n.get("ClientNew.Dialog.EnterClientName"),
					I18n.get("Common.Title.Information"), JOptionPane.INFORMATION_MESSAGE);
			SwingUtilities.invokeLater(() -> {
				getTabbedPane().setSelectedComponent(this.getMainPanel());
				getTfClientName().requestFocus();
			});
		}
		return clientNameIsEmpty;
	}

	private boolean checkInterfaces() {
		// Compares each typed token with every stored interface of any client. A match blocks the
		// insert and adds a line naming the owning client, or "N/A" when it has none. The pane is
		// then reduced to the unmatched tokens. Typing "a b" with "a" taken leaves "b" and allows
		// the insert. If every token is taken, the pane becomes the client name and the insert is
		// allowed; if that name is also taken, the pane empties and false is returned.
		boolean insertAllowed = true;
		List<Interfaces> storedInterfaces = getConnection().getAccess().getInterfaces();
		Set<String> usedInterfaces = new HashSet<>();
		boolean clientNameInterfaceExist = false;
		StringBuilder sb = new StringBuilder();
		StringTokenizer smallString = new StringTokenizer(getInterfaceTextPane().getText());
		while (smallString.hasMoreTokens()) // loop ends when next token not available
		{
			final String iName = smallString.nextToken();
			if (iName != null) {
				boolean nameUsed = false;
				for (Interfaces storedInterface : storedInterfaces) {
					if (!clientNameInterfaceExist && storedInterface.getName().equals(getTfClientName().getText())) {
						clientNameInterfaceExist = true;
					}
					if (storedInterface.getName().equals(iName)) {
						insertAllowed = false;
						nameUsed = true;
						Clients c = storedInterface.getClientId() != null
								? getConnection().getAccess().getClient(storedInterface.getClientId())
								: null;
						String clientName = c != null ? c.getName() : "N/A";
						usedInterfaces.add(I18n.get("ClientNew.Label.InterfaceUsed", iName, clientName));
					}
				}
				if (!nameUsed) {
					sb.append(iName);
					sb.append("\n");
				}
			}
		}
		// usedInterfaces is a HashSet, so the listed order is not the typed order.
		final String droppedInterfaces = Joiner.on(", \n").join(usedInterfaces);
		if (StringUtils.isNotBlank(droppedInterfaces)) {
			JXOptionPane.showMessageDialog(this,
					I18n.get("ClientNew.Message.InterfaceUsed", droppedInterfaces),
					I18n.get("Common.Title.Information"), JOptionPane.INFORMATION_MESSAGE);
		}
		if (!insertAllowed) {
			getInterfaceTextPane().setText(sb.length() > 0 ? sb.toString()
					: clientNameInterfaceExist ? "" : getTfClientName().getText());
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

	private boolean checkRepeatIsSameLikeCryptKey() {
		// Same comparison as in checkCryptKey. The NetApp branch also matches when the selected
		// operating system item equals BackupType.NET_APP's string form. Every branch shows the
		// same message.
		if (!Objects.deepEquals(getRepeat().getPassword(), getCryptKey().getPassword())) {
			if (isUseUserAndPasswordForVCenterFields()) {
				JXOptionPane.showMessageDialog(this,
						I18n.get("ClientNew.Dialog_Password_AndRepeatPassword_DoNotMatch"), // VCenter
						I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
			} else if (isUseUserAndPasswordForNetAppFields() || getMainPanel().getCbOperatingSystem()
					.getSelectedItem().equals(BackupType.NET_APP.toString())) {
				JXOptionPane.showMessageDialog(this,
						I18n.get("ClientNew.Dialog_Password_AndRepeatPassword_DoNotMatch"), // NetApp
						I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
			} else if (isUseUserAndPasswordForESXServerFields()) {
				JXOptionPane.showMessageDialog(this,
						I18n.get("ClientNew.Dialog_Password_AndRepeatPassword_DoNotMatch"), // ESX Server
						I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
			} else {
				JXOptionPane.showMessageDialog(this,
						I18n.get("ClientNew.Dialog_Password_AndRepeatPassword_DoNotMatch"), // dataMover
						I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
			}
			SwingUtilities.invokeLater(() -> {
				getTabbedPane().setSelectedComponent(this.getUserAndPasswordPanel());
				getRepeat().requestFocus();
			});
			return false;
		}
		return true;
	}

	private boolean checkRepeatCryptKeyIsFilled() {
		// Triggers only when the key is longer than one character. A one-character key with an
		// empty repeat passes here and fails in checkRepeatIsSameLikeCryptKey, since ['x'] and []
		// differ.
		if (getCryptKey().getPassword().length > 1 && getRepeat().getPassword().length < 1) {
			JXOptionPane.showMessageDialog(this,
					I18n.get("ClientNew.Dialog.EnterNewPasswordOptRepeatPassword", 1),
					I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
			SwingUtilities.invokeLater(() -> {
				getTabbedPane().setSelectedComponent(this.getUserAndPasswordPanel());

				getRepeat().requestFocus();
			});
			return false;
		}
		return true;
	}

	private boolean checkCryptKeyIsFilled() {
		// Because && binds tighter than ||, this passes when no password is required, meaning the
		// platform is not NETWARE or NDMP, there is no Citrix or ESX operating system in PROXY
		// mode, and the server type is not vCenter or ESX. It also passes when a key and a
		// non-blank user are both entered. For example, vCenter with user "admin" and an empty key
		// fails and focuses the key.
		if (!getMainPanel().getCbPlatform().getSelectedItem().equals("NETWARE")
				&& !Strings.CS.equals("NDMP", (String) getMainPanel().getCbPlatform().getSelectedItem())
				&& !(OperatingSystemType.CITRIX_XENSERVER
						.equals(getMainPanel().getCbOperatingSystem().getSelected().getType())
						&& AccessMode.PROXY.equals(getMainPanel().getCbAccessMode().getSelected()))
				&& !(OperatingSystemType.ESX_SERVER
						.equals(getMainPanel().getCbOperatingSystem().getSelected().getType())
						&& AccessMode.PROXY.equals(getMainPanel().getCbAccessMode().getSelected()))
				&& !(VmServerType.V_CENTER
						.equals(getMainPanel().getCbVirtualizationServerType().getSelected()))
				&& !(VmServerType.ESX_SERVER
						.equals(getMainPanel().getCbVirtualizationServerType().getSelected()))
				|| getCryptKey().getPassword().length >= 1 && !StringUtils.isBlank(getUserAccount().getText())) {
			return true;
		}
		JXOptionPane.showMessageDialog(this,
				I18n.get("ClientNew.Dialog.EnterNewPasswordOptRepeatPassword", 0),
				I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
		SwingUtilities.invokeLater(() -> {
			getTabbedPane().setSelectedComponent(this.getUserAndPasswordPanel());
			if (StringUtils.isBlank(getUserAccount().getText())) {
				getUserAccount().requestFocus();
			} else {
				getCryptKey().requestFocus();
			}
		});
		return false;
	}

	private boolean clientNameAlreadyExisting() {
		// Any existing client with this exact name blocks creation. The caller returns false
		// without moving the focus.
		String newName = getTfClientName().getText();
		Clients c = getConnection().getAccess().getClientByName(newName);
		if (c != null) {
			JXOptionPane.showMessageDialog(this, I18n.get("ClientNew.Dialog_ClientName_AlreadyInUse", newName),
					I18n.get("Common.Title.Information"), JOptionPane.INFORMATION_MESSAGE);
			return true;
		}
		return false;
	}

	@Override
	protected void fillDataMover(final OperSystems operSystem) {
		Clients prevDataMover = getUserAndPasswordPanel().getDataMoverCB().getSelected();
		if (operSystem == null) {
			updateDataMoverCBWithoutSelect(
					getConnection().getAccess().getClientByName(getTfClientName().getText()));
		} else if (operSystem.getType().equals(OperatingSystemType.LINUX)) {
			updateDataMoverCBWithoutSelect(
					getConnection().getAccess().getClientByName(getTfClientName().getText()));
		} else if (operSystem.getType().equals(OperatingSystemType.OES_LINUX)) {
			updateDataMoverCB(getConnection().getAccess().getClientByName(getTfClientName().getText()));
		} else if (operSystem.getType().equals(OperatingSystemType.ESX_SERVER)) {
			updateDataMoverCB(getConnection().getAccess().getClientByName(getTfClientName().getText()));
		} else if (operSystem.getType().equals(OperatingSystemType.CITRIX_XENSERVER)) {
			fillDataMoverWithWNTOsCB(
					getConnection().getAccess().getClientByName(getTfClientName().getText()));
		} else if (operSystem.getType().equals(OperatingSystemType.MARATHON_EVERRUN)) {
			fillDataMoverWithWNTOsCB(
					getConnection().getAccess().getClientByName(getTfClientName().getText()));
		} else {
			fillDataMoverModel(getMainPanel().getCbVirtualizationServerType().getSelected());
		}

		Clients dataMover = getConnection().getAccess().getClientByName(getClient().getDataMover());
		SepComboBoxNew<Clients> dataMoverCB = getUserAndPasswordPanel().getDataMoverCB();
		if (prevDataMover != null && dataMoverCB.getIndexOf(prevDataMover) >= 0) {
			dataMoverCB.setSelected(prevDataMover);
		} else if (dataMover != null) {
			if (dataMoverCB.getIndexOf(dataMover) == -1) {
				dataMoverCB.addItem(dataMover);
			}
			dataMoverCB.setSelected(dataMover);
		}

	}

	private void updateDataMoverCB(final Clients client) {
		// With null, the refilled list is left as is, so the id-0 client chosen by
		// fillDataMoverModel stays selected.
		fillDataMoverModel(getMainPanel().getCbVirtualizationServerType().getSelected());
		if (client == null) {
			return;
		}
		if (getUserAndPasswordPanel().getDataMoverCB().getIndexOf(client) == -1) {
			getUserAndPasswordPanel().getDataMoverCB().addItem(client);
		}
		getUserAndPasswordPanel().getDataMoverCB().setSelected(client);
	}

	private void updateDataMoverCBWithoutSelect(final Clients client) {
		// Adds the client but keeps the selection the refill just made, which is the id-0 client.
		fillDataMoverModel(getMainPanel().getCbVirtualizationServerType().getSelected());
		Clients item = getUserAndPasswordPanel().getDataMoverCB().getSelected();
		getUserAndPasswordPanel().getDataMoverCB().addItem(client);
		getUserAndPasswordPanel().getDataMoverCB().setSelected(item);
	}

	private void fillDataMoverWithWNTOsCB(final Clients client) {
		// In PROXY mode the client's own name is not offered.
		fillDataMoverModel(getMainPanel().getCbVirtualizationServerType().getSelected());
		AccessMode accessMode = getMainPanel().getCbAccessMode().getSelected();
		if (!AccessMode.PROXY.equals(accessMode)) {
			getUserAndPasswordPanel().getDataMoverCB().addItem(client);
			getUserAndPasswordPanel().getDataMoverCB().setSelected(client);
		}
	}

	private void fillDataMoverModel(final VmServerType vmServerType) {
		// Candidates come from the service for a probe client carrying only the selected operating
		// system and server type. A ServiceException leaves the list null. In PROXY mode the
		// dialog's own client is removed from the candidates. An empty entry to deselect is
		// offered only when a data mover is neither proxy-bound nor required, which uses the same
		// upper-case rule as updateDB.
		getUserAndPasswordPanel().getDataMoverCB().removeAllItems();
		Clients c = new Clients();
		assert c != null;
		c.setOperSystem(getMainPanel().getCbOperatingSystem().getSelected());
		c.setVmServerType(vmServerType);
		List<Clients> clients = null;
		try {
			clients = getConnection().getAccess().getClientsService().getDataMoverForClient(
					DatamoverForClientDto.builder().withClient(c).build());
		} catch (ServiceException e) {
		}
		boolean isProxy = AccessMode.PROXY.equals(getMainPanel().getCbAccessMode().getSelected());
		boolean isRequired = c.getOperSystem() != null && c.getOperSystem().getProxy() != null
				&& StringUtils.isAllUpperCase(c.getOperSystem().getProxy().name());
		if (isProxy && CollectionUtils.isNotEmpty(clients)) {
			clients.remove(getClient());
		}
		if (!isProxy && !isRequired) {
			getUserAndPasswordPanel().getDataMoverCB().setDeselectItem(new Clients(""));
		}
		getUserAndPasswordPanel().getDataMoverCB().setItems(clients);
		getUserAndPasswordPanel().getDataMoverCB().setSelected(host);
	}

	private void fillDialog() {
		// Copies the loaded client into every tab. Write permission is decided first: ADMIN users
		// get the ACL result, others none, and a ServiceException keeps the earlier value. A
		// STORAGE platform makes the dialog read-only. Item listeners are added only near the end,
		// so the setters here do not mark the dialog changed.
		String method = "fillDialog";
		Clients client = getClient();
		if (client == null) {
			getLogger().warn(method, LogGroup.ERROR, ErrorMessages.EXCEPTION);
			doDisposeAction();
			return;
		}

		try {
			if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
				setCanWrite(getConnection().getAccess().getAclsDao().canWrite((IAclEntity) getEntity(), getObjectOrigin()));
			} else {
				setCanWrite(false);
			}
		} catch (ServiceException e) {
		}
		ExtendedDateConverter dateConverter = new ExtendedDateConverter();

		getMainPanel().getCbLocation().setItems(getConnection().getAccess().getAllLocations());
		if (client.getOperSystem() != null) {
			getMainPanel().getCbOperatingSystem()
					.setItems(getConnection().getAccess().getOperSystemByPlatform(client.getOperSystem().getPlatform()));
			if (Strings.CS.equals(client.getOperSystem().getPlatform(), "STORAGE")) {
				setCanWrite(false);
			}
		}
		fillVMHostModel();
		// The location is read again by id; if the lookup finds nothing, the copy held by the
		// client is shown.
		Locations location = getConnection().getAccess().getLocation(client.getLocation().getId());
		if (location == null) {
			location = client.getLocation();
		}
		getMainPanel().getCbOperatingSystem().setSelectedItem(client.getOperSystem());
		getMainPanel().getTfLastMessage().setText(client.getMsg());
		if (client.getAccessSuccess() != null) {
			String lastAccess = dateConverter.toString(client.getAccessSuccess(),
					ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_TIME);
			getMainPanel().getTfLastAccess().setText(lastAccess);
		}
		getTfNotes().setText(client.getUsercomment());

		getMainPanel().getCbAccessMode().setSelectedItem(client.getAccessmode());
		checkOsAccessTabVisibility();

		getMainPanel().getCbLocation().setSelected(location);
		getTfSbcVersion().setText(client.getSbcVersion());
		if (client.getSesamVersion() != null) {
			getTfSesamVersion().setText(client.getSesamVersion().getValue());
		} else {
			getTfSesamVersion().setText("");
		}
		getCbLockedForBackups().setSelected(Long.valueOf(0L).equals(client.getExec()));
		getTfAccessOptions()
				.setText("null".equalsIgnoreCase(client.getAccessOptions()) ? "" : client.getAccessOptions());
		getTfStpdOptions()
				.setText("null".equalsIgnoreCase(client.getStpdOptions()) ? "" : client.getStpdOptions());
		if (client.getStpdPort() != null) {
			getTfStpdPort().setText(String.valueOf(client.getStpdPort()));
		}

		// A missing password or the text "null" clears both fields. Otherwise the decrypted value
		// goes into both, so the mismatch check passes until the user edits one.
		String data = client.getPassword();
		if (data == null || data.equalsIgnoreCase("null")) {
			getCryptKey().setText("");
			getRepeat().setText("");
		} else if (data != null && data.length() > 0) {
			final String source = EncryptUtils.getInstance().decrypt(data);
			getCryptKey().setText(source);
			getRepeat().setText(source);
		}

		// Without a stored server type, Citrix XenServer defaults to Citrix Hypervisor and ESX
		// Server to ESX Server. The virtualization server box is then checked exactly when a type
		// ended up selected.
		getMainPanel().getCbVirtualizationServerType().setSelectedItem(client.getVmServerType());
		if (getMainPanel().getCbVirtualizationServerType().getSelected() == null) {
			if (OperatingSystemType.CITRIX_XENSERVER.equals(client.getOperatingSystemType())) {
				getMainPanel().getCbVirtualizationServerType()
						.setSelectedItem(VmServerType.CITRIX_HYPERVISOR);
			}
		}
		if (getMainPanel().getCbVirtualizationServerType().getSelected() == null) {
			if (OperatingSystemType.ESX_SERVER.equals(client.getOperatingSystemType())) {
				getMainPanel().getCbVirtualizationServerType().setSelectedItem(VmServerType.ESX_SERVER);
			}
		}
		getMainPanel().getCbVirtualizationServer().setSelected(getMainPanel().getCbVirtualizationServerType()
				.getSelected() != null);
		getMainPanel().setVirtualizationServerConfigEnabled(getMainPanel().getCbVirtualizationServer().isSelected(),
				true);
		fillVMServerTypeModel(getMainPanel().getCbOperatingSystem().getSelected());
		initUserAccountDocument(client.getVmServerType());
		getUserAndPasswordPanel().getDataMoverCB().setSelectedLabel(client.getDataMover());
		List<Interfaces> infos = getConnection().getAccess().getInterfaces(client.getId());
		// Stored interfaces are shown one per line; saving splits them again on whitespace.
		String Tokens = "";
		if (infos != null) {
			for (Interfaces info : infos) {
				Tokens = Tokens + info.getName() + "\n";
			}
		}
		getInterfaceTextPane().setText(Tokens);
		getInterfaceTextPane().setCaretPosition(0);
		getMainPanel().getTfClientName().setText(client.getName());
		getTfClientName().addCaretListener(aSymCaret);
		if (client.getWolFlag() != null) {
			getOptionsPanel().getTfMacAddress().setText(client.getMacAddress());
			getOptionsPanel().getCbUseWOL().setSelected(client.getWolFlag());
		}

		// The virtual client section is enabled when a VM host is stored or the access mode is
		// VIRTUAL. "With Sesam client" is checked unless the mode is PROXY or VIRTUAL.
		if (!StringUtils.isNotBlank(client.getVmHost())
				&& !AccessMode.VIRTUAL.equals(client.getAccessmode())) {
			getMainPanel().getCbVirtualClient().setSelected(false);
			getMainPanel().setVirtualClientConfigEnabled(false, false);
		} else {
			boolean isVirtualizationServer = getMainPanel().getCbVirtualizationServer().isSelected()
					&& !VmServerType.NONE
							.equals(getMainPanel().getCbVirtualizationServerType().getSelected());
			getMainPanel().setVirtualClientConfigEnabled(true, isVirtualizationServer);
			getMainPanel().getCbVirtualClient().setSelected(true);
			getMainPanel().getCbWithSesamClient()
					.setSelected(!(AccessMode.PROXY.equals(client.getAccessmode())
							|| AccessMode.VIRTUAL.equals(client.getAccessmode())));
			if (StringUtils.isNotBlank(client.getVmHost())) {
				getMainPanel().getVirtualizationServerCB().setSelectedItem(client.getVmHost());
				// A stored host that is not in the list is shown as "name [Missing]". updateDB and
				// insertDB recognise this marker and do not write it back.
				if (getMainPanel().getVirtualizationServerCB().getSelected() == null) {
					Clients c = new Clients(client.getVmHost() + " [" + I18n.get("Label.Missing") + "]");
					getMainPanel().getVirtualizationServerCB().addItem(c);
					getMainPanel().getVirtualizationServerCB().setSelected(c);

				}
				fillVmNameModel(getConnection(), client.getVmHost());
			}
			getMainPanel().getVirtualMachineCB().setSelectedElement(client.getVmName());
		}

		// The do-not-update box is visible only to ADMIN users when the install/update action is
		// enabled in the system settings.
		getMainPanel().getCbDoNotUpdate()
				.setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)
						&& getConnection().getSystemSettings().isEnableInstallUpdateAction());
		getMainPanel().getCbDoNotUpdate().setSelected(UpdateMode.SKIP.equals(client.getUpdateMode()));

		// Register the item listeners after the fields have been filled
		getOptionsPanel().getCbUseWOL().addItemListener(aSymItem);
		getMainPanel().getCbLocation().addItemListener(aSymItem);
		getMainPanel().getCbAccessMode().addItemListener(aSymItem);
		getMainPanel().getCbOperatingSystem().addItemListener(aSymItem);
		getCbLockedForBackups().addItemListener(aSymItem);
		getMainPanel().getCbVirtualizationServerType().addItemListener(aSymItem);
		getUserAndPasswordPanel().getDataMoverCB().addItemListener(aSymItem);
		getMainPanel().getVirtualizationServerCB().addItemListener(aSymItem);
		getMainPanel().getCbVirtualClient().addItemListener(aSymItem);
		getMainPanel().getCbWithSesamClient().addItemListener(aSymItem);
		getMainPanel().getCbVirtualizationServer().addItemListener(aSymItem);

		switchUserAndPasswordPanel(getMainPanel().getCbVirtualizationServerType().getSelected(),
				getMainPanel().getCbOperatingSystem().getSelected());

		// The user name is set after the document for the server type is in place, so that
		// document filters it.
		getUserAccount().setText(client.getUserName());
		if (StringUtils.isNotBlank(client.getDataMover())) {
			updateDataMoverCB(getConnection().getAccess().getClientByName(client.getDataMover()));
		} else {
			updateDataMoverCB(null);
		}

		getCredentialsPanel().fillPanel();
		getCredentialsPanel().selectCredentialsById(client.getOsCredentialId());
		aclPanel.fillPanel();

	}

	/**
	 * Title of the currently selected tab.
	 */
	public String getTitleOfActiveTab() {
		return getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
	}

	/**
	 * Document that rejects a whole insertion containing '@' or '/', so pasting "a@b" inserts
	 * nothing. It brings the user/password tab forward if another tab is showing, then reports '@'
	 * if present, otherwise '/'.
	 */
	class UserDocument extends PlainDocument {
		private static final long serialVersionUID = 8665519851691056930L;

		@Override
		public void insertString(final int offset, final String text, final AttributeSet attributes)
				throws BadLocationException {

			if (Strings.CS.containsAny(text, "@", "/")) {
				if (!getUserAndPasswordPanel().equals(getTabbedPane().getSelectedComponent())) {
					SwingUtilities.invokeLater(() -> {
						getTabbedPane().setSelectedComponent(getUserAndPasswordPanel());
						getUserAccount().requestFocus();
					});
				}
				ClientMessages.showInvalidCharMessage(null, Strings.CS.contains(text, "@") ? '@' : '/', '\\');
			} else {
				super.insertString(offset, text, attributes);
			}
		}
	}

	@Override
	public IEntity<?> getEntity() {
		assert getClient() != null;
		return getClient();
	}

	@Override
	public String getObjectOrigin() {
		return ClientsDao.class.getSimpleName();
	}

	@Override
	public boolean isEditable() {
		return isCanWrite();
	}

}
