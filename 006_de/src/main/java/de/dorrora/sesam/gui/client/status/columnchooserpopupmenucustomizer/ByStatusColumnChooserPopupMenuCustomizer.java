/*
 * Supplies do-nothing defaults for every format hook that the status tree table's column chooser
 * calls. Each select or set method ignores its argument. Each getter returns an empty string,
 * except getSelectedRestoreSize, which returns null. A subclass overrides only the hooks for its
 * own columns, so callers can invoke any hook on any customizer without checking its concrete
 * type.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.status.ByStatusTreeTableModel;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;

/**
 * Declares no abstract methods, so a subclass compiles without overrides and inherits the empty
 * behaviour of each hook.
 */
public abstract class ByStatusColumnChooserPopupMenuCustomizer extends TableColumnCustomizer {

    /**
     * Hands the tree table, table type and model unchanged to TableColumnCustomizer; this class
     * keeps no state of its own.
     */
    public ByStatusColumnChooserPopupMenuCustomizer(TreeTable treeTable, TableTypeConstants.TableType tableType,
                                                    ByStatusTreeTableModel<?> treeTableModel) {
        super(treeTable, tableType, treeTableModel);
    }

    /**
     * Each size hook pairs a select method that takes a format string with a getter that returns
     * one. The argument is dropped here, so a later getter call still returns an empty string.
     */
    public void selectBlockMenuItem(String sizeTyp) {
    }

    public void selectByteMenuItem(String sizeTyp) {
    }

    public void selectStoredSizeMenuItem(String sizeTyp) {
    }

    public void selectTotalSizeMenuItem(String sizeTyp) {
    }

    public void selectTransferredSizeMenuItem(String sizeTyp) {
    }

    public void selectTransferredBruttoSizeMenuItem(String sizeTyp) {
    }

    public void selectThroughputMenuItem(String sizeTyp) {
    }

    public String getSelectedBlockSize() {
        return "";
    }

    public String getSelectedByteSize() {
        return "";
    }

    public String getSelectedStoredSize() {
        return "";
    }

    public String getSelectedTotalSize() {
        return "";
    }

    public String getSelectedTransferredSize() {
        return "";
    }

    public String getSelectedTransferredBruttoSize() {
        return "";
    }

    public String getSelectedThroughputSize() {
        return "";
    }

    /**
     * The date hooks take a code string and do nothing with it; the format passed here is
     * discarded too.
     */
    public void setDefaultDateFormat(String format) {
    }

    public void selectSesamDateMenuItem(String code) {
    }

    public String getSelectedSesamDateCode() {
        return "";
    }

    public void selectLastFullDateMenuItem(String code) {
    }

    public String getSelectedLastFullDateCode() {
        return "";
    }

    public void selectLastSuccessfulRunDateMenuItem(String code) {
    }

    public String getSelectedLastSuccessfulRunDateCode() {
        return "";
    }

    public void selectStartDateMenuItem(String code) {
    }

    public String getSelectedStartDateCode() {
        return "";
    }

    public void selectStopDateMenuItem(String code) {
    }

    public String getSelectedStopDateCode() {
        return "";
    }

    /**
     * The EOL pairs are named set rather than select but behave the same way: the code is ignored
     * and the getter yields an empty string.
     */
    public void setSelectedEolDateType(String code) {
    }

    public String getSelectedEolDateType() {
        return "";
    }

    public void setSelectedSavesetEolDateType(String code) {
    }

    public String getSelectedSavesetEolDateType() {
        return "";
    }

    public void selectStateMenuItem(String sizeTyp) {
    }

    public String getSelectedStateFormat() {
        return "";
    }

    public String getSelectedReplicationTypeFormat() {
        return "";
    }

    public String getSelectedSBCStartDateCode() {
        return "";
    }

    public String getSelectedDurationCode() {
        return "";
    }

    public void selectStartSBCDateMenuItem(String format) {

    }

    public void selectDurationMenuItem(String code) {
    }

    public void selectOverallDurationMenuItem(String code) {
    }

    public void selectRestoreSizeMenuItem(String format) {

    }

    /**
     * Returns null rather than an empty string, so callers must check for null before comparing
     * the result.
     */
    public String getSelectedRestoreSize() {
        return null;
    }

    public String getSelectedOverallDurationCode() {
        return "";
    }

    public void selectEventTypeMenuItem(String format) {

    }

    public String getSelectedEventTypeFormat() {
        return "";
    }

    /**
     * The argument is ignored, and getSelectedReplicationTypeFormat returns an empty string
     * regardless.
     */
    public void selectReplicationTypeMenuItem(String format) {

    }
}
