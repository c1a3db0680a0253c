/*
 * A modal dialog for creating a new drive group or editing an existing one, with a permissions tab
 * beside the main form. The constructor loads the group by name, fills the combo boxes and form,
 * and works out write access. Input listeners are only attached once the window opens, and from
 * then on edits set a shared changed flag. Apply checks write access, validates the name and
 * persists the group only when something changed, then saves the ACL panel. OK runs Apply and
 * closes on success, while Delete hands the group to a separate delete dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dialogs.delete.DeleteDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.panel.acl.ACLPanel;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.model.type.SmsFlag;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.DriveGroupsDao;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Acts as the ACL panel's container, supplying the entity, its origin name and whether it may be
 * edited.
 */
public class DriveGroupDialog extends JDialog implements IACLPanelContainer {

	private static final long serialVersionUID = 7128999866304180362L;
	/**
	 * Server connection, set once by the public constructors; every data access call goes through
	 * it.
	 */
	private LocalDBConns connection;
	/**
	 * Holds the group being edited; it is replaced by the loaded group in fillDialog and by the
	 * persisted result after Apply.
	 */
	private DriveGroups driveGroup = new DriveGroups();
	/**
	 * Blank for a new group; after a successful save it holds the saved name, so the next save
	 * skips the duplicate-name check.
	 */
	private String actGroupName;
	private String sTitle;
	private DriveGroupDialogPanel panel;
	private final ACLPanel aclPanel;
	private final JTabbedPane tabbedPane = UIFactory.createJTabbedPane();

	private final StringComboBoxModel smsCBModel = new StringComboBoxModel();
	private final StringComboBoxModel defaultInterfaceCBModel = new StringComboBoxModel();
	private DefaultButtonPanel buttonPanel;
	/**
	 * Set by typing and combo selection, cleared after a successful persist; Apply writes the
	 * group only while it is true.
	 */
	private boolean changed;
	/**
	 * Starts true, so a new group can be edited; for an existing group fillDialog lowers it from
	 * the ACL check and the admin permission.
	 */
	private boolean canWrite = true;

	/**
	 * Builds the layout shared by all public constructors, before any data is loaded.
	 */
	private DriveGroupDialog(final Window parent) {
		super(parent);
		this.setModal(true);
		this.aclPanel = new ACLPanel(this);
		this.setMinimumSize(new Dimension(480, 320));
		this.setPreferredSize(new Dimension(480, 400));

		// The SMS label and combo box are hidden, so the user never sees the SMS setting.
		this.getPanel().getLabellSMS_Flag().setVisible(false);
		this.getPanel().getSmsCB().setModel(smsCBModel);
		this.getPanel().getSmsCB().setVisible(false);
		this.getPanel().getDefaultInterfaceCB().setModel(defaultInterfaceCBModel);
		tabbedPane.addTab(I18n.get("Column.DriveGroup"), this.getPanel());
		tabbedPane.setSelectedComponent(this.getPanel());
		// Delete stays disabled for a new group; fillDialog enables it only for an existing group
		// the user may write.
		this.getButtonPanel().getButtonDelete().setEnabled(false);
		this.getContentPane().setLayout(new BorderLayout(0, 0));
		this.getContentPane().add(tabbedPane);
		this.getContentPane().add(this.getButtonPanel(), BorderLayout.SOUTH);
		DriveGroupDialog.SymWindow aSymWindow = new DriveGroupDialog.SymWindow();
		this.addWindowListener(aSymWindow);
		// Reuses the bounds saved when the dialog was last closed, or centres the dialog if none
		// were stored.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

	/**
	 * The form of the older views, with their tree panel, which the dialog does not use.
	 */
	public DriveGroupDialog(final Window parent, final String groupName, final TabTree treePanel, final LocalDBConns connection) {
		this(parent, groupName, connection);
	}

	/**
	 * A blank group name opens the dialog for a new group; otherwise the named group is loaded
	 * from the server.
	 */
	public DriveGroupDialog(final Window parent, final String groupName, final LocalDBConns connection) {
		this(parent);
		assert connection != null;
		this.connection = connection;
		aclPanel.setConnection(connection);
		// A new group has no interfaces to choose from yet, because interfaces are looked up by
		// group name, so the default interface row is hidden.
		if (StringUtils.isBlank(groupName)) {
			sTitle = I18n.get("DriveGroupDialog.Title.NewDriveGroup");
			this.setName(sTitle);
			this.getPanel().getLabelDefInterface().setVisible(false);
			this.getPanel().getDefaultInterfaceCB().setVisible(false);
		} else {
			sTitle = I18n.get("DriveGroupDialog.TitleDriveGroup", groupName);
			this.setName(I18n.get("DriveGroupDialog.TitleDriveGroup", ""));
		}
		// In master mode the server name is added to the title, so the user can tell which server
		// the group belongs to.
		if (ServerConnectionManager.isMasterMode()) {
			sTitle = I18n.get("DriveGroupDialog.TitleServer", sTitle, connection.getServerName());
		}
		this.setTitle(sTitle);

		// actGroupName must be set before both fill methods, because each one branches on whether
		// it is blank.
		actGroupName = groupName;
		fillComboboxes();
		fillDialog();
		if (StringUtils.isNotBlank(actGroupName)
				&& connection.getAccess().getSystemSettings().getEnableGuiACL()
				&& LocalGuiSettings.get().hasPermissionType(SepPermissionType.SUPER_USER)) {
		}
	}

	/**
	 * The SMS model always gets one localized entry; the interface list is loaded only for an
	 * existing group.
	 */
	private void fillComboboxes() {
		String[] tempString = new String[1];
		tempString[0] = I18n.get("DriveGroupDialog.On");

		smsCBModel.setItems(tempString);

		if (StringUtils.isNotBlank(actGroupName)) {
			List<Interfaces> interfaces = getDataAccess().getINamesFromInterfaces(actGroupName);
			// A blank first entry lets the user choose no default interface; Apply turns a blank
			// selection into null.
			interfaces.add(0, new Interfaces(""));
			defaultInterfaceCBModel.setItemsByLabel(interfaces);
		}

	}

	/**
	 * Fills the form from the stored group and works out write access; listeners are not attached
	 * yet, so the selections made here do not mark the dialog as changed.
	 */
	private void fillDialog() {
		if (StringUtils.isBlank(actGroupName)) {
			if (!smsCBModel.isEmpty()) {
				this.getPanel().getSmsCB().setSelectedItem(smsCBModel.getElementAt(0));
			}
			driveGroup = new DriveGroups();
		} else {
			SmsFlag smsFlag = null;
			driveGroup = getDataAccess().getDriveGroupByName(actGroupName);
			if (driveGroup != null) {

				try {
					// The ACL answer may be lowered further by the next check: without the ADMIN
					// permission the form is read-only even if the ACL allows writing.
					canWrite = getDataAccess().getAclsDao().canWrite(driveGroup, getObjectOrigin());
				} catch (final ServiceException e) {
				}
				if (canWrite && LocalGuiSettings.get().hasNotPermissionType(SepPermissionType.ADMIN)) {
					canWrite = false;
				}
				this.getPanel().getGrpName().setText(driveGroup.getName());
				this.getPanel().getLabelName().setEnabled(canWrite);
				this.getPanel().getGrpName().setEnabled(canWrite);

				smsFlag = driveGroup.getSmsFlag();
				if (smsFlag == SmsFlag.SESAM) {
					smsCBModel.setSelectedItem(I18n.get("Label.On"));
				} else if (smsFlag == SmsFlag.NONE) {
					smsCBModel.setSelectedItem(I18n.get("Label.Off"));
				}
				this.getPanel().getLabellSMS_Flag().setEnabled(canWrite);
				this.getPanel().getSmsCB().setEnabled(canWrite);

				this.getPanel().getDescriptionText().setText(driveGroup.getUsercomment());
				this.getPanel().getLabelDescription().setEnabled(canWrite);
				this.getPanel().getDescriptionText().setEnabled(canWrite);

				if (driveGroup.getDefaultInterface() != null) {
					defaultInterfaceCBModel.setSelectedItem(driveGroup.getDefaultInterface());
				}
				this.getPanel().getLabelDefInterface().setEnabled(canWrite);
				this.getPanel().getDefaultInterfaceCB().setEnabled(canWrite);

				// The group's own flag takes priority; otherwise the label is derived from its
				// drives.
				if (Boolean.TRUE.equals(driveGroup.getEncryptionCapable())) {
					this.getPanel().setLabelEncryptionCapable();
				} else {
					boolean isDataStoreDriveGroup = false;
					int countEncryptionCapableDrives = 0;
					for (HwDrives drive : driveGroup.getDrives()) {
						isDataStoreDriveGroup |= drive.getDriveType() != null && drive.getDriveType().isDiskStore();
						if (Boolean.TRUE.equals(drive.getEncryptionCapable())) {
							countEncryptionCapableDrives++;
						}
					}
					// Example: 3 drives with 2 encryption-capable gives "not capable" and 3 of 3
					// gives "capable"; with none capable, a group that has drives but no disk
					// store is "not capable", and an empty group or a disk-store group is "not
					// applicable".
					if (countEncryptionCapableDrives > 0) {
						if (countEncryptionCapableDrives < driveGroup.getDrives().size()) {
							this.getPanel().setLabelNotEncryptionCapable();
						} else {
							this.getPanel().setLabelEncryptionCapable();
						}
					} else if (!isDataStoreDriveGroup && driveGroup.getDrives().size() > 0) {
						this.getPanel().setLabelNotEncryptionCapable();
					} else {
						this.getPanel().setLabelEncryptionNotApplicable();
					}
				}
			}

			// These buttons are set only for an existing group, and they follow canWrite even when
			// the group could not be loaded.
			this.getButtonPanel().getButtonOk().setEnabled(canWrite);
			this.getButtonPanel().getButtonApply().setEnabled(canWrite);
			this.getButtonPanel().getButtonDelete().setEnabled(canWrite);

			// The ACL panel is filled only for an existing group, after canWrite is settled, so it
			// can read isEditable.
			aclPanel.fillPanel();
		}
	}
	@Override
	public DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			int[] buttons = new int[] { 4, 1, 2, 5 };
			buttonPanel = new DefaultButtonPanel(buttons);
		}
		return buttonPanel;
	}


	/**
	 * Called from windowOpened, so edits count only after the dialog is showing.
	 */
	private void registerListeners() {
		final DriveGroupDialog.SymAction lSymAction = new SymAction();
		this.getButtonPanel().getButtonOk().addActionListener(lSymAction);
		this.getButtonPanel().getButtonApply().addActionListener(lSymAction);
		this.getButtonPanel().getButtonDelete().addActionListener(lSymAction);
		this.getButtonPanel().getButtonCancel().addActionListener(lSymAction);
		final DriveGroupDialog.SymKey aSymKey = new SymKey();
		this.getPanel().getGrpName().addKeyListener(aSymKey);
		this.getPanel().getDescriptionText().addKeyListener(aSymKey);
		final DriveGroupDialog.SymItem lSymItem = new SymItem();
		this.getPanel().getSmsCB().addItemListener(lSymItem);
		this.getPanel().getDefaultInterfaceCB().addItemListener(lSymItem);
	}

	/**
	 * The name is trimmed before checking; blank, exactly "sesam", and names starting with "qm_"
	 * or "qu_" are refused (case-sensitive), and each refusal shows a message.
	 */
	private boolean checkInputFields() {
		final String grpName = StringUtils.trim(this.getPanel().getGrpName().getText());
		if (StringUtils.isBlank(grpName) || Strings.CS.equals(grpName, "sesam")
				|| Strings.CS.startsWithAny(grpName, "qm_", "qu_")) {
			JXOptionPane.showMessageDialog(this, I18n.get("DriveGroupDialog.Message.InvalidName"), I18n.get("DriveGroupDialog.Title.NewDriveGroup"),
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		// Keeping the current name is allowed: editing group "tape1" and saving as "tape1" skips
		// the lookup that would otherwise find the group itself.
		if (grpName.equals(actGroupName)) {
			return true;
		}
		if (existingGrpName(grpName)) {
			JXOptionPane.showMessageDialog(this, I18n.get("DriveGroupDialog.Message.DriveGroupNameAlreadyExists"), I18n.get("DriveGroupDialog.Title.NewDriveGroup"),
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		return true;
	}

	private boolean existingGrpName(final String grpName) {
		final DriveGroups dg = getDataAccess().getDriveGroupByName(grpName);
		return dg != null;
	}

	private class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(final java.awt.event.ActionEvent event) {
			final Object object = event.getSource();
			if (object == null) {
				return;
			}
			// Buttons are told apart by identity against the lazily built button panel.
			if (object.equals(getButtonPanel().getButtonOk())) {
				Ok_actionPerformed(event);
			} else if (object.equals(getButtonPanel().getButtonApply())) {
				Apply_actionPerformed(event);
			} else if (object.equals(getButtonPanel().getButtonDelete())) {
				Delete_actionPerformed(event);
			} else if (object.equals(getButtonPanel().getButtonCancel())) {
				Cancel_actionPerformed(event);
			}

		}
	}

	/**
	 * The dialog closes only when Apply reports success; a validation or save failure leaves it
	 * open.
	 */
	private void Ok_actionPerformed(final java.awt.event.ActionEvent event) {
		boolean success = Apply_actionPerformed(event);
		if (success) {
			doDisposeAction();
		}
	}

	/**
	 * Returns whether the dialog may close; the wait cursor is always reset in the finally block.
	 */
	private boolean Apply_actionPerformed(final java.awt.event.ActionEvent event) {
		this.getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// A local variable that re-checks write access against the current entity; it does not
		// change the canWrite field.
		boolean canWrite = true;
		try {
			try {
				canWrite = connection.getAccess().getAclsDao().canWrite((IAclEntity<?>) getEntity(), getObjectOrigin());
			} catch (final ServiceException e) {
			}
			if (!canWrite) {
				JXOptionPane.showMessageDialog(getOwner(),
						I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Update"),I18n.get("Acl.Object.DriveGroup"), driveGroup.getName()),
						I18n.get("Acl.Title.PermissionDenied"),
						JOptionPane.INFORMATION_MESSAGE);
				// Returning true after the denial message lets OK close the dialog, and nothing is
				// saved.
				return true;
			}
			boolean success = true;
			// Without changes nothing is validated or persisted, but the ACL panel is still saved
			// below.
			if (isChanged()) {
				success = checkInputFields();
				if (success) {

					// Setzen der DriveGroup Parameter
					String aGrpName = StringControl.standardStringFilter(this.getPanel().getGrpName().getText());

					driveGroup.setName(aGrpName);

					// The SMS flag is always stored as SESAM, whatever the combo box holds.
					final SmsFlag sms = SmsFlag.SESAM;
					driveGroup.setSmsFlag(sms);

					String description = this.getPanel().getDescriptionText().getText();
					// Blank descriptions and blank interface selections are stored as null, not as
					// empty strings.
					if (StringUtils.isBlank(description)) {
						driveGroup.setUsercomment(null);
					} else {
						driveGroup.setUsercomment(description);
					}

					String selectedInterface = defaultInterfaceCBModel.getSelectedItem();
					if (StringUtils.isBlank(selectedInterface)) {
						driveGroup.setDefaultInterface(null);
					} else {
						driveGroup.setDefaultInterface(selectedInterface);
					}

					try {
						// Each drive of the group gets its config-drive flag cleared before the
						// group is sent to persist.
						if (driveGroup.getDrives() != null) {
							for (HwDrives drive : driveGroup.getDrives()) {
								drive.setConfigDrive(Boolean.FALSE);
							}
						}
						// The object returned by the server replaces the local one, so later saves
						// work on the persisted state.
						driveGroup = (getDataAccess().getDriveGroupsDao().persist(driveGroup));
						actGroupName = driveGroup.getName();
						setChanged(false);
						CenterArea.getInstance().refreshTreeOfActiveTab();
					} catch (final InvalidValueException e) {
						JXOptionPane.showMessageDialog(getOwner(), I18n.get("DriveGroupDialog.Message.InvalidDefaultInterfaceName"
								, driveGroup.getDefaultInterface())
								, I18n.get("Common.Title.Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					} catch (final ServiceException e) {
						ExceptionHandler.handleException(e);
						success = false;
					}
				}
			}
			// Runs whenever access is granted and no invalid-value error occurred, even if
			// validation failed.
			aclPanel.save();
			return success;
		} finally {
			this.getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * The cursor is reset inside the callback, so it stays busy until the delete dialog reports
	 * back.
	 */
	private void Delete_actionPerformed(final java.awt.event.ActionEvent event) {
		this.getButtonPanel().getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// This dialog closes only when the callback value is Boolean.TRUE.
		final DeleteDialog deleteDialog = new DeleteDialog(this, this.driveGroup, connection, (e,v) -> {
			if (Boolean.TRUE.equals(v)) {
				doDisposeAction();
			}
			this.getButtonPanel().getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		});
		deleteDialog.setVisible(true);
	}

	private void Cancel_actionPerformed(final java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	private class SymKey extends java.awt.event.KeyAdapter {
		@Override
		public void keyTyped(final java.awt.event.KeyEvent event) {
			final Object object = event.getSource();
			if (object == null) {
				return;
			}
			if (object.equals(getPanel().getGrpName())) {
				name_keyTyped(event);
			} else if (object.equals(getPanel().getDescriptionText())) {
				text_keyTyped(event);
			}
		}

	}

	private void name_keyTyped(final KeyEvent event) {
		// The length is read before the typed character is added, so with 29 characters one more
		// is accepted and at 30 every further character is consumed.
		final int nameLength = this.getPanel().getGrpName().getText().length();
		final char keyChar = event.getKeyChar();
		final boolean invalidChar = StringControl.umlautStringControl(keyChar);

		// reject invalid characters and names longer than 30 characters
		if (invalidChar || nameLength >= 30) {
			event.consume();
		} else {
			setChanged(true);
		}

	}

	private void text_keyTyped(final KeyEvent event) {
		setChanged(true);
	}

	private class SymItem implements java.awt.event.ItemListener {
		@Override
		public void itemStateChanged(final java.awt.event.ItemEvent event) {
			final Object object = event.getSource();
			if (object == null) {
				return;
			}
			if (object.equals(getPanel().getSmsCB())) {
				smsCB_itemStateChanged(event);
			} else if (object.equals(getPanel().getDefaultInterfaceCB())) {
				defaultInterfaceCB_itemStateChanged(event);
			}
		}

	}

	private void smsCB_itemStateChanged(final java.awt.event.ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			setChanged(true);
		}
	}

	private void defaultInterfaceCB_itemStateChanged(final java.awt.event.ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			setChanged(true);
		}
	}

	private class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowOpened(final WindowEvent event) {
			Object object = event.getSource();
			if (DriveGroupDialog.this.equals(object)) {
				DriveGroupDialog_windowOpened(event);
			}
		}

		@Override
		public void windowClosing(final java.awt.event.WindowEvent event) {
			final Object object = event.getSource();
			if (DriveGroupDialog.this.equals(object)) {
				DriveGroupDialog_windowClosing(event);
			}
		}
	}

	/**
	 * The focus target is chosen by whether the title starts with the new-group title.
	 */
	private void DriveGroupDialog_windowOpened(final WindowEvent event) {
		if (sTitle.startsWith(I18n.get("DriveGroupDialog.Title.NewDriveGroup"))) {
			this.getPanel().getGrpName().requestFocus();
		} else {
			this.getButtonPanel().getButtonCancel().requestFocus();
		}

		// Attaching listeners only now keeps the programmatic filling from setting the changed
		// flag.
		registerListeners();
	}

	private void DriveGroupDialog_windowClosing(final java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Every closing path passes through here, so the bounds are saved before disposal and restored
	 * by the constructor next time.
	 */
	private void doDisposeAction() {
		Placer.saveBounds(this);
		this.dispose();
	}

	private RMIDataAccess getDataAccess() {
		return this.connection.getAccess();
	}

	public boolean isChanged() {
		return this.changed;
	}

	private void setChanged(final boolean changed) {
		this.changed = changed;
	}

	private DriveGroupDialogPanel getPanel() {
		if (panel == null) {
			panel = new DriveGroupDialogPanel();
		}
		return panel;
	}

	@Override
	public IEntity<?> getEntity() {
		assert driveGroup != null;
		return driveGroup;
	}

	@Override
	public String getObjectOrigin() {
		return DriveGroupsDao.class.getSimpleName();
	}

	@Override
	public boolean isEditable() {
		return canWrite;
	}
}
