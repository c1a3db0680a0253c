/*
 * Lays out a read-only panel of migration result details. It has rows of right-aligned localized
 * labels at x 15 and non-editable fields at x 150, plus a titled scroll pane at the bottom holding
 * a non-editable message text pane. initialize builds the labels directly and gets the fields and
 * scroll pane through lazy getters, then adds everything with absolute bounds. The public getters
 * give callers the same cached components to fill. customInit runs after initialize but does
 * nothing.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class MigrationResultsPanel1 extends JPanel {

	private static final long	serialVersionUID	= -901540943442281499L;
	/**
	 * The message pane is never added to the panel itself. It is shown only as the viewport view
	 * of scrollPaneMessage.
	 */
	private JTextPane jtp_Msg;
	private JLabel labelMigrationId;
	private JLabel labelSesamDate;
	private JLabel labelStartTim;
	private JLabel labelStopTim;
	private JTextField textFieldMigrationId;
	private JTextField textFieldSesamDate;
	private JTextField textFieldStartTim;
	private JTextField textFieldStopTim;
	private JTextField textFieldState;
	private JLabel labelMigrationTask;
	private JTextField textFieldMigrationTask;
	private JTextField textFieldSize;
	private JScrollPane scrollPaneMessage;
	private JLabel labelState;
	private JLabel labelSize;
	private JLabel labelThroughput;
	private JTextField textFieldThroughput;


	public MigrationResultsPanel1() {
		super();
		initialize();
		customInit();
	}

	private void customInit() {
	}

	/**
	 * Labels are created eagerly here, with 120 px width and right alignment ending at x 135, just
	 * before the field column at 150. Rows are 24 px apart (10, 34, 58 and 94, 118), with 36 px
	 * jumps from 58 to 94 and from 118 to 154 separating groups. Creation order has no effect on
	 * placement because every position comes from setBounds.
	 */
	private void initialize() {
		labelThroughput = new JLabel();
		labelThroughput.setBounds(new Rectangle(15, 202, 120, 21));
		labelThroughput.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		labelThroughput.setText(LocalStrings.getString("ResultsDialog.Label_Throughput"));
		// Style 0 is Font.PLAIN at size 11, the same font used by every field and the message
		// pane.
		labelThroughput.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		labelSize = new JLabel();
		labelSize.setBounds(new Rectangle(15, 178, 120, 21));
		labelSize.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		labelSize.setText(LocalStrings.getString("ResultsDialog.Label_Size"));
		labelSize.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		labelState = new JLabel();
		labelState.setBounds(new Rectangle(15, 154, 120, 21));
		labelState.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		labelState.setText(LocalStrings.getString("ResultsDialog.Label_State"));
		labelState.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		labelMigrationTask = new JLabel();
		labelMigrationTask.setBounds(new Rectangle(15, 10, 120, 21));
		// Under a null layout the preferred size plays no part in placement; the bounds set just
		// above decide the label's size.
		labelMigrationTask.setPreferredSize(new Dimension(72, 25));
		labelMigrationTask.setText(LocalStrings.getString("ResultsDialog.Label_Name"));
		labelMigrationTask.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		labelMigrationTask.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		labelStopTim = new JLabel();
		labelStopTim.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		labelStopTim.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		labelStopTim.setBounds(new Rectangle(15, 118, 120, 21));
		labelStopTim.setText(LocalStrings.getString("ResultsDialog.Label_Stop_time"));
		labelStartTim = new JLabel();
		labelStartTim.setBounds(new Rectangle(15, 94, 120, 21));
		labelStartTim.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		labelStartTim.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		labelStartTim.setText(LocalStrings.getString("ResultsDialog.Label_Start_time"));
		labelSesamDate = new JLabel();
		labelSesamDate.setBounds(new Rectangle(15, 58, 120, 21));
		labelSesamDate.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		labelSesamDate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		labelSesamDate.setText(LocalStrings.getString("ResultsDialog.Label_Sesam_date"));
		labelMigrationId = new JLabel();
		labelMigrationId.setBounds(new Rectangle(15, 34, 120, 21));
		labelMigrationId.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		labelMigrationId.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		labelMigrationId.setText(LocalStrings.getString("ResultsDialog.Label_Id"));

		// Width 406 leaves room for the fields, which end at 150 + 240 = 390, and the scroll pane,
		// which ends at 15 + 373 = 388. Height 330 covers the message box, whose bottom is at 238
		// + 78 = 316.
		this.setSize(406, 330);
		// Absolute positioning: each child needs explicit bounds or it is drawn at zero size.
		this.setLayout(null);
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
		// Adding the scroll pane also brings in the message text pane, because
		// getScrollPaneMessage sets that pane as its viewport view.
		this.add(getScrollPaneMessage(), null);
		this.add(labelState, null);
		this.add(labelSize, null);
		this.add(labelThroughput, null);
		this.add(getTextFieldThroughput(), null);
	}

	/**
	 * Lazy getter that callers use to set the message text. It returns the same instance that the
	 * scroll pane wraps, so text set here shows up in the panel.
	 */
	public JTextPane getMsgTPane() {
		if (jtp_Msg == null) {
			jtp_Msg = new JTextPane();
			// Non-editable display with the panel's shared font; the pane gets no bounds because
			// the scroll pane sizes it.
			jtp_Msg.setEditable(false);
			jtp_Msg.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));

		}
		return jtp_Msg;
	}

	/**
	 * Text field getter pattern: on the first call the field is created at x 150 with width 240
	 * and the y of its label row, made read-only and given the shared font. Later calls return
	 * that same instance.
	 */
	public JTextField getTextFieldMigrationId() {
		if (textFieldMigrationId == null) {
			textFieldMigrationId = new JTextField();
			textFieldMigrationId.setBounds(new Rectangle(150, 34, 240, 21));
			textFieldMigrationId.setEditable(false);
			textFieldMigrationId.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return textFieldMigrationId;
	}

	public JTextField getTextFieldSesamDate() {
		if (textFieldSesamDate == null) {
			textFieldSesamDate = new JTextField();
			textFieldSesamDate.setBounds(new Rectangle(150, 58, 240, 21));
			textFieldSesamDate.setEditable(false);
			textFieldSesamDate.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return textFieldSesamDate;
	}

	public JTextField getTextFieldStartTim() {
		if (textFieldStartTim == null) {
			textFieldStartTim = new JTextField();
			textFieldStartTim.setBounds(new Rectangle(150, 94, 240, 21));
			textFieldStartTim.setEditable(false);
			textFieldStartTim.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return textFieldStartTim;
	}

	public JTextField getTextFieldStopTim() {
		if (textFieldStopTim == null) {
			textFieldStopTim = new JTextField();
			textFieldStopTim.setBounds(new Rectangle(150, 118, 240, 21));
			textFieldStopTim.setEditable(false);
			textFieldStopTim.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return textFieldStopTim;
	}

	public JTextField getTextFieldState() {
		if (textFieldState == null) {
			textFieldState = new JTextField();
			textFieldState.setBounds(new Rectangle(150, 154, 240, 21));
			textFieldState.setEditable(false);
			textFieldState.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return textFieldState;
	}

	/**
	 * These accessors return labels assigned in initialize and create nothing themselves. Called
	 * before initialize, they would return null.
	 */
	private JLabel getBlocksLabel() {
		return labelSesamDate;
	}


	private JLabel getFdi_typLabel() {
		return labelStartTim;
	}

	private JLabel getLbl_cntLabel() {
		return labelMigrationId;
	}

	private JLabel getSms_flagLabel() {
		return labelStartTim;
	}

	public JTextField getTextFieldMigrationTask() {
		if (textFieldMigrationTask == null) {
			textFieldMigrationTask = new JTextField();
			textFieldMigrationTask.setBounds(new Rectangle(150, 10, 240, 21));
			textFieldMigrationTask.setEditable(false);
			textFieldMigrationTask.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return textFieldMigrationTask;
	}

	public JTextField getTextFieldSize() {
		if (textFieldSize == null) {
			textFieldSize = new JTextField();
			textFieldSize.setBounds(new Rectangle(150, 178, 240, 21));
			textFieldSize.setEditable(false);
			textFieldSize.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return textFieldSize;
	}

	/**
	 * Placed at y 238, below the throughput row, which ends at 223. The null base border makes
	 * TitledBorder fall back to the look-and-feel default. Justification 2 is TitledBorder.CENTER
	 * and position 0 is DEFAULT_POSITION, so the localized title is centred in SepColor.blue.
	 */
	private JScrollPane getScrollPaneMessage() {
		if (scrollPaneMessage == null) {
			scrollPaneMessage = new JScrollPane();
			scrollPaneMessage.setBounds(new Rectangle(15, 238, 373, 78));
			scrollPaneMessage.setBorder(BorderFactory
					.createTitledBorder(
							(javax.swing.border.Border) null,
							LocalStrings.getString("ResultsDialog.Label_Message"),
							2,
							0,
							new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11),
							SepColor.blue));
			// Calling getMsgTPane here creates the text pane if needed and ties it to this scroll
			// pane.
			scrollPaneMessage.setViewportView(getMsgTPane());
		}
		return scrollPaneMessage;
	}

	/**
	 * Last data row at y 202, matching the throughput label; the message box starts 15 px below
	 * its bottom edge at 223.
	 */
	public JTextField getTextFieldThroughput() {
		if (textFieldThroughput == null) {
			textFieldThroughput = new JTextField();
			textFieldThroughput.setBounds(new Rectangle(150, 202, 240, 21));
			textFieldThroughput.setEditable(false);
			textFieldThroughput.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		}
		return textFieldThroughput;
	}




}
