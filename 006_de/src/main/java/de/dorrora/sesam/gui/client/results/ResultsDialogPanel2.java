/*
 * Builds a read-only form showing the details of one result record: task, task type, counters,
 * start time, duration, date, hot/cold, interface, source, exclude list, a user comment,
 * encryption and compression. The constructor runs initialize, which places each label and value
 * component on a GridBagLayout grid. Each component is created lazily by its getter on first call
 * and cached in a field, so later calls return the same instance. Other code fills the values
 * through the public and package-visible getters. Every text field is made non-editable, and the
 * comment pane's length may be capped by an annotation on the Results model.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Results;
import de.dorrora.swing.LimitedStringControlStyledDocument;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import net.sf.oval.constraint.Length;

public class ResultsDialogPanel2 extends JPanel {
	private static final long serialVersionUID = -5489735818299043523L;
	/**
	 * Each label field stays null until its getter first runs; initialize calls every getter, so
	 * all of them are set once construction finishes.
	 */
	private SepLabel cntLabel;
	private SepLabel datumLabel;
	private SepLabel excludeLabel;
	private SepLabel lblHotCold;
	private SepLabel lbl_cntLabel;
	private SepLabel sbcDurationLabel;
	private SepLabel sbcStartLabel;
	private SepLabel sourceLabel;
	private SepLabel userCommentLabel;
	private SepLabel cryptLabel;
	private SepLabel compressLabel;
	private SepLabel taskLabel;
	private SepLabel interfaceLabel;

	/**
	 * Wraps taUserComment; it shares row 9 with the user comment label, and that row is at least
	 * 70 pixels tall to give the comment room for several lines.
	 */
	private JScrollPane userCommentScrollPane;
	private JTextField cntTField;
	private JTextField datumTField;
	private JTextField excludeTField;
	private JTextField tfHotCold;
	private JTextField lbl_cntTField;
	private JTextField sbcDurationTField;
	private JTextField sbcStartTField;
	private JTextField sourceTField;
	private JTextField crypt;
	private JTextField compress;
	private JTextField taskTField;
	private JTextField taskTypeTField;
	private JTextField interfaceTField;
	private JTextPane taUserComment;
	private JLabel lblTaskTypeLabel;

	/**
	 * Create the panel.
	 */
	public ResultsDialogPanel2() {
		// Left alignment matters when this panel sits in a BoxLayout container, where alignmentX
		// decides its horizontal position.
		setAlignmentX(Component.LEFT_ALIGNMENT);
		initialize();
	}

	private void initialize() {
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		// Columns 0 and 3 are fixed 10-pixel gaps and column 6 is a 5-pixel right margin. Each row
		// puts a label in column 1 and its value in column 2, then optionally a second label in
		// column 4 and its value in column 5.
		gbl_contentPanel.columnWidths = new int[] { 10, 0, 0, 10, 0, 0, 5, 0 };
		// Rows 0, 6 and 10 are 10-pixel spacers that separate the groups of fields, and row 9 is
		// reserved at 70 pixels for the user comment.
		gbl_contentPanel.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 10, 0, 0, 70, 10, 0, 0, 5, 0 };
		// Columns 2 and 5 both have weight 1.0, so extra width is split evenly between the two
		// value columns while the label columns keep their preferred width.
		gbl_contentPanel.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		// Only row 13, which holds no component, has weight 1.0, so extra height collects below
		// the form and the filled rows stay at their preferred heights at the top.
		gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				1.0, Double.MIN_VALUE };
		setLayout(gbl_contentPanel);
		
		{
			GridBagConstraints gbc_taskLabel = new GridBagConstraints();
			gbc_taskLabel.fill = GridBagConstraints.BOTH;
			// Every cell uses these insets, 5 pixels below and to the right and none above or
			// left, so the outer margins come from the spacer rows and columns.
			gbc_taskLabel.insets = new Insets(0, 0, 5, 5);
			gbc_taskLabel.gridx = 1;
			gbc_taskLabel.gridy = 1;
			add(getTaskLabel(), gbc_taskLabel);
		}
		{
			GridBagConstraints gbc_taskTField = new GridBagConstraints();
			gbc_taskTField.fill = GridBagConstraints.BOTH;
			gbc_taskTField.insets = new Insets(0, 0, 5, 5);
			// A gridwidth of 4 spans columns 2 through 5, so the task name uses the full width,
			// including the right-hand label column.
			gbc_taskTField.gridwidth = 4;
			gbc_taskTField.gridx = 2;
			gbc_taskTField.gridy = 1;
			add(getTaskTField(), gbc_taskTField);
		}
		{
			GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
			gbc_lblNewLabel.fill = GridBagConstraints.BOTH;
			gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
			gbc_lblNewLabel.gridx = 1;
			gbc_lblNewLabel.gridy = 2;
			add(getLblTaskTypeLabel(), gbc_lblNewLabel);
		}
		{
			GridBagConstraints gbc_taskTypeTField = new GridBagConstraints();
			gbc_taskTypeTField.fill = GridBagConstraints.BOTH;
			gbc_taskTypeTField.insets = new Insets(0, 0, 5, 5);
			// The task type spans one column only, leaving columns 4 and 5 of row 2 free for the
			// start label and value.
			gbc_taskTypeTField.gridwidth = 1;
			gbc_taskTypeTField.gridx = 2;
			gbc_taskTypeTField.gridy = 2;
			add(getTaskTypeTField(), gbc_taskTypeTField);
		}
		{
			GridBagConstraints gbc_sbcStartLabel = new GridBagConstraints();
			gbc_sbcStartLabel.fill = GridBagConstraints.BOTH;
			gbc_sbcStartLabel.insets = new Insets(0, 0, 5, 5);
			gbc_sbcStartLabel.gridx = 4;
			gbc_sbcStartLabel.gridy = 2;
			add(getSbcStartLabel(), gbc_sbcStartLabel);
		}
		{
			GridBagConstraints gbc_sbcStartTField = new GridBagConstraints();
			gbc_sbcStartTField.fill = GridBagConstraints.BOTH;
			gbc_sbcStartTField.insets = new Insets(0, 0, 5, 5);
			gbc_sbcStartTField.gridx = 5;
			gbc_sbcStartTField.gridy = 2;
			add(getSbcStartTField(), gbc_sbcStartTField);
		}
		{
			GridBagConstraints gbc_cntLabel = new GridBagConstraints();
			gbc_cntLabel.fill = GridBagConstraints.BOTH;
			gbc_cntLabel.insets = new Insets(0, 0, 5, 5);
			gbc_cntLabel.gridx = 1;
			gbc_cntLabel.gridy = 3;
			add(getCntLabel(), gbc_cntLabel);
		}
		{
			GridBagConstraints gbc_cntTField = new GridBagConstraints();
			gbc_cntTField.fill = GridBagConstraints.BOTH;
			gbc_cntTField.insets = new Insets(0, 0, 5, 5);
			gbc_cntTField.gridx = 2;
			gbc_cntTField.gridy = 3;
			add(getCntTField(), gbc_cntTField);
		}
		{
			GridBagConstraints gbc_sbcDurationLabel = new GridBagConstraints();
			gbc_sbcDurationLabel.fill = GridBagConstraints.BOTH;
			gbc_sbcDurationLabel.insets = new Insets(0, 0, 5, 5);
			gbc_sbcDurationLabel.gridx = 4;
			gbc_sbcDurationLabel.gridy = 3;
			add(getSbcDurationLabel(), gbc_sbcDurationLabel);
		}
		{
			GridBagConstraints gbc_sbcDurationTField = new GridBagConstraints();
			gbc_sbcDurationTField.fill = GridBagConstraints.BOTH;
			gbc_sbcDurationTField.insets = new Insets(0, 0, 5, 5);
			gbc_sbcDurationTField.gridx = 5;
			gbc_sbcDurationTField.gridy = 3;
			add(getSbcDurationTField(), gbc_sbcDurationTField);
		}

		{
			GridBagConstraints gbc_lbl_cntLabel = new GridBagConstraints();
			gbc_lbl_cntLabel.fill = GridBagConstraints.BOTH;
			gbc_lbl_cntLabel.insets = new Insets(0, 0, 5, 5);
			gbc_lbl_cntLabel.gridx = 1;
			gbc_lbl_cntLabel.gridy = 4;
			add(getLbl_cntLabel(), gbc_lbl_cntLabel);
		}
		{
			GridBagConstraints gbc_lbl_cntTField = new GridBagConstraints();
			gbc_lbl_cntTField.fill = GridBagConstraints.BOTH;
			gbc_lbl_cntTField.insets = new Insets(0, 0, 5, 5);
			gbc_lbl_cntTField.gridx = 2;
			gbc_lbl_cntTField.gridy = 4;
			add(getLbl_cntTField(), gbc_lbl_cntTField);
		}
		{
			GridBagConstraints gbc_datumLabel = new GridBagConstraints();
			gbc_datumLabel.fill = GridBagConstraints.BOTH;
			gbc_datumLabel.insets = new Insets(0, 0, 5, 5);
			gbc_datumLabel.gridx = 4;
			gbc_datumLabel.gridy = 4;
			add(getDatumLabel(), gbc_datumLabel);
		}
		{
			GridBagConstraints gbc_datumTField = new GridBagConstraints();
			gbc_datumTField.fill = GridBagConstraints.BOTH;
			gbc_datumTField.insets = new Insets(0, 0, 5, 5);
			gbc_datumTField.gridx = 5;
			gbc_datumTField.gridy = 4;
			add(getDatumTField(), gbc_datumTField);
		}
		{
			// Row 5 pairs hot/cold on the left with the interface on the right; hideOnOffField can
			// remove the left pair while the right pair stays.
			GridBagConstraints gbc_lblHotCold = new GridBagConstraints();
			gbc_lblHotCold.fill = GridBagConstraints.BOTH;
			gbc_lblHotCold.insets = new Insets(0, 0, 5, 5);
			gbc_lblHotCold.gridx = 1;
			gbc_lblHotCold.gridy = 5;
			add(getLblHotCold(), gbc_lblHotCold);
		}
		{
			GridBagConstraints gbc_tfHotCold = new GridBagConstraints();
			gbc_tfHotCold.fill = GridBagConstraints.BOTH;
			gbc_tfHotCold.insets = new Insets(0, 0, 5, 5);
			gbc_tfHotCold.gridx = 2;
			gbc_tfHotCold.gridy = 5;
			add(getTfHotCold(), gbc_tfHotCold);
		}
		{
			GridBagConstraints gbc_interfaceLabel = new GridBagConstraints();
			gbc_interfaceLabel.fill = GridBagConstraints.BOTH;
			gbc_interfaceLabel.insets = new Insets(0, 0, 5, 5);
			gbc_interfaceLabel.gridx = 4;
			gbc_interfaceLabel.gridy = 5;
			add(getInterfaceLabel(), gbc_interfaceLabel);
		}
		{
			GridBagConstraints gbc_interfaceTField = new GridBagConstraints();
			gbc_interfaceTField.fill = GridBagConstraints.BOTH;
			gbc_interfaceTField.insets = new Insets(0, 0, 5, 5);
			gbc_interfaceTField.gridx = 5;
			gbc_interfaceTField.gridy = 5;
			add(getInterfaceTField(), gbc_interfaceTField);
		}
		{
			GridBagConstraints gbc_sourceLabel = new GridBagConstraints();
			gbc_sourceLabel.fill = GridBagConstraints.BOTH;
			gbc_sourceLabel.insets = new Insets(0, 0, 5, 5);
			// Row 7 follows the empty spacer row 6 and starts the block of single-value rows that
			// span four columns.
			gbc_sourceLabel.gridx = 1;
			gbc_sourceLabel.gridy = 7;
			add(getSourceLabel(), gbc_sourceLabel);
		}
		{
			GridBagConstraints gbc_sourceTField = new GridBagConstraints();
			gbc_sourceTField.fill = GridBagConstraints.BOTH;
			gbc_sourceTField.insets = new Insets(0, 0, 5, 5);
			gbc_sourceTField.gridwidth = 4;
			gbc_sourceTField.gridx = 2;
			gbc_sourceTField.gridy = 7;
			add(getSourceTField(), gbc_sourceTField);
		}
		{
			GridBagConstraints gbc_excludeLabel = new GridBagConstraints();
			gbc_excludeLabel.fill = GridBagConstraints.BOTH;
			gbc_excludeLabel.insets = new Insets(0, 0, 5, 5);
			gbc_excludeLabel.gridx = 1;
			gbc_excludeLabel.gridy = 8;
			add(getExcludeLabel(), gbc_excludeLabel);
		}
		{
			GridBagConstraints gbc_excludeTField = new GridBagConstraints();
			gbc_excludeTField.fill = GridBagConstraints.BOTH;
			gbc_excludeTField.insets = new Insets(0, 0, 5, 5);
			gbc_excludeTField.gridwidth = 4;
			gbc_excludeTField.gridx = 2;
			gbc_excludeTField.gridy = 8;
			add(getExcludeTField(), gbc_excludeTField);
		}
		{
			GridBagConstraints gbc_userCommentLabel = new GridBagConstraints();
			gbc_userCommentLabel.fill = GridBagConstraints.BOTH;
			gbc_userCommentLabel.insets = new Insets(0, 0, 5, 5);
			gbc_userCommentLabel.gridx = 1;
			gbc_userCommentLabel.gridy = 9;
			add(getUserCommentLabel(), gbc_userCommentLabel);
		}

		{
			// With fill BOTH, the scroll pane takes the whole 70-pixel row height and the
			// four-column width.
			GridBagConstraints gbc_userCommentScrollPane = new GridBagConstraints();
			gbc_userCommentScrollPane.insets = new Insets(0, 0, 5, 5);
			gbc_userCommentScrollPane.fill = GridBagConstraints.BOTH;
			gbc_userCommentScrollPane.gridwidth = 4;
			gbc_userCommentScrollPane.gridx = 2;
			gbc_userCommentScrollPane.gridy = 9;
			add(getUserCommentScrollPane(), gbc_userCommentScrollPane);
		}

		{
			// Row 11 follows spacer row 10; the encryption and compression values in rows 11 and
			// 12 each span four columns.
			GridBagConstraints gbc_cryptLabel = new GridBagConstraints();
			gbc_cryptLabel.fill = GridBagConstraints.BOTH;
			gbc_cryptLabel.insets = new Insets(0, 0, 5, 5);
			gbc_cryptLabel.gridx = 1;
			gbc_cryptLabel.gridy = 11;
			add(getCryptLabel(), gbc_cryptLabel);
		}

		{
			GridBagConstraints gbc_crypt = new GridBagConstraints();
			gbc_crypt.gridwidth = 4;
			gbc_crypt.fill = GridBagConstraints.BOTH;
			gbc_crypt.insets = new Insets(0, 0, 5, 5);
			gbc_crypt.gridx = 2;
			gbc_crypt.gridy = 11;
			add(getCrypt(), gbc_crypt);
		}

		{
			GridBagConstraints gbc_compressLabel = new GridBagConstraints();
			gbc_compressLabel.fill = GridBagConstraints.BOTH;
			gbc_compressLabel.insets = new Insets(0, 0, 5, 5);
			gbc_compressLabel.gridx = 1;
			gbc_compressLabel.gridy = 12;
			add(getCompressLabel(), gbc_compressLabel);
		}
		{
			GridBagConstraints gbc_compress = new GridBagConstraints();
			gbc_compress.gridwidth = 4;
			gbc_compress.insets = new Insets(0, 0, 5, 5);
			gbc_compress.fill = GridBagConstraints.BOTH;
			gbc_compress.gridx = 2;
			gbc_compress.gridy = 12;
			add(getCompress(), gbc_compress);
		}
	}

	private JLabel getTaskLabel() {
		if (taskLabel == null) {
			// The string passed to createSepLabel is replaced by the localized text right after
			// creation, whereas the other label getters pass the localized text directly.
			taskLabel = UIFactory.createSepLabel("taskLabel");
			taskLabel.setText(I18n.get("Label.Task"));
		}
		return taskLabel;
	}

	/**
	 * Package-visible so that code in the same package can set the task text; the user cannot edit
	 * it.
	 */
	JTextField getTaskTField() {
		if (taskTField == null) {
			taskTField = UIFactory.createJTextField();
			taskTField.setEditable(false);
		}
		return taskTField;
	}

	private JLabel getLblTaskTypeLabel() {
		if (lblTaskTypeLabel == null) {
			// Unlike the other labels, this one is kept as a plain JLabel field, though it is
			// built by the same factory method.
			lblTaskTypeLabel = UIFactory.createSepLabel(I18n.get("Label.TaskType"));
		}
		return lblTaskTypeLabel;
	}

	JTextField getTaskTypeTField() {
		if (taskTypeTField == null) {
			taskTypeTField = UIFactory.createJTextField();
			taskTypeTField.setEditable(false);
		}
		return taskTypeTField;
	}

	private JLabel getCntLabel() {
		if (cntLabel == null) {
			cntLabel = UIFactory.createSepLabel(I18n.get("ResultsDialog.Label.CycleNumber"));
		}
		return cntLabel;
	}

	public JTextField getCntTField() {
		if (cntTField == null) {
			cntTField = UIFactory.createJTextField();
			cntTField.setEditable(false);
		}
		return cntTField;
	}

	public JLabel getLblHotCold() {
		if (lblHotCold == null) {
			// The text is a literal and is not looked up through I18n, so it reads the same in
			// every language.
			lblHotCold = UIFactory.createSepLabel("Hot/Cold");
		}
		return lblHotCold;
	}

	public JTextField getTfHotCold() {
		if (tfHotCold == null) {
			tfHotCold = UIFactory.createJTextField();
			tfHotCold.setEditable(false);
		}
		return tfHotCold;
	}
	
	/**
	 * Reads the lblHotCold field directly, so it relies on initialize having created the label in
	 * the constructor. GridBagLayout lays out only visible components, so hiding both closes the
	 * left pair of row 5 while the interface pair stays.
	 */
	public void hideOnOffField() {
		this.lblHotCold.setVisible(false);
		this.getTfHotCold().setVisible(false);
	}

	private JLabel getSbcStartLabel() {
		if (sbcStartLabel == null) {
			sbcStartLabel = UIFactory.createSepLabel(I18n.get("ResultsDialog.Label.SbcStart"));
		}
		return sbcStartLabel;
	}

	JTextField getSbcStartTField() {
		if (sbcStartTField == null) {
			sbcStartTField = UIFactory.createJTextField();
			sbcStartTField.setEditable(false);
		}
		return sbcStartTField;
	}

	private JLabel getSbcDurationLabel() {
		if (sbcDurationLabel == null) {
			sbcDurationLabel = UIFactory.createSepLabel(I18n.get("ResultsDialog.Label.SbcDuration"));
		}
		return sbcDurationLabel;
	}

	JTextField getSbcDurationTField() {
		if (sbcDurationTField == null) {
			sbcDurationTField = UIFactory.createJTextField();
			sbcDurationTField.setEditable(false);
		}
		return sbcDurationTField;
	}

	private JLabel getLbl_cntLabel() {
		if (lbl_cntLabel == null) {
			lbl_cntLabel = UIFactory.createSepLabel(I18n.get("ResultsDialog.Label.MediaNumber"));
		}
		return lbl_cntLabel;
	}

	JTextField getLbl_cntTField() {
		if (lbl_cntTField == null) {
			lbl_cntTField = UIFactory.createJTextField();
			lbl_cntTField.setEditable(false);
		}
		return lbl_cntTField;
	}

	private JLabel getDatumLabel() {
		if (datumLabel == null) {
			datumLabel = UIFactory.createSepLabel(I18n.get("Label.SesamDate"));
		}
		return datumLabel;
	}

	JTextField getDatumTField() {
		if (datumTField == null) {
			datumTField = UIFactory.createJTextField();
			datumTField.setEditable(false);
		}
		return datumTField;
	}

	private JLabel getSourceLabel() {
		if (sourceLabel == null) {
			sourceLabel = UIFactory.createSepLabel(I18n.get("Label.Source"));
		}
		return sourceLabel;
	}

	JTextField getSourceTField() {
		if (sourceTField == null) {
			sourceTField = UIFactory.createJTextField();
			// setColumns(10) sets the preferred width from ten character columns; fill BOTH with
			// gridwidth 4 stretches the field beyond that when there is room.
			sourceTField.setColumns(10);
			sourceTField.setEditable(false);
		}
		return sourceTField;
	}

	private JLabel getExcludeLabel() {
		if (excludeLabel == null) {
			excludeLabel = UIFactory.createSepLabel(I18n.get("ResultsDialog.Label.ExcludeList"));
		}
		return excludeLabel;
	}

	JTextField getExcludeTField() {
		if (excludeTField == null) {
			excludeTField = UIFactory.createJTextField();
			excludeTField.setEditable(false);
		}
		return excludeTField;
	}

	private JLabel getUserCommentLabel() {
		if (userCommentLabel == null) {
			userCommentLabel = UIFactory.createSepLabel(I18n.get("Label.UserComment"));
			// Top alignment lines the label up with the first line of the 70-pixel comment area
			// instead of its vertical center.
			userCommentLabel.setVerticalAlignment(SwingConstants.TOP);

		}
		return userCommentLabel;
	}

	private JScrollPane getUserCommentScrollPane() {
		if (userCommentScrollPane == null) {
			userCommentScrollPane = UIFactory.createJScrollPane();
			// Drops the scroll pane's border so the comment area has no frame around it.
			userCommentScrollPane.setBorder(null);
			userCommentScrollPane.setViewportView(getTaUserComment());
		}
		return userCommentScrollPane;
	}

	JTextPane getTaUserComment() {
		if (taUserComment == null) {
			// Limits the comment length to the maximum declared on the Results model, so the user
			// cannot type more than the model constraint allows.
			taUserComment = UIFactory.createJTextPane(true);
			// The value -1 means no limit. It remains if Results declares no field named
			// usercomment or a security check refuses the lookup, and then the pane keeps the
			// document it got from createJTextPane.
			int maxLength = -1;
			try {
			    // getDeclaredField looks only at fields declared in Results itself, not at fields
			    // inherited from a superclass.
			    Field field = Results.class.getDeclaredField("usercomment");
			    Length l = field.getAnnotation(Length.class);
			    // Takes the max of the OVal Length constraint; for example, a max of 1024 installs
			    // a document capped at 1024 characters.
			    maxLength = l.max();
			} catch (NoSuchFieldException e) {
			} catch (SecurityException e) {
			}
			
			// A max of zero or less installs no limit and leaves the default document in place.
			if (maxLength > 0 ) {
				try {
					// Swapping the document drops any content the pane held, which is none here
					// because the pane was just created. Any exception while creating or
					// installing it is swallowed, leaving the default document.
					LimitedStringControlStyledDocument doc = new LimitedStringControlStyledDocument(maxLength);
					taUserComment.setDocument(doc);
				} catch (Exception e) {
				}
			}
		}
		return taUserComment;
	}

	public SepLabel getCryptLabel() {
		if (cryptLabel == null) {
			cryptLabel = UIFactory.createSepLabel(I18n.get("Label.Encryption"));
		}
		return cryptLabel;
	}

	/**
	 * The encryption and compression labels and fields are public, while most other value fields
	 * are only visible within the package.
	 */
	public JTextField getCrypt() {
		if (crypt == null) {
			crypt = UIFactory.createJTextField();
			crypt.setEditable(false);
		}
		return crypt;
	}

	public SepLabel getCompressLabel() {
		if (compressLabel == null) {
			compressLabel = UIFactory.createSepLabel(I18n.get("Label.Compression"));
		}
		return compressLabel;
	}

	/**
	 * Filled from outside like the others; non-editable, so the user only reads the compression
	 * setting.
	 */
	public JTextField getCompress() {
		if (compress == null) {
			compress = UIFactory.createJTextField();
			compress.setEditable(false);
		}
		return compress;
	}

	private JLabel getInterfaceLabel() {
		if (interfaceLabel == null) {
			interfaceLabel = UIFactory.createSepLabel(I18n.get("Label.Interface"));
		}
		return interfaceLabel;
	}

	/**
	 * Package-visible read-only field in column 5 of row 5, beside the hot/cold pair.
	 */
	JTextField getInterfaceTField() {
		if (interfaceTField == null) {
			interfaceTField = UIFactory.createJTextField();
			interfaceTField.setEditable(false);
		}
		return interfaceTField;
	}
}
