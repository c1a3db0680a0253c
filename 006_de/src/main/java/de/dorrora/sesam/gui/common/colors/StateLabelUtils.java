/*
 * Produces localized display texts for task states, datastore states, media read checks, loader
 * contents positions and media results, all through static key lookups. Most methods map null
 * input to an empty string. getMediaReadCheckValue does not, and getMediaResultTooltip returns
 * null instead. getLoaderContentStateText first decides whether a loader position counts as empty,
 * then chooses a text from its state code, using the same codes as the LOADER_CONTENT colors.
 */
package de.dorrora.sesam.gui.common.colors;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.type.LoaderContentsObject;
import de.dorrora.sesam.model.type.MediaReadCheckState;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.model.type.StateType;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class StateLabelUtils {

    public static String getStateLabel(StateType stateType) {
        if (stateType == null) {
            return "";
        }
        // Each listed constant returns its text directly. Any constant not listed returns "", like
        // null does.
        switch (stateType) {
        case ACTIVE:
            return I18n.get("Column.Active");
        case CANCELLED:
            return I18n.get("Column.Cancelled");
        case DELETED:
            return I18n.get("Column.Deleted");
        case ERROR:
            return I18n.get("Column.Error");
        case INFO:
            // INFO is shown with the warning text, which matches the Warning color and icon used
            // for the codes "I" and "1".
            return I18n.get("Label.Warning");
        case INITIALISATION:
            return I18n.get("TaskByStatusTable.Initialization");
        case IN_QUEUE:
            return I18n.get("Label.Queued");
        case PARTIALLY_DELETED:
            return I18n.get("TaskByStatus.PartiallyDeleted");
        case SUCCESSFUL:
            return I18n.get("Column.Success");
        case TIMING:
            return I18n.get("RestoreByStatusTable.ElementTiming");
        case UNUSED:
            return I18n.get("TaskByStatus.StateNeverUsed");
        case WAITING:
            return I18n.get("Label.Waiting");
        case SUPPRESSED:
            return I18n.get("CalendarSheet.TextSuppressed");
        default:
            return "";
        }

    }

    /**
     * Anderer OK-Text für Datastores
     */
    public static String getDataStoreValue(StateType stateType) {
        if (stateType == null) {
            return "";
        }
        // Only SUCCESSFUL differs from getStateLabel. It shows the OK button text, and every other
        // state, including unlisted ones, is delegated.
        switch (stateType) {
        case SUCCESSFUL:
            return I18n.get("Button.Ok");
        default:
            return getStateLabel(stateType);
        }
    }

    public static String getMediaReadCheckValue(MediaReadCheckState state) {
        String stateLabel = null;

        // A null state throws a NullPointerException here because it is switched on directly,
        // unlike the null guards in the other methods.
        switch (state) {
        case ACTION_FAILED:
            stateLabel = I18n.get("StateCellRenderer.MediaActionFailed");
            break;
        case ACTIVE:
            stateLabel = I18n.get("StateCellRenderer.Active");
            break;
        case CANCELED:
            stateLabel = I18n.get("StateCellRenderer.Cancelled");
            break;
        case ERROR:
            stateLabel = I18n.get("StateCellRenderer.Error");
            break;
        case FAILED:
            stateLabel = I18n.get("StateCellRenderer.Failed");
            break;
        case LOAD_FAILED:
            stateLabel = I18n.get("StateCellRenderer.LoadFailed");
            break;
        case NONE:
            // NONE and the default branch give the same Undefined text.
            stateLabel = I18n.get("StateCellRenderer.Undefined");
            break;
        case NON_REQUESTED:
            stateLabel = I18n.get("StateCellRenderer.NotRequested");
            break;
        case OK:
            stateLabel = I18n.get("StateCellRenderer.Ok");
            break;
        case PAST_DUE:
            stateLabel = I18n.get("StateCellRenderer.PastDue");
            break;
        case PURGE:
            stateLabel = I18n.get("StateCellRenderer.Purge");
            break;
        case QUEUED:
            stateLabel = I18n.get("Label.Queued");
            break;
        case SUCCESSFUL:
            stateLabel = I18n.get("Column.Success");
            break;
        case TIMEOUT:
            stateLabel = I18n.get("StateCellRenderer.Timeout");
            break;
        case UNREAD:
            stateLabel = I18n.get("StateCellRenderer.Unread");
            break;
        case WARNING:
            stateLabel = I18n.get("StateCellRenderer.Warning");
            break;
        default:
            stateLabel = I18n.get("StateCellRenderer.Undefined");
            break;
        }

        // A blank translation becomes "", so callers do not get whitespace or null.
        return StringUtils.isNotBlank(stateLabel) ? stateLabel : "";
    }

    /**
     * Liefert den Text für den LoaderContents Status
     */
    public static String getLoaderContentStateText(String state, String label, String barcode, LoaderContentsObject loaderContentsObject) {
        String stateLabel = "";

        // A position counts as empty only if the state is null, "w" or "s" and both label and
        // barcode are blank. For example, state "s" with label "" and barcode null on a PORT gives
        // EmptyPort, while the same state with barcode "A1" goes to the else branch and ends in
        // NoState.
        if ((state == null || Strings.CS.equalsAny(state, "w", "s")) && StringUtils.isBlank(label) && StringUtils.isBlank(barcode)) {
            if (loaderContentsObject != null) {
                switch (loaderContentsObject) {
                case DRIVE:
                    stateLabel = I18n.get("ArchivDialog.Dialog.EmptyDrive");
                    break;
                case PORT:
                    stateLabel = I18n.get("ArchivDialog.Dialog.EmptyPort");
                    break;
                case SLOT:
                    stateLabel = I18n.get("ArchivDialog.Dialog.EmptySlot");
                    break;
                case TRANSPORT:
                    stateLabel = I18n.get("ArchivDialog.Dialog.EmptyChanger");
                    break;
                // Any other position type leaves the label as "".
                default:
                    break;
                }
            } else {
                // With no position type known, an empty position is described as an empty slot.
                stateLabel = I18n.get("ArchivDialog.Dialog.EmptySlot");
            }
        } else {
            // These codes match the LOADER_CONTENT branches of StateColorUtils, so the text and
            // the cell color describe the same state. Unmatched codes, including null with a label
            // present, get NoState.
            if (Strings.CS.equalsAny(state, "i")) {
                stateLabel = I18n.get("ArchivDialog.Dialog.LoaderAdjustementActive");
            } else if (Strings.CS.equalsAny(state, "r")) {
                stateLabel = I18n.get("ArchivDialog.Dialog.ProbablyHardwareProblem");
            } else if (Strings.CS.equalsAny(state, "f")) {
                stateLabel = I18n.get("ArchivDialog.Dialog.ErrorArchivingMedia");
            } else if (Strings.CS.equalsAny(state, "o")) {
                stateLabel = I18n.get("ArchivDialog.Dialog.MediaInLoaderNotInTable");
            } else if (Strings.CS.equalsAny(state, "y")) {
                stateLabel = I18n.get("ArchivDialog.Dialog.InitializationActive");
            } else if (Strings.CS.equalsAny(state, "Y")) {
                stateLabel = I18n.get("ArchivDialog.Dialog.PreviousLabeledMediaInLoader");
            } else if (Strings.CS.equalsAny(state, "c")) {
                stateLabel = I18n.get("ArchivDialog.Dialog.ConflictBetweenBarcodeLabel");
            } else if (Strings.CS.equalsAny(state, "C")) {
                stateLabel = I18n.get("ArchivDialog.Dialog.CleaningTapeLabel");
            } else if (Strings.CS.equalsAny(state, "N")) {
                stateLabel = I18n.get("ArchivDialog.Dialog.NotCalibratedLabel");
            } else if (Strings.CS.equalsAny(state, "g")) {
                stateLabel = I18n.get("ArchivDialog.Button.Ok");
            } else if (Strings.CS.equalsAny(state, "x")) {
                stateLabel = I18n.get("ArchivDialog.Dialog.UnknownState");
            } else {
                stateLabel = I18n.get("ArchivDialog.Dialog.NoState");
            }
        }

        return stateLabel;
    }

    public static String getMediaResultValue(MediaResultState state) {
        if (state == null) {
            return "";
        }
        return state.getDisplayLabel();
    }

    public static String getMediaResultTooltip(MediaResultState state) {
        if (state == null) {
            // Returns null rather than "", unlike getMediaResultValue.
            return null;
        }
        return state.getTooltip();
    }

}
