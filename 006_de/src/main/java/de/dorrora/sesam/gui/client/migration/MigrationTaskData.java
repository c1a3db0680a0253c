/*
 * Keeps one MigrationTasks record and fills it from the widgets of a MigrationEventPanel. update
 * reads every input of the panel and writes it onto the held record, which it then returns. Along
 * the way it turns selections into names or ids, blank text into null and combo labels into flag
 * values. The record starts empty and can be replaced with setCurrentTask, so each update edits
 * whichever object was set last rather than building a new one.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MigrationTaskData extends MigrationData {

    private static final ContextLogger logger = new ContextLogger(MigrationTaskData.class);
    /**
     * The record that update edits in place; it starts as a fresh MigrationTasks, so update never
     * works on a null task.
     */
    private MigrationTasks currentTask;
    
    public MigrationTaskData(MigrationEventPanel panel) {
        super(panel);
        this.currentTask = new MigrationTasks();
    }

    public void setCurrentTask(MigrationTasks currentTask) {
        this.currentTask = currentTask;
    }

    public MigrationTasks getCurrentTask() {
        return currentTask;
    }

    /**
     * True only when a non-blank given name differs from the held record's name. A blank or null
     * given name counts as no rename; with a held name "A", a given "A" gives false and "B" gives
     * true.
     */
    public boolean taskRenamed() {
        return StringUtils.isNotBlank(getGivenTaskName()) && !getGivenTaskName().equals(getCurrentTask().getName());
    }
    
    /**
     * Returns null only for a null panel; otherwise it returns the same held record. A
     * NullPointerException is logged as a warning and not rethrown, so the record can come back
     * only partly filled.
     */
    public MigrationTasks update(MigrationEventPanel mPanel) {
        String method = "update";
        logger.start(method);
        if (mPanel == null) { return null; }
        try {
            String name = StringControl.umlautStringFilter(mPanel.getTextFieldMigrationTask().getText());
            currentTask.setName(name);
            // Each combo maps to the name (pools) or id (drives) of its selected item, or to null
            // when nothing is selected.
            currentTask.setSourcePool(mPanel.getComboBoxSourcepool().getSelected() != null ? ((MediaPools)mPanel.getComboBoxSourcepool().getSelected()).getName() : null);
            currentTask.setTargetPool(mPanel.getComboBoxTargetpool().getSelected() != null ? ((MediaPools)mPanel.getComboBoxTargetpool().getSelected()).getName() : null);
            currentTask.setSourceDrive(mPanel.getComboBoxSourcedrive().getSelected() != null ? ((HwDrives)mPanel.getComboBoxSourcedrive().getSelected()).getId() : null);
            currentTask.setTargetDrive(mPanel.getComboBoxTargetdrive().getSelected() != null ? ((HwDrives)mPanel.getComboBoxTargetdrive().getSelected()).getId() : null);
            Long savesetCnt = ((Number)mPanel.getSpinnerSavesetcount().getValue()).longValue();
            currentTask.setSavesetCnt(savesetCnt);
            // The relative spinner values are the default. When the absolute radio button is
            // selected they are replaced by the two date spinners' dates in table format, so the
            // same two fields hold either day offsets or dates.
            String dateStart = mPanel.getSpinnerSichtagStart().getValue().toString();
            String dateEnd = mPanel.getSpinnerSichtagEnd().getValue().toString();
            if(mPanel.getRadioButtonAbsSicherungstag().isSelected()) {
                Date d = mPanel.getDateSpinnerBegin().getDate();
                dateStart = DateUtils.dateToTableFormatStr(HumanDate.getDate(d));
                d = mPanel.getDateSpinnerEnd().getDate();
                dateEnd = DateUtils.dateToTableFormatStr(HumanDate.getDate(d));
            }
            currentTask.setDateStart(new RelativeDate(dateStart));
            currentTask.setDateEnd(new RelativeDate(dateEnd));
            // With no selection (index -1) the record's flag is left as it was; calendar days give
            // false, and any other item, Sesam days included, gives true.
            if (mPanel.getComboBoxBasedOn().getSelectedIndex() != -1) {
                String absoluteItem = (String) mPanel.getComboBoxBasedOn().getSelectedItem();
                Boolean absoluteFlag = Boolean.TRUE;

                if (CALENDAR_DAYS.equals(absoluteItem)) {
                    absoluteFlag = Boolean.FALSE;
                }
                else if (SESAM_DAYS.equals(absoluteItem)) {
                    absoluteFlag = Boolean.TRUE;
                }
                currentTask.setAbsoluteFlag(absoluteFlag);
            }
            currentTask.setSaveset(StringUtils.isNotBlank(panel.getTfSaveset().getText()) ? StringUtils.trim(panel.getTfSaveset().getText()) : null);
            // The group flag is true only when the panel's flag string contains an upper-case G; a
            // null string gives false.
            boolean grpflag = (mPanel.getGrpflag() != null) && mPanel.getGrpflag().contains("G");
            currentTask.setGrpflag(grpflag);
            // Task, task group and client are kept only while their check box is ticked and a
            // choice exists; otherwise they are cleared to null.
            if(mPanel.getCheckBoxAuftrag().isSelected() && mPanel.getComboBoxTask().getSelectedItem() != null) {
                currentTask.setTask(((Tasks)mPanel.getComboBoxTask().getSelected()).getName());
            } else {
                currentTask.setTask(null);
            }
            if(mPanel.getCheckBoxTaskGroup().isSelected() && mPanel.getComboBoxTaskgroup().getSelectedItem() != null) {
                currentTask.setTaskGroup(((TaskGroups)mPanel.getComboBoxTaskgroup().getSelected()).getName());
            } else {
                currentTask.setTaskGroup(null);
            }
            // With no selected state the record's backup state is left untouched; a selected state
            // is stored only while the combo is visible, otherwise null.
            if(mPanel.getComboBoxBackupState().getSelectedItem() != null) {
                StateType backupState = (StateType) mPanel.getComboBoxBackupState().getSelectedItem();
                currentTask.setBackupState(mPanel.getComboBoxBackupState().isVisible() ? backupState : null);
            }
            MigrationCfdiType cfdiType = mPanel.getCFDITtypes();
            currentTask.setCfdiType(cfdiType);
            currentTask.setMediaLabel(mPanel.getComboBoxStartMedia().getSelected() != null ? ((Media)mPanel.getComboBoxStartMedia().getSelected()).getName() : null);
            boolean migratedFlag = mPanel.getCheckBoxMigratedFlag().isSelected();
            currentTask.setMigratedFlag(migratedFlag);
            final String deleteFlagLabel = mPanel.getComboBoxDeleteFlag().getSelectedLabel();
            // Labels are compared case-sensitively with the localized texts: immediate deletion
            // gives "1", with purge gives "2", and any other label or none gives "0".
            String deleteFlag = "0";
            if (Strings.CS.equals(deleteFlagLabel, I18n.get("Label.OnDeleteImmediately"))) {
                deleteFlag = "1";
            } else if (Strings.CS.equals(deleteFlagLabel, I18n.get("Label.OnWithPurge"))) {
                deleteFlag = "2";
            }
            currentTask.setDeleteFlag(deleteFlag);
            if(mPanel.getCheckBoxClient().isSelected()) {
                currentTask.setClient(mPanel.getComboBoxClient().getSelected() != null ? ((Clients)mPanel.getComboBoxClient().getSelected()).getName() : null);
            } else {
                currentTask.setClient(null);
            }
            currentTask.setIfaceName(mPanel.getComboBoxTargetIName().getSelected() != null ? ((Interfaces)mPanel.getComboBoxTargetIName().getSelected()).getName() : null);
            currentTask.setSourceIfaceName(mPanel.getComboBoxSourceIName().getSelected() != null ? ((Interfaces)mPanel.getComboBoxSourceIName().getSelected()).getName() : null);
            // The creation stamp is taken once from the data access time and kept on later updates
            // of the same record.
            if (currentTask.getMakeStamp() == null) {
                currentTask.setMakeStamp(getDataAccess().currentTime());
            }
            Long eolString = mPanel.getEol();
            currentTask.setEol(eolString);
            // Blank options or comment text, such as spaces only, is stored as null rather than as
            // an empty string.
            String migrationOptions = mPanel.getTextFieldMigrationOptions().getText();
            if(migrationOptions.trim().length() == 0) {
                migrationOptions = null;
            }
            currentTask.setOptions(migrationOptions);
            String userComment = mPanel.getTextAreaUserComment().getText();
            if (userComment.trim().length() == 0) {
                userComment = null;
            }
            currentTask.setUsercomment(userComment);
            currentTask.setSubmitFlag(mPanel.getCheckBoxSubmit().isSelected());
            logger.success(method);
        } catch (NullPointerException e) {
            logger.warn(method, "MigrationTaskData.update" + e.toString());
        }
        return currentTask;
    }

}
