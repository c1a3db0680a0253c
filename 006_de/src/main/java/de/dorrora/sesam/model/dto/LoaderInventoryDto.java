/*
 * Collects the parameters of a loader inventory request and turns them into a MediapoolsEvents
 * record with the INVENTORY action. Callers fill the fields through the Lombok accessors, then
 * call toMediaPoolsEvent. That method copies the loader, drive, pool, volume type, slot range and
 * schedule name, resolves one check flag from three overlapping inputs, and maps the action enum
 * to a lowercase init flag through getInitFlagsValue. fastMode, poolLocation, driveGroup,
 * startTime, cancelAfter and followUp are not written into the event by that method.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.type.CheckFlagType;
import de.dorrora.sesam.model.type.LoaderInventoryAction;
import de.dorrora.sesam.model.type.MediaActionType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serial;
import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;

@Schema(description = "LoaderInventory")
public class LoaderInventoryDto implements Serializable {

		@Serial
		private static final long serialVersionUID = 1L;
	
	/**
	 * Unlike the other selectors, the loader number carries no SesamParameter or SesamField
	 * annotation.
	 */
	@Schema(description = "The loader number", example = "1")
	@Getter
	@Setter
	private Long loader;
	
	@SesamParameter( shortFields = "d")
	@Schema(description = "The drive number.", example = "1")
	@Getter
	@Setter
	@Attributes(required = true, description = "Model.Dto.LoaderInventoryDto.Description.Drive")
	@SesamField(shortFields = "d")
	private Long drive;
	
	@SesamParameter(shortFields = "i", stringEnum = true, defaultValue = "no")
	@Schema(description = "The action to execute.", example = "TAKE", defaultValue = "NO")
	@Getter
	@Setter
	@Attributes(required = true, description = "Model.Dto.LoaderInventoryDto.Description.Action")
	@SesamField(shortFields = "i")
	private LoaderInventoryAction action;
	
	@SesamParameter(shortFields = "m")
	@Schema(description = "The media pool.", example = "MP-Pool1")
	@Getter
	@Setter
	@Attributes(description = "Model.Dto.LoaderInventoryDto.Description.MediaPool")
	@SesamField(shortFields = "m")
	private String mediaPool;
	
	@SesamParameter(shortFields = "t")
	@Schema(description = "The volume type.", example = "LTO_TAPE")
	@Getter
	@Setter
	@Attributes(description = "Model.Dto.LoaderInventoryDto.Description.VolumeType")
	@SesamField(shortFields = "t")
	private String volumeType;
	
	@SesamParameter(shortFields = "s")
	@Schema(description = "The slot area.", example = "0-9")
	@Getter
	@Setter
	@Attributes(description = "Model.Dto.LoaderInventoryDto.Description.SlotArea")
	@SesamField(shortFields = "s")
	private String slotArea;
	
	/**
	 * Deprecated input that toMediaPoolsEvent reads only when checkFlag is null and the barcode
	 * rule does not apply.
	 */
	@SesamParameter(shortFields = "c")
	@Schema(deprecated = true, description = "Check label flag.", example = "true")
	@Getter
	@Setter
	@Attributes(description = "Model.Dto.LoaderInventoryDto.Description.CheckLabel")
	@SesamField(shortFields = "c")
	private Boolean checkLabel;
	
	/**
	 * When set, this value goes into the event unchanged and takes precedence over both barCode
	 * and checkLabel.
	 */
	@Schema(description = "The check label flag. Controls the archive adjustment behavior.", example = "CHECK_LABEL_ON_TAPE")
	@Getter
	@Setter
	private CheckFlagType checkFlag;
	
	@SesamParameter(shortFields = "f")
	@Schema(description = "Fast mode flag.", example = "true")
	@Getter
	@Setter
	@Attributes(description = "Model.Dto.LoaderInventoryDto.Description.FastMode")
	@SesamField(shortFields = "f")
	private Boolean fastMode;
	
	@SesamParameter(shortFields = "L")
	@Schema(description = "Storage pool location.", example = "Pool")
	@Getter
	@Setter
	@Attributes(description = "Model.Dto.LoaderInventoryDto.Description.PoolLocation")
	@SesamField(shortFields = "L")
	private String poolLocation;
	
	@SesamParameter(shortFields = "G")
	@Schema(description = "Drive group.", example = "Group1")
	@Getter
	@Setter
	@Attributes(description = "Model.Dto.LoaderInventoryDto.Description.DriveGroup")
	@SesamField(shortFields = "G")
	private String driveGroup;
	
	/**
	 * Deprecated input. When checkFlag is null, true here selects barcode-only adjustment, but
	 * only for the TAKE and NO actions.
	 */
	@SesamParameter(shortFields = "n")
	@Schema(deprecated = true, description = "Flag to indicate if the loader supports reading barcodes", example = "true")
	@Getter
	@Setter
	@Attributes(description = "Model.Dto.LoaderInventoryDto.Description.BarCode")
	@SesamField(shortFields = "n")
	private Boolean barCode;
	
	@Schema(description = "The time at which the loader action should be started.", example = "2025-07-25T15:28:10")
	@Getter
	@Setter
	private Date startTime;		

	/**
	 * Counted in minutes, per the schema description, so the example 7560 is 126 hours.
	 */
	@Schema(description = "The amount of minutes after which the loader action should be canceled.", example = "7560")
	@Getter
	@Setter
	private Long cancelAfter;

	@Schema(description = "The follow up action, which should be started after the loader action finished.", example = "sm_event backup task SESAM_BACKUP - -m TAPE -")
	@Getter
	@Setter
	private String followUp;
	
	@Schema(description = "The name of the schedule, to which the media action will be assigned.", example = "Test_Schedule")
	@Getter
	@Setter
	private String scheduleName;

	/**
	 * Free text of slot:label pairs separated by spaces, as in the example. toMediaPoolsEvent
	 * passes it to the event label only when it is not blank.
	 */
	@Schema(description = "A list of slot-label combinations to forcibly assign specific labels to tapes in the designated slots.", example = "5:WEEKLY00001 7:WEEKLY00012")
	@Getter
	@Setter
	private String forceTapeLabel;

	/**
	 * True as soon as any one of startTime, cancelAfter or a non-blank scheduleName is present.
	 * For example, cancelAfter 60 alone gives true, while a scheduleName of three spaces with the
	 * other two null gives false.
	 */
	public boolean isImmediateStart() {
		return startTime != null || cancelAfter != null || StringUtils.isNotBlank(scheduleName);
	}
	
	/**
	 * Builds a new event on each call. The event's check flag is always set, falling back to NONE
	 * when no input asks for a check.
	 */
	public MediapoolsEvents toMediaPoolsEvent() {
		final MediapoolsEvents event = new MediapoolsEvents();
		event.setPoolName(mediaPool);
		event.setAction(MediaActionType.INVENTORY);
		event.setDriveNum(drive);
		event.setLoaderNum(loader);
		event.setMediaType(volumeType);
		event.setSlotRange(slotArea);
		event.setScheduleName(scheduleName);
		
		// Precedence is explicit checkFlag, then barcode with TAKE or NO, then checkLabel, then
		// NONE. For example, checkFlag null, barCode true, action OVERWRITE and checkLabel true
		// skips the barcode branch and yields CHECK_LABEL_ON_TAPE.
		if (checkFlag != null) {
			event.setCheckFlag(checkFlag);			
		} else if (Boolean.TRUE.equals(barCode) && (LoaderInventoryAction.TAKE.equals(action) || LoaderInventoryAction.NO.equals(action))) {
			event.setCheckFlag(CheckFlagType.ADJUSTMENT_BY_BARCODE_ONLY);
		} else if (Boolean.TRUE.equals(checkLabel)) {
			event.setCheckFlag(CheckFlagType.CHECK_LABEL_ON_TAPE);
		} else {
			event.setCheckFlag(CheckFlagType.NONE);
		}
		
		// The null check must stay, because switching on a null enum in getInitFlagsValue would
		// throw a NullPointerException; a missing action leaves initFlags null instead.
		event.setInitFlags(action != null ? getInitFlagsValue() : null);
		// Blank or whitespace-only labels become null rather than being passed through.
		event.setLabel(StringUtils.isNotBlank(forceTapeLabel) ? forceTapeLabel : null);
		
		return event;
	}
	
	/**
	 * Expects action to be non-null. TAKE, OVERWRITE and NO map to their lowercase names, and any
	 * other constant yields null.
	 */
	private String getInitFlagsValue() {
		return switch (action) {
			case TAKE -> "take";
			case OVERWRITE -> "overwrite";
			case NO -> "no";
			default -> null;
		};
	}
}
