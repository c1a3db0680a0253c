/*
 * Holds one task result row as a serializable bean with a String key: Lombok generates most
 * accessors, Jackson maps it to JSON, Swagger describes the schema, and OVal requires the id and
 * bounds string lengths. The type field has a hand-written setter that may rewrite the incoming
 * flag's type before storing it. Records are sorted through the static comparator returned by
 * sorter(), whose case handling comes from a JVM system property. Both the primary key and the
 * display label are the id.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.MultiServerMtimeEntity;
import de.dorrora.sesam.model.runtime.interfaces.IResultsModel;
import de.dorrora.sesam.model.type.AllResultsFlag;
import de.dorrora.sesam.model.type.AllResultsType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("unused")
@NoArgsConstructor
public class AllResults extends AbstractModelEntity<String> implements IResultsModel<String>, MultiServerMtimeEntity<String>, IDisplayLabelProvider{

	@JsonIgnore
	private static final long serialVersionUID = 4642380114754631782L;

	/**
	 * Required on validation and at most 64 characters; getPK and getDisplayLabel both return this
	 * value.
	 */
	@Schema(description = "The unique identifier of the result entry.", example = "B20250627100000")
	@NotNull
	@Length(max = 64)
	@Getter
	@Setter
	private String id;
	
	/**
	 * Only a getter is generated here; the hand-written setter below takes the setter's place, so
	 * every assignment goes through its NONE check.
	 */
	@Schema(description = "The type of the result (e.g., Backup, Restore).", example = "BACKUP")
	@Getter
	private AllResultsFlag fdiType;
	
	@Schema(description = "The final state of the operation.", example = "SUCCESSFUL")
	@Getter
	@Setter
	private String state;
	
	@Schema(description = "The object associated with the result, typically the client name.", example = "my-client")
	@Getter
	@Setter
	private String object;
	
	@Schema(description = "The name of the task that produced this result.", example = "daily_backup_task")
	@Length(max = 50)
	@Getter
	@Setter
	private String task;
	
	@Schema(description = "The start time of the operation.", example = "1720077461")
	@Getter
	@Setter
	private Date startTime;
	
	@Schema(description = "The stop time of the operation.", example = "1720078361")
	@Getter
	@Setter
	private Date stopTime;
	
	@Schema(description = "The logical SEP sesam date of the operation.", example = "1720040400")
	@Getter
	@Setter
	private Date sesamDate;
	
	@Schema(description = "The ID of the saveset created by the operation.", example = "SF20250627100000")
	@Length(max = 64)
	@Getter
	@Setter
	private String saveset;
	
	@Schema(description = "The name of the client.", example = "my-client.example")
	@Getter
	@Setter
	@Length(max = 255)
	private String client;
	
	@Schema(description = "The unique ID of the client.", example = "101")
	@Getter
	@Setter
	private Long clientId;
	
	@Schema(description = "The number of the drive used for the operation.", example = "2")
	@Getter
	@Setter
	private Long driveNum;
	
	@Schema(description = "The name of the drive used for the operation.", example = "LTO-7-Drive-2")
	@Getter
	@Setter
	private String driveName;
	
	@Schema(description = "The size of the transferred data in bytes.", example = "10737418240")
	@Getter
	@Setter
	private Double dataSize;
	
	@Schema(description = "The total estimated size of the data in bytes.", example = "11000000000")
	@Getter
	@Setter
	private Double estimatedSize;
	
	@Schema(description = "The current size of the data transfer in bytes (for running operations).", example = "5368709120")
	@Getter
	@Setter
	private Double currentSize;
	
	@Schema(description = "The progress of the operation in percent.", example = "50.5")
	@Getter
	@Setter
	private Double progress;
	
	@Schema(description = "The start time of the specific action.", example = "1720077462")
	@Getter
	@Setter
	private Date actionStart;
	
	@Schema(description = "The process ID of the operation on the server.", example = "25432")
	@Getter
	@Setter
	private Long pid;
	
	@Schema(description = "The data transfer throughput in bytes per second.", example = "29127111")
	@Getter
	@Setter
	private Double throughput;
	
	@Schema(description = "The duration of the operation in seconds.", example = "900")
	@Getter
	@Setter
	private Long duration;
	
	@Schema(description = "The session ID of the operation.", example = "S20250627100000_25432")
	@Getter
	@Setter
	@Length(max = 32)
	private String sessionId;
	
	@Schema(description = "The original saveset ID, e.g., in a migration or replication scenario.", example = "SF20250620100000")
	@Getter
	@Setter
	@Length(max = 80)
	private String originalSaveset;
	
	@Schema(description = "The name of the media pool used.", example = "MP_WEEKLY")
	@Getter
	@Setter
	@Length(max = 16)
	private String mediaPool;
	
	@Schema(description = "A comment or message from the SEP sesam system related to the result.", example = "Backup finished successfully.")
	@Getter
	@Setter
	@Length(max = 1024)
	private String sepcomment;
	
	@Schema(description = "A user-provided comment for the operation.", example = "Weekly full backup of file server.")
	@Getter
	@Setter
	@Length(max = 1024)
	private String usercomment;
	
	@Schema(description = "A flag indicating if server-side data deduplication was used.", example = "true")
	@Getter
	@Setter
	private Boolean ssddFlag;
	
	@Schema(description = "The name of the schedule that triggered the operation.", example = "Weekly_Full_Backup")
	@Getter
	@Setter
	@Length(max = 30)
	private String schedule;
	
	@Schema(description = "The source path(s) for the backup task.", example = "/data/important_files")
	@Getter
	@Setter
	@Length(max = 4096)
	private String taskSource;
	
	@Schema(description = "The end-of-life date for the created saveset.", example = "1751613461")
	@Getter
	@Setter
	private Date eol;
	
	@Schema(description = "A flag indicating if the task was started externally (e.g., via command line).", example = "false")
	@Getter
	@Setter
	private Boolean externFlag;
	
	@Schema(description = "The time when the operation was terminated.", example = "1720078361")
	@Getter
	@Setter
	private Date terminationTime;
	
	@Schema(description = "The estimated stop time for a running operation.", example = "1720078500")
	@Getter
	@Setter
	private Date estimatedStopTime;
	
	@Schema(description = "The estimated duration of the operation.", example = "00:15:00")
	@Getter
	@Setter
	private String estimatedDuration;
	
	/**
	 * Kept as a String rather than a Boolean, so values such as "0" pass through unchanged as
	 * text.
	 */
	@Schema(description = "Flag to indicate if the event is a subtask.", example = "0")
	@Getter
	@Setter
	private String subtaskFlag;
	
	/**
	 * JsonIgnore keeps this property out of JSON in both directions, so only code can set it.
	 */
	@Getter
	@Setter
	@JsonIgnore
	private String originServer;
	
	/**
	 * Unlike originServer, this timestamp is included in JSON.
	 */
	@Getter
	@Setter
	private Date mtime;
	
	// Orders by id, optionally ignoring case; entries with an id sort after those without one
	@JsonIgnore
	private static final Comparator<AllResults> comparator = (o1, o2) -> {
		// Identical references, including two null arguments, are equal at once.
		if (o1 == o2) { return 0; }
		// Two non-null records that both lack an id compare equal.
		if (o1 != null && o1.getId() == null && o2 != null && o2.getId() == null) {
			return 0;
		} else if (o1==null || o1.getId() == null) {
			// A null record or a missing id on o1 sorts it first, e.g. a record with no id against
			// one with id "B1" gives -1.
			return -1;
		} else if (o2==null || o2.getId() == null) {
			// Here o1 has an id, so only o2 can be missing or id-less, and o1 goes after it.
			return 1;
		} else {
			// Boolean.getBoolean returns true only when the system property equals "true",
			// ignoring case, so an unset property means case-sensitive order. The property is read
			// again on every comparison rather than once.
			boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
			// Example: "B20" against "b10" is positive when case is ignored, because '2' comes
			// after '1', but negative when case counts, because 'B' sorts before 'b'.
			return sortCaseInsensitive ? o1.getId().compareToIgnoreCase(o2.getId()) : o1.getId().compareTo(o2.getId());
		}
	};

	@JsonIgnore
	public static Comparator<AllResults> sorter() {
		return comparator;
	}

	/**
	 * Sets only the key; every other field, including fdiType, stays null.
	 */
	public AllResults(final String id) {
		this.id = id;
	}

	// Re-resolves the type from its first character when it is NONE
	public void setFdiType(AllResultsFlag fdiType) {
		// The argument must not be null, since getType is called on it without a check; a flag
		// whose type is anything other than NONE is stored untouched.
		if(fdiType.getType() == AllResultsType.NONE) {
			// The text comes from the current type's toString, and only its first character is
			// passed to AllResultsType.fromChar.
			String s = fdiType.getType().toString();
			// Guards the charAt(0) call below against an empty or blank string.
			if(StringUtils.isNotBlank(s)) {
				// Changes the caller's flag object in place, so the caller sees the new type as
				// well.
				fdiType.setType(AllResultsType.fromChar(s.charAt(0)));
			}	
		}
		// Stores the same flag instance that was passed in, so later changes to it show up here
		// too.
		this.fdiType = fdiType;
	}
	
	@Override
	public String getPK() {
		return id;
	}
	
	@Override
	public String getDisplayLabel() {
		// Uses the id as the label, so a result is shown by its key rather than by its task or
		// client name.
		return id;
	}
}
