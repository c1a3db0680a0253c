/*
 * Extends EventsFilter with migration criteria: target drive, target pool names and migration task
 * name, each mapped by a @FilterRule to a column, plus a replication type tagged @FilterIgnore.
 * @FieldDefaults makes the fields private, and @NoArgsConstructor supplies the constructor.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

@Schema(description = "Filter for migration events.")
@FieldDefaults(level = AccessLevel.PRIVATE)
@NoArgsConstructor
public class MigrationEventsFilter extends EventsFilter {

	private static final long serialVersionUID = 2647784698582681242L;

	@FilterRule(target = "target_drive")
	@Schema(description = "The target drive.", example = "1")
	private @Getter @Setter Long targetDrive;

	@FilterRule(target = "target_pool", useWildCard = false)
	@Schema(description = "The target pool.", example = "Pool1")
	private @Getter String[] poolNames;

	@FilterRule(target = "object", useWildCard = false)
	@Schema(description = "The name of the migration task.", example = "MIG-Blubber")
	private @Getter @Setter String migrationTaskName;

	@FilterIgnore
	@Schema(description = "The type of replication.", example = "SEP Si3 Replication")
	private @Getter @Setter String replicationType;
	
	/**
	 * Varargs lets one or several pool names be passed. The array is kept as given, and a call
	 * with no arguments stores an empty array rather than null.
	 */
	public void setPoolNames(final String...poolNames) {
		this.poolNames = poolNames;
	}
}
