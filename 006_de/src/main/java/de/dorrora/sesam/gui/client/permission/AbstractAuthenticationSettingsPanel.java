/*
 * Provides a Swing form for editing one authentication source of type AD, LDAP or OpenID, mapping
 * its fields onto a Credentials object. fillPanel loads the allowed types into the combo box and
 * fills the fields from the Credentials given to setCredentials, or from INI defaults when none
 * was given. setCredentials must therefore run before fillPanel for existing values to appear.
 * Every edit then calls checkValid, which validates the visible fields, shows a message, switches
 * field visibility for the selected type and enables the container's buttons from the shared valid
 * flag. getCredentials writes the fields back, and the Test button sends a Credentials built from
 * the form to the auth service on a worker thread.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.uuid.UuidUtils;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SmIniHandler;
import de.dorrora.sesam.gui.client.panel.AbstractDataMessagePanel;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.progress.ProgressDialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.stream.Stream;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractAuthenticationSettingsPanel extends AbstractDataMessagePanel<IAuthenticationSettingsPanelContainer> {

	private static final long serialVersionUID = 5836220719709690309L;

	/** Components of source panel */

	private SepComboBoxNew<UserOrigin>	cbSourceType;
	private JLabel						lblUrl;
	private JLabel 						lblDomain;
	private JLabel						lblUserBase;
	private JLabel						lblUserPattern;
	private JLabel						lblSecret;
	private JLabel						lblVerifySecret;
	private JLabel						lblGroupBase;
	private JLabel						lblGroupFilter;
	private JTextField					tfUrl;
	private JTextField					tfDomain;
	private JTextField					tfUserBase;
	private JTextField					tfGroupBase;
	private JPasswordField				tfSecret;
	private JPasswordField				tfVerifySecret;
	private JTextArea					tfUserBaseNote;
	private JTextArea					tfUserPattern;
	private JTextArea					tfGroupFilter;
	private JScrollPane					spGroupFilter;
	private JCheckBox					ckbxExternalValidation;
	private JButton						btnTest;

	/**
	 * Result of the last checkValid run; updateButtonEnablement reads it to enable the container's
	 * OK button. It starts true so the buttons are not blocked before the first validation.
	 */
	private boolean						valid				= true;
	/**
	 * False once an existing Credentials has been set, which locks the source type combo box in
	 * updateFieldEnablement.
	 */
	private boolean						canChangeType		= true;

	/**
	 * The edited entry: null for a new entry until getCredentials builds one. Otherwise
	 * getCredentials mutates it in place.
	 */
	private Credentials					credentials;

	/**
	 * Create the panel.
	 */
	public AbstractAuthenticationSettingsPanel(final IAuthenticationSettingsPanelContainer container) {
		super(container);
		initialize();
	}

	@Override
	protected void doInitialize() {
		super.doInitialize();

		// The horizontal gap of 5 pixels separates the centre grid from any other BorderLayout
		// regions.
		final BorderLayout borderLayout = new BorderLayout();
		borderLayout.setHgap(5);
		setLayout(borderLayout);

		final javax.swing.JPanel panel = UIFactory.createJPanel();
		add(panel, "Center");
		final java.awt.GridBagLayout gbl_panel = new java.awt.GridBagLayout();
		// Column 2 is the only one with a weight, 1.0, so the input fields take all extra width
		// while the label column keeps its preferred size.
		gbl_panel.columnWidths = new int[] { 10, 0, 0, 5, 0 };
		// The layout has 16 row entries: rows 1 to 14 hold components. Row 14, holding the button
		// panel, is the only row with a weight, so it absorbs extra height and keeps the form
		// packed at the top.
		gbl_panel.rowHeights = new int[] { 5, 20, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		final GridBagConstraints gbc_lblMessage = new GridBagConstraints();
		// The value 2 is GridBagConstraints.HORIZONTAL. The message stretches across the label and
		// field columns.
		gbc_lblMessage.fill = 2;
		gbc_lblMessage.gridwidth = 2;
		gbc_lblMessage.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_lblMessage.gridx = 1;
		gbc_lblMessage.gridy = 1;
		panel.add(getMessageComponent(), gbc_lblMessage);

		final JLabel lblSourceType = UIFactory.createJLabel(getI18nText("AbstractAuthenticationSettingsPanel.Label.SourceType"));
		final GridBagConstraints gbc_lblSourceType = new GridBagConstraints();
		gbc_lblSourceType.fill = 1;
		gbc_lblSourceType.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_lblSourceType.gridx = 1;
		gbc_lblSourceType.gridy = 2;
		panel.add(lblSourceType, gbc_lblSourceType);
		cbSourceType = UIFactory.createSepComboBoxNew();
		final GridBagConstraints gbc_cbSourceType = new GridBagConstraints();
		gbc_cbSourceType.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_cbSourceType.fill = 1;
		gbc_cbSourceType.gridx = 2;
		gbc_cbSourceType.gridy = 2;
		panel.add(cbSourceType, gbc_cbSourceType);

		final JSeparator separator = UIFactory.createJSeparatorEx(0);
		final GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.fill = 1;
		gbc_separator.gridwidth = 2;
		gbc_separator.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_separator.gridx = 1;
		gbc_separator.gridy = 3;
		panel.add(separator, gbc_separator);

		lblUrl = UIFactory.createJLabel(getI18nText("AbstractAuthenticationSettingsPanel.Label.Url"));
		final GridBagConstraints gbc_lblUrl = new GridBagConstraints();
		gbc_lblUrl.fill = 1;
		gbc_lblUrl.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_lblUrl.gridx = 1;
		gbc_lblUrl.gridy = 4;
		panel.add(lblUrl, gbc_lblUrl);

		tfUrl = UIFactory.createJTextField();
		final GridBagConstraints gbc_tfUrl = new GridBagConstraints();
		gbc_tfUrl.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_tfUrl.fill = 1;
		gbc_tfUrl.gridx = 2;
		gbc_tfUrl.gridy = 4;
		panel.add(tfUrl, gbc_tfUrl);
		tfUrl.setColumns(10);

		lblDomain = UIFactory.createJLabel(getI18nText("AbstractAuthenticationSettingsPanel.Label.Domain"));
		final GridBagConstraints gbc_lblDomain = new GridBagConstraints();
		gbc_lblDomain.fill = 1;
		gbc_lblDomain.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_lblDomain.gridx = 1;
		gbc_lblDomain.gridy = 5;
		panel.add(lblDomain, gbc_lblDomain);

		tfDomain = UIFactory.createJTextField();
		final GridBagConstraints gbc_tfDomain = new GridBagConstraints();
		gbc_tfDomain.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_tfDomain.fill = 1;
		gbc_tfDomain.gridx = 2;
		gbc_tfDomain.gridy = 5;
		panel.add(tfDomain, gbc_tfDomain);
		tfDomain.setColumns(10);

		lblUserBase = UIFactory.createSepLabel(getI18nText("AbstractAuthenticationSettingsPanel.Label.UserBase"));
		final GridBagConstraints gbc_lblUserBase = new GridBagConstraints();
		gbc_lblUserBase.fill = 1;
		gbc_lblUserBase.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_lblUserBase.gridx = 1;
		gbc_lblUserBase.gridy = 6;
		panel.add(lblUserBase, gbc_lblUserBase);

		tfUserBase = UIFactory.createJTextField();
		tfUserBase.setColumns(10);
		final GridBagConstraints gbc_tfUserBase = new GridBagConstraints();
		gbc_tfUserBase.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_tfUserBase.fill = 1;
		gbc_tfUserBase.gridx = 2;
		gbc_tfUserBase.gridy = 6;
		panel.add(tfUserBase, gbc_tfUserBase);

		// Read-only, disabled, borderless text area that shows a wrapped hint under the user base
		// field. In updateFieldEnablement only the LDAP type shows it.
		tfUserBaseNote = UIFactory.createJTextArea(getI18nText("AbstractAuthenticationSettingsPanel.Label.UserBaseNote"));
		tfUserBaseNote.setLineWrap(true);
		tfUserBaseNote.setWrapStyleWord(true);
		tfUserBaseNote.setEditable(false);
		tfUserBaseNote.setEnabled(false);
		tfUserBaseNote.setBorder(null);
		final GridBagConstraints gbc_tfUserBaseNote = new GridBagConstraints();
		gbc_tfUserBaseNote.fill = 1;
		gbc_tfUserBaseNote.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_tfUserBaseNote.gridx = 2;
		gbc_tfUserBaseNote.gridy = 7;
		panel.add(tfUserBaseNote, gbc_tfUserBaseNote);

		lblUserPattern = UIFactory.createJLabel(getI18nText("AbstractAuthenticationSettingsPanel.Label.UserPattern"));
		lblUserPattern.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		final GridBagConstraints gbc_lblUserPattern = new GridBagConstraints();
		gbc_lblUserPattern.fill = 1;
		// The top inset of 10 on the label and the field lines up the top-aligned label with the
		// three-row text area next to it.
		gbc_lblUserPattern.insets = new java.awt.Insets(10, 0, 5, 5);
		gbc_lblUserPattern.gridx = 1;
		gbc_lblUserPattern.gridy = 8;
		panel.add(lblUserPattern, gbc_lblUserPattern);

		tfUserPattern = UIFactory.createJTextArea();
		tfUserPattern.setColumns(10);
		tfUserPattern.setRows(3);
		tfUserPattern.setLineWrap(true);
		tfUserPattern.setWrapStyleWord(true);
		final GridBagConstraints gbc_tfUserPattern = new GridBagConstraints();
		gbc_tfUserPattern.insets = new Insets(10, 0, 5, 5);
		gbc_tfUserPattern.fill = 1;
		gbc_tfUserPattern.gridx = 2;
		gbc_tfUserPattern.gridy = 8;
		panel.add(tfUserPattern, gbc_tfUserPattern);

		lblSecret = UIFactory.createJLabel(getI18nText("AbstractAuthenticationSettingsPanel.Label.Secret"));
		final GridBagConstraints gbc_lblSecret = new GridBagConstraints();
		gbc_lblSecret.fill = 1;
		gbc_lblSecret.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_lblSecret.gridx = 1;
		gbc_lblSecret.gridy = 9;
		panel.add(lblSecret, gbc_lblSecret);

		tfSecret = UIFactory.createJPasswordField();
		final GridBagConstraints gbc_tfSecret = new GridBagConstraints();
		gbc_tfSecret.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_tfSecret.fill = 1;
		gbc_tfSecret.gridx = 2;
		gbc_tfSecret.gridy = 9;
		panel.add(tfSecret, gbc_tfSecret);

		lblVerifySecret = UIFactory.createJLabel(getI18nText("AbstractAuthenticationSettingsPanel.Label.VerifySecret"));
		final GridBagConstraints gbc_lblVerifySecret = new GridBagConstraints();
		gbc_lblVerifySecret.fill = 1;
		gbc_lblVerifySecret.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_lblVerifySecret.gridx = 1;
		gbc_lblVerifySecret.gridy = 10;
		panel.add(lblVerifySecret, gbc_lblVerifySecret);

		tfVerifySecret = UIFactory.createJPasswordField();
		final GridBagConstraints gbc_tfVerifyUserPassword = new GridBagConstraints();
		gbc_tfVerifyUserPassword.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_tfVerifyUserPassword.fill = 1;
		gbc_tfVerifyUserPassword.gridx = 2;
		gbc_tfVerifyUserPassword.gridy = 10;
		panel.add(tfVerifySecret, gbc_tfVerifyUserPassword);

		lblGroupBase = UIFactory.createJLabel(getI18nText("AbstractAuthenticationSettingsPanel.Label.GroupBase"));
		final GridBagConstraints gbc_lblGroupBase = new GridBagConstraints();
		gbc_lblGroupBase.fill = 1;
		gbc_lblGroupBase.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_lblGroupBase.gridx = 1;
		gbc_lblGroupBase.gridy = 11;
		panel.add(lblGroupBase, gbc_lblGroupBase);

		tfGroupBase = UIFactory.createJTextField();
		final GridBagConstraints gbc_tfGroupBase = new GridBagConstraints();
		gbc_tfGroupBase.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_tfGroupBase.fill = 1;
		gbc_tfGroupBase.gridx = 2;
		gbc_tfGroupBase.gridy = 11;
		panel.add(tfGroupBase, gbc_tfGroupBase);
		tfGroupBase.setColumns(10);

		lblGroupFilter = UIFactory.createJLabel(getI18nText("AbstractAuthenticationSettingsPanel.Label.GroupFilter"));
		lblGroupFilter.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		final GridBagConstraints gbc_lblGroupFilter = new GridBagConstraints();
		gbc_lblGroupFilter.fill = 1;
		gbc_lblGroupFilter.insets = new Insets(0, 0, 5, 5);
		gbc_lblGroupFilter.gridx = 1;
		gbc_lblGroupFilter.gridy = 12;
		panel.add(lblGroupFilter, gbc_lblGroupFilter);

		tfGroupFilter = UIFactory.createJTextArea();
		tfGroupFilter.setColumns(10);
		tfGroupFilter.setRows(3);
		tfGroupFilter.setLineWrap(true);
		tfGroupFilter.setWrapStyleWord(true);
		// Only the group filter area is wrapped in a scroll pane. That is why
		// updateFieldEnablement toggles spGroupFilter as well as the text area.
		spGroupFilter = UIFactory.createJScrollPane(tfGroupFilter);
		final GridBagConstraints gbc_tfGroupFilter = new GridBagConstraints();
		gbc_tfGroupFilter.insets = new Insets(0, 0, 5, 5);
		gbc_tfGroupFilter.fill = 1;
		gbc_tfGroupFilter.gridx = 2;
		gbc_tfGroupFilter.gridy = 12;
		panel.add(spGroupFilter, gbc_tfGroupFilter);

        ckbxExternalValidation = UIFactory.createJCheckBox(getI18nText("AbstractAuthenticationSettingsPanel.Label.ExternalValidation"));
        final GridBagConstraints gbc_ckbxExternalValidation = new GridBagConstraints();
        gbc_ckbxExternalValidation.insets = new java.awt.Insets(0, 0, 5, 5);
        gbc_ckbxExternalValidation.fill = 1;
        gbc_ckbxExternalValidation.gridwidth = 2;
        gbc_ckbxExternalValidation.gridx = 2;
        gbc_ckbxExternalValidation.gridy = 13;
		panel.add(ckbxExternalValidation, gbc_ckbxExternalValidation);
        // Hidden until updateFieldEnablement selects an OpenID type, the only case where it
        // becomes visible.
        ckbxExternalValidation.setVisible(false);
        
		final JPanel buttonPanel = UIFactory.createJPanel();
		final java.awt.GridBagConstraints gbc_buttonPanel = new java.awt.GridBagConstraints();
		// The value 3 is VERTICAL fill and 13 is the EAST anchor, which keeps the Test button at
		// the right edge.
		gbc_buttonPanel.fill = 3;
		gbc_buttonPanel.anchor = 13;
		gbc_buttonPanel.insets = new java.awt.Insets(5, 0, 0, 0);
		gbc_buttonPanel.gridx = 2;
		gbc_buttonPanel.gridy = 14;
		panel.add(buttonPanel, gbc_buttonPanel);
		btnTest = UIFactory.createJButton(getI18nText("Button.Test"));
		buttonPanel.add(btnTest);

		// The combo box holds no items yet. If it reports no selection, updateFieldEnablement
		// returns at once, and the Test button stays disabled because the URL is still empty.
		updateFieldEnablement();
		updateButtonEnablement();
	}

	@Override
	protected void initializeListener() {
		// Only SELECTED events revalidate, so a type change triggers one check instead of one for
		// the deselected and one for the selected item.
		cbSourceType.addItemListener(e -> {
			if (e != null && e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
				checkValid();
			}
		});
		// One listener instance is shared by all eight text documents, so any insert, removal or
		// attribute change in any field reruns the full validation.
		final DocumentListener documentListener = new DocumentListener() {

			@Override
			public void removeUpdate(final DocumentEvent e) {
				checkValid();
			}

			@Override
			public void insertUpdate(final DocumentEvent e) {
				checkValid();
			}

			@Override
			public void changedUpdate(final DocumentEvent e) {
				checkValid();
			}
		};
		tfUrl.getDocument().addDocumentListener(documentListener);
		tfDomain.getDocument().addDocumentListener(documentListener);
		tfUserBase.getDocument().addDocumentListener(documentListener);
		tfUserPattern.getDocument().addDocumentListener(documentListener);
		tfSecret.getDocument().addDocumentListener(documentListener);
		tfVerifySecret.getDocument().addDocumentListener(documentListener);
		tfGroupBase.getDocument().addDocumentListener(documentListener);
		tfGroupFilter.getDocument().addDocumentListener(documentListener);

		// Only checking the box triggers validation. Unchecking it does not call checkValid.
		ckbxExternalValidation.addItemListener(e -> {
			if (e != null && e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
				checkValid();
			}
		});

		btnTest.addActionListener(this::btnTest_actionPerformed);
	}

	protected final SepComboBoxNew<UserOrigin> getCbSourceType() {
		return cbSourceType;
	}

	protected final JTextField getTfUrl() {
		return tfUrl;
	}

	/**
	 * Overridable validation hooks: each receives the current field text and returns whether it is
	 * acceptable. checkValid only asks them for fields that are visible.
	 */
	protected boolean isUrlValid(final String url) {
		return StringUtils.isNotBlank(url);
	}

	protected final JTextField getTfDomain() {
		return tfDomain;
	}

	protected boolean isDomainValid(final String domain) {
		return StringUtils.isNotBlank(domain);
	}

	protected final JTextField getTfUserBase() {
		return tfUserBase;
	}

	protected boolean isUserBaseValid(final String userBase) {
		return StringUtils.isNotBlank(userBase);
	}

	protected final JTextArea getTfUserPattern() {
		return tfUserPattern;
	}

	protected boolean isUserPatternValid(final String userPattern) {
		// AD accepts a blank user pattern. Every other type needs non-blank text.
		return UserOrigin.AD.equals(getCbSourceType().getSelected()) || StringUtils.isNotBlank(userPattern);
	}

	protected final JPasswordField getTfSecret() {
		return tfSecret;
	}

	protected boolean isSecretValid(final String secret) {
		// With AD and a blank user pattern, any secret, including none, passes. Otherwise the
		// secret must not be blank.
		if (UserOrigin.AD.equals(getCbSourceType().getSelected()) && StringUtils.isBlank(getTfUserPattern().getText())) {
			return true;
		}
		return StringUtils.isNotBlank(secret);
	}

	/**
	 * Runs a secret through EncryptUtils' encrypt before it is stored in Credentials. null stays
	 * null so absent INI values remain absent.
	 */
	protected String fixSecret(final String secret) {
		if (secret == null) {
			return null;
		}
		return EncryptUtils.getInstance().encrypt(secret);
	}

	protected String restoreSecret(final String secret) {
		if (secret == null) {
			return null;
		}
		// If decrypt returns null, the stored value itself is shown. A secret that cannot be
		// decrypted is therefore displayed as it is stored rather than dropped.
		final String decrypted = EncryptUtils.getInstance().decrypt(secret);
		return decrypted != null ? decrypted : secret;
	}

	protected final JPasswordField getTfVerifySecret() {
		return tfVerifySecret;
	}

	protected boolean isVerifySecretValid(final String verifySecret, final String secret) {
		// For AD with a blank secret, the verification field must be blank too. For example,
		// secret "" and verify "x" fails.
		if (UserOrigin.AD.equals(getCbSourceType().getSelected()) && StringUtils.isBlank(secret)) {
			return StringUtils.isBlank(verifySecret);
		}
		// Otherwise the check is case-sensitive: "abc" against "ABC" fails, and so does a blank
		// verification.
		return StringUtils.isNotBlank(verifySecret) && Strings.CS.equals(secret, verifySecret);
	}

	protected final JTextField getTfGroupBase() {
		return tfGroupBase;
	}

	protected boolean isGroupBaseValid(final String groupBase) {
		// AD accepts a blank group base. All other types need a value.
		return UserOrigin.AD.equals(getCbSourceType().getSelected()) || StringUtils.isNotBlank(groupBase);
	}

	protected final JTextArea getTfGroupFilter() {
		return tfGroupFilter;
	}

	protected boolean isGroupFilterValid(final String groupFilter) {
		// Always passes here. Subclasses can override it to enforce a rule, and checkValid then
		// shows the PleaseEnterGroupFilter message.
		return true;
	}

	protected final JCheckBox getCkbxExternalValidation() {
		return ckbxExternalValidation;
	}

	/**
	 * Passing null marks a new entry with a selectable type. A non-null entry locks the type. Call
	 * this before fillPanel so fillFields can see the entry.
	 */
	public final void setCredentials(final Credentials credentials) {
		this.credentials = credentials;
		canChangeType = credentials == null;
	}

	/**
	 * Returns the same object on later calls. The first call without an entry creates one from the
	 * form, and every call refreshes it from the current field contents.
	 */
	public final Credentials getCredentials() {
		if (credentials == null) {
			credentials = newCredentialsFromMask();
		} else {
			updateCredentialsFromMask(credentials);
		}
		return credentials;
	}

	/**
	 * Credentials type of the older per-type panels: the name of the selected source type.
	 */
	protected String getCredentialsType() {
		final UserOrigin type = getCbSourceType().getSelected();
		return type != null ? type.name() : null;
	}

	/**
	 * Hooks of the older per-type panels telling which fields they have; all by default.
	 */
	protected boolean hasTfDomain() {
		return true;
	}

	protected boolean hasTfUserBase() {
		return true;
	}

	protected boolean hasTfUserPattern() {
		return true;
	}

	protected boolean hasTfSecret() {
		return true;
	}

	protected boolean hasTfGroupBase() {
		return true;
	}

	protected boolean hasTfGroupFilter() {
		return true;
	}

	/**
	 * By default the allowed types come from the parent container. fillPanel asserts that the
	 * array is non-empty.
	 */
	protected UserOrigin[] getCredentialTypes() {
		return getParentContainer().getCredentialTypes();
	}

	/**
	 * null means fillPanel selects the first allowed type. Subclasses can return a type to
	 * preselect it.
	 */
	protected UserOrigin getInitialCredentialType() {
		return null;
	}

	@Override
	public void fillPanel() {
		super.fillPanel();
		final UserOrigin[] credentialTypes = getCredentialTypes();
		// The assert holds only when assertions are enabled. An empty array would otherwise fail
		// at setSelectedIndex(0).
		assert credentialTypes != null && credentialTypes.length > 0;
		Stream.of(credentialTypes).forEach(t -> getCbSourceType().addItem(t));
		// Selecting an item fires the combo listener, so validation may already run here, before
		// fillFields has set the field texts.
		if (getInitialCredentialType() != null) {
			getCbSourceType().setSelectedItem(getInitialCredentialType());
		} else {
			getCbSourceType().setSelectedIndex(0);
		}
		fillFields();
		// Final validation after all fields are filled, so the message and the buttons match the
		// loaded values.
		checkValid();
	}

	protected void fillFields() {
		// Without an entry, a default Credentials for the selected type is built from INI keys.
		// For type LDAP the URL key reads "[UI]auth." plus the type's string form plus ".url".
		// Blank INI values become null.
		Credentials c = credentials;
		if (c == null) {
			final UserOrigin type = getCbSourceType().getSelected();
			assert type != null;
			c = new Credentials();
			c.setType(type.name());
			String value = SmIniHandler.get("[UI]auth." + type + ".url");
			c.setPath(StringUtils.isNotBlank(value) ? value : null);
			value = SmIniHandler.get("[UI]auth." + type + ".domain");
			c.setHostname(StringUtils.isNotBlank(value) ? value : null);
			value = SmIniHandler.get("[UI]auth." + type + ".userbase");
			c.setAccessName(StringUtils.isNotBlank(value) ? value : null);
			value = SmIniHandler.get("[UI]auth." + type + ".userpattern");
			c.setOsAccessName(StringUtils.isNotBlank(value) ? value : null);
			// The INI password is passed through fixSecret here and back through restoreSecret
			// below. The field therefore shows the value as it was read from the INI file.
			value = fixSecret(SmIniHandler.get("[UI]auth." + type + ".userpw"));
			c.setSecret(StringUtils.isNotBlank(value) ? value : null);
			value = SmIniHandler.get("[UI]auth." + type + ".groupbase");
			c.setPublicKey(StringUtils.isNotBlank(value) ? value : null);
			value = SmIniHandler.get("[UI]auth." + type + ".groupfilter");
			c.setStoreName(StringUtils.isNotBlank(value) ? value : null);
			value = SmIniHandler.get("[UI]auth." + type + ".externalvalidation");
			// A missing or blank INI value counts as "false". Any text other than "true"
			// (case-insensitive) also yields false.
			c.setExternalValidation(Boolean.parseBoolean(StringUtils.isNotBlank(value) ? value : "false"));
		}
		assert c != null;
		assert StringUtils.isNotBlank(c.getType());
		// UserOrigin.valueOf throws IllegalArgumentException if the stored type string is not an
		// exact constant name. Selecting it also fires the combo listener.
		getCbSourceType().setSelectedItem(UserOrigin.valueOf(c.getType()));
		String value = c.getPath();
		getTfUrl().setText(StringUtils.isNotBlank(value) ? value : "");
		value = c.getHostname();
		getTfDomain().setText(StringUtils.isNotBlank(value) ? value : "");
		value = c.getAccessName();
		getTfUserBase().setText(StringUtils.isNotBlank(value) ? value : "");
		value = c.getOsAccessName();
		getTfUserPattern().setText(StringUtils.isNotBlank(value) ? value : "");
		value = restoreSecret(c.getSecret());
		getTfSecret().setText(StringUtils.isNotBlank(value) ? value : "");
		// Both password fields receive the same restored text, so a loaded entry passes the match
		// check in isVerifySecretValid.
		getTfVerifySecret().setText(StringUtils.isNotBlank(value) ? value : "");
		value = c.getPublicKey();
		// Entries with no public key but a name containing "=" show that name as the group base.
		// updateCredentialsFromMask later moves it into the public key field in the same way.
		if (StringUtils.isBlank(value)) {
			final String n = c.getName();
			if (Strings.CS.contains(n, "=")) {
				value = n;
			}
		}
		getTfGroupBase().setText(StringUtils.isNotBlank(value) ? value : "");
		value = c.getStoreName();
		getTfGroupFilter().setText(StringUtils.isNotBlank(value) ? value : "");
		// Only Boolean.TRUE checks the box. null and false leave it unchecked.
		getCkbxExternalValidation().setSelected(Boolean.TRUE.equals(c.getExternalValidation()));
	}

	/**
	 * Checks the visible fields in form order. Each check runs only while valid is still true, so
	 * the first failing field decides the message and icon. Hidden fields are skipped entirely.
	 */
	protected final void checkValid() {
		String message = null;
		Icon icon = null;
		valid = true;
		if (valid && getTfUrl().isVisible()) {
			final String value = getTfUrl().getText();
			valid = isUrlValid(value);
			if (!valid) {
				message = getI18nText("AbstractAuthenticationSettingsPanel.Text.PleaseEnterUrl");
				icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
			} else {
				final UserOrigin type = getCbSourceType().getSelected();
				assert type != null;
				if (UserOrigin.AD.equals(type) || UserOrigin.LDAP.equals(type)) {
					valid = Strings.CI.startsWith(value, "ldap://") || Strings.CI.startsWith(value, "ldaps://");
					if (!valid) {
						message = getI18nText("AbstractAuthenticationSettingsPanel.Text.UrlPrefixMissing");
						icon = ImageRegistry.getInstance().getImageIcon("error");
					}
				}
			}
		}
		if (valid && getTfDomain().isVisible()) {
			final String value = getTfDomain().getText();
			valid = isDomainValid(value);
			if (!valid) {
				message = getI18nText("AbstractAuthenticationSettingsPanel.Text.PleaseEnterDomain");
				icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
			}
		}
		if (valid && getTfUserBase().isVisible()) {
			final String value = getTfUserBase().getText();
			valid = isUserBaseValid(value);
			if (!valid) {
				message = getI18nText("AbstractAuthenticationSettingsPanel.Text.PleaseEnterUserBase");
				icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
			}
		}
		if (valid && getTfUserPattern().isVisible()) {
			final String value = getTfUserPattern().getText();
			valid = isUserPatternValid(value);
			if (!valid) {
				message = getI18nText("AbstractAuthenticationSettingsPanel.Text.PleaseEnterUserPattern");
				icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
			}
		}
		if (valid && getTfSecret().isVisible()) {
			// getPassword gives a char array, so an empty field becomes "" here, never null.
			final String secret = String.valueOf(getTfSecret().getPassword());
			valid = isSecretValid(secret);
			if (valid) {
				final String verifySecret = String.valueOf(getTfVerifySecret().getPassword());
				// When the verification field is hidden, as for OpenID, a valid secret alone is
				// enough.
				valid = !getTfVerifySecret().isVisible() || isVerifySecretValid(verifySecret, secret);
				if (!valid) {
					message = getI18nText("AbstractAuthenticationSettingsPanel.Text.MismatchSecret");
					icon = ImageRegistry.getInstance().getImageIcon("error");
				}
			} else if (UserOrigin.OpenID_Grant.equals(getCbSourceType().getSelected()) || UserOrigin.OpenID_Standard.equals(getCbSourceType().getSelected())) {
				// OpenID types allow an empty secret during input
				valid = true;
			} else {
				message = getI18nText("AbstractAuthenticationSettingsPanel.Text.PleaseEnterSecret");
				icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
			}
		}
		if (valid && getTfGroupBase().isVisible()) {
			final String value = getTfGroupBase().getText();
			valid = isGroupBaseValid(value);
			if (!valid) {
				message = getI18nText("AbstractAuthenticationSettingsPanel.Text.PleaseEnterGroupBase");
				icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
			}
		}
		if (valid && getTfGroupFilter().isVisible()) {
			final String value = getTfGroupFilter().getText();
			valid = isGroupFilterValid(value);
			if (!valid) {
				message = getI18nText("AbstractAuthenticationSettingsPanel.Text.PleaseEnterGroupFilter");
				icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
			}
		}
		// A null message and icon are passed when every check passed.
		setMessage(message, icon);
		// Visibility is applied after the checks, so the checks above used the visibility left by
		// the previous call.
		updateFieldEnablement();
		updateButtonEnablement();
	}

	@Override
	protected void updateFieldEnablement() {
		// With no type selected, nothing changes. The URL label and field are never hidden by this
		// method, so the URL is checked for every type.
		final UserOrigin type = getCbSourceType().getSelected();
		if (type == null) {
			return;
		}
		// The expert mode of the current connection decides whether the group filter is shown for
		// AD, and both group fields for LDAP.
		final ExpertModes mode = DefaultsAccess.getExpertMode(getConnection());
		// Locks the type combo once an existing entry has been loaded through setCredentials.
		getCbSourceType().setEnabled(canChangeType);
		// Ad
		if (UserOrigin.AD.equals(type)) {
			lblDomain.setVisible(true);
			getTfDomain().setVisible(true);
			lblUserBase.setVisible(false);
			getTfUserBase().setVisible(false);
			tfUserBaseNote.setVisible(false);
			lblUserPattern.setVisible(true);
			getTfUserPattern().setVisible(true);
			lblUserPattern.setText(getI18nText("LDAPAuthenticationSettingsPanel.Label.UserPattern"));
			lblSecret.setVisible(true);
			getTfSecret().setVisible(true);
			lblVerifySecret.setVisible(true);
			getTfVerifySecret().setVisible(true);
			lblGroupBase.setText(getI18nText("ADAuthenticationSettingsPanel.Label.GroupBase"));
			lblGroupFilter.setText(getI18nText("ADAuthenticationSettingsPanel.Label.GroupFilter"));
			lblGroupBase.setVisible(true);
			getTfGroupBase().setVisible(true);
			lblGroupFilter.setVisible(ExpertModes.EXPERT.equals(mode));
			spGroupFilter.setVisible(ExpertModes.EXPERT.equals(mode));
			getTfGroupFilter().setVisible(ExpertModes.EXPERT.equals(mode));
			ckbxExternalValidation.setVisible(false);
		}
		// Ldap
		if (UserOrigin.LDAP.equals(type)) {
			lblDomain.setVisible(false);
			getTfDomain().setVisible(false);
			lblUserBase.setVisible(true);
			getTfUserBase().setVisible(true);
			tfUserBaseNote.setVisible(true);
			lblUserPattern.setVisible(true);
			getTfUserPattern().setVisible(true);
			lblUserPattern.setText(getI18nText("LDAPAuthenticationSettingsPanel.Label.UserPattern"));
			lblSecret.setVisible(true);
			getTfSecret().setVisible(true);
			lblVerifySecret.setVisible(true);
			getTfVerifySecret().setVisible(true);
			lblGroupBase.setText(getI18nText("AbstractAuthenticationSettingsPanel.Label.GroupBase"));
			lblGroupFilter.setText(getI18nText("AbstractAuthenticationSettingsPanel.Label.GroupFilter"));
			lblGroupBase.setVisible(ExpertModes.EXPERT.equals(mode));
			getTfGroupBase().setVisible(ExpertModes.EXPERT.equals(mode));
			lblGroupFilter.setVisible(ExpertModes.EXPERT.equals(mode));
			spGroupFilter.setVisible(ExpertModes.EXPERT.equals(mode));
			getTfGroupFilter().setVisible(ExpertModes.EXPERT.equals(mode));
			ckbxExternalValidation.setVisible(false);
		}
		// OpenID Auth Grant / Standard
		if (UserOrigin.OpenID_Grant.equals(type) || UserOrigin.OpenID_Standard.equals(type)) {
			lblUrl.setText(getI18nText("OpenIDAuthenticationSettingsPanel.Label.Url"));
			lblDomain.setVisible(true);
			getTfDomain().setVisible(true);
			lblDomain.setText(getI18nText("OpenIDAuthenticationSettingsPanel.Label.Domain"));
			lblUserBase.setVisible(false);
			getTfUserBase().setVisible(false);
			tfUserBaseNote.setVisible(false);
			lblUserPattern.setVisible(false);
			getTfUserPattern().setVisible(false);
			lblSecret.setVisible(true);
			getTfSecret().setVisible(true);
			lblSecret.setText(getI18nText("OpenIDAuthenticationSettingsPanel.Label.Secret"));
			lblVerifySecret.setVisible(false);
			getTfVerifySecret().setVisible(false);
			lblGroupBase.setVisible(false);
			getTfGroupBase().setVisible(false);
			lblGroupFilter.setVisible(false);
			spGroupFilter.setVisible(false);
			getTfGroupFilter().setVisible(false);
			ckbxExternalValidation.setVisible(true);
		}
		// revalidate makes the GridBag layout recompute its rows after components were shown or
		// hidden.
		revalidate();
	}

	@Override
	protected String getI18nMappedKey(final String key) {
		// Keys starting with this class name are redirected to a type-specific key when one
		// exists. For type LDAP, "AbstractAuthenticationSettingsPanel.Label.Url" becomes
		// "LDAPAuthenticationSettingsPanel.Label.Url". Both OpenID types use the prefix "OpenID".
		if (Strings.CS.startsWith(key, AbstractAuthenticationSettingsPanel.class.getSimpleName())) {
			// The null check covers calls made before doInitialize has created the combo box. Such
			// keys fall through to the base mapping.
			final UserOrigin type = getCbSourceType() != null ? getCbSourceType().getSelected() : null;
			if (type != null) {
				String k = !UserOrigin.OpenID_Grant.equals(type) && !UserOrigin.OpenID_Standard.equals(type) ? type.name() : "OpenID";
				k += Strings.CS.removeStart(key, "Abstract");
				if (I18n.containsKey(k)) {
					return k;
				}
			}
		}
		return super.getI18nMappedKey(key);
	}

	@Override
	protected void updateButtonEnablement() {
		// The container buttons are touched only when the container, its button panel and OK
		// button exist and the container allows it. Apply, Delete and Create New then copy OK's
		// enabled state.
		if (getParentContainer() != null && getParentContainer().getButtonPanel() != null && getParentContainer().getButtonPanel().getButtonOk() != null && isContainerOkButtonStateValid()) {
			getParentContainer().getButtonPanel().getButtonOk().setEnabled(valid && isContainerOkButtonEnabled());

			getParentContainer().getButtonPanel().getButtonApply().setEnabled(getParentContainer().getButtonPanel().getButtonOk().isEnabled());
			getParentContainer().getButtonPanel().getButtonDelete().setEnabled(getParentContainer().getButtonPanel().getButtonOk().isEnabled());
			getParentContainer().getButtonPanel().getButtonCreateNew().setEnabled(getParentContainer().getButtonPanel().getButtonOk().isEnabled());
		}
		// The Test button depends only on a non-blank URL, not on the overall validation result.
		btnTest.setEnabled(StringUtils.isNotBlank(getTfUrl().getText()));
	}

	/**
	 * Builds a fresh, enabled entry with no id for the selected type and fills it from the form.
	 * The Test button and getCredentials without an entry use it.
	 */
	protected Credentials newCredentialsFromMask() {
		Credentials c = new Credentials();
		c.setEnabled(Boolean.TRUE);
		final UserOrigin type = getCbSourceType().getSelected();
		assert type != null;
		c.setId(null);
		c.setType(type.name());
		c = updateCredentialsFromMask(c);
		return c;
	}

	protected Credentials updateCredentialsFromMask(final Credentials c) {
		assert c != null;
		// An entry that kept its group base in the name (contains "=", public key blank) has it
		// moved into the public key and the name cleared. The next step then assigns a generated
		// name.
		if (StringUtils.isBlank(c.getPublicKey())) {
			final String n = c.getName();
			if (Strings.CS.contains(n, "=")) {
				c.setPublicKey(n);
				c.setName(null);
			}
		}
		if (StringUtils.isBlank(c.getName())) {
			// Blank names get "auth.", the type, a dot and a generated UUID, matching the
			// "auth.<type>" prefix of the INI keys read in fillFields.
			c.setName("auth." + c.getType() + "." + UuidUtils.generate());
		}
		c.setPath(StringUtils.isNotBlank(tfUrl.getText()) ? tfUrl.getText() : null);
		c.setHostname(StringUtils.isNotBlank(tfDomain.getText()) ? tfDomain.getText() : null);
		c.setAccessName(StringUtils.isNotBlank(tfUserBase.getText()) ? tfUserBase.getText() : null);
		c.setOsAccessName(StringUtils.isNotBlank(tfUserPattern.getText()) ? tfUserPattern.getText() : null);
		// The secret is always passed through fixSecret, even when the field is empty, since the
		// text is never null.
		c.setSecret(fixSecret(String.valueOf(tfSecret.getPassword())));
		// A blank group base is stored as "" rather than null, unlike the other text fields. It
		// replaces any public key moved in above.
		c.setPublicKey(StringUtils.isNotBlank(tfGroupBase.getText()) ? tfGroupBase.getText() : "");
		c.setStoreName(StringUtils.isNotBlank(tfGroupFilter.getText()) ? tfGroupFilter.getText() : null);
		// The external validation flag is written only while the checkbox is visible, that is for
		// OpenID types. Otherwise it is set to null.
		c.setExternalValidation(ckbxExternalValidation.isVisible() ? Boolean.valueOf(ckbxExternalValidation.isSelected()) : null);
		return c;
	}

	protected void btnTest_actionPerformed(final ActionEvent e) {
		// Tests the values currently in the form as a new entry, so the edited Credentials is not
		// changed by a test.
		final Credentials c = newCredentialsFromMask();
		assert c != null;
		// The dialog is owned by the parent only when the parent is a Window. Otherwise it has no
		// owner.
		final ProgressDialog dlg = new ProgressDialog(getParent() instanceof java.awt.Window w ? w : null, null,
				getI18nText("AbstractAuthenticationSettingsPanel.Text.TestConnection"));
		dlg.setVisible(true);
		// The service call runs off the Swing event thread so the progress dialog stays
		// responsive. Every UI update goes back through invokeLater.
		final Thread t = new Thread(() -> {
			final LocalDBConns connection = getConnection();
			assert connection != null;
			try {
				connection.getAccess().getAuthService().testConnection(c);
				SwingUtilities.invokeLater(() -> {
					dlg.setVisible(false);
					JXOptionPane.showMessageDialog(getParent(), getI18nText("AbstractAuthenticationSettingsPanel.Text.TestSuccessful"), I18n.get("Common.Title.Information"),
							javax.swing.JOptionPane.INFORMATION_MESSAGE);
				});
			} catch (final ServiceException e1) {
				SwingUtilities.invokeLater(() -> {
					dlg.setVisible(false);
					JXOptionPane.showMessageDialog(getParent(), getI18nText("AbstractAuthenticationSettingsPanel.Text.TestFailed", e1.getMessage()), I18n.get("Common.Title.Error"),
							javax.swing.JOptionPane.ERROR_MESSAGE);
				});
			} catch (final RuntimeException e1) {
				SwingUtilities.invokeLater(() -> dlg.setVisible(false));
				throw e1;
			}
		}, "Test-Authentication-Configuration-Thread");
		t.start();
	}

}
