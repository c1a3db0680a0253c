/*
 * Assembles a dialog with a labelled, single-selection list on the left, a CommandPanel in the
 * center and a CommandButtonPanel along the bottom. Each part is built lazily by a getter and
 * cached in a field, and initialize pulls the whole tree in through getJContentPane when the
 * constructor runs. The dialog registers no listeners and loads no data. Code that uses it fills
 * the list through getCommandListModel and reaches the buttons and fields through the public
 * forwarding getters. It moves a Command into or out of the center panel with setCommandPanelInfo
 * and getCommandPanelInfo.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.info.Command;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CommandListDialog extends JDialog {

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

	/**
	 * Creates the dialog for the given parent frame.
	 *
	 */
	public CommandListDialog(java.awt.Frame parent) {
		super(parent);
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {
		// The title is a fixed literal, unlike the other texts, which are looked up through
		// LocalStrings; a caller can replace it with setTitle.
		this.setTitle("CommandListDialog");
		this.setSize(new Dimension(740, 320));
		// The dialog is placed at the top-left corner of the screen, and no centering or
		// stored-bounds logic runs here, unlike AboutSummaryDialog.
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
			// The 640x280 preferred size matters only if the dialog is packed, because initialize
			// sizes the window to 740x320 with setSize and does not call pack.
			jContentPane.setSize(new Dimension(640, 280));
			jContentPane.setPreferredSize(new Dimension(640, 280));
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			jContentPane.add(getCommandPanel(), BorderLayout.CENTER);
			jContentPane.add(getWestPanel(), BorderLayout.WEST);
			// East holds a 0x0 spacer, so BorderLayout gives it no width and the center panel
			// reaches the right edge.
			jContentPane.add(getEastPanel(), BorderLayout.EAST);
		}
		return jContentPane;
	}

	protected CommandButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new CommandButtonPanel();
			// A one-pixel gray line border frames the bottom button bar.
			buttonPanel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
		}
		return buttonPanel;
	}

	protected JList getCommandList() {
		if (commandList == null) {
			commandList = new JList<>();
			// The list and getCommandListModel share one DefaultListModel, so elements added to or
			// removed from the model show in the list at once.
			commandList.setModel(getCommandListModel());

			commandList.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			// Only one entry can be selected at a time, so the single selected index or value
			// describes the whole selection.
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

	protected DefaultListModel getCommandListModel() {
		if (commandListModel == null) {
			commandListModel = new DefaultListModel<>();
		}
		return commandListModel;
	}

	private JScrollPane getListScrollPane() {
		if (listScrollPane == null) {
			listScrollPane = new JScrollPane();
			listScrollPane.setPreferredSize(new Dimension(120, 220));
			// Showing the vertical scroll bar at all times keeps the width of the viewport the
			// same whether or not the entries overflow the 220-pixel height.
			listScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			listScrollPane.setViewportView(getCommandList());
		}
		return listScrollPane;
	}

	private JPanel getWestPanel() {
		if (westPanel == null) {
			// westLabel is created only inside this branch, so it stays null until getWestPanel
			// has run; the constructor triggers this through getJContentPane.
			westLabel = new JLabel();
			westLabel.setText(LocalStrings.getString("CommandPanel.Label_Defined_commands"));
			westLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			westLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			westLabel.setOpaque(true);
			westLabel.setVerticalAlignment(SwingConstants.CENTER);
			westLabel.setPreferredSize(new Dimension(153, 22));
			westLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			westLabel.setHorizontalAlignment(SwingConstants.CENTER);
			westPanel = new JPanel();
			westPanel.setLayout(new BorderLayout());

			westPanel.add(westLabel, java.awt.BorderLayout.NORTH);
			westPanel.add(getListScrollPane(), java.awt.BorderLayout.CENTER);
			// The two 16x16 padding panels leave a margin to the left of and below the list, while
			// the label above spans the full width of the west panel.
			westPanel.add(getWestPad(), java.awt.BorderLayout.WEST);
			westPanel.add(getSouthPad(), java.awt.BorderLayout.SOUTH);
		}
		return westPanel;
	}

	private JPanel getWestPad() {
		if (westPad == null) {
			westPad = new JPanel();
			westPad.setLayout(new GridBagLayout());
			westPad.setPreferredSize(new Dimension(16, 16));
		}
		return westPad;
	}

	private JPanel getSouthPad() {
		if (southPad == null) {
			southPad = new JPanel();
			southPad.setLayout(new GridBagLayout());
			southPad.setPreferredSize(new Dimension(16, 16));
		}
		return southPad;
	}

	private JPanel getEastPanel() {
		if (eastPanel == null) {
			eastPanel = new JPanel();
			eastPanel.setLayout(new GridBagLayout());
			eastPanel.setPreferredSize(new Dimension(0, 0));
		}
		return eastPanel;
	}

	/**
	 * These getters only forward to the button panel, so each returns the same cached button that
	 * CommandButtonPanel has already placed on screen.
	 */
	public JButton getButtonNew() {
		return this.getButtonPanel().getButtonNew();
	}

	public JButton getButtonTransfer() {
		return this.getButtonPanel().getButtonTransfer();
	}

	public JButton getButtonChange() {
		return this.getButtonPanel().getButtonChange();
	}

	public JButton getButtonCopy() {
		return this.getButtonPanel().getButtonCopy();
	}

	public JButton getButtonDelete() {
		return this.getButtonPanel().getButtonDelete();
	}

	public JButton getButtonSave() {
		return this.getButtonPanel().getButtonSave();
	}

	public JButton getButtonCancel() {
		return this.getButtonPanel().getButtonCancel();
	}

	/**
	 * The field getters forward to CommandPanel and create it first if it does not exist yet.
	 */
	public JTextField getTextFieldName() {
		return this.getCommandPanel().getTextFieldName();
	}

	public JTextField getTextFieldUser() {
		return this.getCommandPanel().getTextFieldUser();
	}

	public JLabel getStatusTextField() {
		return this.getCommandPanel().getStatusTextField();
	}

	public JComboBox getComboBoxHost() {
		return this.getCommandPanel().getComboBoxHost();
	}

	public JTextArea getTextAreaCommand() {
		return this.getCommandPanel().getTextAreaCommand();
	}

	/**
	 * The Command is handed straight to CommandPanel, and which of its values are shown is decided
	 * there.
	 */
	public void setCommandPanelInfo(Command info) {
		this.getCommandPanel().setCommandPanelInfo(info);
	}

	public Command getCommandPanelInfo() {
		return this.getCommandPanel().getCommandPanelInfo();
	}
}
