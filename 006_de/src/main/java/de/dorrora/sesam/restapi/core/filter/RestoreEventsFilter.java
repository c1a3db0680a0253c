/*
 * Narrows the inherited events filter to restore events by restore task name, drive number and
 * media pools.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.annotations.FilterRule;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Schema(description = "Filter for restore events.")
@NoArgsConstructor
public class RestoreEventsFilter extends EventsFilter {

	@JsonIgnore
	private static final long serialVersionUID = 2647784698582681242L;

	/**
	 * The restore task name is matched on the generic object column.
	 */
	@Getter
	@Setter
	@FilterRule(target = "object")
	@Schema(description = "The name of the restore task.", example = "Restore-Blubber")
	private String restoreTaskName;
	@Getter
	@Setter
	@FilterRule(target = "drive_num")
	@Schema(description = "The number of the drive.", example = "1")
	private Long driveNum;
	/**
	 * useWildCard = false is set only on this rule in the class.
	 */
	@Getter
	@Setter
	@FilterRule(target = "media_pools", useWildCard = false)
	@Schema(description = "The name of the media pool.", example = "Pool1")
	private String[] poolNames;

	/**
	 * Varargs setter, so pool names can be passed one by one or as an array.
	 */
	public void setPoolNames(final String... poolNames) {
		this.poolNames = poolNames;
	}
}
