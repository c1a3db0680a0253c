/*
 * Filters replication tasks by type, pools, names, task group, task and client. It keeps single
 * values for pools and task group and has no schema descriptions, drive rules or time rules.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import lombok.Getter;
import lombok.Setter;

public class ReplicationTaskFilter extends AbstractAclEnabledFilter {

	@JsonIgnore
	private static final long serialVersionUID = -986636328674327814L;

	@Getter
	@Setter
	@FilterRule(target = "replication_type")
	private String[] replicationType;
	@Getter
	@Setter
	@FilterRule(target = "source_pool")
	private String sourcePool;
	@Getter
	@Setter
	@FilterRule(target = "target_pool")
	private String targetPool;
	@Getter
	@Setter
	@FilterRule(target = "name")
	private String[] names;
	@Getter
	@Setter
	@FilterIgnore
	private Boolean unstarted;
	@Getter
	@Setter
	@FilterRule(target = "task_group")
	private String taskGroup;
	@Getter
	@Setter
	@FilterRule()
	private String task;
	@Getter
	@Setter
	@FilterRule()
	private String client;

}
