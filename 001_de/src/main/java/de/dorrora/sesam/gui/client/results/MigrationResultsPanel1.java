/*
 * Shows the details of one migration run as a read-only form: right-aligned labels in a column at
 * x 15 and non-editable text fields at x 150, all placed by absolute bounds because the layout is
 * null, with a titled scrolling message pane underneath. The constructor runs initialize, which
 * creates the labels and pulls every field through its lazy getter while adding it, so all
 * components exist once construction ends. The public getters hand the fields and the message pane
 * to callers to fill; nothing here sets their text.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class MigrationResultsPanel1 extends JPanel {

	private static final long serialVersionUID = -901540943442281499L;
	/**
	 * Message text, created by getMsgTPane and shown inside scrollPaneMessage.
	 */
	private JTextPane textPaneMsg = null;
	private JLabel labelMigrationId = null;
	private JLabel labelSesamDate = null;
	private JLabel labelStartTim = null;
	private JLabel labelStopTim = null;
	private JTextField textFieldMigrationId = null;
	private JTextField textFieldSesamDate = null;
	private JTextField textFieldStartTim = null;
	private JTextField textFieldStopTim = null;
	private JTextField textFieldState = null;
	private JLabel labelMigrationTask = null;
	private JTextField textFieldMigrationTask = null;
	private JTextField textFieldSize = null;
	private JScrollPane scrollPaneMessage = null;
	private JLabel labelState = null;
	private JLabel labelSize = null;
	private JLabel labelThroughput = null;
	private JTextField textFieldThroughput = null;

	public MigrationResultsPanel1() {
		// After this call each getter returns the instance already on the panel rather than
		// creating a new one.
		super();
		initialize();
		customInit();
	}

	private void customInit() {
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Each row pairs a label and a field at the same y with height 21: name 10, id 34, date
		// 58, start 94, stop 118, state 154, size 178, throughput 202. Rows are 24 px apart within
		// a group and 36 px between groups, which leaves a gap above start time and another above
		// state.
		labelThroughput = new JLabel();
		labelThroughput.setBounds(new Rectangle(15, 202, 120, 21));
		labelThroughput.setHorizontalAlignment(SwingConstants.RIGHT);
		labelThroughput.setText(LocalStrings.getString("ResultsDialog.Label_Throughput"));
		labelThroughput.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelSize = new JLabel();
		labelSize.setBounds(new Rectangle(15, 178, 120, 21));
		labelSize.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSize.setText(LocalStrings.getString("RestoreResultsDialog.Label_Size_KB"));
		labelSize.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelState = new JLabel();
		labelState.setBounds(new Rectangle(15, 154, 120, 21));
		labelState.setHorizontalAlignment(SwingConstants.RIGHT);
		labelState.setText(LocalStrings.getString("ResultsDialog.Label_State"));
		labelState.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelMigrationTask = new JLabel();
		labelMigrationTask.setBounds(new Rectangle(15, 10, 120, 21));
		// With the null layout only setBounds decides where the label sits and how big it is; the
		// preferred size does not move it.
		labelMigrationTask.setPreferredSize(new java.awt.Dimension(72, 25));
		labelMigrationTask.setText(LocalStrings.getString("ResultsDialog.Label_Name"));
		labelMigrationTask.setHorizontalAlignment(SwingConstants.RIGHT);
		labelMigrationTask.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelStopTim = new JLabel();
		labelStopTim.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelStopTim.setHorizontalAlignment(SwingConstants.RIGHT);
		labelStopTim.setBounds(new Rectangle(15, 118, 120, 21));
		labelStopTim.setText(LocalStrings.getString("ResultsDialog.Label_Stop_time"));
		labelStartTim = new JLabel();
		labelStartTim.setBounds(new Rectangle(15, 94, 120, 21));
		labelStartTim.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelStartTim.setHorizontalAlignment(SwingConstants.RIGHT);
		labelStartTim.setText(LocalStrings.getString("ResultsDialog.Label_Start_time"));
		labelSesamDate = new JLabel();
		labelSesamDate.setBounds(new Rectangle(15, 58, 120, 21));
		labelSesamDate.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelSesamDate.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSesamDate.setText(LocalStrings.getString("ResultsDialog.Label_Sesam_date"));
		labelMigrationId = new JLabel();
		labelMigrationId.setBounds(new Rectangle(15, 34, 120, 21));
		labelMigrationId.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelMigrationId.setHorizontalAlignment(SwingConstants.RIGHT);
		labelMigrationId.setText(LocalStrings.getString("ResultsDialog.Label_Id"));
		// 406 by 330 holds the widest parts: fields end at 150 + 240 = 390, the message pane at 15
		// + 373 = 388, and its bottom at 238 + 78 = 316.
		this.setSize(406, 330);
		// A null layout makes the panel keep the bounds set on each child instead of laying them
		// out.
		this.setLayout(null);
		// Add order does not affect placement, since each child carries its own bounds; each
		// getter below creates its field on this first call.
		this.add(labelMigrationId, null);
		this.add(labelSesamDate, null);
		this.add(labelStartTim, null);
		this.add(labelStartTim, null);
		this.add(getTextFieldMigrationId(), null);
		this.add(getTextFieldSesamDate(), null);
		this.add(getTextFieldStartTim(), null);
		this.add(getTextFieldStopTim(), null);
		this.add(getTextFieldState(), null);
		this.add(labelMigrationTask, null);
		this.add(getTextFieldMigrationTask(), null);
		this.add(labelStopTim, null);
		this.add(getTextFieldSize(), null);
		this.add(getScrollPaneMessage(), null);
		this.add(labelState, null);
		this.add(labelSize, null);
		this.add(labelThroughput, null);
		this.add(getTextFieldThroughput(), null);
	}

	/**
	 * This method initializes textPaneMsg
	 * 
	 * @return javax.swing.JTextPane
	 */
	public JTextPane getMsgTPane() {
		if (textPaneMsg == null) {
			// Not editable, so it only displays what callers put into its document.
			textPaneMsg = new JTextPane();
			textPaneMsg.setEditable(false);
			textPaneMsg.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return textPaneMsg;
	}

	/**
	 * This method initializes textFieldMigrationId
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTextFieldMigrationId() {
		if (textFieldMigrationId == null) {
			// Same row as labelMigrationId at y 34; like every field here it is read-only and gets
			// its text from callers through this getter.
			textFieldMigrationId = new JTextField();
			textFieldMigrationId.setBounds(new Rectangle(150, 34, 240, 21));
			textFieldMigrationId.setEditable(false);
			textFieldMigrationId.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return textFieldMigrationId;
	}

	/**
	 * This method initializes textFieldSesamDate
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTextFieldSesamDate() {
		if (textFieldSesamDate == null) {
			// Paired with labelSesamDate at y 58, the last row before the first 36 px gap.
			textFieldSesamDate = new JTextField();
			textFieldSesamDate.setBounds(new Rectangle(150, 58, 240, 21));
			textFieldSesamDate.setEditable(false);
			textFieldSesamDate.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return textFieldSesamDate;
	}

	/**
	 * This method initializes textFieldStartTim
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTextFieldStartTim() {
		if (textFieldStartTim == null) {
			// Paired with labelStartTim at y 94, the first row after the gap.
			textFieldStartTim = new JTextField();
			textFieldStartTim.setBounds(new Rectangle(150, 94, 240, 21));
			textFieldStartTim.setEditable(false);
			textFieldStartTim.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return textFieldStartTim;
	}

	/**
	 * This method initializes textFieldStopTim
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTextFieldStopTim() {
		if (textFieldStopTim == null) {
			// Paired with labelStopTim at y 118.
			textFieldStopTim = new JTextField();
			textFieldStopTim.setBounds(new Rectangle(150, 118, 240, 21));
			textFieldStopTim.setEditable(false);
			textFieldStopTim.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return textFieldStopTim;
	}

	/**
	 * This method initializes textFieldState
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTextFieldState() {
		if (textFieldState == null) {
			// Paired with labelState at y 154, the first row of the state, size and throughput
			// group.
			textFieldState = new JTextField();
			textFieldState.setBounds(new Rectangle(150, 154, 240, 21));
			textFieldState.setEditable(false);
			textFieldState.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return textFieldState;
	}

	/**
	 * This method initializes textFieldMigrationTask
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTextFieldMigrationTask() {
		if (textFieldMigrationTask == null) {
			// Top row at y 10, beside labelMigrationTask, whose text comes from the
			// ResultsDialog.Label_Name key.
			textFieldMigrationTask = new JTextField();
			textFieldMigrationTask.setBounds(new Rectangle(150, 10, 240, 21));
			textFieldMigrationTask.setEditable(false);
			textFieldMigrationTask.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return textFieldMigrationTask;
	}

	/**
	 * This method initializes textFieldSize
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTextFieldSize() {
		if (textFieldSize == null) {
			// Paired with labelSize at y 178.
			textFieldSize = new JTextField();
			textFieldSize.setBounds(new Rectangle(150, 178, 240, 21));
			textFieldSize.setEditable(false);
			textFieldSize.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return textFieldSize;
	}

	/**
	 * This method initializes scrollPaneMessage
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPaneMessage() {
		if (scrollPaneMessage == null) {
			// Spans 15 to 388 across and 238 to 316 down, 15 px below the bottom of the throughput
			// row at 202 + 21 = 223.
			scrollPaneMessage = new JScrollPane();
			scrollPaneMessage.setBounds(new Rectangle(15, 238, 373, 78));
			// The border title is centered and drawn at size 11 in SepColor.blue.
			scrollPaneMessage.setBorder(javax.swing.BorderFactory.createTitledBorder(null, LocalStrings.getString("ResultsDialog.Label_Message"), TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, 11), SepColor.blue));
			// With the text pane as the viewport view, long messages scroll inside the fixed 373
			// by 78 box.
			scrollPaneMessage.setViewportView(getMsgTPane());
		}
		return scrollPaneMessage;
	}

	/**
	 * This method initializes textFieldThroughput
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTextFieldThroughput() {
		if (textFieldThroughput == null) {
			// Last field row at y 202, paired with labelThroughput, directly above the message
			// pane.
			textFieldThroughput = new JTextField();
			textFieldThroughput.setBounds(new Rectangle(150, 202, 240, 21));
			textFieldThroughput.setEditable(false);
			textFieldThroughput.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return textFieldThroughput;
	}

}
