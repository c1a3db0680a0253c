/*
 * Builds a Swing dialog with a bordered button bar at the bottom, a command editing panel in the
 * center, a headed single-selection command list on the left and an empty zero-width panel on the
 * right. Each part is created on the first call to its getter and kept in a field, so every later
 * call returns the same instance. The constructor's initialize builds the whole tree through
 * getJContentPane. The public getters hand out the inner panels' buttons and input fields so
 * outside code can attach listeners and read or write values, and setCommandPanelInfo and
 * getCommandPanelInfo pass a record straight through to the command panel.
 */
package de.dorrora.sesam.gui.client.commands;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.model.Commands;

import java.awt.Frame;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class CommandListDialogOld extends JDialog {
	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;
	private CommandButtonPanel buttonPanel = null;
	private JList commandList = null;
	private CommandPanel commandPanel = null;
	private DefaultListModel commandListModel = null;
	private JScrollPane listScrollPane = null;
	private JPanel westPanel = null;
	private JLabel westLabel = null;
	private JPanel westPad = null;
	private JPanel southPad = null;
	private JPanel eastPanel = null;

	public CommandListDialogOld(Frame parent) {
		super(parent);
		initialize();
	}
	
	/**
	 * Gives the dialog a fixed 740x320 size at the screen's top-left corner and installs the
	 * content pane, which builds every child on the way.
	 */
	private void initialize() {
		this.setTitle("CommandListDialog");
		this.setSize(new java.awt.Dimension(740, 320));
		this.setLocation(new java.awt.Point(0, 0));
		this.setContentPane(getJContentPane());		
	}

	
	/**
	 * Built once; each BorderLayout region holds one component, so the order of the add calls does
	 * not change the layout.
	 */
	private JPanel getJContentPane() {
		if(jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new java.awt.BorderLayout());
			jContentPane.setSize(new java.awt.Dimension(640, 280));
			jContentPane.setPreferredSize(new java.awt.Dimension(640, 280));
			jContentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
			jContentPane.add(getCommandPanel(), java.awt.BorderLayout.CENTER);
			jContentPane.add(getWestPanel(), java.awt.BorderLayout.WEST);
			jContentPane.add(getEastPanel(), java.awt.BorderLayout.EAST);
		}
		return jContentPane;
	}
	
	
	/**
	 * The one-pixel gray line border separates the button bar from the panels above it.
	 */
	protected CommandButtonPanel getButtonPanel() {
		if(this.buttonPanel == null) {
			buttonPanel = new CommandButtonPanel();
			buttonPanel.setBorder( BorderFactory.createLineBorder(java.awt.Color.gray, 1) );
		}
		return buttonPanel;
	}
	
	/**
	 * The list shows whatever is in the shared model from getCommandListModel, and single
	 * selection means at most one command is selected at a time.
	 */
	protected JList getCommandList() {
		if (commandList == null) {
			commandList = new JList();
			commandList.setModel(getCommandListModel());
			commandList.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			commandList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return commandList;
	}
	
	
	protected CommandPanel getCommandPanel() {
		if(commandPanel == null) {
			commandPanel = new CommandPanel();
			commandPanel.setPreferredSize(new java.awt.Dimension(640, 280));
		}
		return commandPanel;
	}
	
	/**
	 * Callers fill the list by adding to this model; because the same instance is always returned,
	 * changes show up in the list right away.
	 */
	protected DefaultListModel getCommandListModel() {
		if (commandListModel == null) {
			commandListModel = new DefaultListModel();
		}
		return commandListModel;
	}
	
	/**
	 * Keeping the vertical scroll bar always visible holds the column at the same width whether or
	 * not the list overflows its 220-pixel preferred height.
	 */
	private JScrollPane getListScrollPane() {
		if (listScrollPane == null) {
			listScrollPane = new JScrollPane();
			listScrollPane.setPreferredSize(new java.awt.Dimension(120, 220));
			listScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			listScrollPane.setViewportView(getCommandList());
		}
		return listScrollPane;
	}
	
	/**
	 * The heading label is created only here, together with the panel, which stacks the heading
	 * above the scrolled list and adds 16-pixel pads to its left and below it.
	 */
	private JPanel getWestPanel() {
		if (westPanel == null) {
			westLabel = new JLabel();
			westLabel.setText(LocalStrings.getString("CommandPanel.Label_Defined_commands"));
			westLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			westLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			westLabel.setOpaque(true);
			westLabel.setVerticalAlignment(SwingConstants.CENTER);
			westLabel.setPreferredSize(new java.awt.Dimension(153, 22));
			westLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			westLabel.setHorizontalAlignment(SwingConstants.CENTER);
			westPanel = new JPanel();
			westPanel.setLayout(new java.awt.BorderLayout());
			westPanel.add(westLabel, java.awt.BorderLayout.NORTH);
			westPanel.add(getListScrollPane(), java.awt.BorderLayout.CENTER);
			westPanel.add(getWestPad(), java.awt.BorderLayout.WEST);
			westPanel.add(getSouthPad(), java.awt.BorderLayout.SOUTH);
		}
		return westPanel;
	}
	
	private JPanel getWestPad() {
		if (westPad == null) {
			westPad = new JPanel();
			westPad.setLayout(new GridBagLayout());
			westPad.setPreferredSize(new java.awt.Dimension(16, 16));
		}
		return westPad;
	}
	
	private JPanel getSouthPad() {
		if (southPad == null) {
			southPad = new JPanel();
			southPad.setLayout(new GridBagLayout());
			southPad.setPreferredSize(new java.awt.Dimension(16, 16));
		}
		return southPad;
	}

	/**
	 * A zero preferred size makes the east region take no width, so the command panel reaches the
	 * right edge.
	 */
	private JPanel getEastPanel() {
		if (eastPanel == null) {
			eastPanel = new JPanel();
			eastPanel.setLayout(new GridBagLayout());
			eastPanel.setPreferredSize(new java.awt.Dimension(0, 0));
		}
		return eastPanel;
	}
	
	/**
	 * These button getters forward to the button panel, creating it first if it does not exist
	 * yet.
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
	 * The field getters forward to the command panel, so callers reach the same components the
	 * dialog shows.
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
	 * Passes the record unchanged to the command panel, which fills its fields from it.
	 */
	public void setCommandPanelInfo(Commands info) {
		getCommandPanel().setCommandPanelInfo(info);
	}
	public Commands getCommandPanelInfo() {
		return getCommandPanel().getCommandPanelInfo();
	}

}
