package de.dorrora.sesam.restapi.v2.statistics.filter;

import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.statistics.StatisticsGroupMode;
import de.dorrora.sesam.model.statistics.StatisticsSubtype;
import de.dorrora.sesam.model.statistics.StatisticsType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.core.filter.MtimeFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;

/**
 * Filter for the statistics service. Only type is marked mandatory, through OVal's NotNull; every
 * other field is optional and stays null unless set, since only the no-arg constructor exists and
 * no field has a default. The clients list may mix client IDs and names in one string list. The
 * attributes map takes custom keys whose values can be of any type. Which groupMode goes with
 * which type and subtype is described only in the schema text; nothing in this class checks those
 * combinations or forces a type for a subtype, so any such rule has to be applied wherever the
 * filter is evaluated. The time range comes from MtimeFilter.
 */
@Getter
@Setter
@NoArgsConstructor
@Schema(description = "Statistic service filter object")
public class StatisticsFilter extends MtimeFilter {
	/**
	 * <b>Unique identifier</b> <br>
	 * <i>Auto-generatable</i>
	 */
	private static final long serialVersionUID = 441251138612146538L;

	/**
	 * <b>The kind of statistic to return.</b> <br>
	 *
	 * <i>Mandatory</i> <br>
	 *
	 */
	@NotNull
	@Schema(description = "The statistics type. Valid values are 'COUNT', 'DATA_SIZE' and 'STATE'.\n"
			+ "The meaning of the statistics type values are as following:"
			+ "'DATA_SIZE' … Get a summary of the amount of data transferred by the\n"
			+ "matched backups, restores or other operations."
			+ "'STATE' … Get a summary of the execution states by the matched backups,\n"
			+ "restores or other operations."
			+ "'COUNT' … Get count of the requested sub type by day", example = "COUNT")
	private StatisticsType type;

	/**
	 *
	 * <b>The subtype of the of statistic, to filter for specific events.</b> <br>
	 *
	 * <i>Optional</i> <br>
	 *
	 */
	@Schema(description = "The statistics sub type. Valid values are 'BACKUP', 'LATEST_BACKUP' and 'RESTORE'.\n"
			+ "The meaning of the statistics sub type values are as following: " + "'BACKUP' … Collects the specified statistic for matching backups."
			+ "'LAST_BACKUP' … Collects the specified statistic for the last backup state.\n"
			+ "For this sub type, the specified type is ignored and the statistic type \"STATE\"\n"
			+ "is forced."
			+ "'RESTORE' … Collects the specified statistic for matching restores.", example = "BACKUP")
	private StatisticsSubtype subtype;

	/**
	 *
	 * <b>Statistics grouping mode.</b> <br>
	 *
	 * <i>Optional</i> <br>
	 */
	@Schema(description = "The meaning of the statistics sub type values are as following: " //
			+ "'TASK' … 1st group level is by client and the 2nd group level is by task. This\n" //
			+ "group mode is the default mode for 'DATA_SIZE' statistics. This grouping\n" //
			+ "level is not supported for 'STATE' and 'COUNT' statistic types." //
			+ "'CLIENT' … 1st group level is by client and the 2nd group level is by date."
			+ "'TASK_TYPE' … 1st group level is by client and the 2nd group level is by task\n"
			+ "(backup) type. This grouping mode is available only for subtype 'BACKUP'\n"
			+ "and the statistic types 'STATE' and 'COUNT'. " + "'STATE' … 1st group level is by client and 2nd group level is by execution\n"
			+ "state. This group mode is the default mode for the 'STATE' statistic type and\n" + "not supported for the 'COUNT' and the 'DATA_SIZE' statistic types.", example = "TASK")
	private StatisticsGroupMode groupMode;

	/**
	 *
	 * <b>List of client IDs or names.</b> <br>
	 *
	 * List of client IDs or names to consider in the statistics.<br>
	 *
	 * <i>Optional</i> <br>
	 */
	@Schema(description = "List of client IDs or names", example = "[\"client1\",\"client2\"]")
	private List<String> clients;

	/**
	 *
	 * <b>List of task names.</b> <br>
	 *
	 * List of task names to consider in the statistics.<br>
	 *
	 * <i>Optional</i> <br>
	 */
	@Schema(description = "List of task names", example = "[\"backup1\",\"backup2\"]")
	private List<String> tasks;

	/**
	 *
	 * <b>Execution state to filter for.</b> <br>
	 *
	 * <i>Optional</i> <br>
	 */
	@Schema(description = "List of backup states", example = "[\"SUCCESSFUL\",\"FAILED\"]")
	private List<StateType> states;

	/**
	 *
	 * <b>Type of backup task.</b> <br>
	 *
	 * <i>Optional</i> <br>
	 */
	@Schema(description = "List of backup types", example = "[\"ABAS\",\"AZURE_VM\"]")
	private List<BackupType> backupTypes;

	/**
	 *
	 * <b>This filter set is used for custom filter attributes.</b> <br>
	 */
	@Schema(description = "Map of custom filter attributes", example = "{ \"attribute1\": \"value1\", \"attribute2\": \"value2\" }")
	private Map<String, Object> attributes;

}
