/*
 * Fills and reads the media-event form. updateBandLabelCB loads a pool's media into two
 * index-aligned combo models, and the two put methods copy the form's current choices into a
 * MediapoolsEvent. The first constructor supplies the models, data access and combo box used by
 * updateBandLabelCB. The second constructor only supplies the event, which the put methods write
 * through getMediapoolsEvent. Absent values are written as the literal string "null", and the
 * localized GETOLDEST text marks a choice that also maps to "null".
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.ScheduleDataAccess;
import de.dorrora.sesam.gui.client.media.MediaActionHandler;
import de.dorrora.sesam.gui.client.schedule.MediaEventPanel;
import de.dorrora.sesam.gui.client.schedule.mediasubpanel.MediaInventoryPanel;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.swing.models.StringComboBoxModel;

import java.util.Vector;

import javax.swing.JComboBox;

public class MediaCommonMethods {

	/**
	 * @return the mediapoolsEvent
	 */
	public MediapoolsEvent getMediapoolsEvent() {
		return mediapoolsEvent;
	}
	/**
	 * @param mediapoolsEvent the mediapoolsEvent to set
	 */
	public void setMediapoolsEvent(MediapoolsEvent mediapoolsEvent) {
		this.mediapoolsEvent = mediapoolsEvent;
	}
	/**
	 * After updateBandLabelCB runs, the hidden model holds raw media labels and the visible model
	 * holds the displayed text. Entry i of one describes the same medium as entry i of the other.
	 */
	private StringComboBoxModel hiddenLabelCBModel = null; 
	private StringComboBoxModel visibleLabelCBModel = null;
	private ScheduleDataAccess dataAccess = null;
	private JComboBox bandlabelCB = null;
	private MediapoolsEvent mediapoolsEvent = null;

	/**
	 * Combo selections are compared to this with equals, so the combo entry for this choice must
	 * use exactly this localized text.
	 */
	final static String GETOLDEST = LocalStrings
			.getString("ScheduleDialog._acc_GETOLDEST");

	public MediaCommonMethods(StringComboBoxModel hiddenLabelCBModel,
			StringComboBoxModel visibleLabelCBModel,
			ScheduleDataAccess dataAccess, JComboBox bandLabelCB) {
		this.hiddenLabelCBModel = hiddenLabelCBModel;
		this.visibleLabelCBModel = visibleLabelCBModel;
		this.dataAccess = dataAccess;
		bandlabelCB = bandLabelCB;
	}

	public MediaCommonMethods(MediapoolsEvent mediapoolsEvent) {
		this.mediapoolsEvent = mediapoolsEvent;
	}

	/**
	 * Requires the first constructor's arguments. It clears both models and refills them from the
	 * pool's media in the same order, so a visible index can be used on the hidden model. Example:
	 * medium A with no loader and medium B in loader 2 give hidden ["", "A", "B"] and visible ["",
	 * "A", "B" + in-loader text + "2"].
	 */
	public void updateBandLabelCB(String pool) {
		hiddenLabelCBModel.clear();
		visibleLabelCBModel.clear();

		Vector<String> hiddenValues = new Vector<String>();
		Vector<String> visibleValues = new Vector<String>();

		Media infos[] = dataAccess.getMediaByPool(pool);

		// A null result from the data access leaves both models with only the blank entry added
		// below.
		if (infos != null) {
			for (int i = 0; i < infos.length; i++) {
				Media info = infos[i];
				hiddenValues.add(info.getLabel());
				
				StringBuffer sb = new StringBuffer();
				sb.append(info.getLabel());
				
				// The loader suffix is appended only for a non-empty loader name.
				if(info.getLoader() != null && info.getLoader().length() > 0) {
					sb.append(LocalStrings.getString("RunMediaDialog.Label_In_loader_"));
					sb.append(info.getLoader());
				}
				visibleValues.add(sb.toString());
				
				
			}
		}
		String items[] = (String[]) hiddenValues
				.toArray(new String[hiddenValues.size()]);
		hiddenLabelCBModel.setItems(items);
		// The blank entry goes first in both models, which keeps their indices aligned.
		hiddenLabelCBModel.insertElementAt("", 0);

		
		String visibleItems[] = (String[]) visibleValues
				.toArray(new String[visibleValues.size()]);
		visibleLabelCBModel.setItems(visibleItems);
		visibleLabelCBModel.insertElementAt("", 0);
		
		if (!visibleLabelCBModel.isEmpty()) {
			// Index 0 is the blank entry, so no medium is preselected.
			bandlabelCB.setSelectedIndex(0);
		}		
		
	}

	/**
	 * Requires a mediapoolsEvent. Copies schedule, action, priority, owner, drive, count, label,
	 * emergency and object from the arguments and the panel into it.
	 */
	public void putValuesToMediapoolsEventsTable(String currSchedule,
			String currPriority, boolean usingSuppressColumn,
			String dialogType, String mCount, String currItemName,
			MediaEventPanel mediaEventPanel, StringComboBoxModel hiddenLabelCBModel) {
		getMediapoolsEvent().setSchedule(currSchedule);
		getMediapoolsEvent().setAction(MediaActionHandler.getSelectedRbAction(mediaEventPanel));
		getMediapoolsEvent().setPriority(currPriority);
		// Suppress is written only when the caller uses that column; otherwise the event keeps its
		// earlier value.
		if (usingSuppressColumn)
		{ if (mediaEventPanel.getMediaSuppressCB().isSelected()) 
			getMediapoolsEvent().setSuppress("1"); else getMediapoolsEvent().setSuppress("0");
		}
		getMediapoolsEvent().setOwner(Globals.getClipped("user"));
		String sDrive = (String) mediaEventPanel.getLaufwerkCB().getSelectedItem();
		// No selection or a single-space entry gives group flag "1" with drive "null". A named
		// drive gives flag "0" and that name.
		if (sDrive == null) {
			getMediapoolsEvent().setGrpFlag("1");
			getMediapoolsEvent().setDrive("null");
		} else {
			if (sDrive.compareTo(" ") == 0) {
				getMediapoolsEvent().setGrpFlag("1");
				getMediapoolsEvent().setDrive("null");
			} else {
				getMediapoolsEvent().setGrpFlag("0");
				getMediapoolsEvent().setDrive((String) sDrive);
			}
		}
		getMediapoolsEvent().setMCount(mCount);
		String optionText = mediaEventPanel.getOptionsField().getText().trim();
		// Typed option text takes precedence over the label combo selection.
		if(optionText.length() > 0) {
			getMediapoolsEvent().setLabel(optionText);
		} else {
			// The combo's selected index is looked up in the hidden model passed in, which yields
			// the raw label without the loader suffix. This relies on the models being filled as
			// updateBandLabelCB does.
			int selectedIndex = mediaEventPanel.getBandlabelCB()
			.getSelectedIndex();
			String selectedLabel = (String) hiddenLabelCBModel
					.getElementAt(selectedIndex);
			
			
		if (selectedLabel == null || selectedLabel.length() == 0) {
			getMediapoolsEvent().setLabel("null");
		} else {
			if (selectedLabel.equals(GETOLDEST)) {
				getMediapoolsEvent().setLabel("null");
			} else {
				getMediapoolsEvent().setLabel(selectedLabel);
			}
		}
		}
		
		String emergency = (String) mediaEventPanel.getErsatzlabelCB()
				.getSelectedItem();
		// A null emergency selection leaves the event's emergency unchanged.
		if (emergency != null) {
			if (emergency.equals(GETOLDEST)) {
				getMediapoolsEvent().setEmergency("null");
			} else {
				getMediapoolsEvent().setEmergency(emergency);
			}
		}
		// The three mediapools dialog types take the object from the pool combo; any other type
		// uses currItemName.
		if (dialogType.equals("mediapoolsNewComponent")) {
			getMediapoolsEvent().setObject(
					(String) mediaEventPanel.getMedienPoolCB().getSelectedItem());
		} else if (dialogType
				.equals("mediapoolsNew")) {
			getMediapoolsEvent().setObject(
					(String) mediaEventPanel.getMedienPoolCB().getSelectedItem());
		} else if (dialogType
				.equals("mediapoolsProp")) {
			getMediapoolsEvent().setObject(
					(String) mediaEventPanel.getMedienPoolCB().getSelectedItem());
		} else {
			getMediapoolsEvent().setObject(currItemName);
		}
	}	
	
	/**
	 * Handles schedule, action, priority, suppress and owner as above, but takes the drive from
	 * the inventory sub-panel and uses the pool argument as the object. It then copies slot range,
	 * loader, init flags, media type and check flag as given. Label, emergency and count are not
	 * written here.
	 */
	public void putArchivAdjustValuesToMediapoolsEventsTable(String currSchedule,
			String currPriority, boolean usingSuppressColumn,
			String dialogType, String mCount, String pool,
			MediaEventPanel mediaEventPanel, StringComboBoxModel hiddenLabelCBModel
			, String slotRange, String loader, String initFlags, String mediaType, String checkFlag) {
		MediaInventoryPanel mediaInventoryPanel = mediaEventPanel.getMediaInventoryPanel();
		getMediapoolsEvent().setSchedule(currSchedule);
		getMediapoolsEvent().setAction(MediaActionHandler.getSelectedRbAction(mediaEventPanel));
		getMediapoolsEvent().setPriority(currPriority);
		if (usingSuppressColumn)
		{ if (mediaEventPanel.getMediaSuppressCB().isSelected()) 
			getMediapoolsEvent().setSuppress("1"); else
				getMediapoolsEvent().setSuppress("0");
		}
		getMediapoolsEvent().setOwner(Globals.getClipped("user"));
		String sDrive = (String) mediaInventoryPanel.getCbDrive().getSelectedItem();
		if (sDrive == null) {
			getMediapoolsEvent().setGrpFlag("1");
			getMediapoolsEvent().setDrive("null");
		} else {
			if (sDrive.compareTo(" ") == 0) {
				getMediapoolsEvent().setGrpFlag("1");
				getMediapoolsEvent().setDrive("null");
			} else {
				getMediapoolsEvent().setGrpFlag("0");
				getMediapoolsEvent().setDrive((String) sDrive);
			}
		}
		getMediapoolsEvent().setObject(pool);	
		
		getMediapoolsEvent().setSlotRange(slotRange);
		getMediapoolsEvent().setLoader(loader);
		getMediapoolsEvent().setInitFlags(initFlags);				
		getMediapoolsEvent().setMediaType(mediaType);
		getMediapoolsEvent().setCheckFlag(checkFlag);				
		}	

}
