/*
 * Stacks four option panels in one GridBag column: main options, VM options, Exchange DAG options
 * and the system-state description. Each panel is created lazily by its getter, and initialize
 * calls every getter while building the layout. The DAG panel starts hidden. Forwarding methods
 * expose the main panel's VSS option and the DAG panel's node checkbox and matching-mode combo.
 * updateEnablement passes one enabled flag to all four panels.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.model.type.MatchingMode;
import de.dorrora.swing.SepComboBox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class TDFileSysPanel extends JPanel {
	private static final long serialVersionUID = -265825644478949282L;
	/**
	 * Each panel field stays null until its getter first runs; the other methods therefore go
	 * through the getters rather than the fields.
	 */
	private PanelMainOptions panelMainOptions;
	private PanelVMOptions panelVMOptions;
	private PanelExchangeDagOptions panelExchangeDagOptions;
	private PanelSystemStateDescription panelSystemStateDescription;

	/**
	 * Create the panel.
	 */
	public TDFileSysPanel() {
		initialize();
	}

	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		// No row has weight, so extra height is not given to any panel; GridBagLayout places the
		// leftover space around the stack instead of stretching one panel.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		GridBagConstraints gbc_panelMainOptions = new GridBagConstraints();
		gbc_panelMainOptions.fill = GridBagConstraints.BOTH;
		// A 5-pixel bottom inset separates each panel from the next; the last panel, in row 3, has
		// none.
		gbc_panelMainOptions.insets = new Insets(0, 0, 5, 0);
		gbc_panelMainOptions.gridx = 0;
		gbc_panelMainOptions.gridy = 0;
		add(getPanelMainOptions(), gbc_panelMainOptions);

		GridBagConstraints gbc_panelVMOptions = new GridBagConstraints();
		gbc_panelVMOptions.fill = GridBagConstraints.BOTH;
		gbc_panelVMOptions.insets = new Insets(0, 0, 5, 0);
		gbc_panelVMOptions.gridx = 0;
		gbc_panelVMOptions.gridy = 1;
		add(getPanelVMOptions(), gbc_panelVMOptions);

		GridBagConstraints gbc_panelExchangeDagOptions = new GridBagConstraints();
		gbc_panelExchangeDagOptions.fill = GridBagConstraints.BOTH;
		gbc_panelExchangeDagOptions.insets = new Insets(0, 0, 5, 0);
		gbc_panelExchangeDagOptions.gridx = 0;
		gbc_panelExchangeDagOptions.gridy = 2;
		add(getPanelExchangeDagOptions(), gbc_panelExchangeDagOptions);

		GridBagConstraints gbc_panelSystemStateDescription = new GridBagConstraints();
		gbc_panelSystemStateDescription.fill = GridBagConstraints.BOTH;
		gbc_panelSystemStateDescription.gridx = 0;
		gbc_panelSystemStateDescription.gridy = 3;
		add(getPanelSystemStateDescription(), gbc_panelSystemStateDescription);
	}

	public PanelVMOptions getPanelVMOptions() {
		if (panelVMOptions == null) {
			panelVMOptions = new PanelVMOptions();

		}
		return panelVMOptions;
	}

	public void setVSSOptionVisible(boolean b) {
		// Only forwards to the main options panel, creating it first if needed.
		getPanelMainOptions().setVSSOptionVisible(b);
	}

	public void updateEnablement(boolean enabled) {
		// Every call uses the getter, so a panel is created on demand if it does not exist yet;
		// the order is main, VM, DAG, then system-state.
		getPanelMainOptions().updateEnablement(enabled);
		getPanelVMOptions().updateEnablement(enabled);
		getPanelExchangeDagOptions().updateEnablement(enabled);
		getPanelSystemStateDescription().updateEnablement(enabled);
	}

	public PanelExchangeDagOptions getPanelExchangeDagOptions() {
		if (panelExchangeDagOptions == null) {
			panelExchangeDagOptions = new PanelExchangeDagOptions();
			// The DAG panel starts invisible, and a hidden component takes no space in the GridBag
			// column until a caller shows it.
			panelExchangeDagOptions.setVisible(false);
		}
		return panelExchangeDagOptions;
	}

	public JCheckBox getCbxAllowOtherNode() {
		// These forwarders let callers reach the DAG panel's controls without holding that panel;
		// each call creates the panel if needed.
		return getPanelExchangeDagOptions().getCbxAllowOtherNode();
	}

	public SepComboBox<MatchingMode> getCbPreferredMode() {
		return getPanelExchangeDagOptions().getCbPreferredMode();
	}

	public PanelMainOptions getPanelMainOptions() {
		if (panelMainOptions == null) {
			panelMainOptions = new PanelMainOptions();
		}
		return panelMainOptions;
	}

	public PanelSystemStateDescription getPanelSystemStateDescription() {
		if (panelSystemStateDescription == null) {
			panelSystemStateDescription = new PanelSystemStateDescription();
		}
		return panelSystemStateDescription;
	}

}
