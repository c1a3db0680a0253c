/*
 * Builds a fixed-position Swing form in two titled panels: a sequence-control panel with a
 * priority spinner and a disabled checkbox, and an execution-parameter panel. In the
 * execution-parameter panel, only a name label, a combo box and an icon button are visible; the
 * other labels and fields are created hidden. Each child is made on the first call to its getter
 * and cached in its field, so initialize, customInit and same-package callers all reach the same
 * instances. The constructor runs initialize first to build the component tree, then customInit to
 * put in the spinner model and the button icon. Same-package code reads and fills the fields
 * through the package-private getters.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class MigrationEventPanel extends JPanel {

	private static final long serialVersionUID = -4824766862871471942L;
	/**
	 * Each component field stays null until its getter first runs. Only the guarded getLevelPanel
	 * and getParmsPanel add children, so nulling a field after that would make its getter return a
	 * new component that is never placed on screen.
	 */
	private JPanel levelPanel = null;
	private JSpinner levelAdjuster = null;
	private JCheckBox suppressCB = null;
	private JLabel prioLabel = null;
	private JPanel parmsPanel = null;
	private JLabel objectLabel = null;
	private JTextField object = null;
	private JLabel commandLabel = null;
	private JTextField command = null;
	private JLabel userLabel = null;
	private JTextField user = null;
	private JLabel clientLabel = null;
	private JComboBox clientCB = null;
	private JButton buttonDetail = null;
	private JLabel labelOwner = null;
	private JLabel labelType = null;
	private JTextField owner = null;
	private JTextField type = null;
	private JComboBox migrationNamesCB = null;
	private JTextField client = null;
	/**
	 * Starts null. getMigrationNamesCBModel creates an empty one on its first call unless
	 * setMigrationNamesCBModel has stored one before.
	 */
	private StringComboBoxModel migrationNamesCBModel = null;

	/**
	 * This is the default constructor
	 */
	public MigrationEventPanel() {
		super();
		initialize();
		// getLevelAdjuster and getButtonDetail return the cached instances, so the model and icon
		// set here land on the components already placed in levelPanel and parmsPanel.
		customInit();
	}

	private void customInit() {
		// Priority runs from 0 to 99 in steps of 1 and starts at 0. It replaces the spinner's
		// default number model, which has no bounds.
		SpinnerNumberModel levelModel = new SpinnerNumberModel(0,0,99,1);
		getLevelAdjuster().setModel(levelModel);
		
		ImageIcons imageIcons = ImageIcons.getInstance();
		// Wraps the image ImageIcons returns for the key "more". The button's text is empty, so
		// this icon is its only visible content.
		ImageIcon moreIcon = new ImageIcon(imageIcons.getImage("more"));
		getButtonDetail().setIcon(moreIcon);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// With no layout manager, each child keeps the bounds its getter sets as absolute pixels.
		// The 557 by 282 size holds levelPanel (y 12 to 84) above parmsPanel (y 86 to 246).
		this.setLayout(null);
		this.setSize(new Dimension(557, 282));
		this.add(getLevelPanel(), null);
		this.add(getParmsPanel(), null);
	}

	/**
	 * This method initializes levelPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getLevelPanel() {
		if (levelPanel == null) {
			prioLabel = new JLabel();
			prioLabel.setBounds(new Rectangle(8, 27, 80, 25));
			prioLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			prioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority")); //$NON-NLS-1$
			// The bold 11-point font passed here is replaced by setTitleFont on the next line, so
			// the title draws in plain 10-point Tahoma.
			TitledBorder titledBorder = BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Sequence_control"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11), Color.black); //$NON-NLS-1$
			titledBorder.setTitleFont(new Font("Tahoma", Font.PLAIN, 10));
			levelPanel = new JPanel();
			levelPanel.setLayout(null);
			levelPanel.setBounds(new Rectangle(9, 12, 541, 72));
			levelPanel.setBorder(titledBorder);
			// These calls create the spinner and checkbox on the first getLevelPanel call. The
			// outer null check keeps later calls from adding them a second time.
			levelPanel.add(getLevelAdjuster(), null);
			levelPanel.add(getSuppressCB(), null);
			levelPanel.add(prioLabel, null);
		}
		return levelPanel;
	}

	/**
	 * This method initializes levelAdjuster	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	JSpinner getLevelAdjuster() {
		if (levelAdjuster == null) {
			levelAdjuster = new JSpinner();
			levelAdjuster.setBounds(new Rectangle(101, 27, 50, 25));
			levelAdjuster.setFont(new Font("Tahoma", Font.PLAIN, 11));
			levelAdjuster.setOpaque(false);
		}
		return levelAdjuster;
	}

	/**
	 * This method initializes suppressCB	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	JCheckBox getSuppressCB() {
		if (suppressCB == null) {
			suppressCB = new JCheckBox();
			suppressCB.setBounds(new Rectangle(258, 27, 120, 25));
			suppressCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Created disabled, and this class never enables it, so the box shows but ignores
			// clicks until a caller enables it through getSuppressCB.
			suppressCB.setEnabled(false);
			suppressCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Blocking_date")); //$NON-NLS-1$
			suppressCB.setVisible(true);
		}
		return suppressCB;
	}

	/**
	 * This method initializes parmsPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getParmsPanel() {
		if (parmsPanel == null) {
			labelType = new JLabel();
			labelType.setBounds(new Rectangle(411, 132, 43, 22));
			labelType.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelType.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			labelType.setText("type");
			labelType.setVisible(false);
			labelOwner = new JLabel();
			labelOwner.setBounds(new Rectangle(283, 132, 43, 22));
			labelOwner.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelOwner.setText("owner");
			labelOwner.setVisible(false);
			clientLabel = new JLabel();
			clientLabel.setBounds(new Rectangle(8, 81, 80, 22));
			clientLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			clientLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Client")); //$NON-NLS-1$
			// Of the labels built here, only objectLabel stays visible. It sits at x 8, y 31, on
			// the same row as the migration-name combo box at x 101, y 31, so it captions that
			// box.
			clientLabel.setVisible(false);
			userLabel = new JLabel();
			userLabel.setBounds(new Rectangle(8, 106, 80, 22));
			userLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			userLabel.setText(LocalStrings.getString("ScheduleDialog.Label_User")); //$NON-NLS-1$
			userLabel.setVisible(false);
			commandLabel = new JLabel();
			commandLabel.setBounds(new Rectangle(8, 56, 80, 22));
			commandLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			commandLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Command")); //$NON-NLS-1$
			commandLabel.setVisible(false);
			objectLabel = new JLabel();
			objectLabel.setBounds(new Rectangle(8, 31, 80, 22));
			objectLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			objectLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Name")); //$NON-NLS-1$
			parmsPanel = new JPanel();
			parmsPanel.setLayout(null);
			// At y 86 this panel starts just below levelPanel, which ends at y 84, inside the same
			// parent.
			parmsPanel.setBounds(new Rectangle(8, 86, 541, 160));
			parmsPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("ScheduleDialog.Border_Exectution_parameter"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 10), Color.black)); //$NON-NLS-1$
			// The hidden fields still hold their bounds under the null layout, so showing one
			// later takes only setVisible(true) and no repositioning.
			parmsPanel.add(objectLabel, null);
			parmsPanel.add(getObject(), null);
			parmsPanel.add(commandLabel, null);
			parmsPanel.add(getCommand(), null);
			parmsPanel.add(userLabel, null);
			parmsPanel.add(getUser(), null);
			parmsPanel.add(clientLabel, null);
			parmsPanel.add(getClientCB(), null);
			parmsPanel.add(getButtonDetail(), null);
			parmsPanel.add(labelOwner, null);
			parmsPanel.add(labelType, null);
			parmsPanel.add(getOwner(), null);
			parmsPanel.add(getType(), null);
			parmsPanel.add(getMigrationNamesCB(), null);
			parmsPanel.add(getClient(), null);
		}
		return parmsPanel;
	}

	/**
	 * This method initializes object	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	JTextField getObject() {
		if (object == null) {
			object = new JTextField();
			// Placed on the bottom row at x 176, not beside objectLabel, and hidden. The visible
			// control on objectLabel's row is migrationNamesCB.
			object.setBounds(new Rectangle(176, 132, 86, 22));
			object.setFont(new Font("Tahoma", Font.PLAIN, 11));
			object.setVisible(false);
		}
		return object;
	}

	/**
	 * This method initializes command	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	JTextField getCommand() {
		if (command == null) {
			command = new JTextField();
			command.setBounds(new Rectangle(101, 56, 419, 22));
			command.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Read-only and hidden, like user, client, owner and type: callers can fill it with
			// setText, but a user cannot type into it even once it is shown.
			command.setEditable(false);
			command.setVisible(false);
		}
		return command;
	}

	/**
	 * This method initializes user	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	JTextField getUser() {
		if (user == null) {
			user = new JTextField();
			user.setBounds(new Rectangle(101, 106, 419, 22));
			user.setFont(new Font("Tahoma", Font.PLAIN, 11));
			user.setEditable(false);
			user.setVisible(false);
		}
		return user;
	}

	/**
	 * This method initializes clientCB	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	JComboBox getClientCB() {
		if (clientCB == null) {
			clientCB = new JComboBox();
			clientCB.setBounds(new Rectangle(21, 132, 134, 22));
			clientCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Hidden and given no model here, so it starts empty. It shares the bottom row, y 132,
			// with object, owner and type.
			clientCB.setVisible(false);
		}
		return clientCB;
	}

	/**
	 * This method initializes buttonDetail	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getButtonDetail() {
		if (buttonDetail == null) {
			buttonDetail = new JButton();
			buttonDetail.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Under the null layout, the 22 by 22 bounds set the drawn size. The 199 by 27
			// preferred size only counts if a layout manager ever sizes the button.
			buttonDetail.setEnabled(true);
			buttonDetail.setPreferredSize(new Dimension(199, 27));
			buttonDetail.setBounds(new Rectangle(440, 31, 22, 22));
			buttonDetail.setText(""); //$NON-NLS-1$
		}
		return buttonDetail;
	}

	/**
	 * This method initializes owner	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	JTextField getOwner() {
		if (owner == null) {
			owner = new JTextField();
			owner.setBounds(new Rectangle(347, 132, 43, 22));
			owner.setEditable(false);
			owner.setFont(new Font("Tahoma", Font.PLAIN, 11));
			owner.setVisible(false);
		}
		return owner;
	}

	/**
	 * This method initializes type	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	JTextField getType() {
		if (type == null) {
			type = new JTextField();
			type.setBounds(new Rectangle(475, 132, 43, 22));
			type.setEditable(false);
			type.setFont(new Font("Tahoma", Font.PLAIN, 11));
			type.setVisible(false);
		}
		return type;
	}

	/**
	 * This method initializes migrationNamesCB	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	JComboBox getMigrationNamesCB() {
		if (migrationNamesCB == null) {
			migrationNamesCB = new JComboBox();
			// Created with JComboBox's default empty model and left visible. It ends at x 427 (101
			// plus 326), just left of the detail button at x 440.
			migrationNamesCB.setBounds(new Rectangle(101, 31, 326, 22));
			migrationNamesCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return migrationNamesCB;
	}

	/**
	 * This method initializes client	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	JTextField getClient() {
		if (client == null) {
			client = new JTextField();
			// Height 20, two pixels shorter than the 22-pixel fields elsewhere in this panel.
			client.setBounds(new Rectangle(101, 81, 419, 20));
			client.setFont(new Font("Tahoma", Font.PLAIN, 11));
			client.setEditable(false);
			client.setVisible(false);
		}
		return client;
	}

	/**
	 * Returns the stored model, creating an empty StringComboBoxModel on the first call. After
	 * setMigrationNamesCBModel(null), the next call creates a fresh empty one.
	 */
	StringComboBoxModel getMigrationNamesCBModel() {
		if (migrationNamesCBModel == null) {
			migrationNamesCBModel = new StringComboBoxModel();
		}
		return migrationNamesCBModel;
	}

	/**
	 * @param migrationNamesCBModel the migrationNamesCBModel to set
	 */
	public void setMigrationNamesCBModel(
			StringComboBoxModel migrationNamesCBModel) {
		// Stores the reference as given, without copying, so later changes to the passed model are
		// seen through getMigrationNamesCBModel.
		this.migrationNamesCBModel = migrationNamesCBModel;
	}

}
