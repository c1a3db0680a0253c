/*
 * Builds the migration settings form from a single MigrationPanelVE and exposes the controls of
 * its nested sub-panels through delegating getters. The private constructor wires the shared
 * state: two button groups, Integer spinner models, and listeners that keep the date and day
 * ranges ordered and switch between absolute and relative selection. The public constructors take
 * a mode string that hides or disables controls for task or event use. getCFDITtypes turns the
 * type checkboxes into a MigrationCfdiType. eol, grpflag and the schedule dialog are kept as plain
 * state for callers.
 */
package de.dorrora.sesam.gui.client.migration;

import com.jidesoft.combobox.ListComboBox;

import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.ButtonGroupWithEmptySelection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MigrationPanel extends JPanel {

	private static final long serialVersionUID = -601267843899640995L;

	/**
	 * wenn Sichtag feld nicht ausgefüllt
	 */
	public static final int MAX_SICHTAG=-99999;
	/**
	 * Upper bound of both day spinners; together with MAX_SICHTAG it fixes their range at -99999
	 * through 0.
	 */
	public static final int MAX_SICHTAG_MIGRATION=0;

	private ButtonGroup buttonGroupDate;

	private MigrationPanelVE panelMigrationVE = null;
	
	/**
	 * eol and grpflag are only stored and returned through their setters and getters; nothing else
	 * in this class reads them.
	 */
	private Long eol = null;
	private String grpflag = null;
	private ButtonGroupWithEmptySelection buttonGroupTask;
	/**
	 * Set only by the two-argument constructor, so it stays null for panels built with just a mode
	 * string.
	 */
	private ScheduleDialog scheduleDialog;

	private MigrationPanel() {
		buttonGroupDate = null;
		buttonGroupTask = null;
		eol = null;
		grpflag = null;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		add(getPanelMigrationVE());

		// customInit installs the spinner models before the listeners are attached, so the day
		// listeners read their values from the Integer models set up there.
		customInit();
		setupMinMaxSpinnerListener();
	}

	public MigrationPanel(String forWhat) {
		this();
		// Any other mode, including null, changes nothing; calling equals on the literal means a
		// null argument cannot throw.
		if ("forTask".equals(forWhat)) {
			getSuppressCB().setVisible(false);
			getLevelAdjuster().setVisible(false);
			getPrioLabel().setVisible(false);
		} else if ("forEvent".equals(forWhat)) {
			// Event mode shows the task name in a disabled text field instead of the selectable
			// list, and the source pool cannot be changed.
			getComboBoxMigrationTaskNames().setVisible(false);
			getTextFieldMigrationTask().setEnabled(false);
			getLabelMigrationTask().setText(I18n.get("Label.TaskName"));
			getComboBoxSourcepool().setEnabled(false);
			getComboboxReplicationType().setVisible(false);
			getLabelReplicationType().setVisible(false);
		}
	}

	public MigrationPanel(ScheduleDialog scheduleDialog, String forWhat) {
		this(forWhat);
		// The dialog is assigned only after this(forWhat) has fully built the panel, so it is
		// still unset while construction runs.
		this.scheduleDialog = scheduleDialog;
	}

	private void customInit() {
		getButtonGroupTask().add(getCheckBoxAuftrag());
		getButtonGroupTask().add(getCheckBoxTaskGroup());
		getButtonGroupTask().add(getCheckBoxClient());

		// A plain ButtonGroup allows only one of absolute or relative day selection at a time. The
		// date and day listeners switch it to match whichever control last changed.
		getButtonGroupDate().add(getRadioButtonAbsSicherungstag());
		getButtonGroupDate().add(getRadioButtonRelSicherungstag());

		SpinnerNumberModel modelSavesetcount = new SpinnerNumberModel(0, 0, 999, 1);
		getSpinnerSavesetcount().setModel(modelSavesetcount);

		// End defaults to 0 and start to MAX_SICHTAG, so the initial relative range spans the
		// whole allowed interval from -99999 to 0, with start not above end.
		SpinnerNumberModel modelSichtagEnd = new SpinnerNumberModel(0, MAX_SICHTAG, MAX_SICHTAG_MIGRATION, 1);
		getSpinnerSichtagEnd().setModel(modelSichtagEnd);

		SpinnerNumberModel modelSichtagStart = new SpinnerNumberModel(MAX_SICHTAG, MAX_SICHTAG, MAX_SICHTAG_MIGRATION, 1);
		getSpinnerSichtagStart().setModel(modelSichtagStart);
	}

	private void setupMinMaxSpinnerListener() {
		// Picking a begin date switches to absolute mode. Then, via invokeLater after the current
		// event has been handled, it makes that date the earliest the end spinner accepts. The end
		// listener mirrors this by setting the begin spinner's maximum.
		getDateSpinnerBegin().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				getRadioButtonAbsSicherungstag().setSelected(true);
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						getDateSpinnerEnd().setMinDate(getDateSpinnerBegin().getCalendar());
					}
				});
			}
		});
		getDateSpinnerEnd().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				getRadioButtonAbsSicherungstag().setSelected(true);
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						getDateSpinnerBegin().setMaxDate(getDateSpinnerEnd().getCalendar());
					}
				});
			}
		});
		// Keeps start at or below end by pulling start back: with end at -5, moving start to -3
		// resets it to -5. The reset fires this listener again, but then start equals end and
		// nothing more changes. Every change to this spinner also selects relative mode.
		getSpinnerSichtagStart().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent e) {
				int start = (Integer) getSpinnerSichtagStart().getValue();
				int end = (Integer) getSpinnerSichtagEnd().getValue();
				if (start > end) {
					getSpinnerSichtagStart().setValue(end);
				}
				getRadioButtonRelSicherungstag().setSelected(true);
			}
		});
		// Mirrors the start rule but moves end instead: with start at -10, lowering end to -20
		// raises it back to -10. In both listeners the value just edited is the one that gets
		// corrected.
		getSpinnerSichtagEnd().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent e) {
				int start = (Integer) getSpinnerSichtagStart().getValue();
				int end = (Integer) getSpinnerSichtagEnd().getValue();
				if (start > end) {
					getSpinnerSichtagEnd().setValue(start);
				}
				getRadioButtonRelSicherungstag().setSelected(true);
			}
		});

		// Applies the cross limits once at setup using the initial dates, since the listeners act
		// only on later actions.
		getDateSpinnerEnd().setMinDate(getDateSpinnerBegin().getCalendar());
		getDateSpinnerBegin().setMaxDate(getDateSpinnerEnd().getCalendar());
	}

	private JLabel getLabelMigrationTask() {
		return getPanelMigrationVE().getLabelMigrationTask();
	}

	/**
	 * Date controls live in the parameter sub-panel, while the task, FDI, count, state and special
	 * controls sit under the filter sub-panel. The getters walk these paths on every call instead
	 * of keeping references.
	 */
	private MigrationPanelDate getPanelDatum() {
		return getPanelParameter().getMigrationPanelDate();
	}

	public JRadioButton getRadioButtonAbsSicherungstag() {
		return getPanelDatum().getRadioButtonAbsSicherungstag();
	}

	public MinMaxDateSpinnerComboBox getDateSpinnerBegin() {
		return getPanelDatum().getDateSpinnerBegin();
	}

	public MinMaxDateSpinnerComboBox getDateSpinnerEnd() {
		return getPanelDatum().getDateSpinnerEnd();
	}

	public JRadioButton getRadioButtonRelSicherungstag() {
		return getPanelDatum().getRadioButtonRelSicherungstag();
	}

	public JSpinner getSpinnerSichtagStart() {
		return getPanelDatum().getSpinnerSichtagStart();
	}

	public JSpinner getSpinnerSichtagEnd() {
		return getPanelDatum().getSpinnerSichtagEnd();
	}

	private MigrationPanelFDI getPanelFDI() {
		return getPanelFilter().getMigrationPanelFDI();
	}

	JCheckBox getCheckBoxC() {
		return getPanelFDI().getCheckBoxC();
	}

	JCheckBox getCheckBoxF() {
		return getPanelFDI().getCheckBoxF();
	}

	JCheckBox getCheckBoxD() {
		return getPanelFDI().getCheckBoxD();
	}
	JCheckBox getCheckBoxI() {
		return getPanelFDI().getCheckBoxI();

	}
	JCheckBox getCheckBoxG() {
		return getPanelFDI().getCheckBoxG();
	}

	public JTextField getTextFieldMigrationTask() {
		return getPanelMigrationVE().getTextFieldMigrationTask();
	}

	private MigrationPanelSource getPanelSource() {
		return getPanelParameter().getMigrationPanelSource();
	}

	public SepComboBox<MediaPools> getComboBoxSourcepool() {
		return getPanelSource().getComboBoxSourcepool();
	}
	public SepComboBox<HwDrives> getComboBoxSourcedrive() {
		return getPanelSource().getComboBoxSourcedrive();
	}

	public JLabel getLabelSourcedrive() {
		return getPanelSource().getLabelSourcedrive();
	}

	SepComboBox<Interfaces> getComboBoxSourceIName() {
		return getPanelSource().getComboBoxIName();
	}

	public MigrationPanelTarget getPanelTarget() {
		return getPanelParameter().getMigrationPanelTarget();
	}
	public SepComboBox<MediaPools> getComboBoxTargetpool() {
		return getPanelTarget().getComboBoxTargetpool();
	}
	SepComboBox<HwDrives> getComboBoxTargetdrive() {
		return getPanelTarget().getComboBoxTargetdrive();
	}

	public JLabel getLabelTargetDrive() {
		return getPanelTarget().getLabelTargetdrive();
	}

	SepComboBox<Clients> getComboBoxClient() {
		return getPanelTask().getComboBoxClient();
	}

	SepComboBox<Interfaces> getComboBoxTargetIName() {
		return getPanelTarget().getComboBoxIName();
	}

	public SepComboBox<Media> getComboBoxStartMedia() {
		return getPanelSpecial().getComboBoxStartMedia();
	}

	public SepComboBox<Results> getComboBoxSaveset() {
		return getPanelSpecial().getComboBoxSaveset();
	}

	private JLabel getLabeSaveset() {
		return getPanelSpecial().getLabelSaveset();
	}

	private MigrationPanelTask getPanelTask() {
		return getPanelFilter().getMigrationPanelTask();
	}

	SepComboBox<Tasks> getComboBoxTask() {
		return getPanelTask().getComboBoxTask();
	}

	SepComboBox<TaskGroups> getComboBoxTaskgroup() {
		return getPanelTask().getComboBoxTaskgroup();
	}

	JCheckBox getCheckBoxAuftrag() {
		return getPanelTask().getCheckBoxAuftrag();
	}

	JCheckBox getCheckBoxTaskGroup() {
		return getPanelTask().getCheckBoxAuftragsgruppe();
	}

	JCheckBox getCheckBoxMigratedFlag() {
		return getPanelFilter().getCheckBoxMigratedFlag();
	}

	public JCheckBox getCheckBoxDeleteFlag() {
		return getPanelFilter().getCheckboxDeleteFlag();
	}

	public MigrationPanelFilter getPanelFilter() {
		return getPanelMigrationVE().getMigrationPanelFilter();
	}

	JLabel getLabelUnlimited() {
		return getPanelCount().getLblUnlimited();
	}
	private MigrationPanelParameter getPanelParameter() {
		return getPanelMigrationVE().getMigrationPanelParameter();

	}

	JTextArea getTextAreaUserComment() {
		return getPanelMigrationVE().getTextAreaUserComment();
	}

	private MigrationPanelCount getPanelCount() {
		return getPanelFilter().getMigrationPanelCount();
	}

	JSpinner getSpinnerSavesetcount() {
		return getPanelCount().getSpinnerSavesetcount();
	}

	private ButtonGroupWithEmptySelection getButtonGroupTask() {
		// Created on first use, so customInit and any later caller share one group instance.
		if (buttonGroupTask == null) {
			buttonGroupTask = new ButtonGroupWithEmptySelection();
		}
		return buttonGroupTask;
	}

	private ButtonGroup getButtonGroupDate() {
		if (buttonGroupDate == null) {
			buttonGroupDate = new ButtonGroup();
		}
		return buttonGroupDate;
	}

	public SepComboBox<MigrationTasks> getComboBoxMigrationTaskNames() {
		return getPanelMigrationVE().getComboBoxMigrationTaskNames();
	}

	private MigrationPanelState getPanelState() {
		return getPanelFilter().getMigrationPanelState();
	}

	BackupStateComboBox getComboBoxBackupState() {
		return getPanelState().getComboBoxBackupState();
	}

	/**
	 * Shows or hides the saveset combo box and its label together, so the label never appears
	 * without its field.
	 */
	void setSavesetVisible(boolean aFlag) {
		getComboBoxSaveset().setVisible(aFlag);
		getLabeSaveset().setVisible(aFlag);
	}

	JCheckBox getCheckBoxClient() {
		return getPanelTask().getCheckBoxClient();
	}

	public JCheckBox getSuppressCB() {
		return getPanelMigrationVE().getSuppressCB();
	}

	public JSpinner getLevelAdjuster() {
		return getPanelMigrationVE().getLevelAdjuster();
	}

	private MigrationPanelSpecial getPanelSpecial() {
		return getPanelFilter().getMigrationPanelSpecial();
	}

	void setGrpflag(String grpflag) {
		this.grpflag = grpflag;
	}

	String getGrpflag() {
		return grpflag;
	}

	public void setEol(Long eol) {
		this.eol = eol;
	}

	Long getEol() {
		return eol;
	}

	public ListComboBox getComboBoxBasedOn() {
		return getPanelDatum().getComboBoxBasedOn();
	}
	
	public JLabel getLabelBasedOn() {
		return getPanelDatum().getLabelBasedOn();
	}

	private JLabel getPrioLabel() {
		return getPanelMigrationVE().getPrioLabel();
	}

	public MigrationPanelVE getPanelMigrationVE() {
		// Created lazily on first access. Every sub-panel getter in this class goes through this
		// method, so all of them refer to the same form.
		if (panelMigrationVE == null) {
			panelMigrationVE = new MigrationPanelVE();
		}
		return panelMigrationVE;
	}

	public SepComboBox<ReplicationTypes> getComboboxReplicationType() {
		return getPanelMigrationVE().getComboboxReplicationType();
	}

	public JLabel getLabelReplicationType() {
		return getPanelMigrationVE().getLabelReplicationType();
	}

	public MigrationCfdiType getCFDITtypes() {
		StringBuilder sb = new StringBuilder();
		if (getCheckBoxG().isSelected()) {
			sb.append("G");
		}
		if (getCheckBoxC().isSelected()) {
			sb.append("C");
		}
		if (getCheckBoxF().isSelected()) {
			sb.append("F");
		}
		if (getCheckBoxD().isSelected()) {
			sb.append("D");
		}
		if (getCheckBoxI().isSelected()) {
			sb.append("I");
		}
		if (sb.length() > 0) {
			return new MigrationCfdiType(sb.toString());
		}
		return null;
	}

	public JCheckBox getCheckBoxSubmit() {
		return getPanelMigrationVE().getCheckBoxSubmit();
	}

	public JPanel getMigrationPanelSubmit() {
		return getPanelMigrationVE().getMigrationPanelSubmit();
	}

	public ScheduleDialog getScheduleDialog() {
		return scheduleDialog;
	}
}
