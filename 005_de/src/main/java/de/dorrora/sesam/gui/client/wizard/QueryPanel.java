/*
 * Builds a search form for restore queries on a null layout, so every control sits at fixed pixel
 * bounds in a 546 by 334 panel. The file-name field is shown and active. The path field and the
 * single-date field are hidden, and the date-range row is shown but disabled. Editing events on
 * any of these inputs call getQueryInfo, which collects path, name and single date into a new
 * QueryInfo. QueryStringBuilder.formatQuery turns that into text, and the text replaces the
 * contents of the editable query area. getTextAreaQuery is public so that callers can read or
 * change the resulting query.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.jidesoft.combobox.DateSpinnerComboBox;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.lucene.QueryStringBuilder;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.QueryInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

// TODO Extern i18n
public class QueryPanel extends JPanel {

	private static final long serialVersionUID = 3543293332845727081L;
	private final JFrame parent = null;		// z.Zt. nocht nicht gesetzt
	private JLabel labelFindResults  = null;
	private JLabel labelFilePath     = null;
	private JLabel labelFileName     = null;
	private JLabel labelModifiedDate = null;
	private JLabel labelModifiedDateRange = null;
	private JLabel labelQuery        = null;
	private JTextField tfFilePath    = null;
	private JTextField tfFileName    = null;
	private DateSpinnerComboBox tfModifiedDate = null;
	private DateSpinnerComboBox tfModifiedDateRangeStart = null;
	private DateSpinnerComboBox tfModifiedDateRangeEnd = null;
	private JTextArea textAreaQuery = null;
	private JLabel LabelAnd1         = null;
	private JLabel LabelAnd2         = null;
	private JLabel LabelAnd3         = null;
	private JButton buttonHelp    = null;
	private JLabel LabeUntil        = null;
	private JLabel labelUsage        = null;
	private JScrollPane scrollPaneQuery = null;

	public QueryPanel() {
		super();
		initialize();
		customInit();
	}
	private void initialize() {

		// The usage hint is disabled, so it is drawn greyed out as a note rather than as an active
		// label.
		labelUsage = new JLabel();
		labelUsage.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelUsage.setForeground(SepColor.blue);
		labelUsage.setHorizontalAlignment(SwingConstants.CENTER);
		labelUsage.setBounds(new Rectangle(149, 199, 210, 20));
		labelUsage.setEnabled(false);
		labelUsage.setText("nicht verwendete Suchfelder freilassen!");

		// The range row is created visible but disabled, so it is displayed greyed out and cannot
		// be edited. That row is this label, labelModifiedDateRange and both range date boxes. The
		// path and single-date rows are hidden instead.
		LabeUntil = new JLabel();
		LabeUntil.setFont(new Font("Tahoma", Font.PLAIN, 11));
		LabeUntil.setBounds(new Rectangle(350, 165, 17, 20));
		LabeUntil.setText("bis");
		LabeUntil.setEnabled(false);
		LabeUntil.setVisible(true);

		LabelAnd3 = new JLabel();
		LabelAnd3.setFont(new Font("Tahoma", Font.PLAIN, 11));
		LabelAnd3.setBounds(new Rectangle(191, 147, 58, 14));
		LabelAnd3.setText("und");
		LabelAnd3.setEnabled(false);
		LabelAnd3.setVisible(true);

		// The "and" labels sit between rows at x 191. LabelAnd1 at y 67 falls between name (y 44)
		// and path (y 84), LabelAnd2 at y 107 between path and date (y 124), and LabelAnd3 at y
		// 147 between date and range (y 164). The first two are hidden together with the rows they
		// join.
		LabelAnd2 = new JLabel();
		LabelAnd2.setFont(new Font("Tahoma", Font.PLAIN, 11));
		LabelAnd2.setBounds(new Rectangle(191, 107, 58, 14));
		LabelAnd2.setText("und");
		LabelAnd2.setVisible(false);

		LabelAnd1 = new JLabel();
		LabelAnd1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		LabelAnd1.setBounds(new Rectangle(191, 67, 58, 14));
		LabelAnd1.setText("und");
		LabelAnd1.setVisible(false);

		labelQuery = new JLabel();
		labelQuery.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelQuery.setHorizontalAlignment(SwingConstants.LEADING);
		labelQuery.setBounds(new Rectangle(23, 228, 159, 20));
		labelQuery.setText("resultierende Suchabfrage");

		labelModifiedDateRange = new JLabel();
		labelModifiedDateRange.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelModifiedDateRange.setHorizontalAlignment(SwingConstants.RIGHT);
		labelModifiedDateRange.setBounds(new Rectangle(22, 165, 161, 20));
		labelModifiedDateRange.setText("geändert im Zeitraum von");
		labelModifiedDateRange.setEnabled(false);
		labelModifiedDateRange.setVisible(true);

		labelModifiedDate = new JLabel();
		labelModifiedDate.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelModifiedDate.setHorizontalAlignment(SwingConstants.RIGHT);
		labelModifiedDate.setBounds(new Rectangle(21, 125, 162, 20));
		labelModifiedDate.setText("Datum der letzten Änderung");
		labelModifiedDate.setVisible(false);

		labelFileName = new JLabel();
		labelFileName.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelFileName.setHorizontalAlignment(SwingConstants.RIGHT);
		labelFileName.setBounds(new Rectangle(23, 45, 159, 20));
		labelFileName.setText("mit dem Dateinamen");

		labelFilePath = new JLabel();
		labelFilePath.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelFilePath.setHorizontalAlignment(SwingConstants.RIGHT);
		labelFilePath.setBounds(new Rectangle(19, 85, 167, 20));
		labelFilePath.setText("mit dem Pfad");
		labelFilePath.setVisible(false);

		labelFindResults = new JLabel();
		labelFindResults.setText("Ergebnisse finden");
		labelFindResults.setBounds(new Rectangle(21, 11, 162, 24));
		labelFindResults.setFont(new Font("Tahoma", Font.PLAIN, 11));

		// With no layout manager, positions and sizes come only from each component's setBounds.
		// The minimum, maximum and preferred sizes set on the fields do not affect their placement
		// here.
		this.setLayout(null);

		this.setSize(546, 334);
		this.setVisible(true);
		this.add(labelFindResults, null);
		this.add(labelFilePath, null);
		this.add(labelFileName, null);
		this.add(labelModifiedDate, null);
		this.add(labelModifiedDateRange, null);
		this.add(labelQuery, null);
		this.add(getTFFileName(), null);
		this.add(getTFModifiedDate(), null);
		this.add(getTFModifiedDateRangeStart(), null);
		this.add(getTFModifiedDateRangeEnd(), null);
		this.add(getTFFilePath(), null);
		this.add(LabelAnd1, null);
		this.add(LabelAnd2, null);
		this.add(LabelAnd3, null);
		this.add(getButtonHelp(), null);
		this.add(LabeUntil, null);
		this.add(labelUsage, null);
		// The scroll pane is added last, and creating it is what first creates textAreaQuery. The
		// input listeners read textAreaQuery when an event fires, not when they are attached.
		this.add(getScrollPaneQuery(), null);
	}

	private void customInit() {
		// The returned instance is not kept; the call is made only for what getInstance does
		// inside ImageIcons.
		ImageIcons.getInstance();
	}

	/**
	 * This method initializes tFFilePath
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTFFilePath() {
		if (tfFilePath == null) {
			tfFilePath = new JTextField();
			tfFilePath.setFont(new Font("Tahoma", Font.PLAIN, 11));
			tfFilePath.setMinimumSize(new Dimension(120, 22));
			tfFilePath.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
			tfFilePath.setBounds(new Rectangle(191, 84, 324, 22));
			tfFilePath.setPreferredSize(new Dimension(324, 22));
			tfFilePath.setVisible(false);
			// A caret update fires on every caret move, including each typed character. Each
			// update rebuilds the whole query and replaces the query area's text, overwriting
			// anything typed there by hand.
			tfFilePath.addCaretListener(new CaretListener(){
				@Override
				public void caretUpdate(CaretEvent e) {
					textAreaQuery.setText(QueryStringBuilder.formatQuery(getQueryInfo()));
				}
			});
		}
		return tfFilePath;
	}

	/**
	 * This method initializes tFFileName
	 *
	 * @return javax.swing.JTextField
	 */
	/* package private */ JTextField getTFFileName() {
		if (tfFileName == null) {
			tfFileName = new JTextField();
			tfFileName.setFont(new Font("Tahoma", Font.PLAIN, 11));
			tfFileName.setMinimumSize(new Dimension(120, 22));
			tfFileName.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
			tfFileName.setBounds(new Rectangle(191, 44, 324, 22));
			tfFileName.setPreferredSize(new Dimension(324, 22));
			tfFileName.addCaretListener(new CaretListener(){
				@Override
				public void caretUpdate(CaretEvent e) {
					textAreaQuery.setText(QueryStringBuilder.formatQuery(getQueryInfo()));
				}
			});
		}
		return tfFileName;
	}

	/**
	 * This method initializes tFModifiedDate
	 *
	 * @return DateSpinnerComboBox
	 */
	private DateSpinnerComboBox getTFModifiedDate() {
		if (tfModifiedDate == null) {
			tfModifiedDate = new DateSpinnerComboBox();
			tfModifiedDate.setFont(new Font("Tahoma", Font.PLAIN, 11));
			tfModifiedDate.setMinimumSize(new Dimension(120, 22));
			tfModifiedDate.setBounds(new Rectangle(191, 124, 120, 22));
			tfModifiedDate.setPreferredSize(new Dimension(120, 22));
			tfModifiedDate.setVisible(false);
			// A PropertyChangeListener receives every bound property change of the combo box, not
			// just date changes. So the query text is rebuilt on any such change.
			tfModifiedDate.addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					textAreaQuery.setText(QueryStringBuilder.formatQuery(getQueryInfo()));
				}
			});
		}
		return tfModifiedDate;
	}

	/**
	 * This method initializes tFModifiedDateRangeStart
	 *
	 * @return DateSpinnerComboBox
	 */
	private DateSpinnerComboBox getTFModifiedDateRangeStart() {
		if (tfModifiedDateRangeStart == null) {
			tfModifiedDateRangeStart = new DateSpinnerComboBox();
			tfModifiedDateRangeStart.setFont(new Font("Tahoma", Font.PLAIN, 11));
			tfModifiedDateRangeStart.setMinimumSize(new Dimension(120, 22));
			tfModifiedDateRangeStart.setBounds(new Rectangle(191, 164, 120, 22));
			tfModifiedDateRangeStart.setPreferredSize(new Dimension(120, 22));
			tfModifiedDateRangeStart.setEnabled(false);
			tfModifiedDateRangeStart.setVisible(true);
			// The handler rebuilds the query from getQueryInfo, which takes no values from the
			// range boxes. The resulting text therefore reflects only path, name and single date.
			tfModifiedDateRangeStart.addItemListener(new ItemListener(){
				@Override
				public void itemStateChanged(ItemEvent e) {
					textAreaQuery.setText(QueryStringBuilder.formatQuery(getQueryInfo()));
				}
			});
		}
		return tfModifiedDateRangeStart;
	}

	/**
	 * This method initializes tFModifiedDateRangeEnd
	 *
	 * @return DateSpinnerComboBox
	 */
	private DateSpinnerComboBox getTFModifiedDateRangeEnd() {
		if (tfModifiedDateRangeEnd == null) {
			tfModifiedDateRangeEnd = new DateSpinnerComboBox();
			tfModifiedDateRangeEnd.setFont(new Font("Tahoma", Font.PLAIN, 11));
			tfModifiedDateRangeEnd.setMinimumSize(new Dimension(120, 22));
			tfModifiedDateRangeEnd.setBounds(new Rectangle(373, 164, 120, 22));
			tfModifiedDateRangeEnd.setPreferredSize(new Dimension(120, 22));
			tfModifiedDateRangeEnd.setEnabled(false);
			tfModifiedDateRangeEnd.setVisible(true);
			tfModifiedDateRangeEnd.addItemListener(new ItemListener(){
				@Override
				public void itemStateChanged(ItemEvent e) {
					textAreaQuery.setText(QueryStringBuilder.formatQuery(getQueryInfo()));
				}
			});
		}
		return tfModifiedDateRangeEnd;
	}

	/**
	 * Builds a new QueryInfo on each call from the current field contents, including the hidden
	 * path and single-date fields. It needs tfFilePath, tfFileName and tfModifiedDate to exist
	 * already, and initialize creates all three. The single date is passed through
	 * DateUtils.dateToDateStr before it is stored.
	 */
	private QueryInfo getQueryInfo() {
		QueryInfo queryInfo = new QueryInfo();
		queryInfo.setFilePath(tfFilePath.getText());
		queryInfo.setFileName(tfFileName.getText());
		queryInfo.setModifiedDate(DateUtils.dateToDateStr(tfModifiedDate.getDate()));
		return queryInfo;
	}

	/**
	 * This method initializes buttonHelp
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getButtonHelp() {
		if (buttonHelp == null) {
			buttonHelp = new JButton();
			buttonHelp.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonHelp.setBounds(new Rectangle(447, 11, 68, 23));
			buttonHelp.setText(LocalStrings.getString("Dialog.Button_Help"));
		}
		return buttonHelp;
	}

	/**
	 * This method initializes scrollPaneQuery
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPaneQuery() {
		if (scrollPaneQuery == null) {
			scrollPaneQuery = new JScrollPane();
			scrollPaneQuery.setBounds(new Rectangle(20, 255, 505, 65));
			// getTextAreaQuery creates the text area on its first call, so this call is where
			// textAreaQuery first becomes non-null during construction.
			scrollPaneQuery.setViewportView(getTextAreaQuery());
		}
		return scrollPaneQuery;
	}

	/**
	 * This method initializes textAreaQuery
	 *
	 * @return javax.swing.JTextArea
	 */
	public JTextArea getTextAreaQuery() {
		// Created once and reused. It is editable and wraps long lines at word boundaries, so
		// manual edits stay until the next input event rewrites the text.
		if (textAreaQuery == null) {
			textAreaQuery = new JTextArea();
			textAreaQuery.setLineWrap(true);
			textAreaQuery.setFont(new Font("Tahoma", Font.PLAIN, 11));
			textAreaQuery.setBackground(Color.white);
			textAreaQuery.setWrapStyleWord(true);
			textAreaQuery.setEnabled(true);
			textAreaQuery.setEditable(true);
		}
		return textAreaQuery;
	}
} // @jve:decl-index=0:visual-constraint="9,10"
