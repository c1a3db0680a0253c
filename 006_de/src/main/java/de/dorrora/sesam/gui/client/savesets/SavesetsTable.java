/*
 * Provides the single-selection sortable saveset table and fills a SaveSetTreeTableModel with
 * SavesetTreeTableRow objects. There are two population paths. The first takes Results plus
 * TaskTimeDto records, indexes them by task name and hands that map to each SavesetDataObject. The
 * older one takes Result arrays plus a task-name-to-timestamp-text map built by
 * getLastGoodFullJobs(Vector), and fills each field by hand. Both append to the model they are
 * given and return it, and neither removes rows already there.
 */
package de.dorrora.sesam.gui.client.savesets;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.status.task.TaskDataObject;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.dto.TaskTimeDto;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.Font;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class SavesetsTable extends ToolTipSortableTable {

    // Attributes
    private static final long serialVersionUID = -1273222386062765099L;
    // Content
    private Vector<String> savesetColumnNames = null;

    public SavesetsTable() {
        super();
        // Only one row can be selected at a time.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setFont(new Font(SepFont.DEFAULT_FONT_FOR_TABLES, SepFont.DEFAULT_STYLE,
                SepFont.DEFAULT_SIZE));
    }

    /**
     * Builds the 20 names once, in the order of the SavesetViewColumns indexes, and returns the
     * same cached Vector on later calls. A language change after the first call is therefore not
     * reflected, and a caller changing the Vector changes it for everyone. The popup customizers
     * match columns by these same I18n keys.
     */
    public Vector<String> getColumnNames() {
        if (savesetColumnNames == null) {
            savesetColumnNames = new Vector<String>();
            savesetColumnNames.addElement(I18n.get("Label.Task"));
            savesetColumnNames.addElement(I18n.get("Label.SesamDate"));
            savesetColumnNames.add(I18n.get("ByStatusColumns.ElementCount"));
            savesetColumnNames.add(I18n.get("ByStatusColumns.ElementSavesetCnt"));
            savesetColumnNames.addElement(I18n.get("Label.Saveset"));
            savesetColumnNames.addElement(I18n.get("MediaDialog.Column.Split"));
            savesetColumnNames.addElement(I18n.get("Column.State"));
            savesetColumnNames.addElement(I18n.get("ByStatusColumns.ElementStartTime"));
            savesetColumnNames.addElement(I18n.get("ByStatusColumns.ElementStopTime"));
            savesetColumnNames.addElement(I18n.get("Label.Level"));
            savesetColumnNames.addElement(I18n.get("ByStatusColumns.ElementDataSize"));
            savesetColumnNames.addElement(I18n.get("ByStatusColumns.ElementSavesetOriginal"));
            savesetColumnNames.addElement(I18n.get("ByStatusColumns.ElementMediaPool"));
            savesetColumnNames.addElement(I18n.get("ByStatusColumns.ElementLabel"));
            savesetColumnNames.addElement(I18n.get("ByStatusColumns.ElementSavesetEol"));
            savesetColumnNames.addElement(I18n.get("ByStatusColumns.ElementEol"));
            savesetColumnNames.addElement(I18n.get("ByStatusColumns.ElementClient"));
            savesetColumnNames.addElement(I18n.get("ByStatusColumns.ElementLastSuccessfulFull"));
            savesetColumnNames.addElement(I18n.get("Label.Message"));
            savesetColumnNames.addElement(I18n.get("ByStatusColumns.ElementLocked"));
        }
        return savesetColumnNames;
    }

    public SaveSetTreeTableModel populateSavesetTable(List<Results> results,
            List<TaskTimeDto> models, SaveSetTreeTableModel _savesetTreeTableModel) {
        // The lookup is built even when results is null; a null models list gives an empty map.
        Hashtable<String, TaskTimeDto> lastGoodFullJobsHash = getLastGoodFullJobs(models);
        // re-Bild Savesets table..
        if (results != null) {
            // Rows are added between setAdjusting(true) and setAdjusting(false), and refresh is
            // called once after the whole batch rather than per row.
            _savesetTreeTableModel.setAdjusting(true);
            for (Results result : results) {
                // Both dates are always null here. The only last-full information reaching the row
                // is the map handed to SavesetDataObject.
                Date lastFull = null;
                Date lastFullSuccessful = null;
                TaskDataObject taskData = new TaskDataObject(lastFull, lastFullSuccessful, result);
                SavesetDataObject savesetData = new SavesetDataObject(taskData, lastGoodFullJobsHash);
                SavesetTreeTableRow row = new SavesetTreeTableRow(savesetData);
                _savesetTreeTableModel.addRow(row);
            }
            _savesetTreeTableModel.setAdjusting(false);
            _savesetTreeTableModel.refresh();
        }
        return _savesetTreeTableModel;
    }

    /**
     * Maps task name to its TaskTimeDto and skips records with no task. When two records share a
     * task name, the later one replaces the earlier.
     */
    private Hashtable<String, TaskTimeDto> getLastGoodFullJobs(List<TaskTimeDto> models) {
        Hashtable<String, TaskTimeDto> hash = new Hashtable<String, TaskTimeDto>();
        if (models == null)
            return hash;
        for (TaskTimeDto model : models) {
            if (model.getTask() != null)
                hash.put(model.getTask().getName(), model);
        }
        return hash;
    }

    /**
     * The older form, for the results of the older data access (moved in from the 001 copy and
     * filled field by field): rows are appended to tmR, the last good full backups are given as
     * task name to time stamp text.
     */
    public SaveSetTreeTableModel populateSavesetTable(Result[] result,
            Hashtable<String, String> lastGoodFullJobsHash, SaveSetTreeTableModel tmR) {
        if (result != null) {
            for (Result info : result) {
                // Saveset count, label and saveset EOL are not set here, so those columns keep
                // what the no-argument SavesetDataObject holds.
                SavesetDataObject dataTree = new SavesetDataObject();
                dataTree.setTask(info.getTask());
                dataTree.setSesamDate(DateUtils.timeStampStrToDate(info.getSesamDate()));
                dataTree.setCnt(SEPUtils.toLong(info.getCnt()));
                dataTree.setSaveset(info.getSaveset());
                // The split column gets a single space rather than a value from the result.
                dataTree.setSplit(" ");
                dataTree.setState(StateType.fromString(info.getState()));
                dataTree.setStartTim(DateUtils.timeStampStrToDate(info.getStartTime()));
                dataTree.setStopTim(DateUtils.timeStampStrToDate(info.getStopTime()));
                dataTree.setFdiTyp(info.getFdiType());
                // A null size leaves the data size unset. Text that Double.valueOf cannot parse,
                // such as "12k", becomes 0.0, while "1.5E3" becomes 1500.0.
                if (info.getDataSize() != null) {
                    try {
                        dataTree.setDataSize(Double.valueOf(info.getDataSize()));
                    } catch (NumberFormatException e) {
                        dataTree.setDataSize(0.0);
                    }
                }
                dataTree.setOriginalSaveset(info.getOriginalSaveset());
                dataTree.setMediaPool(info.getMediaPool());
                dataTree.setEol(DateUtils.timeStampStrToDate(info.getEol()));
                dataTree.setClient(info.getClient());
                // Needs a non-null map and a non-null task name, since Hashtable.get throws
                // NullPointerException on a null key.
                String lastGoodFull = lastGoodFullJobsHash.get(info.getTask());
                // An empty timestamp text counts as no last full backup, so the field stays unset.
                if (lastGoodFull != null && lastGoodFull.length() != 0) {
                    dataTree.setLastFull(DateUtils.timeStampStrToDate(lastGoodFull));
                }
                dataTree.setMsg(info.getMsg());
                // the older results mark a locked saveset with "-"
                dataTree.setLocked(Boolean.valueOf("-".equals(info.getLocked())));
                // Unlike the other form, rows are added without setAdjusting and no refresh is
                // called afterwards.
                tmR.addRow(new SavesetTreeTableRow(dataTree));
            }
        }
        return tmR;
    }

    /**
     * The older form (moved in from the 001 copy): each row holds the job name at index 0 and the
     * time stamp at index 1; empty time stamps are skipped, a later row for a job wins.
     */
    public Hashtable<String, String> getLastGoodFullJobs(Vector<String[]> vsesamQuery) {
        Hashtable<String, String> lastGoodFullJobsHash = new Hashtable<String, String>();
        if (vsesamQuery != null) {
            for (String[] jobRow : vsesamQuery) {
                // Each row needs at least two elements. For rows {"A","t1"}, {"A",""}, {"A","t2"},
                // the empty entry is skipped and A ends up mapped to "t2".
                if (jobRow[1] != null && jobRow[1].length() > 0) {
                    lastGoodFullJobsHash.put(jobRow[0], jobRow[1]);
                }
            }
        }
        return lastGoodFullJobsHash;
    }
}
