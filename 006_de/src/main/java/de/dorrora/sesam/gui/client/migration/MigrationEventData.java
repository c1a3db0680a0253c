/*
 * Holds the migration event a migration panel edits and copies the panel's widget state into one
 * of two targets: update fills a MigrateDto, and updateEvent fills the MigrationEvents object
 * itself. setCurrentEvent stores a new event and refills the same dto from it, so the dto starts
 * from the event's values until update overwrites them. Both update methods read the widgets in
 * the same order, turn combo selections into names or ids and labels into flag codes, and replace
 * chosenMigrationTask with the panel's selected migration task or a new one. If a
 * NullPointerException occurs partway, it is logged and the partly filled object is returned.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.MigrateDto;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * class that holds the current MigrationEvent object.<br>
 * This class is used as data-model for migration panels.
 */

public class MigrationEventData extends MigrationData {
	
	/**
	 * Logger.
	 */
    private static final ContextLogger logger = new ContextLogger(MigrationEventData.class);

    /**
     * Starts as an empty event so getCurrentEvent and updateEvent have an object to work on before
     * setCurrentEvent is first called.
     */
    private MigrationEvents currentEvent = new MigrationEvents();
    /**
     * Package-private and kept as one instance: setCurrentEvent refills it and update writes into
     * it and returns it, so any caller holding it sees each change.
     */
    MigrateDto migrateDto = new MigrateDto();
    /**
     * Replaced in update and updateEvent by the panel's selected migration task, or by a new empty
     * one when nothing is selected.
     */
    private MigrationTasks chosenMigrationTask = new MigrationTasks();

    /**
     * Creates a new MigrationEventData for the given panel
     */
    public MigrationEventData(final MigrationEventPanel panel) {
        super(panel);
    }


    /**
     * sets a Migration event and fills the dto with its values
     *
     * @param currentEvent
     */
    public void setCurrentEvent(final MigrationEvents currentEvent) {
        // The event is stored first, then the existing dto instance is refilled from it rather
        // than a new dto being created.
        this.currentEvent = currentEvent;
        this.migrateDto.fillFromMigrationEvent(currentEvent);
    }

    /**
     * returns the current Migration event
     *
     * @return
     */
    public MigrationEvents getCurrentEvent() {
        return currentEvent;
    }

    /**
     * returns the migrate dto
     *
     * @return
     */
    public MigrateDto getMigrateDto() {
        return migrateDto;
    }

    /**
     * returns the chosen Mgr. task
     *
     * @return
     */
    public MigrationTasks getChosenMigrationTask() {
        return chosenMigrationTask;
    }

    /**
     * updates this Dto from the given UI
     * @param mPanel
     * @return
     */
    public MigrateDto update(final MigrationEventPanel mPanel) {
    	// The logger records this under the name "update"; updateEvent logs under the same name.
    	final String method = "update"; logger.start(method);
        try {
            // Blank text becomes null and other text is trimmed: "  abc " gives "abc", and "   "
            // gives null.
            migrateDto.setSaveset(StringUtils.isNotBlank(mPanel.getTfSaveset().getText()) ? StringUtils.trim(mPanel.getTfSaveset().getText()) : null);

            // True only when the panel's group flag string contains "G". A null flag gives false.
            final boolean grpflag = mPanel.getGrpflag() != null && mPanel.getGrpflag().contains("G");
            migrateDto.setGrpflag(grpflag);

            // Each selection is cast to its model type. A ClassCastException is not caught by the
            // NullPointerException handler and goes to the caller.
            migrateDto.setTask(mPanel.getComboBoxTask().getSelected() != null ? ((Tasks) mPanel.getComboBoxTask().getSelected()).getName() : null);
            migrateDto.setTaskGroup(mPanel.getComboBoxTaskgroup().getSelected() != null ? ((TaskGroups) mPanel.getComboBoxTaskgroup().getSelected()).getName() : null);
            // The spinner value is read as a Number and widened to long. A null value throws a
            // NullPointerException, so the fields after this one are left unchanged.
            migrateDto.setSavesetCnt(((Number) mPanel.getSpinnerSavesetcount().getValue()).longValue());

            migrateDto.setTargetDrive(mPanel.getComboBoxTargetdrive().getSelected() != null ? ((HwDrives) mPanel.getComboBoxTargetdrive().getSelected()).getId() : null);
            // A pool name typed into the editable combo, with no matching pool object selected, is
            // stored as typed; for example "POOL1" stays "POOL1". Blank typed text falls through
            // to the else branch, which stores the selected pool's name or null.
            if (mPanel.getComboBoxTargetpool().getSelected() == null
                    && mPanel.getComboBoxTargetpool().getSelectedItem() instanceof String
                    && StringUtils.isNotBlank((String) mPanel.getComboBoxTargetpool().getSelectedItem())) {
                migrateDto.setTargetPool((String) mPanel.getComboBoxTargetpool().getSelectedItem());
            } else {
                migrateDto.setTargetPool(mPanel.getComboBoxTargetpool().getSelected() != null ? ((MediaPools) mPanel.getComboBoxTargetpool().getSelected()).getName() : null);
            }
            migrateDto.setIfaceName(mPanel.getComboBoxTargetIName().getSelected() != null ? ((Interfaces) mPanel.getComboBoxTargetIName().getSelected()).getName() : null);
            // The data mover is written only while its combo is visible. Otherwise the dto keeps
            // its earlier value, such as the one filled from the event.
            if (mPanel.getComboboxDatamover().isVisible()) {
                final Clients datamover = (Clients) mPanel.getComboboxDatamover().getSelected();
                migrateDto.setDataMover(datamover != null ? datamover.getName() : null );
            }

            migrateDto.setMigratedFlag(mPanel.getCheckBoxMigratedFlag().isSelected());

            // The selected label is compared case-sensitively with the localized labels.
            // "Label.OnDeleteImmediately" maps to "1", "Label.OnWithPurge" maps to "2", and any
            // other label, including null, maps to "0".
            final String deleteFlagLabel = mPanel.getComboBoxDeleteFlag().getSelectedLabel();
            String deleteFlag = "0";
            if (Strings.CS.equals(deleteFlagLabel, I18n.get("Label.OnDeleteImmediately"))) {
            	deleteFlag = "1";
            } else if (Strings.CS.equals(deleteFlagLabel, I18n.get("Label.OnWithPurge"))) {
            	deleteFlag = "2";
            }
            migrateDto.setDeleteFlag(deleteFlag);

            // Both values start as the relative day counts from the spinners, as strings. When the
            // absolute radio button is selected, they are replaced by the two date spinners' dates
            // in table string format, and either form is then wrapped in a RelativeDate.
            String dateStart = mPanel.getSpinnerSichtagStart().getValue().toString();
            String dateEnd = mPanel.getSpinnerSichtagEnd().getValue().toString();
            if (mPanel.getRadioButtonAbsSicherungstag().isSelected()) {
                Date d = mPanel.getDateSpinnerBegin().getDate();
                dateStart = DateUtils.dateToTableFormatStr(HumanDate.getDate(d));
                d = mPanel.getDateSpinnerEnd().getDate();
                dateEnd = DateUtils.dateToTableFormatStr(HumanDate.getDate(d));
            }
            migrateDto.setDateStart(new RelativeDate(dateStart));
            migrateDto.setDateEnd(new RelativeDate(dateEnd));

            // Only CALENDAR_DAYS gives false. SESAM_DAYS, any other item and null all keep the
            // default true.
            final String absoluteItem = (String) mPanel.getComboBoxBasedOn().getSelectedItem();
            boolean absoluteFlag = true;
            if (CALENDAR_DAYS.equals(absoluteItem)) {
                absoluteFlag = false;
            } else if (SESAM_DAYS.equals(absoluteItem)) {
                absoluteFlag = true;
            }
            migrateDto.setAbsoluteFlag(absoluteFlag);

            final MigrationCfdiType cfdiType = mPanel.getCFDITtypes();
            migrateDto.setCfdiType(cfdiType);

            // The selected state is stored only while the backup state combo is visible, and null
            // otherwise.
            final StateType backupState = (StateType) mPanel.getComboBoxBackupState().getSelectedItem();
            migrateDto.setBackupState(mPanel.getComboBoxBackupState().isVisible() ? backupState : null);

            migrateDto.setMediaLabel(mPanel.getComboBoxStartMedia().getSelected() != null ? ((Media) mPanel.getComboBoxStartMedia().getSelected()).getName() : null);
            migrateDto.setClient(mPanel.getComboBoxClient().getSelected() != null ? ((Clients) mPanel.getComboBoxClient().getSelected()).getName() : null);

            // A blank comment is stored as null, so whitespace-only text never reaches the dto.
            String userComment = mPanel.getTextAreaUserComment().getText();
            if (StringUtils.isBlank(userComment)) {
                userComment = null;
            }
            migrateDto.setUsercomment(userComment);
            // Blank options are likewise stored as null.
            String migrationOptions = mPanel.getTextFieldMigrationOptions().getText();
            if (StringUtils.isBlank(migrationOptions)) {
                migrationOptions = null;
            }
            migrateDto.setOptions(migrationOptions);
            migrateDto.setSubmitFlag(mPanel.getCheckBoxSubmit().isSelected());
            migrateDto.setPriority(((Number) mPanel.getLevelAdjuster().getValue()).longValue());
            // When a task is selected, the source drive and pool below are set on the same object
            // the combo returned, not on a copy.
            this.chosenMigrationTask = (MigrationTasks) mPanel.getComboBoxMigrationTaskNames().getSelected();
            if (this.chosenMigrationTask == null) {
                this.chosenMigrationTask = new MigrationTasks();
            }
            chosenMigrationTask.setSourceDrive(mPanel.getComboBoxSourcedrive().getSelected() != null ? ((HwDrives) mPanel.getComboBoxSourcedrive().getSelected()).getId() : null);
            chosenMigrationTask.setSourcePool(mPanel.getComboBoxSourcepool().getSelected() != null ? ((MediaPools) mPanel.getComboBoxSourcepool().getSelected()).getName() : null);

            // The dto holds the whole task object, while updateEvent stores only the task's name
            // on the event.
            this.migrateDto.setMigrationTask(chosenMigrationTask);
            logger.success(method);
        } catch (final NullPointerException e) {
            logger.warn(method, "MigrationEventData.update" + e.toString());
        }
        return migrateDto;
    }

    /**
     * updates the current event from the given UI
     * @param mPanel
     * @return
     */
    public MigrationEvents updateEvent(final MigrationEventPanel mPanel) {
    	// Logs under the name "update", the same as the dto path.
    	final String method = "update"; logger.start(method);
        try {
            currentEvent.setSaveset(StringUtils.isNotBlank(mPanel.getTfSaveset().getText()) ? StringUtils.trim(mPanel.getTfSaveset().getText()) : null);
            final boolean grpflag = mPanel.getGrpflag() != null && mPanel.getGrpflag().contains("G");
            currentEvent.setGrpflag(grpflag);
            currentEvent.setTask(mPanel.getComboBoxTask().getSelected() != null ? ((Tasks) mPanel.getComboBoxTask().getSelected()).getName() : null);
            currentEvent.setTaskGroup(mPanel.getComboBoxTaskgroup().getSelected() != null ? ((TaskGroups) mPanel.getComboBoxTaskgroup().getSelected()).getName() : null);
            currentEvent.setSavesetCnt(((Number) mPanel.getSpinnerSavesetcount().getValue()).longValue());
            currentEvent.setTargetDrive(mPanel.getComboBoxTargetdrive().getSelected() != null ? ((HwDrives) mPanel.getComboBoxTargetdrive().getSelected()).getId() : null);
            // Here the typed text only has to be non-empty, so whitespace-only text such as " " is
            // stored as the target pool.
            if (mPanel.getComboBoxTargetpool().getSelected() == null
                    && mPanel.getComboBoxTargetpool().getSelectedItem() instanceof String
                    && StringUtils.isNotEmpty((String) mPanel.getComboBoxTargetpool().getSelectedItem())) {
                currentEvent.setTargetPool((String) mPanel.getComboBoxTargetpool().getSelectedItem());
            } else {
                currentEvent.setTargetPool(mPanel.getComboBoxTargetpool().getSelected() != null ? ((MediaPools) mPanel.getComboBoxTargetpool().getSelected()).getName() : null);
            }
            currentEvent.setIfaceName(mPanel.getComboBoxTargetIName().getSelected() != null ? ((Interfaces) mPanel.getComboBoxTargetIName().getSelected()).getName() : null);
            // Unlike update, both the data mover's id and its name are stored, and both only while
            // the combo is visible.
            if (mPanel.getComboboxDatamover().isVisible()) {
                final Clients datamover = (Clients) mPanel.getComboboxDatamover().getSelected();
                currentEvent.setDataMoverId(datamover != null ? datamover.getId() : null);
                currentEvent.setDataMover(datamover != null ? datamover.getName() : null );
            }
            currentEvent.setMigratedFlag(mPanel.getCheckBoxMigratedFlag().isSelected());
            final String deleteFlagLabel = mPanel.getComboBoxDeleteFlag().getSelectedLabel();
            String deleteFlag = "0";
            // Uses the same label-to-code mapping as update: "1" for delete immediately, "2" for
            // with purge, and "0" otherwise.
            if (Strings.CS.equals(deleteFlagLabel, I18n.get("Label.OnDeleteImmediately"))) {
            	deleteFlag = "1";
            } else if (Strings.CS.equals(deleteFlagLabel, I18n.get("Label.OnWithPurge"))) {
            	deleteFlag = "2";
            }
            currentEvent.setDeleteFlag(deleteFlag);
            String dateStart = mPanel.getSpinnerSichtagStart().getValue().toString();
            String dateEnd = mPanel.getSpinnerSichtagEnd().getValue().toString();
            // Uses the same date choice as update: spinner day counts, or formatted absolute dates
            // when the absolute radio button is selected.
            if (mPanel.getRadioButtonAbsSicherungstag().isSelected()) {
                Date d = mPanel.getDateSpinnerBegin().getDate();
                dateStart = DateUtils.dateToTableFormatStr(HumanDate.getDate(d));
                d = mPanel.getDateSpinnerEnd().getDate();
                dateEnd = DateUtils.dateToTableFormatStr(HumanDate.getDate(d));
            }
            currentEvent.setDateStart(new RelativeDate(dateStart));
            currentEvent.setDateEnd(new RelativeDate(dateEnd));
            final String absoluteItem = (String) mPanel.getComboBoxBasedOn().getSelectedItem();
            boolean absoluteFlag = true;
            if (CALENDAR_DAYS.equals(absoluteItem)) {
                absoluteFlag = false;
            } else if (SESAM_DAYS.equals(absoluteItem)) {
                absoluteFlag = true;
            }
            currentEvent.setAbsoluteFlag(absoluteFlag);
            final MigrationCfdiType cfdiType = mPanel.getCFDITtypes();
            currentEvent.setCfdiType(cfdiType);
            final StateType backupState = (StateType) mPanel.getComboBoxBackupState().getSelectedItem();
            // The state is set only while its combo is visible and is cleared to null otherwise.
            currentEvent.setState(mPanel.getComboBoxBackupState().isVisible() ? backupState : null);
            currentEvent.setMediaLabel(mPanel.getComboBoxStartMedia().getSelected() != null ? ((Media) mPanel.getComboBoxStartMedia().getSelected()).getName() : null);
            currentEvent.setClient(mPanel.getComboBoxClient().getSelected() != null ? ((Clients) mPanel.getComboBoxClient().getSelected()).getName() : null);
            String userComment = mPanel.getTextAreaUserComment().getText();
            if (StringUtils.isBlank(userComment)) {
                userComment = null;
            }
            currentEvent.setUsercomment(userComment);
            String migrationOptions = mPanel.getTextFieldMigrationOptions().getText();
            if (StringUtils.isBlank(migrationOptions)) {
                migrationOptions = null;
            }
            currentEvent.setOptions(migrationOptions);
            currentEvent.setSubmitFlag(mPanel.getCheckBoxSubmit().isSelected());
            currentEvent.setPriority(((Number) mPanel.getLevelAdjuster().getValue()).longValue());
            // The suppress flag is written only on this event path and not into the dto.
            currentEvent.setSuppress(mPanel.getSuppressCB().isSelected());

            this.chosenMigrationTask = (MigrationTasks) mPanel.getComboBoxMigrationTaskNames().getSelected();
            if (this.chosenMigrationTask == null) {
                this.chosenMigrationTask = new MigrationTasks();
            }
            // As in update, these setters change the selected task object itself.
            chosenMigrationTask.setSourceDrive(mPanel.getComboBoxSourcedrive().getSelected() != null ? ((HwDrives) mPanel.getComboBoxSourcedrive().getSelected()).getId() : null);
            chosenMigrationTask.setSourcePool(mPanel.getComboBoxSourcepool().getSelected() != null ? ((MediaPools) mPanel.getComboBoxSourcepool().getSelected()).getName() : null);
            // The source interface name is set only on this path.
            chosenMigrationTask.setSourceIfaceName(mPanel.getComboBoxSourceIName().getSelected() != null ? ((Interfaces) mPanel.getComboBoxSourceIName().getSelected()).getName() : null);
            // Only the task's name is stored on the event. With no task selected, this is the name
            // of the new empty MigrationTasks.
            currentEvent.setMigrationTask(this.chosenMigrationTask.getName());

            logger.success(method);
        } catch (final NullPointerException e) {
            logger.warn(method, "MigrationEventData.update" + e.toString());
        }

        return currentEvent;
    }
}
