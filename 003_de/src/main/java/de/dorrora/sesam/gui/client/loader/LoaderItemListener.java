/*
 * Turns combo selections in the loader dialog into edit tracking, routing each item event by its
 * source. Barcode and autounload selections set the dialog's changed flag, and a client selection
 * moves the client ID combo to the same index, setting the flag only when it had to move it.
 */
package de.dorrora.sesam.gui.client.loader;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class LoaderItemListener implements ItemListener {

    LoaderDialogVE dialog;

    public LoaderItemListener(LoaderDialogVE dialog) {
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    @Override
    public void itemStateChanged(ItemEvent event) {
        Object object = event.getSource();
        if (object == this.dialog.getClientCB()) {
            clientCB_itemStateChanged(event);
        } else if (object == this.dialog.getBarcodeCB()) {
            barcodeCB_itemStateChanged(event);
        } else if (object == this.dialog.getAutounloadCB()) {
            autounloadCB_itemStateChanged(event);
        }
    }

    // Client geaendert, dann jeweilige ClientID in Einklang bringen
    void clientCB_itemStateChanged(ItemEvent event) {
        // Only SELECTED is handled, because changing a selection also fires DESELECTED for the old
        // item.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            try {
                int clientCbIdx = this.dialog.getClientCB().getSelectedIndex();
                int clientCbIdIdx = this.dialog.getClientIDCB().getSelectedIndex();
                // Names and IDs are parallel lists, so equal indexes mean the pair already
                // matches; exceptions, such as an index beyond the ID list, are ignored.
                if (clientCbIdx != clientCbIdIdx) {
                    this.dialog.getClientIDCB().setSelectedIndex(clientCbIdx);
                    this.dialog.changed = true;
                }
            }
            catch (Exception ex) {
                //ignore
            }
        }
    }

    void barcodeCB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            this.dialog.changed = true;
        }
    }

    void autounloadCB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            this.dialog.changed = true;
        }
    }
}
