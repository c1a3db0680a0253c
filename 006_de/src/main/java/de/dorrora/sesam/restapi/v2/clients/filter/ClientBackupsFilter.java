/*
 * Collects the criteria for listing a client's backups, extending a date and time range filter
 * with selections by client name, operating system, state, backup type, task and interface, plus
 * several flags and a query mode. Jackson reads it through the Lombok builder, whose "with"
 * methods match Jackson's default builder prefix, while the setters and the empty constructor let
 * other code fill it field by field.
 */
package de.dorrora.sesam.restapi.v2.clients.filter;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.core.filter.DateTimeRangeFilter;
import de.dorrora.sesam.restapi.v2.filter.QueryMode;

import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Filter for client backups.
 * This filter is used to filter the client backups based on various criteria.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(setterPrefix = "with")
@Tag(name = "Client backups", description = "Client backups filter")
@JsonDeserialize(builder=ClientBackupsFilter.ClientBackupsFilterBuilder.class)
public class ClientBackupsFilter extends DateTimeRangeFilter {

	private static final long serialVersionUID = 3485081758815656215L;

	@Schema(
		description = "The name of the backup task. The maximum length of the name is 255 characters.",
		example = "clientName",
		requiredMode = Schema.RequiredMode.REQUIRED
	)
	private String clientName;

	@Schema(
		description = "The client operating system. The maximum length of the client operating system is 40\ncharacter",
		example = "Windows 11"
	)
	private String clientOs;

	/**
	 * An array, so several states can be selected in one request; when the property is absent the
	 * field stays null instead of becoming an empty array.
	 */
	@Schema(
		description = "The enum provides a type-safe representation for the various result states of system operations, such as backups or restores. It standardizes and consolidates different internal status codes (e.g., \"q\", \"0\", \"X\") by mapping them to a set of clear, human-readable constants like , `SUCCESSFUL`, and `ERROR`. This approach enhances code clarity and maintainability by ensuring that only valid, predefined states are used throughout the application. `StateType``IN_QUEUE` ",
		example = "IN_QUEUE"
	)
	private StateType[] states;

	/**
	 * Like states, an array that allows several backup types at once and stays null when omitted.
	 */
	@Schema(
			description = "The enum provides a type-safe representation for the various backup types. It standardizes and consolidates different backup types (e.g., `FULL`, `INCREMENTAL`) by mapping them to a set of clear, human-readable constants like `FULL`, and `INCREMENTAL`. This approach enhances code clarity and maintainability by ensuring that only valid, predefined backup types are used throughout the application. `BackupType``FULL` ",
			example = "BSR_WINDOWS"
		)
	private BackupType[] backupTypes;

	/**
	 * A primitive, so an absent value becomes false both through the builder and through the empty
	 * constructor; the restorable-only restriction is off unless the caller sends true.
	 */
	@Schema(
		description = "This boolean flag is used to filter a selection or query to include only items that are in a state where they can be restored.",
		example = "true"
	)
	private boolean restorableOnly;

	/**
	 * Boxed, unlike restorableOnly, so three values can reach the query: true, false, or null when
	 * the property is omitted; the same holds for immutableFlags.
	 */
	@Schema(
		description = "This boolean flag is used to designate whether the associated object serves as a **template** for creating other objects.",
		example = "true"
	)
	private Boolean template;


	@Schema(
		description = "This boolean flag is used to control the **immutability** of an object's properties or associated data. Immutability is a critical feature for ensuring data integrity and compliance, especially in the context of backups and archiving.",
		example = "true"
	)
	private Boolean immutableFlags;

	/**
	 * The field is a String array, so each task name is its own JSON array element; the same
	 * applies to interfaceNames.
	 */
	@Schema(
		description = "An array of task names.",
		example = "task1,task2"
	)
	private String[] taskNames;

	@Schema(
		description = "An array of interface names.",
		example = "interface1,interface2"
	)
	private String[] interfaceNames;

	/**
	 * Stays null when omitted; the DEFAULT value named in the schema is not assigned by this
	 * class.
	 */
	@Schema(
		description = "The query mode defines the way the filter is applied. The default value is `DEFAULT`.",
		example = "DEFAULT"
	)
	private QueryMode queryMode;
}
