/*
 * Builds a fixed-position Swing form for a migration task: a name row with priority and blocking
 * controls, a "Parameter" box with source, destination and date range, and a "Filter" box with
 * task, backup type, copy count, state, media/saveset and comment. Each child comes from a lazy
 * getter that creates, configures and caches it on first call, and panel getters pull in their
 * children, so initialize builds the whole tree once. customInit then groups toggles and installs
 * spinner models, and the public constructor hides or disables parts per mode. Listeners keep the
 * date range ordered and select the radio button matching the edited control.
 */
package de.dorrora.sesam.gui.client.migration;

import com.jidesoft.combobox.DateSpinnerComboBox;
import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JPopupTextPane;
import de.dorrora.swing.UnselectableButtonGroup;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;

/**
 * Uses a null layout at every level, so the position and size set in each getter are final, and
 * moving a control means editing its Point and Dimension. Parents are sized to hold their
 * children: this 755x488 panel holds the parameter box at y=39 with height 240 and the filter box
 * at y=284 with height 196, which ends at 480.
 */
public class MigrationPanel extends JPanel {

	private static final long serialVersionUID = -601267843899640995L;

	private JLabel labelMigrationTask = null;

	private JLabel labelSourcepool = null;

	private JLabel labelSourcedrive = null;

	/**
	 * Titled container for the two radio buttons and their paired range inputs; the two "to"
	 * labels in it are created together with it in getJButtonGroupPanelDatum.
	 */
	private JButtonGroupPanel jButtonGroupPanelDatum = null;

	private JRadioButton radioButtonAbsSicherungstag = null;

	private DateSpinnerComboBox dateSpinnerBegin = null;

	private JLabel labelBis1 = null;

	private DateSpinnerComboBox dateSpinnerEnd = null;

	private JRadioButton radioButtonRelSicherungstag = null;

	private JSpinner spinnerSichtagStart = null;

	private JLabel labelBis = null;

	private JSpinner spinnerSichtagEnd = null;

	private ImageIcons imageIcons = null;

	private JPanel panelFDI = null;

	private JCheckBox checkBoxC = null;

	private JCheckBox checkBoxF = null;

	private JCheckBox checkBoxD = null;

	private JCheckBox checkBoxI = null;

	private JCheckBox checkBoxG = null;

	private JTextField textFieldMigrationTask = null;

	private JPanel panelQuelle = null;

	private JComboBox comboBoxSourcepool = null;

	private JComboBox comboBoxSourcedrive = null;

	private JPanel panelZiel = null;

	private JLabel labelTargetpool = null;

	private JLabel labelTargetdrive = null;

	private JComboBox comboBoxTargetpool = null;

	private JComboBox comboBoxTargetdrive = null;

	private JLabel labelIName = null;

	private JComboBox comboBoxClient = null;

	private JComboBox comboBoxIName = null;

	private JLabel labelLabel = null;

	private JLabel labelSaveset = null;

	private JComboBox comboBoxLabel = null;

	private JComboBox comboBoxSaveset = null;

	private JPanel panelTask = null;

	private JComboBox comboBoxTask = null;

	private JComboBox comboBoxTaskgroup = null;

	private JCheckBox checkBoxAuftrag = null;

	private JCheckBox checkBoxAuftragsgruppe = null;

	private JPanel panelFilter = null;

	private JPanel panelParameter = null;

	private JScrollPane scrollPaneNotizen = null;

	private JPopupTextPane textAreaUserComment = null;

	private JPanel panelCount = null;

	private JSpinner spinnerSavesetcount = null;

	/**
	 * Filled by customInit with the task, task-group and client checkboxes, which joins them as
	 * one choice.
	 */
	private UnselectableButtonGroup buttonGroupTask = null;

	/**
	 * Standard ButtonGroup over the absolute and relative radio buttons, so selecting one clears
	 * the other.
	 */
	private ButtonGroup buttonGroupDate = null;

	private JComboBox comboBoxMigrationTaskNames = null;

	private JPanel panelState = null;

	private BackupStateComboBox comboBoxBackupState = null;

	private JCheckBox checkBoxClient = null;

	private JLabel lblUnlimited = null;

	private JCheckBox suppressCB = null;

	private JSpinner levelAdjuster = null;

	private JLabel prioLabel = null;
	
	private JPanel panelSpecial = null;
	
	/**
	 * Counter display that is visible only if the client logger was at DEBUG when customInit ran;
	 * its value is changed by resetIndicator and updateIndicator.
	 */
	private JProgressBar changedIndicator = null;

	public static final int MAX_SICHTAG = -32000;

	/**
	 * Shared client logger; this class reads its level once, in customInit.
	 */
	private static SesamLogger sesamLogger=SesamLogger.getInstanceForClient();

	private JLabel labelUserComment = null;

	/**
	 * Plain value held for callers; inside this class only its getter and setter touch it.
	 */
	private String grpflag = null;

	/**
	 * Like grpflag, accessed only through setEol and getEol.
	 */
	private String eol = null;

	private JLabel lblRequiredField = null;

	/**
	 * initialize creates, configures and adds every component; customInit then works on the same
	 * cached instances, because every getter returns what initialize already created.
	 */
	private MigrationPanel() {
		initialize();
		customInit();
	}

	/**
	 * Any string other than "forTask" or "forEvent", null included, leaves the full form as built;
	 * equals is called on the literal, so a null argument does not throw.
	 */
	public MigrationPanel(String forWhat) {
		this();
		// Task mode hides the priority row: blocking checkbox, level spinner and its label.
		// prioLabel is read as a field, which works because the private constructor's initialize
		// has set it.
		if ("forTask".equals(forWhat)) {
			getSuppressCB().setVisible(false);
			getLevelAdjuster().setVisible(false);
			prioLabel.setVisible(false);
		}
		else
			if ("forEvent".equals(forWhat)) {
				// Event mode hides the task-name combo, which shares its bounds with the text
				// field, leaves the text field showing but disabled under a relabelled caption,
				// and disables source pool and drive so only code can change them.
				getComboBoxMigrationTaskNames().setVisible(false);
				getTextFieldMigrationTask().setEnabled(false);
				getLabelMigrationTask().setText(
					LocalStrings
						.getString("MigrationTaskPanel.Task_name")); //$NON-NLS-1$
				getComboBoxSourcepool().setEnabled(false);
				getComboBoxSourcedrive().setEnabled(false);
			}
	}

	/***
	 * Custom Init - button groups and spinner models.
	 */
	@SuppressWarnings("unchecked")
	private void customInit() {
		// The level is sampled here once; changing the logger level afterwards neither shows nor
		// hides the indicator.
		Level l = sesamLogger.getLevel();
		getChangedIndicator().setVisible(Level.DEBUG.equals(l));
		// The three task-scope checkboxes go into one button group so they act as a single choice.
		getButtonGroupTask().add(getCheckBoxAuftrag());
		getButtonGroupTask().add(getCheckBoxAuftragsgruppe());
		getButtonGroupTask().add(getCheckBoxClient());
		getButtonGroupDate().add(getRadioButtonAbsSicherungstag());
		getButtonGroupDate().add(getRadioButtonRelSicherungstag());
		
		// Copy count starts at 0 and steps by 1; the spinner arrows stop at 0 and at 999.
		SpinnerNumberModel modelSavesetcount=new SpinnerNumberModel(0,0,999,1);
		getSpinnerSavesetcount().setModel(modelSavesetcount);
		
		// The default SpinnerNumberModel starts at 0 with step 1 and no minimum or maximum, so
		// both relative values accept any integer, negative ones included.
		SpinnerNumberModel modelSichtagEnd=new SpinnerNumberModel();
		getSpinnerSichtagEnd().setModel(modelSichtagEnd);
		SpinnerNumberModel modelSichtagStart=new SpinnerNumberModel();
		getSpinnerSichtagStart().setModel(modelSichtagStart);
	}

	/***
	 * This method initialize this.
	 */
	private void initialize() {
		// Sits left of the level spinner at x=523 and is right-aligned so its text ends next to
		// it.
		prioLabel = new JLabel();
		prioLabel.setText(LocalStrings.getString("ScheduleDialog.Label_Priority")); //$NON-NLS-1$
		prioLabel.setLocation(new Point(450, 10));
		prioLabel.setSize(new Dimension(69, 25));
		prioLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		prioLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		// The two source labels are built here rather than in getters because getPanelQuelle adds
		// them as plain fields; they must exist before getPanelParameter runs below, or those adds
		// would receive null.
		labelSourcedrive = new JLabel();
		labelSourcedrive.setText(LocalStrings.getString("MigrationTaskPanel.Drive")+" *"); //$NON-NLS-1$ //$NON-NLS-2$
		labelSourcedrive.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSourcedrive.setName("labelSourcedrive"); //$NON-NLS-1$
		labelSourcedrive.setSize(new Dimension(112, 25));
		labelSourcedrive.setLocation(new Point(6, 44));
		labelSourcedrive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		labelSourcepool = new JLabel();
		labelSourcepool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		labelSourcepool.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSourcepool.setName("labelSourcepool"); //$NON-NLS-1$
		labelSourcepool.setSize(new Dimension(112, 25));
		labelSourcepool.setLocation(new Point(6, 16));
		labelSourcepool.setText(LocalStrings.getString("MigrationTaskPanel.Pool")+" *"); //$NON-NLS-1$ //$NON-NLS-2$
		// Size and null layout are set before children are added; with no layout manager each
		// child's own bounds place it.
		setSize(755, 488);
		setLayout(null);
		add(getLabelMigrationTask(), null);
		add(getTextFieldMigrationTask(), null);
		// Adding the filter and parameter panels runs their getters, which recursively create,
		// position and add every nested control.
		add(getPanelFilter(), null);
		add(getPanelParameter(), null);
		add(getComboBoxMigrationTaskNames(), null);
		add(getSuppressCB(), null);
		add(getLevelAdjuster(), null);
		add(prioLabel, null);
		// The indicator is always added; customInit decides whether it shows.
		add(getChangedIndicator(),null);
	}

	/**
	 * Lazy getter pattern used throughout: the first call builds and configures the component and
	 * caches it in the field, later calls return that same instance, so each component is
	 * configured and added to a parent once.
	 */
	private JLabel getLabelMigrationTask() {
		if (labelMigrationTask == null) {
			labelMigrationTask = new JLabel();
			labelMigrationTask.setText(LocalStrings.getString("MigrationTaskPanel.Name")); //$NON-NLS-1$
			labelMigrationTask.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			labelMigrationTask.setSize(new Dimension(112, 25));
			labelMigrationTask.setLocation(new Point(33, 10));
			labelMigrationTask.setName("labelMigrationTask"); //$NON-NLS-1$
			labelMigrationTask.setHorizontalAlignment(SwingConstants.RIGHT);
			labelMigrationTask.setPreferredSize(new Dimension(80, 25));
		}
		return labelMigrationTask;
	}

    /**
     * Builds both range rows: y=16 for absolute dates (radio, begin picker, "to" label, end
     * picker) and y=44 for relative values (radio, start spinner, label, end spinner). labelBis
     * and labelBis1 are created only here.
     */
    JButtonGroupPanel getJButtonGroupPanelDatum() {
		if (jButtonGroupPanelDatum == null) {
			labelBis = new JLabel();
			labelBis.setBounds(new java.awt.Rectangle(350, 48, 17, 16));
			labelBis.setForeground(java.awt.Color.black);
			labelBis.setText(LocalStrings.getString("MigrationTaskPanel.Label_to")); //$NON-NLS-1$
			labelBis.setName("labelBis"); //$NON-NLS-1$
			labelBis.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			labelBis1 = new JLabel();
			labelBis1.setBounds(new java.awt.Rectangle(350, 19, 17, 16));
			labelBis1.setForeground(java.awt.Color.black);
			labelBis1.setText(LocalStrings.getString("MigrationTaskPanel.Label_to")); //$NON-NLS-1$
			labelBis1.setName("labelBis1"); //$NON-NLS-1$
			labelBis1.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			jButtonGroupPanelDatum = new JButtonGroupPanel();
			jButtonGroupPanelDatum.setLayout(null);
			jButtonGroupPanelDatum
					.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			// Under the parent's null layout only the 700x76 size set below takes effect; the
			// preferred size matters only to code that asks for it.
			jButtonGroupPanelDatum.setPreferredSize(new Dimension(484, 67));
			jButtonGroupPanelDatum.setBorder(BorderFactory.createTitledBorder(
                    null, LocalStrings.getString("MigrationTaskPanel.Date"), //$NON-NLS-1$
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME,
							Font.PLAIN, 11), new Color(51, 51, 51)));
			jButtonGroupPanelDatum.setSize(new Dimension(700, 76));
			jButtonGroupPanelDatum.setLocation(new Point(13, 139));
			// Children are added row by row; with the null layout the add order only decides
			// stacking where bounds overlap, not placement.
			jButtonGroupPanelDatum.add(getRadioButtonAbsSicherungstag(), null);
			jButtonGroupPanelDatum.add(getDateSpinnerBegin(), null);
			jButtonGroupPanelDatum.add(labelBis1, null);
			jButtonGroupPanelDatum.add(getDateSpinnerEnd(), null);
			jButtonGroupPanelDatum.add(getRadioButtonRelSicherungstag(), null);
			jButtonGroupPanelDatum.add(getSpinnerSichtagStart(), null);
			jButtonGroupPanelDatum.add(labelBis, null);
			jButtonGroupPanelDatum.add(getSpinnerSichtagEnd(), null);
		}
		return jButtonGroupPanelDatum;
	}

    /**
     * Selected automatically by listeners on either date picker; its group is filled in
     * customInit.
     */
    JRadioButton getRadioButtonAbsSicherungstag() {
		if (radioButtonAbsSicherungstag == null) {
			radioButtonAbsSicherungstag = new JRadioButton();
			radioButtonAbsSicherungstag.setLocation(new Point(55, 16));
			radioButtonAbsSicherungstag.setEnabled(true);
			radioButtonAbsSicherungstag.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, 11));
			radioButtonAbsSicherungstag.setPreferredSize(new Dimension(152, 24));
			radioButtonAbsSicherungstag
					.setText(LocalStrings.getString("MigrationTaskPanel.Button_backup_day")); //$NON-NLS-1$
			radioButtonAbsSicherungstag
					.setName("radioButtonAbsSicherungstag"); //$NON-NLS-1$
			radioButtonAbsSicherungstag.setSize(new Dimension(144, 24));
		}
		return radioButtonAbsSicherungstag;
	}

    DateSpinnerComboBox getDateSpinnerBegin() {
		if (dateSpinnerBegin == null) {
			dateSpinnerBegin = new DateSpinnerComboBox();
			dateSpinnerBegin.setLocation(new Point(212, 15));
			dateSpinnerBegin.setEnabled(true);
			dateSpinnerBegin.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, 11));
			dateSpinnerBegin.setPreferredSize(new Dimension(106, 24));
			dateSpinnerBegin.setName("dateSpinnerBegin"); //$NON-NLS-1$
			dateSpinnerBegin.setSize(new Dimension(134, 25));
			// Both pickers start on the current date. The listeners are attached after setDate, so
			// this first value neither selects the absolute radio nor puts a limit on the other
			// picker.
			dateSpinnerBegin.setDate(new Date());
			// Any action on the begin picker makes the absolute range the chosen mode.
			dateSpinnerBegin.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					getRadioButtonAbsSicherungstag().setSelected(true);
				}
			});
			dateSpinnerBegin.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Only the SELECTED event applies the limit, so the DESELECTED event for the
					// previous value is ignored.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						// Keeps begin at or before end: the chosen begin date becomes the end
						// picker's minimum, so with begin on the 10th the end picker cannot go
						// below the 10th.
						getDateSpinnerEnd().getDateModel().setMinDate(dateSpinnerBegin.getCalendar());
					}
				}

			});
		}
		return dateSpinnerBegin;
	}

    DateSpinnerComboBox getDateSpinnerEnd() {
		if (dateSpinnerEnd == null) {
			dateSpinnerEnd = new DateSpinnerComboBox();
			dateSpinnerEnd.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, 11));
			dateSpinnerEnd.setPreferredSize(new Dimension(106, 24));
			dateSpinnerEnd.setSize(new Dimension(134, 25));
			dateSpinnerEnd.setLocation(new Point(372, 15));
			dateSpinnerEnd.setName("dateSpinnerEnd"); //$NON-NLS-1$
			dateSpinnerEnd.setEnabled(true);
			dateSpinnerEnd.setDate(new Date());
			dateSpinnerEnd.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					getRadioButtonAbsSicherungstag().setSelected(true);
				}
			});
			dateSpinnerEnd.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						// Mirror of the begin listener: the chosen end date becomes the begin
						// picker's maximum, so with end on the 20th begin cannot pass the 20th.
						// Together the two listeners hold the absolute range in order.
						getDateSpinnerBegin().getDateModel().setMaxDate(dateSpinnerEnd.getCalendar());
					}
				}

			});
		}
		return dateSpinnerEnd;
	}

    JRadioButton getRadioButtonRelSicherungstag() {
		if (radioButtonRelSicherungstag == null) {
			radioButtonRelSicherungstag = new JRadioButton();
			radioButtonRelSicherungstag.setLocation(new Point(55, 44));
			radioButtonRelSicherungstag.setFont(new Font(
					SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			radioButtonRelSicherungstag.setPreferredSize(new Dimension(152, 24));
			radioButtonRelSicherungstag
					.setText(LocalStrings.getString("MigrationTaskPanel.Button_relative_backup_day")); //$NON-NLS-1$
			// VK_UNDEFINED leaves this button without a keyboard mnemonic.
			radioButtonRelSicherungstag.setMnemonic(KeyEvent.VK_UNDEFINED);
			radioButtonRelSicherungstag
					.setName("radioButtonRelSicherungstag"); //$NON-NLS-1$
			radioButtonRelSicherungstag.setSize(new Dimension(152, 24));
		}
		return radioButtonRelSicherungstag;
	}

	/**
	 * Its model is replaced in customInit with an unbounded number model.
	 */
	public JSpinner getSpinnerSichtagStart() {
		if (spinnerSichtagStart == null) {
			spinnerSichtagStart = new JSpinner();
			spinnerSichtagStart.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, 11));
			spinnerSichtagStart.setSize(new Dimension(106, 25));
			spinnerSichtagStart.setLocation(new Point(212, 44));
			spinnerSichtagStart.setName("spinnerSichtagStart"); //$NON-NLS-1$
			spinnerSichtagStart.setEnabled(true);
			// Any value change in either relative spinner selects the relative radio button, so
			// editing those numbers switches the date mode.
			spinnerSichtagStart.addChangeListener(new ChangeListener(){
				@Override
				public void stateChanged(ChangeEvent e) {
					getRadioButtonRelSicherungstag().setSelected(true);
				}
			});
		}
		return spinnerSichtagStart;
	}

	public JSpinner getSpinnerSichtagEnd() {
		if (spinnerSichtagEnd == null) {
			spinnerSichtagEnd = new JSpinner();
			spinnerSichtagEnd.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, 11));
			spinnerSichtagEnd.setSize(new Dimension(106, 25));
			spinnerSichtagEnd.setLocation(new Point(372, 44));
			spinnerSichtagEnd.setName("spinnerSichtagEnd"); //$NON-NLS-1$
			spinnerSichtagEnd.setEnabled(true);
			spinnerSichtagEnd.addChangeListener(new ChangeListener(){
				@Override
				public void stateChanged(ChangeEvent e) {
					getRadioButtonRelSicherungstag().setSelected(true);
				}
			});
		}
		return spinnerSichtagEnd;
	}

	/**
	 * Fetches the shared ImageIcons instance on the first call and caches it in the field.
	 */
	private ImageIcons getImageIcons() {
		if (this.imageIcons == null) {
			this.imageIcons = ImageIcons.getInstance();
		}
		return this.imageIcons;
	}

	/**
	 * Backup-type box; its five checkboxes sit 36 pixels apart from x=8 (8, 44, 80, 116, 152),
	 * each 34 wide, inside the 197-wide box.
	 */
	private JPanel getPanelFDI() {
		if (panelFDI == null) {
			panelFDI = new JPanel();
			panelFDI.setLayout(null);
			panelFDI.setBorder(BorderFactory.createTitledBorder(null,
                    LocalStrings.getString("MigrationTaskPanel.Backup_type"), //$NON-NLS-1$
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME,
							Font.PLAIN, 11), new Color(51, 51, 51)));
			panelFDI.setSize(new Dimension(197, 48));
			panelFDI.setLocation(new Point(366, 18));
			panelFDI.add(getCheckBoxC(), null);
			panelFDI.add(getCheckBoxF(), null);
			panelFDI.add(getCheckBoxD(), null);
			panelFDI.add(getCheckBoxI(), null);
			panelFDI.add(getCheckBoxG(), null);
		}
		return panelFDI;
	}

    JCheckBox getCheckBoxC() {
		if (checkBoxC == null) {
			checkBoxC = new JCheckBox();
			checkBoxC.setToolTipText("copy"); //$NON-NLS-1$
			checkBoxC.setText("C"); //$NON-NLS-1$
			checkBoxC.setSize(new Dimension(34, 22));
			checkBoxC.setLocation(new Point(8, 16));
			checkBoxC.setPreferredSize(new Dimension(34, 22));
			checkBoxC.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, 11));
		}
		return checkBoxC;
	}

    JCheckBox getCheckBoxF() {
		if (checkBoxF == null) {
			checkBoxF = new JCheckBox();
			checkBoxF.setLocation(new Point(44, 16));
			checkBoxF.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, 11));
			checkBoxF.setToolTipText("full"); //$NON-NLS-1$
			checkBoxF.setText("F"); //$NON-NLS-1$
			checkBoxF.setPreferredSize(new Dimension(34, 22));
			checkBoxF.setSize(new Dimension(34, 22));
		}
		return checkBoxF;
	}

    JCheckBox getCheckBoxD() {
		if (checkBoxD == null) {
			checkBoxD = new JCheckBox();
			checkBoxD.setLocation(new Point(80, 16));
			checkBoxD.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, 11));
			checkBoxD.setToolTipText("diff"); //$NON-NLS-1$
			checkBoxD.setText("D"); //$NON-NLS-1$
			checkBoxD.setPreferredSize(new Dimension(34, 22));
			checkBoxD.setSize(new Dimension(34, 22));
		}
		return checkBoxD;
	}

    JCheckBox getCheckBoxI() {
		if (checkBoxI == null) {
			checkBoxI = new JCheckBox();
			checkBoxI.setLocation(new Point(116, 16));
			checkBoxI.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, 11));
			checkBoxI.setToolTipText("inc"); //$NON-NLS-1$
			checkBoxI.setText("I"); //$NON-NLS-1$
			checkBoxI.setPreferredSize(new Dimension(34, 22));
			checkBoxI.setSize(new Dimension(34, 22));
		}
		return checkBoxI;
	}

    JCheckBox getCheckBoxG() {
		if (checkBoxG == null) {
			checkBoxG = new JCheckBox();
			checkBoxG.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					11));
			checkBoxG
					.setToolTipText(LocalStrings.getString("MigrationTaskPanel.Tooltip_generation")); //$NON-NLS-1$
			checkBoxG.setText("G"); //$NON-NLS-1$
			checkBoxG.setPreferredSize(new Dimension(34, 22));
			checkBoxG.setLocation(new Point(152, 16));
			checkBoxG.setSize(new Dimension(34, 22));
			checkBoxG.setVisible(true);
		}
		return checkBoxG;
	}

	/**
	 * Shares its bounds (151,10, 296x25) with the task-name combo; selecting a name in that combo
	 * copies it into this field.
	 */
	public JTextField getTextFieldMigrationTask() {
		if (textFieldMigrationTask == null) {
			textFieldMigrationTask = new JTextField();
			textFieldMigrationTask.setSize(new Dimension(296, 25));
			textFieldMigrationTask.setName("textFieldMigrationTask"); //$NON-NLS-1$
			textFieldMigrationTask.setLocation(new Point(151, 10));
		}
		return textFieldMigrationTask;
	}

	/**
	 * Source box. Its pool and drive labels are fields built in initialize, not here;
	 * lblRequiredField is created here, under the two rows at y=84.
	 */
	private JPanel getPanelQuelle() {
		if (panelQuelle == null) {
			lblRequiredField = new JLabel();
			lblRequiredField.setBounds(new java.awt.Rectangle(124,84,152,23));
			lblRequiredField.setText(LocalStrings.getString("MigrationTaskPanel.Label_required_field")); //$NON-NLS-1$
			lblRequiredField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			panelQuelle = new JPanel();
			panelQuelle.setLayout(null);
			panelQuelle.setBorder(BorderFactory.createTitledBorder(null,
                    LocalStrings.getString("MigrationTaskPanel.Media_pool"), //$NON-NLS-1$
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME,
							Font.PLAIN, 11), new Color(51, 51, 51)));
			panelQuelle.setSize(new Dimension(348, 113));
			panelQuelle.setLocation(new Point(13, 18));
			panelQuelle.add(labelSourcepool, null);
			panelQuelle.add(labelSourcedrive, null);
			panelQuelle.add(getComboBoxSourcepool(), null);
			panelQuelle.add(getComboBoxSourcedrive(), null);
			panelQuelle.add(lblRequiredField, null);
		}
		return panelQuelle;
	}

	@SuppressWarnings("unchecked")
	public JComboBox getComboBoxSourcepool() {
		if (comboBoxSourcepool == null) {
			comboBoxSourcepool = new JComboBox();
			comboBoxSourcepool
					.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			comboBoxSourcepool.setLocation(new Point(124, 16));
			comboBoxSourcepool.setSize(new Dimension(218, 25));
			comboBoxSourcepool.setName("comboBoxSourcepool"); //$NON-NLS-1$
		}
		return comboBoxSourcepool;
	}

	@SuppressWarnings("unchecked")
	public JComboBox getComboBoxSourcedrive() {
		if (comboBoxSourcedrive == null) {
			comboBoxSourcedrive = new JComboBox();
			comboBoxSourcedrive.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, 11));
			comboBoxSourcedrive.setLocation(new Point(124, 44));
			comboBoxSourcedrive.setSize(new Dimension(218, 25));
			comboBoxSourcedrive.setName("comboBoxSourcedrive"); //$NON-NLS-1$
		}
		return comboBoxSourcedrive;
	}

	/**
	 * Destination box with pool, drive and interface rows at y=16, 44 and 72; its three labels are
	 * created here. Pool and drive labels carry the " *" marker like the source ones, the
	 * interface label does not.
	 */
	private JPanel getPanelZiel() {
		if (panelZiel == null) {
			labelTargetdrive = new JLabel();
			labelTargetdrive.setText(LocalStrings.getString("MigrationTaskPanel.Drive")+" *"); //$NON-NLS-1$ //$NON-NLS-2$
			labelTargetdrive.setHorizontalAlignment(SwingConstants.RIGHT);
			labelTargetdrive.setSize(new Dimension(112, 25));
			labelTargetdrive.setLocation(new Point(6, 44));
			labelTargetdrive.setName("labelTargetdrive"); //$NON-NLS-1$
			labelTargetdrive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					11));
			labelTargetpool = new JLabel();
			labelTargetpool.setText(LocalStrings.getString("MigrationTaskPanel.Pool")+" *"); //$NON-NLS-1$ //$NON-NLS-2$
			labelTargetpool.setHorizontalAlignment(SwingConstants.RIGHT);
			labelTargetpool.setSize(new Dimension(112, 25));
			labelTargetpool.setLocation(new Point(6, 16));
			labelTargetpool.setName("labelTargetpool"); //$NON-NLS-1$
			labelTargetpool
					.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			labelIName = new JLabel();
			labelIName.setText(LocalStrings.getString("MigrationTaskPanel.Interface")); //$NON-NLS-1$
			labelIName.setHorizontalAlignment(SwingConstants.RIGHT);
			labelIName.setSize(new Dimension(112, 25));
			labelIName.setLocation(new Point(6, 72));
			labelIName
					.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			panelZiel = new JPanel();
			panelZiel.setLayout(null);
			panelZiel.setBorder(BorderFactory.createTitledBorder(null,
                    LocalStrings.getString("MigrationTaskPanel.Destination"), //$NON-NLS-1$
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME,
							Font.PLAIN, 11), new Color(51, 51, 51)));
			panelZiel.setSize(new Dimension(348, 113));
			panelZiel.setLocation(new Point(366, 18));
			panelZiel.add(labelTargetpool, null);
			panelZiel.add(labelTargetdrive, null);
			panelZiel.add(getComboBoxTargetpool(), null);
			panelZiel.add(getComboBoxTargetdrive(), null);
			panelZiel.add(labelIName, null);
			panelZiel.add(getComboBoxIName(), null);
		}
		return panelZiel;
	}

    JComboBox getComboBoxTargetpool() {
		if (comboBoxTargetpool == null) {
			comboBoxTargetpool = new JComboBox();
			comboBoxTargetpool.setSize(new Dimension(218, 25));
			comboBoxTargetpool.setName("comboBoxTargetpool"); //$NON-NLS-1$
			comboBoxTargetpool
					.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			comboBoxTargetpool.setLocation(new Point(124, 16));
		}
		return comboBoxTargetpool;
	}

	@SuppressWarnings("unchecked")
	public JComboBox getComboBoxTargetdrive() {
		if (comboBoxTargetdrive == null) {
			comboBoxTargetdrive = new JComboBox();
			comboBoxTargetdrive.setSize(new Dimension(218, 25));
			comboBoxTargetdrive.setName("comboBoxTargetdrive"); //$NON-NLS-1$
			comboBoxTargetdrive.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, 11));
			comboBoxTargetdrive.setLocation(new Point(124, 44));
		}
		return comboBoxTargetdrive;
	}

    /**
     * Uses setBounds instead of separate location and size; x=120 lines it up with the task and
     * task-group combos in the same box.
     */
    JComboBox getComboBoxClient() {
		if (comboBoxClient == null) {
			comboBoxClient = new JComboBox();
			comboBoxClient
					.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			comboBoxClient.setBounds(new java.awt.Rectangle(120,72,218,25));
		}
		return comboBoxClient;
	}

    JComboBox getComboBoxIName() {
		if (comboBoxIName == null) {
			comboBoxIName = new JComboBox();
			comboBoxIName
					.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			comboBoxIName.setSize(new Dimension(218, 25));
			comboBoxIName.setLocation(new Point(124, 72));
		}
		return comboBoxIName;
	}

	@SuppressWarnings("unchecked")
	public JComboBox getComboBoxLabel() {
		if (comboBoxLabel == null) {
			comboBoxLabel = new JComboBox();
			comboBoxLabel
					.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			comboBoxLabel.setSize(new Dimension(188, 25));
			comboBoxLabel.setLocation(new Point(154, 16));
		}
		return comboBoxLabel;
	}

	public JComboBox getComboBoxSaveset() {
		if (comboBoxSaveset == null) {
			comboBoxSaveset = new JComboBox();
			comboBoxSaveset.setFont(new java.awt.Font(
					SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
			comboBoxSaveset.setLocation(new java.awt.Point(154, 44));
			comboBoxSaveset.setSize(new java.awt.Dimension(188, 25));
		}
		return comboBoxSaveset;
	}

	/**
	 * Task-scope box: each row pairs a checkbox at x=6 with a combo at x=120 (task at y=16, task
	 * group at y=44, client at y=72).
	 */
	JPanel getPanelTask() {
		if (panelTask == null) {
			panelTask = new JPanel();
			panelTask.setLayout(null);
			panelTask.setBorder(BorderFactory.createTitledBorder(null,
                    LocalStrings.getString("MigrationTaskPanel.Object"), //$NON-NLS-1$
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME,
							Font.PLAIN, 11), new Color(51, 51, 51)));
			panelTask.setSize(new Dimension(348, 113));
			panelTask.setLocation(new Point(8, 72));
			panelTask.add(getComboBoxTask(), null);
			panelTask.add(getComboBoxTaskgroup(), null);
			panelTask.add(getCheckBoxAuftrag(), null);
			panelTask.add(getComboBoxClient(), null);
			panelTask.add(getCheckBoxAuftragsgruppe(), null);
			panelTask.add(getCheckBoxClient(), null);
		}
		return panelTask;
	}

    JComboBox getComboBoxTask() {
		if (comboBoxTask == null) {
			comboBoxTask = new JComboBox();
			comboBoxTask.setSize(new Dimension(218, 25));
		    comboBoxTask.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			comboBoxTask.setLocation(new Point(120, 16));
		}
		return comboBoxTask;
	}

    JComboBox getComboBoxTaskgroup() {
		if (comboBoxTaskgroup == null) {
			comboBoxTaskgroup = new JComboBox();
			comboBoxTaskgroup.setSize(new Dimension(218, 25));
		    comboBoxTaskgroup.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			comboBoxTaskgroup.setLocation(new Point(120, 44));
		}
		return comboBoxTaskgroup;
	}

	JCheckBox getCheckBoxAuftrag() {
		if (checkBoxAuftrag == null) {
			checkBoxAuftrag = new JCheckBox();
			checkBoxAuftrag
					.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			checkBoxAuftrag.setSize(new Dimension(112, 22));
			checkBoxAuftrag.setLocation(new Point(6, 16));
			checkBoxAuftrag.setPreferredSize(new Dimension(102, 22));
			checkBoxAuftrag
					.setText(LocalStrings.getString("MigrationTaskPanel.Task")); //$NON-NLS-1$
		}
		return checkBoxAuftrag;
	}

    JCheckBox getCheckBoxAuftragsgruppe() {
		if (checkBoxAuftragsgruppe == null) {
			checkBoxAuftragsgruppe = new JCheckBox();
			checkBoxAuftragsgruppe
					.setText(LocalStrings.getString("MigrationTaskPanel.Task_group")); //$NON-NLS-1$
			checkBoxAuftragsgruppe.setSize(new Dimension(112, 22));
			checkBoxAuftragsgruppe.setLocation(new Point(6, 44));
			checkBoxAuftragsgruppe.setPreferredSize(new Dimension(102, 22));
			checkBoxAuftragsgruppe.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, 11));
		}
		return checkBoxAuftragsgruppe;
	}

	/**
	 * Filter box below the parameter box. Its comment label is created here; the nested panels put
	 * backup state and task on the left, and backup type, copy count, special and the comment on
	 * the right.
	 */
	private JPanel getPanelFilter() {
		if (panelFilter == null) {
			labelUserComment = new JLabel();
			labelUserComment.setText(LocalStrings.getString("MigrationTaskPanel.Label_User_comment")); //$NON-NLS-1$
			labelUserComment
					.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
			labelUserComment.setLocation(new java.awt.Point(372, 157));
			labelUserComment.setSize(new java.awt.Dimension(142, 23));
			labelUserComment
					.setHorizontalAlignment(SwingConstants.RIGHT);
			panelFilter = new JPanel();
			panelFilter.setLayout(null);
			panelFilter
					.setBorder(BorderFactory.createTitledBorder(BorderFactory
                            .createLineBorder(Color.darkGray, 1), "Filter", //$NON-NLS-1$
							TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION,
							new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), SepColor.blue));
			panelFilter.setSize(new Dimension(727, 196));
			panelFilter.setLocation(new Point(14, 284));
			panelFilter.add(getPanelTask(), null);
			panelFilter.add(getPanelFDI(), null);
			panelFilter.add(getPanelCount(), null);
			panelFilter.add(getPanelState(), null);
			panelFilter.add(getPanelSpecial(), null);
			panelFilter.add(getScrollPaneNotizen(), null);
			panelFilter.add(labelUserComment, null);
		}
		return panelFilter;
	}

	public JLabel getLabelUnlimited() {
		if (lblUnlimited == null) {
			lblUnlimited = new JLabel();
			lblUnlimited
					.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			lblUnlimited.setSize(new Dimension(71, 25));
			lblUnlimited.setLocation(new Point(64, 16));
			lblUnlimited
					.setText(LocalStrings.getString("MigrationTaskDialog.Label_Unlimited")); //$NON-NLS-1$
		}
		return lblUnlimited;
	}

	/**
	 * Parameter box holding source and destination side by side at y=18, with the date box at
	 * y=139 under them.
	 */
	private JPanel getPanelParameter() {
		if (panelParameter == null) {
			panelParameter = new JPanel();
			panelParameter.setLayout(null);
			panelParameter.setBorder(BorderFactory.createTitledBorder(
                    BorderFactory.createLineBorder(Color.darkGray, 1),
                    "Parameter", TitledBorder.CENTER, //$NON-NLS-1$
					TitledBorder.DEFAULT_POSITION,
					new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), SepColor.blue));
			panelParameter.setSize(new Dimension(727, 240));
			panelParameter.setLocation(new Point(14, 39));
			panelParameter.add(getPanelQuelle(), null);
			panelParameter.add(getPanelZiel(), null);
			panelParameter.add(getJButtonGroupPanelDatum(), null);
		}
		return panelParameter;
	}

	/**
	 * Wraps the comment text pane so it can scroll inside its 188x32 area.
	 */
	private JScrollPane getScrollPaneNotizen() {
		if (scrollPaneNotizen == null) {
			scrollPaneNotizen = new JScrollPane();
			scrollPaneNotizen.setSize(new Dimension(188, 32));
			scrollPaneNotizen.setLocation(new Point(520, 153));
			scrollPaneNotizen.setViewportView(getTextAreaUserComment());
		}
		return scrollPaneNotizen;
	}

	JPopupTextPane getTextAreaUserComment() {
		if (textAreaUserComment == null) {
			textAreaUserComment = new JPopupTextPane();
			textAreaUserComment
					.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
			textAreaUserComment
					.setToolTipText(LocalStrings.getString("MigrationTaskPanel.ToolTip_Expand_comment_field")); //$NON-NLS-1$
		}
		return textAreaUserComment;
	}

	/**
	 * Copy-count box; the spinner is at x=8 and the unlimited label to its right at x=64.
	 */
	private JPanel getPanelCount() {
		if (panelCount == null) {
			panelCount = new JPanel();
			panelCount.setLayout(null);
			panelCount.setBorder(BorderFactory.createTitledBorder(null,
                    LocalStrings.getString("MigrationTaskPanel.Number_of_copies"), //$NON-NLS-1$
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME,
							Font.PLAIN, 11), new Color(51, 51, 51)));
			panelCount.setLocation(new Point(570, 18));
			panelCount.setSize(new Dimension(144, 48));
			panelCount.add(getSpinnerSavesetcount(), null);
			panelCount.add(getLabelUnlimited(), null);
		}
		return panelCount;
	}

	/**
	 * Its 0..999 model is installed later by customInit; until then it holds the default JSpinner
	 * model.
	 */
	JSpinner getSpinnerSavesetcount() {
		if (spinnerSavesetcount == null) {
			spinnerSavesetcount = new JSpinner();
			spinnerSavesetcount.setSize(new Dimension(50, 25));
			spinnerSavesetcount.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, 11));
			spinnerSavesetcount.setLocation(new Point(8, 16));
		}
		return spinnerSavesetcount;
	}

	/**
	 * First created when customInit adds the task checkboxes.
	 */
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
	 * The selected item is cast to String, so the combo must be filled with Strings; any other
	 * item type would throw ClassCastException on selection.
	 */
	public JComboBox getComboBoxMigrationTaskNames() {
		if (comboBoxMigrationTaskNames == null) {
			comboBoxMigrationTaskNames = new JComboBox();
			comboBoxMigrationTaskNames.setSize(new Dimension(296, 25));
			comboBoxMigrationTaskNames.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, 11));
			comboBoxMigrationTaskNames.setPreferredSize(new Dimension(296, 25));
			comboBoxMigrationTaskNames.setLocation(new Point(151, 10));
			comboBoxMigrationTaskNames.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Only the SELECTED event copies the name, so the deselection of the previous
					// item leaves the field as it is.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						getTextFieldMigrationTask().setText(
								(String) comboBoxMigrationTaskNames
										.getSelectedItem());
					}
				}

			});
		}
		return comboBoxMigrationTaskNames;
	}

	JPanel getPanelState() {
		if (panelState == null) {
			panelState = new JPanel();
			panelState.setLayout(null);
			panelState.setBorder(BorderFactory.createTitledBorder(null,
                    LocalStrings.getString("MigrationTaskPanel.Backup_state"), //$NON-NLS-1$
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME,
							Font.PLAIN, 11), new Color(51, 51, 51)));
			panelState.setLocation(new Point(8, 16));
			panelState.setSize(new Dimension(348, 48));
			panelState.add(getComboBoxBackupState(), null);
		}
		return panelState;
	}

	/**
	 * BackupStateComboBox is a class of this package; only its position and size are set here.
	 */
	BackupStateComboBox getComboBoxBackupState() {
		if (comboBoxBackupState == null) {
			comboBoxBackupState = new BackupStateComboBox();
			comboBoxBackupState.setLocation(new Point(120, 16));
			comboBoxBackupState.setSize(new Dimension(218, 25));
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
		// labelLabel is a field set by getPanelSpecial, which initialize has already run through
		// getPanelFilter, so it is not null once construction has finished.
		getComboBoxLabel().setVisible(aFlag);
		labelLabel.setVisible(aFlag);
	}

	public void setSavesetVisible(boolean aFlag) {
		// labelSaveset comes from getPanelSpecial as well, so this also relies on construction
		// having run it.
		getComboBoxSaveset().setVisible(aFlag);
		labelSaveset.setVisible(aFlag);
	}


	/**
	 * Third member of the task group, placed in the client row at y=72.
	 */
	JCheckBox getCheckBoxClient() {
		if (checkBoxClient == null) {
			checkBoxClient = new JCheckBox();
			checkBoxClient.setPreferredSize(new java.awt.Dimension(102, 22));
			checkBoxClient.setText(LocalStrings.getString("MigrationTaskPanel.Client")); //$NON-NLS-1$
			checkBoxClient.setSize(new java.awt.Dimension(112, 22));
			checkBoxClient.setLocation(new java.awt.Point(6, 72));
			checkBoxClient.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
		}
		return checkBoxClient;
	}

	/**
	 * Starts disabled but visible; task mode hides it.
	 */
	public JCheckBox getSuppressCB() {
		if (suppressCB == null) {
			suppressCB = new JCheckBox();
			suppressCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
			suppressCB.setEnabled(false);
			suppressCB.setText(LocalStrings.getString("ScheduleDialog.Checkbox_Blocking_date")); //$NON-NLS-1$
			suppressCB.setLocation(new java.awt.Point(600, 10));
			suppressCB.setSize(new java.awt.Dimension(81, 22));
			suppressCB.setVisible(true);
		}
		return suppressCB;
	}

	public JSpinner getLevelAdjuster() {
		if (levelAdjuster == null) {
			levelAdjuster = new JSpinner();
			levelAdjuster.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			levelAdjuster.setSize(new Dimension(50, 25));
			levelAdjuster.setLocation(new Point(523, 10));
			// Priority spinner from 0 to 99 in steps of 1, starting at 0.
			levelAdjuster.setModel(new SpinnerNumberModel(0, 0, 99, 1));
		}
		return levelAdjuster;
	}

	/**
	 * Special box; its two labels are created here and used directly by setStartingOnMediaVisible
	 * and setSavesetVisible.
	 */
	private JPanel getPanelSpecial() {
		if (panelSpecial == null) {
			labelLabel = new JLabel();
			labelLabel.setText(LocalStrings.getString("MigrationTaskPanel.Starting_on_media")); //$NON-NLS-1$
			labelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			labelLabel.setSize(new Dimension(142, 25));
			labelLabel.setLocation(new Point(6, 16));
			labelLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			labelSaveset = new JLabel();
			labelSaveset.setText(LocalStrings.getString("MigrationTaskPanel.Saveset")); //$NON-NLS-1$
			labelSaveset.setHorizontalAlignment(SwingConstants.RIGHT);
			labelSaveset.setSize(new Dimension(142, 25));
			labelSaveset.setLocation(new Point(6, 44));
			labelSaveset.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			panelSpecial = new JPanel();
			panelSpecial.setLayout(null);
			panelSpecial.setLocation(new Point(367, 72));
			panelSpecial.setBorder(BorderFactory.createTitledBorder(null,
                    LocalStrings.getString("MigrationTaskPanel.Special"), //$NON-NLS-1$
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME,
							Font.PLAIN, 11), new Color(51, 51, 51)));
			panelSpecial.setSize(new Dimension(348, 76));
			panelSpecial.add(labelLabel, null);
			panelSpecial.add(getComboBoxLabel(), null);
			panelSpecial.add(labelSaveset, null);
			panelSpecial.add(getComboBoxSaveset(), null);
		}
		return panelSpecial;
	}

	/**
	 * Shows a change count as painted text; the text is "-" until resetIndicator or
	 * updateIndicator writes a number, and the maximum starts at 36.
	 */
	private JProgressBar getChangedIndicator() {
		if (this.changedIndicator == null) {
			this.changedIndicator = new JProgressBar();
			this.changedIndicator.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			this.changedIndicator.setForeground(SepColor.blue);
			this.changedIndicator.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			this.changedIndicator.setLocation(new Point(694, 15));
			this.changedIndicator.setSize(new Dimension(39, 13));
			this.changedIndicator.setMaximum(36);
			this.changedIndicator.setStringPainted(true);
			this.changedIndicator.setString("-"); //$NON-NLS-1$
		}
		return this.changedIndicator;
	}

	/**
	 * Zeroes the value and text but keeps whatever maximum updateIndicator has grown it to.
	 */
	public void resetIndicator() {
		getChangedIndicator().setValue(0);
		getChangedIndicator().setString("0");
	}

	/**
	 * Adds one per call and paints the count as text. When the bar is full the maximum doubles
	 * first so the value can still rise: at 36 of 36 the maximum becomes 72 and the value 37,
	 * drawn as "37" with the bar about half full.
	 */
	public void updateIndicator() {
		int max = getChangedIndicator().getMaximum();
		int val = getChangedIndicator().getValue();
		if (val == max) {
			getChangedIndicator().setMaximum(2*max);
		}
		getChangedIndicator().setValue(getChangedIndicator().getValue()+1);
		String s = Integer.toString(getChangedIndicator().getValue());
		getChangedIndicator().setString(s);
	}

	/**
	 * @param grpflag The grpflag to set.
	 */
	public void setGrpflag(String grpflag) {
		this.grpflag = grpflag;
	}

	/**
	 * @return Returns the grpflag.
	 */
	public String getGrpflag() {
		return grpflag;
	}

	/**
	 * @param eol The eol to set.
	 */
	public void setEol(String eol) {
		this.eol = eol;
	}
	/**
	 * @return Returns the eol.
	 */
	public String getEol() {
		return eol;
	}
}
