/*
 * Translates in both directions between the action radio buttons of a MediaEventPanel and media
 * actions. getSelectedRbAction reads the panel and returns a MediaActionType. The two
 * setActionRadiobutton overloads select a button either from a MediaActionType or from one of the
 * keywords in MediaActionStrings. Each of the three methods falls back to the initialize action or
 * the init button when nothing matches. The class holds no state; every method works only on the
 * panel it is given.
 */
package de.dorrora.sesam.gui.client.mediaaction;

import de.dorrora.sesam.gui.client.schedule.MediaEventPanel;
import de.dorrora.sesam.model.type.MediaActionType;

import javax.swing.JRadioButton;

public final class MediaActionHandler {

    /**
     * The buttons are tested in a fixed order and the first selected one wins.
     */
    public static MediaActionType getSelectedRbAction(MediaEventPanel panel){
        if(panel.getRbImport().isSelected()){
            return MediaActionType.IMPORT;
        }else if(panel.getRbInit().isSelected()){
            return MediaActionType.INITIALIZE;
        }else if(panel.getRbReadCheck().isSelected()){
            return MediaActionType.READCHECK;
        }else if(panel.getRbCloseTape().isSelected()){
             return MediaActionType.CLOSETAPE;
        }else if(panel.getRbReclaimSpace().isSelected()){
             return MediaActionType.RECLAIMSPACE;
        }else if(panel.getRbShredder().isSelected()){
             return MediaActionType.SHREDDER;
        }else if(panel.getRbRecover().isSelected()){
            return MediaActionType.RECOVER;
        }else if(panel.getRbSetWriteProtect().isSelected()){
            return MediaActionType.SETWRITEPROTECT;
        }else if(panel.getRbUnsetWriteProtect().isSelected()){
            return MediaActionType.UNSETWRITEPROTECT;
        }else if(panel.getRbUnload().isSelected()){
            return MediaActionType.UNLOAD;
        }else if(panel.getRbArchivAdjustment().isSelected()){
            // The archive adjustment button stands for the INVENTORY action, matching the
            // "inventory" keyword used by the string overload.
            return MediaActionType.INVENTORY;
        }
        else if(panel.getRbIntroduce().isSelected()){
            return MediaActionType.INTRODUCE;
        }

        // With no button selected, the result is INITIALIZE, the same as when the init button
        // itself is selected, so callers cannot tell the two cases apart.
        return MediaActionType.INITIALIZE;
    }

    public static void setActionRadiobutton(MediaEventPanel panel, MediaActionType action){
        // The init button is chosen up front, so an enum constant without a case still selects it;
        // a null action throws a NullPointerException at the switch.
        JRadioButton rb = panel.getRbInit();
        switch(action){
            case IMPORT:
                rb = panel.getRbImport();
                break;
            case INITIALIZE:
                rb = panel.getRbInit();
                break;
            case READCHECK:
                rb = panel.getRbReadCheck();
                break;
            case CLOSETAPE:
                rb = panel.getRbCloseTape();
                break;
            case RECLAIMSPACE:
                rb = panel.getRbReclaimSpace();
                break;
            case SHREDDER:
                rb = panel.getRbShredder();
                break;
            case RECOVER:
                rb = panel.getRbRecover();
                break;
            case SETWRITEPROTECT:
                rb = panel.getRbSetWriteProtect();
                break;
            case UNSETWRITEPROTECT:
                rb = panel.getRbUnsetWriteProtect();
                break;
            case UNLOAD:
                rb = panel.getRbUnload();
                break;
            case INVENTORY:
                rb = panel.getRbArchivAdjustment();
                break;
            case INTRODUCE:
            	rb = panel.getRbIntroduce();
            	break;
        }
        // Exactly one button is selected per call, either the matched one or the init button.
        rb.setSelected(true);
    }



    /**
     * The keywords are compared without regard to case, so "ReadCheck" selects the read check
     * button; null or an unknown string falls through to the init button, since
     * equalsIgnoreCase(null) is false.
     */
    public static void setActionRadiobutton(MediaEventPanel panel, String action){
        JRadioButton rb = panel.getRbInit();
        if(MediaActionStrings.IMPORT.equalsIgnoreCase(action)){
            rb = panel.getRbImport();
        }else if(MediaActionStrings.INIT.equalsIgnoreCase(action)){
           rb = panel.getRbInit();
        }else if(MediaActionStrings.READ_CHECK.equalsIgnoreCase(action)){
            rb = panel.getRbReadCheck();
        }else if(MediaActionStrings.CLOSE_TAPE.equalsIgnoreCase(action)){
             rb = panel.getRbCloseTape();
        }else if(MediaActionStrings.RECLAIM_SPACE.equalsIgnoreCase(action)){
             rb = panel.getRbReclaimSpace();
        }else if(MediaActionStrings.SHREDDER.equalsIgnoreCase(action)){
             rb = panel.getRbShredder();
        }else if(MediaActionStrings.RECOVER.equalsIgnoreCase(action)){
            rb = panel.getRbRecover();
        }else if(MediaActionStrings.SET_WRITE_PROTECT.equalsIgnoreCase(action)){
            rb = panel.getRbSetWriteProtect();
        }else if(MediaActionStrings.UNSET_WRITE_PROTECT.equalsIgnoreCase(action)){
            rb = panel.getRbUnsetWriteProtect();
        }else if(MediaActionStrings.UNLOAD.equalsIgnoreCase(action)){
            rb = panel.getRbUnload();
        }else if(MediaActionStrings.ARCHIV_ADJUSTMENT.equalsIgnoreCase(action)){
            // The "inventory" keyword selects the archive adjustment button, matching the enum
            // overload.
            rb = panel.getRbArchivAdjustment();
        }
        else if(MediaActionStrings.INTRODUCE.equalsIgnoreCase(action)){
        	rb = panel.getRbIntroduce();
        }

        // The init button is selected when no keyword matched.
        rb.setSelected(true);
    }
}
