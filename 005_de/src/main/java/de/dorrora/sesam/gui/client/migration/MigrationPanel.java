/*
 * Builds a Swing form for a migration: a top row with name, priority and suppress controls, a
 * parameter area, and a filter area. The parameter area holds source pool and drive, destination
 * pool, drive and interface, and a date range given as absolute dates or as relative day offsets.
 * The filter area holds backup state, backup type boxes, copy count, a task, task group or client
 * choice, start media, saveset and a comment. Each child is created lazily by its getter, and
 * building the layouts calls those getters. Listeners keep the date bounds in step and link the
 * relative spinners to their radio button.
 */
package de.dorrora.sesam.gui.client.migration;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.ListComboBoxSearchable;
import com.jidesoft.grid.ListComboBoxShrinkSearchableSupport;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.UnselectableButtonGroup;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;

/**
 * A 755 by 488 pixel panel whose top-level GroupLayout stacks the name row, the parameter panel
 * and the filter panel from top to bottom. The no-argument constructor is private, so outside code
 * must build it through the one-argument constructor that picks a mode.
 */
public class MigrationPanel extends javax.swing.JPanel {
	private static final long serialVersionUID = -601267843899640995L;
	private JLabel labelMigrationTask = null;
	private final JLabel labelSourcepool = null;
	/**
	 * Source pool label whose text ends in " *" to mark a required field. initialize builds it
	 * eagerly, not lazily, because getPanelQuelle adds it to its layout through the field and has
	 * no getter to call.
	 */
	private JLabel labelSourcepoolRequired;
	private final JLabel labelSourcedrive = null;
	/**
	 * Source drive label, also marked with " *". Like the pool label it must exist before
	 * getPanelQuelle runs, since that layout reads the field directly.
	 */
	private JLabel labelSourcedriveRequired;
	private JPanel jButtonGroupPanelDatum = null;
	private JRadioButton radioButtonAbsSicherungstag = null;
	/**
	 * Start of the absolute date range. When a date is selected, its listener passes that date to
	 * dateSpinnerEnd as the new minimum, so the end cannot be set before the chosen start.
	 */
	private MinMaxDateSpinnerComboBox dateSpinnerBegin = null;
	private JLabel labelBisAbs = null;
	/**
	 * End of the absolute date range. When a date is selected, its listener passes that date to
	 * dateSpinnerBegin as the new maximum, the mirror of the begin spinner's rule.
	 */
	private MinMaxDateSpinnerComboBox dateSpinnerEnd = null;
	private JRadioButton radioButtonRelSicherungstag = null;
	/**
	 * Lower relative day offset. customInit gives it a model from MAX_SICHTAG to 0, and any change
	 * to it selects the relative radio button.
	 */
	private JSpinner spinnerSichtagStart = null;
	private JLabel labelBis = null;
	/**
	 * Upper relative day offset. It has the same range as spinnerSichtagStart but its own model,
	 * and a change to it also selects the relative radio button.
	 */
	private JSpinner spinnerSichtagEnd = null;
	private JPanel panelFDI = null;
	private JCheckBox checkBoxC = null;
	private JCheckBox checkBoxF = null;
	private JCheckBox checkBoxD = null;
	private JCheckBox checkBoxI = null;
	private JCheckBox checkBoxG = null;
	private JTextField textFieldMigrationTask = null;
	private JPanel panelQuelle = null;
	private ListComboBox comboBoxSourcepool = null;
	private JComboBox comboBoxSourcedrive = null;
	private JPanel panelZiel = null;
	private JLabel labelTargetpool = null;
	private JLabel labelTargetdrive = null;
	private ListComboBox comboBoxTargetpool = null;
	private JComboBox comboBoxTargetdrive = null;
	private JLabel labelIName = null;
	private ListComboBox comboBoxClient = null;
	private ListComboBox comboBoxIName = null;
	private JLabel labelStartMedia = null;
	private JLabel labelSaveset = null;
	private JComboBox comboBoxStartMedia = null;
	private JComboBox comboBoxSaveset = null;
	private JPanel panelTask = null;
	private ListComboBox comboBoxTask = null;
	private ListComboBox comboBoxTaskgroup = null;
	private JCheckBox checkBoxAuftrag = null;
	private JCheckBox checkBoxAuftragsgruppe = null;
	private JPanel panelFilter = null;
	private JPanel panelParameter = null;
	private JTextArea textAreaUserComment = null;
	private JPanel panelCount = null;
	private JSpinner spinnerSavesetcount = null;
	/**
	 * Group that customInit fills with the task, task group and client check boxes, the three ways
	 * of choosing the object to filter on.
	 */
	private UnselectableButtonGroup buttonGroupTask = null;
	/**
	 * Plain ButtonGroup holding the absolute and relative date radio buttons, so selecting one
	 * deselects the other and at most one date mode is active.
	 */
	private ButtonGroup buttonGroupDate = null;
	/**
	 * Picker of existing names. It shares one layout cell with textFieldMigrationTask, and
	 * choosing an entry copies it into that text field. The forEvent mode hides it.
	 */
	private ListComboBox comboBoxMigrationTaskNames = null;
	private JPanel panelState = null;
	private BackupStateComboBox comboBoxBackupState = null;
	private JCheckBox checkBoxClient = null;
	private JLabel lblUnlimited = null;
	private JCheckBox suppressCB = null;
	/**
	 * Priority spinner with a range of 0 to 99 in steps of 1, starting at 0. The forTask mode
	 * hides it together with prioLabel and the suppress check box.
	 */
	private JSpinner levelAdjuster = null;
	private JLabel prioLabel = null;
	private JPanel panelSpecial = null;
	/**
	 * Counter bar beside the suppress check box. customInit shows it only when the logger level is
	 * exactly TRACE. updateIndicator counts it up and resetIndicator sets it back to zero.
	 */
	private JProgressBar changedIndicator = null;

	/**
	 * Most negative value the two relative-day spinners accept. Their upper bound is 0, so every
	 * relative offset they can hold is zero or negative, down to -99999.
	 */
	public static final int MAX_SICHTAG = -99999;
	/**
	 * Client logger shared by all instances. customInit reads its level once per panel, so a level
	 * change after construction does not change an existing panel's indicator visibility.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	private JLabel labelUserComment = null;
	private String grpflag = null;
	private String eol = null;
	private JLabel lblRequiredField = null;
	private ListComboBox comboBoxBasedOn = null;
	private JLabel labelBasedOn = null;

	/**
	 * initialize runs first and, through the getters named in the layouts, creates nearly every
	 * child. customInit then works on those same instances, again through the getters. Because
	 * each getter creates its component at most once, both passes refer to one object per field.
	 */
	private MigrationPanel() {
		super();
		initialize();
		customInit();
	}

	/**
	 * Tailors the panel by a mode string. "forTask" hides the priority label, the priority spinner
	 * and the suppress check box. "forEvent" hides the name picker, disables the name field and
	 * both source controls, and relabels the name. Any other value, null included, leaves the
	 * panel as built, because equals is called on the literal.
	 */
	public MigrationPanel(String forWhat) {
		this();
		if("forTask".equals(forWhat)) {
			getSuppressCB().setVisible(false);
			getLevelAdjuster().setVisible(false);
			// prioLabel is used through its field. This works because this() has already run
			// initialize, which created the label.
			prioLabel.setVisible(false);
		} else if("forEvent".equals(forWhat)) {
			getComboBoxMigrationTaskNames().setVisible(false);
			getTextFieldMigrationTask().setEnabled(false);
			// In event mode the name label switches to a different localized key, while the name
			// field beside it stays visible but cannot be edited.
			getLabelMigrationTask().setText(LocalStrings.getString("MigrationTaskPanel.Task_name"));
			getComboBoxSourcepool().setEnabled(false);
			getComboBoxSourcedrive().setEnabled(false);
		}
	}
	

	/**
	 * GUI customization
	 */
	private void customInit() {
		// The test is an exact equality with Level.TRACE. Level.ALL, though even more verbose in
		// log4j, therefore still hides the indicator.
		Level l = sesamLogger.getLevel();
		getChangedIndicator().setVisible(Level.TRACE.equals(l));
		// The three object check boxes join one UnselectableButtonGroup, and the two date radio
		// buttons join the plain ButtonGroup. Each getter returns the instance the layout pass
		// already created, so the grouped buttons are the ones shown.
		getButtonGroupTask().add(getCheckBoxAuftrag());
		getButtonGroupTask().add(getCheckBoxAuftragsgruppe());
		getButtonGroupTask().add(getCheckBoxClient());
		getButtonGroupDate().add(getRadioButtonAbsSicherungstag());
		getButtonGroupDate().add(getRadioButtonRelSicherungstag());
		// Copy count model: range 0 to 999, step 1, start 0. The spinner was created without a
		// model, so this call sets its bounds.
		SpinnerNumberModel modelSavesetcount = new SpinnerNumberModel(0, 0, 999, 1);
		getSpinnerSavesetcount().setModel(modelSavesetcount);
		// Each relative spinner gets its own model with range -99999 to 0, starting at 0. One
		// shared model would make start and end always show the same value.
		SpinnerNumberModel modelSichtagEnd = new SpinnerNumberModel(0, MAX_SICHTAG, 0, 1);
		getSpinnerSichtagEnd().setModel(modelSichtagEnd);
		SpinnerNumberModel modelSichtagStart = new SpinnerNumberModel(0, MAX_SICHTAG, 0, 1);
		getSpinnerSichtagStart().setModel(modelSichtagStart);
	}

	/**
	 * @wbp.parser.entryPoint
	 */
	private void initialize() {
	    // The priority label and the two required source labels are created before any layout
	    // code. The top layout adds prioLabel through its field, and getPanelQuelle, reached
	    // through getPanelParameter, adds the source labels the same way, so none of them can be
	    // null at that point.
	    prioLabel = new JLabel();
	    prioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority")); //$NON-NLS-1$
	    prioLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	    prioLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));

	    labelSourcedriveRequired = new JLabel();
        labelSourcedriveRequired.setText(LocalStrings.getString("MigrationTaskPanel.Drive") + " *"); //$NON-NLS-1$ //$NON-NLS-2$
        labelSourcedriveRequired.setHorizontalAlignment(SwingConstants.RIGHT);
        labelSourcedriveRequired.setName("labelSourcedrive"); //$NON-NLS-1$
        labelSourcedriveRequired.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));

        labelSourcepoolRequired = new JLabel();
        labelSourcepoolRequired.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        labelSourcepoolRequired.setHorizontalAlignment(SwingConstants.RIGHT);
        labelSourcepoolRequired.setName("labelSourcepool"); //$NON-NLS-1$
        labelSourcepoolRequired.setText(LocalStrings.getString("MigrationTaskPanel.Pool") + " *"); //$NON-NLS-1$ //$NON-NLS-2$

	    // The width matches the top row's horizontal sum: 33+112+6+296+3+69+4+50+27+99+6+28+22 =
	    // 755. The height matches the vertical sum: 10+25+4 for the top row, then 240+5+196+8,
	    // giving 488.
	    setSize(755, 488);

	    GroupLayout groupLayout = new GroupLayout(this);
	    // Horizontally there are three stacked rows. The name row uses fixed widths except the
	    // name field, which can stretch. The parameter and filter panels each sit between 14-pixel
	    // margins with a preferred width of 727, which is 755 in total. The name field and name
	    // picker share one parallel group, so they occupy the same column.
	    groupLayout.setHorizontalGroup(
	    	groupLayout.createParallelGroup(Alignment.LEADING)
	    		.addGroup(groupLayout.createSequentialGroup()
	    			.addGap(33)
	    			.addComponent(getLabelMigrationTask(), GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
	    			.addGap(6)
	    			.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
	    				.addComponent(getTextFieldMigrationTask(), GroupLayout.DEFAULT_SIZE, 296, Short.MAX_VALUE)
	    				.addComponent(getComboBoxMigrationTaskNames(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	    			.addGap(3)
	    			.addComponent(prioLabel, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
	    			.addGap(4)
	    			.addComponent(getLevelAdjuster(), GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
	    			.addGap(27)
	    			.addComponent(getSuppressCB(), GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
	    			.addGap(6)
	    			.addComponent(getChangedIndicator(), GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
	    			.addGap(22))
	    		.addGroup(groupLayout.createSequentialGroup()
	    			.addGap(14)
	    			.addComponent(getPanelParameter(), GroupLayout.DEFAULT_SIZE, 727, Short.MAX_VALUE)
	    			.addGap(14))
	    		.addGroup(groupLayout.createSequentialGroup()
	    			.addGap(14)
	    			.addComponent(getPanelFilter(), GroupLayout.DEFAULT_SIZE, 727, Short.MAX_VALUE)
	    			.addGap(14))
	    );
	    // The controls in the top row start 10 px down and are mostly 25 px high. Small offsets of
	    // 1 and 6 px center the shorter check box and indicator. The name label sits in a trailing
	    // group after a flexible container gap, which pushes it to the bottom of that row, 10 px
	    // above the parameter panel. The parameter panel is fixed at 240 px, and the filter panel
	    // absorbs any extra height.
	    groupLayout.setVerticalGroup(
	    	groupLayout.createParallelGroup(Alignment.LEADING)
	    		.addGroup(groupLayout.createSequentialGroup()
	    			.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
	    				.addGroup(groupLayout.createSequentialGroup()
	    					.addGap(10)
	    					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
	    						.addComponent(getTextFieldMigrationTask(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
	    						.addComponent(getComboBoxMigrationTaskNames(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	    						.addComponent(prioLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
	    						.addComponent(getLevelAdjuster(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
	    						.addGroup(groupLayout.createSequentialGroup().addGap(1).addComponent(getSuppressCB(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
	    						.addGroup(groupLayout.createSequentialGroup().addGap(6).addComponent(getChangedIndicator(), GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE))
	    					)
	    					.addGap(4)
	    				)
	    				.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
	    					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	    					.addComponent(getLabelMigrationTask())
	    					.addGap(10)
	    				)
	    			)
	    			.addComponent(getPanelParameter(), GroupLayout.PREFERRED_SIZE, 240, GroupLayout.PREFERRED_SIZE)
	    			.addGap(5)
	    			.addComponent(getPanelFilter(), GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE)
	    			.addGap(8)
	    		)
	    );
	    // The layout is installed only after both axes are defined. GroupLayout needs every
	    // component in both the horizontal and the vertical group, and this method builds both
	    // before setting the layout.
	    setLayout(groupLayout);
	}

	/**
	 * This method initializes labelMigrationTask
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getLabelMigrationTask() {
		// Every lazy getter in this class follows this pattern: the first call builds and
		// configures the component, and later calls return the same instance. The layout code
		// relies on this, because it names each component once per axis and both names must refer
		// to one object.
		if (labelMigrationTask == null) {
			labelMigrationTask = new JLabel();
			labelMigrationTask.setText(LocalStrings.getString("MigrationTaskPanel.Name"));
			labelMigrationTask.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelMigrationTask.setName("labelMigrationTask");
			labelMigrationTask.setHorizontalAlignment(SwingConstants.RIGHT);
			// The preferred size of 80 by 25 is overridden horizontally, because the top layout
			// pins this label to 112 pixels. The trailing vertical group decides where it sits.
			labelMigrationTask.setPreferredSize(new Dimension(80, 25));
		}
		return labelMigrationTask;
	}

	/**
	 * This method initializes jButtonGroupPanelDatum
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJButtonGroupPanelDatum() {
		// Labels used by this panel's layout are created first, because the layout adds them
		// through their fields. Creating them inside this null check means they are built exactly
		// once, together with the panel.
		if (jButtonGroupPanelDatum == null) {
		    labelBasedOn = new JLabel();
		    labelBasedOn.setHorizontalAlignment(SwingConstants.CENTER);
		    labelBasedOn.setForeground(Color.black);
		    labelBasedOn.setName("labelBis");
		    labelBasedOn.setText(LocalStrings.getString("MigrationTaskPanel.Based_on")); //$NON-NLS-1$
		    labelBasedOn.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));

		    labelBis = new JLabel();
		    labelBis.setHorizontalAlignment(SwingConstants.CENTER);
		    labelBis.setForeground(Color.black);
		    labelBis.setText(LocalStrings.getString("MigrationTaskPanel.Label_to"));
		    labelBis.setName("labelBis");
			labelBis.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));

			labelBisAbs = new JLabel();
	        labelBisAbs.setHorizontalAlignment(SwingConstants.CENTER);
	        labelBisAbs.setForeground(Color.black);
	        labelBisAbs.setText(LocalStrings.getString("MigrationTaskPanel.Label_to"));
	        labelBisAbs.setName("labelBis1");
	        labelBisAbs.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));

	        jButtonGroupPanelDatum = new JPanel();
	        jButtonGroupPanelDatum.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
	        jButtonGroupPanelDatum.setPreferredSize(new Dimension(484, 67));
			jButtonGroupPanelDatum.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Date"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));

			// Both rows use the same widths, 138, 11, 134, 11, 17, 11 and 134, so the absolute and
			// relative controls line up in columns. Only the relative row continues with the
			// based-on label (73) and combo (preferred 124). The combo alone stretches, so row one
			// totals 456 px and row two 456+11+73+11+124 = 675.
			GroupLayout gl_jButtonGroupPanelDatum = new GroupLayout(jButtonGroupPanelDatum);
			gl_jButtonGroupPanelDatum.setHorizontalGroup(
				gl_jButtonGroupPanelDatum.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_jButtonGroupPanelDatum.createSequentialGroup()
						.addGap(5)
						.addGroup(gl_jButtonGroupPanelDatum.createParallelGroup(Alignment.LEADING)
							.addGroup(gl_jButtonGroupPanelDatum.createSequentialGroup()
								.addComponent(getRadioButtonAbsSicherungstag(), GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
								.addGap(11)
								.addComponent(getDateSpinnerBegin(), GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
								.addGap(11)
								.addComponent(labelBisAbs, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
								.addGap(11)
								.addComponent(getDateSpinnerEnd(), GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
							)
							.addGroup(gl_jButtonGroupPanelDatum.createSequentialGroup()
								.addComponent(getRadioButtonRelSicherungstag(), GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
								.addGap(11)
								.addComponent(getSpinnerSichtagStart(), GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
								.addGap(11)
								.addComponent(labelBis, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
								.addGap(11)
								.addComponent(getSpinnerSichtagEnd(), GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
								.addGap(11)
								.addComponent(labelBasedOn, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
								.addGap(11)
								.addComponent(getComboBoxBasedOn(), GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
							)
						)
					.addGap(8))
			);
			// The absolute row sits 2 px down, then 1 px separates it from the relative row. The 4
			// and 5 pixel offsets center the 16-pixel labels against the 25-pixel spinners and
			// combo.
			gl_jButtonGroupPanelDatum.setVerticalGroup(
				gl_jButtonGroupPanelDatum.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_jButtonGroupPanelDatum.createSequentialGroup()
						.addGroup(gl_jButtonGroupPanelDatum.createParallelGroup(Alignment.LEADING)
							.addGroup(gl_jButtonGroupPanelDatum.createSequentialGroup()
								.addGap(2)
								.addComponent(getRadioButtonAbsSicherungstag(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addGroup(gl_jButtonGroupPanelDatum.createSequentialGroup()
								.addGap(2)
								.addComponent(getDateSpinnerBegin(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
							.addGroup(gl_jButtonGroupPanelDatum.createSequentialGroup()
								.addGap(4)
								.addComponent(labelBisAbs, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
							.addComponent(getDateSpinnerEnd(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
						.addGap(1)
						.addGroup(gl_jButtonGroupPanelDatum.createParallelGroup(Alignment.LEADING)
							.addComponent(getRadioButtonRelSicherungstag(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(getSpinnerSichtagStart(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
							.addGroup(gl_jButtonGroupPanelDatum.createSequentialGroup()
								.addGap(4)
								.addComponent(labelBis, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
							.addComponent(getSpinnerSichtagEnd(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
							.addGroup(gl_jButtonGroupPanelDatum.createSequentialGroup()
									.addGap(5)
									.addComponent(labelBasedOn))
							.addComponent(getComboBoxBasedOn(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))));
			jButtonGroupPanelDatum.setLayout(gl_jButtonGroupPanelDatum);
		}
		return jButtonGroupPanelDatum;
	}

	/**
	 * This method initializes radioButtonAbsSicherungstag
	 *
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRadioButtonAbsSicherungstag() {
		if (radioButtonAbsSicherungstag == null) {
			radioButtonAbsSicherungstag = new JRadioButton();
			radioButtonAbsSicherungstag.setEnabled(true);
			radioButtonAbsSicherungstag.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			radioButtonAbsSicherungstag.setPreferredSize(new Dimension(152, 24));
			radioButtonAbsSicherungstag.setText(LocalStrings.getString("MigrationTaskPanel.Button_backup_day"));
			radioButtonAbsSicherungstag.setName("radioButtonAbsSicherungstag");
		}
		return radioButtonAbsSicherungstag;
	}

	/**
	 * This method initializes dateSpinnerBegin
	 *
	 * @return de.dorrora.swing.MinMaxDateSpinnerComboBox
	 */
	public MinMaxDateSpinnerComboBox getDateSpinnerBegin() {
		if (dateSpinnerBegin == null) {
			dateSpinnerBegin = new MinMaxDateSpinnerComboBox();
			dateSpinnerBegin.setEnabled(true);
			dateSpinnerBegin.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			dateSpinnerBegin.setPreferredSize(new Dimension(106, 24));
			dateSpinnerBegin.setName("dateSpinnerBegin");
			// Both ends start at today's date. The date is set before the listener is added, so
			// this initial value does not change dateSpinnerEnd's bounds.
			dateSpinnerBegin.setDate(new Date());
			dateSpinnerBegin.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
					// Only SELECTED events pass this test. A date change also produces a
					// DESELECTED event for the old value, and ignoring it means the end's minimum
					// always follows the newly chosen start. For example, picking the 10th as the
					// start makes the 10th the earliest end date.
					if(e.getStateChange()==ItemEvent.SELECTED) {
						getDateSpinnerEnd().setMinDate(dateSpinnerBegin.getCalendar());
					}
				}
			});
		}
		return dateSpinnerBegin;
	}

	/**
	 * This method initializes dateSpinnerEnd
	 *
	 * @return de.dorrora.swing.MinMaxDateSpinnerComboBox
	 */
	public MinMaxDateSpinnerComboBox getDateSpinnerEnd() {
		if (dateSpinnerEnd == null) {
			dateSpinnerEnd = new MinMaxDateSpinnerComboBox();
			dateSpinnerEnd.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			dateSpinnerEnd.setPreferredSize(new Dimension(106, 24));
			dateSpinnerEnd.setName("dateSpinnerEnd");
			dateSpinnerEnd.setEnabled(true);
			// As with the begin spinner, the initial date is set before the listener exists, so
			// creating the pair leaves neither spinner's bounds changed.
			dateSpinnerEnd.setDate(new Date());
			dateSpinnerEnd.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
					// Mirrors the begin listener: picking the 20th here makes the 20th the latest
					// start date. Together the two listeners keep each bound in step with the
					// other spinner's current date.
					if(e.getStateChange() == ItemEvent.SELECTED) {
						getDateSpinnerBegin().setMaxDate(dateSpinnerEnd.getCalendar());
					}
				}
			});
		}
		return dateSpinnerEnd;
	}

	/**
	 * This method initializes radioButtonRelSicherungstag
	 *
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRadioButtonRelSicherungstag() {
		if (radioButtonRelSicherungstag == null) {
			radioButtonRelSicherungstag = new JRadioButton();
			radioButtonRelSicherungstag.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			radioButtonRelSicherungstag.setPreferredSize(new Dimension(152, 24));
			radioButtonRelSicherungstag.setText(LocalStrings.getString("MigrationTaskPanel.Button_relative_backup_day"));
			// The mnemonic is set to key code 0 rather than to a letter.
			radioButtonRelSicherungstag.setMnemonic(0);
			radioButtonRelSicherungstag.setName("radioButtonRelSicherungstag");
		}
		return radioButtonRelSicherungstag;
	}

	/**
	 * This method initializes spinnerSichtagStart
	 *
	 * @return javax.swing.JSpinner
	 */
	public JSpinner getSpinnerSichtagStart() {
		if (spinnerSichtagStart == null) {
			spinnerSichtagStart = new JSpinner();
			spinnerSichtagStart.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			spinnerSichtagStart.setName("spinnerSichtagStart");
			spinnerSichtagStart.setEnabled(true);
			// Every value change, whether by typing, arrow clicks or a programmatic setValue,
			// selects the relative radio button. Through the date ButtonGroup this deselects the
			// absolute one, so editing an offset switches the date mode.
			spinnerSichtagStart.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
					getRadioButtonRelSicherungstag().setSelected(true);
				}
			});
		}
		return spinnerSichtagStart;
	}

	/**
	 * This method initializes spinnerSichtagEnd
	 *
	 * @return javax.swing.JSpinner
	 */
	public JSpinner getSpinnerSichtagEnd() {
		if (spinnerSichtagEnd == null) {
			spinnerSichtagEnd = new JSpinner();
			spinnerSichtagEnd.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			spinnerSichtagEnd.setName("spinnerSichtagEnd");
			spinnerSichtagEnd.setEnabled(true);
			// Same listener as on the start spinner, so editing either end of the relative range
			// selects relative mode.
			spinnerSichtagEnd.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
					getRadioButtonRelSicherungstag().setSelected(true);
				}
			});
		}
		return spinnerSichtagEnd;
	}

	/**
	 * This method initializes panelFDI
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelFDI() {
		if (panelFDI == null) {
			panelFDI = new JPanel();
			// The five type boxes sit in one row with 2-pixel gaps and share a leading vertical
			// alignment. In getPanelFilter this panel is fixed at 48 px high.
			panelFDI.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Backup_type"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));

			GroupLayout gl_panelFDI = new GroupLayout(panelFDI);
			gl_panelFDI.setHorizontalGroup(
				gl_panelFDI.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelFDI.createSequentialGroup()
						.addGap(2)
						.addComponent(getCheckBoxC())
						.addGap(2)
						.addComponent(getCheckBoxF())
						.addGap(2)
						.addComponent(getCheckBoxD())
						.addGap(2)
						.addComponent(getCheckBoxI())
						.addGap(2)
						.addComponent(getCheckBoxG()))
			);
			gl_panelFDI.setVerticalGroup(
				gl_panelFDI.createParallelGroup(Alignment.LEADING)
					.addComponent(getCheckBoxC())
					.addComponent(getCheckBoxF())
					.addComponent(getCheckBoxD())
					.addComponent(getCheckBoxI())
					.addComponent(getCheckBoxG())
			);
			panelFDI.setLayout(gl_panelFDI);
		}
		return panelFDI;
	}

	/**
	 * This method initializes checkBoxC
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxC() {
		if (checkBoxC == null) {
			checkBoxC = new JCheckBox();
			// The visible text is a single letter, and the tooltip gives the word. These four
			// tooltips are literal strings, while checkBoxG's tooltip comes from LocalStrings.
			checkBoxC.setToolTipText("copy");
			checkBoxC.setText("C");
			checkBoxC.setPreferredSize(new Dimension(34, 22));
			checkBoxC.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return checkBoxC;
	}

	/**
	 * This method initializes checkBoxF
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxF() {
		if (checkBoxF == null) {
			checkBoxF = new JCheckBox();
			checkBoxF.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			checkBoxF.setToolTipText("full");
			checkBoxF.setText("F");
			checkBoxF.setPreferredSize(new Dimension(34, 22));
		}
		return checkBoxF;
	}

	/**
	 * This method initializes checkBoxD
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxD() {
		if (checkBoxD == null) {
			checkBoxD = new JCheckBox();
			checkBoxD.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			checkBoxD.setToolTipText("diff");
			checkBoxD.setText("D");
			checkBoxD.setPreferredSize(new Dimension(34, 22));
		}
		return checkBoxD;
	}

	/**
	 * This method initializes checkBoxI
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxI() {
		if (checkBoxI == null) {
			checkBoxI = new JCheckBox();
			checkBoxI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			checkBoxI.setToolTipText("inc");
			checkBoxI.setText("I");
			checkBoxI.setPreferredSize(new Dimension(34, 22));
		}
		return checkBoxI;
	}

	/**
	 * This method initializes checkBoxG
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxG() {
		if (checkBoxG == null) {
			checkBoxG = new JCheckBox();
			checkBoxG.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			checkBoxG.setToolTipText(LocalStrings.getString("MigrationTaskPanel.Tooltip_generation"));
			checkBoxG.setText("G");
			checkBoxG.setPreferredSize(new Dimension(34, 22));
			// checkBoxG is not part of setCFDIVisible, so hiding the other four type boxes leaves
			// it shown.
			checkBoxG.setVisible(true);
		}
		return checkBoxG;
	}

	/**
	 * This method initializes textFieldMigrationTask
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getTextFieldMigrationTask() {
		if (textFieldMigrationTask == null) {
			textFieldMigrationTask = new JTextField();
			textFieldMigrationTask.setName("textFieldMigrationTask");
		}
		return textFieldMigrationTask;
	}

	/**
	 * This method initializes panelQuelle
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelQuelle() {
		if (panelQuelle == null) {
			// The legend label explains the " *" marks. It is indented 118 px, which is the
			// 112-pixel label column plus the 6-pixel gap, so it lines up with the combo boxes
			// above it.
			lblRequiredField = new JLabel();
			lblRequiredField.setText(LocalStrings.getString("MigrationTaskPanel.Label_required_field"));
			lblRequiredField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			panelQuelle = new JPanel();
			panelQuelle.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Media_pool"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));

			GroupLayout gl_panelQuelle = new GroupLayout(panelQuelle);
			// Each row is a 112-pixel label, a 6-pixel gap and a combo with a preferred width of
			// 218 that stretches with the panel. The drive combo's minimum width is 0, so it can
			// shrink further than the pool combo.
			gl_panelQuelle.setHorizontalGroup(
				gl_panelQuelle.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelQuelle.createSequentialGroup()
						.addComponent(labelSourcepoolRequired, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
						.addGap(6)
						.addComponent(getComboBoxSourcepool(), GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE))
					.addGroup(gl_panelQuelle.createSequentialGroup()
						.addComponent(labelSourcedriveRequired, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
						.addGap(6)
						.addComponent(getComboBoxSourcedrive(), 0, 218, Short.MAX_VALUE))
					.addGroup(gl_panelQuelle.createSequentialGroup()
						.addGap(118)
						.addComponent(lblRequiredField, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE)
						)
			);
			// Two 25-pixel rows separated by 3 px, then a 15-pixel gap before the 23-pixel legend
			// line.
			gl_panelQuelle.setVerticalGroup(
				gl_panelQuelle.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelQuelle.createSequentialGroup()
						.addGroup(gl_panelQuelle.createParallelGroup(Alignment.LEADING)
							.addComponent(labelSourcepoolRequired, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
							.addComponent(getComboBoxSourcepool(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
						.addGap(3)
						.addGroup(gl_panelQuelle.createParallelGroup(Alignment.LEADING)
							.addComponent(labelSourcedriveRequired, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
							.addComponent(getComboBoxSourcedrive(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
						.addGap(15)
						.addComponent(lblRequiredField, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
						)
			);
			panelQuelle.setLayout(gl_panelQuelle);
		}
		return panelQuelle;
	}

	/**
	 * This method initializes comboBoxSourcepool
	 *
	 * @return com.jidesoft.combobox.ListComboBox
	 */
	public ListComboBox getComboBoxSourcepool() {
		if (comboBoxSourcepool == null) {
			comboBoxSourcepool = new ListComboBox();
			comboBoxSourcepool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			comboBoxSourcepool.setName("comboBoxSourcepool");
			// Gives the pool list the type-to-search behavior shared by the other ListComboBox
			// fields.
			addChangeCBSizeWithSearch(comboBoxSourcepool);
		}
		return comboBoxSourcepool;
	}

	/**
	 * This method initializes comboBoxSourcedrive
	 *
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getComboBoxSourcedrive() {
		if (comboBoxSourcedrive == null) {
			comboBoxSourcedrive = new JComboBox();
			comboBoxSourcedrive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			comboBoxSourcedrive.setName("comboBoxSourcedrive");
		}
		return comboBoxSourcedrive;
	}

	/**
	 * This method initializes panelZiel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelZiel() {
		if (panelZiel == null) {
			// The destination labels are created here rather than lazily, because the layout below
			// adds them through their fields. Pool and drive carry " *" like the source labels,
			// while the interface label does not.
			labelTargetdrive = new JLabel();
			labelTargetdrive.setText(LocalStrings.getString("MigrationTaskPanel.Drive") + " *"); //$NON-NLS-1$ //$NON-NLS-2$
			labelTargetdrive.setHorizontalAlignment(SwingConstants.RIGHT);
			labelTargetdrive.setName("labelTargetdrive");
			labelTargetdrive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelTargetpool = new JLabel();
			labelTargetpool.setText(LocalStrings.getString("MigrationTaskPanel.Pool") + " *"); //$NON-NLS-1$ //$NON-NLS-2$
			labelTargetpool.setHorizontalAlignment(SwingConstants.RIGHT);
			labelTargetpool.setName("labelTargetpool");
			labelTargetpool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelIName = new JLabel();
			labelIName.setText(LocalStrings.getString("MigrationTaskPanel.Interface"));  //$NON-NLS-1$
			labelIName.setHorizontalAlignment(SwingConstants.RIGHT);
			labelIName.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));

			panelZiel = new JPanel();
			panelZiel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Destination"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));

			GroupLayout gl_panelZiel = new GroupLayout(panelZiel);
			// Three rows with the same 112 + 6 + 218 columns as the source panel, so the source
			// and destination panels line up side by side in the parameter panel.
			gl_panelZiel.setHorizontalGroup(
				gl_panelZiel.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelZiel.createSequentialGroup()
						.addComponent(labelTargetpool, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
						.addGap(6)
						.addComponent(getComboBoxTargetpool(), GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE))
					.addGroup(gl_panelZiel.createSequentialGroup()
						.addComponent(labelTargetdrive, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
						.addGap(6)
						.addComponent(getComboBoxTargetdrive(), 0, 218, Short.MAX_VALUE))
					.addGroup(gl_panelZiel.createSequentialGroup()
						.addComponent(labelIName, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
						.addGap(6)
						.addComponent(getComboBoxIName(), GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE))
			);
			gl_panelZiel.setVerticalGroup(
				gl_panelZiel.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelZiel.createSequentialGroup()
						.addGroup(gl_panelZiel.createParallelGroup(Alignment.LEADING)
							.addComponent(labelTargetpool, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
							.addComponent(getComboBoxTargetpool(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
						.addGap(3)
						.addGroup(gl_panelZiel.createParallelGroup(Alignment.LEADING)
							.addComponent(labelTargetdrive, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
							.addComponent(getComboBoxTargetdrive(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
						.addGap(3)
						.addGroup(gl_panelZiel.createParallelGroup(Alignment.LEADING)
							.addComponent(labelIName, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
							.addComponent(getComboBoxIName(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
			);
			panelZiel.setLayout(gl_panelZiel);
		}
		return panelZiel;
	}

	/**
	 * This method initializes comboBoxTargetpool
	 *
	 * @return com.jidesoft.combobox.ListComboBox
	 */
	public ListComboBox getComboBoxTargetpool() {
		if (comboBoxTargetpool == null) {
			comboBoxTargetpool = new ListComboBox();
			comboBoxTargetpool.setName("comboBoxTargetpool");
			comboBoxTargetpool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			addChangeCBSizeWithSearch(comboBoxTargetpool);
		}
		return comboBoxTargetpool;
	}

	/**
	 * This method initializes comboBoxTargetdrive
	 *
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getComboBoxTargetdrive() {
		if (comboBoxTargetdrive == null) {
			comboBoxTargetdrive = new JComboBox();
			comboBoxTargetdrive.setName("comboBoxTargetdrive");
			comboBoxTargetdrive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return comboBoxTargetdrive;
	}

	ListComboBox getComboBoxClient() {
		if (comboBoxClient == null) {
			comboBoxClient = new ListComboBox();
			// The minimum of 173 by 16 stops the client list from being squeezed below that width
			// when the filter panel narrows.
			comboBoxClient.setMinimumSize(new Dimension(173, 16));
			comboBoxClient.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			addChangeCBSizeWithSearch(comboBoxClient);
		}
		return comboBoxClient;
	}

	ListComboBox getComboBoxIName() {
		if (comboBoxIName == null) {
			comboBoxIName = new ListComboBox();
			comboBoxIName.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			addChangeCBSizeWithSearch(comboBoxIName);
		}
		return comboBoxIName;
	}

	/**
	 * This method initializes comboBoxStartMedia
	 *
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getComboBoxStartMedia() {
		if (comboBoxStartMedia == null) {
			comboBoxStartMedia = new JComboBox();
			comboBoxStartMedia.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return comboBoxStartMedia;
	}

	/**
	 * This method initializes comboBoxSaveset
	 *
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getComboBoxSaveset() {
		if (comboBoxSaveset == null) {
			comboBoxSaveset = new JComboBox();
			comboBoxSaveset.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return comboBoxSaveset;
	}

	/**
	 * This method initializes panelTask
	 *
	 * @return javax.swing.JPanel
	 */
	JPanel getPanelTask() {
		if (panelTask == null) {
			panelTask = new JPanel();
			// Each of the three rows pairs a check box from buttonGroupTask with the list it
			// selects from: task, task group or client. The check box is 112 px wide, followed by
			// a 2-pixel gap and a combo that stretches from a preferred width of 218.
			panelTask.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Object"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));
			GroupLayout gl_panelTask = new GroupLayout(panelTask);
			gl_panelTask.setHorizontalGroup(
				gl_panelTask.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelTask.createSequentialGroup()
						.addComponent(getCheckBoxAuftrag(), GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
						.addGap(2)
						.addComponent(getComboBoxTask(), GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE)
						.addGap(4))
					.addGroup(gl_panelTask.createSequentialGroup()
						.addComponent(getCheckBoxAuftragsgruppe(), GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
						.addGap(2)
						.addComponent(getComboBoxTaskgroup(), GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE)
						.addGap(4))
					.addGroup(gl_panelTask.createSequentialGroup()
						.addComponent(getCheckBoxClient(), GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
						.addGap(2)
						.addComponent(getComboBoxClient(), GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE)
						.addGap(4))
			);
			gl_panelTask.setVerticalGroup(
				gl_panelTask.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelTask.createSequentialGroup()
						.addGroup(gl_panelTask.createParallelGroup(Alignment.LEADING)
							.addComponent(getCheckBoxAuftrag(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(getComboBoxTask(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
						.addGap(3)
						.addGroup(gl_panelTask.createParallelGroup(Alignment.LEADING)
							.addComponent(getCheckBoxAuftragsgruppe(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(getComboBoxTaskgroup(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
						.addGap(3)
						.addGroup(gl_panelTask.createParallelGroup(Alignment.LEADING)
							.addComponent(getCheckBoxClient(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(getComboBoxClient(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
			);
			panelTask.setLayout(gl_panelTask);
		}
		return panelTask;
	}

	/**
	 * This method initializes comboBoxTask
	 *
	 * @return com.jidesoft.combobox.ListComboBox
	 */
	ListComboBox getComboBoxTask() {
		if (comboBoxTask == null) {
			comboBoxTask = new ListComboBox();
			// Same 173 by 16 minimum as the client and task group lists, so all three object lists
			// keep a common floor width.
			comboBoxTask.setMinimumSize(new Dimension(173, 16));
			comboBoxTask.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			addChangeCBSizeWithSearch(comboBoxTask);
		}
		return comboBoxTask;
	}

	/**
	 * This method initializes comboBoxTaskgroup
	 *
	 * @return com.jidesoft.combobox.ListComboBox
	 */
	ListComboBox getComboBoxTaskgroup() {
		if (comboBoxTaskgroup == null) {
			comboBoxTaskgroup = new ListComboBox();
			comboBoxTaskgroup.setMinimumSize(new Dimension(173, 16));
			comboBoxTaskgroup.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			addChangeCBSizeWithSearch(comboBoxTaskgroup);
		}
		return comboBoxTaskgroup;
	}

	/**
	 * This method initializes checkBoxAuftrag
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxAuftrag() {
		if (checkBoxAuftrag == null) {
			checkBoxAuftrag = new JCheckBox();
			checkBoxAuftrag.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			checkBoxAuftrag.setPreferredSize(new Dimension(102, 22));
			checkBoxAuftrag.setText(LocalStrings.getString("MigrationTaskPanel.Task"));
		}
		return checkBoxAuftrag;
	}

	/**
	 * This method initializes checkBoxAuftragsgruppe
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxAuftragsgruppe() {
		if (checkBoxAuftragsgruppe == null) {
			checkBoxAuftragsgruppe = new JCheckBox();
			checkBoxAuftragsgruppe.setText(LocalStrings.getString("MigrationTaskPanel.Task_group"));
			checkBoxAuftragsgruppe.setPreferredSize(new Dimension(102, 22));
			checkBoxAuftragsgruppe.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return checkBoxAuftragsgruppe;
	}

	/**
	 * This method initializes panelFilter
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelFilter() {
		if (panelFilter == null) {
			panelFilter = new JPanel();
			// This panel and the parameter panel use literal, centered titles in blue on a dark
			// gray line border, while the inner panels use localized titles in gray.
			panelFilter.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.darkGray, 1), "Filter", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), SepColor.blue));
			GroupLayout gl_panelFilter = new GroupLayout(panelFilter);
			// Two rows. The first holds backup state, backup type and copy count, with preferred
			// widths 348, 197 and 144. The second holds the object panel and the special panel, at
			// 348 each. Every panel here can stretch.
			gl_panelFilter.setHorizontalGroup(
				gl_panelFilter.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelFilter.createSequentialGroup()
						.addGap(3)
						.addGroup(gl_panelFilter.createParallelGroup(Alignment.LEADING)
							.addGroup(gl_panelFilter.createSequentialGroup()
								.addComponent(getPanelState(), GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE)
								.addGap(10)
								.addComponent(getPanelFDI(), GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
								.addGap(7)
								.addComponent(getPanelCount(), GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE)
								.addGap(1))
							.addGroup(gl_panelFilter.createSequentialGroup()
								.addComponent(getPanelTask(), GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE)
								.addGap(11)
								.addComponent(getPanelSpecial(), GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE)
								)
						)
						.addGap(7)
				)
			);
			// The type and count panels sit 2 px lower than the state panel in the first row. In
			// the second row the object and special panels grow from 113 px to take any extra
			// height the filter area receives.
			gl_panelFilter.setVerticalGroup(
				gl_panelFilter.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelFilter.createSequentialGroup()
						.addGroup(gl_panelFilter.createParallelGroup(Alignment.LEADING)
							.addComponent(getPanelState(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGroup(gl_panelFilter.createSequentialGroup()
								.addGap(2)
								.addComponent(getPanelFDI(), GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
								)
							.addGroup(gl_panelFilter.createSequentialGroup()
									.addGap(2)
									.addComponent(getPanelCount(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									)
						)
						.addGap(6)
						.addGroup(gl_panelFilter.createParallelGroup(Alignment.LEADING)
							.addComponent(getPanelTask(), GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)
							.addComponent(getPanelSpecial(), GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)
						)
						.addGap(6)
				)
			);
			panelFilter.setLayout(gl_panelFilter);
		}
		return panelFilter;
	}

	public JLabel getLabelUnlimited() {
		if(lblUnlimited == null) {
			lblUnlimited = new JLabel();
			lblUnlimited.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			lblUnlimited.setText(LocalStrings.getString("MigrationTaskDialog.Label_Unlimited"));
		}
		return lblUnlimited;
	}

	/**
	 * This method initializes panelParameter
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelParameter() {
		if (panelParameter == null) {
			panelParameter = new JPanel();
			// The source and destination panels sit side by side, each 113 px high, above the date
			// panel, which is fixed at 76 px and can stretch to the full width from a preferred
			// 700.
			panelParameter.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.darkGray, 1), "Parameter", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), SepColor.blue));
			GroupLayout gl_panelParameter = new GroupLayout(panelParameter);
			gl_panelParameter.setHorizontalGroup(
				gl_panelParameter.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelParameter.createSequentialGroup()
						.addGap(8)
						.addGroup(gl_panelParameter.createParallelGroup(Alignment.LEADING)
							.addGroup(gl_panelParameter.createSequentialGroup()
								.addComponent(getPanelQuelle(), GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE)
								.addGap(5)
								.addComponent(getPanelZiel(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								)
							.addGroup(gl_panelParameter.createSequentialGroup()
								.addComponent(getJButtonGroupPanelDatum(), GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
								.addGap(1)
						))
						.addGap(8)
				)
			);
			gl_panelParameter.setVerticalGroup(
				gl_panelParameter.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelParameter.createSequentialGroup()
						.addGap(2)
						.addGroup(gl_panelParameter.createParallelGroup(Alignment.LEADING)
							.addComponent(getPanelQuelle(), GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
							.addComponent(getPanelZiel(), GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
						)
						.addGap(8)
						.addComponent(getJButtonGroupPanelDatum(), GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
				)
			);
			panelParameter.setLayout(gl_panelParameter);
		}
		return panelParameter;
	}

	/**
	 * This method initializes textAreaUserComment
	 *
	 * @return javax.swing.JTextArea
	 */
	JTextArea getTextAreaUserComment() {
		if (textAreaUserComment == null) {
			textAreaUserComment = new JTextArea();
			textAreaUserComment.setBorder(new LineBorder(Color.LIGHT_GRAY));
			// Word wrapping keeps long comments inside the width of the scroll pane in
			// getPanelSpecial, so the area only scrolls vertically.
			textAreaUserComment.setWrapStyleWord(true);
			textAreaUserComment.setLineWrap(true);
			textAreaUserComment.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			textAreaUserComment.setToolTipText(LocalStrings.getString("MigrationTaskPanel.ToolTip_Expand_comment_field")); //$NON-NLS-1$
		}
		return textAreaUserComment;
	}

	/**
	 * This method initializes panelCount
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelCount() {
		if (panelCount == null) {
			panelCount = new JPanel();
			panelCount.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Number_of_copies"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));
			GroupLayout gl_panelCount = new GroupLayout(panelCount);
			// The copy spinner stretches from 50 px, and the unlimited label beside it keeps a
			// fixed 71 px.
			gl_panelCount.setHorizontalGroup(
				gl_panelCount.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelCount.createSequentialGroup()
						.addGap(2)
						.addComponent(getSpinnerSavesetcount(), GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
						.addGap(6)
						.addComponent(getLabelUnlimited(), GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
						.addGap(3))
			);
			gl_panelCount.setVerticalGroup(
				gl_panelCount.createParallelGroup(Alignment.LEADING)
					.addComponent(getSpinnerSavesetcount(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
					.addComponent(getLabelUnlimited(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
			);

			panelCount.setLayout(gl_panelCount);
		}
		return panelCount;
	}

	/**
	 * This method initializes spinnerSavesetcount
	 *
	 * @return javax.swing.JSpinner
	 */
	JSpinner getSpinnerSavesetcount() {
		if (spinnerSavesetcount == null) {
			// The spinner is created here with a default model. customInit later replaces it with
			// the 0 to 999 model, so its bounds hold only after construction finishes.
			spinnerSavesetcount = new JSpinner();
			spinnerSavesetcount.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return spinnerSavesetcount;
	}

	private UnselectableButtonGroup getButtonGroupTask() {
		if (buttonGroupTask == null) {
			buttonGroupTask = new UnselectableButtonGroup();
		}
		return buttonGroupTask;
	}

	private ButtonGroup getButtonGroupDate() {
		if (buttonGroupDate == null) {
			buttonGroupDate = new ButtonGroup();
		}
		return buttonGroupDate;
	}

	/**
	 * This method initializes comboBoxMigrationTaskNames
	 *
	 * @return com.jidesoft.combobox.ListComboBox
	 */
	public ListComboBox getComboBoxMigrationTaskNames() {
		if (comboBoxMigrationTaskNames == null) {
			comboBoxMigrationTaskNames = new ListComboBox();
			comboBoxMigrationTaskNames.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			comboBoxMigrationTaskNames.setPreferredSize(new Dimension(296, 25));
			// Copies the chosen name into textFieldMigrationTask on SELECTED events only. The
			// selected item is cast to String, so the list must hold only String items or the cast
			// fails when one is chosen.
			comboBoxMigrationTaskNames.addItemListener(new ItemListener() {
				@Override
                public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED) {
						getTextFieldMigrationTask().setText((String)comboBoxMigrationTaskNames.getSelectedItem());
					}
				}
			});
			// Search is added after the item listener, so selections made through search also fire
			// that listener and update the name field.
			addChangeCBSizeWithSearch(comboBoxMigrationTaskNames);
		}
		return comboBoxMigrationTaskNames;
	}

	/**
	 * This method initializes panelState
	 *
	 * @return javax.swing.JPanel
	 */
	JPanel getPanelState() {
		if (panelState == null) {

			panelState = new JPanel();
			panelState.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Backup_state"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));
			GroupLayout gl_panelState = new GroupLayout(panelState);
			// The state combo is indented 114 px so it lines up with the combo columns in the
			// object panel below, which begin after the 112-pixel check box and a 2-pixel gap.
			gl_panelState.setHorizontalGroup(
				gl_panelState.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelState.createSequentialGroup()
						.addGap(114)
						.addComponent(getComboBoxBackupState(), GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE)
						.addGap(4)));
			gl_panelState.setVerticalGroup(
				gl_panelState.createParallelGroup(Alignment.LEADING)
					.addComponent(getComboBoxBackupState(), GroupLayout.PREFERRED_SIZE,	GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
			panelState.setLayout(gl_panelState);
		}
		return panelState;
	}

	/**
	 * This method initializes comboBoxBackupState
	 *
	 * @return BackupStateComboBox
	 */
	BackupStateComboBox getComboBoxBackupState() {
		if (comboBoxBackupState == null) {
			comboBoxBackupState = new BackupStateComboBox();
		}
		return comboBoxBackupState;
	}

	public void setCFDIVisible(boolean aFlag) {
		getCheckBoxC().setVisible(aFlag);
		getCheckBoxF().setVisible(aFlag);
		getCheckBoxD().setVisible(aFlag);
		getCheckBoxI().setVisible(aFlag);
	}

	public void setStartingOnMediaVisible(boolean aFlag) {
		getComboBoxStartMedia().setVisible(aFlag);
		// labelStartMedia is read through its field, and getPanelSpecial assigns it. This works
		// after construction because the layout pass builds the special panel.
		labelStartMedia.setVisible(aFlag);
	}

	public void setSavesetVisible(boolean aFlag) {
		getComboBoxSaveset().setVisible(aFlag);
		// Same dependency as setStartingOnMediaVisible: labelSaveset exists only once
		// getPanelSpecial has run, which the constructor ensures.
		labelSaveset.setVisible(aFlag);
	}

	JCheckBox getCheckBoxClient() {
		if (checkBoxClient == null) {
			checkBoxClient = new JCheckBox();
			checkBoxClient.setPreferredSize(new Dimension(102, 22));
			checkBoxClient.setText(LocalStrings.getString("MigrationTaskPanel.Client"));
			checkBoxClient.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,SepFont.DEFAULT_SIZE));
		}
		return checkBoxClient;
	}

	/**
     * @return the suppressCB
     */
    public JCheckBox getSuppressCB() {
    	if (suppressCB == null) {
			suppressCB = new JCheckBox();
			suppressCB.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			suppressCB.setEnabled(true);
			suppressCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Blocking_date"));
			suppressCB.setVisible(true);
		}
		return suppressCB;
	}

	public JSpinner getLevelAdjuster() {
		if(levelAdjuster == null) {
			levelAdjuster = new JSpinner();
			levelAdjuster.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// The priority range of 0 to 99 is fixed here in the getter, unlike the other
			// spinners, whose models are set in customInit.
			levelAdjuster.setModel(new SpinnerNumberModel(0, 0, 99, 1));
		}
		return levelAdjuster;
	}

	/**
	 * This method initializes panelSpecial
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelSpecial() {
		if (panelSpecial == null) {
			// The start media, saveset and comment labels are built here because
			// setStartingOnMediaVisible, setSavesetVisible and the layout below all use them
			// through their fields.
			labelStartMedia = new JLabel();
			labelStartMedia.setText(LocalStrings.getString("MigrationTaskPanel.Starting_on_media"));
			labelStartMedia.setHorizontalAlignment(SwingConstants.RIGHT);
			labelStartMedia.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelSaveset = new JLabel();
			labelSaveset.setText(LocalStrings.getString("MigrationTaskPanel.Saveset"));
			labelSaveset.setHorizontalAlignment(SwingConstants.RIGHT);
			labelSaveset.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			panelSpecial = new JPanel();
			panelSpecial.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Special"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));
			labelUserComment = new JLabel();
			labelUserComment.setText(LocalStrings.getString("MigrationTaskPanel.Label_User_comment")); //$NON-NLS-1$
			labelUserComment.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelUserComment.setHorizontalAlignment(SwingConstants.RIGHT);

			// The scroll pane is local. It lives only inside this panel's layout, and the text
			// area is reached through getTextAreaUserComment.
			JScrollPane scrollPane = new JScrollPane();
			GroupLayout gl_panelSpecial = new GroupLayout(panelSpecial);
			// Three rows, each with a 76-pixel label and a field that stretches from 256. The
			// comment row uses the look-and-feel's related-component gap instead of the fixed 4 px
			// of the rows above.
			gl_panelSpecial.setHorizontalGroup(
				gl_panelSpecial.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelSpecial.createSequentialGroup()
						.addComponent(labelStartMedia, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
						.addGap(4)
						.addComponent(getComboBoxStartMedia(), GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE))
					.addGroup(gl_panelSpecial.createSequentialGroup()
						.addComponent(labelSaveset, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
						.addGap(4)
						.addComponent(getComboBoxSaveset(), GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE))
					.addGroup(gl_panelSpecial.createSequentialGroup()
						.addComponent(labelUserComment, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE))
			);
			gl_panelSpecial.setVerticalGroup(
				gl_panelSpecial.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelSpecial.createSequentialGroup()
						.addGroup(gl_panelSpecial.createParallelGroup(Alignment.LEADING)
							.addComponent(labelStartMedia, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
							.addComponent(getComboBoxStartMedia(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
						.addGap(3)
						.addGroup(gl_panelSpecial.createParallelGroup(Alignment.LEADING)
							.addComponent(labelSaveset, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
							.addComponent(getComboBoxSaveset(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
						.addGap(7)
						.addGroup(gl_panelSpecial.createParallelGroup(Alignment.LEADING)
							.addGroup(gl_panelSpecial.createSequentialGroup()
								.addComponent(labelUserComment, GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
								.addGap(7))
							.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
			));
			// The text area becomes the scroll pane's view, so long comments scroll inside the
			// 30-pixel minimum row instead of growing the panel.
			scrollPane.setViewportView(getTextAreaUserComment());
			panelSpecial.setLayout(gl_panelSpecial);
		}
		return panelSpecial;
	}

	private JProgressBar getChangedIndicator() {
		if (changedIndicator == null) {
			changedIndicator = new JProgressBar();
			changedIndicator.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			changedIndicator.setForeground(SepColor.blue);
			changedIndicator.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			// The bar starts with a maximum of 36 and shows "-" until resetIndicator or
			// updateIndicator writes a number.
			changedIndicator.setMaximum(36);
			changedIndicator.setStringPainted(true);
			changedIndicator.setString("-"); //$NON-NLS-1$
		}
		return changedIndicator;
	}

	public void resetIndicator() {
		// Sets the value and text to zero but keeps the current maximum. If updateIndicator has
		// already doubled it to 72, it stays 72.
		getChangedIndicator().setValue(0);
		getChangedIndicator().setString("0");
	}

	public void updateIndicator() {
		int max = getChangedIndicator().getMaximum();
		int val = getChangedIndicator().getValue();
		// The maximum is doubled when the count reaches it, before the increment. This stops
		// JProgressBar from clamping the new value. For example, with value 36 and maximum 36, the
		// maximum becomes 72, then the value becomes 37 and the text reads "37".
		if(val == max) {
			getChangedIndicator().setMaximum(2 * max);
		}
		getChangedIndicator().setValue(getChangedIndicator().getValue() + 1);
		String s = Integer.toString(getChangedIndicator().getValue());
		getChangedIndicator().setString(s);
	}

	/**
	 * @param grpflag the grpflag to set
	 */
	public void setGrpflag(String grpflag) {
		this.grpflag = grpflag;
	}

	/**
	 * @return the grpflag
	 */
	public String getGrpflag() {
		return grpflag;
	}

	/**
	 * @param eol the eol to set
	 */
	public void setEol(String eol) {
		this.eol = eol;
	}

	/**
	 * @return the eol
	 */
	public String getEol() {
		return eol;
	}

	public ListComboBox getComboBoxBasedOn() {
		if (comboBoxBasedOn == null) {
			comboBoxBasedOn = new ListComboBox();
			// Clears any selection so the based-on list starts with nothing chosen.
			comboBoxBasedOn.setSelectedIndex(-1);
			comboBoxBasedOn.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			addChangeCBSizeWithSearch(comboBoxBasedOn);
		}
		return comboBoxBasedOn;
	}

	/**
	 * Used for every ListComboBox field here. It makes the box non-editable, wraps it in a JIDE
	 * searchable with wildcard matching, and attaches shrink support so the popup list narrows to
	 * matching items while the user types.
	 */
	private void addChangeCBSizeWithSearch(ListComboBox comboBox) {
		comboBox.setEditable(false);
		ListComboBoxSearchable listComboBoxSearchable = new ListComboBoxSearchable(comboBox);
		listComboBoxSearchable.setWildcardEnabled(true);
		// The support object is constructed only for the hooks it installs on the searchable, and
		// no reference to it is kept.
		new ListComboBoxShrinkSearchableSupport(listComboBoxSearchable);
	}
}
