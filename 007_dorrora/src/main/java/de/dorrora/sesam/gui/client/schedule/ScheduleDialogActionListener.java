/*
 * Routes clicks from the schedule dialog's task and media panels. The two task radio buttons
 * switch which of two task combo boxes is visible. Both memory buttons run one routine, which
 * compares the selected media pool with the stored default: it either reports the value as
 * unchanged, or asks whether to store it and then inserts or updates a per-user default record.
 * The listener registers itself in its constructor, so the dialog's panels must already exist when
 * it is built.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.swing.JXOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class ScheduleDialogActionListener implements ActionListener {

	// **************************************************************
	// Members ******************************************************
	// **************************************************************

	private ScheduleDialog scheduleDialog = null;
	/**
	 * Used only to trace whether the default is inserted or updated in setDefMediaPool.
	 */
	private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	// **************************************************************
	// Constructor **************************************************
	// **************************************************************

	public ScheduleDialogActionListener(ScheduleDialog scheduleDialog) {
		this.scheduleDialog = scheduleDialog;
		// Registration reads the components through the dialog's getters, so it fails if the task
		// or media panel has not been created yet.
		customInit();
	}

	private void customInit() {
		getTaskEventPanel().getTaskAuftragRB().addActionListener(this);
		getTaskEventPanel().getTaskAuftragsgruppeRB().addActionListener(this);
		getTaskEventPanel().getTaskMemButton().addActionListener(this);
		getMediaEventPanel().getMediaMemButton().addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		// Sources are compared by reference against the components registered in customInit;
		// events from any other source fall through and are ignored.
		if (source == getTaskEventPanel().getTaskAuftragRB()) {
			taskAuftragRB_actionPerformed(event);
		} else if (source == getTaskEventPanel().getTaskAuftragsgruppeRB()) {
			taskAuftragsgruppeRB_actionPerformed(event);
		} else if (source == getTaskEventPanel().getTaskMemButton()) {
			taskMemButton_actionPerformed(event);
		} else if (source == getMediaEventPanel().getMediaMemButton()) {
			mediaMemButton_actionPerformed(event);
		}
	}

	private void taskAuftragRB_actionPerformed(ActionEvent actionEvent) {
		// Showing one combo box and hiding the other means only the one matching the selected
		// radio button is visible at a time.
		getTaskEventPanel().getTaskAuftragCB().setVisible(true);
		getTaskEventPanel().getTaskAuftragsgruppeCB().setVisible(false);
	}

	private void taskAuftragsgruppeRB_actionPerformed(ActionEvent actionEvent) {
		getTaskEventPanel().getTaskAuftragsgruppeCB().setVisible(true);
		getTaskEventPanel().getTaskAuftragCB().setVisible(false);
	}

	private void taskMemButton_actionPerformed(ActionEvent actionEvent) {
		// This button and the media panel's button share one routine; the dialog type, not the
		// button, decides which combo box is read.
		setDefMediaPool();
	}

	private void mediaMemButton_actionPerformed(ActionEvent actionEvent) {
		setDefMediaPool();
	}

	/**
	 * Offers to store the currently selected media pool as the user's default
	 * media pool.
	 */
	private void setDefMediaPool() {
		// Stays empty when the dialog type starts with neither "mediapools" nor "task", and is
		// then compared and offered like any other value.
		String newMediaPool = "";
		if (scheduleDialog.getDialogType().startsWith("mediapools")) {
			newMediaPool = (String) getMediaEventPanel().getMedienPoolCB().getSelectedItem();
		} else if (scheduleDialog.getDialogType().startsWith("task")) {
			newMediaPool = (String) getTaskEventPanel().getTaskMedienPoolCB().getSelectedItem();
		}
		// Reloads the stored default from the data access before comparing, so the check and the
		// insert/update choice below use the persisted value rather than an older cached one.
		scheduleDialog.setDefaultMediaPool(ScheduleMethods.readDefaultMediaPool(scheduleDialog.getDataAccess()));
		// When the selection already equals the default, the user only sees an information message
		// and nothing is written.
		if (newMediaPool.equals(getDefaultMediaPool())) {
			JXOptionPane.showMessageDialog(
					scheduleDialog, LocalStrings.getString("ScheduleDialog.Dialog_Actual_value") + getDefaultMediaPool()
							+ "'", LocalStrings.getString("ScheduleDialog.Dialog_Default_value_of_media_pool"),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			String string1 = LocalStrings.getString("ScheduleDialog._Yes");
			String string2 = LocalStrings.getString("ScheduleDialog._No");
			// Yes is index 0, so it maps to YES_OPTION. No is preselected, and closing the prompt
			// yields a value other than YES_OPTION, which also writes nothing.
			Object[] options = { string1, string2 };
			int reply = JOptionPane
					.showOptionDialog(scheduleDialog, LocalStrings.getString("ScheduleDialog.Dialog_Current_value")
							+ getDefaultMediaPool() + "'\n'" + newMediaPool
							+ LocalStrings.getString("ScheduleDialog.Dialog_Define_as_new_default"),
							LocalStrings.getString("ScheduleDialog.Dialog_New_default_for_media_pool"),
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, string2);
			if (reply == JOptionPane.YES_OPTION) {
				// The record is keyed "media_pool" and tied to the current user name taken from
				// Globals.
				Default deFault = new Default();
				deFault.setKey("media_pool");
				deFault.setValue(newMediaPool);
				deFault.setUserName(Globals.getClipped("user"));
				// A null default means no record exists yet, so a new one is inserted. Otherwise
				// the existing "media_pool" record is updated under the same original key.
				if (getDefaultMediaPool() == null) {
					sesamLogger.debug("inserting newMediaPool='" + newMediaPool + "'");
					deFault.setInsert(true);
					scheduleDialog.getDataAccess().insertDefault(deFault);
				} else {
					sesamLogger.debug("updating newMediaPool='" + newMediaPool + "'");
					deFault.setOriginalKey("media_pool");
					deFault.setUpdate(true);
					scheduleDialog.getDataAccess().updateDefault(deFault);
				}
			}
		}
	}
	
	/**
	 * Each getter delegates to the dialog on every call, so this class holds no component
	 * references of its own.
	 */
	private TaskEventPanel getTaskEventPanel() {
		return scheduleDialog.getTaskEventPanel();
	}
	
	private MediaEventPanel getMediaEventPanel() {
		return scheduleDialog.getMediaEventPanel();
	}
	
	private String getDefaultMediaPool() {
		return scheduleDialog.getDefaultMediaPool();
	}

}
