/*
 * Holds one scheduled event record as a serializable bean: Lombok generates the accessors, Jackson
 * maps it to and from JSON, Swagger annotations describe it for the API schema, and OVal
 * constraints mark required fields and bound string lengths. The primary key and display label
 * exposed through the implemented interfaces are read straight from id and name. A single static
 * comparator, reached through sorter(), orders records by id and handles null records and missing
 * ids without throwing.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.type.AllEventFlag;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

@SuppressWarnings("unused")
@NoArgsConstructor
public class AllEvents extends AbstractSerializableObject implements IDisplayLabelProvider, ILongEntity, INamedEntity{

	@JsonIgnore
	private static final long serialVersionUID = 7298768658143564194L;

	/**
	 * Jackson writes the id as a JSON string, so id 1 becomes "1", and reads it back as a Long;
	 * OVal reports a null id as a violation when the object is validated.
	 */
	@Schema(description = "The unique identifier of the event.", example = "1")
	@NotNull
	@JsonSerialize(using = ToStringSerializer.class)
	@JsonDeserialize(as = Long.class)
	@Getter
	@Setter
	private Long id;
	
	@Schema(description = "The name of the event.", example = "NEWDAY")
	@Length(max = 255)
	@Getter
	@Setter
	private String name;
	
	@Schema(description = "Flag to indicate if the event is executable.", example = "true")
	@Getter
	@Setter
	private Boolean exec;
	
	@Schema(description = "The end-of-life timestamp for the event.", example = "1751613461")
	@Getter
	@Setter
	private Long eol;
	
	@Schema(description = "The name of the schedule associated with the event.", example = "Daily_Schedule")
	@Getter
	@Setter
	private String scheduleName;
	
	/**
	 * Required on validation, unlike the other numeric fields here, which may stay null.
	 */
	@Schema(description = "The priority of the event.", example = "10")
	@NotNull
	@Getter
	@Setter
	private Long priority;
	
	@Schema(description = "Flag to indicate if the event should be suppressed.", example = "false")
	@Getter
	@Setter
	private Boolean suppress;
	
	@Schema(description = "The follow-up action or event name.", example = "CLEANUP_EVENT")
	@Length(max = 1024)
	@Getter
	@Setter
	private String followUp;
	
	/**
	 * Required on validation and limited to 30 characters, so a longer owner name fails the length
	 * check.
	 */
	@Schema(description = "The owner of the event.", example = "admin")
	@NotNull
	@Length(max = 30)
	@Getter
	@Setter
	private String owner;
	
	@Schema(description = "Flag to indicate if the event should be executed immediately.", example = "false")
	@Getter
	@Setter
	private Boolean immediateFlag;
	
	@Schema(description = "Defines the terms or conditions for the event.")
	@Getter
	@Setter
	private Terms term;
	
	@Schema(description = "The name of the media pool.", example = "MP_Daily")
	@Getter
	@Setter
	private String poolName;
	
	@Schema(description = "The end-of-life (retention time) for the media pool in seconds.", example = "604800")
	@Getter
	@Setter
	private Long poolEol;
	
	@Schema(description = "The name of the sub-task associated with the event.", example = "sub-task-1")
	@Getter
	@Setter
	private String subTaskName;
	
	@Schema(description = "The name of the media action associated with the event.", example = "init")
	@Getter
	@Setter
	private String action;
	
	@Schema(description = "The type of the event.", example = "BACKUP")
	@Getter
	@Setter
	private AllEventFlag type;
	
	@Schema(description = "The name of the object the event is associated with.", example = "client1")
	@Getter
	@Setter
	private String object;
	
	@Schema(description = "The number of the drive used.", example = "1")
	@Getter
	@Setter
	private Long driveNum;
	
	@Schema(description = "The name of the drive.", example = "LTO-5-Drive-1")
	@Getter
	@Setter
	private String driveName;
	
	@Schema(description = "The name of the network interface used.", example = "eth0")
	@Getter
	@Setter
	private String ifaceName;
	
	@Schema(description = "Flag to indicate if this is a group event.", example = "false")
	@Getter
	@Setter
	private Boolean grpFlag;
	
	@Schema(description = "The name of the migration task to run after the backup.", example = "Mig-A-B")
	@Getter
	@Setter
	private String migrationTask;
	
	@Schema(description = "The data mover used for the operation.", example = "sds-1")
	@Getter
	@Setter
	private String dataMover;
	
	// Orders by id; entries with an id sort after those without one
	@JsonIgnore
	private static final Comparator<AllEvents> comparator = (o1, o2) -> {
		// Identical references, including two null arguments, are equal before any id is read.
		if (o1 == o2) {
			return 0;
		}
		// Two non-null records without ids compare equal, so a stable sort keeps unsaved records
		// in their existing order.
		if (o1 != null && o1.getId() == null && o2 != null && o2.getId() == null) {
			return 0;
		} else if (o1==null || o1.getId() == null) {
			// A null record or an id-less o1 sorts first, e.g. a record with no id against one
			// with id 5 gives -1.
			return -1;
		} else if (o2==null || o2.getId() == null) {
			// Here o1 has an id, so only o2 can be missing or id-less, and o1 goes after it.
			return 1;
		} else {
			// Both ids are present, so the Long values decide, e.g. 3 against 7 gives a negative
			// result.
			return o1.getId().compareTo(o2.getId());
		}
	};
	
	/**
	 * Every call hands back the same stateless comparator instance.
	 */
	@JsonIgnore
	public static Comparator<AllEvents> sorter() {
		return comparator;
	}
	
	/**
	 * Sets only id; every other field stays null, including priority and owner, which validation
	 * requires.
	 */
	public AllEvents(final Long id) {
		this.id = id;
	}

	@Override
	@JsonIgnore
	public Long getPK() {
		// Returns the same value as getId, through the key interface.
		return id;
	}

	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		// Returns name, which carries no NotNull constraint and can therefore be null.
		return name;
	}
}
