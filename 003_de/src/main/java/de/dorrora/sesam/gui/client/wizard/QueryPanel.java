/*
 * Builds a Swing form panel where a search query is put together from a file name, a file path,
 * one modification date and a modification date range, and shows the resulting query text. The
 * constructor lays out every control on one GridBagLayout, then adds button icons and date
 * verifiers; the text fields and buttons are created lazily by their getters, which also attach
 * their listeners. Every caret event in any of the five text fields reads all five into a new
 * QueryInfo through getQueryInfo and writes the string QueryStringBuilder formats from it into the
 * read-only query area. The three arrow buttons open a CalendarDialog placed just below their
 * field, and setQueryInfo loads stored values back into the fields.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.CalendarDialog;
import de.dorrora.sesam.gui.client.DateStringInputVerifier;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.lucene.QueryStringBuilder;
import de.dorrora.sesam.gui.common.info.QueryInfo;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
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

/**
 * Other code reads and fills the form only through getQueryInfo and setQueryInfo; the child
 * controls stay private apart from the file name field and the query area.
 */
public class QueryPanel extends JPanel {
	private static final long serialVersionUID = 3543293332845727081L;
	/**
	 * Passed as the owner window of each CalendarDialog opened by dateButtonActionPerformed.
	 */
	private JFrame parent = null;
	/**
	 * One builder instance is shared by all five caret listeners; each refresh formats the whole
	 * query again from a fresh QueryInfo, so no partial state is kept between edits.
	 */
	private QueryStringBuilder queryStringBuilder = new QueryStringBuilder();

	private JLabel labelFindResults = null;
	private JLabel labelFilePath = null;
	private JLabel labelFileName = null;
	private JLabel labelModifiedDate = null;
	private JLabel labelModifiedDateRange = null;
	private JLabel labelQuery = null;
	private JTextField tfFilePath = null;
	private JTextField tfFileName = null;
	private JTextField tfModifiedDate = null;
	private JTextField tfModifiedDateRangeStart = null;
	private JTextField tfModifiedDateRangeEnd = null;
	/**
	 * The caret listeners write to this field directly rather than through getTextAreaQuery, so it
	 * must exist before any caret event; initialize creates it when it adds the scroll pane.
	 */
	private JTextArea textAreaQuery = null;
	private JLabel LabelAnd1 = null;
	private JLabel LabelAnd2 = null;
	private JLabel LabelAnd3 = null;
	private JButton buttonHelp = null;
	private JLabel LabeUntil = null;
	private JLabel labelUsage = null;
	private JButton beginButton = null;
	private JButton endButton = null;
	private JButton dateButton = null;
	private JScrollPane scrollPaneQuery = null;

	/**
	 * initialize creates and places every component through the lazy getters; customInit runs
	 * afterwards and, because the getters return the same instances, decorates the controls
	 * already on the panel.
	 */
	public QueryPanel() {
		super();
		initialize();
        customInit();
	}

	private void initialize() {
        // Grid plan: column 0 holds the captions, column 1 the inputs, rows 1, 3, 5 and 7 hold the
        // criteria, rows 2, 4 and 6 the "und" separators, row 8 the usage hint, row 9 the query
        // caption and row 10 the query area.
        java.awt.GridBagConstraints constraintsScrollPaneQuery = new java.awt.GridBagConstraints();
        constraintsScrollPaneQuery.fill = java.awt.GridBagConstraints.BOTH;
        constraintsScrollPaneQuery.gridwidth = 6;
        constraintsScrollPaneQuery.gridx = 0;
        constraintsScrollPaneQuery.gridy = 10;
        // Only this cell has non-zero weighty, and with fill BOTH plus 34 pixels of extra height
        // it takes the vertical space left over when the panel is resized.
        constraintsScrollPaneQuery.ipady = 34;
        constraintsScrollPaneQuery.weightx = 1.0;
        constraintsScrollPaneQuery.weighty = 1.0;
        constraintsScrollPaneQuery.insets = new java.awt.Insets(4, 20, 14, 20);
        // The calendar button for the single date sits in column 2 directly right of the date
        // field in row 5, matching the begin button below it in row 7.
        java.awt.GridBagConstraints constraintsDateButton = new java.awt.GridBagConstraints();
        constraintsDateButton.insets = new java.awt.Insets(2, 2, 0, 3);
        constraintsDateButton.gridy = 5;
        constraintsDateButton.anchor = java.awt.GridBagConstraints.WEST;
        constraintsDateButton.gridx = 2;
        java.awt.GridBagConstraints constraintsEndButton = new java.awt.GridBagConstraints();
        constraintsEndButton.insets = new java.awt.Insets(2, 2, 6, 20);
        constraintsEndButton.gridy = 7;
        constraintsEndButton.anchor = java.awt.GridBagConstraints.WEST;
        constraintsEndButton.gridx = 5;
        java.awt.GridBagConstraints constraintsBeginButton = new java.awt.GridBagConstraints();
        constraintsBeginButton.insets = new java.awt.Insets(2, 2, 6, 3);
        constraintsBeginButton.gridy = 7;
        constraintsBeginButton.anchor = java.awt.GridBagConstraints.WEST;
        constraintsBeginButton.gridx = 2;
        java.awt.GridBagConstraints constraintsLabelUsage = new java.awt.GridBagConstraints();
        constraintsLabelUsage.insets = new java.awt.Insets(7, 141, 4, 3);
        constraintsLabelUsage.gridx = 0;
        constraintsLabelUsage.gridy = 8;
        constraintsLabelUsage.ipadx = 19;
        constraintsLabelUsage.ipady = 6;
        constraintsLabelUsage.gridwidth = 4;
        // Row 7 reads left to right as caption, start field, begin button, "bis" label, end field
        // and end button in columns 0 to 5.
        java.awt.GridBagConstraints constraintsUntil = new java.awt.GridBagConstraints();
        constraintsUntil.insets = new java.awt.Insets(2, 3, 6, 3);
        constraintsUntil.gridy = 7;
        constraintsUntil.ipadx = 4;
        constraintsUntil.ipady = 6;
        constraintsUntil.anchor = java.awt.GridBagConstraints.WEST;
        constraintsUntil.gridx = 3;
        java.awt.GridBagConstraints constraintsButtonHelp = new java.awt.GridBagConstraints();
        constraintsButtonHelp.insets = new java.awt.Insets(11, 76, 5, 20);
        constraintsButtonHelp.gridx = 4;
        constraintsButtonHelp.gridy = 0;
        constraintsButtonHelp.ipadx = 13;
        constraintsButtonHelp.ipady = -1;
        constraintsButtonHelp.anchor = java.awt.GridBagConstraints.EAST;
        constraintsButtonHelp.gridwidth = 2;
        // The three "und" labels go in column 1 on rows 2, 4 and 6, each placed between two
        // criteria rows.
        java.awt.GridBagConstraints constraintsLabelAnd3 = new java.awt.GridBagConstraints();
        constraintsLabelAnd3.insets = new java.awt.Insets(1, 3, 1, 61);
        constraintsLabelAnd3.gridy = 6;
        constraintsLabelAnd3.ipadx = 40;
        constraintsLabelAnd3.anchor = java.awt.GridBagConstraints.WEST;
        constraintsLabelAnd3.gridx = 1;
        java.awt.GridBagConstraints constraintsLabelAnd2 = new java.awt.GridBagConstraints();
        constraintsLabelAnd2.insets = new java.awt.Insets(1, 3, 1, 61);
        constraintsLabelAnd2.gridy = 4;
        constraintsLabelAnd2.ipadx = 40;
        constraintsLabelAnd2.anchor = java.awt.GridBagConstraints.WEST;
        constraintsLabelAnd2.gridx = 1;
        java.awt.GridBagConstraints constraintsLabelAnd1 = new java.awt.GridBagConstraints();
        constraintsLabelAnd1.insets = new java.awt.Insets(1, 3, 1, 61);
        constraintsLabelAnd1.gridy = 2;
        constraintsLabelAnd1.ipadx = 40;
        constraintsLabelAnd1.anchor = java.awt.GridBagConstraints.WEST;
        constraintsLabelAnd1.gridx = 1;
        java.awt.GridBagConstraints constraintsTfFilePath = new java.awt.GridBagConstraints();
        // Fill is vertical only, so the width comes from the preferred size, while gridwidth 5
        // lets the field span columns 1 to 5 across the date rows below.
        constraintsTfFilePath.fill = java.awt.GridBagConstraints.VERTICAL;
        constraintsTfFilePath.gridwidth = 5;
        constraintsTfFilePath.gridx = 1;
        constraintsTfFilePath.gridy = 3;
        constraintsTfFilePath.weightx = 1.0;
        constraintsTfFilePath.anchor = java.awt.GridBagConstraints.WEST;
        constraintsTfFilePath.insets = new java.awt.Insets(2, 3, 0, 20);
        java.awt.GridBagConstraints constraintsTfModifiedDateRangeEnd = new java.awt.GridBagConstraints();
        constraintsTfModifiedDateRangeEnd.fill = java.awt.GridBagConstraints.VERTICAL;
        constraintsTfModifiedDateRangeEnd.gridx = 4;
        constraintsTfModifiedDateRangeEnd.gridy = 7;
        constraintsTfModifiedDateRangeEnd.weightx = 1.0;
        constraintsTfModifiedDateRangeEnd.anchor = java.awt.GridBagConstraints.WEST;
        constraintsTfModifiedDateRangeEnd.insets = new java.awt.Insets(2, 3, 6, 1);
        java.awt.GridBagConstraints constraintsTfModifiedDateRangeStart = new java.awt.GridBagConstraints();
        constraintsTfModifiedDateRangeStart.fill = java.awt.GridBagConstraints.VERTICAL;
        constraintsTfModifiedDateRangeStart.gridx = 1;
        constraintsTfModifiedDateRangeStart.gridy = 7;
        constraintsTfModifiedDateRangeStart.weightx = 1.0;
        constraintsTfModifiedDateRangeStart.anchor = java.awt.GridBagConstraints.WEST;
        constraintsTfModifiedDateRangeStart.insets = new java.awt.Insets(2, 3, 6, 2);
        java.awt.GridBagConstraints constraintsTfModifiedDate = new java.awt.GridBagConstraints();
        constraintsTfModifiedDate.fill = java.awt.GridBagConstraints.VERTICAL;
        constraintsTfModifiedDate.gridx = 1;
        constraintsTfModifiedDate.gridy = 5;
        constraintsTfModifiedDate.weightx = 1.0;
        constraintsTfModifiedDate.anchor = java.awt.GridBagConstraints.WEST;
        constraintsTfModifiedDate.insets = new java.awt.Insets(2, 3, 0, 2);
        java.awt.GridBagConstraints constraintsTfFileName = new java.awt.GridBagConstraints();
        constraintsTfFileName.fill = java.awt.GridBagConstraints.VERTICAL;
        constraintsTfFileName.gridwidth = 5;
        constraintsTfFileName.gridx = 1;
        constraintsTfFileName.gridy = 1;
        constraintsTfFileName.weightx = 1.0;
        constraintsTfFileName.anchor = java.awt.GridBagConstraints.WEST;
        constraintsTfFileName.insets = new java.awt.Insets(5, 3, 0, 20);
        java.awt.GridBagConstraints constraintsLabelQuery = new java.awt.GridBagConstraints();
        constraintsLabelQuery.insets = new java.awt.Insets(5, 19, 3, 2);
        constraintsLabelQuery.gridy = 9;
        constraintsLabelQuery.ipadx = 32;
        constraintsLabelQuery.ipady = 6;
        constraintsLabelQuery.gridx = 0;
        java.awt.GridBagConstraints constraintsLabelModifiedDateRange = new java.awt.GridBagConstraints();
        constraintsLabelModifiedDateRange.insets = new java.awt.Insets(2, 19, 6, 2);
        constraintsLabelModifiedDateRange.gridy = 7;
        constraintsLabelModifiedDateRange.ipadx = 38;
        constraintsLabelModifiedDateRange.ipady = 6;
        constraintsLabelModifiedDateRange.gridx = 0;
        java.awt.GridBagConstraints constraintsLabelModifiedDate = new java.awt.GridBagConstraints();
        constraintsLabelModifiedDate.insets = new java.awt.Insets(2, 19, 0, 2);
        constraintsLabelModifiedDate.gridy = 5;
        constraintsLabelModifiedDate.ipadx = 26;
        constraintsLabelModifiedDate.ipady = 6;
        constraintsLabelModifiedDate.gridx = 0;
        java.awt.GridBagConstraints constraintsLabelFileName = new java.awt.GridBagConstraints();
        constraintsLabelFileName.insets = new java.awt.Insets(5, 19, 0, 2);
        constraintsLabelFileName.gridy = 1;
        constraintsLabelFileName.ipadx = 62;
        constraintsLabelFileName.ipady = 6;
        constraintsLabelFileName.gridx = 0;
        java.awt.GridBagConstraints constraintsLabelFilePath = new java.awt.GridBagConstraints();
        constraintsLabelFilePath.insets = new java.awt.Insets(2, 19, 0, 2);
        constraintsLabelFilePath.gridy = 3;
        constraintsLabelFilePath.ipadx = 105;
        constraintsLabelFilePath.ipady = 6;
        constraintsLabelFilePath.gridx = 0;
        java.awt.GridBagConstraints constraintsLabelFindResults = new java.awt.GridBagConstraints();
        constraintsLabelFindResults.insets = new java.awt.Insets(11, 19, 4, 2);
        constraintsLabelFindResults.gridy = 0;
        constraintsLabelFindResults.ipadx = 77;
        constraintsLabelFindResults.ipady = 10;
        constraintsLabelFindResults.gridx = 0;
        // The hint asks the user to leave unused search fields empty.
        labelUsage = new JLabel();
        labelUsage.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
        labelUsage.setForeground(Color.blue);
        labelUsage.setHorizontalAlignment(SwingConstants.CENTER);
        labelUsage.setText("nicht verwendete Suchfelder freilassen!");
        LabeUntil = new JLabel();
        LabeUntil.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
        LabeUntil.setText("bis");
        LabelAnd3 = new JLabel();
        LabelAnd3.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
        LabelAnd3.setText("und");
        LabelAnd2 = new JLabel();
        LabelAnd2.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
        LabelAnd2.setText("und");
        LabelAnd1 = new JLabel();
        LabelAnd1.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
        LabelAnd1.setText("und");
        labelQuery = new JLabel();
        labelQuery.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
        labelQuery.setHorizontalAlignment(SwingConstants.LEADING);
        labelQuery.setText("resultierende Suchabfrage");
        labelModifiedDateRange = new JLabel();
        labelModifiedDateRange.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
        labelModifiedDateRange.setHorizontalAlignment(SwingConstants.RIGHT);
        labelModifiedDateRange.setText("geändert im Zeitraum von");
        labelModifiedDate = new JLabel();
        labelModifiedDate.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
        labelModifiedDate.setHorizontalAlignment(SwingConstants.RIGHT);
        labelModifiedDate.setText("Datum der letzten Änderung");
        labelFileName = new JLabel();
        labelFileName.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
        labelFileName.setHorizontalAlignment(SwingConstants.RIGHT);
        labelFileName.setText("mit dem Dateinamen");
        labelFilePath = new JLabel();
        labelFilePath.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
        labelFilePath.setHorizontalAlignment(SwingConstants.RIGHT);
        labelFilePath.setText("mit dem Pfad");
        labelFindResults = new JLabel();
        labelFindResults.setText("Ergebnisse finden");
        labelFindResults.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
        // GridBagLayout keeps its own copy of each constraints object passed to add, so every
        // local constraints object above serves exactly one component.
        this.setLayout(new java.awt.GridBagLayout());
        this.setSize(546, 334);
        this.add(labelFindResults, constraintsLabelFindResults);
        this.add(labelFilePath, constraintsLabelFilePath);
        this.add(labelFileName, constraintsLabelFileName);
        this.add(labelModifiedDate, constraintsLabelModifiedDate);
        this.add(labelModifiedDateRange, constraintsLabelModifiedDateRange);
        this.add(labelQuery, constraintsLabelQuery);
        // Adding through the getters is what creates the text fields; after these lines all five
        // exist, which getQueryInfo and setQueryInfo rely on because they read the fields
        // directly.
        this.add(getTFFileName(), constraintsTfFileName);
        this.add(getTFModifiedDate(), constraintsTfModifiedDate);
        this.add(getTFModifiedDateRangeStart(), constraintsTfModifiedDateRangeStart);
        this.add(getTFModifiedDateRangeEnd(), constraintsTfModifiedDateRangeEnd);
        this.add(getTFFilePath(), constraintsTfFilePath);
        this.add(LabelAnd1, constraintsLabelAnd1);
        this.add(LabelAnd2, constraintsLabelAnd2);
        this.add(LabelAnd3, constraintsLabelAnd3);
        this.add(getButtonHelp(), constraintsButtonHelp);
        this.add(LabeUntil, constraintsUntil);
        this.add(labelUsage, constraintsLabelUsage);
        this.add(getBeginButton(), constraintsBeginButton);
        this.add(getEndButton(), constraintsEndButton);
		this.add(getDateButton(), constraintsDateButton);
		// Added last; getScrollPaneQuery also creates textAreaQuery through getTextAreaQuery.
		this.add(getScrollPaneQuery(), constraintsScrollPaneQuery);
	}
	
	private void customInit() {
        // One ImageIcon instance is shared by the three calendar buttons.
        ImageIcons imageIcons = ImageIcons.getInstance();
        ImageIcon buttonIcon = new ImageIcon(imageIcons.getImage("arrowdown"));
        getBeginButton().setIcon(buttonIcon);
        getEndButton().setIcon(buttonIcon);
		getDateButton().setIcon(buttonIcon);

        // Swing consults an InputVerifier when focus tries to leave the field; only the two range
        // fields get one here, the single date field does not.
        getTFModifiedDateRangeStart().setInputVerifier(new DateStringInputVerifier());
        getTFModifiedDateRangeEnd().setInputVerifier(new DateStringInputVerifier());
    }
	
	private JTextField getTFFilePath() {
		if (tfFilePath == null) {
			tfFilePath = new JTextField();
			tfFilePath.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
			// The width may shrink to 120 or grow without limit, while minimum, preferred and
			// maximum all fix the height at 22.
			tfFilePath.setMinimumSize(new java.awt.Dimension(120,22));
			tfFilePath.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE,22));
			tfFilePath.setPreferredSize(new java.awt.Dimension(324,22));
			// A caret event fires on typing and also on plain caret moves, so the query is rebuilt
			// even when the text has not changed; the rebuild only reformats the current field
			// values.
			tfFilePath.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent e) {
					textAreaQuery.setText(queryStringBuilder.formatQuery(getQueryInfo()));
				}
			});
		}
		return tfFilePath;
	}

	/**
	 * Package-private, unlike the other field getters, so classes in the same package can reach
	 * the file name field.
	 */
	JTextField getTFFileName() {
		if (tfFileName == null) {
			tfFileName = new JTextField();
			tfFileName.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
			tfFileName.setMinimumSize(new java.awt.Dimension(120,22));
			tfFileName.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE,22));
			tfFileName.setPreferredSize(new java.awt.Dimension(324,22));
			tfFileName.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent e) {
					textAreaQuery.setText(queryStringBuilder.formatQuery(getQueryInfo()));
				}
			});
		}
		return tfFileName;
	}
	
	private JTextField getTFModifiedDate() {
		if (tfModifiedDate == null) {
			tfModifiedDate = new JTextField();
			tfModifiedDate.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
			tfModifiedDate.setMinimumSize(new java.awt.Dimension(120,22));
			// No maximum size is set here, unlike the name and path fields.
			tfModifiedDate.setPreferredSize(new java.awt.Dimension(120,22));
			tfModifiedDate.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent e) {
					textAreaQuery.setText(queryStringBuilder.formatQuery(getQueryInfo()));
				}
			});
		}
		return tfModifiedDate;
	}
	
	private JTextField getTFModifiedDateRangeStart() {
		if (tfModifiedDateRangeStart == null) {
			tfModifiedDateRangeStart = new JTextField();
			tfModifiedDateRangeStart.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
			tfModifiedDateRangeStart.setMinimumSize(new java.awt.Dimension(120,22));
			tfModifiedDateRangeStart.setPreferredSize(new java.awt.Dimension(120,22));
			tfModifiedDateRangeStart.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent e) {
					textAreaQuery.setText(queryStringBuilder.formatQuery(getQueryInfo()));
				}
			});
		}
		return tfModifiedDateRangeStart;
	}
	
	private JTextField getTFModifiedDateRangeEnd() {
		if (tfModifiedDateRangeEnd == null) {
			tfModifiedDateRangeEnd = new JTextField();
			tfModifiedDateRangeEnd.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
			tfModifiedDateRangeEnd.setMinimumSize(new java.awt.Dimension(120,22));
			tfModifiedDateRangeEnd.setPreferredSize(new java.awt.Dimension(120,22));
			tfModifiedDateRangeEnd.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent e) {
					textAreaQuery.setText(queryStringBuilder.formatQuery(getQueryInfo()));
				}
			});
		}
		return tfModifiedDateRangeEnd;
	}

	/**
	 * Builds a new QueryInfo on each call from the current text of all five fields; empty fields
	 * contribute empty strings, and the caller owns the returned object.
	 */
	public QueryInfo getQueryInfo() {
		QueryInfo queryInfo = new QueryInfo();
		queryInfo.setFilePath(tfFilePath.getText());
		queryInfo.setFileName(tfFileName.getText());
		queryInfo.setModifiedDate(tfModifiedDate.getText());
		queryInfo.setModifiedDateRangeStart(tfModifiedDateRangeStart.getText());
		queryInfo.setModifiedDateRangeEnd(tfModifiedDateRangeEnd.getText());
		return queryInfo;
	}

	/**
	 * Writes each value into its field; the text changes can trigger the caret listeners, which
	 * then rebuild the query area from whatever fields have been set so far, so after the last
	 * line it reflects all five values.
	 */
	public void setQueryInfo(QueryInfo queryInfo) {
		tfFilePath.setText(queryInfo.getFilePath());
		tfFileName.setText(queryInfo.getFileName());
		tfModifiedDate.setText(queryInfo.getModifiedDate());
		tfModifiedDateRangeStart.setText(queryInfo.getModifiedDateRangeStart());
		tfModifiedDateRangeEnd.setText(queryInfo.getModifiedDateRangeEnd());
	}

	/**
	 * The label comes from LocalStrings under the key Dialog.Button_Help.
	 */
	private JButton getButtonHelp() {
		if (buttonHelp == null) {
	        buttonHelp = new JButton();
	        buttonHelp.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
	        buttonHelp.setText(LocalStrings.getString("Dialog.Button_Help"));
	    }
		return buttonHelp;
	}
	
	/**
	 * Fixed at 22 by 22 pixels, the height of the text fields, so the button lines up with the
	 * range start field it sits beside.
	 */
	private JButton getBeginButton() {
		if (beginButton == null) {
			beginButton = new JButton();
			beginButton.setBackground(Color.gray);
			beginButton.setRolloverEnabled(true);
			beginButton.setPreferredSize(new java.awt.Dimension(22,22));
			beginButton.setMaximumSize(new java.awt.Dimension(22,22));
			beginButton.setMinimumSize(new java.awt.Dimension(22,22));
			beginButton.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
			// Opens the calendar for the range start field.
			beginButton.addActionListener(new java.awt.event.ActionListener () {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					dateButtonActionPerformed(getTFModifiedDateRangeStart());
				}
			});
		}
		return beginButton;
	}
	
	private JButton getEndButton() {
		if (endButton == null) {
			endButton = new JButton();
			endButton.setBackground(Color.gray);
			endButton.setPreferredSize(new java.awt.Dimension(22,22));
			endButton.setMaximumSize(new java.awt.Dimension(22,22));
			endButton.setMinimumSize(new java.awt.Dimension(22,22));
			endButton.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
			// Opens the calendar for the range end field.
			endButton.addActionListener(new java.awt.event.ActionListener () {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					dateButtonActionPerformed(getTFModifiedDateRangeEnd());
				}
			});
		}
		return endButton;
	}
	
	private JButton getDateButton() {
		if (dateButton == null) {
			dateButton = new JButton();
			dateButton.setBackground(Color.gray);
			dateButton.setPreferredSize(new java.awt.Dimension(22, 22));
			dateButton.setMaximumSize(new java.awt.Dimension(22, 22));
			dateButton.setMinimumSize(new java.awt.Dimension(22, 22));
			dateButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			// Opens the calendar for the single modification date field.
			dateButton.addActionListener(new java.awt.event.ActionListener () {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					dateButtonActionPerformed(getTFModifiedDate());
				}
			});
		}
		return dateButton;
	}
	
	/**
	 * Works out where to place the calendar dialog by adding the field's offset within this panel
	 * to the panel's own location, then opens the dialog for that field. The field must be a
	 * descendant of this panel, since the loop climbs the parent chain until it reaches this.
	 */
	protected void dateButtonActionPerformed(JTextField field)
	{
		Component comp = field;
		int x = 0;
		int y = 0;
		// getLocation is relative to each component's parent, so summing up the chain gives the
		// field's position inside this panel; for example, a field at (10, 40) inside an
		// intermediate container at (0, 5) gives (10, 45).
		while (comp != this) {
			x += comp.getLocation().x;
			y += comp.getLocation().y;
			comp = comp.getParent();
		}
		// After the loop comp is this panel, so its own location is added, moving the point into
		// the coordinates of the panel's parent; with the panel at (5, 30) the example becomes
		// (15, 75).
		x += comp.getLocation().x;
		// The extra 21 pixels drop the dialog to just below the 22-pixel-high field, so the
		// example ends at y = 96.
		y += comp.getLocation().y + 21;
		// The target field is handed to the dialog together with the localized title from key
		// ScheduleDialog.Dialog_Calendar and the computed position.
		CalendarDialog dlg = new CalendarDialog(parent, 
				field, 
				LocalStrings.getString(
				"ScheduleDialog.Dialog_Calendar"),
				x, y);
		dlg.show();
	}
	
	private JScrollPane getScrollPaneQuery() {
		if (scrollPaneQuery == null) {
			scrollPaneQuery = new JScrollPane();
			scrollPaneQuery.setViewportView(getTextAreaQuery());
		}
		return scrollPaneQuery;
	}

	/**
	 * Public so other code can read the formatted query text shown here.
	 */
	public JTextArea getTextAreaQuery() {
		if (textAreaQuery == null) {
			textAreaQuery = new JTextArea();
			textAreaQuery.setLineWrap(true);
			textAreaQuery.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			textAreaQuery.setBackground(Color.white);
			textAreaQuery.setWrapStyleWord(true);
			// Disabled and not editable, so the area only displays what the caret listeners write;
			// the white background keeps the disabled area looking like a normal text box.
			textAreaQuery.setEnabled(false);
			textAreaQuery.setEditable(false);
		}
		return textAreaQuery;
	}
}
