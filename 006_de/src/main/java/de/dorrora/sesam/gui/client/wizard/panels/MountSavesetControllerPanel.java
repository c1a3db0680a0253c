/*
 * A panel that offers a "mount saveset" checkbox under a section header, with an info button that
 * opens this panel's help page in an external browser. Every child is built lazily by its getter,
 * and initialize places them in a grid bag. setEnabled is overridden so enabling or disabling the
 * panel also reaches the checkbox and the info button.
 */
package de.dorrora.sesam.gui.client.wizard.panels;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MountSavesetControllerPanel extends JPanel {

	private static final long serialVersionUID = -4860546829808794645L;

	private SectionHeaderLabel lblMountSaveset;

	private JCheckBox ckbMountSaveset = null;
	private JButton btnTooltipMount = null;

	/**
	 * Create the panel.
	 */
	public MountSavesetControllerPanel() {
		initialize();
	}

	private void initialize() {

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 is a 10 px indent and column 2 has a 10 px minimum and takes all spare width;
		// the last column and row, with weight MIN_VALUE, only close off the grid.
		gridBagLayout.columnWidths = new int[] { 10, 0, 10, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		GridBagConstraints gbc_lblMountSaveset = new GridBagConstraints();
		gbc_lblMountSaveset.gridwidth = 3;
		gbc_lblMountSaveset.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblMountSaveset.insets = new Insets(0, 0, 5, 0);
		gbc_lblMountSaveset.gridx = 0;
		gbc_lblMountSaveset.gridy = 0;
		// The header spans three columns of row 0; the checkbox and the info button share row 1 in
		// columns 1 and 2.
		add(getlblMountSavesetLabel(), gbc_lblMountSaveset);

		GridBagConstraints gbc_mountCb = new GridBagConstraints();
		gbc_mountCb.fill = GridBagConstraints.BOTH;
		gbc_mountCb.insets = new Insets(0, 0, 0, 5);
		gbc_mountCb.gridx = 1;
		gbc_mountCb.gridy = 1;
		add(getCkbMountSaveset(), gbc_mountCb);

		GridBagConstraints gbc_btnTooltipMount = new GridBagConstraints();
		gbc_btnTooltipMount.anchor = GridBagConstraints.WEST;
		gbc_btnTooltipMount.fill = GridBagConstraints.VERTICAL;
		gbc_btnTooltipMount.gridx = 2;
		gbc_btnTooltipMount.gridy = 1;
		add(getBtnTooltipAttach(), gbc_btnTooltipMount);
	}


	public JCheckBox getCkbMountSaveset() {
		if (ckbMountSaveset == null) {
			ckbMountSaveset = UIFactory.createJCheckBox(I18n.get("MountSavesetControllerPanel.mountcb.text_rb"));
			ckbMountSaveset.setHorizontalAlignment(SwingConstants.CENTER);
			ckbMountSaveset.setEnabled(true);
			ckbMountSaveset.setVisible(true);
		}
		return ckbMountSaveset;
	}

	/**
	 * Lazy getter: the action listener is added only when the button is created, so repeated calls
	 * do not stack listeners. The help URL is looked up by this panel's class.
	 */
	public JButton getBtnTooltipAttach() {
		if (btnTooltipMount == null) {
			btnTooltipMount = UIFactory.createJButton(ImageRegistry.getInstance().getImageIcon("info", 16, "infoHelp"));
			btnTooltipMount.setBackground(Color.white);
			btnTooltipMount.setOpaque(false);
			btnTooltipMount.setBorder(null);
			btnTooltipMount.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					DockablePanelFactory.createComponentExternalBrowser(null, null,
							ProgramExecuter.getHelpTagUrl(MountSavesetControllerPanel.class), (String[])null);
				}
			});
		}
		return btnTooltipMount;
	}

	/**
	 * Created on first use with the localized section title and reused after that.
	 */
	public SectionHeaderLabel getlblMountSavesetLabel() {
		if (lblMountSaveset == null) {
			lblMountSaveset = UIFactory.createSectionHeaderLabel(I18n
					.get("VMTaskPageControllerPanel.Border_text"));
		}
		return lblMountSaveset;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The section header is left out, so a disabled panel still shows its title as usual and
		// only the checkbox and the info button stop taking input.
		super.setEnabled(enabled);
		getCkbMountSaveset().setEnabled(enabled);
		getBtnTooltipAttach().setEnabled(enabled);
	}
}
