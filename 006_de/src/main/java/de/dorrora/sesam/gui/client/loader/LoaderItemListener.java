package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JXOptionPane;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * Handles the item events of the combo boxes of the loader dialog.
 */
public class LoaderItemListener implements ItemListener {
	LoaderDialogVE dialog;

	public LoaderItemListener(LoaderDialogVE dialog) {
		this.dialog = dialog;
	}

	/**
	 * Dispatches the event to the handler of the combo box it came from.
	 */
	@Override
	public void itemStateChanged(java.awt.event.ItemEvent event) {
		Object object = event.getSource();

		// Client and control boxes are matched through isEvent; the other two by source identity.
		if (dialog.getClientCB().isEvent(event)) {
			clientCB_itemStateChanged(event);
		} else if (object == dialog.getBarcodeCB()) {
			barcodeCB_itemStateChanged(event);
		} else if (dialog.getCtrlCB().isEvent(event)) {
			ctrlCB_itemStateChanged(event);
		} else if (object == dialog.getAutounloadCB()) {
			autounloadCB_itemStateChanged(event);
		}
	}

	void clientCB_itemStateChanged(ItemEvent event) {
		
	}

	void barcodeCB_itemStateChanged(ItemEvent event) {
		
	}


	/**
	 * Only SELECTED is handled, since a change also fires DESELECTED for the old item. The field
	 * switch is queued so it runs after the selection event completes.
	 */
	void ctrlCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					dialog.switchCtrlDependendFields();
				}
			});
		}
	}

	/**
	 * Asks for confirmation when autounload is switched on after the dialog
	 * has been filled and resets the selection if the user declines.
	 */
	void autounloadCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			JComboBox<?> box = (JComboBox<?>) event.getSource();
			String cbText = (String) box.getSelectedItem();
			// The prompt is skipped during filling, because init is still false. Reverting to NO
			// fires another event, but NO never prompts, so it does not loop.
			if (cbText.equals(dialog.YES) && dialog.init) {
				String message = I18n
						.get("LoaderDialog.ComboboxYes");
				String title = I18n
						.get("LoaderDialog.ComboboxYesDialogAdviceTitle");
				int answer = JXOptionPane.showOptionDialog(
						dialog, message, title);
				if (answer == 1) {
					box.setSelectedItem(dialog.NO);
				}
			}
		}
	}
	

}
