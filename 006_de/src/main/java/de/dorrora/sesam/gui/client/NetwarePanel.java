/*
 * Builds a Swing panel for the credentials a client dialog asks for: a user name, a password typed
 * twice, and a data-mover selector, with a hidden info icon and HTML text above them. The
 * constructor lays out every widget once on a GridBagLayout. After that the dialog calls one
 * use...Mode method to relabel the header, user and password labels for the system being set up,
 * and to show or hide the info area and some rows. Each mode method changes only what it touches,
 * so visibility left by an earlier call (for example rows hidden by useGenericMode) stays until a
 * later call resets it.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.model.type.LoginType;
import de.dorrora.sesam.model.type.ProxyType;
import de.dorrora.sesam.model.type.RequiredType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.SubSectionHeaderLabel;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.codec.binary.StringUtils;

public class NetwarePanel extends JPanel {

	private static final long serialVersionUID = -322519293266185946L;

	private SubSectionHeaderLabel netwareLabel;
	private SepLabel userLabel;
	private JTextField userAccount;
	private SepLabel cryptKeyLabel;
	private JPasswordField cryptKey;
	private SepLabel repeatLabel;
	private JPasswordField repeat;
	private SepLabel dataMoverLabel;
	private SepComboBoxNew<Clients> dataMoverCB;

	private JLabel lblInfoIcon;
	private JTextPane tpInfoArea;

	/**
	 * Create the panel.
	 */
	public NetwarePanel() {
		initialize();
	}

	private void initialize() {
		// The 400x240 base size is passed through UIFactory.scaleDimension, so the minimum grows
		// with the UI scaling factor.
		setMinimumSize(UIFactory.scaleDimension(new Dimension(400, 240)));
		BorderLayout borderLayout = new BorderLayout();
		setLayout(borderLayout);

		JPanel panel = UIFactory.createJPanel();
		add(panel, BorderLayout.CENTER);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 4 are 5-pixel margins, column 1 (15 wide) holds the info icon and indents
		// the rows, column 2 holds the labels, and column 3 holds the fields. Column 3 is the only
		// one with weight 1.0, so it takes all extra width. The last entry, with weight
		// Double.MIN_VALUE, is an empty filler column.
		gridBagLayout.columnWidths = new int[] { 5, 15, 0, 0, 5, 0 };
		// Row 0 is a 10-pixel top margin and row 1 is the info area. Row 2 is the header, and rows
		// 3 to 6 are user, password, repeat and data mover. Row 7 is a 5-pixel bottom margin.
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0, 5, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gridBagLayout);

		lblInfoIcon = UIFactory.createJLabel(ImageRegistry.getInstance().getImageIcon("info"));
		// The icon and the text pane start hidden. Only toggleInfoArea(true), which the ESX and
		// vCenter modes call, shows them.
		lblInfoIcon.setVisible(false);
		GridBagConstraints gbc_lblInfoIcon = new GridBagConstraints();
		gbc_lblInfoIcon.fill = GridBagConstraints.VERTICAL;
		gbc_lblInfoIcon.insets = new Insets(0, 0, 5, 5);
		gbc_lblInfoIcon.gridx = 1;
		gbc_lblInfoIcon.gridy = 1;
		panel.add(lblInfoIcon, gbc_lblInfoIcon);

		tpInfoArea = UIFactory.createJTextPane();
		tpInfoArea.setVisible(false);
		tpInfoArea.setEditable(false);
		tpInfoArea.setRequestFocusEnabled(false);
		// The pane is made read-only and given the label background so it reads as static text
		// rather than an input box.
		tpInfoArea.setBackground(UIManager.getColor("Label.background"));
		tpInfoArea.setContentType("text/html");
		// The same transport-modes message is set once here and shown by both the ESX and the
		// vCenter mode.
		tpInfoArea.setText(HtmlUtils.wrapBody(I18n.get("ClientDialog.Message.VCenterTransportModes"), true));
		FontMetrics fm = tpInfoArea.getFontMetrics(tpInfoArea.getFont());
		// The minimum width is the pixel width of a 20-character digit string, and the minimum
		// height is 11 text lines. With a 16-pixel line height that gives 176 pixels, which stops
		// GridBagLayout from squeezing the text when the pane is visible.
		tpInfoArea.setMinimumSize(
				new Dimension(SwingUtilities.computeStringWidth(fm, "01234567890123456789"), fm.getHeight() * 11));
		GridBagConstraints gbc_tpInfoArea = new GridBagConstraints();
		// Spanning two columns puts the text across the label and field columns (2 and 3), next to
		// the icon in column 1.
		gbc_tpInfoArea.gridwidth = 2;
		gbc_tpInfoArea.insets = new Insets(0, 0, 5, 5);
		gbc_tpInfoArea.fill = GridBagConstraints.BOTH;
		gbc_tpInfoArea.gridx = 2;
		gbc_tpInfoArea.gridy = 1;
		panel.add(tpInfoArea, gbc_tpInfoArea);

		netwareLabel = UIFactory
				.createSubSectionHeaderLabel(I18n.get("ClientDialog.Label.StorageManagementServicesAccess"));
		GridBagConstraints gbc_netwareLabel = new GridBagConstraints();
		// The header spans columns 1 to 3, so it starts at the icon column and lines up with the
		// info area above it.
		gbc_netwareLabel.gridwidth = 3;
		gbc_netwareLabel.fill = GridBagConstraints.BOTH;
		gbc_netwareLabel.insets = new Insets(0, 0, 5, 5);
		gbc_netwareLabel.gridx = 1;
		gbc_netwareLabel.gridy = 2;
		panel.add(netwareLabel, gbc_netwareLabel);

		userLabel = UIFactory.createSepLabel(I18n.get("ClientDialog.Label.User"));
		final GridBagConstraints gbc_userLabel = new GridBagConstraints();
		gbc_userLabel.fill = GridBagConstraints.BOTH;
		gbc_userLabel.insets = new Insets(0, 0, 5, 5);
		gbc_userLabel.gridx = 2;
		gbc_userLabel.gridy = 3;
		panel.add(userLabel, gbc_userLabel);
		final GridBagConstraints gbc_userAccount = new GridBagConstraints();
		gbc_userAccount.fill = GridBagConstraints.BOTH;
		gbc_userAccount.insets = new Insets(0, 0, 5, 5);
		gbc_userAccount.gridx = 3;
		gbc_userAccount.gridy = 3;
		// The field is added through its getter, which creates it on first use. Later getter calls
		// return this same instance.
		panel.add(getUserAccount(), gbc_userAccount);

		cryptKeyLabel = UIFactory.createSepLabel(I18n.get("ClientDialog.Label.StorageManagementServicesPassword"));
		final GridBagConstraints gbc_cryptKeyLabel = new GridBagConstraints();
		gbc_cryptKeyLabel.fill = GridBagConstraints.BOTH;
		gbc_cryptKeyLabel.insets = new Insets(0, 0, 5, 5);
		gbc_cryptKeyLabel.gridx = 2;
		gbc_cryptKeyLabel.gridy = 4;
		panel.add(cryptKeyLabel, gbc_cryptKeyLabel);
		final GridBagConstraints gbc_cryptKey = new GridBagConstraints();
		gbc_cryptKey.fill = GridBagConstraints.BOTH;
		gbc_cryptKey.insets = new Insets(0, 0, 5, 5);
		gbc_cryptKey.gridx = 3;
		gbc_cryptKey.gridy = 4;
		panel.add(getCryptKey(), gbc_cryptKey);

		repeatLabel = UIFactory.createSepLabel(I18n.get("ClientDialog.Label.RepeatPassword"));
		final GridBagConstraints gbc_repeatLabel = new GridBagConstraints();
		gbc_repeatLabel.fill = GridBagConstraints.BOTH;
		gbc_repeatLabel.insets = new Insets(0, 0, 5, 5);
		gbc_repeatLabel.gridx = 2;
		gbc_repeatLabel.gridy = 5;
		panel.add(repeatLabel, gbc_repeatLabel);
		final GridBagConstraints gbc_repeat = new GridBagConstraints();
		gbc_repeat.fill = GridBagConstraints.BOTH;
		gbc_repeat.insets = new Insets(0, 0, 5, 5);
		gbc_repeat.gridx = 3;
		gbc_repeat.gridy = 5;
		panel.add(getRepeat(), gbc_repeat);

		dataMoverLabel = UIFactory.createSepLabel(I18n.get("ClientDialog.Label.DataMover"));
		final GridBagConstraints gbc_dataMoverLabel = new GridBagConstraints();
		gbc_dataMoverLabel.fill = GridBagConstraints.BOTH;
		gbc_dataMoverLabel.insets = new Insets(0, 0, 5, 5);
		gbc_dataMoverLabel.gridx = 2;
		gbc_dataMoverLabel.gridy = 6;
		panel.add(dataMoverLabel, gbc_dataMoverLabel);
		final GridBagConstraints gbc_dataMoverCB = new GridBagConstraints();
		gbc_dataMoverCB.insets = new Insets(0, 0, 5, 5);
		gbc_dataMoverCB.fill = GridBagConstraints.BOTH;
		gbc_dataMoverCB.gridx = 3;
		gbc_dataMoverCB.gridy = 6;
		panel.add(getDataMoverCB(), gbc_dataMoverCB);
	}

	/**
	 * The field is created on the first call and the same instance is returned afterwards. Because
	 * initialize calls this getter, the field is never null once the constructor has run.
	 */
	public JTextField getUserAccount() {
		if (userAccount == null) {
			userAccount = UIFactory.createJTextField();
		}
		return userAccount;
	}

	public JPasswordField getCryptKey() {
		if (cryptKey == null) {
			cryptKey = UIFactory.createJPasswordField();
		}
		return cryptKey;
	}

	public JPasswordField getRepeat() {
		if (repeat == null) {
			repeat = UIFactory.createJPasswordField();
		}
		return repeat;
	}

	public SepComboBoxNew<Clients> getDataMoverCB() {
		if (dataMoverCB == null) {
			dataMoverCB = UIFactory.createSepComboBoxNew(Clients.sorter());
		}
		return dataMoverCB;
	}

	public JLabel getDataMoverLabel() {
		return dataMoverLabel;
	}

	public Component getRepeatLabel() {
		return repeatLabel;
	}

	/**
	 * Besides relabelling, this mode makes the data mover, user and password rows visible again,
	 * undoing any hiding done by useGenericMode. The repeat row is not touched.
	 */
	public void useXenMode() {
		userLabel.setText(I18n.get("ClientDialog.Label.User"));
		netwareLabel.getLabel().setText(I18n.get("ClientDialog.Label.CitrixXenAccess"));
		cryptKeyLabel.setText(I18n.get("ClientDialog.Label.CitrixXenPassword"));
		getDataMoverCB().setVisible(true);
		getDataMoverLabel().setVisible(true);
		userLabel.setVisible(true);
		getUserAccount().setVisible(true);
		cryptKeyLabel.setVisible(true);
		getCryptKey().setVisible(true);
		toggleInfoArea(false);
	}

	/**
	 * Only the labels and the info area change here. Row visibility stays as the previous mode
	 * call left it.
	 */
	public void useMarathonEverrunMode() {
		userLabel.setText(I18n.get("ClientDialog.Label.User"));
		netwareLabel.getLabel().setText(I18n.get("ClientDialog.Label.MarathonEverRun"));
		cryptKeyLabel.setText(I18n.get("Label.Password"));
		toggleInfoArea(false);
	}

	public void useNovellMode() {
		userLabel.setText(I18n.get("ClientDialog.Label.User"));
		netwareLabel.getLabel().setText(I18n.get("ClientDialog.Label.StorageManagementServicesAccess"));
		cryptKeyLabel.setText(I18n.get("ClientDialog.Label.NetwarePassword"));
		toggleInfoArea(false);
	}

	/**
	 * The Novell mode with the given header text (the tab title the client dialog shows); null
	 * keeps the storage management services header.
	 */
	public void useNovellMode(String title) {
		// The default Novell labels are applied first, so a non-null title replaces only the
		// header text.
		useNovellMode();
		if (title != null) {
			netwareLabel.getLabel().setText(title);
		}
	}

	public void useOracleVMMode() {
		userLabel.setText(I18n.get("ClientDialog.Label.User"));
		netwareLabel.getLabel().setText(I18n.get("ClientDialog.Label.OracleVMAccess"));
		cryptKeyLabel.setText(I18n.get("Label.Password"));
		toggleInfoArea(false);
	}

	public void useNutanixMode() {
		userLabel.setText(I18n.get("ClientDialog.Label.User"));
		netwareLabel.getLabel().setText(I18n.get("ClientDialog.Label.NutanixAccess"));
		cryptKeyLabel.setText(I18n.get("Label.Password"));
		toggleInfoArea(false);
	}

	public void useVirtuozzoMode() {
		userLabel.setText(I18n.get("ClientDialog.Label.User"));
		netwareLabel.getLabel().setText(I18n.get("ClientDialog.Label.VirtuozzoAccess"));
		cryptKeyLabel.setText(I18n.get("Label.Password"));
		toggleInfoArea(false);
	}

	/**
	 * ESX mode is one of the two modes that show the transport-modes info area.
	 */
	public void useEsxServerMode() {
		userLabel.setText(I18n.get("ClientDialog.Label.User"));
		netwareLabel.getLabel().setText(I18n.get("ClientDialog.Label.EsxServerAccess"));
		cryptKeyLabel.setText(I18n.get("ClientDialog.Label.EsxServerPassword"));
		toggleInfoArea(true);
	}

	public void useVCenterMode() {
		userLabel.setText(I18n.get("ClientDialog.Label.User"));
		netwareLabel.getLabel().setText(I18n.get("ClientDialog.Label.VCenterAccess"));
		cryptKeyLabel.setText(I18n.get("Label.Password"));
		toggleInfoArea(true);
	}

	/**
	 * invalidate() only marks the panel's layout as stale. The freed or newly used rows take
	 * effect at the next validation of the container, and repaint() redraws the panel.
	 */
	private void toggleInfoArea(boolean visible) {
		lblInfoIcon.setVisible(visible);
		tpInfoArea.setVisible(visible);

		invalidate();
		repaint();
	}

	public void useNetAppMode() {
		userLabel.setText(I18n.get("ClientDialog.Label.User"));
		netwareLabel.getLabel().setText(I18n.get("ClientDialog.Label.NetAppAccess"));
		cryptKeyLabel.setText(I18n.get("Label.Password"));
		toggleInfoArea(false);
	}

	public void useNDMPMode() {
		userLabel.setText(I18n.get("ClientDialog.Label.User"));
		netwareLabel.getLabel().setText(I18n.get("ClientDialog.Label.NdmpAccess"));
		cryptKeyLabel.setText(I18n.get("ClientDialog.Label.NdmpPassword"));
		toggleInfoArea(false);
	}

	/**
	 * This mode matches useXenMode except that it uses the RHEV-specific user and password labels.
	 * It also re-shows the data mover, user and password rows.
	 */
	public void useRHEVMode() {
		userLabel.setText(I18n.get("ClientDialog.Label.RhevUser"));
		netwareLabel.getLabel().setText(I18n.get("ClientDialog.Label.RhevAccess"));
		cryptKeyLabel.setText(I18n.get("ClientDialog.Label.RhevPassword"));
		getDataMoverCB().setVisible(true);
		getDataMoverLabel().setVisible(true);
		userLabel.setVisible(true);
		getUserAccount().setVisible(true);
		cryptKeyLabel.setVisible(true);
		getCryptKey().setVisible(true);
		toggleInfoArea(false);
	}

	public void useProxmoxMode() {
		userLabel.setText(I18n.get("ClientDialog.Label.User"));
		netwareLabel.getLabel().setText(I18n.get("ClientDialog.Label.ProxmoxAccess"));
		cryptKeyLabel.setText(I18n.get("ClientDialog.Label.NetwarePassword"));
		toggleInfoArea(false);
	}

	/**
	 * The header shows the User text here. With a null loginType, the user and password rows keep
	 * their previous visibility.
	 */
	public void useGenericMode(LoginType loginType, ProxyType proxy, OperSystems os) {
		userLabel.setText(I18n.get("ClientDialog.Label.User"));
		netwareLabel.getLabel().setText(I18n.get("ClientDialog.Label.User"));
		cryptKeyLabel.setText(I18n.get("Label.Password"));
		if (loginType != null) {
			// A row is shown when its RequiredType is REQUIRED or OPTIONAL, and hidden for any
			// other value.
			boolean userRequired = loginType.getUser() == RequiredType.REQUIRED
					|| loginType.getUser() == RequiredType.OPTIONAL;
			boolean passwordRequired = loginType.getPassword() == RequiredType.REQUIRED
					|| loginType.getPassword() == RequiredType.OPTIONAL;
			userLabel.setVisible(userRequired);
			getUserAccount().setVisible(userRequired);
			// The user field is cleared and made editable again, undoing the read-only state that
			// activeExchangeLables sets.
			getUserAccount().setEditable(true);
			getUserAccount().setText("");
			cryptKeyLabel.setVisible(passwordRequired);
			cryptKey.setVisible(passwordRequired);
		}
		// A switch on a null enum throws NullPointerException, so a missing proxy is handled as
		// NONE.
		if (proxy == null) {
			proxy = ProxyType.NONE;
		}
		// Type A always shows the data mover row, and type U shows it only when the platform is
		// "LINUX". Every other type, and U on another platform, leaves the row's visibility as it
		// was.
		switch (proxy) {
		case A:
			getDataMoverCB().setVisible(true);
			getDataMoverLabel().setVisible(true);
			break;
		case U:
			// StringUtils.equals accepts a null platform and then returns false, but os itself
			// must be non-null whenever the proxy is U.
			if (StringUtils.equals("LINUX", os.getPlatform())) {
				getDataMoverCB().setVisible(true);
				getDataMoverLabel().setVisible(true);
			}
			break;
		default:
			break;
		}
		toggleInfoArea(false);
	}

	/**
	 * The user field becomes read-only. The header changes only for the three listed backup types;
	 * any other type keeps the header text from the previous mode call.
	 */
	public void activeExchangeLables(BackupType type) {
		getUserAccount().setEditable(false);
		userLabel.setText(I18n.get("ClientDialog.Label.User"));
		cryptKeyLabel.setText(I18n.get("ClientDialog.Label.ExchangePassword"));
		if (type == BackupType.EXCHANGE_SERVER_2007_2010) {
			netwareLabel.getLabel().setText(I18n.get("ClientDialog.Label.ExchangeAccess"));
		} else if (type == BackupType.EXCHANGE_SERVER_DAG) {
			netwareLabel.getLabel().setText(I18n.get("ClientDialog.Label.ExchangeDAGAccess"));
		} else if (type == BackupType.RHEV) {
			netwareLabel.getLabel().setText(I18n.get("ClientDialog.Label.RhevAccess"));
		}
		toggleInfoArea(false);
	}

	/**
	 * The call is forwarded to each label, field and the combo box, and relies on initialize
	 * having created all of them. The info icon and info text are not changed.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		dataMoverLabel.setEnabled(enabled);
		netwareLabel.setEnabled(enabled);
		repeatLabel.setEnabled(enabled);
		cryptKeyLabel.setEnabled(enabled);
		userLabel.setEnabled(enabled);
		userAccount.setEnabled(enabled);
		cryptKey.setEnabled(enabled);
		repeat.setEnabled(enabled);
		dataMoverCB.setEnabled(enabled);
	}

}
