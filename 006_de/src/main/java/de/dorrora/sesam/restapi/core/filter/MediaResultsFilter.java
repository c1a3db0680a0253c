/*
 * Collects the criteria for querying media results on top of CountableMtimeFilter: pool, client,
 * task, data store, label, session, state and action. Each @FilterRule names the target column its
 * field maps to, and @SesamParameter adds a short field letter. Some fields share a target, such
 * as clientId and clients, which both use client_id. The constructor puts newest results first,
 * while the setters accept varargs for arrays and turn a lone star into no client name.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.type.MediaActionType;
import de.dorrora.sesam.model.type.MediaResultState;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class MediaResultsFilter extends CountableMtimeFilter {

	private static final long serialVersionUID = 1910452347628856453L;

	@FilterRule(target = "pool")
	@SesamParameter(shortFields = "m", description = "Model.MediapoolsEvents.Description.Pool")
	@Schema(description = "The name of the media pool to filter for.",example = "pool1")
	private @Getter @Setter String mediaPoolName;
	
	@FilterRule(target = "client_id")
	@SesamParameter(shortFields = "C", description = "Model.Clients.Description.Id")
	@Deprecated
	@Schema(description = "The id of the client to filter for.", example = "123456789")
	private @Getter @Setter Long clientId;

	@FilterRule(target = "client", allowStar = true)
	@SesamParameter(shortFields = "n", description = "Model.Clients.Description.Name")
	@Schema(description = "The name of the client to filter for.", example = "client1")
	private @Getter String clientName;
	
	/**
	 * This shares the client_id target with the deprecated clientId, but its rule sets number to
	 * false.
	 */
	@FilterRule(target = "client_id", number = false)
	@SesamParameter(shortFields = "c")
	@Schema(description = "List of client ids to filter for.", example = "123456789")
	private @Getter @Setter Long[] clients;
	
	@FilterRule(target= "client_os")
	@SesamParameter(shortFields = "o", description = "Model.Clients.Description.OperSystem")
	@Schema(description = "The operating system of the client to filter for.", example = "Windows 10")
	private @Getter @Setter String clientOs;
	
	@FilterRule(source = "name", target= "task")
	@SesamParameter(shortFields = "T", target= "name")
	@Schema(description = "List of task names to filter for.", example = "task1")
	private @Getter Tasks[] tasks;

	@FilterRule(useWildCard = false, target = "data_store")
	@SesamParameter(shortFields = "d", description = "Model.DataStores.Description.Name")
	@Schema(description = "List of data store names to filter for.", example = "datastore1")
	private @Getter @Setter String[] datastores;

	@Schema(description = "List of media states to filter for.", example = "0")
	private @Getter MediaResultState[] state;

	@FilterRule(useWildCard = false)
	@SesamParameter(shortFields = "L", description = "Model.ResultsFilter.Description.Label")
	@Schema(description = "label to filter for.", example = "label1")
	private @Getter @Setter String label;

	@Schema(description = "List of media actions to filter for.", example = "check")
	private @Getter MediaActionType[] action;

	@FilterRule(useWildCard = false, target="session_id")
	@SesamParameter(shortFields = "s")
	@Schema(description = "Session id to filter for.", example = "session1")
	private @Getter @Setter String sessionId;

	@FilterIgnore
	@Schema(description = "List of session ids to filter for.", example = "session1")
	private @Getter @Setter List<String> sessionIds;

	@FilterIgnore
	@Schema(description = "Flag to skip children.", example = "true")
	private @Getter @Setter Boolean skipChildren;

	@FilterIgnore
	@Schema(description = "Flag to show last data store action.", example = "true")
	private @Getter @Setter Boolean lastDatastoreActions;
	
	@FilterIgnore
	@Schema(description = "Action type.", example = "balance")
	private @Getter @Setter String actionType;
	
	/**
	 * A lone "*" is stored as null, the same as never setting a name. Values such as "client*" or
	 * "*x" are kept as given, since equals matches only the exact one-character string.
	 */
	public void setClientName(String clientName) {
		if ("*".equals(clientName)){
			this.clientName = null;
		} else {
			this.clientName = clientName;
		}
	}

	/**
	 * The varargs setters for tasks, state and action store the passed array itself. Calling one
	 * with no arguments leaves an empty array, not null.
	 */
	public void setTasks(Tasks... tasks) {
		this.tasks = tasks;
	}

	public void setState(MediaResultState... state) {
		this.state = state;
	}

	public void setAction(MediaActionType... action) {
		this.action = action;
	}

	public MediaResultsFilter() {
		super();
		// These are set after super(), so they override the parent's defaults: descending by
		// start_time, newest first.
		asc = false;
		orderBy = "start_time";
	}

	
}
