/*
 * Holds the criteria for querying results, extending CountableMtimeFilter with client, state,
 * session, size, task, object and drive-number fields plus several flags. Fields with a FilterRule
 * name the column they are compared against. Fields marked FilterIgnore declare no column here:
 * fdiTypes, states, mediaStates, brokenBackups, excludeEventType, skipChildren and
 * hideParentMigrations. The constructor sets the default sort, and varargs setters replace the
 * Lombok array setters for every array field except clientNames and driveNum.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.type.AllResultsFlag;
import de.dorrora.sesam.model.type.AllResultsType;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.model.type.StateType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AllResultsFilter extends CountableMtimeFilter {

	@JsonIgnore
	private static final long serialVersionUID = 3131118831644842774L;

	@FilterRule(source = "eol", target = "eol")
	@Schema(description = "The end of life date of the object.", example = "2019-01-01T00:00:00.000Z")
	private Date eol;

	@FilterRule(target = "client", number = false)
	@Schema(description = "The name of the client.", example = "client1")
	private String[] clientNames;

	@FilterRule(target = "client_id", number = false)
	@Schema(description = "The id of the client.", example = "1234567890")
	private Long[] clients;

	@FilterIgnore
	@Schema(description = "The flag for the FDI types.", example = "CFDI")
	private AllResultsFlag[] fdiTypes;

	@FilterIgnore
	@Schema(description = "The state types.", example = "a")
	private StateType[] states;

	@FilterIgnore
	@Schema(description = "The media result states.")
	private MediaResultState[] mediaStates;

	@FilterRule(useWildCard = false, target = "session_id")
	@Schema(description = "The session id of the object.", example = "1234567890")
	private String sessionId;

	@FilterIgnore
	@Schema(description = "The flag to indicate for brocken backups.", example = "true")
	private Boolean brokenBackups;

	@FilterIgnore
	@Schema(description = "All excluded event types.", example = "m")
	private AllResultsType[] excludeEventType;

	/**
	 * Size is the only rule in this class with greaterThan set. Its varargs setter lets a caller
	 * write setSize(1024.0) to store a one-element array.
	 */
	@FilterRule(target = "size", number = true, greaterThan = true)
	@Schema(description = "The size of the object.", example = "1234567890")
	private Double[] size;

	@FilterRule(source = "name", target = "task")
	@Schema(description = "The tasks.")
	private Tasks[] tasks;

	@FilterRule
	@Schema(description = "The name of the object.")
	private String object;

	@FilterIgnore
	@Schema(description = "The flag to skip children.", example = "true")
	private Boolean skipChildren;

	@FilterRule(target = "drive_num", number = true)
	@Schema(description = "The list of drive numbers to match. If the list contains only 2 elements, the condition is generated as 'less than' of the first element is <code>null<code>, and as 'greater than' if the second element is <code>null</code>.", example = "1")
	private Long[] driveNum;

	@FilterIgnore
	@Schema(description = "The flag to hide parent migrations.", example = "true")
	private Boolean hideParentMigrations;

	/**
	 * These assignments run after super(), so they take precedence over any values the superclass
	 * constructor gives asc and orderBy. The default sort is start_time, descending.
	 */
	public AllResultsFilter() {
		super();
		asc = false;
		orderBy = "start_time";
	}

	public void setClients(final Long ... clients) {
		this.clients = clients;
	}

	public void setFdiTypes(final AllResultsFlag ... fdiTypes) {
		this.fdiTypes = fdiTypes;
	}

	/**
	 * The parameter is named state but fills states. Passing no values leaves an empty array, not
	 * null.
	 */
	public void setStates(final StateType ... state) {
		this.states = state;
	}

	public void setMediaStates(final MediaResultState ... mediaState) {
		this.mediaStates = mediaState;
	}

	public void setExcludeEventType(final AllResultsType ... excludeEventType) {
		this.excludeEventType = excludeEventType;
	}

	public void setSize(final Double ... size) {
		this.size = size;
	}

	public void setTasks(final Tasks ... tasks) {
		this.tasks = tasks;
	}
}
