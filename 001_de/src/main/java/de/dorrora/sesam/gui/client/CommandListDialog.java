package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.info.Command;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The dialog has the defined-command list on the left, the command editor in the centre and the
 * shared button panel at the bottom. It attaches no listeners itself. Behaviour is wired from
 * outside through the delegating getters.
 */
public class CommandListDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private CommandButtonPanel buttonPanel = null;
	private JList commandList = null;
	private CommandPanel commandPanel = null;
	private javax.swing.DefaultListModel commandListModel = null;
	private javax.swing.JScrollPane listScrollPane = null;
	private JPanel westPanel = null;
	private JLabel westLabel = null;
	private JPanel westPad = null;
	private JPanel southPad = null;
	private JPanel eastPanel = null;
	
	/**
	 * Konstruktor von CommandListDialog mit einem Elternfenster.
	 * 
	 * @param frame Elternfenster
	 */
	public CommandListDialog(Frame frame) {
		super(frame);
		initialize();
	}
	
	public CommandListDialog() {
		// The single-argument constructor takes a Frame, so this gives a dialog without an owner.
		this(null);
	}
	
	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setTitle("CommandListDialog");
		// The dialog is never packed, so this size governs. The 640x280 preferred sizes below only
		// matter if pack is called.
		this.setSize(new Dimension(740, 320));
		// Window locations are screen coordinates, so the dialog opens at the top-left of the
		// screen whatever its owner.
		this.setLocation(new Point(0, 0));
		this.setContentPane(getJContentPane());
	}
	
	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.setSize(new Dimension(640, 280));
			jContentPane.setPreferredSize(new Dimension(640, 280));
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			jContentPane.add(getCommandPanel(), BorderLayout.CENTER);
			jContentPane.add(getWestPanel(), BorderLayout.WEST);
			jContentPane.add(getEastPanel(), BorderLayout.EAST);
		}
		return jContentPane;
	}
	
	/**
	 * This method initializes buttonPanel
	 * 
	 * @return CommandButtonPanel
	 */
	protected CommandButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new CommandButtonPanel();
			buttonPanel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
		}
		return buttonPanel;
	}
	
	/**
	 * This method initializes commandList
	 * 
	 * @return javax.swing.JList
	 */
	protected JList getCommandList() {
		if (commandList == null) {
			commandList = new JList();
			// The list shows the shared model from getCommandListModel. Entries are added and
			// removed through that model, not through the list.
			commandList.setModel(getCommandListModel());
			commandList.setFont(new java.awt.Font("SansSerif",java.awt.Font.PLAIN,12));
			// At most one command can be selected, matching the single editor panel it is shown
			// in.
			commandList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		}
		return commandList;
	}
	
	protected CommandPanel getCommandPanel() {
		if (commandPanel == null) {
			commandPanel = new CommandPanel();
			commandPanel.setPreferredSize(new Dimension(640, 280));
		}
		return commandPanel;
	}
	
	protected javax.swing.DefaultListModel getCommandListModel() {
		if (commandListModel == null) {
			commandListModel = new DefaultListModel();
		}
		return commandListModel;
	}
	
	/**
	 * This method initializes listScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getListScrollPane() {
		if (listScrollPane == null) {
			listScrollPane = new javax.swing.JScrollPane();
			listScrollPane.setPreferredSize(new Dimension(120, 220));
			// The scrollbar is always shown, so the list width does not shift when the entries
			// start to overflow.
			listScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			listScrollPane.setViewportView(getCommandList());
		}
		return listScrollPane;
	}
	
	/**
	 * This method initializes westPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getWestPanel() {
		if (westPanel == null) {
			// westLabel is created only inside this block. It stays null until getWestPanel runs,
			// which initialize does through getJContentPane.
			westLabel = new JLabel();
			westLabel.setText(LocalStrings.getString("CommandPanel.Label_Defined_commands"));
			westLabel.setFont(new java.awt.Font("SansSerif",java.awt.Font.PLAIN,12));
			westLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			westLabel.setOpaque(true);
			westLabel.setVerticalAlignment(SwingConstants.CENTER);
			westLabel.setPreferredSize(new Dimension(153, 22));
			westLabel.setFont(new java.awt.Font("SansSerif",java.awt.Font.PLAIN,12));
			westLabel.setHorizontalAlignment(SwingConstants.CENTER);
			westPanel = new JPanel();
			westPanel.setLayout(new BorderLayout());
			westPanel.add(westLabel, BorderLayout.NORTH);
			westPanel.add(getListScrollPane(), BorderLayout.CENTER);
			// The empty 16-pixel pads leave a margin to the left of and below the list.
			westPanel.add(getWestPad(), BorderLayout.WEST);
			westPanel.add(getSouthPad(), BorderLayout.SOUTH);
		}
		return westPanel;
	}
	
	/**
	 * This method initializes westPad
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getWestPad() {
		if (westPad == null) {
			westPad = new JPanel();
			westPad.setLayout(new GridBagLayout());
			westPad.setPreferredSize(new Dimension(16, 16));
		}
		return westPad;
	}
	
	/**
	 * This method initializes southPad
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getSouthPad() {
		if (southPad == null) {
			southPad = new JPanel();
			southPad.setLayout(new GridBagLayout());
			southPad.setPreferredSize(new Dimension(16, 16));
		}
		return southPad;
	}
	
	/**
	 * This method initializes eastPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getEastPanel() {
		if (eastPanel == null) {
			eastPanel = new JPanel();
			eastPanel.setLayout(new GridBagLayout());
			// This is a zero-size placeholder, so the east side takes no space.
			eastPanel.setPreferredSize(new Dimension(0, 0));
		}
		return eastPanel;
	}
	
	/**
	 * Diese Methode bestimmt den "New"-Button.
	 * 
	 * @return Referenz auf "New"-Button
	 */
	public JButton getButtonNew() {
		// The button and field getters forward to the lazily built panels. They return the same
		// instances that are on screen, even if called before layout.
		return getButtonPanel().getButtonNew();
	}
	
	/**
	 * Diese Methode bestimmt den "Use"-Button.
	 * 
	 * @return Referenz auf den "Use"-Button
	 */
	public JButton getButtonTransfer() {
		return getButtonPanel().getButtonTransfer();
	}
	
	/**
	 * Diese Methode bestimmt den "Change"-Button.
	 * 
	 * @return Referenz auf den "Change"-Button
	 */
	public JButton getButtonChange() {
		return getButtonPanel().getButtonChange();
	}
	
	/**
	 * Diese Methode bestimmt den "Copy"-Button.
	 * 
	 * @return Referenz auf den "Copy"-Button
	 */
	public JButton getButtonCopy() {
		return getButtonPanel().getButtonCopy();
	}
	
	/**
	 * Diese Methode bestimmt den "Delete"-Button.
	 * 
	 * @return Referenz auf den "Delete"-Button
	 */
	public JButton getButtonDelete() {
		return getButtonPanel().getButtonDelete();
	}
	
	/**
	 * Diese Methode bestimmt den "Save"-Button.
	 * 
	 * @return Referenz auf den "Save"-Button
	 */
	public JButton getButtonSave() {
		return getButtonPanel().getButtonSave();
	}
	
	/**
	 * Diese Methode bestimmt den "Cancel"-Button.
	 * 
	 * @return Referenz auf den "Cancel"-Button
	 */
	public JButton getButtonCancel() {
		return getButtonPanel().getButtonCancel();
	}
	
	/**
	 * Diese Methode bestimmt das Namenseingabefeld.
	 * 
	 * @return Referenz auf das Namenseingabefeld
	 */
	public JTextField getTextFieldName() {
		return getCommandPanel().getTextFieldName();
	}
	
	/**
	 * Diese Methode bestimmt das Benutzereingabefeld.
	 * 
	 * @return Referenz auf das Benutzereingabefeld
	 */
	public JTextField getTextFieldUser() {
		return getCommandPanel().getTextFieldUser();
	}
	
	/**
	 * Diese Methode bestimmt das Statuszeilenfeld.
	 * 
	 * @return Referenz auf das Statuszeilenfeld
	 */
	public JLabel getStatusTextField() {
		return getCommandPanel().getStatusTextField();
	}
	
	/**
	 * Diese Methode bestimmt die Combo-Box fuer den Host.
	 * 
	 * @return Referenz auf die Combo-Box fuer den Host
	 */
	public JComboBox getComboBoxHost() {
		return getCommandPanel().getComboBoxHost();
	}
	
	/**
	 * Diese Methode bestimmt das Textfeld fuer das Kommando.
	 * 
	 * @return Referenz auf das Textfeld fuer das Kommando
	 */
	public JTextArea getTextAreaCommand() {
		return getCommandPanel().getTextAreaCommand();
	}
	
	/**
	 * Diese Methode uebergibt das Kommando an die Kommandomaske.
	 * 
	 * @param info Kommando
	 */
	public void setCommandPanelInfo(Command info) {
		// The command is handed straight to the editor panel. getCommandPanelInfo reads back what
		// the panel currently holds.
		getCommandPanel().setCommandPanelInfo(info);
	}
	
	/**
	 * Diese Methode gibt den Inhalt der Kommandomaske zurueck.
	 * 
	 * @return  Kommando in der Maske
	 */
	public Command getCommandPanelInfo() {
		return getCommandPanel().getCommandPanelInfo();
	}
}
