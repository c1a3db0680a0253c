/*
 * A small panel with a section header above a centred "mount Exchange" checkbox and an info icon
 * button, laid out in a grid bag. The header is created when the field is set up, while the
 * checkbox and button are built lazily in their getters and reused on later calls.
 */
package de.dorrora.sesam.gui.client.wizard.panels;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MountExchangeControllerPanel extends JPanel {

	private static final long serialVersionUID = -4860546829808794645L;
	private SectionHeaderLabel lblExchange = UIFactory.createSectionHeaderLabel(I18n.get("MountExchangeControllerPanel.mountExchange_title"));
	private JCheckBox ckbMountExchange = null;
	private JButton btnTooltipAttach = null;
	/**
	 * Create the panel.
	 */
	public MountExchangeControllerPanel() {
		initialize();
	}

	private void initialize(){
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 is a fixed 10 px indent and column 2 takes all spare width; the last column and
		// row, with weight MIN_VALUE, only close off the grid.
		gridBagLayout.columnWidths = new int[]{10, 0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);


		GridBagConstraints gbc_lblExchange = new GridBagConstraints();
		// The header spans the first three columns of row 0, with 5 px below it before the
		// checkbox row.
		gbc_lblExchange.gridwidth = 3;
		gbc_lblExchange.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblExchange.insets = new Insets(0, 0, 5, 0);
		gbc_lblExchange.gridx = 0;
		gbc_lblExchange.gridy = 0;
		add(lblExchange, gbc_lblExchange);

		GridBagConstraints gbc_mountCb = new GridBagConstraints();
		gbc_mountCb.fill = GridBagConstraints.BOTH;
		gbc_mountCb.insets = new Insets(0, 0, 0, 5);
		// The checkbox sits in column 1, right of the indent, with 5 px of space before the info
		// button.
		gbc_mountCb.gridx = 1;
		gbc_mountCb.gridy = 1;
		add(getCkbMountExchange(), gbc_mountCb);

		GridBagConstraints gbc_btnTooltipAttach = new GridBagConstraints();
		// With the info button anchored west, the spare width in column 2 goes to its right, so
		// the button stays next to the checkbox.
		gbc_btnTooltipAttach.anchor = GridBagConstraints.WEST;
		gbc_btnTooltipAttach.fill = GridBagConstraints.VERTICAL;
		gbc_btnTooltipAttach.gridx = 2;
		gbc_btnTooltipAttach.gridy = 1;
		add(getBtnTooltipAttach(), gbc_btnTooltipAttach);
	}
	/**
	 * The section header; its text names the Exchange mount or the reason it is not possible.
	 */
	public SectionHeaderLabel getLblExchange() {
		return lblExchange;
	}

	/**
	 * Lazy getter: the first call builds the localized checkbox, and later calls return that same
	 * instance, which initialize also adds to the panel.
	 */
	public JCheckBox getCkbMountExchange() {
		if (ckbMountExchange == null) {
			ckbMountExchange = UIFactory.createJCheckBox(I18n
					.get("MountExchangeControllerPanel.mountExchange"));
			ckbMountExchange.setHorizontalAlignment(SwingConstants.CENTER);
			ckbMountExchange.setEnabled(true);
			ckbMountExchange.setVisible(true);
		}
		return ckbMountExchange;
	}

	private JButton getBtnTooltipAttach() {
		if (btnTooltipAttach == null) {
			// A borderless, non-opaque button, so only the 16 px info icon shows.
			btnTooltipAttach = UIFactory.createJButton(ImageRegistry.getInstance().getImageIcon("info", 16, "infoHelp"));
			btnTooltipAttach.setBackground(Color.white);
			btnTooltipAttach.setOpaque(false);
			btnTooltipAttach.setBorder(null);
		}
		return btnTooltipAttach;
	}
}
