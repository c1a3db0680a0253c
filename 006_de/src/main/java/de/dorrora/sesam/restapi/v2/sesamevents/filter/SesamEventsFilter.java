/*
 * Carries the search criteria for sesam events as a bean that Jackson and the OpenAPI schema can
 * map from request data, and it inherits further fields from MtimeFilter. Each field is tagged
 * with a FilterRule whose target names the attribute it restricts. Most fields are arrays, so a
 * caller can pass several values for one criterion, while eventId takes a single value. Lombok
 * generates the getters, the no-argument constructor and any setter not written by hand, so the
 * hand-written varargs setters take the place of Lombok's array setters.
 */
package de.dorrora.sesam.restapi.v2.sesamevents.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.annotations.ISearchPatternDescription;
import de.dorrora.sesam.restapi.core.filter.MtimeFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Schema(description = "Filter for SesamEvents")
@ISearchPatternDescription(
		example = "msg", 
		description = "You can send a string or regex to be found, but the search is limited to the object,\n" + 
		"object_type, action and msg. It is case insensitive.\n")
@Getter
@Setter
@NoArgsConstructor
public class SesamEventsFilter extends MtimeFilter {

	// @formatter:off
	@JsonIgnore
	private static final long serialVersionUID = 2104917676773077140L;

	/**
	 * The only String criterion that is not an array, so it holds at most one event ID and keeps
	 * its Lombok-generated setter.
	 */
	@FilterRule(target = "event_id")
	@Schema(description = "The event id", example = "123456789")
	private String eventId;

	@FilterRule(target = "object")
	@Schema(description = "The object", example = "object")
	private String[] objects;

	@FilterRule(target = "object_type")
	@Schema(description = "The object type", example = "obecttype")
	private String[] objectTypes;

	@FilterRule(target = "object_sub_type")
	@Schema(description = "The object sub type", example = "objectsubtype")
	private String[] objectSubTypes;

	@FilterRule(target = "action")
	@Schema(description = "The action", example = "action")
	private String[] actions;

	@FilterRule(target = "action_type")
	@Schema(description = "The action type", example = "actiontype")
	private String[] actionTypes;

	@FilterRule(target = "action_sub_type")
	@Schema(description = "The action sub type", example = "actionsubtype")
	private String[] actionSubTypes;

	@FilterRule(target = "state")
	@Schema(description = "The state", example = "state")
	private String[] states;
	
	/**
	 * Unlike the text criteria, this rule sets number and greaterThan, and its values are Doubles,
	 * so sizes such as 13360416640 bytes are handed over as numbers and not as strings.
	 */
	@FilterRule(target = "total_size", number = true, greaterThan = true)
	@Schema(description = "The total size of the backup data in bytes", example = "13360416640")
	private Double[] totalSize;
	
	/**
	 * Kept as strings and not booleans, with 0 as the documented example.
	 */
	@FilterRule(target = "subtask_flag")
	@Schema(description = "Flag to indicate if the backup is a sub task of a parent backup", example = "0")
	private String[] subtaskFlags;
	// @formatter:on

	public void setObjects(final String... objects) {
		// With varargs, callers can write setObjects("a", "b") or pass an existing array. The
		// array reference is stored as given, so later changes to the caller's array show up in
		// the filter. A call with no arguments stores an empty array.
		this.objects = objects;
	}

	public void setObjectTypes(final String... objectTypes) {
		this.objectTypes = objectTypes;
	}

	public void setObjectSubTypes(final String... objectSubTypes) {
		this.objectSubTypes = objectSubTypes;
	}

	public void setActions(final String... actions) {
		this.actions = actions;
	}

	public void setActionTypes(final String... actionTypes) {
		this.actionTypes = actionTypes;
	}

	public void setActionSubTypes(final String... actionSubTypes) {
		this.actionSubTypes = actionSubTypes;
	}

	public void setStates(final String... states) {
		this.states = states;
	}
	
	/**
	 * Follows the same varargs pattern as setObjects, typed Double to match the numeric rule on
	 * totalSize.
	 */
	public void setTotalSize(final Double... totalSize) {
		this.totalSize = totalSize;
	}
	
	public void setSubtaskFlags(final String... subtaskFlags) {
		this.subtaskFlags = subtaskFlags;
	}
}
