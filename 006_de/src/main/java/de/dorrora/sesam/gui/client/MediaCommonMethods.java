/*
 * Copies what a user chose in a media pool scheduling dialog into one MediapoolsEvents record held
 * by the instance, which the setter can swap for another record. Both fill methods begin with the
 * same steps: schedule name with first-time execution enabling, schedule parameters, action,
 * priority, optional suppress flag, owner and drive choice. The first then derives label,
 * emergency label and pool name from the panel, while the second copies archive adjustment values
 * passed in by the caller. Neither method saves anything; they only mutate the held record, so a
 * null record fails at the first getter call.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.mediaaction.MediaActionHandler;
import de.dorrora.sesam.gui.client.schedule.MediaEventPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.type.CheckFlagType;

import org.apache.commons.lang3.StringUtils;

public class MediaCommonMethods {

	/**
	 * Value of the currently displayed schedule
	 */
	private MediapoolsEvents mediapoolsEvent = null;

	/**
	 * Localized text of the "get oldest" entry; a medium whose name equals it is stored as a null
	 * label or emergency label rather than under that display text.
	 */
	private static final String GETOLDEST = I18n.get("ScheduleDialog.AccGetoldest");

	public MediaCommonMethods(MediapoolsEvents mediapoolsEvents) {
		mediapoolsEvent = mediapoolsEvents;
	}

	/**
	 * This Method writes the values from the Media Pools Dialog to the Media Pools Event Dto
	 */
	public void putValuesToMediapoolsEventsTable(
			String scheduleName
			,EventsScheduleParamDto scheduleDto
			,Long currPriority
			,boolean usingSuppressColumn
			,ScheduleDialogTypes dialogType
			,Long mCount
			,String currItemName
			,MediaEventPanel mediaEventPanel
			,Media media) {

		// The old name is read before it is overwritten so a first assignment can be detected: old
		// null, new "daily" and exec null sets exec to true, while old "weekly" with exec false
		// leaves exec false.
		String prevSchedule = getMediapoolsEvent().getScheduleName();
		getMediapoolsEvent().setScheduleName(scheduleName);
		// a schedule assigned for the first time enables execution
		if (StringUtils.isBlank(prevSchedule) &&
				StringUtils.isNotBlank(getMediapoolsEvent().getScheduleName()) &&
				!Boolean.TRUE.equals(getMediapoolsEvent().getExec())) {
			getMediapoolsEvent().setExec(Boolean.TRUE);
		}
		getMediapoolsEvent().setScheduleParams(scheduleDto);
		getMediapoolsEvent().setAction(MediaActionHandler.getSelectedRbAction(mediaEventPanel));
		getMediapoolsEvent().setPriority(currPriority);
		// When the suppress column is not used, the record keeps whatever suppress value it
		// already had.
		if (usingSuppressColumn) {
			getMediapoolsEvent().setSuppress(mediaEventPanel.getMediaSuppressCB().isSelected());
		}
		getMediapoolsEvent().setOwner(LocalGuiSettings.get().getUser());
		// A null selection means no single drive, so the group flag is set and any drive number is
		// cleared; choosing a drive stores its id and clears the group flag.
		HwDrives sDrive = mediaEventPanel.getCbDrive().getSelected();
		if (sDrive == null) {
			getMediapoolsEvent().setGrpFlag(true);
			getMediapoolsEvent().setDriveNum(null);
		} else {
			getMediapoolsEvent().setGrpFlag(false);
			getMediapoolsEvent().setDriveNum(sDrive.getId());
		}
		getMediapoolsEvent().setMcount(mCount);

		// the options field wins over the selected medium; the 'getoldest' entry is never stored as label
		String optionText = mediaEventPanel.getOptionsField().getText().trim();
		if (optionText.length() > 0) {
			getMediapoolsEvent().setLabel(optionText);
		} else if (media == null) {
			getMediapoolsEvent().setLabel(null);
		} else if (GETOLDEST.equals(media.getName())) {
			getMediapoolsEvent().setLabel(null);
		} else {
			getMediapoolsEvent().setLabel(media.getName());
		}

		Media emergency = mediaEventPanel.getErsatzlabelCB().getSelected();
		// With no emergency medium selected, the emergency field keeps its previous value instead
		// of being cleared.
		if (emergency != null) {
			if (GETOLDEST.equals(emergency.getName())) {
				getMediapoolsEvent().setEmergency(null);
			} else {
				getMediapoolsEvent().setEmergency(emergency.getName());
			}
		}

		// Only these three dialog types write the pool name; for any other type the record keeps
		// its existing pool name.
		if (dialogType == ScheduleDialogTypes.MEDIAPOOLS_NEW_COMPONENT
				|| dialogType == ScheduleDialogTypes.MEDIAPOOLS_NEW) {
			getMediapoolsEvent().setPoolName( (mediaEventPanel.getCbMediaPool().getSelected() != null ? mediaEventPanel.getCbMediaPool().getSelected().getName() : null ) );
		} else if (dialogType == ScheduleDialogTypes.MEDIAPOOLS_PROP) {
			getMediapoolsEvent().setPoolName( (mediaEventPanel.getCbMediaPool().getSelected() != null ? mediaEventPanel.getCbMediaPool().getSelected().getName() : null ) );
		}
	}

	/**
	 * Archive adjustment variant: shares the schedule, action, owner and drive steps with the
	 * method above, then stores pool, slot range, loader, init flags, media type and check flag,
	 * writing null for any null pool, loader or media type.
	 */
	public void putArchivAdjustValuesToMediapoolsEventsTable(
			String scheduleName
			,EventsScheduleParamDto scheduleDto
			,Long currPriority
			,boolean usingSuppressColumn
			,ScheduleDialogTypes dialogType
			,Long mCount
			,MediaPools pool
			,MediaEventPanel mediaEventPanel
			,Media media
			,String slotRange
			,HwLoaders loader
			,String initFlags
			,MediaTypes mediaType
			,CheckFlagType checkFlag) {

		String prevSchedule = getMediapoolsEvent().getScheduleName();
		getMediapoolsEvent().setScheduleName(scheduleName);
		if (StringUtils.isBlank(prevSchedule) &&
				StringUtils.isNotBlank(getMediapoolsEvent().getScheduleName()) &&
				!Boolean.TRUE.equals(getMediapoolsEvent().getExec())) {
			getMediapoolsEvent().setExec(Boolean.TRUE);
		}
		getMediapoolsEvent().setScheduleParams(scheduleDto);
		getMediapoolsEvent().setAction(MediaActionHandler.getSelectedRbAction(mediaEventPanel));
		getMediapoolsEvent().setPriority(currPriority);
		if (usingSuppressColumn) {
			getMediapoolsEvent().setSuppress(mediaEventPanel.getMediaSuppressCB().isSelected());
		}
		getMediapoolsEvent().setOwner(LocalGuiSettings.get().getUser());
		HwDrives sDrive = mediaEventPanel.getCbDrive().getSelected();
		if (sDrive == null) {
			getMediapoolsEvent().setGrpFlag(true);
			getMediapoolsEvent().setDriveNum(null);
		} else {
			getMediapoolsEvent().setGrpFlag(false);
			getMediapoolsEvent().setDriveNum(sDrive.getId());
		}

		getMediapoolsEvent().setPoolName(pool != null ? pool.getName() : null);
		getMediapoolsEvent().setSlotRange(slotRange);
		getMediapoolsEvent().setLoaderNum(loader != null ? loader.getId() : null);
		getMediapoolsEvent().setInitFlags(initFlags);
		getMediapoolsEvent().setMediaType(mediaType != null ? mediaType.getName() : null);
		getMediapoolsEvent().setCheckFlag(checkFlag);
	}

	/**
	 * Replaces the record that later calls to the fill methods write into.
	 */
	public void setMediapoolsEvent(MediapoolsEvents mediapoolsEvent) {
		this.mediapoolsEvent = mediapoolsEvent;
	}

	public MediapoolsEvents getMediapoolsEvent() {
		return mediapoolsEvent;
	}
}
