/*
 * Copies the state of a media event panel's widgets into a MediapoolsEvent, encoding choices as
 * strings: flags as "1" or "0" and absent values as the literal text "null". The single-argument
 * constructor supplies the target event. The three-argument constructor leaves the event null, so
 * setMediapoolsEvent must be called before either put method, or that method throws
 * NullPointerException at its first setter. Both put methods fill schedule, action, priority,
 * suppress, owner and drive the same way. After that, one adds label, replacement label, count and
 * object, and the other adds pool and inventory settings.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.ScheduleDataAccess;
import de.dorrora.sesam.gui.client.media.MediaActionHandler;
import de.dorrora.sesam.gui.client.schedule.MediaEventPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.mediasubpanel.MediaInventoryPanel;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.swing.models.StringComboBoxModel;

import javax.swing.JComboBox;

public class MediaCommonMethods {
    
    ScheduleDialog scheduleDialog;
    private ScheduleDataAccess dataAccess = null;
    private JComboBox bandlabelCB = null;
    private MediapoolsEvent mediapoolsEvent = null;
    
    /**
     * This is resolved once when the class loads. Panel entries are compared with this localized
     * text, and choosing it is stored as "null" rather than as a label name.
     */
    final static String GETOLDEST = LocalStrings.getString("ScheduleDialog._acc_GETOLDEST");
    
    public MediaCommonMethods(ScheduleDialog scheduleDialog, ScheduleDataAccess dataAccess, JComboBox bandLabelCB){
        this.scheduleDialog = scheduleDialog;
        this.dataAccess = dataAccess;
        this.bandlabelCB = bandLabelCB;
    }

    public MediaCommonMethods(MediapoolsEvent mediapoolsEvent){
        this.mediapoolsEvent = mediapoolsEvent;
    }
    /**
     * 
     * @param currSchedule
     * @param currPriority
     * @param usingSuppressColumn
     * @param dialogtyp
     * @param mCount
     * @param currItemName
     * @param mediaEventPanel
     * @param hiddenLabelCBModel
     */
    public void putValuesToMediapoolsEventsTable(String currSchedule, String currPriority, boolean usingSuppressColumn, String dialogtyp, String mCount, String currItemName, MediaEventPanel mediaEventPanel, StringComboBoxModel hiddenLabelCBModel){
        String drive, lab, erlab;
        int selIdx;
        // Values are written in place on the shared event, so any field this method skips keeps
        // whatever value the event already had.
        this.getMediapoolsEvent().setSchedule(currSchedule);
        this.getMediapoolsEvent().setAction(MediaActionHandler.getSelectedRbAction(mediaEventPanel));
        this.getMediapoolsEvent().setPriority(currPriority);
        // Suppress
        if(usingSuppressColumn){
            if(mediaEventPanel.getMediaSuppressCB().isSelected()){
                this.getMediapoolsEvent().setSuppress("1");
            }else{
                this.getMediapoolsEvent().setSuppress("0");
            }
        }
        // Owner
        getMediapoolsEvent().setOwner(ClipHandler.getClipped("user"));
        // Drive
        drive = (String)mediaEventPanel.getLaufwerkCB().getSelectedItem();
        // A null selection and a single-space entry both mean no drive, giving grpFlag "1" and
        // drive "null". A name such as "D1" gives grpFlag "0" and drive "D1".
        if (drive == null){
            // Es gibt noch keine Drives - dann kann auch keines ausgewählt werden.
            this.getMediapoolsEvent().setGrpFlag("1");
            this.getMediapoolsEvent().setDrive("null");
        }else if (drive.compareTo(" ") == 0){
            this.getMediapoolsEvent().setGrpFlag("1");
            this.getMediapoolsEvent().setDrive("null");
        }else{
            this.getMediapoolsEvent().setGrpFlag("0");
            this.getMediapoolsEvent().setDrive(drive);
        }
        // mCount
        this.getMediapoolsEvent().setMCount(mCount);
        // Label...
        lab = mediaEventPanel.getOptionsField().getText().trim();
        // Typed text wins: "  T01 " is trimmed to "T01" and stored, and the label combo box is
        // then ignored.
        if(lab.length() > 0){
            this.getMediapoolsEvent().setLabel(lab);
        } else {
            // The selected index of the visible label combo is looked up in hiddenLabelCBModel, so
            // that model must hold its entries at the same positions. A lookup that throws
            // ArrayIndexOutOfBoundsException is treated like having no label.
            selIdx = mediaEventPanel.getBandlabelCB().getSelectedIndex();
            lab = null;
            try {
                lab = (String)hiddenLabelCBModel.getElementAt(selIdx);
            } catch (ArrayIndexOutOfBoundsException ae){
                lab = null;
            }
            // An empty label, a missing label and GETOLDEST all end up stored as "null".
            if(lab == null || lab.length() == 0){
                this.getMediapoolsEvent().setLabel("null");
            }else if(lab.equals(GETOLDEST)){
                this.getMediapoolsEvent().setLabel("null");
            }else{
                this.getMediapoolsEvent().setLabel(lab);
            }
        }
        // Ersatz-Label...
        erlab = (String)mediaEventPanel.getErsatzlabelCB().getSelectedItem();
        // If nothing is selected, the emergency field keeps its previous value.
        if(erlab != null){
            if(erlab.equals(GETOLDEST)){
                this.getMediapoolsEvent().setEmergency("null");
            } else {
                this.getMediapoolsEvent().setEmergency(erlab);
            }
        }

        // These three dialog types take the object from the pool combo, and any other type uses
        // currItemName. dialogtyp must not be null, because equals is called on it.
        if(dialogtyp.equals("mediapoolsNewComponent")){
            this.getMediapoolsEvent().setObject((String)mediaEventPanel.getMedienPoolCB().getSelectedItem());
        }else if(dialogtyp.equals("mediapoolsNew")){
            this.getMediapoolsEvent().setObject((String)mediaEventPanel.getMedienPoolCB().getSelectedItem());
        }else if(dialogtyp.equals("mediapoolsProp")){
            this.getMediapoolsEvent().setObject((String)mediaEventPanel.getMedienPoolCB().getSelectedItem());
        }else {
            this.getMediapoolsEvent().setObject(currItemName);
        }
    }
    
    /**
     * 
     * @param currSchedule
     * @param currPriority
     * @param usingSuppressColumn
     * @param dialogtyp
     * @param mCount
     * @param pool
     * @param mediaEventPanel
     * @param hiddenLabelCBModel
     * @param slotRange
     * @param loader
     * @param initFlags
     * @param mediaType
     * @param checkFlag
     */
    public void putArchivAdjustValuesToMediapoolsEventsTable(String currSchedule, String currPriority, boolean usingSuppressColumn, String dialogtyp, String mCount, String pool, MediaEventPanel mediaEventPanel, StringComboBoxModel hiddenLabelCBModel, String slotRange, String loader, String initFlags, String mediaType, String checkFlag){
        String drive;
        MediaInventoryPanel mediaInventoryPanel = mediaEventPanel.getMediaInventoryPanel();

        this.getMediapoolsEvent().setSchedule(currSchedule);
        this.getMediapoolsEvent().setAction(MediaActionHandler.getSelectedRbAction(mediaEventPanel));
        this.getMediapoolsEvent().setPriority(currPriority);
        // Suppress
        if(usingSuppressColumn){
            if(mediaEventPanel.getMediaSuppressCB().isSelected()){
                this.getMediapoolsEvent().setSuppress("1");
            }else{
                this.getMediapoolsEvent().setSuppress("0");
            }
        }
        // Owner
        getMediapoolsEvent().setOwner(ClipHandler.getClipped("user"));
        // Drive
        drive = (String)mediaInventoryPanel.getCbDrive().getSelectedItem();
        // The drive rule is the same as in putValuesToMediapoolsEventsTable, except that here the
        // empty string, not a single space, means no drive.
        if (drive == null){
            // Es gibt noch keine Drives - dann kann auch keines ausgewählt werden.
            this.getMediapoolsEvent().setGrpFlag("1");
            this.getMediapoolsEvent().setDrive("null");
        }else if (drive.compareTo("") == 0){
            this.getMediapoolsEvent().setGrpFlag("1");
            this.getMediapoolsEvent().setDrive("null");
        }else{
            this.getMediapoolsEvent().setGrpFlag("0");
            this.getMediapoolsEvent().setDrive(drive);
        }
        // The pool and the inventory settings are copied into the event exactly as passed in,
        // without any checks.
        this.getMediapoolsEvent().setObject(pool);
        this.getMediapoolsEvent().setSlotRange(slotRange);
        this.getMediapoolsEvent().setLoader(loader);
        this.getMediapoolsEvent().setInitFlags(initFlags);
        this.getMediapoolsEvent().setMediaType(mediaType);
        this.getMediapoolsEvent().setCheckFlag(checkFlag);
    }
    
//////////////////////////////////////////////////
//      -- G/S --                                +
//////////////////////////////////////////////////    
    /**
     * @param mediapoolsEvent the mediapoolsEvent to set
     */
    public void setMediapoolsEvent(MediapoolsEvent mediapoolsEvent) {
        this.mediapoolsEvent = mediapoolsEvent;
    }
    /**
     * @return the mediapoolsEvent
     */
    public MediapoolsEvent getMediapoolsEvent() {
        return mediapoolsEvent;
    }
}
