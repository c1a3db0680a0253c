/*
 * Filters performance records by time, object id, object name and type through @FilterRule.
 * @FieldDefaults makes every field private, and @Accessors(prefix = "") keeps field names
 * unchanged when Lombok derives accessor names.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import java.util.Date;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import lombok.experimental.FieldDefaults;

@Accessors(prefix = "")
@FieldDefaults(level = AccessLevel.PRIVATE)
public class PerformanceFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = -7497998936238359688L;

	@Getter
	@Setter
	private Long id;

	@Setter
	@Getter
	@FilterRule(number = true, timestamp = true)
	private Date[] time;

	@Getter
	@Setter
	@FilterRule(target = "perf_object_id")
	private Long perfObjectId;

	@Getter
	@Setter
	@FilterRule(target = "perf_object")
	private String perfObject;

	@Getter
	@Setter
	@FilterRule(target = "perf_type")
	private String perfType;

	@Getter
	@Setter
	private String state;

	@Getter
	@Setter
	private Double throughput;

	@Getter
	@Setter
	private Long running;

	@Getter
	@Setter
	private Long waiting;

	/**
	 * Varargs setter, so times can be given one by one. The rule on time sets number and timestamp
	 * but gives no target.
	 */
	public void setTime(Date...time) {
		this.time = time;
	}
}
