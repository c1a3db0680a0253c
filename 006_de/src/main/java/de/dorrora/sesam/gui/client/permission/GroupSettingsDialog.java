/*
 * Dialog that edits one group: its enabled flag, its comment and which users belong to it. The
 * constructor builds the panel, wires the OK and Cancel buttons and the window listener, then
 * loads the group details and all users into the panel's table. The ID, name, enabled state and
 * comment fields are filled later, when the window opens. OK rebuilds the member list from the
 * table, refuses when a removed user would be left in no group, and persists the group. Cancel and
 * closing only save the window bounds and dispose. The loaded details in gto are the state shared
 * between loading and applying.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.dto.GroupsDto;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.ModelTableModel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.collections4.CollectionUtils;

public class GroupSettingsDialog extends JDialog {
	private static final long serialVersionUID = -4955384231502648917L;

	private JPanel jContentPane = null;
	private DefaultButtonPanel buttonPanel = null;

	private GroupSettingsPanel groupSettingsPanel = null;

	private final SymWindow lSymWindow = new SymWindow();
	private final SymAction lSymAction = new SymAction();

	private LocalDBConns dbConnection;

	private Groups originalGroup;

	/**
	 * Custom-data key under which each table row carries whether the user was a member when
	 * loaded.
	 */
	static final String USER_ASSIGNED = "u_assigned";

	/**
	 * Group details fetched in fillUsersTable; Apply edits and persists this same object, so it
	 * stays null if loading failed.
	 */
	private GroupsDto gto;

	public GroupSettingsDialog(PermissionManagementFrame parent, LocalDBConns dbConnection, Groups originalGroup) {
		super(parent);
		this.dbConnection = dbConnection;
		this.originalGroup = originalGroup;
		// initialize must come first so the content pane and buttons exist before customInit
		// attaches listeners and Placer sizes the window.
		initialize();
		customInit();
		// The enabled checkbox starts disabled in the panel; only groups not named SUPERUSER,
		// ADMIN, BACKUP, OPERATOR or RESTORE get it unlocked.
		if (!"SUPERUSER".equals(originalGroup.getName()) && !"ADMIN".equals(originalGroup.getName())
				&& !"BACKUP".equals(originalGroup.getName()) && !"OPERATOR".equals(originalGroup.getName())
				&& !"RESTORE".equals(originalGroup.getName())) {
			this.getGroupSettingsPanel().getCbxEnabled().setEnabled(true);
		}
		fillUsersTable();
	}

	private void customInit() {
		addWindowListener(lSymWindow);
		getButtonPanel().getButtonOk().addActionListener(lSymAction);
		getButtonPanel().getButtonCancel().addActionListener(lSymAction);
		getButtonPanel().getButtonDelete().setVisible(false);

		// Restores saved bounds when Placer has any for this dialog, otherwise centers it;
		// doDisposeAction saves them again on close.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

	private void initialize() {
		this.setMinimumSize(new Dimension(640, 480));
		this.setContentPane(getJContentPane());
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = UIFactory.createJPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			jContentPane.add(getGroupSettingsPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * Loads gto and adds one row per non-internal user, each tagged with whether it belongs to the
	 * group; internal users never appear in the table.
	 */
	private void fillUsersTable() {
		try {
			gto = getDataAccess().getGroupsDao().getDetails(originalGroup.getId());
			List<Users> userList = getDataAccess().getAllUsers();
			List<Users> invalidUsers = new ArrayList<>();
			if (userList != null) {
				// Sorting before the loop keeps both row blocks in Users.sorter order: other
				// non-internal users first, then LDAP and AD users appended after them.
				Collections.sort(userList, Users.sorter());
				for (int i = 0; i < userList.size(); i++) {
					Users cuser = userList.get(i);
					if (!UserOrigin.INTERNAL.equals(cuser.getOrigin())) {
						// LDAP and AD users are set aside; their membership comes from a per-user
						// group lookup instead of gto's user list.
						if(UserOrigin.LDAP.equals(cuser.getOrigin()) || UserOrigin.AD.equals(cuser.getOrigin())) {
							invalidUsers.add(cuser);
							continue;
						}
						boolean added = false;
						// Membership is matched by ID, so a user counts as assigned even when gto
						// holds a different object for it.
						if (CollectionUtils.isNotEmpty(gto.getUsers())) {
							for (Users u : gto.getUsers()) {
								if (u.getId().equals(cuser.getId())) {
									added = true;
									getGroupSettingsPanel().getUsersTableModel().addRow(cuser,
											ModelTableModel.createCustomDataMap(USER_ASSIGNED, true));
								}
							}
						}
						if (!added) {
							getGroupSettingsPanel().getUsersTableModel().addRow(cuser,
									ModelTableModel.createCustomDataMap(USER_ASSIGNED, false));
						}
					}
				}
				for(Users u : invalidUsers) {
					boolean assigned = false;
					List<Groups> groups = getDataAccess().getGroupsByUser(u);
					for(Groups candidate : groups) {
						// Stops at the first group whose ID equals this group's ID; a user in
						// groups 3 and 7 shows as assigned in the dialog for group 7.
						if(candidate.getId().equals(gto.getId())) {
							assigned = true;
							break;
						}
					}
					getGroupSettingsPanel().getUsersTableModel().addRow(u,
							ModelTableModel.createCustomDataMap(USER_ASSIGNED, assigned));
				}
				// Refreshes the table once all rows are in.
				getGroupSettingsPanel().getUsersTableModel().fireTableDataChanged();
				getGroupSettingsPanel().getUsersTable().repaint();
			}
		} catch (ServiceException e) {
			e.printStackTrace();
			// After a failed load gto may be null, so OK is disabled to keep Apply from running;
			// Cancel still works.
			getButtonPanel().getButtonOk().setEnabled(false);
		}
	}

	private DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			// OK and Cancel buttons
			int showButtons[] = { 4, 5 };
			buttonPanel = new DefaultButtonPanel(showButtons);
		}
		return buttonPanel;
	}

	private GroupSettingsPanel getGroupSettingsPanel() {
		if (groupSettingsPanel == null) {
			groupSettingsPanel = new GroupSettingsPanel();
		}
		return groupSettingsPanel;
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonPanel().getButtonOk()) {
				okActionPerformed(event);
			} else if (object == getButtonPanel().getButtonCancel()) {
				cancelActionPerformed(event);
			}
		}
	}

	private void okActionPerformed(ActionEvent event) {
		boolean success = Apply_actionPerformed(event);
		if (success) {
			doDisposeAction();
		}
	}

	/**
	 * Builds the new member list and persists it, returning false to keep the dialog open when a
	 * check or the service call fails.
	 */
	private boolean Apply_actionPerformed(ActionEvent event) {
		try {
			List<Users> originalUsersList = gto.getUsers();
			List<Users> newUsersList = new ArrayList<>();
			if (originalUsersList != null) {
				// Internal users are not in the table, so their existing memberships are carried
				// over unchanged.
				for (Users u : originalUsersList) {
					if (UserOrigin.INTERNAL.equals(u.getOrigin())) {
						newUsersList.add(u);
					}
				}
			}
			// Reads the underlying model, so rows hidden by the search filter still count; each
			// row whose column 1 holds Boolean.TRUE becomes a member.
			for (int i = 0; i < getGroupSettingsPanel().getUsersTableModel().getRowCount(); i++) {
				if (Boolean.TRUE
						.equals(getGroupSettingsPanel().getUsersTableModel().getValueAt(i, 1))) {
					newUsersList.add(getGroupSettingsPanel().getUsersTableModel().get(i));
				}
			}
			List<Users> removedUsers = null;
			// Removed users are those of the loaded list missing from the new one; contains relies
			// on Users.equals.
			if (originalUsersList != null) {
				removedUsers = originalUsersList.stream().filter(u -> !newUsersList.contains(u))
						.collect(Collectors.toList());
			}
			if (removedUsers != null && !removedUsers.isEmpty()) {
				for (Users u : removedUsers) {
					List<Groups> groups = getDataAccess().getGroupsByUser(u);
					// Blocks the save when a removed user's only group is this one: a user in just
					// this group fails, one also in another group passes, and nothing is persisted
					// on failure.
					if (groups != null && groups.size() == 1 && groups.get(0).getId() != null
							&& groups.get(0).getId().equals(gto.getId())) {
						JXOptionPane.showMessageDialog(this, I18n.get("GroupSettingsDialog.Message.NoGroupsAssigned", u.getName()),
								I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
			// All checks passed: table, checkbox and comment are copied into gto and saved in one
			// call.
			gto.setUsers(newUsersList);
			gto.setEnabled(getGroupSettingsPanel().getCbxEnabled().isSelected());
			gto.setUsercomment(getGroupSettingsPanel().getTfUserComment().getText());
			getDataAccess().getGroupsDao().persistGroup(gto);
		} catch (ServiceException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private void cancelActionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	private void doDisposeAction() {
		try {
			// Bounds are saved before dispose so the next dialog can restore them in customInit.
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception e) {
		}
	}

	private class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			// Only events for this dialog itself are handled.
			if (object == GroupSettingsDialog.this) {
				groupSettingsDialog_windowOpened(event);
			}
		}

		@Override
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == GroupSettingsDialog.this) {
				groupSettingsDialog_windowClosing(event);
			}
		}
	}

	private void groupSettingsDialog_windowOpened(WindowEvent event) {
		// The title text gets 0 in no-master mode and 1 otherwise, plus the server name; the
		// component name is set to the same text.
		this.setTitle(I18n.get("GroupSettingsDialog.Title",
				(ServerConnectionManager.isNoMasterMode() ? 0 : 1), dbConnection.getServerName()));
		this.setName(this.getTitle());
		fillDialog();
	}

	private void groupSettingsDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Copies the group's ID, display label, enabled flag and comment into the panel; runs on
	 * window open, after the constructor has filled the table.
	 */
	private void fillDialog() {
		if (originalGroup != null) {
			getGroupSettingsPanel().getTfId().setText(originalGroup.getId().toString());
			getGroupSettingsPanel().getTfName().setText(originalGroup.getDisplayLabel());
			getGroupSettingsPanel().getCbxEnabled().setSelected(originalGroup.getEnabled());
			getGroupSettingsPanel().getTfUserComment().setText(originalGroup.getUsercomment());
		}
	}

	private RMIDataAccess getDataAccess() {
		// Every service call goes through the access object of the connection passed to the
		// constructor.
		return dbConnection.getAccess();
	}
}
