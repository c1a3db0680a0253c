/*
 * Describes which restore tasks to select, with OpenAPI schema text and examples for each field.
 * It builds on the ACL-enabled base filter. Single and array fields share the client_id and
 * data_mover targets, so either form can be sent. Fields marked FilterIgnore, such as template,
 * immutableFlags and unstarted, carry no rule. Three array fields get varargs setters in place of
 * the Lombok ones, so callers can pass values one by one.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Getter
@Setter 
@Schema(description = "Filter for restore tasks.")
public class RestoreTasksFilter extends AbstractAclEnabledFilter {

	@JsonIgnore
	private static final long serialVersionUID = 1910452347628856453L;

	@FilterRule(number = true, target = "client_id")
	@Schema(description = "The client ID to match.", example = "1234567890")
	private Long clientId;

	@FilterRule(number = true, target = "client_id")
	@Schema(description = "The client IDs to match.", example = "[1234567890, 9876543210]")
	private Long[] clientIds;

	/**
	 * Star values are not allowed for data movers, for either the single or the array field.
	 */
	@FilterRule(allowStar=false, target = "data_mover")
	@Schema(description = "The data mover to match.", example = "DataMover1")
	private String dataMover;

	@FilterRule(allowStar=false, target = "data_mover")
	@Schema(description = "The data movers to match.", example = "[\"DataMover1\", \"DataMover2\"]")
	private String[] dataMovers;

	@FilterRule(target = "saveset")
	@Schema(description = "The saveset to match.", example = "[ \"Saveset1\" ]")
	private String[] savesets;

	@FilterRule(target = "r_task")
	@Schema(description = "The restore task names to match.", example = "[ \"RestoreTask1\" ]")
	private String[] names;

	@FilterRule(target = "drive_num")
	@Schema(description = "The drive numbers to match", example = "[1, 2, 3]")
	private Long[] driveNums;

	@FilterIgnore
	@Schema(description = "The template to match.", example = "Template1")
	private String template;

	/**
	 * Held as one String; the schema example shows several flags joined by commas.
	 */
	@FilterIgnore
	@Schema(description = "The immutable flags to match.", example = "IMMUTABLE,IMMUTABLE_ALL")
	private String immutableFlags;

	@FilterIgnore
	@Schema(description="Matches all restore tasks that have never been started, meaning there is no restore result containing that respective task.", example = "true")
	private Boolean unstarted;

	/**
	 * The rule is flagged as a timestamp and as outer, and its column name is not prefixed with
	 * the table name. The example gives two dates as bounds.
	 */
	@FilterRule(target = "last_exec_time", number = true, timestamp = true, outer = true, prefixWithTableName = false)
	@Schema(description = "The last execution time to match.", example = "[ 2019-01-01T00:00:00.000Z, 2020-01-01T00:00:00.000Z ]")
	private Date[] lastExecTimes;

	/**
	 * Calling with no arguments stores an empty array, not null. Passing (String[]) null stores
	 * null.
	 */
	public void setSavesets(String...savesets) {
		this.savesets = savesets;
	}

	public void setNames(String...names) {
		this.names = names;
	}

	public void setDriveNums(Long... driveNums) {
		this.driveNums = driveNums;
	}
}
