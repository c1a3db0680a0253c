/*
 * A Swing panel for a client-install action lets the user pick a stored OS credential set, see its
 * user name and decrypted password, choose an install package with its options, and read
 * informational text above and below the form. The owning dialog sets the entity and the info
 * messages, then calls fillPanel. fillPanel loads the credentials of one type into a label-keyed
 * map, fills the combo box, and preselects the credentials that getOsCredentials resolves for the
 * entity. getOsCredentials may link the entity to a credentials object, copying its legacy user
 * and password into one, and may persist it; failing that, it falls back to a parent location's
 * credentials. Each selection change refills the read-only fields and reruns checkValid, which
 * updates the message and enables the dialog's OK button.
 */
package de.dorrora.sesam.gui.client.topology.dialog;

import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;
import de.dorrora.sesam.gui.client.dialogs.credentials.ManageCredentialsDialog;
import de.dorrora.sesam.gui.client.panel.AbstractDataMessagePanel;
import de.dorrora.sesam.gui.client.panel.IDataMessagePanelContainer;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.interfaces.IOsCredentialsProvider;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * The container is needed both as the parent of the manage-credentials dialog and to reach the OK
 * button whose enablement this panel controls.
 */
public class InstallClientActionPanel extends AbstractDataMessagePanel<IDataMessagePanelContainer> {

	private static final long serialVersionUID = 1354547935704482583L;
	/**
	 * Owning dialog; the constructor asserts it is non-null.
	 */
	private final AbstractDialog<?> container;
	/**
	 * Entity whose install credentials are shown; setEntity must be called before fillPanel, which
	 * asserts it is non-null.
	 */
	private IEntity<?> entity;
	private JTextArea area, area2;
	private JComboBox<String> cbCredentialSet;
	private JButton btnManage;
	private JTextField tfUsername;
	private JPasswordField tfPassword;
	private JLabel lblSesamPackage;
	private JComboBox<String> cbSesamPackage;
	private JCheckBox chckbxWithBsr;
	private JCheckBox chckbxWithGui;
	private JCheckBox chckbxWithClient;
	private JCheckBox chckbxForce;
	private JCheckBox chckbxRunAs;
	/**
	 * Texts set by setInfoMessages and rendered only when the window opens; info1 is required, the
	 * others may be blank.
	 */
	private String info1;
	private String info2;
	private String info3;
	private String info4;
	/**
	 * Suffixes of i18n keys "InstallClientAction.Package.<option>"; the package listener compares
	 * selected items against the translated RDS and GUI labels, not these raw strings.
	 */
	private static final String[] packageOptions = { "CLI", "RDS", "GUI" };
	/**
	 * Held in a field so fillPanel can detach it while repopulating the combo box and attach it
	 * again afterwards.
	 */
	private transient ItemListener cbCredentialSetItemListener;
	/**
	 * Maps each combo label to its credentials; rebuilt by fillPanel and read by
	 * fillCredentialFields and getSelectedCredentialsId. If two credentials share a label, the
	 * later one in the list overwrites the earlier.
	 */
	private final Map<String, Credentials> credentialsMap = new HashMap<>();
	/**
	 * Id chosen in the manage dialog, consumed and reset to null by the next getOsCredentials
	 * call.
	 */
	private Long preselectedCredentialsId;


	/**
	 * Create the panel.
	 */
	public InstallClientActionPanel(AbstractDialog<?> container) {
		assert container != null;
		this.container = container;
		initialize();
	}

	@Override
	protected void doInitialize() {
		super.doInitialize();
		setLayout(new BorderLayout(0, 0));

		JPanel panel = UIFactory.createJPanel();
		add(panel, BorderLayout.CENTER);
		GridBagLayout gbl_panel2 = new GridBagLayout();
		// Column 5 takes two thirds and column 7 one third of extra width; the other columns keep
		// their preferred size.
		gbl_panel2.columnWidths = new int[]{10, 30, 0, 0, 0, 0, 0, 0, 5, 0};
		gbl_panel2.rowHeights = new int[]{10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0};
		gbl_panel2.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		// Only row 13, which holds the lower text area, takes extra vertical space, so the form
		// rows stay packed at the top.
		gbl_panel2.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel2);
		GridBagConstraints gbc_area = new GridBagConstraints();
		gbc_area.fill = GridBagConstraints.BOTH;
		gbc_area.gridwidth = 7;
		gbc_area.insets = new Insets(0, 0, 5, 5);
		gbc_area.gridx = 1;
		gbc_area.gridy = 1;
		panel.add(getTextArea(), gbc_area);
		GridBagConstraints gbc_lblMessage = new GridBagConstraints();
		gbc_lblMessage.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblMessage.gridwidth = 5;
		gbc_lblMessage.insets = new Insets(0, 0, 5, 5);
		gbc_lblMessage.gridx = 1;
		gbc_lblMessage.gridy = 2;
		panel.add(getMessageComponent(), gbc_lblMessage);
		JSeparator separator1 = UIFactory.createJSeparatorEx();

		GridBagConstraints gbc_separator1 = new GridBagConstraints();
		gbc_separator1.gridwidth = 6;
		gbc_separator1.fill = GridBagConstraints.BOTH;
		gbc_separator1.insets = new Insets(0, 0, 5, 5);
		gbc_separator1.gridx = 1;
		gbc_separator1.gridy = 3;
		panel.add(separator1, gbc_separator1);
		JLabel lblCredentialSet = UIFactory.createSepLabel(getI18nText("AbstractCredentialsPanel.Label.Set"));
		GridBagConstraints gbc_lblCredentialSet = new GridBagConstraints();
		gbc_lblCredentialSet.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblCredentialSet.insets = new Insets(0, 0, 5, 5);
		gbc_lblCredentialSet.gridx = 2;
		gbc_lblCredentialSet.gridy = 4;
		panel.add(lblCredentialSet, gbc_lblCredentialSet);
		GridBagConstraints gbc_cbCredentialSet = new GridBagConstraints();
		gbc_cbCredentialSet.gridwidth = 3;
		gbc_cbCredentialSet.insets = new Insets(0, 0, 5, 5);
		gbc_cbCredentialSet.fill = GridBagConstraints.HORIZONTAL;
		gbc_cbCredentialSet.gridx = 3;
		gbc_cbCredentialSet.gridy = 4;
		panel.add(getCbCredentialSet(), gbc_cbCredentialSet);
		GridBagConstraints gbc_btnManage = new GridBagConstraints();
		gbc_btnManage.insets = new Insets(0, 0, 5, 5);
		gbc_btnManage.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnManage.gridx = 6;
		gbc_btnManage.gridy = 4;
		panel.add(getBtnManage(), gbc_btnManage);
		JLabel lblUser = UIFactory.createSepLabel(getI18nText("Label.User"));
		GridBagConstraints gbc_lblUser = new GridBagConstraints();
		gbc_lblUser.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblUser.insets = new Insets(0, 0, 5, 5);
		gbc_lblUser.gridx = 2;
		gbc_lblUser.gridy = 5;
		panel.add(lblUser, gbc_lblUser);
		GridBagConstraints gbc_tfUsername = new GridBagConstraints();
		gbc_tfUsername.gridwidth = 3;
		gbc_tfUsername.insets = new Insets(0, 0, 5, 5);
		gbc_tfUsername.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfUsername.gridx = 3;
		gbc_tfUsername.gridy = 5;
		panel.add(getTfUsername(), gbc_tfUsername);
		JLabel lblPassword = UIFactory.createSepLabel(getI18nText("Label.Password"));
		GridBagConstraints gbc_lblPassword = new GridBagConstraints();
		gbc_lblPassword.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblPassword.insets = new Insets(0, 0, 5, 5);
		gbc_lblPassword.gridx = 2;
		gbc_lblPassword.gridy = 6;
		panel.add(lblPassword, gbc_lblPassword);
		GridBagConstraints gbc_tfPassword = new GridBagConstraints();
		gbc_tfPassword.gridwidth = 3;
		gbc_tfPassword.insets = new Insets(0, 0, 5, 5);
		gbc_tfPassword.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfPassword.gridx = 3;
		gbc_tfPassword.gridy = 6;
		panel.add(getTfPassword(), gbc_tfPassword);
		JSeparator separator2 = UIFactory.createJSeparatorEx();
		GridBagConstraints gbc_separator2 = new GridBagConstraints();
		gbc_separator2.gridwidth = 6;
		gbc_separator2.fill = GridBagConstraints.BOTH;
		gbc_separator2.insets = new Insets(0, 0, 5, 5);
		gbc_separator2.gridx = 1;
		gbc_separator2.gridy = 7;
		panel.add(separator2, gbc_separator2);
		GridBagConstraints gbc_lblSesamPackage = new GridBagConstraints();
		gbc_lblSesamPackage.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblSesamPackage.insets = new Insets(0, 0, 5, 5);
		gbc_lblSesamPackage.gridx = 2;
		gbc_lblSesamPackage.gridy = 8;
		panel.add(getLblSesamPackage(), gbc_lblSesamPackage);
		GridBagConstraints gbc_cbSesamPackage = new GridBagConstraints();
		gbc_cbSesamPackage.gridwidth = 3;
		gbc_cbSesamPackage.insets = new Insets(0, 0, 5, 5);
		gbc_cbSesamPackage.fill = GridBagConstraints.HORIZONTAL;
		gbc_cbSesamPackage.gridx = 3;
		gbc_cbSesamPackage.gridy = 8;
		panel.add(getCbSesamPackage(), gbc_cbSesamPackage);
		GridBagConstraints gbc_chckbxWithBsr = new GridBagConstraints();
		gbc_chckbxWithBsr.fill = GridBagConstraints.HORIZONTAL;
		gbc_chckbxWithBsr.insets = new Insets(0, 0, 15, 5);
		gbc_chckbxWithBsr.gridx = 3;
		gbc_chckbxWithBsr.gridy = 9;
		// The three package option checkboxes share row 9 in columns 3 to 5, and their larger
		// bottom inset separates them from the run-as and force options.
		panel.add(getChckbxWithBsr(), gbc_chckbxWithBsr);
		GridBagConstraints gbc_chckbxWithGui = new GridBagConstraints();
		gbc_chckbxWithGui.fill = GridBagConstraints.HORIZONTAL;
		gbc_chckbxWithGui.insets = new Insets(0, 0, 15, 5);
		gbc_chckbxWithGui.gridx = 4;
		gbc_chckbxWithGui.gridy = 9;
		panel.add(getChckbxWithGui(), gbc_chckbxWithGui);
		GridBagConstraints gbc_chckbxWithClient = new GridBagConstraints();
		gbc_chckbxWithClient.fill = GridBagConstraints.HORIZONTAL;
		gbc_chckbxWithClient.insets = new Insets(0, 0, 15, 5);
		gbc_chckbxWithClient.gridx = 5;
		gbc_chckbxWithClient.gridy = 9;
		panel.add(getChckbxWithClient(), gbc_chckbxWithClient);
		GridBagConstraints gbc_chckbxRunAs = new GridBagConstraints();
		gbc_chckbxRunAs.fill = GridBagConstraints.HORIZONTAL;
		gbc_chckbxRunAs.gridwidth = 7;
		gbc_chckbxRunAs.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxRunAs.gridx = 1;
		gbc_chckbxRunAs.gridy = 10;
		panel.add(getChckbxRunAs(), gbc_chckbxRunAs);
		GridBagConstraints gbc_chckbxForce = new GridBagConstraints();
		gbc_chckbxForce.fill = GridBagConstraints.HORIZONTAL;
		gbc_chckbxForce.gridwidth = 7;
		gbc_chckbxForce.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxForce.gridx = 1;
		gbc_chckbxForce.gridy = 11;
		panel.add(getChckbxForce(), gbc_chckbxForce);
		GridBagConstraints gbc_area2 = new GridBagConstraints();
		gbc_area2.gridwidth = 7;
		gbc_area2.insets = new Insets(0, 0, 0, 5);
		gbc_area2.fill = GridBagConstraints.BOTH;
		gbc_area2.gridx = 1;
		gbc_area2.gridy = 13;
		panel.add(getTextArea2(), gbc_area2);
	}

	@Override
	protected void onInitializeDone() {
		// Labels whose translation is blank are skipped, so the package combo can hold fewer than
		// three entries.
		super.onInitializeDone();
		for (String option : packageOptions) {
			String label = getI18nText("InstallClientAction.Package." + option);
			if (StringUtils.isNotBlank(label)) {
				getCbSesamPackage().addItem(label);
			}
		}
		// Runs once here so the initial message and button state match the still-empty credential
		// selection.
		checkValid();
	}

	@Override
	protected void initializeListener() {
		super.initializeListener();
		cbCredentialSetItemListener = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Refills the user and password fields from the newly selected set before
				// validation reads them.
				fillCredentialFields();
				checkValid();
			}
		};
		cbCredentialSet.addItemListener(cbCredentialSetItemListener);

		getCbSesamPackage().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events change enablement; the matching DESELECTED event from a
				// switch is ignored.
				if (e == null) {
					return;
				}
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// The RDS package enables only the GUI option, the GUI package enables only
					// the client option, and any other package disables both. Disabling does not
					// change whether a box is checked.
					boolean withClientEnabled = false, withGuiEnabled = false;
					if (Strings.CS.equals(getI18nText("InstallClientAction.Package.RDS"), (String) e.getItem())) {
						withGuiEnabled = true;
					}
					if (Strings.CS.equals(getI18nText("InstallClientAction.Package.GUI"), (String) e.getItem())) {
						withClientEnabled = true;
					}
					getChckbxWithClient().setEnabled(withClientEnabled);
					getChckbxWithGui().setEnabled(withGuiEnabled);
				}
			}
		});
		getBtnManage().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// After setVisible returns, a non-cancelled dialog's selected id is stored;
				// fillPanel then reloads the list, since credentials may have been added or
				// edited, and getOsCredentials applies the stored id to the entity.
				final ManageCredentialsDialog dlg = new ManageCredentialsDialog(container, getConnection());
				dlg.setVisible(true);
				if (!dlg.isCancelled()) {
					preselectedCredentialsId = dlg.getContentPanel().getSelectedCredentialsId();
				}
				fillPanel();
			}
		});
	}

	/**
	 * Upper read-only info area, blended into the option pane background with no border; its text
	 * is set in doShowInfoMessages.
	 */
	private final JTextArea getTextArea() {
		if (area == null) {
			area = UIFactory.createJTextArea();
			area.setEditable(false);
			area.setBackground(UIManager.getColor("OptionPane.background"));
			area.setBorder(null);
			area.setOpaque(false);
			area.setRows(6);
		}
		return area;
	}

	/**
	 * Lower two-row info area that shows info4.
	 */
	private final JTextArea getTextArea2() {
		if (area2 == null) {
			area2 = UIFactory.createJTextArea();
			area2.setEditable(false);
			area2.setBackground(UIManager.getColor("OptionPane.background"));
			area2.setBorder(null);
			area2.setOpaque(false);
			area2.setRows(2);
		}
		return area2;
	}

	/**
	 * Both credential fields are read-only; they only display the selected set, so changing
	 * credentials goes through the manage dialog.
	 */
	public final JComboBox<String> getCbCredentialSet() {
		if (cbCredentialSet == null) {
			cbCredentialSet = UIFactory.createJComboBox();
			cbCredentialSet.setEditable(false);
		}
		return cbCredentialSet;
	}

	public final JButton getBtnManage() {
		if (btnManage == null) {
			btnManage = UIFactory.createJButton(I18n.get("Button.Manage"));
		}
		return btnManage;
	}

	public final JTextField getTfUsername() {
		if (tfUsername == null) {
			tfUsername = UIFactory.createJTextField();
			tfUsername.setEditable(false);
		}
		return tfUsername;
	}

	public final JPasswordField getTfPassword() {
		if (tfPassword == null) {
			tfPassword = UIFactory.createJPasswordField();
			tfPassword.setEditable(false);
		}
		return tfPassword;
	}

	public final JLabel getLblSesamPackage() {
		if (lblSesamPackage == null) {
			lblSesamPackage = UIFactory.createSepLabel(getI18nText("Label.SesamPackage"));
		}
		return lblSesamPackage;
	}

	public final JComboBox<String> getCbSesamPackage() {
		if (cbSesamPackage == null) {
			cbSesamPackage = new JComboBox<String>();
		}
		return cbSesamPackage;
	}

	public JCheckBox getChckbxWithBsr() {
		if (chckbxWithBsr == null) {
			chckbxWithBsr = UIFactory.createJCheckBox(getI18nText("InstallClientAction.Package.Option.WithBsr"));
		}
		return chckbxWithBsr;
	}

	public JCheckBox getChckbxWithGui() {
		if (chckbxWithGui == null) {
			chckbxWithGui = UIFactory.createJCheckBox(getI18nText("InstallClientAction.Package.Option.WithGui"));
			// Disabled until the package listener sees an RDS selection.
			chckbxWithGui.setEnabled(false);
		}
		return chckbxWithGui;
	}

	public JCheckBox getChckbxWithClient() {
		if (chckbxWithClient == null) {
			chckbxWithClient = UIFactory.createJCheckBox(getI18nText("InstallClientAction.Package.Option.WithClient"));
			// Disabled until the package listener sees a GUI selection.
			chckbxWithClient.setEnabled(false);
		}
		return chckbxWithClient;
	}

	public final JCheckBox getChckbxForce() {
		if (chckbxForce == null) {
			chckbxForce = UIFactory.createJCheckBox(getI18nText("InstallClientAction.Option.Force"));
		}
		return chckbxForce;
	}

	public final JCheckBox getChckbxRunAs() {
		if (chckbxRunAs == null) {
			chckbxRunAs = UIFactory.createJCheckBox(getI18nText("InstallClientAction.Option.RunAs"));
		}
		return chckbxRunAs;
	}

	/**
	 * @return the entity
	 */
	protected final IEntity<?> getEntity() {
		return entity;
	}

	/**
	 * @param entity the entity to set
	 */
	public final void setEntity(IEntity<?> entity) {
		// The assert runs only when assertions are enabled; otherwise a null entity is stored and
		// fillPanel fails later.
		assert entity != null;
		this.entity = entity;
	}

	/**
	 * Sets the info messages shown when the panel is opened.
	 */
	public void setInfoMessages(String info1, String info2, String info3, String info4) {
		// Only stores the texts; nothing is shown until doOpenAction runs.
		assert StringUtils.isNotBlank(info1);
		this.info1 = info1;
		this.info2 = info2;
		this.info3 = info3;
		this.info4 = info4;
	}

	private void doShowInfoMessages() {
		assert StringUtils.isNotBlank(info1);
		final StringBuilder sb = new StringBuilder();
		// Each text is wrapped at the length from calculateTextLengthByPanelWidth, and non-blank
		// texts are joined by a blank line.
		sb.append(JXOptionPane.wrapText(info1, calculateTextLengthByPanelWidth()));
		if (StringUtils.isNotBlank(info2)) {
			sb.append("\n\n");
			sb.append(JXOptionPane.wrapText(info2, calculateTextLengthByPanelWidth()));
		}
		if (StringUtils.isNotBlank(info3)) {
			sb.append("\n\n");
			sb.append(JXOptionPane.wrapText(info3, calculateTextLengthByPanelWidth()));
		}
		final String msg = sb.toString();
		// The minimum height is one tree-row height per newline; a joined text with three newline
		// characters gives three row heights.
		final int rows = StringUtils.countMatches(msg, '\n');
		getTextArea().setText(msg);
		getTextArea().setMinimumSize(new Dimension(30, FontUtils.calculateTreeRowHeight().intValue() * rows));
		if (StringUtils.isNotBlank(info4)) {
			getTextArea2().setText(JXOptionPane.wrapText(info4, calculateTextLengthByPanelWidth()));
		} else {
			// Cleared explicitly so a blank info4 leaves no text from an earlier opening.
			getTextArea2().setText("");
		}
		revalidate();
	}

	@Override
	public void doOpenAction(WindowEvent e) {
		super.doOpenAction(e);
		// Info text is built at open time, after setInfoMessages, so its wrapping uses the length
		// computed when the window opens.
		doShowInfoMessages();
	}

	/**
	 * Only credentials of this type are listed in fillPanel and matched in getOsCredentials;
	 * subclasses may override it to use another type.
	 */
	protected String getCredentialsType() {
		return "Generic";
	}

	@Override
	public void fillPanel() {
		final LocalDBConns connection = getConnection();
		assert connection != null;
		final IEntity<?> entity = getEntity();
		assert entity != null;
		final String credentialsType = getCredentialsType();
		assert credentialsType != null;
		final List<Credentials> credentials = connection.getAccess().getCredentials();
		// A null list leaves the previous map untouched; a non-null list replaces it completely.
		if (credentials != null) {
			credentialsMap.clear();
			for (final Credentials candidate : credentials) {
				if (!credentialsType.equals(candidate.getType())) {
					// Only use credentials which are applicable for the context
					continue;
				}
				credentialsMap.put(ModelUtils.getLabel(candidate), candidate);
			}
		}

		final List<String> labels = new ArrayList<>(credentialsMap.keySet());
		Collections.sort(labels);
		// The empty first entry means no credentials selected; checkValid shows a hint for it and
		// getSelectedCredentialsId returns null.
		labels.add(0, "");
		// Detached while the items are rebuilt and preselected, so removeAllItems, addItem and
		// setSelectedItem do not each fire a refill and validation; both run once explicitly at
		// the end.
		cbCredentialSet.removeItemListener(cbCredentialSetItemListener);
		cbCredentialSet.removeAllItems();
		for (final String label : labels) {
			cbCredentialSet.addItem(label);
		}

		final Credentials c = getOsCredentials(entity);

		if (c != null) {
			// If the resolved credentials' label is not among the listed items, such as
			// credentials of another type, the selection stays on the empty first entry.
			cbCredentialSet.setSelectedItem(ModelUtils.getLabel(c));
		}
		cbCredentialSet.addItemListener(cbCredentialSetItemListener);
		fillCredentialFields();
		checkValid();
	}

	protected final void fillCredentialFields() {
		final String selectedCredentialSet = (String) cbCredentialSet.getSelectedItem();
		// A blank selection or a label missing from the map leaves both fields empty.
		final Credentials c = StringUtils.isNotBlank(selectedCredentialSet)
		? credentialsMap.get(selectedCredentialSet)
		: null;
		String osUser = null, osPassword = null;
		if (c != null) {
			osUser = c.getAccessName();
			osPassword = c.getSecret();
		}
		getTfUsername().setText(StringUtils.isNotBlank(osUser) ? osUser : "");
		String pw = null;
		if (StringUtils.isNotBlank(osPassword)) {
			// Stored secrets are encrypted; only the decrypted value is put into the password
			// field.
			pw = EncryptUtils.getInstance().decrypt(osPassword);
		}
		getTfPassword().setText(StringUtils.isNotBlank(pw) ? pw : "");
	}

	protected final Credentials getOsCredentials(IEntity<?> entity) {
		Credentials credentials = null;
		IOsCredentialsProvider provider = null;

		/*
		 * Try to retrieve credentials for provided entity. If the entity is an IOsCredentialsProvider,
		 * there are two options: - there is osCredentialId set in the object - there is no
		 * osCredentialId, this is
		 * used by custom credentials. In this case we have to look for a credential set that is not
		 * backed by a
		 * credential object and migrate that to using credential objects.
		 */
		if (entity instanceof IOsCredentialsProvider) {
			provider = (IOsCredentialsProvider) entity;
			boolean cleanEntity = false;
			// A choice from the manage dialog wins over the stored link and is used once; the
			// entity is then marked to be cleaned and saved.
			if (preselectedCredentialsId != null) {
				provider.setOsCredentialId(preselectedCredentialsId);
				preselectedCredentialsId = null;
				cleanEntity = true;
			}
			Long credentialsId = provider.getOsCredentialId();
			if (credentialsId == null) {
				String osUser = null;
				String osPassword = null;
				if (entity instanceof Locations) {
					osUser = ((Locations) entity).getOsUser();
					osPassword = ((Locations) entity).getOsPassword();
				} else if (entity instanceof Clients) {
					osUser = ((Clients) entity).getOsUser();
					osPassword = ((Clients) entity).getOsPassword();
				}
				// With both legacy values present, it searches every credentials object of this
				// panel's type for the same access name and the same decrypted secret, and links
				// the first match. For example, a client with legacy user "admin" and a password
				// equal to an existing set's decrypted secret gets that set's id, and its legacy
				// fields are cleared.
				if (StringUtils.isNotBlank(osUser) && StringUtils.isNotBlank(osPassword)) {
					List<Credentials> credentialsList = null;
					try {
						// A service failure leaves the list null, so no match is tried and the
						// legacy values stay on the entity.
						credentialsList = getConnection().getAccess().getCredentialsDao().getAll();
					} catch (final ServiceException e1) {
					}
					if (CollectionUtils.isNotEmpty(credentialsList)) {
						final String finOsUser = osUser;
						final String finOsPassword = EncryptUtils.getInstance().decrypt(osPassword);
						final Optional<Credentials> candidate = credentialsList.stream()
						.filter(c -> Strings.CS.equals(c.getType(), getCredentialsType()))
						.filter(c -> Strings.CS.equals(c.getAccessName(), finOsUser))
						.filter(c -> Strings.CS.equals(EncryptUtils.getInstance().decrypt(c.getSecret()),
						finOsPassword))
						.findFirst();
						if (candidate.isPresent()) {
							credentials = candidate.get();
							assert credentials != null;
							assert credentials.getId() != null;
							provider.setOsCredentialId(credentials.getId());
							cleanEntity = true;
						}
					}
				} else {
					// A lone user or a lone password cannot form a match, so it is discarded; when
					// both are blank nothing is cleaned.
					cleanEntity = StringUtils.isNotBlank(osUser) || StringUtils.isNotBlank(osPassword);
				}
			}
			// Clearing the legacy user and password and passing the entity to its DAO's update
			// stores the change; a service failure is ignored and the in-memory changes stay.
			if (cleanEntity) {
				try {
					if (entity instanceof Locations) {
						((Locations) entity).setOsUser(null);
						((Locations) entity).setOsPassword(null);
						getConnection().getAccess().getLocationsDao().update((Locations) entity);
					} else if (entity instanceof Clients) {
						((Clients) entity).setOsUser(null);
						((Clients) entity).setOsPassword(null);
						getConnection().getAccess().getClientsDao().update((Clients) entity);
					}
				} catch (final ServiceException e1) {
				}
			}
			// Still no own link, so a parent provider's credentials are used instead; the entity
			// itself keeps no id.
			credentialsId = provider.getOsCredentialId();
			if (credentialsId == null) {
				final IOsCredentialsProvider p = getParentOsCredentialsProviderRecursive(provider);
				if (p != null) {
					provider = p;
				}
			}
		}
		// Skipped when a matching credentials object was already found above; otherwise the linked
		// id is loaded from the DAO, and a service failure returns null.
		if (credentials == null && provider != null && provider.getOsCredentialId() != null) {
			try {
				credentials = getConnection().getAccess().getCredentialsDao().get(provider.getOsCredentialId());
			} catch (final ServiceException e1) {
			}
		}
		return credentials;
	}

	/**
	 * Walks up the location hierarchy and returns the first parent location that has OS credentials set.
	 */
	public final IOsCredentialsProvider getParentOsCredentialsProviderRecursive(IOsCredentialsProvider provider) {
		IOsCredentialsProvider parent = null;

		// A client without a location yields null, because the location branch below is then
		// skipped.
		if (provider instanceof Clients) {
			provider = ((Clients) provider).getLocation();
			if (provider != null && provider.getOsCredentialId() != null) {
				return provider;
			}
		}
		if (provider instanceof Locations) {
			Locations l = (Locations) provider;
			do {
				final Long parentId = l.getParentId();
				try {
					l = parentId != null && parentId >= 0
					? getConnection().getAccess().getLocationsDao().get(parentId)
					: null;
				} catch (final ServiceException e) {
					l = null;
				}
				if (l != null && l.getOsCredentialId() != null) {
					parent = l;
					break;
				}
			} while (parent == null && l != null);
		}
		return parent;
	}

	/**
	 * Returns null for the empty entry or a label not in the map.
	 */
	public final Long getSelectedCredentialsId() {
		final String selectedCredentialSet = (String) cbCredentialSet.getSelectedItem();
		final Credentials c = StringUtils.isNotBlank(selectedCredentialSet)
		? credentialsMap.get(selectedCredentialSet)
		: null;
		return c != null ? c.getId() : null;
	}

	/**
	 * check if we have all necessary inputs.
	 */
	protected final void checkValid() {
		String message = null;
		Icon icon = null;
		// A null message presumably clears an earlier hint, since setMessage is called on every
		// run.
		if (StringUtils.isBlank((String) cbCredentialSet.getSelectedItem())) {
			message = getI18nText("InstallClientAction.Text.PleaseSelectCredentials");
			icon = ImageRegistry.getInstance().getImageIcon("info", "infoHelp");
		}
		setMessage(message, icon);
		updateFieldEnablement();
		updateButtonEnablement();
	}

	@Override
	protected void updateButtonEnablement() {
		super.updateButtonEnablement();
		// OK is enabled only when both the user and the password field hold non-blank text, which
		// happens only when a complete credential set is selected; String.valueOf turns the
		// password characters into a string for the check.
		final boolean enabled = StringUtils.isNotBlank(getTfUsername().getText())
		&& StringUtils.isNotBlank(String.valueOf(getTfPassword().getPassword()));
		// Only a DefaultButtonPanel exposes the OK button; with any other button panel this
		// override changes nothing.
		if (container != null && container.getButtonPanel() instanceof DefaultButtonPanel) {
			((DefaultButtonPanel) container.getButtonPanel()).getButtonOk().setEnabled(enabled);
		}
	}
}
