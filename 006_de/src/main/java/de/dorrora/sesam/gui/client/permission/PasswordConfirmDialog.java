/*
 * Modal dialog for changing one user's password. On OK it sends the user name, the old and new
 * passwords from PasswordConfirmPanel and the default locale's language to the auth service. An
 * invalid password shows an error box and returns. Other service errors show a message, with a
 * localized failure text for invalid requests, and return. A successful call shows a success
 * message, and then the base OK handling runs.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.auth.dto.SetPasswordDto;
import de.dorrora.swing.JXOptionPane;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class PasswordConfirmDialog extends AbstractDialog<PasswordConfirmPanel> {
	private static final long serialVersionUID = -7436447650294000357L;

	private final String username;

	public PasswordConfirmDialog(final Window owner, final LocalDBConns connection, final String username) {
		super(owner, connection);
		assert StringUtils.isNotBlank(username);
		this.username = username;
		// The base initialization runs only now, after username is set. The override below is
		// empty, so a dynamically dispatched initialize() call does nothing.
		super.initialize();
	}

	@Override
	protected void initialize() {
	}

	@Override
	protected Dimension getDefaultMinimumSize() {
		return new Dimension(540, 220);
	}

	@Override
	protected String getDialogTitle() {
		return I18n.get("PasswordConfirmDialog.Label.Change");
	}

	@Override
	protected boolean isCreateDialogModal() {
		return true;
	}

	@Override
	protected PasswordConfirmPanel doCreateContentPanel() {
		return new PasswordConfirmPanel(this);
	}

	@Override
	protected void onOkButtonClicked(final ActionEvent event) {
		assert StringUtils.isNotBlank(username);
		// Stays false unless the service call returns.
		Boolean success = false;
		try {
			success = getConnection().getAccess().getAuthService().setPassword(
					SetPasswordDto.builder()
							.withName(username)
							.withOldPassword(new String(getContentPanel().getOldPasswordField().getPassword()))
							.withNewPassword(new String(getContentPanel().getPasswordField().getPassword()))
							.withLanguage(Locale.getDefault().getLanguage())
							.build());
		} catch (ServiceException rex) {
			String message = rex.getMessage();
			if (rex instanceof OperationNotPossibleException && Strings.CS.equals(((OperationNotPossibleException) rex).getKey(),
					OperationNotPossibleException.ONPMessage.INVALID_PASSWORD.key())) {
				// For an invalid password, an error box is shown and the method returns before the
				// base OK handling.
				JXOptionPane.showMessageDialog(null, message, I18n.get("Common.Title.Error"),
						0);
				return;
			}
			if (rex instanceof OperationNotPossibleException
					&& Strings.CS.equals(rex.getKey(), OperationNotPossibleException.ONPMessage.INVALID_REQUEST.key())) {
				// Invalid requests get a localized failure text naming the user instead of the
				// server message.
				message = I18n.get("PasswordConfirmDialog.Text.Failed", username);
			}
			JOptionPane.showMessageDialog(this, message);
			return;
		}
		// A false result shows no message, but the base OK handling still runs.
		if (success) {
			JOptionPane.showMessageDialog(this, I18n.get("PasswordConfirmDialog.Text.Success"));
		}
		super.onOkButtonClicked(event);
	}

}
