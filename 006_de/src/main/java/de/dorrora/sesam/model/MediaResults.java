/*
 * Holds one media operation result as a Lombok-generated bean: its fields carry OVal length and
 * not-null limits plus OpenAPI schema metadata, and Jackson serializes it while skipping the
 * fields marked JsonIgnore. The name serves as the primary key through getPK and as the sort key
 * for the shared static comparator that sorter() hands out. Two getters add derived logic on top
 * of the plain fields: a dedup ratio computed from filled and stored, and a sepcomment that falls
 * back to message when it is blank.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.IStringEntity;
import de.dorrora.sesam.model.core.interfaces.IUuidEntity;
import de.dorrora.sesam.model.core.interfaces.MultiServerMtimeEntity;
import de.dorrora.sesam.model.runtime.interfaces.IResultsModel;
import de.dorrora.sesam.model.type.MediaActionType;
import de.dorrora.sesam.model.type.MediaResultState;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@NoArgsConstructor
public class MediaResults extends AbstractModelEntity<String> implements IResultsModel<String>, MultiServerMtimeEntity<String>, IStringEntity, INamedEntity, IUuidEntity {

	@JsonIgnore
	private static final long serialVersionUID = 6118088684886462227L;

	// Sorts by name; case-insensitive only if the system property is set
	@JsonIgnore
	private static final Comparator<MediaResults> comparator = (o1, o2) -> 
	{
		// A reference compared with itself is equal here, including two nulls, before any name is
		// read.
		if (o1 == o2)
			return 0;
		if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null)
			return 0;
		else if (o1 != null && o1.getName()!=null)
			if (o2 != null && o2.getName()!=null)
				return (BooleanUtils.isTrue(Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive")) ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName()));
			else
				return 1;
		else
			return -1;
	};

	@Schema(description = "The unique identifier/name of the media result.", example = "backup_result_2025001")
	@NotNull @Length(max=64) private String name;

	@Schema(description = "The name of the client associated with this result.", example = "client01.example.com")
	@Length(max=255) private String client;

	@Schema(description = "The unique identifier of the client.", example = "1001")
	private Long clientId;

	@Schema(description = "The drive number used for this operation.", example = "1")
	private Long driveNum;

	@Schema(description = "Duration of the operation in seconds.", example = "3600")
	private Long duration;

	@Schema(description = "End of life date for the media.", example = "2026-12-31T23:59:59Z")
	private Date eol;

	@Schema(description = "Name of the interface used.", example = "eth0")
	private String ifaceName;

	@Schema(description = "System comment about the operation.", example = "Backup completed successfully")
	@Length(max=1024) private String sepcomment;

	@Schema(description = "Process ID of the operation.", example = "12345")
	private Long pid;

	@Schema(description = "Priority level of the operation.", example = "1")
	private Long priority;

	@Schema(description = "Name of the schedule used.", example = "Daily_Backup")
	@Length(max=30) private String schedule;

	@Schema(description = "The SEP sesam date of the operation.", example = "2025-06-27T10:00:00Z")
	@NotNull private Date sesamDate;

	@Schema(description = "Version of SEP sesam used.", example = "5.0.0")
	@Length(max=64) private String sesamVersion;

	@Schema(description = "Unique identifier of the session.", example = "ses_2025062710000001")
	@Length(max=32) private String sessionId;

	@Schema(description = "Size of the data processed in bytes.", example = "1099511627776")
	private Long size;

	@Schema(description = "Current state of the media operation.", example = "COMPLETED")
	private MediaResultState state;

	@Schema(description = "Start time of the operation.", example = "2025-06-27T10:00:00Z")
	private Date startTime;

	@Schema(description = "Stop time of the operation.", example = "2025-06-27T11:00:00Z")
	private Date stopTime;

	@Schema(description = "Start time of the SBC operation.", example = "2025-06-27T10:00:00Z")
	private Date sbcStart;

	@Schema(description = "Termination time of the operation.", example = "2025-06-27T11:00:00Z")
	private Date terminationTime;

	@Schema(description = "Data throughput in bytes per second.", example = "104857600")
	private Double throughput;

	@Schema(description = "Username who initiated the operation.", example = "admin")
	private String username;

	@Schema(description = "Type of media action performed.", example = "BACKUP")
	@NotNull private MediaActionType action;

	@Schema(description = "Sub-action of the main media action.", example = "INCREMENTAL")
	@Length(max=64) private String subAction;

	@Schema(description = "Run number of the operation.", example = "1")
	@NotNull private Long run;

	@Schema(description = "Flag indicating if media check was performed.", example = "true")
	private Boolean checkFlag;

	@Schema(description = "Name of the data store used.", example = "MainStore")
	@Length(max=32) private String dataStore;

	@Schema(description = "Name of the media pool used.", example = "Daily_Backup_Pool")
	@Length(max=16) private String pool;

	@Schema(description = "Label of the media used.", example = "TAPE0001")
	@Length(max=30) private String mediaLabel;

	@Schema(description = "Barcode of the media used.", example = "BAR0001")
	@Length(max=30) private String mediaBarcode;

	@Schema(description = "Device path used for the operation.", example = "/dev/st0")
	@Length(max=254) private String device;

	@Schema(description = "Name of the drive device.", example = "LTO8_DRIVE1")
	@Length(max=254) private String driveName;

	@Schema(description = "Number of the loader used.", example = "1")
	private Long loaderNum;

	@Schema(description = "Range of slots used in the operation.", example = "1-10")
	@Length(max=128) private String slotRange;

	@Schema(description = "Number of blocks processed.", example = "1000000")
	private Long blocks;

	@Schema(description = "Total capacity in bytes.", example = "12000000000")
	private Double capacity;

	@Schema(description = "High water mark value in bytes.", example = "10000000000")
	private Double highWaterMark;

	@Schema(description = "Low water mark value in bytes.", example = "2000000000")
	private Double lowWaterMark;

	/**
	 * Together with stored, this value feeds getDedup; a null or NaN in either one makes that
	 * ratio 0.
	 */
	@Schema(description = "Amount of space filled in bytes.", example = "8000000000")
	private Double filled;

	@Schema(description = "Amount of data stored in bytes.", example = "7000000000")
	private Double stored;

	@Schema(description = "Total amount of data in bytes.", example = "12000000000")
	private Double total;

	@Schema(description = "Amount of space used in bytes.", example = "8000000000")
	private Double used;

	@Schema(description = "Amount of free space in bytes.", example = "4000000000")
	private Double free;

	@Schema(description = "Progress of the operation as a percentage.", example = "75.5")
	private Double progress;

	@Schema(description = "Type of drive used.", example = "LTO-8")
	@Length(max=15) private String driveType;

	@Schema(description = "Type of media used.", example = "ULTRIUM-8")
	@Length(max=20) private String mediaType;

	/**
	 * Hidden from JSON, but getSepcomment returns it when sepcomment is blank, so its text can
	 * still appear under sepcomment.
	 */
	@Schema(description = "Short message about the operation.", example = "Backup completed")
	@JsonIgnore @Length(max=1024) private String message;

	@Schema(description = "Detailed message about the operation.", example = "Backup completed successfully with verification")
	@Length(max=8192) private String longMessage;

	@Schema(description = "Options used for the operation.", example = "VERIFY=true,COMPRESS=true")
	@Length(max=255) private String options;

	@Schema(description = "SSDD flag status.", example = "true")
	private Boolean ssddFlag;

	@Schema(description = "User provided comment about the operation.", example = "Monthly full backup")
	@Length(max=1024) private String usercomment;

	@Schema(description = "Unique identifier of the result.", example = "550e8400-e29b-41d4-a716-446655440000")
	@Length(max=40) private String uuid;

	@Schema(description = "Last modification timestamp.", example = "2025-06-27T12:00:00Z")
	private Date mtime;

	/**
	 * JsonIgnore keeps this field out of JSON, so it is neither read from nor written to
	 * serialized payloads.
	 */
	@JsonIgnore private String originServer;


	/**
	 * Every call returns the same static lambda instance.
	 */
	@JsonIgnore public static Comparator<MediaResults> sorter() {
		return comparator;
	}

	/**
	 * Sets only the name, so sesamDate, action and run, which are also marked NotNull, stay null
	 * until set and the object does not meet its constraints before then.
	 */
	public MediaResults(final String name) {
		this.name = name;
	}

	/**
	 * Returns filled divided by stored, or 0 when either value is missing or NaN. Example: filled
	 * 8000000000 and stored 4000000000 give 2.0.
	 */
	public Double getDedup() {
		// A stored value of 0 passes this check, so a positive filled gives Infinity and 0/0 gives
		// NaN.
		if (getFilled()!=null && getStored()!=null && !getFilled().isNaN() && !getStored().isNaN())
			return getFilled() / getStored();
		else
			return 0d;
	}

	/**
	 * Prefers the stored sepcomment. Only when it is null, empty or whitespace and message has
	 * text is message returned instead. If both are blank, the raw sepcomment is returned
	 * unchanged.
	 */
	public String getSepcomment() {
		return StringUtils.isBlank(sepcomment) && StringUtils.isNotBlank(message)?message:sepcomment;
	}

	/**
	 * Implements the interface's modification-time accessor by returning the plain field, without
	 * any conversion.
	 */
	@Override
	public Date getMtime() {
		return mtime;
	}

	/**
	 * The name doubles as the primary key; JsonIgnore keeps this accessor from adding a separate
	 * PK property to the JSON.
	 */
	@Override
	@JsonIgnore public String getPK() {
		return this.name;
	}
}
