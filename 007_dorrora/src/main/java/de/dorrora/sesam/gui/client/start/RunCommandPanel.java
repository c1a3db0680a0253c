/*
 * Builds a fixed-position form for running a command: a borderless image button on the left and a
 * titled parameter group on the right. The group holds name, command text, priority, user and
 * client inputs. The constructor lays out the components in initialize and only then attaches
 * icons in customInit. Each child is created lazily by its getter on first call and cached in a
 * field, so later calls return the same instance. The package-private getters give code in this
 * package access to the fields. Name and priority are display-only, while the command pane, user
 * field and client selection accept input.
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
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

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
	 * This is the default constructor
	 */
	public RunCommandPanel() {
		super();
		initialize();
		// Runs after initialize, so these getters return the buttons already placed in the layout
		// rather than creating new ones.
		customInit();
	}
	
	private void customInit() {
		ImageIcon icon = SesamIconsFactory.getImageIcon("/images/savedialog.gif");
		this.getSaveBitmap().setIcon(icon);
		icon = SesamIconsFactory.getImageIcon("/images/more.gif");
		this.getCommandButton().setIcon(icon);
	}
	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(577, 336);
        // With a null layout nothing is sized automatically and each child relies on its own
        // setBounds. For example, the image button spans x 15 to 126 and the group panel starts at
        // x 141, leaving a 15-pixel gap.
        this.setLayout(null);
        this.add(getSaveBitmap(), null);
        this.add(getButtonGroupPanel(), null);
	}

	/**
	 * This method initializes saveBitmap	
	 * 	
	 * @return JButton	
	 */
	private JButton getSaveBitmap() {
		if (saveBitmap == null) {
			saveBitmap = new JButton();
			saveBitmap.setBounds(new Rectangle(15, 52, 111, 230));
			// With the border not painted, the button shows only the icon that customInit sets.
			saveBitmap.setBorderPainted(false);			
			saveBitmap.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));			
		}
		return saveBitmap;
	}

	/**
	 * This method initializes buttonGroupPanel	
	 * 	
	 * @return JButtonGroupPanel	
	 */
	private JButtonGroupPanel getButtonGroupPanel() {
		// The labels are created only inside this null check, so a second call neither rebuilds
		// them nor adds duplicates to the group panel.
		if (buttonGroupPanel == null) {			
			nameLabel = new JLabel();
			nameLabel.setBounds(new Rectangle(42, 34, 124, 22));
			nameLabel.setText(LocalStrings.getString("RunCommandDialog.Label_Name"));
			nameLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			clientLabel = new JLabel();
			clientLabel.setBounds(new Rectangle(42, 227, 124, 22));
			clientLabel.setText(LocalStrings.getString("RunCommandDialog.Label_Client"));
			clientLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			userLabel = new JLabel();
			userLabel.setBounds(new Rectangle(42, 204, 124, 22));
			userLabel.setText(LocalStrings.getString("RunCommandDialog.Label_User"));
			userLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			priorityLabel = new JLabel();
			priorityLabel.setText(LocalStrings.getString("RunCommandDialog.Label_Prio"));
			priorityLabel.setSize(new Dimension(124, 22));
			priorityLabel.setLocation(new Point(42, 180));
			priorityLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			commandLabel = new JLabel();
			// The header spans x 43 to 388 (43+345) and ends exactly where commandButton begins;
			// the opaque gray background with white text sets it off as a bar above the command
			// text area.
			commandLabel.setBounds(new Rectangle(43, 77, 345, 22));
			commandLabel.setText(LocalStrings.getString("RunCommandDialog.Label_Command"));
			commandLabel.setHorizontalAlignment(SwingConstants.CENTER);
			commandLabel.setForeground(Color.white);
			commandLabel.setBackground(Color.gray);
			commandLabel.setOpaque(true);
			commandLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonGroupPanel = new JButtonGroupPanel();
			buttonGroupPanel.setLayout(null);
			// Rows inside the group, top to bottom: name at y 34, command header at 77, command
			// text from 105 to 157, priority at 180, user at 204 and client at 227. The inputs all
			// end at x 410 (170+240, 43+367, 388+22).
			buttonGroupPanel.setBounds(new Rectangle(141, 26, 434, 296));
			buttonGroupPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("RunBackupDialog.Border_Parameter"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));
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
	 * @return JTextField	
	 */
	JTextField getCommandName() {
		if (commandName == null) {
			commandName = new JTextField();
			commandName.setBounds(new Rectangle(170, 34, 240, 22));
			commandName.setDisabledTextColor(Color.gray);
			// Not editable and disabled, so the value shows in the gray disabled color and can
			// only be changed by code calling setText through this getter.
			commandName.setEditable(false);
			commandName.setEnabled(false);
		}
		return commandName;
	}

	/**
	 * This method initializes clientCB	
	 * 	
	 * @return ListComboBox	
	 */
	ListComboBox getClientCB() {
		if (clientCB == null) {
			// Anonymous subclass so that each popup the combo creates gets a preferred size of 300
			// by 150, wider than the 240-pixel box itself.
			clientCB = new ListComboBox() {
				@Override
				public PopupPanel createPopupComponent() {
                    PopupPanel popupPanel = super.createPopupComponent();
                    popupPanel.setPreferredSize(new Dimension(300, 150));                    
                    return popupPanel;
                }
			};
			clientCB.setBounds(new Rectangle(170, 227, 240, 22));
			clientCB.setMaximumRowCount(2);
			clientCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			clientCB.setEditable(false);
			clientCB.setStretchToFit(false);
			// With stretch-to-fit off and keep-popup-size on, the popup keeps the 300 by 150 size
			// from createPopupComponent instead of matching the combo's width.
			clientCB.setKeepPopupSize(true);
		}
		return clientCB;
	}

	/**
	 * This method initializes commandScrollPane	
	 * 	
	 * @return JScrollPane	
	 */
	private JScrollPane getCommandScrollPane() {
		if (commandScrollPane == null) {
			commandScrollPane = new JScrollPane();
			commandScrollPane.setBounds(new Rectangle(43, 105, 367, 52));
			// The text pane is the viewport view, so text taller than the 52-pixel pane scrolls
			// instead of running into the priority row at y 180.
			commandScrollPane.setViewportView(getCommandTPane());
		}
		return commandScrollPane;
	}

	/**
	 * This method initializes commandTPane	
	 * 	
	 * @return JTextPane	
	 */
	JTextPane getCommandTPane() {
		if (commandTPane == null) {
			// Left at default settings; package-private so code in this package can set and read
			// the command text.
			commandTPane = new JTextPane();
		}
		return commandTPane;
	}

	/**
	 * This method initializes priority	
	 * 	
	 * @return JTextField	
	 */
	JTextField getPriority() {
		if (priority == null) {
			priority = new JTextField();
			priority.setBounds(new Rectangle(170, 180, 240, 22));
			priority.setDisabledTextColor(Color.gray);
			priority.setEditable(false);
			priority.setEnabled(false);
		}
		return priority;
	}

	/**
	 * This method initializes userField	
	 * 	
	 * @return JTextField	
	 */
	JTextField getUserField() {
		if (userField == null) {
			userField = new JTextField();
			userField.setBounds(new Rectangle(170, 204, 240, 22));
			userField.setDisabledTextColor(Color.gray);
			// Unlike name and priority, this field stays enabled and editable so a value can be
			// typed; the gray disabled color only applies if a caller disables it.
			userField.setEditable(true);
			userField.setEnabled(true);
		}
		return userField;
	}

	/**
	 * This method initializes commandButton	
	 * 	
	 * @return JButton	
	 */
	JButton getCommandButton() {
		if (commandButton == null) {
			commandButton = new JButton();
			commandButton.setBounds(new Rectangle(388, 77, 22, 22));
			commandButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			commandButton.setToolTipText(LocalStrings.getString("RunCommandDialog.Button_Command_selection"));
			// Null text leaves the 22 by 22 button showing only the icon set in customInit, with
			// the tooltip giving its meaning.
			commandButton.setText(null);
		}
		return commandButton;
	}

}
