/*
 * Reacts to selection changes in the four combo boxes of the loader panel, telling them apart by
 * event source. Client and barcode changes are ignored. A controller selection queues the dialog's
 * field switch on the event thread, and choosing Yes for autounload after the dialog has finished
 * loading asks the user to confirm.
 */
package de.dorrora.sesam.gui.client.loader.dialogs;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JXOptionPane;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;

public class LoaderItemListener implements ItemListener {

	LoaderDialogVE dialog;

	public LoaderItemListener(LoaderDialogVE dialog) {
		this.dialog = dialog;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		Object object = event.getSource();
		if (dialog.getLoaderPanel().getClientCB().equals(object))
			clientCB_itemStateChanged(event);
		else if (dialog.getLoaderPanel().getBarcodeCB().equals(object))
			barcodeCB_itemStateChanged(event);
		else if (dialog.getLoaderPanel().getCtrlCB().equals(object))
			ctrlCB_itemStateChanged(event);
		else if (dialog.getLoaderPanel().getAutounloadCB().equals(object))
			autounloadCB_itemStateChanged(event);
	}

	void clientCB_itemStateChanged(ItemEvent event) {
	}

	void barcodeCB_itemStateChanged(ItemEvent event) {
	}

	void ctrlCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			// Deferred with invokeLater so the field switch runs after the combo has finished
			// handling the selection.
			SwingUtilities.invokeLater(() -> dialog.switchCtrlDependendFields());
		}
	}

	void autounloadCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			JComboBox<?> box = (JComboBox<?>) event.getSource();
			String cbText = (String) box.getSelectedItem();
			// dialog.init is false while runOnce fills the form, so a stored Yes loaded from the
			// server does not prompt.
			if (StringUtils.equals(cbText, I18n.get("Label.Yes")) && dialog.init) {
				String message = I18n.get("LoaderDialog.ComboboxYes");
				String title = I18n.get("LoaderDialog.ComboboxYesDialogAdviceTitle");
				int answer = JXOptionPane.showOptionDialog(dialog, message, title);
				// Answer 1 reverts the choice to No; that selection fires this listener again, but
				// only Yes prompts, so it does not repeat.
				if (answer == 1) {
					box.setSelectedItem(I18n.get("Label.No"));
				}
			}
		}
	}

}
