/*
 * Keeps the schedule dialog's controls consistent with each other as the user changes them, using
 * one ItemListener registered on controls across the daily, weekly, monthly and yearly tabs, the
 * schedule panel, the task and media event panels and the media inventory panel. itemStateChanged
 * matches the event source by reference against each control, fetched again through the dialog's
 * getters, and calls that control's handler. Most handlers just call
 * scheduleDialog.calculateNextExec. The others fill dependent combo boxes from ScheduleDataAccess
 * by following media pool, then drive group, then drive numbers, or switch which field groups are
 * shown and enabled. All state lives in the dialog; this class holds only a reference to it.
 */
package de.dorrora.sesam.gui.client.schedule;

import com.jidesoft.combobox.DateSpinnerComboBox;

import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.access.ScheduleDataAccess;
import de.dorrora.sesam.gui.client.schedule.mediasubpanel.MediaInventoryPanel;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JRadioButton;

public class ScheduleDialogItemListener implements ItemListener {

	/**
	 * The dialog whose panels, data access and flags every handler reads and writes; it is set
	 * once by the constructor.
	 */
	ScheduleDialog scheduleDialog = null;

	/**
	 * Registration runs inside the constructor, so the dialog's panel getters are called
	 * immediately and the listener receives events from the moment it is built.
	 */
	public ScheduleDialogItemListener(ScheduleDialog scheduleDialog) {
		this.scheduleDialog = scheduleDialog;
		customInit();
	}

	/**
	 * Each control added here needs a matching branch in itemStateChanged. A control registered
	 * without a branch has its events silently ignored.
	 */
	private void customInit() {
		getBaseTabbedPane().getDailyPanel().getDailyDaysRB().addItemListener(this);
		getBaseTabbedPane().getDailyPanel().getDailyHoursRB().addItemListener(this);
		getBaseTabbedPane().getDailyPanel().getDailyMinutesRB().addItemListener(this);
		
		getBaseTabbedPane().getWeeklyPanel().getWeeklyMoCB().addItemListener(this);
		getBaseTabbedPane().getWeeklyPanel().getWeeklyDiCB().addItemListener(this);
		getBaseTabbedPane().getWeeklyPanel().getWeeklyMiCB().addItemListener(this);
		getBaseTabbedPane().getWeeklyPanel().getWeeklyDoCB().addItemListener(this);
		getBaseTabbedPane().getWeeklyPanel().getWeeklyFrCB().addItemListener(this);
		getBaseTabbedPane().getWeeklyPanel().getWeeklySaCB().addItemListener(this);
		getBaseTabbedPane().getWeeklyPanel().getWeeklySoCB().addItemListener(this);
		
		getBaseTabbedPane().getMonthlyPanel().getMonthlyTagRB().addItemListener(this);
		getBaseTabbedPane().getMonthlyPanel().getMonthlyMonatRB().addItemListener(this);
		getBaseTabbedPane().getMonthlyPanel().getMonthlyAmErstenZweitenCB().addItemListener(this);
		getBaseTabbedPane().getMonthlyPanel().getMonthlyAmWochentagCB().addItemListener(this);
		
		getBaseTabbedPane().getYearlyPanel().getYearlyAbsRB().addItemListener(this);
		getBaseTabbedPane().getYearlyPanel().getYearlyRelRB().addItemListener(this);
		getBaseTabbedPane().getYearlyPanel().getYearlyRelErstenZweitenCB().addItemListener(this);
		getBaseTabbedPane().getYearlyPanel().getYearlyRelWochentagCB().addItemListener(this);
		getBaseTabbedPane().getYearlyPanel().getYearlyRelMonatCB().addItemListener(this);
		getBaseTabbedPane().getYearlyPanel().getYearlyAbsMonatCB().addItemListener(this);
		
		getTaskEventPanel().getTaskMedienPoolCB().addItemListener(this);	
		
		getMediaEventPanel().getMedienPoolCB().addItemListener(this);
		getMediaEventPanel().getRbInit().addItemListener(this);
		getMediaEventPanel().getRbCloseTape().addItemListener(this);
		getMediaEventPanel().getRbReadCheck().addItemListener(this);
		getMediaEventPanel().getLaufwerkCB().addItemListener(this);
		                                                          
		getSchedulePanel().getScheduleCB().addItemListener(this);
		getSchedulePanel().getYesRB().addItemListener(this);
		getSchedulePanel().getNoRB().addItemListener(this);
		getSchedulePanel().getUseEndCheckBox().addItemListener(this);
		getSchedulePanel().getBeginDateComboBox().addItemListener(this);
		getSchedulePanel().getEndDateComboBox().addItemListener(this);
		
		getTaskEventPanel().getTaskDriveCB().addItemListener(this);
		getRbArchivAdjustment().addItemListener(this);
		
		// begin media inventory
		getMediaInventoryPanel().getCbLoader().addItemListener(this);
		getMediaInventoryPanel().getCbMediapool().addItemListener(this);
		getMediaInventoryPanel().getCbDrive().addItemListener(this);
		getMediaInventoryPanel().getCBAutoIni().addItemListener(this);
	}

	
	/**
	 * Combo boxes and grouped radio buttons usually fire twice per change, DESELECTED for the old
	 * item and SELECTED for the new one, so most handlers below act only on SELECTED. A source
	 * that matches no branch is ignored.
	 */
	public void itemStateChanged(ItemEvent event) {
		Object object = event.getSource();

		if (object == getBaseTabbedPane().getDailyPanel().getDailyDaysRB()) {
			dailyDaysRB_itemStateChanged(event);
		} else if (object == getBaseTabbedPane().getDailyPanel().getDailyHoursRB()) {
			dailyHoursRB_itemStateChanged(event);
		} else if (object == getBaseTabbedPane().getDailyPanel().getDailyMinutesRB()) {
			dailyMinutesRB_itemStateChanged(event);
		} else if (object == getBaseTabbedPane().getWeeklyPanel().getWeeklyMoCB()) {
			weeklyMoCB_itemStateChanged(event);
		} else if (object == getBaseTabbedPane().getWeeklyPanel().getWeeklyDiCB()) {
			weeklyDiCB_itemStateChanged(event);
		} else if (object == getBaseTabbedPane().getWeeklyPanel().getWeeklyMiCB()) {
			weeklyMiCB_itemStateChanged(event);
		} else if (object == getBaseTabbedPane().getWeeklyPanel().getWeeklyDoCB()) {
			weeklyDoCB_itemStateChanged(event);
		} else if (object == getBaseTabbedPane().getWeeklyPanel().getWeeklyFrCB()) {
			weeklyFrCB_itemStateChanged(event);
		} else if (object == getBaseTabbedPane().getWeeklyPanel().getWeeklySaCB()) {
			weeklySaCB_itemStateChanged(event);
		} else if (object == getBaseTabbedPane().getWeeklyPanel().getWeeklySoCB()) {
			weeklySoCB_itemStateChanged(event);
		} else if (object == getBaseTabbedPane().getYearlyPanel().getYearlyAbsMonatCB()) {
			yearlyAbsMonatCB_itemStateChanged(event);
		} else if (object == getTaskEventPanel().getTaskMedienPoolCB()) {
			taskMedienPoolCB_itemStateChanged(event);
		} else if (object == getMediaEventPanel().getMedienPoolCB()) {
			medienPoolCB_itemStateChanged(event);
		} else if (object == getMediaEventPanel().getRbInit()) {
			rbInit_itemStateChanged(event);
		} else if (object == getMediaEventPanel().getRbCloseTape()) {
			rbCloseTape_itemStateChanged(event);
		} else if (object == getMediaEventPanel().getRbReadCheck()) {
			rbReadCheck_itemStateChanged(event);
		} else if (object == getMediaEventPanel().getRbArchivAdjustment()) {
			rbArchivAdjustment_itemStateChanged(event);			
		} else if (object == getMediaEventPanel().getLaufwerkCB()) {
			getLaufwerkCB_itemStateChanged(event);
		} else if (object == getSchedulePanel().getScheduleCB()) {
			scheduleCB_itemStateChanged(event);
		} else if (object == getSchedulePanel().getYesRB()) {
			yesRB_itemStateChanged(event);
		} else if (object == getSchedulePanel().getNoRB()) {							
			noRB_itemStateChanged(event);
		} else if (object == getSchedulePanel().getUseEndCheckBox()) {
			useEndCheckBox_itemStateChanged(event);
		} else if (object == getSchedulePanel().getBeginDateComboBox()) {
			useBeginDateComboBox_itemStateChanged(event);
		} else if (object == getSchedulePanel().getEndDateComboBox()) {
			useEndDateComboBox_itemStateChanged(event);
		} else if (object == getBaseTabbedPane().getYearlyPanel().getYearlyAbsRB()) {
			yearlyAbsRB_itemStateChanged(event);
		} else if (object == getBaseTabbedPane().getYearlyPanel().getYearlyRelRB()) {
			yearlyRelRB_itemStateChanged(event);				
		} else if (object == getBaseTabbedPane().getMonthlyPanel().getMonthlyTagRB()) {
			monthlyTagRB_itemStateChanged(event);							
		} else if (object == getBaseTabbedPane().getMonthlyPanel().getMonthlyMonatRB()) {
			monthlyMonatRB_itemStateChanged(event);			
		} else if (object == getBaseTabbedPane().getMonthlyPanel().getMonthlyAmErstenZweitenCB()) {
			monthlyAmErstenZweitenCB_itemStateChanged(event);
		} else if (object == getBaseTabbedPane().getMonthlyPanel().getMonthlyAmWochentagCB()) {
			monthlyAmWochentagCB_itemStateChanged(event);
		} else if (object == getBaseTabbedPane().getYearlyPanel().getYearlyRelErstenZweitenCB()) {
			yearlyRelErstenZweitenCB_itemStateChanged(event);
		} else if (object == getBaseTabbedPane().getYearlyPanel().getYearlyRelWochentagCB()) {
			yearlyRelWochentagCB_itemStateChanged(event);
		} else if (object == getBaseTabbedPane().getYearlyPanel().getYearlyRelMonatCB()) {
			yearlyRelMonatCB_itemStateChanged(event);
		} else if (object == getTaskEventPanel().getTaskDriveCB()) {
			taskDriveCB_itemStateChanged(event);	
		} else if (object == getRbArchivAdjustment()) {
			rbArchiveAdjustment_itemStateChanged(event);
		// begin media inventory	
		} else if (object == getMediaInventoryPanel().getCbLoader()) {
			cbLoader_itemStateChanged(event);
		} else if (object == getMediaInventoryPanel().getCbMediapool()) {
			cbMediaPool_itemStateChanged(event);
		} else if (object == getMediaInventoryPanel().getCbDrive()) {		
			cbDrive_itemStateChanged(event);
		} else if (object == getMediaInventoryPanel().getCBAutoIni()) {
			rbAutoIni_itemStateChanged(event);		
		}
	}

	/**
	 * Reads the checkbox's current isSelected state instead of the event's state change. The
	 * intro-mode buttons, media-type label and media-type combo are enabled only while it is
	 * checked, and the combo's text colour is set explicitly to black or gray alongside its
	 * enabled state.
	 */
	private void rbAutoIni_itemStateChanged(ItemEvent event) {
		if (getMediaInventoryPanel().getCBAutoIni().isSelected()) {
			getMediaInventoryPanel().getRBIntromodeOver().setEnabled(true);
			getMediaInventoryPanel().getRBIntromodeTake().setEnabled(true);
			getMediaInventoryPanel().getLabelMediaType().setEnabled(true);
			getMediaInventoryPanel().getMediaType().setEnabled(true);
			getMediaInventoryPanel().getMediaType().setForeground(Color.black);
		} else {
			getMediaInventoryPanel().getRBIntromodeOver().setEnabled(false);
			getMediaInventoryPanel().getRBIntromodeTake().setEnabled(false);
			getMediaInventoryPanel().getLabelMediaType().setEnabled(false);
			getMediaInventoryPanel().getMediaType().setEnabled(false);
			getMediaInventoryPanel().getMediaType().setForeground(Color.gray);
		}
	}

	private void cbDrive_itemStateChanged(ItemEvent event) {
	}

	/**
	 * Follows the chain pool name, then MediaPool, then DriveGroup by pool id, then drive numbers
	 * by group id. If any link is null it returns early, leaving the drive combo and drive-group
	 * field as they were. For example, drives {"1","2"} give the model ["", "1", "2"] with the
	 * empty entry selected.
	 */
	private void cbMediaPool_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			StringComboBoxModel driveCBModel = new StringComboBoxModel();

			String poolname = (String) getMediaInventoryPanel().getCbMediapool().getSelectedItem();
			MediaPool pool = getDataAccess().getMediaPool(poolname);
			if (pool == null) {
				return;
			}

			DriveGroup driveGroup = getDataAccess().getDriveGroupByMediaPoolsId(pool.getPoolId());
			// The drive-group text is only overwritten when a group is found, so a pool without a
			// group keeps the previous pool's group name in the field.
			if (driveGroup != null) {
				getMediaInventoryPanel().getTfDriveGroup().setText(driveGroup.getGrpName());

			}
			if (driveGroup == null) {
				return;
			}

			String[] driveNums = getDataAccess().getDriveNumsFromHwDrivesByGrpId(driveGroup.getGrpId());
			if (driveNums == null) {
				return;
			}

			driveCBModel.setItems(driveNums);
			// The empty string goes in front of the real drive numbers, so the index-0 selection
			// below picks it rather than a drive.
			driveCBModel.add(0, "");

			getMediaInventoryPanel().getCbDrive().setModel(driveCBModel);
			if (!driveCBModel.isEmpty()) {
				getMediaInventoryPanel().getCbDrive().setSelectedIndex(0);
			}
		}
	}

	/**
	 * On selecting a loader, refills three dependent combos in order: the media types for that
	 * loader, the media pools mapped to it, and then the drives of the first pool's drive group.
	 * The last step repeats the chain used in cbMediaPool_itemStateChanged.
	 */
	private void cbLoader_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			String[] model;
			String poolId;
			String mediaPoolsName;
			String loaderNum = (String) getMediaInventoryPanel().getCbLoader().getSelectedItem();
			Vector models = getDataAccess().getMediaPoolsNameAndIdByHwLoadersNum(loaderNum);
			StringComboBoxModel mediaPoolCBModel = new StringComboBoxModel();
			StringComboBoxModel driveCBModel = new StringComboBoxModel();
			StringComboBoxModel mediaTypeCBModel = new StringComboBoxModel();

			String[] mediaTypes = getDataAccess().getMediaTypeByHwLoadersNum(loaderNum);
			mediaTypeCBModel.setItems(mediaTypes);
			getMediaInventoryPanel().getMediaType().setModel(mediaTypeCBModel);
			if (!mediaTypeCBModel.isEmpty()) {
				getMediaInventoryPanel().getMediaType().setSelectedIndex(0);
			}

			if (models != null) {
				for (int j = 0; j < models.size(); j++) {
					// Each element of the vector is a String[] holding the pool name at [0] and
					// its id at [1]. Only the name goes into the combo.
					model = (String[]) models.elementAt(j);

					mediaPoolsName = model[0];
					poolId = model[1];

					mediaPoolCBModel.addElement(mediaPoolsName);
				}

			}
			getMediaInventoryPanel().getCbMediapool().setModel(mediaPoolCBModel);
			if (!mediaPoolCBModel.isEmpty()) {
				getMediaInventoryPanel().getCbMediapool().setSelectedIndex(0);
			}

			String poolname = (String) getMediaInventoryPanel().getCbMediapool().getSelectedItem();

			// A null selection occurs when no pool could be selected, for example when the loader
			// maps to no pools. The drive combo is then reset to a single empty entry, and the
			// drive-group field keeps its old text.
			if (poolname == null) {
				driveCBModel.add(0, "");
				getMediaInventoryPanel().getCbDrive().setModel(driveCBModel);

				return;
			}

			MediaPool pool = getDataAccess().getMediaPool(poolname);
			if (pool == null) {
				return;
			}

			DriveGroup driveGroup = getDataAccess().getDriveGroupByMediaPoolsId(pool.getPoolId());
			if (driveGroup != null) {
				getMediaInventoryPanel().getTfDriveGroup().setText(driveGroup.getGrpName());

			}
			if (driveGroup == null) {
				return;
			}

			String[] driveNums = getDataAccess().getDriveNumsFromHwDrivesByGrpId(driveGroup.getGrpId());
			if (driveNums == null) {
				return;
			}

			driveCBModel.setItems(driveNums);
			driveCBModel.add(0, "");

			getMediaInventoryPanel().getCbDrive().setModel(driveCBModel);
			if (!driveCBModel.isEmpty()) {
				getMediaInventoryPanel().getCbDrive().setSelectedIndex(0);
			}
		}
	}

	private DateSpinnerComboBox getBeginCB() {
		return scheduleDialog.getSchedulePanel().getBeginDateComboBox();
	}
	
	private DateSpinnerComboBox getEndCB() {
		return scheduleDialog.getSchedulePanel().getEndDateComboBox();
	}
	
	/**
	 * Recalculates first, then keeps the begin and end spinners ordered. With an end date in use,
	 * the end spinner's minimum follows the begin date. Without one, begin loses its upper bound
	 * and the disabled end date is pulled forward: moving begin to the 10th while end holds the
	 * 5th sets end to the 10th.
	 */
	private void useBeginDateComboBox_itemStateChanged(ItemEvent event) {
		scheduleDialog.calculateNextExec();
		if (scheduleDialog.getSchedulePanel().getUseEndCheckBox().isSelected()) {
			getEndCB().getDateModel().setMinDate(getBeginCB().getCalendar());
		} else {
			getBeginCB().getDateModel().setMaxDate(null);
			if (getEndCB().getDate().before(getBeginCB().getDate())) {
				getEndCB().setDate(getBeginCB().getDate());
			}
		}
	}
	
	/**
	 * While an end date is in use, the begin date's maximum follows the end date, so the begin date
	 * cannot be set past the end date.
	 */
	private void useEndDateComboBox_itemStateChanged(ItemEvent event) {
		scheduleDialog.calculateNextExec();
		// Without an end date nothing is bounded here, because the begin maximum is cleared by the
		// begin handler and the use-end checkbox handler.
		if (scheduleDialog.getSchedulePanel().getUseEndCheckBox().isSelected()) {
			getBeginCB().getDateModel().setMaxDate(getEndCB().getCalendar());
		}
	}
	
	/**
	 * Reacting only to SELECTED means switching between the three daily radio buttons recalculates
	 * once, not also for the button being deselected.
	 */
	private void dailyDaysRB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			scheduleDialog.calculateNextExec();
		}
	}	
	
	private void dailyHoursRB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			scheduleDialog.calculateNextExec();
		}
	}		
	
	private void dailyMinutesRB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			scheduleDialog.calculateNextExec();
		}
	}		
	
	/**
	 * Checkboxes fire one event per toggle and this handler does not filter, so checking and
	 * unchecking a day both recalculate and then call setButtons. The other six weekday handlers
	 * below follow the same pattern.
	 */
	private void weeklyMoCB_itemStateChanged(ItemEvent event) {
		scheduleDialog.calculateNextExec();
		scheduleDialog.setButtons();
	}		
	
	private void weeklyDiCB_itemStateChanged(ItemEvent event) {
		scheduleDialog.calculateNextExec();
		scheduleDialog.setButtons();
	}			
	
	private void weeklyMiCB_itemStateChanged(ItemEvent event) {
		scheduleDialog.calculateNextExec();
		scheduleDialog.setButtons();
	}				
	
	private void weeklyDoCB_itemStateChanged(ItemEvent event) {
		scheduleDialog.calculateNextExec();
		scheduleDialog.setButtons();
	}					
	
	private void weeklyFrCB_itemStateChanged(ItemEvent event) {
		scheduleDialog.calculateNextExec();
		scheduleDialog.setButtons();
	}	
	
	private void weeklySaCB_itemStateChanged(ItemEvent event) {
		scheduleDialog.calculateNextExec();
		scheduleDialog.setButtons();
	}						
	
	private void weeklySoCB_itemStateChanged(ItemEvent event) {
		scheduleDialog.calculateNextExec();
		scheduleDialog.setButtons();
	}		
	
	private void yearlyAbsMonatCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			scheduleDialog.calculateNextExec();
		}
	}	
	
	/**
	 * The mode is chosen by whether the dialog has a restore event. Without one,
	 * fillDriveGrp_and_Interfaces runs on every item event, including the deselection of the
	 * previous pool. With one, only the task drive combo is refilled, and only on SELECTED.
	 */
	private void taskMedienPoolCB_itemStateChanged(ItemEvent e) {
		if (scheduleDialog.getRestoreEvent() == null) {
			TaskEventMethods.fillDriveGrp_and_Interfaces(getTaskEventPanel(), scheduleDialog);
		} else {
			if(e.getStateChange() == ItemEvent.SELECTED) {
				TaskEventMethods.fillTaskDriveCB(getTaskEventPanel(), scheduleDialog);
			}						
		}
	}	
	
	
	/**
	 * The steps run in this order: the drive-group field first, then the drive list, then
	 * updateBandLabelCB for the selected pool.
	 */
	private void medienPoolCB_itemStateChanged(ItemEvent event) {
		mediaPoolCB_itemStateChanged_Interaction2(event);
		mediaPoolCB_itemStateChanged_Interaction3(event);
		mediaPoolCB_itemStateChanged_Interaction5(event);
	}

	private void mediaPoolCB_itemStateChanged_Interaction5(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			String pool = (String) getMediaEventPanel().getMedienPoolCB().getSelectedItem();
			scheduleDialog.updateBandLabelCB(pool);
		}
		
	}
	
	/**
	 * The drive source depends on which field is visible. With the drive-group field visible, it
	 * uses the drives of the selected pool; with the loader field visible, all drive numbers; with
	 * neither, none. A single-space entry is appended after the drives, so index 0 selects the
	 * first real drive when there is one: {"3","4"} gives ["3","4"," "] with "3" selected, and no
	 * drives give [" "].
	 */
	private void mediaPoolCB_itemStateChanged_Interaction3(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getMediaEventPanel().getLaufwerkCBModel().clear();

			String[] driveNums = null;

			if (isDriveGroupUsed()) {
				String poolName = (String) getMediaEventPanel().getMedienPoolCB().getSelectedItem();
				driveNums = getDataAccess().getDriveNumByMediaPoolName(poolName);
			} else if (isLoaderUsed()) {
				driveNums = getDataAccess().getDriveNumsFromHwDrives();				
			}
			
			if (driveNums != null) {
				getMediaEventPanel().getLaufwerkCBModel().setItems(driveNums);
			}

			getMediaEventPanel().getLaufwerkCBModel().addElement(" ");

			if (!getMediaEventPanel().getLaufwerkCBModel().isEmpty()) {
				getMediaEventPanel().getLaufwerkCB().setSelectedIndex(0);
			}
		}
	}

	/**
	 * Field visibility serves as the mode flag. The action radio-button handlers below switch it
	 * through showLoader, hideLoader, showDriveGroup and hideDriveGroup.
	 */
	private boolean isLoaderUsed() {
		return getMediaEventPanel().getLaderField().isVisible();
	}

	/**
	 * Clears the group field and the drive list before the lookup, so a pool whose getDriveGroup
	 * lookup returns null leaves both empty rather than stale. Nothing happens unless the
	 * drive-group field is visible.
	 */
	private void mediaPoolCB_itemStateChanged_Interaction2(ItemEvent event) {
		if (isDriveGroupUsed() && event.getStateChange() == ItemEvent.SELECTED) {
			getMediaEventPanel().getLaufwerksgruppeField().setText("");
			getMediaEventPanel().getLaufwerkCBModel().removeAllElements();

			String name = (String) getMediaEventPanel().getMedienPoolCB().getSelectedItem();

			DriveGroup driveGroup = getDataAccess().getDriveGroup(name);
			if (driveGroup == null) {
				return;
			}

			getMediaEventPanel().getLaufwerksgruppeField().setText(driveGroup.getGrpName());
		}		
	}

	private boolean isDriveGroupUsed() {
		return getMediaEventPanel().getLaufwerksgruppeField().isVisible();
	}	
	
	/**
	 * Each media action radio button enables OK, sets which field groups are shown, and refills
	 * the pool combo with its own index: 0 here, 1 for close tape, 2 for read check and 3 for
	 * archive adjustment. Visibility is set before refillMediaPoolCB, so pool handlers that branch
	 * on visibility see the new mode if the refill changes the selection.
	 */
	private void rbInit_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getButtonPanel().getOk().setEnabled(true);
			getMediaEventPanel().hideLoader();
			getMediaEventPanel().showDriveGroup();
			getMediaEventPanel().showOptions();
			getMediaEventPanel().enableFieldsInExecutionPanel();
			scheduleDialog.refillMediaPoolCB(0);	
		}
	}	
	
	private void rbCloseTape_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getButtonPanel().getOk().setEnabled(true);
			getMediaEventPanel().hideLoader();
			getMediaEventPanel().showDriveGroup();
			getMediaEventPanel().showOptions();
			getMediaEventPanel().enableFieldsInExecutionPanel();
			this.scheduleDialog.refillMediaPoolCB(1);	
		}
	}	
	
	/**
	 * Read check is the one action that shows the loader instead of the drive group and clears the
	 * options. updateLaderField runs after showLoader and before the pool combo is refilled.
	 */
	private void rbReadCheck_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getButtonPanel().getOk().setEnabled(true);
			getMediaEventPanel().hideDriveGroup();
			getMediaEventPanel().hideAndClearOptions();
			getMediaEventPanel().showLoader();
			getMediaEventPanel().enableFieldsInExecutionPanel();
			MediaEventMethods.updateLaderField(scheduleDialog);
			scheduleDialog.refillMediaPoolCB(2);	
		}
	}	
	
	/**
	 * Shows the drive group and clears the options, but does not change the loader's visibility,
	 * then refills the pools with index 3.
	 */
	private void rbArchivAdjustment_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getButtonPanel().getOk().setEnabled(true);
			getMediaEventPanel().showDriveGroup();
			getMediaEventPanel().hideAndClearOptions();
			getMediaEventPanel().enableFieldsInExecutionPanel();
			scheduleDialog.refillMediaPoolCB(3);
		}
	}	
		
	/**
	 * Updates the loader field when a drive is selected.
	 */
	public void getLaufwerkCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			MediaEventMethods.updateLaderField(scheduleDialog);
		}
	}
	
	/**
	 * The _isFillDialogFinished guard keeps selections made while the dialog is still being filled
	 * from marking the schedule as defined and reloading the tab. The current name is stored
	 * before fillScheduleTab runs.
	 */
	private void scheduleCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED && scheduleDialog._isFillDialogFinished) {
			scheduleDialog._isDefined = true;
			scheduleDialog.setCurrentScheduleName((String) getSchedulePanel().getScheduleCB().getSelectedItem());
			scheduleDialog.fillScheduleTab();
		}
	}		
	
	/**
	 * Yes and No run identical steps. Filtering on SELECTED makes a flip between them run once,
	 * for the newly chosen button.
	 */
	private void yesRB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			BaseTabbedPaneMethods.switchEditableObjects(scheduleDialog);		
			scheduleDialog.calculateNextExec();
		}
	}	
	
	private void noRB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			BaseTabbedPaneMethods.switchEditableObjects(scheduleDialog);
			scheduleDialog.calculateNextExec();
		}		
	}		
	
	/**Verbunden mit den DateSpinnerComboBoxes UseBegin und UseEnd
	 * 
	 * @param event
	 */
	private void useEndCheckBox_itemStateChanged(ItemEvent event) {
		// Both branches are skipped until the dialog has finished filling, so loading a stored
		// schedule does not rewrite the date bounds.
		if (scheduleDialog._isFillDialogFinished) {
			
			// While the checkbox is checked, each spinner bounds the other: end can't go below
			// begin, and begin can't go above end.
			if (getSchedulePanel().getUseEndCheckBox().isSelected()) {
				getSchedulePanel().getEndDateComboBox().setEnabled(true);
				getSchedulePanel().getEndDateComboBox().getDateModel().setMinDate(
												getSchedulePanel().getBeginDateComboBox().getCalendar());
				getSchedulePanel().getBeginDateComboBox().getDateModel().setMaxDate(
												getSchedulePanel().getEndDateComboBox().getCalendar());
			} else {
				getSchedulePanel().getEndDateComboBox().setEnabled(false);
				getBeginCB().getDateModel().setMaxDate(null);				
			}
			// Runs in both branches. Unchecking with begin on the 12th and end on the 8th moves
			// end to the 12th.
			if (getBeginCB().getDate().after(getEndCB().getDate())) {
				getEndCB().setDate(getBeginCB().getDate());				
			}			
			scheduleDialog.calculateNextExec();
		}
	}	
		
	/**
	 * The absolute button passes true to switchYearly and the relative button passes false, along
	 * with the dialog's isDayOffset. The monthly pair below does the same with switchMonthly, true
	 * for the Tag button and false for the Monat button.
	 */
	private void yearlyAbsRB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getBaseTabbedPane().switchYearly(true, scheduleDialog.isDayOffset());
			scheduleDialog.calculateNextExec();			
		}		
	}		
	
	private void yearlyRelRB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getBaseTabbedPane().switchYearly(false, scheduleDialog.isDayOffset());
			scheduleDialog.calculateNextExec();						
		}
	}		
	
	private void monthlyTagRB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getBaseTabbedPane().switchMonthly(true, scheduleDialog.isDayOffset());
			scheduleDialog.calculateNextExec();			
		}
	}
	
	private void monthlyMonatRB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getBaseTabbedPane().switchMonthly(false, scheduleDialog.isDayOffset());
			scheduleDialog.calculateNextExec();			
		}
	}	
	
	private void monthlyAmErstenZweitenCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			scheduleDialog.calculateNextExec(); 
		}
	}		
	
	private void monthlyAmWochentagCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			scheduleDialog.calculateNextExec(); 
		}
	}		
	
	private void yearlyRelErstenZweitenCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			scheduleDialog.calculateNextExec(); 
		}
	}	
	
	private void yearlyRelWochentagCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			scheduleDialog.calculateNextExec(); 
		}
	}		
		
	private void yearlyRelMonatCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			scheduleDialog.calculateNextExec(); 
		}
	}	
	
	/**
	 * Acts only on a SELECTED event whose drive is non-blank after trimming, so the blank entry
	 * and deselection events leave the interface combo untouched.
	 */
	private void taskDriveCB_itemStateChanged(ItemEvent event) {
		String selectedTaskDrive = (String)getTaskEventPanel().getTaskDriveCB().getSelectedItem();
		
		if (selectedTaskDrive != null &&
			selectedTaskDrive.trim().length()>0 &&
	        event.getStateChange() == ItemEvent.SELECTED) {
					
    	    String grpName = getTaskEventPanel().getDriveGroupField().getText();
        	String taskDrive = (String)getTaskEventPanel().getTaskDriveCB().getSelectedItem();
        	
        	StringComboBoxModel model = new StringComboBoxModel(); 
        	model.setItems(getDataAccess().getINamesFromInterfaces(grpName, taskDrive));

			// The model is stored on the panel before being installed, so getInterfaceCBModel
			// returns the same instance the combo now shows.
			getTaskEventPanel().setInterfaceCBModel(model);
        	getTaskEventPanel().getTaskInterfaceCB().setModel(getTaskEventPanel().getInterfaceCBModel());
        			
			if(!getTaskEventPanel().getInterfaceCBModel().isEmpty()) {
				 
				// Default interface order: first the user's default from Defaults for this group
				// if it is non-empty, then the drive group's default interface name, then the
				// first list entry. A group that is not found falls straight to the first entry.
				String usersDefaultInterface = Defaults.getDefaultInterface(scheduleDialog.dbConnection, grpName);

				if(usersDefaultInterface != null && 
				   usersDefaultInterface.length() > 0) {
				
					getTaskEventPanel().getTaskInterfaceCB().setSelectedItem(usersDefaultInterface);					
				
				} else {
					DriveGroup driveGroup = getDataAccess().getDriveGroup(grpName);
					
					if (driveGroup == null) {
						getTaskEventPanel().getTaskInterfaceCB().setSelectedIndex(0);
						return;		
					}					
										
					String defaultIName = driveGroup.getDefaultIName(); 					
					if (defaultIName == null || defaultIName.length() == 0) {						
						getTaskEventPanel().getTaskInterfaceCB().setSelectedIndex(0);
					} else {
						getTaskEventPanel().getTaskInterfaceCB().setSelectedItem(defaultIName);					
					}
				}			
			}			
		}
	}
	
    /**
     * Enables OK, hides the loader and shows the drive group and options, but does not refill the
     * pool combo, unlike rbArchivAdjustment_itemStateChanged.
     */
    public void rbArchiveAdjustment_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getButtonPanel().getOk().setEnabled(true);
			getMediaEventPanel().hideLoader();
			getMediaEventPanel().showDriveGroup();
			getMediaEventPanel().showOptions();
			getMediaEventPanel().enableFieldsInExecutionPanel();			
		}

	}
	
	/**
	 * These accessors resolve the panel through the dialog on each call instead of caching it, so
	 * they always return whatever instance the dialog currently holds.
	 */
	private SchedulePanel getSchedulePanel() {
		return scheduleDialog.getSchedulePanel();
	}
	
	private MediaEventPanel getMediaEventPanel() {
		return scheduleDialog.getMediaEventPanel();
	}
	
	private TaskEventPanel getTaskEventPanel() {
		return scheduleDialog.getTaskEventPanel();
	}
	
	private BaseTabbedPane getBaseTabbedPane() {
		return scheduleDialog.getBaseTabbedPane();
	}
	
	private ScheduleDataAccess getDataAccess() {
		return scheduleDialog.getDataAccess();
	}
	
	private de.dorrora.sesam.gui.client.ButtonPanel getButtonPanel() {
		return scheduleDialog.getButtonPanel();
	}
	
	/**
	 * Public so the archive-adjustment button can be reached through this listener. customInit
	 * uses it to register the button a second time through this path.
	 */
	public JRadioButton getRbArchivAdjustment() {
		return getMediaEventPanel().getRbArchivAdjustment();
	}
	
	/**
	 * The inventory panel is reached through the media event panel, not directly from the dialog.
	 */
	private MediaInventoryPanel getMediaInventoryPanel() {
		return getMediaEventPanel().getMediaInventoryPanel();	
	}
	

}
