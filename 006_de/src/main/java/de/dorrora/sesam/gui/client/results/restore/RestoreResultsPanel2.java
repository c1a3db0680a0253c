/*
 * Builds a read-only form that shows the details of a restore result in a GridBagLayout. Each
 * localized SepLabel caption sits in column 1 and a non-editable text field sits in column 2, in
 * blocks split by 10-pixel spacer rows, with a scrollable comment area at the bottom. The
 * constructor runs initialize(), which places every caption and calls each lazy getter to create
 * and add its component. After that the getters return the instances already on screen, so callers
 * fill the panel by fetching fields through them and setting their text.
 */
package de.dorrora.sesam.gui.client.results.restore;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class RestoreResultsPanel2 extends JPanel {

	private static final long serialVersionUID = 733978894251947862L;
	/**
	 * Captions are kept only in these fields and no getter exposes them, so their text is fixed
	 * once initialize() has run.
	 */
	private SepLabel sourceLabel;
	private SepLabel stateLabel;
	private SepLabel taskLabel;
	private SepLabel interfaceLabel;
	private SepLabel locationLabel;
	private SepLabel clientLabel;
	private SepLabel mediaPoolLabel;
	private SepLabel drive_numLabel;
	private SepLabel cntLabel;
	private SepLabel start_timLabel;
	private SepLabel stop_timLabel;
	private SepLabel userCommentLabel;
	/**
	 * Each display component starts null and is created on the first call to its getter, which
	 * initialize() makes while adding it to the layout.
	 */
	private JTextField targetTField;
	private JTextField stateTField;
	private JTextField taskTField;
	private JTextField interfaceTField;
	private JTextField locationTField;
	private JTextField clientTField;
	private JTextField mediaPoolTField;
	private JTextField drive_numTField;
	private JTextField cntTField;
	private JTextField start_timTField;
	private JTextField stop_timTField;
	private JScrollPane scrollPaneUserComment;
	private JTextArea taUserComment;

	/**
	 * This is the default constructor
	 */
	public RestoreResultsPanel2() {
		super();
		// All components are created and placed here, so the panel is complete when the
		// constructor returns.
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 is a 10-pixel left margin, column 1 holds the captions, column 2 the values and
		// column 3 a 5-pixel right margin; column 4 carries only the trailing weight.
		gridBagLayout.columnWidths = new int[]{10, 0, 0, 5, 0};
		// Rows of height 10 are spacers: row 0 is the top margin, rows 4, 9 and 13 split the form
		// into blocks (state to interface, location to drive, count to stop time, target alone),
		// and row 16 is the bottom margin before the trailing row 17.
		gridBagLayout.rowHeights = new int[]{10, 0, 0, 0, 10, 0, 0, 0, 0, 10, 0, 0, 0, 10, 0, 0, 10, 0};
		// Only column 2 has a real weight, so widening the panel stretches the value fields while
		// the captions keep their preferred width.
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		// Row 15, the comment row, is the only row with weight 1.0, so extra height goes to the
		// comment area; inserting a row means extending both row arrays and shifting every later
		// gridy.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
			                                                                   0.0, 1.0, 0.0, Double.MIN_VALUE};
		this.setLayout(gridBagLayout);

		// Every caption and field pair follows one pattern: caption at gridx 1 and field at gridx
		// 2 on the same gridy, both filling their cell, with Insets(0, 0, 5, 5) leaving 5 pixels
		// below and to the right.
		stateLabel = UIFactory.createSepLabel(I18n.get("Column.State"));
		GridBagConstraints gbc_stateLabel = new GridBagConstraints();
		gbc_stateLabel.fill = GridBagConstraints.BOTH;
		gbc_stateLabel.insets = new Insets(0, 0, 5, 5);
		gbc_stateLabel.gridx = 1;
		gbc_stateLabel.gridy = 1;
		add(stateLabel, gbc_stateLabel);

		GridBagConstraints gbc_stateTField = new GridBagConstraints();
		gbc_stateTField.fill = GridBagConstraints.BOTH;
		gbc_stateTField.insets = new Insets(0, 0, 5, 5);
		gbc_stateTField.gridx = 2;
		gbc_stateTField.gridy = 1;
		// Calling the getter here creates the field, so this same instance is what callers later
		// receive.
		add(getStateTField(), gbc_stateTField);

		taskLabel = UIFactory.createSepLabel(I18n.get("RestoreResultsDialog.Label.BackupTask"));
		GridBagConstraints gbc_taskLabel = new GridBagConstraints();
		gbc_taskLabel.fill = GridBagConstraints.BOTH;
		gbc_taskLabel.insets = new Insets(0, 0, 5, 5);
		gbc_taskLabel.gridx = 1;
		gbc_taskLabel.gridy = 2;
		add(taskLabel, gbc_taskLabel);

		GridBagConstraints gbc_taskTField = new GridBagConstraints();
		gbc_taskTField.fill = GridBagConstraints.BOTH;
		gbc_taskTField.insets = new Insets(0, 0, 5, 5);
		gbc_taskTField.gridx = 2;
		gbc_taskTField.gridy = 2;
		add(getTaskTField(), gbc_taskTField);

		interfaceLabel = UIFactory.createSepLabel(I18n.get("Label.Interfaces"));
		GridBagConstraints gbc_interfaceLabel = new GridBagConstraints();
		gbc_interfaceLabel.fill = GridBagConstraints.BOTH;
		gbc_interfaceLabel.insets = new Insets(0, 0, 5, 5);
		gbc_interfaceLabel.gridx = 1;
		gbc_interfaceLabel.gridy = 3;
		add(interfaceLabel, gbc_interfaceLabel);

		GridBagConstraints gbc_interfaceTField = new GridBagConstraints();
		gbc_interfaceTField.fill = GridBagConstraints.BOTH;
		gbc_interfaceTField.insets = new Insets(0, 0, 5, 5);
		gbc_interfaceTField.gridx = 2;
		gbc_interfaceTField.gridy = 3;
		add(getInterfaceTField(), gbc_interfaceTField);

		locationLabel = UIFactory.createSepLabel(I18n.get("Label.Location"));
		GridBagConstraints gbc_locationLabel = new GridBagConstraints();
		gbc_locationLabel.fill = GridBagConstraints.BOTH;
		gbc_locationLabel.insets = new Insets(0, 0, 5, 5);
		gbc_locationLabel.gridx = 1;
		// Row 5 follows spacer row 4 and starts the second block.
		gbc_locationLabel.gridy = 5;
		add(locationLabel, gbc_locationLabel);

		GridBagConstraints gbc_locationTField = new GridBagConstraints();
		gbc_locationTField.fill = GridBagConstraints.BOTH;
		gbc_locationTField.insets = new Insets(0, 0, 5, 5);
		gbc_locationTField.gridx = 2;
		gbc_locationTField.gridy = 5;
		add(getLocationTField(), gbc_locationTField);

		clientLabel = UIFactory.createSepLabel(I18n.get("RestoreResultsDialog.Label.Client"));
		GridBagConstraints gbc_clientLabel = new GridBagConstraints();
		gbc_clientLabel.fill = GridBagConstraints.BOTH;
		gbc_clientLabel.insets = new Insets(0, 0, 5, 5);
		gbc_clientLabel.gridx = 1;
		gbc_clientLabel.gridy = 6;
		add(clientLabel, gbc_clientLabel);

		GridBagConstraints gbc_clientTField = new GridBagConstraints();
		gbc_clientTField.fill = GridBagConstraints.BOTH;
		gbc_clientTField.insets = new Insets(0, 0, 5, 5);
		gbc_clientTField.gridx = 2;
		gbc_clientTField.gridy = 6;
		add(getClientTField(), gbc_clientTField);

		mediaPoolLabel = UIFactory.createSepLabel(I18n.get("Label.MediaPool"));
		GridBagConstraints gbc_mediaPoolLabel = new GridBagConstraints();
		gbc_mediaPoolLabel.fill = GridBagConstraints.BOTH;
		gbc_mediaPoolLabel.insets = new Insets(0, 0, 5, 5);
		gbc_mediaPoolLabel.gridx = 1;
		gbc_mediaPoolLabel.gridy = 7;
		add(mediaPoolLabel, gbc_mediaPoolLabel);

		GridBagConstraints gbc_mediaPoolTField = new GridBagConstraints();
		gbc_mediaPoolTField.fill = GridBagConstraints.BOTH;
		gbc_mediaPoolTField.insets = new Insets(0, 0, 5, 5);
		gbc_mediaPoolTField.gridx = 2;
		gbc_mediaPoolTField.gridy = 7;
		add(getMediaPoolTField(), gbc_mediaPoolTField);

		drive_numLabel = UIFactory.createSepLabel(I18n.get("Label.Drive"));
		GridBagConstraints gbc_drive_numLabel = new GridBagConstraints();
		gbc_drive_numLabel.fill = GridBagConstraints.BOTH;
		gbc_drive_numLabel.insets = new Insets(0, 0, 5, 5);
		gbc_drive_numLabel.gridx = 1;
		gbc_drive_numLabel.gridy = 8;
		add(drive_numLabel, gbc_drive_numLabel);

		GridBagConstraints gbc_drive_numTField = new GridBagConstraints();
		gbc_drive_numTField.fill = GridBagConstraints.BOTH;
		gbc_drive_numTField.insets = new Insets(0, 0, 5, 5);
		gbc_drive_numTField.gridx = 2;
		gbc_drive_numTField.gridy = 8;
		add(getDrive_numTField(), gbc_drive_numTField);

		cntLabel = UIFactory.createSepLabel(I18n.get("RestoreResultsDialog.Label.BackupCount"));
		GridBagConstraints gbc_cntLabel = new GridBagConstraints();
		gbc_cntLabel.fill = GridBagConstraints.BOTH;
		gbc_cntLabel.insets = new Insets(0, 0, 5, 5);
		gbc_cntLabel.gridx = 1;
		// Row 10 follows spacer row 9 and starts the third block.
		gbc_cntLabel.gridy = 10;
		add(cntLabel, gbc_cntLabel);

		GridBagConstraints gbc_cntTField = new GridBagConstraints();
		gbc_cntTField.fill = GridBagConstraints.BOTH;
		gbc_cntTField.insets = new Insets(0, 0, 5, 5);
		gbc_cntTField.gridx = 2;
		gbc_cntTField.gridy = 10;
		add(getCntTField(), gbc_cntTField);

		start_timLabel = UIFactory.createSepLabel(I18n.get("Label.StartTime"));
		GridBagConstraints gbc_start_timLabel = new GridBagConstraints();
		// Anchored NORTH with only horizontal fill, so caption and field keep their preferred
		// height and sit at the top of row 11 instead of stretching to fill it.
		gbc_start_timLabel.anchor = GridBagConstraints.NORTH;
		gbc_start_timLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_start_timLabel.insets = new Insets(0, 0, 5, 5);
		gbc_start_timLabel.gridx = 1;
		gbc_start_timLabel.gridy = 11;
		add(start_timLabel, gbc_start_timLabel);

		GridBagConstraints gbc_start_timTField = new GridBagConstraints();
		gbc_start_timTField.anchor = GridBagConstraints.NORTH;
		gbc_start_timTField.fill = GridBagConstraints.HORIZONTAL;
		gbc_start_timTField.insets = new Insets(0, 0, 5, 5);
		gbc_start_timTField.gridx = 2;
		gbc_start_timTField.gridy = 11;
		add(getStart_timTField(), gbc_start_timTField);

		stop_timLabel = UIFactory.createSepLabel(I18n.get("Label.StopTime"));
		GridBagConstraints gbc_stop_timLabel = new GridBagConstraints();
		gbc_stop_timLabel.fill = GridBagConstraints.BOTH;
		gbc_stop_timLabel.insets = new Insets(0, 0, 5, 5);
		gbc_stop_timLabel.gridx = 1;
		gbc_stop_timLabel.gridy = 12;
		add(stop_timLabel, gbc_stop_timLabel);

		GridBagConstraints gbc_stop_timTField = new GridBagConstraints();
		gbc_stop_timTField.fill = GridBagConstraints.BOTH;
		gbc_stop_timTField.insets = new Insets(0, 0, 5, 5);
		gbc_stop_timTField.gridx = 2;
		gbc_stop_timTField.gridy = 12;
		add(getStop_timTField(), gbc_stop_timTField);

		// This caption uses the target key and pairs with targetTField in row 14, the block after
		// spacer row 13.
		sourceLabel = UIFactory.createSepLabel(I18n.get("RestoreResultsDialog.Label.Target"));
		GridBagConstraints gbc_sourceLabel = new GridBagConstraints();
		gbc_sourceLabel.fill = GridBagConstraints.BOTH;
		gbc_sourceLabel.insets = new Insets(0, 0, 5, 5);
		gbc_sourceLabel.gridx = 1;
		gbc_sourceLabel.gridy = 14;
		add(sourceLabel, gbc_sourceLabel);

		GridBagConstraints gbc_targetTField = new GridBagConstraints();
		gbc_targetTField.fill = GridBagConstraints.BOTH;
		gbc_targetTField.insets = new Insets(0, 0, 5, 5);
		gbc_targetTField.gridx = 2;
		gbc_targetTField.gridy = 14;
		add(getTargetTField(), gbc_targetTField);

		userCommentLabel = UIFactory.createSepLabel(I18n.get("Label.Comment"));
		GridBagConstraints gbc_userCommentLabel = new GridBagConstraints();
		// The caption is pinned to the top of row 15 without vertical fill, because that row grows
		// with the panel while the scroll pane beside it fills both ways.
		gbc_userCommentLabel.anchor = GridBagConstraints.NORTH;
		gbc_userCommentLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_userCommentLabel.insets = new Insets(0, 0, 5, 5);
		gbc_userCommentLabel.gridx = 1;
		gbc_userCommentLabel.gridy = 15;
		add(userCommentLabel, gbc_userCommentLabel);

		GridBagConstraints gbc_scrollPaneUserComment = new GridBagConstraints();
		gbc_scrollPaneUserComment.insets = new Insets(0, 0, 5, 5);
		gbc_scrollPaneUserComment.fill = GridBagConstraints.BOTH;
		gbc_scrollPaneUserComment.gridx = 2;
		gbc_scrollPaneUserComment.gridy = 15;
		// Adding the scroll pane also creates the comment text area, through getTaUserComment().
		add(getScrollPaneUserComment(), gbc_scrollPaneUserComment);
	}

	/**
	 * Each public getter creates its field through UIFactory on the first call, makes it
	 * non-editable so the panel only displays values, and returns the same instance afterwards;
	 * since initialize() makes the first call, the null branch runs only during construction.
	 */
	public JTextField getTargetTField() {
		if (this.targetTField == null) {
			this.targetTField = UIFactory.createJTextField();
			this.targetTField.setEditable(false);
		}
		return this.targetTField;
	}

	public JTextField getStateTField() {
		if (this.stateTField == null) {
			this.stateTField = UIFactory.createJTextField();
			this.stateTField.setEditable(false);
		}
		return this.stateTField;
	}

	public JTextField getTaskTField() {
		if (this.taskTField == null) {
			this.taskTField = UIFactory.createJTextField();
			this.taskTField.setEditable(false);
		}
		return this.taskTField;
	}

	public JTextField getInterfaceTField() {
		if (this.interfaceTField == null) {
			this.interfaceTField = UIFactory.createJTextField();
			this.interfaceTField.setEditable(false);
		}
		return this.interfaceTField;
	}

	public JTextField getLocationTField() {
		if (this.locationTField == null) {
			this.locationTField = UIFactory.createJTextField();
			this.locationTField.setEditable(false);
		}
		return this.locationTField;
	}

	public JTextField getClientTField() {
		if (this.clientTField == null) {
			this.clientTField = UIFactory.createJTextField();
			this.clientTField.setEditable(false);
		}
		return this.clientTField;
	}

	public JTextField getMediaPoolTField() {
		if (this.mediaPoolTField == null) {
			this.mediaPoolTField = UIFactory.createJTextField();
			this.mediaPoolTField.setEditable(false);
		}
		return this.mediaPoolTField;
	}

	public JTextField getDrive_numTField() {
		if (this.drive_numTField == null) {
			this.drive_numTField = UIFactory.createJTextField();
			this.drive_numTField.setEditable(false);
		}
		return this.drive_numTField;
	}

	public JTextField getCntTField() {
		if (this.cntTField == null) {
			this.cntTField = UIFactory.createJTextField();
			this.cntTField.setEditable(false);
		}
		return this.cntTField;
	}

	/**
	 * Unlike most fields, this one's cell in row 11 is anchored NORTH with horizontal fill instead
	 * of filling both ways.
	 */
	public JTextField getStart_timTField() {
		if (this.start_timTField == null) {
			this.start_timTField = UIFactory.createJTextField();
			this.start_timTField.setEditable(false);
		}
		return this.start_timTField;
	}

	public JTextField getStop_timTField() {
		if (this.stop_timTField == null) {
			this.stop_timTField = UIFactory.createJTextField();
			this.stop_timTField.setEditable(false);
		}
		return this.stop_timTField;
	}

	/**
	 * Builds the scroll pane on first use and sets the comment text area as its viewport view, so
	 * long comments scroll inside the tall comment row.
	 */
	private JScrollPane getScrollPaneUserComment() {
		if (this.scrollPaneUserComment == null) {
			this.scrollPaneUserComment = UIFactory.createJScrollPane();
			this.scrollPaneUserComment.setViewportView(getTaUserComment());
		}
		return this.scrollPaneUserComment;
	}

	/**
	 * Package-private and created lazily like the other fields, but with no setEditable(false)
	 * call, so it keeps whatever editability UIFactory.createJTextArea() gives it.
	 */
	JTextArea getTaUserComment() {
		if (this.taUserComment == null) {
			this.taUserComment = UIFactory.createJTextArea();
		}
		return this.taUserComment;
	}
}
