/*
 * Creates a new user when no original user is given, or edits an existing one, and saves the
 * result through the connection's access layer. The constructor runs the base setup and then
 * customInit, which shows, hides or disables password, group and button controls for the create or
 * edit case. fillDialog loads the group list and the existing user's values into the panel. On OK,
 * populateUser validates the fields and copies them into a separate Users object, which is
 * persisted; the user is then added to the selected group unless it is LDAP or AD sourced. The
 * delete, change-password and reset-password buttons act on the original user.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.core.types.MfaType;
import de.dorrora.sesam.model.dto.GroupsDto;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.auth.dto.ResetPasswordDto;
import de.dorrora.swing.JXOptionPane;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Dialog for creating or editing a user, opened from the PermissionManagementFrame.
 */
public class UserSettingsDialog extends AbstractDialog<UserSettingsPanel> {

	private static final long serialVersionUID = -4955384231502648917L;

	/**
	 * Cache of all server users, fetched on the first existsUserName call and reused for later
	 * checks while this dialog lives.
	 */
	private List<Users> listUsers;

	/**
	 * The user being edited, or null when a new user is created; this null check chooses the
	 * create or edit branch throughout the dialog.
	 */
	private final Users originalUser;

	/**
	 * Fresh object that populateUser fills and persistUser receives; in edit mode it is given the
	 * original's id.
	 */
	private final Users user;

	public UserSettingsDialog(final PermissionManagementFrame parent, final LocalDBConns connection,
			final Users originalUser) {
		super(parent, connection);
		this.originalUser = originalUser;
		this.user = new Users();
		// The initialize override is empty, so the base setup runs here explicitly, after both
		// fields are assigned; customInit then adjusts the controls for the create or edit case.
		super.initialize();
		customInit();
	}

	@Override
	protected void initialize() {
		// nothing to do here
	}

	@Override
	protected Dimension getDefaultMinimumSize() {
		return new Dimension(650, 500);
	}

	@Override
	protected String getDialogTitle() {
		String title;
		// The message arguments are the user name (empty for a new user), 0 or 1 depending on
		// no-master mode, and the server name.
		if (originalUser == null) {
			title = I18n.get("UserSettingsDialog.TitleCreateUser", "", ServerConnectionManager.isNoMasterMode() ? 0 : 1,
					getConnection().getServerName());
		} else {
			title = I18n.get("UserSettingsDialog.TitleChangeUser", originalUser.getName(),
					ServerConnectionManager.isNoMasterMode() ? 0 : 1, getConnection().getServerName());
		}
		return title;
	}

	@Override
	protected UserSettingsPanel doCreateContentPanel() {
		return new UserSettingsPanel(getConnection());
	}

	/**
	 * New users see the password, repeat-password and group fields but no API key,
	 * change-password, reset-password or delete buttons; existing users see none of the password
	 * or group fields, and their expiry date is preset.
	 */
	private void customInit() {
		if (originalUser == null) { // we are creating new user
			getContentPanel().getLblPassword().setVisible(true);
			getContentPanel().getTfPassword().setVisible(true);
			getContentPanel().getLblRepeatPassword().setVisible(true);
			getContentPanel().getTfRepeatPassword().setVisible(true);
			getContentPanel().getLblGroup().setVisible(true);
			getContentPanel().getCbGroup().setVisible(true);
			getContentPanel().getButtonDeactivateApiKey().setVisible(false);
			getContentPanel().getButtonGenerateApiKey().setVisible(false);
			((DefaultButtonPanel) getButtonPanel()).getButtonChangePassword().setVisible(false);
			((DefaultButtonPanel) getButtonPanel()).getButtonResetPassword().setVisible(false);
			((DefaultButtonPanel) getButtonPanel()).getButtonDelete().setVisible(false);
		} else { // we are editing existing user
			getContentPanel().getLblPassword().setVisible(false);
			getContentPanel().getTfPassword().setVisible(false);
			getContentPanel().getLblRepeatPassword().setVisible(false);
			getContentPanel().getTfRepeatPassword().setVisible(false);
			getContentPanel().getLblGroup().setVisible(false);
			getContentPanel().getCbGroup().setVisible(false);
			getContentPanel().getTfPasswordExpiration().setDate(originalUser.getPasswordExpireDate());
			// Exact, case-sensitive name match; super users get the change-password button, and
			// every other existing user gets reset-password instead.
			final boolean isSuperUser = Strings.CS.equalsAny(originalUser.getName(), "Administrator", "root",
					"sesam");
			((DefaultButtonPanel) getButtonPanel()).getButtonChangePassword().setVisible(isSuperUser);
			((DefaultButtonPanel) getButtonPanel()).getButtonResetPassword().setVisible(!isSuperUser);
			// Super users and LDAP or AD users cannot be deleted, and their enabled, locked,
			// comment, name and group controls are read-only.
			if (isSuperUser || UserOrigin.LDAP.equals(originalUser.getOrigin())
					|| UserOrigin.AD.equals(originalUser.getOrigin())) {
				((DefaultButtonPanel) getButtonPanel()).getButtonDelete().setEnabled(false);

				getContentPanel().getCbxEnabled().setEnabled(false);
				getContentPanel().getCbxLocked().setEnabled(false);
				getContentPanel().getTfUserComment().setEnabled(false);
				getContentPanel().getTfName().setEnabled(false);
				getContentPanel().getCbGroup().setEnabled(false);
				// Directory-sourced users additionally keep their email fixed and cannot change
				// their password from here.
				if (UserOrigin.LDAP.equals(originalUser.getOrigin()) || UserOrigin.AD.equals(originalUser.getOrigin())) {
					getContentPanel().getTfUserEmail().setEnabled(false);
					((DefaultButtonPanel) getButtonPanel()).getButtonChangePassword().setEnabled(false);
				}
			}
		}
	}

	@Override
	protected int[] getDefaultButtonPanelConfiguration() {
		return new int[] { 4, 1, 5, 24, 25 };
	}

	@Override
	protected void configureButtonPanel(final JPanel buttonPanel) {
		super.configureButtonPanel(buttonPanel);
		if (buttonPanel instanceof DefaultButtonPanel) {
			final DefaultButtonPanel btnPanel = (DefaultButtonPanel) buttonPanel;
			// Reset-password starts hidden here; the listeners below route the delete,
			// change-password and reset-password clicks to this dialog's handlers.
			btnPanel.getButtonResetPassword().setVisible(false);
			btnPanel.getButtonDelete().addActionListener(this::deleteActionPerformed);
			btnPanel.getButtonChangePassword().addActionListener(this::showChangePwdDialog);
			btnPanel.getButtonResetPassword().addActionListener(this::doResetPassword);
		}
	}

	@Override
	protected void onOkButtonClicked(final ActionEvent e) {
		// The base OK handling is reached only when validation, persisting and group assignment
		// all reported success; otherwise it is skipped.
		final boolean success = Apply_actionPerformed(e);
		if (success) {
			super.onOkButtonClicked(e);
		}
	}

	/**
	 * Returns false when validation fails, when persistUser returns null, when no group is
	 * selected, or when a group service call throws a ServiceException.
	 */
	private boolean Apply_actionPerformed(final ActionEvent event) {

		boolean success = populateUser();
		Users persisted = null;
		if (success) {
			persisted = getConnection().getAccess().persistUser(user);
			if (persisted == null) {
				success = false;
			} else {
				success = true;
				if (getOwner() instanceof PermissionManagementFrame) {
					((PermissionManagementFrame) getOwner()).fillUsersTable();
				}
			}
		}
		// Group assignment runs for new users and for edited users whose origin is neither LDAP
		// nor AD; directory users' group memberships are not touched here.
		if (success && (originalUser == null || ( !UserOrigin.LDAP.equals(originalUser.getOrigin()) && !UserOrigin.AD.equals(originalUser.getOrigin())))) {
			final Groups selectedGroup = (Groups) getContentPanel().getCbGroup().getSelected();
			// The user has already been persisted at this point, so a missing group returns false
			// after the save has taken place.
			if (selectedGroup == null) {
				JXOptionPane.showMessageDialog(this, I18n.get("UserSettingsDialog.Dialog.PleaseSelectGroup"),
						getTitle(), JXOptionPane.ERROR_MESSAGE);
				getContentPanel().getCbGroup().requestFocus();
				return false;
			}
			try {
				// Loads the group with its members and appends the persisted user when no member
				// shares its primary key, then writes the group back; for example, members A and B
				// become A, B, C when saving C, while re-saving B leaves the list as it was.
				final GroupsDto gto = getConnection().getAccess().getGroupsDao().getDetails(selectedGroup.getId());
				final List<Users> users = gto != null ? gto.getUsers() : null;
				boolean exist = false;
				if (users != null) {
					for (final Users user : users) {
						if (user.getPK().equals(persisted.getPK())) {
							exist = true;
							break;
						}
					}
				}
				if (!exist) {
					if (users == null) {
						gto.setUsers(new ArrayList<>());
					}
					gto.getUsers().add(persisted);
				}
				getConnection().getAccess().getGroupsDao().persistGroup(gto);
			} catch (final ServiceException e) {
				ExceptionHandler.handleException(e);
				return false;
			}
		}
		return success;
	}

	/**
	 * Collects all validation errors into one message and fills user only when there are none. If
	 * the name check fails, focus stays on the name field; otherwise each later failing field
	 * requests focus in turn.
	 */
	private boolean populateUser() {
		// check input
		final String userName = getContentPanel().getTfName().getText().trim();
		final Date passwordExpiration = getContentPanel().getTfPasswordExpiration().getDate();

		final String userComment = getContentPanel().getTfUserComment().getText().trim();
		final String userEmail = getContentPanel().getTfUserEmail().getText().trim();
		@SuppressWarnings("unchecked")
		final DefaultListModel<String> model = (DefaultListModel<String>) getContentPanel().getLstThumbprints()
				.getModel();
		assert (model != null);
		String thumbprints = null;
		// Blank entries are dropped and the rest are trimmed and deduplicated in a HashSet, so the
		// joined order is not fixed: " ab ", "", "ab", "cd" become "ab,cd" or "cd,ab". An empty or
		// all-blank list leaves thumbprints null.
		if (!model.isEmpty()) {
			final Set<String> thumbs = new HashSet<>();
			final Enumeration<String> elements = model.elements();
			while (elements.hasMoreElements()) {
				final String e = elements.nextElement();
				if (StringUtils.isBlank(e)) {
					continue;
				}
				thumbs.add(StringUtils.trim(e));
			}
			if (!thumbs.isEmpty()) {
				thumbprints = String.join(",", thumbs);
			}
		}
		final boolean enabled = getContentPanel().getCbxEnabled().isSelected();
		final Boolean locked = getContentPanel().getCbxLocked().isSelected();
		final boolean mfaCertificate = getContentPanel().getRdbnTableMfaCertificate().isSelected();
		final boolean mfaEmail = getContentPanel().getRdbnTableMfaEmail().isSelected();
		final boolean mfaQrCode = getContentPanel().getRdbnTableMfaOtp().isSelected();

		final StringBuilder sb = new StringBuilder();
		boolean setRequestFocus = false;
		if (StringUtils.isBlank(userName)) {
			sb.append("\n").append(I18n.get("UserSettingsDialog.Dialog.ErrorUsernameEmpty"));
			getContentPanel().getTfName().requestFocus();
			setRequestFocus = true;
		} else if (originalUser == null && existsUserName(userName)) {
			sb.append("\n").append(I18n.get(Strings.CS.equalsAny(userName, "root", "sesam")
					? "UserSettingsDialog.Dialog.ErrorUsernameExistsInternal" : "UserSettingsDialog.Dialog.ErrorUsernameExists", userName));
			getContentPanel().getTfName().requestFocus();
			setRequestFocus = true;
		} else if (originalUser == null && Strings.CS.equalsAny(userName, "root")) {
			sb.append("\n").append(I18n.get("UserSettingsDialog.Dialog.ErrorRootUser"));
			getContentPanel().getTfName().requestFocus();
			setRequestFocus = true;
		}

		// An email address is required only when email MFA is selected.
		if (StringUtils.isBlank(String.valueOf(getContentPanel().getTfUserEmail().getText())) && mfaEmail) {
			sb.append("\n").append(I18n.get("UserSettingsDialog.Dialog.ErrorUserEmailEmpty"));
			if (!setRequestFocus) {
				getContentPanel().getTfUserEmail().requestFocus();
			}
		}
		// Passwords are checked only when creating a user; both values are trimmed first, so input
		// made only of whitespace counts as empty.
		if (originalUser == null) {
			final String password = String.valueOf(getContentPanel().getTfPassword().getPassword()).trim();
			final String repeatPassword = String.valueOf(getContentPanel().getTfRepeatPassword().getPassword()).trim();
			if (StringUtils.isBlank(password)) {
				sb.append("\n").append(I18n.get("UserSettingsDialog.Dialog.ErrorPasswordEmpty"));
				if (!setRequestFocus) {
					getContentPanel().getTfPassword().requestFocus();
				}
			}
			if (StringUtils.isBlank(repeatPassword)) {
				sb.append("\n").append(I18n.get("UserSettingsDialog.Dialog.ErrorRepeatPasswordEmpty"));
				if (!setRequestFocus) {
					getContentPanel().getTfRepeatPassword().requestFocus();
				}
			}
			if (password != null && !password.equals(repeatPassword)) {
				sb.append("\n").append(I18n.get("UserSettingsDialog.Dialog.ErrorPasswordMismatch"));
				if (!setRequestFocus) {
					getContentPanel().getTfPassword().requestFocus();
				}
			}
			this.user.setPassword(password);
		}
		if (mfaCertificate && StringUtils.isBlank(thumbprints)) {
			sb.append("\n").append(I18n.get("UserSettingsDialog.Dialog.ErrorCertificateRequired"));
			if (!setRequestFocus) {
				getContentPanel().getLstThumbprints().requestFocus();
			}
		}
		// Each error was prefixed with a newline, and trimming removes the leading one; a
		// non-blank result means at least one check failed.
		final String msg = StringUtils.trim(sb.toString());
		if (StringUtils.isNotBlank(msg)) {
			JXOptionPane.showMessageDialog(this, msg, getTitle(), JXOptionPane.ERROR_MESSAGE);
			return false;
		}

		// set id to persist an existing user
		if (originalUser != null) {
			user.setId(originalUser.getId());
		}

		// populate
		user.setName(userName);
		user.setPasswordExpireDate(passwordExpiration);
		user.setThumbprint(thumbprints);
		user.setEnabled(enabled);
		user.setEmail(userEmail);
		user.setLocked(locked);
		// The radio buttons are tested in the order certificate, email, OTP; with none of them
		// selected, the MFA type is null.
		user.setMfaType(
				mfaCertificate ? MfaType.CERTIFICATE
						: mfaEmail ? MfaType.EMAIL
								: mfaQrCode ? MfaType.OTP : null);

		// Reset OTP clears the stored secret and the registration flag; otherwise, because user is
		// a new object, an edited user's secret is copied from originalUser.
		if (getContentPanel().getCbxResetOTP().isSelected()) {
			user.setMfaSecret(null);
			user.setMfaRegistrationDone(null);
		}
		if (originalUser != null && !getContentPanel().getCbxResetOTP().isSelected()) { // set mfa secret from originalUser instance
			user.setMfaSecret(originalUser.getMfaSecret());
		}
		user.setUsercomment(userComment);

		// New users get the USER origin, and edited users keep their original origin.
		if (originalUser != null) {
			user.setOrigin(originalUser.getOrigin());
		} else {
			user.setOrigin(UserOrigin.USER);
		}

		return true;
	}

	private void deleteActionPerformed(final ActionEvent event) {
		// Asks for confirmation and deletes by id; on success it refreshes the owner's users table
		// and closes the dialog, and a failed delete leaves the dialog in place.
		if (originalUser != null) { // may be not null only if we are editing an existing user
			final int reply = JXOptionPane.showConfirmDialog(getOwner(), I18n.get("Dialog.Message.AreYouSure"),
					I18n.get("Common.Title.Confirm"), JXOptionPane.YES_NO_OPTION);
			if (reply == JXOptionPane.YES_OPTION) {
				final boolean success = getConnection().getAccess().deleteUser(originalUser.getId());
				if (success) {
					if (getOwner() instanceof PermissionManagementFrame) {
						((PermissionManagementFrame) getOwner()).fillUsersTable();
					}
					doDisposeAction(event);
				}
			}
		}
	}

	private void showChangePwdDialog(final ActionEvent event) {
		if (originalUser != null) { // may be not null only if we are editing an existing user
			final PasswordConfirmDialog pwDialog = new PasswordConfirmDialog(this, getConnection(), originalUser.getName());
			pwDialog.setVisible(true);
		}
	}

	/**
	 * The dialog is closed before the server call. The stored user name is sent as user name or id,
	 * and the returned password is shown in the message.
	 */
	private void doResetPassword(final ActionEvent event) {
		final int reply = JXOptionPane.showConfirmDialog(this,
				I18n.get("UserSettingsDialog.Message.ResetPassword", originalUser.getName()),
				I18n.get("Common.Title.Confirm"), JXOptionPane.YES_NO_OPTION);
		if (reply == JXOptionPane.YES_OPTION) {
			onCancelButtonClicked(event);
			try {
				// The request carries the language of this dialog's locale, and the password
				// string the server returns is inserted into the information message.
				final String newPw = getConnection().getAccess().getAuthService()
						.resetPassword(ResetPasswordDto.builder().withUserNameOrId(originalUser.getName())
								.withLanguage(getLocale().getLanguage()).build());
				JXOptionPane.showMessageDialog(this, I18n.get("UserSettingsDialog.Message.PasswordChanged",
						originalUser.getName(), newPw), I18n.get("Common.Title.Information"),
						JXOptionPane.INFORMATION_MESSAGE);
			} catch (final ServiceException e) {
				ExceptionHandler.handleException(e);
			}
		}
	}

	@Override
	protected void fillDialog() {
		// Groups are loaded first so that a selection can be made. A new user gets the first
		// group, enabled checked, locked unchecked and Reset OTP hidden; an existing user gets
		// every field loaded from originalUser.
		fillGroupsCB();
		if (originalUser == null) { // we are creating new user
			getContentPanel().getCbGroup().selectFirst();
			getContentPanel().getCbxEnabled().setSelected(true);
			getContentPanel().getCbxLocked().setSelected(false);
			getContentPanel().getCbxResetOTP().setVisible(false);
		} else { // we are editing existing user
			getContentPanel().getTfId().setText(originalUser.getId().toString());
			getContentPanel().getTfName().setText(originalUser.getName());
			getContentPanel().getTfUserEmail().setText(originalUser.getEmail());
			getContentPanel().getTfPasswordExpiration().setDate(originalUser.getPasswordExpireDate());
			// The radio matching the stored MFA type is selected, and the none option when the
			// type is null.
			getContentPanel().getRdbnTableMfaNothing().setSelected(originalUser.getMfaType() == null);
			getContentPanel().getRdbnTableMfaCertificate().setSelected(MfaType.CERTIFICATE.equals(originalUser.getMfaType()));
			getContentPanel().getRdbnTableMfaEmail().setSelected(MfaType.EMAIL.equals(originalUser.getMfaType()));
			getContentPanel().getRdbnTableMfaOtp().setSelected(MfaType.OTP.equals(originalUser.getMfaType()));
			getContentPanel().getRdbnTableMfaNothing().setEnabled(true);
			getContentPanel().getRdbnTableMfaCertificate().setEnabled(true);
			getContentPanel().getRdbnTableMfaEmail().setEnabled(true);
			getContentPanel().getRdbnTableMfaOtp().setEnabled(true);
			// Reset OTP is usable only while the OTP radio is selected; this listener follows
			// later changes, and the setEnabled call below sets the starting state.
			getContentPanel().getRdbnTableMfaOtp()
					.addItemListener(e -> getContentPanel().getCbxResetOTP().setEnabled(e.getStateChange() == ItemEvent.SELECTED));

			// a forced MFA type in the defaults locks the MFA selection
			List<Defaults> defaults = getConnection().getAccess().getDefaults("sesam");
			// Any non-blank gui.auth.mfa.force_type value among the defaults fetched for sesam
			// disables all four MFA radios; the first match ends the loop.
			if (CollectionUtils.isNotEmpty(defaults)) {
				for (Defaults entry : defaults) {
					if (Strings.CS.equals(entry.getKey(), "gui.auth.mfa.force_type") && (StringUtils.isNotBlank(entry.getValue()))) {
						getContentPanel().getRdbnTableMfaNothing().setEnabled(false);
						getContentPanel().getRdbnTableMfaCertificate().setEnabled(false);
						getContentPanel().getRdbnTableMfaEmail().setEnabled(false);
						getContentPanel().getRdbnTableMfaOtp().setEnabled(false);
						break;
					}
				}
			}

			getContentPanel().getCbxResetOTP().setEnabled(MfaType.OTP.equals(originalUser.getMfaType()));

			final ArrayList<String> thumbprints = new ArrayList<>();
			// BrowserMethods fills the list from the stored thumbprint value, and the model is
			// cleared first so entries are not added twice.
			BrowserMethods.fillVectorWithSelectedRows(false, originalUser.getThumbprint(), null, thumbprints);
			@SuppressWarnings("unchecked")
			final DefaultListModel<String> model = (DefaultListModel<String>) getContentPanel().getLstThumbprints().getModel();
			assert (model != null);
			model.clear();
			thumbprints.forEach(model::addElement);

			getContentPanel().getCbxEnabled().setSelected(originalUser.getEnabled());
			getContentPanel().getCbxLocked().setSelected(originalUser.getLocked());
			getContentPanel().getTfUserComment().setText(originalUser.getUsercomment());
			// Only the first group returned for the user is selected; if the combo box does not
			// list it, for instance SUPERUSER, which fillGroupsCB filters out, it is added first.
			final List<Groups> groups = getConnection().getAccess().getGroupsByUser(originalUser);
			if (!groups.isEmpty()) {
				final Groups g = groups.get(0);
				// add the user's group if it is not among the listed groups
				if (getContentPanel().getCbGroup().getIndexOf(g) == -1) {
					getContentPanel().getCbGroup().addItem(g);
				}
				getContentPanel().getCbGroup().setSelected(g);
			}
		}
	}

	private void fillGroupsCB() {
		// Lists every group except null entries and the one named exactly SUPERUSER; when the
		// server returns null, the combo box is left as it is.
		List<Groups> groups = getConnection().getAccess().getAllGroups();
		if (groups != null) {
			groups = groups.stream().filter(g -> g != null && !Strings.CS.equals("SUPERUSER", g.getName()))
					.collect(Collectors.toList());
			getContentPanel().getCbGroup().setItems(groups);
		}
	}

	/**
	 * Exact, case-sensitive comparison against the cached list, so "Admin" and "admin" count as
	 * different names.
	 */
	private boolean existsUserName(final String userName) {
		if (listUsers == null) {
			listUsers = getConnection().getAccess().getAllUsers();
		}
		for (final Users users : listUsers) {
			if (users.getName().equals(userName)) {
				return true;
			}
		}
		return false;
	}
}
