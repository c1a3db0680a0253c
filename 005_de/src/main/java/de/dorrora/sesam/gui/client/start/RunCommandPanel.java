/*
 * Builds a fixed-position form for running a command. A large icon button sits on the left and a
 * titled parameter group on the right. The group holds a read-only name and priority, an editable
 * user field, a client combo box, and a scrollable command text pane with a selection button
 * beside its header. The constructor runs initialize, which creates and places every component
 * through the lazy getters, and then customInit, which puts icons on the two buttons. The
 * package-private getters let other classes in the package fill and read these components. Each
 * getter returns the same instance on every call.
 */
package de.dorrora.sesam.gui.client.start;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class RunCommandPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JButton saveBitmap = null;
	private JButtonGroupPanel buttonGroupPanel = null;
	private JLabel commandLabel = null;
	private JLabel priorityLabel = null;
	private JTextField commandName = null;
	private JLabel userLabel = null;
	private JLabel clientLabel = null;
	private ListComboBox clientCB = null;
	private JLabel nameLabel = null;
	private JScrollPane commandScrollPane = null;
	private JTextPane commandTPane = null;
	private JTextField priority = null;
	private JTextField userField = null;
	private JButton commandButton = null;

	/**
	 * customInit works on the buttons initialize already added, because the getters return the
	 * existing instances instead of creating new ones.
	 */
	public RunCommandPanel() {
		super();
		initialize();
		customInit();
	}

	private void customInit() {

		ImageIcon saveIcon = SesamIconsFactory.getImageIcon("/images/savedialog.gif");
		this.getSaveBitmap().setIcon(saveIcon);

		ImageIcon moreIcon = SesamIconsFactory.getImageIcon("/images/more.gif");
		this.getCommandButton().setIcon(moreIcon);

	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// With the null layout every child is placed only by its explicit bounds. The 577x336 size
		// frames the icon button (x 15 to 126) and the group panel (x 141 to 575, y 26 to 322).
		this.setSize(577, 336);
		this.setLayout(null);
		this.add(getSaveBitmap(), null);
		this.add(getButtonGroupPanel(), null);
	}

	/**
	 * This method initializes saveBitmap
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getSaveBitmap() {
		if (saveBitmap == null) {
			saveBitmap = new JButton();
			// The button is a 111x230 area at (15,52) with no painted border, so only the icon set
			// in customInit shows.
			saveBitmap.setBounds(new java.awt.Rectangle(15, 52, 111, 230));
			saveBitmap.setBorderPainted(false);
			saveBitmap.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return saveBitmap;
	}

	/**
	 * This method initializes buttonGroupPanel
	 * 
	 * @return com.symantec.itools.javax.swing.JButtonGroupPanel
	 */
	private JButtonGroupPanel getButtonGroupPanel() {
		// The labels are created only inside this branch, so they exist after the first call and
		// have no getters of their own. All coordinates here are relative to the group panel. Rows
		// run name 34, command header 77, command text 105 to 157, priority 180, user 204, client
		// 227. Labels span x 42 to 166 and fields start at x 170.
		if (buttonGroupPanel == null) {
			nameLabel = new JLabel();
			nameLabel.setBounds(new java.awt.Rectangle(42, 34, 124, 22));
			nameLabel.setText(LocalStrings.getString("RunCommandDialog.Label_Name"));
			nameLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			clientLabel = new JLabel();
			clientLabel.setBounds(new java.awt.Rectangle(42, 227, 124, 22));
			clientLabel.setText(LocalStrings.getString("RunCommandDialog.Label_Client"));
			clientLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			userLabel = new JLabel();
			userLabel.setBounds(new java.awt.Rectangle(42, 204, 124, 22));
			userLabel.setText(LocalStrings.getString("RunCommandDialog.Label_User"));
			userLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			priorityLabel = new JLabel();
			priorityLabel.setText(LocalStrings.getString("RunCommandDialog.Label_Prio"));
			priorityLabel.setSize(new java.awt.Dimension(124, 22));
			priorityLabel.setLocation(new java.awt.Point(42, 180));
			priorityLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			commandLabel = new JLabel();
			// The header spans x 43 to 388, where the 22-pixel commandButton starts. Together they
			// end at 410, the same right edge as the fields (170 + 240) and the scroll pane (43 +
			// 367).
			commandLabel.setBounds(new java.awt.Rectangle(43, 77, 345, 22));
			commandLabel.setText(LocalStrings.getString("RunCommandDialog.Label_Command"));
			commandLabel.setHorizontalAlignment(SwingConstants.CENTER);
			commandLabel.setForeground(java.awt.Color.white);
			commandLabel.setBackground(java.awt.Color.gray);
			// A JLabel is not opaque by default, so the gray background would not paint without
			// this.
			commandLabel.setOpaque(true);
			commandLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			buttonGroupPanel = new JButtonGroupPanel();
			buttonGroupPanel.setLayout(null);
			buttonGroupPanel.setBounds(new java.awt.Rectangle(141, 26, 434, 296));
			// Passing null as the base border makes the titled border use the look-and-feel
			// default. The title comes from a localized key and is drawn in an 11-point font and
			// dark gray.
			buttonGroupPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, LocalStrings.getString("RunBackupDialog.Border_Parameter"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11), new java.awt.Color(51, 51, 51)));
			buttonGroupPanel.add(commandLabel, null);
			buttonGroupPanel.add(priorityLabel, null);
			buttonGroupPanel.add(getCommandName(), null);
			buttonGroupPanel.add(userLabel, null);
			buttonGroupPanel.add(clientLabel, null);
			buttonGroupPanel.add(getClientCB(), null);
			buttonGroupPanel.add(nameLabel, null);
			buttonGroupPanel.add(getCommandScrollPane(), null);
			buttonGroupPanel.add(getPriority(), null);
			buttonGroupPanel.add(getUserField(), null);
			buttonGroupPanel.add(getCommandButton(), null);
		}
		return buttonGroupPanel;
	}

	/**
	 * This method initializes commandName
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getCommandName() {
		// The name field is neither editable nor enabled, so it only displays text set by callers,
		// drawn in gray as disabled text.
		if (commandName == null) {
			commandName = new JTextField();
			commandName.setBounds(new java.awt.Rectangle(170, 34, 240, 22));
			commandName.setDisabledTextColor(Color.gray);
			commandName.setEditable(false);
			commandName.setEnabled(false);
		}
		return commandName;
	}

	/**
	 * This method initializes clientCB
	 * 
	 * @return com.jidesoft.combobox.ListComboBox
	 */
	ListComboBox getClientCB() {
		if (clientCB == null) {
			// The anonymous subclass gives the popup a preferred size of 300x150, wider than the
			// 240-pixel combo itself. It is configured not to stretch to fit and to keep the popup
			// size.
			clientCB = new ListComboBox() {

				/*
				 * (non-Javadoc)
				 * @see com.jidesoft.combobox.ListComboBox#createPopupComponent()
				 */
				@Override
				public PopupPanel createPopupComponent() {
					PopupPanel panel = super.createPopupComponent();
					panel.setPreferredSize(new Dimension(300, 150));
					return panel;
				}
			};
			clientCB.setBounds(new java.awt.Rectangle(170, 227, 240, 22));
			clientCB.setMaximumRowCount(2);
			clientCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			clientCB.setEditable(false);
			clientCB.setStretchToFit(false);
			clientCB.setKeepPopupSize(true);
		}
		return clientCB;
	}

	/**
	 * This method initializes commandScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getCommandScrollPane() {
		if (commandScrollPane == null) {
			commandScrollPane = new JScrollPane();
			// The 367x52 scroll pane wraps the text pane, so longer commands scroll instead of
			// growing the form.
			commandScrollPane.setBounds(new java.awt.Rectangle(43, 105, 367, 52));
			commandScrollPane.setViewportView(getCommandTPane());
		}
		return commandScrollPane;
	}

	/**
	 * This method initializes commandTPane
	 * 
	 * @return javax.swing.JTextPane
	 */
	JTextPane getCommandTPane() {
		if (commandTPane == null) {
			// No bounds are set because the scroll pane's viewport sizes the text pane.
			commandTPane = new JTextPane();
		}
		return commandTPane;
	}

	/**
	 * This method initializes priority
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getPriority() {
		// Priority follows the same read-only, disabled pattern as the name field.
		if (priority == null) {
			priority = new JTextField();
			priority.setBounds(new java.awt.Rectangle(170, 180, 240, 22));
			priority.setDisabledTextColor(Color.gray);
			priority.setEditable(false);
			priority.setEnabled(false);
		}
		return priority;
	}

	/**
	 * This method initializes userField
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getUserField() {
		if (userField == null) {
			userField = new JTextField();
			userField.setBounds(new java.awt.Rectangle(170, 204, 240, 22));
			userField.setDisabledTextColor(Color.gray);
			// Unlike name and priority, the user field is editable and enabled, so the user can
			// type into it.
			userField.setEditable(true);
			userField.setEnabled(true);
		}
		return userField;
	}

	/**
	 * This method initializes commandButton
	 * 
	 * @return javax.swing.JButton
	 */
	JButton getCommandButton() {
		if (commandButton == null) {
			commandButton = new JButton();
			// This 22x22 button sits on the header row at x 388. Its text is null, so only the
			// icon from customInit shows.
			commandButton.setBounds(new java.awt.Rectangle(388, 77, 22, 22));
			commandButton.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			commandButton.setToolTipText(LocalStrings.getString("RunCommandDialog.Button_Command_selection"));
			commandButton.setText(null);
		}
		return commandButton;
	}

}
