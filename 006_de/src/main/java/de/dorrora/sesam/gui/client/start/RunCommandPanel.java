package de.dorrora.sesam.gui.client.start;

import de.dorrora.sesam.gui.client.CommandSettingsPanel;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.Clients;
import de.dorrora.swing.SepComboBox;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * This panel enables the user to start a command.
 */
public class RunCommandPanel extends JPanel {

	private static final long serialVersionUID = 4553367890159747286L;

	private CommandSettingsPanel commandSettingsPanel;
	private JButton btnBrowse;

	/**
	 * This is the default constructor.
	 */
	public RunCommandPanel() {

		super();
		initialize();
		// Runs after initialize(), so every component already exists when this is called.
		customInit();
	}

	/**
	 * Performs additional customizations on created components.
	 */
	private void customInit() {
	}

	/**
	 * This method initializes this panel.
	 */
	private void initialize() {
		this.setSize(577, 336);
		// Each component has to appear in both the horizontal and the vertical group. The lazy
		// getters return the same instance each time, so calling them twice adds no duplicates.
		GroupLayout groupLayout = new GroupLayout(this);
		// The settings panel has a preferred width of 520 and takes any extra width. The browse
		// button stays at its natural size with a 19-pixel gap to the right edge.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addComponent(getCommandSettingsPanel(), GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(getBtnBrowse())
					.addGap(19))
		);
		// Two parallel columns: the settings panel fills the height with 18 pixels below it, while
		// the button sits 22 pixels from the top above a gap of at least 263.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addComponent(getCommandSettingsPanel(), GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE)
					.addGap(18))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(22)
					.addComponent(getBtnBrowse())
					.addContainerGap(263, Short.MAX_VALUE))
		);
		this.setLayout(groupLayout);
	}

	/**
	 * returns the field with the name of the command
	 */
	JTextField getCommandName() {
		// These accessors hand out the fields of the embedded CommandSettingsPanel, so the dialog
		// reads and writes them directly.
		return getCommandSettingsPanel().getTfName();
	}

	/** This method gets the client combo box
	 * @return The client combo box GUI element.
	 */
	SepComboBox<Clients> getClientCB() {
		return getCommandSettingsPanel().getClientCB();
	}

	/**
	 * This method gets the text area to enter the associated command.
	 * 
	 * @return The editor for the associated command.
	 */
	JTextArea getCommandTPane() {
		return getCommandSettingsPanel().getTaCommand();
	}

	/**
	 * This method gets the name of the user running the task.
	 * 
	 * @return The name of the user running the task.
	 */
	JTextField getUserField() {
		return getCommandSettingsPanel().getTfUserName();
	}

	/**
	 * This method gets the button to select the command.
	 * 
	 * @return The button to select the command.
	 */
	JButton getCommandButton() {
		// Exposed so the dialog can attach the action that picks a command.
		return getBtnBrowse();
	}

	private CommandSettingsPanel getCommandSettingsPanel() {
		if (commandSettingsPanel == null) {
			commandSettingsPanel = new CommandSettingsPanel();
		}
		return commandSettingsPanel;
	}
	private JButton getBtnBrowse() {
		if (btnBrowse == null) {
			btnBrowse = new JButton(LocalStrings.getString("ButtonPanel.Button_Select"));
		}
		return btnBrowse;
	}
}
