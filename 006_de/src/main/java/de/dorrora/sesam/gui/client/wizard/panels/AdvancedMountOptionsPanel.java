package de.dorrora.sesam.gui.client.wizard.panels;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Clients;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel with a section header and the options of a mount or attach: the client that mounts, the
 * mount path (with a browse button) and further mount options passed on to the mount command.
 */
public class AdvancedMountOptionsPanel extends JPanel {

	private static final long serialVersionUID = -1384296651804128826L;

	private SectionHeaderLabel lblAdvancedMountOptions;
	private SepLabel lblClient;
	private SepComboBox<Clients> cbClient;
	private SepLabel lblMountPath;
	private JTextField tfMountPath;
	private JButton btnBrowse;
	private SepLabel lblOptions;
	private JTextField tfOptions;

	/**
	 * Create the panel.
	 */
	public AdvancedMountOptionsPanel() {
		initialize();
	}

	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 indents by 10 px, column 2 takes the extra width.
		gridBagLayout.columnWidths = new int[] { 10, 0, 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		GridBagConstraints gbc_lblAdvancedMountOptions = new GridBagConstraints();
		gbc_lblAdvancedMountOptions.gridwidth = 4;
		gbc_lblAdvancedMountOptions.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblAdvancedMountOptions.insets = new Insets(0, 0, 5, 0);
		gbc_lblAdvancedMountOptions.gridx = 0;
		gbc_lblAdvancedMountOptions.gridy = 0;
		add(getLblAdvancedMountOptions(), gbc_lblAdvancedMountOptions);

		add(getLblClient(), labelConstraints(1));
		add(getCbClient(), fieldConstraints(1, 2));

		add(getLblMountPath(), labelConstraints(2));
		add(getTfMountPath(), fieldConstraints(2, 1));
		GridBagConstraints gbc_btnBrowse = new GridBagConstraints();
		gbc_btnBrowse.insets = new Insets(0, 0, 5, 0);
		gbc_btnBrowse.gridx = 3;
		gbc_btnBrowse.gridy = 2;
		add(getBtnBrowse(), gbc_btnBrowse);

		add(getLblOptions(), labelConstraints(3));
		add(getTfOptions(), fieldConstraints(3, 2));
	}

	private GridBagConstraints labelConstraints(int row) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 5, 5);
		gbc.gridx = 1;
		gbc.gridy = row;
		return gbc;
	}

	private GridBagConstraints fieldConstraints(int row, int width) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 5, 5);
		gbc.gridx = 2;
		gbc.gridy = row;
		gbc.gridwidth = width;
		return gbc;
	}

	public SectionHeaderLabel getLblAdvancedMountOptions() {
		if (lblAdvancedMountOptions == null) {
			lblAdvancedMountOptions = UIFactory.createSectionHeaderLabel(I18n.get("AdvancedMountOptionsPanel.Border_text", 0));
		}
		return lblAdvancedMountOptions;
	}

	private SepLabel getLblClient() {
		if (lblClient == null) {
			lblClient = UIFactory.createSepLabel(I18n.get("AdvancedMountOptionsPanel.Label.Client"));
		}
		return lblClient;
	}

	public SepComboBox<Clients> getCbClient() {
		if (cbClient == null) {
			cbClient = new SepComboBox<Clients>();
		}
		return cbClient;
	}

	private SepLabel getLblMountPath() {
		if (lblMountPath == null) {
			lblMountPath = UIFactory.createSepLabel(I18n.get("AdvancedMountOptionsPanel.Label.MountPath"));
		}
		return lblMountPath;
	}

	public JTextField getTfMountPath() {
		if (tfMountPath == null) {
			tfMountPath = UIFactory.createJTextField();
		}
		return tfMountPath;
	}

	public JButton getBtnBrowse() {
		if (btnBrowse == null) {
			btnBrowse = UIFactory.createJButton(I18n.get("Button.Browse"));
		}
		return btnBrowse;
	}

	private SepLabel getLblOptions() {
		if (lblOptions == null) {
			lblOptions = UIFactory.createSepLabel(I18n.get("AdvancedMountOptionsPanel.Label.Options"));
		}
		return lblOptions;
	}

	private JTextField getTfOptions() {
		if (tfOptions == null) {
			tfOptions = UIFactory.createJTextField();
		}
		return tfOptions;
	}

	/**
	 * The further mount options as entered, or null when none are entered.
	 */
	public String getAdvancedMountOptions() {
		String options = getTfOptions().getText();
		return options == null || options.trim().isEmpty() ? null : options.trim();
	}

	/**
	 * Shows or hides the mount path row.
	 */
	public void setMountPathVisible(boolean visible) {
		getLblMountPath().setVisible(visible);
		getTfMountPath().setVisible(visible);
		getBtnBrowse().setVisible(visible);
	}

	/**
	 * Enables the options for a mount. An attach takes its client from the target panel, so the
	 * client and the further options stay disabled then; the mount path is used by both.
	 */
	public void updateEnablement(boolean enabled, boolean attach) {
		getCbClient().setEnabled(enabled && !attach);
		getTfOptions().setEnabled(enabled && !attach);
		getTfMountPath().setEnabled(enabled);
		getBtnBrowse().setEnabled(enabled);
	}
}
