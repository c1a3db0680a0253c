/*
 * Edits the operating-system user name and password stored on a Locations or Clients entity. The
 * constructor builds the grid of info text, message line and two fields, then attaches one
 * document listener to both fields. fillPanel reads the entity from the parent container, decrypts
 * the stored password into the field and picks the info text for the entity class. Every edit
 * reruns checkValid, which shows a hint and gates the container's OK button. fillModel encrypts
 * the entered password, writes both values into the target entity and reports a change by
 * comparing against the original's decrypted values.
 */
package de.dorrora.sesam.gui.client.panel.osaccess;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.panel.AbstractDataMessagePanel;
import de.dorrora.sesam.gui.client.panel.IDataMessagePanelContainer;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.security.PasswordController;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang3.StringUtils;

public class OsAccessPanel extends AbstractDataMessagePanel<IDataMessagePanelContainer> {

	private static final long serialVersionUID = -240211130424896187L;
	private JTextArea area;

	private JTextField tfUsername;
	private JPasswordField tfPassword;

	private transient DocumentListener documentListener;

	/**
	 * initialize builds the components before initListener attaches the listener to the documents
	 * of the same lazily created fields.
	 */
	public OsAccessPanel(IDataMessagePanelContainer container) {
		super(container);

		initialize();
		customInit();
		initListener();
	}

	@Override
	protected void initialize() {
		super.initialize();

		setLayout(new BorderLayout(0, 0));

		JPanel panel = UIFactory.createJPanel();
		add(panel, BorderLayout.CENTER);

		// Column 0 and row 0 are fixed margins, and column 2 takes the horizontal stretch so the
		// text fields widen. Extra height is split 1:5 between the info row 1 and the empty row 5,
		// which keeps the fields near the top.
		GridBagLayout gbl_panel2 = new GridBagLayout();
		gbl_panel2.columnWidths = new int[] { 10, 30, 0, 5, 0 };
		gbl_panel2.rowHeights = new int[] { 10, 0, 0, 0, 0, 5, 0 };
		gbl_panel2.columnWeights = new double[] { 0.0, 0.0, 2.0, 0.0, Double.MIN_VALUE };
		gbl_panel2.rowWeights = new double[] { 0.0, 1.0, 0.0, 0.0, 0.0, 5.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel2);
		// The info text and the message line span columns 1 and 2, above the label and field
		// pairs.
		GridBagConstraints gbc_area = new GridBagConstraints();
		gbc_area.fill = GridBagConstraints.BOTH;
		gbc_area.gridwidth = 2;
		gbc_area.insets = new Insets(0, 0, 5, 5);
		gbc_area.gridx = 1;
		gbc_area.gridy = 1;
		panel.add(getTextArea(), gbc_area);
		GridBagConstraints gbc_lblMessage = new GridBagConstraints();
		gbc_lblMessage.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblMessage.gridwidth = 2;
		gbc_lblMessage.insets = new Insets(0, 0, 5, 5);
		gbc_lblMessage.gridx = 1;
		gbc_lblMessage.gridy = 2;
		panel.add(doCreateMessageComponent(), gbc_lblMessage);

		JLabel lblUser = UIFactory.createSepLabel(getI18nText("Label.User"));
		GridBagConstraints gbc_lblUser = new GridBagConstraints();
		gbc_lblUser.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblUser.insets = new Insets(0, 0, 5, 5);
		gbc_lblUser.gridx = 1;
		gbc_lblUser.gridy = 3;
		panel.add(lblUser, gbc_lblUser);
		GridBagConstraints gbc_tfUsername = new GridBagConstraints();
		gbc_tfUsername.insets = new Insets(0, 0, 5, 5);
		gbc_tfUsername.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfUsername.gridx = 2;
		gbc_tfUsername.gridy = 3;
		panel.add(getTfUsername(), gbc_tfUsername);

		JLabel lblPassword = UIFactory.createSepLabel(getI18nText("Label.Password"));
		GridBagConstraints gbc_lblPassword = new GridBagConstraints();
		gbc_lblPassword.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblPassword.insets = new Insets(0, 0, 5, 5);
		gbc_lblPassword.gridx = 1;
		gbc_lblPassword.gridy = 4;
		panel.add(lblPassword, gbc_lblPassword);
		GridBagConstraints gbc_tfPassword = new GridBagConstraints();
		gbc_tfPassword.insets = new Insets(0, 0, 5, 5);
		gbc_tfPassword.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfPassword.gridx = 2;
		gbc_tfPassword.gridy = 4;
		panel.add(getTfPassword(), gbc_tfPassword);
	}

	@Override
	protected void initListener() {
		super.initListener();

		// One listener serves both documents, so any insert, removal or attribute change in either
		// field revalidates the whole panel.
		documentListener = new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				checkValid();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				checkValid();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				checkValid();
			}
		};
		getTfUsername().getDocument().addDocumentListener(documentListener);
		getTfPassword().getDocument().addDocumentListener(documentListener);
	}

	/**
	 * A read-only, borderless, non-opaque area, so the info text reads like a label. It starts at
	 * 4 rows, and initializeInfoMessages lowers this to 2 for Clients.
	 */
	private final JTextArea getTextArea() {
		if (area == null) {
			area = UIFactory.createJTextArea();
			area.setEditable(false);
			area.setBackground(UIManager.getColor("OptionPane.background"));
			area.setBorder(null);
			area.setOpaque(false);
			area.setRows(4);
		}
		return area;
	}

	public final JTextField getTfUsername() {
		if (tfUsername == null) {
			tfUsername = UIFactory.createJTextField();
		}
		return tfUsername;
	}

	public final JPasswordField getTfPassword() {
		if (tfPassword == null) {
			tfPassword = UIFactory.createJPasswordField();
		}
		return tfPassword;
	}

	/**
	 * Each text is wrapped at a width of 75 scaled by the font factor. The second paragraph
	 * follows a blank line and is added only when it is not blank. revalidate lets the layout
	 * react to the changed text height.
	 */
	public void setInfoMessages(String info1, String info2) {
		assert StringUtils.isNotBlank(info1);

		StringBuilder sb = new StringBuilder();
		sb.append(JXOptionPane.wrapText(info1, FontUtils.scaleByReducedScalingFactor(75)));
		if (StringUtils.isNotBlank(info2)) {
			sb.append("\n\n");
			sb.append(JXOptionPane.wrapText(info2, FontUtils.scaleByReducedScalingFactor(75)));
		}
		getTextArea().setText(sb.toString());

		revalidate();
	}

	/**
	 * Only Locations gets the second paragraph. Clients shrinks the area to 2 rows, and any other
	 * class keeps the current row count with a single paragraph.
	 */
	public void initializeInfoMessages(Class<?> entityClass) {
		assert entityClass != null;

		String info1 = I18n.get("OsAccessPanel.Message.Info1");
		String info2 = null;
		if (Locations.class.equals(entityClass)) {
			info2 = I18n.get("OsAccessPanel.Message.Info2");
		}
		if (Clients.class.equals(entityClass)) {
			getTextArea().setRows(2);
		}
		setInfoMessages(info1, info2);
	}

	@Override
	public void fillPanel() {
		super.fillPanel();

		LocalDBConns connection = getConnection();
		assert connection != null;
		assert connection.getAccess() != null;
		IEntity<?> entity = getParentContainer().getEntity();
		assert entity != null;

		// For an entity that is neither Locations nor Clients both values stay null, so both
		// fields end up empty.
		String osUser = null;
		String osPassword = null;
		if (entity instanceof Locations) {
			osUser = ((Locations) entity).getOsUser();
			osPassword = ((Locations) entity).getOsPassword();
		} else if (entity instanceof Clients) {
			osUser = ((Clients) entity).getOsUser();
			osPassword = ((Clients) entity).getOsPassword();
		}
		initializeInfoMessages(entity.getClass());

		getTfUsername().setText(StringUtils.isNotBlank(osUser) ? osUser : "");
		// A blank stored password is not decrypted. A blank decryption result also leaves the
		// field empty.
		String pw = null;
		if (StringUtils.isNotBlank(osPassword)) {
			pw = PasswordController.getInstance().decrypt(osPassword);
		}
		getTfPassword().setText(StringUtils.isNotBlank(pw) ? pw : "");

		// Called explicitly because setting empty text on an already empty field fires no document
		// event, and the listener would then never run.
		checkValid();
	}

	protected final void checkValid() {
		String message = null;
		Icon icon = null;
		// The hint appears only when a user name is entered without a password. A password without
		// a user name shows no hint, but updateButtonEnablement still disables OK.
		if (StringUtils.isNotBlank(getTfUsername().getText()) && StringUtils.isBlank(String.valueOf(getTfPassword().getPassword()))) {
			message = getI18nText("InstallClientAction.Text.PleaseEnterPassword");
			icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
		}
		setMessage(message, icon);

		updateFieldEnablement();
		updateButtonEnablement();
	}

	@Override
	protected void updateButtonEnablement() {
		super.updateButtonEnablement();

		// True when both fields are filled or both are blank. For example, user "admin" with an
		// empty password gives false, and both empty gives true. The result is combined with the
		// container's own OK state.
		boolean enabled = StringUtils.isNotBlank(getTfUsername().getText()) && StringUtils.isNotBlank(String.valueOf(getTfPassword().getPassword()))
						|| StringUtils.isBlank(getTfUsername().getText()) && StringUtils.isBlank(String.valueOf(getTfPassword().getPassword()));
		if (getParentContainer().getOKButton() != null) {
			getParentContainer().getOKButton().setEnabled(isContainerOkButtonEnabled() && enabled);
		}
	}

	@Override
	public boolean fillModel(IEntity<?> entity, IEntity<?> original) {
		boolean changed = super.fillModel(entity, original);

		// A blank password leaves passwordEncrypted null, so the entity's stored password is
		// cleared. The user name is written as typed, which may be an empty string.
		String username = getTfUsername().getText();
		String password = String.valueOf(getTfPassword().getPassword());
		String passwordEncrypted = null;
		if (StringUtils.isNotBlank(password)) {
			passwordEncrypted = PasswordController.getInstance().encrypt(password);
		}

		String osUser = null;
		String osPassword = null;
		if (original instanceof Locations) {
			osUser = ((Locations) original).getOsUser();
			osPassword = ((Locations) original).getOsPassword();
		} else if (original instanceof Clients) {
			osUser = ((Clients) original).getOsUser();
			osPassword = ((Clients) original).getOsPassword();
		}
		// Marks a change when one side is blank and the other is not, or when a non-blank original
		// differs from the field. Because whitespace counts as blank, a null original and an empty
		// field count as unchanged, while "root" against "root " counts as changed.
		if (StringUtils.isBlank(osUser) && StringUtils.isNotBlank(username) || StringUtils.isNotBlank(osUser) && StringUtils.isBlank(username)
						|| StringUtils.isNotBlank(osUser) && !StringUtils.equals(osUser, username)) {
			// OR-ing keeps any change already reported by super.fillModel.
			changed |= true;
		}
		// The stored original is decrypted so it can be compared with the plaintext in the field,
		// using the same three cases as the user name.
		String originalOsPassword = osPassword;
		if (StringUtils.isNotBlank(originalOsPassword)) {
			originalOsPassword = PasswordController.getInstance().decrypt(originalOsPassword);
		}
		if (StringUtils.isBlank(originalOsPassword) && StringUtils.isNotBlank(password) || StringUtils.isNotBlank(originalOsPassword) && StringUtils.isBlank(password)
						|| StringUtils.isNotBlank(originalOsPassword) && !StringUtils.equals(originalOsPassword, password)) {
			changed |= true;
		}

		// Values go into entity only, while original serves only for comparison. Entities of other
		// types are left unchanged, although changed may still be true.
		if (entity instanceof Locations) {
			((Locations)entity).setOsUser(username);
			((Locations)entity).setOsPassword(passwordEncrypted);
		} else if (entity instanceof Clients) {
			((Clients)entity).setOsUser(username);
			((Clients)entity).setOsPassword(passwordEncrypted);
		}

		return changed;
	}

}
