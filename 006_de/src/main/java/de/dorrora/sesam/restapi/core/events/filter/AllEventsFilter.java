/*
 * Holds the criteria for querying events, each as a nullable field that Lombok gives a getter and
 * setter. Annotations on each field either name the query column it is tied to, with options such
 * as wildcard or numeric handling, or mark it FilterIgnore. The Schema annotations supply the
 * OpenAPI description and example for each field.
 */
package de.dorrora.sesam.restapi.core.events.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.restapi.dao.filter.handler.BooleanFilterTypeHandler;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

/**
 * AllEventsFilter
 */

@Getter
@Setter
@Schema(description = "Filter for all events.")
public class AllEventsFilter extends AbstractAclEnabledFilter {
	
	@JsonIgnore
	private static final long serialVersionUID = -853188635868872996L;
	
	@Schema(description = "The id of the event.", example = "1234567890")
	private Long id;
	
	@FilterRule(target = "media", useWildCard = true)
	@Schema(description = "The media pool on which the events should be executed.", example = "MP-Test")
	private String pool;
	
	@FilterRule(target = "drive_num", number = true)
	@Schema(description = "The list of drive numbers to match. If the list contains only 2 elements, the condition is generated as 'less than' of the first element is <code>null<code>, and as 'greater than' if the second element is <code>null</code>.", example = "1")
	private Long[] driveNum;
	
	@FilterIgnore
	@Schema(description = "The type of the events which should be matched. Valid values are \"COMMAND\" (\"X\"), \"MEDIA\" (\"M\"), \"MIGRATION\" (\"c\"), \"REPLICATION\" (\"r\"), \"NEWDAY\" (\"N\"), \"RESTORE\" (\"R\"), \"STARTUP\" (\"S\"), \"TASKGROUP\" (\"G\"), \"TASK\" (\"B\"). If the value is \"TASK\" or \"B\", all backups types (copy, full, diff, inc) are being matched. ", example = "B")
    private AllEventFlag[] type;
	
	/**
	 * grpFlag carries both FilterIgnore and a rule naming grp_flag with BooleanFilterTypeHandler.
	 * Starting it explicitly at null keeps an unset flag apart from false.
	 */
	@FilterIgnore
	@FilterRule(target = "grp_flag", typeHandler = BooleanFilterTypeHandler.class)
	@Schema(description = "If true, only task groups are being matched by the filter.\n", example = "true")
	private Boolean grpFlag = null;
	
	@FilterRule(target = "schedule")
	@Schema(description = "The schedule name of the event.", example = "TestSchedule")
	private String schedule;

	/**
	 * As a Boolean object, scheduled can also stay null, which matches neither of the two cases
	 * the schema text describes.
	 */
	@FilterIgnore
	@Schema(description = "If false, only unscheduled events are being matched by the filter. If true, only scheduled events are being matched by the filter.", example = "true")
	private Boolean scheduled; //TODO: are there any events that are executed without a scheduler ?

    /**
     * Being an array, migrationTasks can hold several names for the single migration_task column,
     * and Lombok's setter takes the array itself.
     */
    @FilterRule(target = "migration_task")
    @Schema(description = "The migration task name of the event.", example = "TestMigrationTask")
	private String[] migrationTasks;
}
