/*
 * Converts between the media operation radio buttons of a MediaEventPanel and lowercase keyword
 * strings such as "readcheck" or "unload". getSelectedRbAction reads the buttons and returns the
 * keyword of the first selected one. setActionRadiobutton does the reverse, selecting the button
 * whose keyword matches. Both methods use the same eleven keywords, so a keyword written by one is
 * understood by the other.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.schedule.MediaEventPanel;

import javax.swing.JRadioButton;

/**
 *
 * contains static methods to convert from media-action to a value. Can be used
 * to set an action from a value and vice versa.
 *
 */
public final class MediaActionConverter {

    /**
     * Returns the String representation of the media-operation selected in
     * panel.
     *
     * @param panel
     * @return String
     */
    public static String getSelectedRbAction(MediaEventPanel panel) {
        // If no button is selected, the result stays "init".
        String result = "init";
        // Buttons are tested in this fixed order and the first selected one wins, so if several
        // were selected, the earlier keyword in this chain is returned.
        if (panel.getRbInit().isSelected()) {
            result = "init";
        } else if (panel.getRbReadCheck().isSelected()) {
            result = "readcheck";
        } else if (panel.getRbCloseTape().isSelected()) {
            result = "closetape";
        } else if (panel.getRbReclaimSpace().isSelected()) {
            result = "reclaimspace";
        } else if (panel.getRbShredder().isSelected()) {
            result = "shredder";
        } else if (panel.getRbRecover().isSelected()) {
            result = "recover";
        } else if (panel.getRbSetWriteProtect().isSelected()) {
            result = "setwriteprotect";
        } else if (panel.getRbUnsetWriteProtect().isSelected()) {
            result = "unsetwriteprotect";
        } else if (panel.getRbUnload().isSelected()) {
            result = "unload";
        } else if (panel.getRbArchivAdjustment().isSelected()) {
            result = "archivadjustment";
        } else if (panel.getRbIntroduce().isSelected()) {
            result = "introduce";
        }
        return result;
    }

    /**
     * sets the operation in MediaEventPanel. If operation is unknown the
     * init operation is selected.
     *
     * @param panel
     * @param action
     */
    public static void setActionRadiobutton(MediaEventPanel panel,
            String action) {
        // Starting from the init button means an unknown or null action still selects init, since
        // equalsIgnoreCase returns false for null.
        JRadioButton rb = panel.getRbInit();
        // Matching ignores case, so "ReadCheck" or "READCHECK" also select the read-check button.
        if ("init".equalsIgnoreCase(action)) {
            rb = panel.getRbInit();
        } else if ("readcheck".equalsIgnoreCase(action)) {
            rb = panel.getRbReadCheck();
        } else if ("closetape".equalsIgnoreCase(action)) {
            rb = panel.getRbCloseTape();
        } else if ("reclaimspace".equalsIgnoreCase(action)) {
            rb = panel.getRbReclaimSpace();
        } else if ("shredder".equalsIgnoreCase(action)) {
            rb = panel.getRbShredder();
        } else if ("recover".equalsIgnoreCase(action)) {
            rb = panel.getRbRecover();
        } else if ("setwriteprotect"
                .equalsIgnoreCase(action)) {
            rb = panel.getRbSetWriteProtect();
        } else if ("unsetwriteprotect"
                .equalsIgnoreCase(action)) {
            rb = panel.getRbUnsetWriteProtect();
        } else if ("unload".equalsIgnoreCase(action)) {
            rb = panel.getRbUnload();
        } else if ("archivadjustment"
                .equalsIgnoreCase(action)) {
            rb = panel.getRbArchivAdjustment();
        } else if ("introduce".equalsIgnoreCase(action)) {
            rb = panel.getRbIntroduce();
        }
        // Only the chosen button is set selected here. The panel must be non-null, because its
        // getters are called before any keyword is checked.
        rb.setSelected(true);
    }
}
