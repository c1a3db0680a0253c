/*
 * A dialog for listing and editing commands: a west column with a caption and a single-selection
 * JList backed by a DefaultListModel of Command, a CommandPanel in the centre for one command's
 * fields, and a CommandButtonPanel along the bottom. The dialog adds no listeners itself. Its
 * public accessors hand out the child panels' buttons, fields and info methods, so outside code
 * can wire the events and move Command objects between the list model and the panel. The getters
 * create each component once, lazily, and initialize builds the whole tree through
 * getJContentPane.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.info.Command;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class CommandListDialog extends javax.swing.JDialog {

	private static final long			serialVersionUID	= 1L;
	private JPanel						jContentPane		= null;
	private CommandButtonPanel			buttonPanel			= null;
	private JList						commandList			= null;
	private CommandPanel				commandPanel		= null;
	private DefaultListModel			commandListModel	= null;
	private JScrollPane					listScrollPane		= null;
	private JPanel						westPanel			= null;
	private JLabel						westLabel			= null;
	private JPanel						westPad				= null;
	private JPanel						southPad			= null;
	private JPanel						eastPanel			= null;

	public CommandListDialog(Frame owner) {
		super(owner);
		initialize();
	}

	public CommandListDialog() {
		this(null);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setTitle("CommandListDialog");
		// The window is sized at 740x320 directly; the 640x280 preferred sizes below matter only
		// if the dialog is packed.
		this.setSize(new Dimension(740, 320));
		// Places the dialog at the top-left of the screen.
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
			// The west column's preferred width is the widest of its parts: the 153-pixel caption
			// beats the 16-pixel pad plus the 120-pixel list (136), so the column is 153 wide.
			jContentPane.add(getWestPanel(), BorderLayout.WEST);
			// The east panel prefers 0x0 and so takes no width; it only fills the EAST region.
			jContentPane.add(getEastPanel(), BorderLayout.EAST);
		}
		return jContentPane;
	}

	/**
	 * This method initializes buttonPanel
	 *
	 * @return de.dorrora.sesam.gui.client.CommandButtonPanel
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
			commandList = new JList<Command>();
			commandList.setModel(getCommandListModel());
			commandList.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// At most one command can be selected at a time.
			commandList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return commandList;
	}

	/**
	 * This method initializes commandPanel
	 *
	 * @return de.dorrora.sesam.gui.client.CommandPanel
	 */
	protected CommandPanel getCommandPanel() {
		if (commandPanel == null) {
			commandPanel = new CommandPanel();
			commandPanel.setPreferredSize(new Dimension(640, 280));
		}
		return commandPanel;
	}

	/**
	 * This method initializes commandListModel
	 *
	 * @return javax.swing.DefaultListModel
	 */
	protected DefaultListModel getCommandListModel() {
		// The list shows whatever this model holds, so callers fill or clear the list through the
		// model returned here.
		if (commandListModel == null) {
			commandListModel = new DefaultListModel<Command>();
		}
		return commandListModel;
	}

	/**
	 * This method initializes listScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getListScrollPane() {
		if (listScrollPane == null) {
			listScrollPane = new JScrollPane();
			listScrollPane.setPreferredSize(new Dimension(120, 220));
			// An always-visible vertical scrollbar keeps the list width steady as entries overflow
			// the view.
			listScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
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
			westLabel = new JLabel();
			westLabel.setText(LocalStrings.getString("CommandPanel.Label_Defined_commands"));
			westLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			westLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			westLabel.setOpaque(true);
			westLabel.setVerticalAlignment(SwingConstants.CENTER);
			westLabel.setPreferredSize(new Dimension(153, 22));
			westLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			westLabel.setHorizontalAlignment(SwingConstants.CENTER);
			westPanel = new JPanel();
			westPanel.setLayout(new BorderLayout());
			westPanel.add(westLabel, BorderLayout.NORTH);
			westPanel.add(getListScrollPane(), BorderLayout.CENTER);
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
			// Empty 16-pixel pads leave a margin to the left of and below the list.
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
			eastPanel.setPreferredSize(new Dimension(0, 0));
		}
		return eastPanel;
	}

	/**
	 * These button accessors return the button panel's single instances, so listeners attached to
	 * them stay attached across calls.
	 */
	public JButton getButtonNew() {
		return getButtonPanel().getButtonNew();
	}

	public JButton getButtonTransfer() {
		return getButtonPanel().getButtonTransfer();
	}

	public JButton getButtonChange() {
		return getButtonPanel().getButtonChange();
	}

	public JButton getButtonCopy() {
		return getButtonPanel().getButtonCopy();
	}

	public JButton getButtonDelete() {
		return getButtonPanel().getButtonDelete();
	}

	public JButton getButtonSave() {
		return getButtonPanel().getButtonSave();
	}

	public JButton getButtonCancel() {
		return getButtonPanel().getButtonCancel();
	}

	/**
	 * The field accessors return the CommandPanel's own components, so reading or editing them
	 * acts directly on what the dialog shows.
	 */
	public JTextField getTextFieldName() {
		return getCommandPanel().getTextFieldName();
	}

	public JTextField getTextFieldUser() {
		return getCommandPanel().getTextFieldUser();
	}

	public JLabel getStatusTextField() {
		return getCommandPanel().getStatusTextField();
	}

	public JComboBox getComboBoxHost() {
		return getCommandPanel().getComboBoxHost();
	}

	public JTextArea getTextAreaCommand() {
		return getCommandPanel().getTextAreaCommand();
	}

	/**
	 * Filling and reading the centre panel's fields from a Command is left to CommandPanel.
	 */
	public void setCommandPanelInfo(Command info) {
		getCommandPanel().setCommandPanelInfo(info);
	}

	public Command getCommandPanelInfo() {
		return getCommandPanel().getCommandPanelInfo();
	}
}
