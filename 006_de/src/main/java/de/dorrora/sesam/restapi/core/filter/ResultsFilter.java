/*
 * Holds the criteria for querying backup results, read through Lombok accessors and explicit
 * setters. Fields marked FilterRule name a target column plus matching options such as wildcard,
 * star or numeric handling, while FilterIgnore fields carry flags and values outside that rule
 * mapping. The constructor sets a default sort, and the explicit setters either turn a lone "*"
 * into null or accept varargs.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.dao.filter.handler.LongFilterTypeHandler;
import de.dorrora.sesam.restapi.v2.filter.QueryMode;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.Strings;

@Getter
@Setter
public class ResultsFilter extends CountableMtimeFilter {
	private static final long serialVersionUID = 1910452347628856453L;
	@FilterIgnore
	private Boolean brokenBackups;
	@FilterRule(target = "client", useWildCard = false, allowStar = true)
	@SesamParameter(shortFields = "c", description = "Model.Tasks.Description.Client.Name")
	private String clientName;
	@FilterRule(target = "client_os")
	private String clientOs;
	@FilterRule(target = "client_id", number = false)
	// TODO refactor use Entity classes
	private Long[] clients;
	private Long cnt;
	@FilterRule(target = "drive_num")
	// TODO refactor use Entity classes
	private Long[] drives;
	@FilterIgnore
	private ResultFdiType[] excludeEventType;
	@FilterIgnore
	private EventFlag[] fdiTypes;
	@FilterIgnore
	private QueryMode queryMode;
	@FilterIgnore
	private boolean filterSavesets;
	@Schema(description = "If true, the filter will only return the first saveset from the pool, if the saveset is split across multiple media of the same media pool.")
	@FilterIgnore
	private Boolean filterMediaPools;
	@FilterIgnore
	private boolean hidePartiallyDeleted;
	@FilterIgnore
	private boolean noEolFree;
	@FilterIgnore
	@SesamParameter(shortFields = "l", description = "Model.ResultsFilter.Description.Label")
	private String label;
	@SesamParameter(shortFields = "m", description = "Model.MediaPools.Description.Name")
	@FilterRule(target = "media_pool")
	private String mediaPoolName;
	@FilterRule(target = "media_pool")
	private String[] mediaPoolNames;
	@FilterIgnore
	private String name;
	@FilterRule(target = "data_size", number = true, greaterThan = true)
	private Double[] dataSize;
	@FilterIgnore
	private boolean throughputSet;
	@FilterRule(target = "original_saveset", useWildCard = false)
	private String original;
	@FilterRule(target = "session_id", useWildCard = false)
	private String sessionId;
	@FilterIgnore
	private List<String> sessionIds;
	@FilterIgnore
	private Boolean skipChildren;
	@FilterIgnore
	private Boolean groupsModeFlat;
	/**
	 * Primitive flags, so an unset showExternResults or restoreExtern reads true, while the other
	 * primitive flags here default to false and the Boolean fields default to null.
	 */
	@FilterIgnore
	private boolean showExternResults = true;
	@FilterIgnore
	private boolean restoreExtern = true;
	@FilterIgnore
	@SesamParameter(shortFields = "O", description = "Cli.SavesetParams.Description.LastBackup")
	private Boolean lastBackupState;
	@FilterIgnore
	private Boolean showNonExistingTasks;
	@FilterIgnore
	private Boolean showExistingTasks;
	@FilterIgnore
	private Boolean showInactiveTasks;
	@FilterRule(target = "state")
	private StateType[] states;
	@FilterRule(target = "saveset_state")
	private StateType[] savesetStates;
	@FilterRule(target = "saveset_id")
	private String[] savesetIds;
	@FilterRule(target = "task", useWildCard = false)
	@SesamParameter(shortFields = "j", description = "Model.Tasks.Description.Name")
	private String taskName;
	/**
	 * Uses the same task target as taskName, with the rule's source set to name, so the filter can
	 * also be given as Tasks objects instead of a single string.
	 */
	@FilterRule(source = "name", target = "task")
	private Tasks[] tasks;
	@FilterIgnore
	private Boolean restartOnly;
	@FilterIgnore
	private boolean fillLastSuccessful;
	/**
	 * No target is given here, so matching relies on the rule defaults and LongFilterTypeHandler.
	 */
	@FilterRule(typeHandler = LongFilterTypeHandler.class)
	private Long location;
	@FilterRule(target = "backup_type", useWildCard = false)
	private BackupType[] backupTypes;
	@FilterIgnore
	private String datastore;
	@FilterIgnore
	private Boolean showAllCopies;
	@FilterIgnore
	private Long savesetCntLessThan;

	/**
	 * Sets the inherited sort fields so results come in descending start_time order, latest first,
	 * until a caller changes asc or orderBy.
	 */
	public ResultsFilter() {
		asc = false;
		orderBy = "start_time";
	}

	// "*" matches everything and is stored as no restriction
	public void setClientName(final String clientName) {
		// Strings.CS.equals is case-sensitive and null-safe: null stays null, "*" becomes null,
		// and a pattern such as "srv*" is stored unchanged.
		if (Strings.CS.equals(clientName, "*")) {
			this.clientName = null;
		} else {
			this.clientName = clientName;
		}
	}

	/**
	 * Same rule as setClientName: only the exact string "*" is turned into null, meaning any task.
	 */
	public void setTaskName(final String taskName) {
		if (Strings.CS.equals(taskName, "*")) {
			this.taskName = null;
		} else {
			this.taskName = taskName;
		}
	}

	/**
	 * The varargs setters accept single values directly. A call with no arguments stores an empty
	 * array rather than null, and an explicit null array is stored as null.
	 */
	public void setBackupTypes(final BackupType... backupType) {
		this.backupTypes = backupType;
	}

	public void setClients(final Long... clients) {
		this.clients = clients;
	}

	public void setDataSize(final Double... dataSize) {
		this.dataSize = dataSize;
	}

	public void setExcludeEventType(final ResultFdiType... types) {
		this.excludeEventType = types;
	}

	public void setFdiTypes(final EventFlag... fdiTypes) {
		this.fdiTypes = fdiTypes;
	}

	public void setStates(final StateType... states) {
		this.states = states;
	}

	public void setTasks(final Tasks... tasks) {
		this.tasks = tasks;
	}
}
