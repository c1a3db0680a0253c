/*
 * Provides a form panel for Exchange DAG options: a section header, a database-state combo box,
 * and a checkbox that allows execution on another DAG host. Each input has an icon label whose
 * tooltip carries a help link. Controls are created lazily by their getters; initialize places
 * them in a grid, and updateEnablement toggles them as a group. Callers read the chosen values
 * through the public getters.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.model.type.MatchingMode;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PanelExchangeDagOptions extends JPanel {
	private static final long serialVersionUID = 797352837804183834L;
	private SectionHeaderLabel lblDAGSettings;
	private SepComboBox<MatchingMode> cbPreferredMode;
	private SepLabel lblMatchingNode;
	private JCheckBox cbxAllowOtherNode;
	private LabelWithIcon ovlblMatchingNode;
	private LabelWithIcon ovlLblAllowOtherMode;

	/**
	 * These texts are looked up once, when the class is initialized, so a later locale change does
	 * not update them.
	 */
	public static final String OPTION_ACTIVE_COPY_ONLY  = I18n.get("EXCHANGE_ACTIVE_COPY_ONLY");
	public static final String OPTION_PASSIVE_COPY_ONLY = I18n.get("EXCHANGE_PASSIVE_COPY_ONLY");

	public static final String OPTION_ACTIVE_COPY_PREFFERED  = I18n.get("EXCHANGE_ACTIVE_COPY_PREFFERED");
	public static final String OPTION_PASSIVE_COPY_PREFFERED = I18n.get("EXCHANGE_PASSIVE_COPY_PREFFERED");

	/**
	 * Create the panel.
	 */
	public PanelExchangeDagOptions() {
		// The header is created eagerly, before initialize runs, because initialize adds this
		// field directly instead of going through a getter. Moving this after initialize would
		// pass null to add.
		lblDAGSettings = UIFactory.createSectionHeaderLabel(I18n.get("Label.ExchangeServerDAGSettings"));
		initialize();
	}

	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The grid has three used columns plus a trailing one of weight MIN_VALUE. Column 2 has
		// weight 1.0 and takes all extra width, so the icons stay right beside the inputs.
		gridBagLayout.columnWidths = new int[]{0, 0, 0, 0};
		// Row 1 is a 10-pixel spacer that holds no component, which separates the header in row 0
		// from the inputs in rows 2 and 3.
		gridBagLayout.rowHeights = new int[]{0, 10, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		GridBagConstraints gbc_lblDAGSettings = new GridBagConstraints();
		// The header spans all three used columns so it stretches across the panel.
		gbc_lblDAGSettings.gridwidth = 3;
		gbc_lblDAGSettings.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblDAGSettings.insets = new Insets(0, 0, 5, 0);
		gbc_lblDAGSettings.gridx = 0;
		gbc_lblDAGSettings.gridy = 0;
		add(lblDAGSettings, gbc_lblDAGSettings);
		GridBagConstraints gbc_lblMatchingNode = new GridBagConstraints();
		gbc_lblMatchingNode.fill = GridBagConstraints.BOTH;
		gbc_lblMatchingNode.insets = new Insets(0, 0, 5, 5);
		gbc_lblMatchingNode.gridx = 0;
		gbc_lblMatchingNode.gridy = 2;
		add(getLblMatchingNode(), gbc_lblMatchingNode);
		GridBagConstraints gbc_cbPreferredMode = new GridBagConstraints();
		gbc_cbPreferredMode.fill = GridBagConstraints.BOTH;
		gbc_cbPreferredMode.insets = new Insets(0, 0, 5, 5);
		gbc_cbPreferredMode.gridx = 1;
		gbc_cbPreferredMode.gridy = 2;
		add(getCbPreferredMode(), gbc_cbPreferredMode);
		GridBagConstraints gbc_ovlblMatchingNode = new GridBagConstraints();
		gbc_ovlblMatchingNode.anchor = GridBagConstraints.WEST;
		gbc_ovlblMatchingNode.fill = GridBagConstraints.VERTICAL;
		gbc_ovlblMatchingNode.insets = new Insets(0, 0, 5, 0);
		gbc_ovlblMatchingNode.gridx = 2;
		gbc_ovlblMatchingNode.gridy = 2;
		add(getOvlblMatchingNode(), gbc_ovlblMatchingNode);
		GridBagConstraints gbc_cbxAllowOtherNode = new GridBagConstraints();
		gbc_cbxAllowOtherNode.fill = GridBagConstraints.BOTH;
		gbc_cbxAllowOtherNode.insets = new Insets(0, 0, 0, 5);
		// The checkbox spans columns 0 and 1, so its help icon in column 2 lines up under the
		// combo box's icon.
		gbc_cbxAllowOtherNode.gridwidth = 2;
		gbc_cbxAllowOtherNode.gridx = 0;
		gbc_cbxAllowOtherNode.gridy = 3;
		add(getCbxAllowOtherNode(), gbc_cbxAllowOtherNode);
		GridBagConstraints gbc_ovlLblAllowOtherMode = new GridBagConstraints();
		gbc_ovlLblAllowOtherMode.anchor = GridBagConstraints.WEST;
		gbc_ovlLblAllowOtherMode.fill = GridBagConstraints.VERTICAL;
		gbc_ovlLblAllowOtherMode.gridx = 2;
		gbc_ovlLblAllowOtherMode.gridy = 3;
		add(getOvlLblAllowOtherMode(), gbc_ovlLblAllowOtherMode);
	}

	public SepComboBox<MatchingMode> getCbPreferredMode() {
		if (cbPreferredMode == null) {
			cbPreferredMode = UIFactory.createSepComboBox("matching_mode",null);
			// NONE is listed first and preselected, so a new panel starts with no matching mode;
			// the other four follow in this fixed order.
			MatchingMode[] items = {MatchingMode.NONE,MatchingMode.ACTIVE_COPY_ONLY,MatchingMode.PASSIVE_COPY_ONLY,MatchingMode.ACTIVE_COPY_PREFERRED,MatchingMode.PASSIVE_COPY_PREFERRED};
			cbPreferredMode.model().setItems(items);
			cbPreferredMode.setSelectedItem(MatchingMode.NONE);
		}
		return cbPreferredMode;
	}

	private SepLabel getLblMatchingNode() {
		if (lblMatchingNode == null) {
			lblMatchingNode = UIFactory.createSepLabel(I18n.get("PanelExchangeDagOptions.Label.DatabaseState"));
		}
		return lblMatchingNode;
	}
	public JCheckBox getCbxAllowOtherNode() {
		if (cbxAllowOtherNode == null) {
			cbxAllowOtherNode = UIFactory.createJCheckBox(I18n.get("PanelExchangeDagOptions.Label.AllowExecuteOnAncDagHost"));
		}
		return cbxAllowOtherNode;
	}
	private LabelWithIcon getOvlblMatchingNode() {
		if (ovlblMatchingNode == null) {
			ovlblMatchingNode = UIFactory.createLabelWithIcon();
			// GridBagLayout sets the bounds on each layout pass, so this size and location only
			// apply until the panel is first laid out.
			ovlblMatchingNode.setSize(19, 23);
			ovlblMatchingNode.setLocation(0, 0);
			ovlblMatchingNode.setAlignmentY(JLabel.TOP_ALIGNMENT);
			ovlblMatchingNode.setText("");
			// The help URL is built from this class and the tag, and then passed as a format
			// argument into the localized tooltip text.
			String link = ProgramExecuter.getHelpTagUrl(getClass(), "ExchangeDatabaseState");
			ovlblMatchingNode.setToolTipText(I18n.get("TaskDialog.Tooltip.ExchangeDatabaseState1",link));
		}
		return ovlblMatchingNode;
	}
	private LabelWithIcon getOvlLblAllowOtherMode() {
		if (ovlLblAllowOtherMode == null) {
			ovlLblAllowOtherMode = UIFactory.createLabelWithIcon();
			ovlLblAllowOtherMode.setSize(19, 23);
			ovlLblAllowOtherMode.setLocation(0, 0);
			ovlLblAllowOtherMode.setAlignmentY(JLabel.TOP_ALIGNMENT);
			ovlLblAllowOtherMode.setText("");
			String link = ProgramExecuter.getHelpTagUrl(getClass(), "ExchangeDagAnyHost");
			ovlLblAllowOtherMode.setToolTipText(I18n.get("TaskDialog.Tooltip.ExchangeDagAnyHost",link));
		}
		return ovlLblAllowOtherMode;
	}

	/**
	 * The section header is left out, so it keeps its state while the five inputs and icons follow
	 * the flag.
	 */
	public void updateEnablement(boolean enabled) {
		getLblMatchingNode().setEnabled(enabled);
		getCbPreferredMode().setEnabled(enabled);
		getOvlblMatchingNode().setEnabled(enabled);
		getCbxAllowOtherNode().setEnabled(enabled);
		getOvlLblAllowOtherMode().setEnabled(enabled);
	}
}
