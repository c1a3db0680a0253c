/*
 * Builds a fixed-size, read-only form that shows the result of one migration run: right-aligned
 * captions on the left, non-editable text fields on the right, and a scrolling message area below.
 * The constructor calls initialize, which creates the labels directly, obtains each field and the
 * message area through its lazy getter, and adds everything to the panel. Each getter caches its
 * component in a field. Callers can therefore use the public getters later to fill in values, and
 * they receive the same instances that are on screen.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class MigrationResultsPanel1 extends JPanel {

	/**
	 * Fixed stream identifier, as JPanel is Serializable; changing it makes instances serialized
	 * with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -901540943442281499L;
	/**
	 * Message pane: created on the first call to getMsgTPane and then shown as the view of
	 * scrollPaneMessage.
	 */
	private JTextPane textPaneMsg = null;
	/**
	 * Captions and fields stay null until initialize or the matching getter creates them; the
	 * getters test for null, so each component is built only once.
	 */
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

	/**
	 * This is the default constructor
	 */
	public MigrationResultsPanel1() {
		super();
		// initialize must run before customInit, because it creates and adds every component, so
		// code placed in customInit finds them all in place.
		initialize();
		customInit();
	}

	private void customInit() {
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Label column: every caption sits at x=15, is 120 wide and 21 high, and is right-aligned
		// so its text ends next to the field column at x=150. Rows are 24 pixels apart, e.g. 154,
		// 178 and 202 for state, size and throughput; the jumps from 58 to 94 and from 118 to 154
		// leave gaps between groups.
		labelThroughput = new JLabel();
		labelThroughput.setBounds(new Rectangle(15, 202, 120, 21));
		labelThroughput.setHorizontalAlignment(SwingConstants.RIGHT);
		// Caption text is looked up by key in LocalStrings, so the shown wording depends on its
		// resources.
		labelThroughput.setText(LocalStrings
				.getString("ResultsDialog.Label_Throughput"));
		labelThroughput.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		labelSize = new JLabel();
		labelSize.setBounds(new Rectangle(15, 178, 120, 21));
		labelSize.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSize.setText(LocalStrings
				.getString("RestoreResultsDialog.Label_Size_KB"));
		labelSize.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		labelState = new JLabel();
		labelState.setBounds(new Rectangle(15, 154, 120, 21));
		labelState.setHorizontalAlignment(SwingConstants.RIGHT);
		labelState.setText(LocalStrings
				.getString("ResultsDialog.Label_State"));
		labelState.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		labelMigrationTask = new JLabel();
		labelMigrationTask.setBounds(new Rectangle(15, 10, 120, 21));
		// Under the null layout set below, only the bounds above decide where and how large this
		// label is drawn.
		labelMigrationTask.setPreferredSize(new Dimension(72, 25));
		labelMigrationTask.setText(LocalStrings
				.getString("ResultsDialog.Label_Name"));
		labelMigrationTask.setHorizontalAlignment(SwingConstants.RIGHT);
		labelMigrationTask.setFont(new Font(SepFont.DEFAULT_NAME,
				Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelStopTim = new JLabel();
		labelStopTim.setFont(new Font(SepFont.DEFAULT_NAME,
				Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelStopTim.setHorizontalAlignment(SwingConstants.RIGHT);
		labelStopTim.setBounds(new Rectangle(15, 118, 120, 21));
		labelStopTim.setText(LocalStrings
				.getString("ResultsDialog.Label_Stop_time"));
		labelStartTim = new JLabel();
		labelStartTim.setBounds(new Rectangle(15, 94, 120, 21));
		labelStartTim.setFont(new Font(SepFont.DEFAULT_NAME,
				Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelStartTim.setHorizontalAlignment(SwingConstants.RIGHT);
		labelStartTim.setText(LocalStrings
				.getString("ResultsDialog.Label_Start_time"));
		labelSesamDate = new JLabel();
		labelSesamDate.setBounds(new Rectangle(15, 58, 120, 21));
		labelSesamDate.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		labelSesamDate.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSesamDate.setText(LocalStrings
				.getString("ResultsDialog.Label_Sesam_date"));
		labelMigrationId = new JLabel();
		labelMigrationId.setBounds(new Rectangle(15, 34, 120, 21));
		labelMigrationId.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		labelMigrationId.setHorizontalAlignment(SwingConstants.RIGHT);
		labelMigrationId.setText(LocalStrings
				.getString("ResultsDialog.Label_Id"));
		// Null layout: no layout manager positions children, so every component must carry
		// explicit bounds or it stays zero-sized and invisible. The 406 by 330 size fits the
		// widest row (field x=150 plus width 240 ends at 390) and the message area (y=238 plus
		// height 78 ends at 316).
		this.setSize(406, 330);
		this.setLayout(null);
		// With no layout manager, the add order does not affect placement; positions come only
		// from each component's bounds. The getters called here create the fields on first use.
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
		// Lazy creation: the first call builds and configures the pane and later calls return the
		// cached instance, so text set by a caller lands in the pane that getScrollPaneMessage put
		// in the viewport.
		if (textPaneMsg == null) {
			textPaneMsg = new JTextPane();
			// Read-only, so the user can view the message but not change it.
			textPaneMsg.setEditable(false);
			textPaneMsg.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return textPaneMsg;
	}

	/**
	 * This method initializes textFieldMigrationId
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTextFieldMigrationId() {
		// The same lazy pattern is used by every field getter here: the field is created once,
		// placed in the field column on the row of its caption (y=34 matches labelMigrationId) and
		// made non-editable, since the panel only displays results.
		if (textFieldMigrationId == null) {
			textFieldMigrationId = new JTextField();
			textFieldMigrationId.setBounds(new Rectangle(150, 34, 240, 21));
			textFieldMigrationId.setEditable(false);
			textFieldMigrationId.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return textFieldMigrationId;
	}
	/**
	 * This method initializes textFieldSesamDate
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTextFieldSesamDate() {
		// Row y=58, beside labelSesamDate.
		if (textFieldSesamDate == null) {
			textFieldSesamDate = new JTextField();
			textFieldSesamDate.setBounds(new Rectangle(150, 58, 240, 21));
			textFieldSesamDate.setEditable(false);
			textFieldSesamDate.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return textFieldSesamDate;
	}

	/**
	 * This method initializes textFieldStartTim
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTextFieldStartTim() {
		// Row y=94, beside the start-time caption; nothing in this class sets text, so the field
		// stays empty until a caller fills it.
		if (textFieldStartTim == null) {
			textFieldStartTim = new JTextField();
			textFieldStartTim.setBounds(new Rectangle(150, 94, 240, 21));
			textFieldStartTim.setEditable(false);
			textFieldStartTim.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return textFieldStartTim;
	}

	/**
	 * This method initializes textFieldStopTim
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTextFieldStopTim() {
		// Row y=118, aligned with labelStopTim.
		if (textFieldStopTim == null) {
			textFieldStopTim = new JTextField();
			textFieldStopTim.setBounds(new Rectangle(150, 118, 240, 21));
			textFieldStopTim.setEditable(false);
			textFieldStopTim.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return textFieldStopTim;
	}

	/**
	 * This method initializes textFieldState
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTextFieldState() {
		// Row y=154, aligned with labelState, after the gap that separates the time rows.
		if (textFieldState == null) {
			textFieldState = new JTextField();
			textFieldState.setBounds(new Rectangle(150, 154, 240, 21));
			textFieldState.setEditable(false);
			textFieldState.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return textFieldState;
	}

	/**
	 * This method initializes textFieldMigrationTask
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTextFieldMigrationTask() {
		// Top row, y=10, aligned with labelMigrationTask.
		if (textFieldMigrationTask == null) {
			textFieldMigrationTask = new JTextField();
			textFieldMigrationTask.setBounds(new Rectangle(150, 10, 240, 21));
			textFieldMigrationTask.setEditable(false);
			textFieldMigrationTask.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return textFieldMigrationTask;
	}

	/**
	 * This method initializes textFieldSize
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTextFieldSize() {
		// Row y=178, aligned with labelSize.
		if (textFieldSize == null) {
			textFieldSize = new JTextField();
			textFieldSize.setBounds(new Rectangle(150, 178, 240, 21));
			textFieldSize.setEditable(false);
			textFieldSize.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return textFieldSize;
	}

	/**
	 * This method initializes scrollPaneMessage
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPaneMessage() {
		// Private, unlike the field getters: callers reach the message through getMsgTPane, not
		// through the scroll pane.
		if (scrollPaneMessage == null) {
			scrollPaneMessage = new JScrollPane();
			// Spans nearly the full width below the last field row: x from 15 to 388, y from 238
			// to 316.
			scrollPaneMessage.setBounds(new Rectangle(15, 238, 373, 78));
			// Titled border with a centered caption at the default title position, using a fixed
			// 11-point plain font in SepColor.blue rather than SepFont.DEFAULT_SIZE.
			scrollPaneMessage.setBorder(BorderFactory.createTitledBorder(null,
					LocalStrings.getString("ResultsDialog.Label_Message"), 
					TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, 
					new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), SepColor.blue));
			// Calling getMsgTPane here creates the text pane if needed and makes it the scrolled
			// view, so a long message scrolls instead of being cut off by the 78-pixel height.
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
		// Last field row, y=202, aligned with labelThroughput and 24 pixels below the size row.
		if (textFieldThroughput == null) {
			textFieldThroughput = new JTextField();
			textFieldThroughput.setBounds(new Rectangle(150, 202, 240, 21));
			textFieldThroughput.setEditable(false);
			textFieldThroughput.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return textFieldThroughput;
	}

}
