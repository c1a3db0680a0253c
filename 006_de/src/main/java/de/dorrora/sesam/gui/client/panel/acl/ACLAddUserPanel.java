/*
 * Lets the user pick one user or group to add to an access control list. The radio buttons switch
 * the combo box between users and groups, and fillPanel reloads it from the connection's access
 * data. Disabled entries, built-in accounts and entries already in the array given to
 * setAclUsersListed are left out. Each change of the combo selection builds a fresh AclUser with
 * one allow, full-control permission, which getSelected returns.
 */
package de.dorrora.sesam.gui.client.panel.acl;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.panel.AbstractDataMessagePanel;
import de.dorrora.sesam.gui.client.panel.IDataMessagePanelContainer;
import de.dorrora.sesam.model.AclPermission;
import de.dorrora.sesam.model.AclUser;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.type.AclGrantType;
import de.dorrora.sesam.model.type.AclPermissionType;
import de.dorrora.sesam.model.type.AclUserType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import org.apache.commons.lang3.Strings;

public class ACLAddUserPanel extends AbstractDataMessagePanel<IDataMessagePanelContainer> {

	private static final long	serialVersionUID	= 348423757417522150L;
	/**
	 * Entries already on the list; this must be set to a non-null array before fillPanel runs,
	 * because both filter loops iterate over it.
	 */
	private transient AclUser[]			listed;
	private JRadioButton					rdbtnUser;
	private JRadioButton					rdbtnGroup;
	private JComboBox<String>				cbUserOrGroup;
	private StringComboBoxModel				cbUserOrGroupModel;
	/**
	 * Rebuilt on every selection change; it is null while no known user or group is chosen.
	 */
	private AclUser							selected;

	public ACLAddUserPanel() {
		initialize();
	}

	@Override
	protected void doInitialize() {
		super.doInitialize();
		setMinimumSize(UIFactory.verifyDimension(new Dimension(350, 250)));
		final GridBagLayout gbl_panel = new GridBagLayout();
		// Column 0, column 3, row 0 and row 4 are 5-pixel margins, and only column 2 takes extra
		// width.
		gbl_panel.columnWidths = new int[] { 5, 0, 0, 5, 0 };
		gbl_panel.rowHeights = new int[] { 5, 20, 0, 0, 5, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gbl_panel);

		final GridBagConstraints gbc_lblMessage = new GridBagConstraints();
		gbc_lblMessage.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblMessage.gridwidth = 2;
		gbc_lblMessage.insets = new Insets(0, 0, 5, 5);
		gbc_lblMessage.gridx = 1;
		gbc_lblMessage.gridy = 1;
		add(getMessageComponent(), gbc_lblMessage);

		rdbtnUser = UIFactory.createJRadioButton(getI18nText("ACLAddUserPanel.Label.User"));
		final GridBagConstraints gbc_rdbtnUser = new GridBagConstraints();
		gbc_rdbtnUser.fill = GridBagConstraints.BOTH;
		gbc_rdbtnUser.insets = new Insets(0, 0, 10, 5);
		gbc_rdbtnUser.gridx = 1;
		gbc_rdbtnUser.gridy = 2;
		add(rdbtnUser, gbc_rdbtnUser);
		rdbtnUser.setSelected(true);

		rdbtnGroup = UIFactory.createJRadioButton(getI18nText("ACLAddUserPanel.Label.Group"));
		final GridBagConstraints gbc_rdbtnGroup = new GridBagConstraints();
		gbc_rdbtnGroup.fill = GridBagConstraints.BOTH;
		gbc_rdbtnGroup.insets = new Insets(0, 0, 10, 5);
		gbc_rdbtnGroup.gridx = 2;
		gbc_rdbtnGroup.gridy = 2;
		add(rdbtnGroup, gbc_rdbtnGroup);

		// The button group keeps only one of the two radio buttons selected, starting with users.
		final ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(rdbtnUser);
		btnGroup.add(rdbtnGroup);

		cbUserOrGroup = UIFactory.createJComboBox();
		cbUserOrGroup.setEditable(false);
		cbUserOrGroupModel = new StringComboBoxModel();
		cbUserOrGroup.setModel(cbUserOrGroupModel);
		final GridBagConstraints gbc_cbUserOrGroup = new GridBagConstraints();
		gbc_cbUserOrGroup.gridwidth = 2;
		gbc_cbUserOrGroup.insets = new Insets(0, 0, 5, 5);
		gbc_cbUserOrGroup.fill = GridBagConstraints.BOTH;
		gbc_cbUserOrGroup.gridx = 1;
		gbc_cbUserOrGroup.gridy = 3;
		add(cbUserOrGroup, gbc_cbUserOrGroup);

		// Called after getMessageComponent has been added above, so the label fields that
		// setMessage reads already exist.
		setMessage(getI18nText("ACLAddUserPanel.Info.SelectUser"),
				ImageRegistry.getInstance().getImageIcon("info", "infoHelp"));
	}

	@Override
	protected void initializeListener() {
		// Each radio button reports both selection and deselection, so one switch can run
		// fillPanel more than once; every run reads the current selection.
		rdbtnUser.addItemListener(e -> fillPanel());
		rdbtnGroup.addItemListener(e -> fillPanel());
		cbUserOrGroup.addItemListener(this::cbUserOrGroup_itemStateChanged);
	}

	public final void setAclUsersListed(final AclUser[] listed) {
		this.listed = listed;
	}

	@Override
	public void fillPanel() {
		final LocalDBConns connection = getConnection();
		assert connection != null;
		assert connection.getAccess() != null;
		if (rdbtnUser.isSelected()) {
			final List<Users> users = new ArrayList<>(connection.getAccess().getAllUsers());
			for (final ListIterator<Users> iterator = users.listIterator(); iterator.hasNext();) {
				final Users user = iterator.next();
				// A user is kept only if enabled and not named Administrator, root or sesam. When
				// no login is required, users not from the Java policy and users whose names start
				// with "sm_" are dropped as well.
				if (user.getEnabled() && !Strings.CS.equalsAny(user.getName(), "Administrator", "root", "sesam")) {
					if (!connection.isLoginRequired() && (!user.isFromJavaPolicy() || user.getName().startsWith("sm_"))) {
						iterator.remove();
						continue;
					}
					// Users already listed with the USER type are removed; ids are compared by
					// their string form.
					for (final AclUser u : listed) {
						if (AclUserType.USER.equals(u.getType())
								&& user.getId().toString().equals(u.getId())) {
							iterator.remove();
						}
					}
				} else {
					iterator.remove();
				}
			}
			// The list is sorted, loaded by label, and its first entry is selected if there is
			// one.
			Collections.sort(users, Users.sorter());
			cbUserOrGroupModel.setItemsByLabel(users);
			if (cbUserOrGroup.getItemCount() > 0) {
				cbUserOrGroup.setSelectedIndex(0);
			}
		} else if (rdbtnGroup.isSelected()) {
			final List<Groups> groups = new ArrayList<>(connection.getAccess().getAllGroups());
			for (final ListIterator<Groups> iterator = groups.listIterator(); iterator.hasNext();) {
				final Groups group = iterator.next();
				// The SUPERUSER group and disabled groups are dropped; the break ends the scan at
				// the first matching listed entry.
				if (group.getEnabled() && !"SUPERUSER".equals(group.getName())) {
					for (final AclUser u : listed) {
						if (AclUserType.GROUP.equals(u.getType())
								&& group.getId().toString().equals(u.getId())) {
							iterator.remove();
							break;
						}
					}
				} else {
					iterator.remove();
				}
			}
			Collections.sort(groups, Groups.sorter());
			cbUserOrGroupModel.setItemsByLabel(groups);
			if (cbUserOrGroup.getItemCount() > 0) {
				cbUserOrGroup.setSelectedIndex(0);
			}
		}
		// This refreshes selected directly, so it matches the reloaded combo even when the list is
		// empty.
		cbUserOrGroup_itemStateChanged(null);
	}

	/**
	 * The event is not read, so fillPanel can pass null. A missing name, or a name that no longer
	 * resolves, leaves selected null.
	 */
	protected void cbUserOrGroup_itemStateChanged(final ItemEvent e) {
		selected = null;
		final LocalDBConns connection = getConnection();
		assert connection != null;
		final String name = (String) cbUserOrGroup.getSelectedItem();
		if (name == null) {
			return;
		}
		final AclUser candidate = new AclUser();
		if (rdbtnUser.isSelected()) {
			final Users user = connection.getAccess().getUserByName(name);
			if (user == null) {
				return;
			}
			candidate.setName(user.getName());
			candidate.setType(AclUserType.USER);
			candidate.setId(user.getId().toString());
		} else if (rdbtnGroup.isSelected()) {
			final Groups group = connection.getAccess().getGroupByName(name);
			if (group == null) {
				return;
			}
			candidate.setName(group.getName());
			candidate.setType(AclUserType.GROUP);
			candidate.setId(group.getId().toString());
		}
		// Each candidate gets exactly one permission, which grants full control.
		final AclPermission permission = new AclPermission();
		permission.setType(AclPermissionType.FULL_CONTROL);
		permission.setGrantType(AclGrantType.ALLOW);
		final List<AclPermission> permissions = new ArrayList<>();
		permissions.add(permission);
		candidate.setPermissionsList(permissions);
		selected = candidate;
	}

	/**
	 * Returns null if no valid entry was chosen.
	 */
	public AclUser getSelected() {
		return selected;
	}
}
