/*
 * Builds query conditions on the schedules and type columns on top of the inherited MtimeExample.
 * Each method passes a column-and-operator fragment to the inherited addCriterion, along with any
 * values and a property label. It then returns the same object, so several conditions can be
 * chained in one expression.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.restapi.mapper.example.MtimeExample;

import java.util.List;

public class AllEventsExample extends MtimeExample {
	/**
	 * The null checks pass only the fragment, because these conditions need no value.
	 */
	public AllEventsExample andschedulesIsNull() {
		addCriterion("schedules is null");
		return (AllEventsExample) this;
	}

	public AllEventsExample andschedulesIsNotNull() {
		addCriterion("schedules is not null");
		return (AllEventsExample) this;
	}

	/**
	 * The operator stays inside the fragment string, while the Long value is passed as its own
	 * argument. The third argument is the label "schedule", not the column name "schedules".
	 */
	public AllEventsExample andSchedulesEqualTo(Long value) {
		addCriterion("schedules =", value, "schedule");
		return (AllEventsExample) this;
	}

	public AllEventsExample andSchedulesNotEqualTo(Long value) {
		addCriterion("schedules <>", value, "schedule");
		return (AllEventsExample) this;
	}

	public AllEventsExample andSchedulesGreaterThan(Long value) {
		addCriterion("schedules >", value, "schedule");
		return (AllEventsExample) this;
	}

	public AllEventsExample andSchedulesGreaterThanOrEqualTo(Long value) {
		addCriterion("schedules >=", value, "schedule");
		return (AllEventsExample) this;
	}

	public AllEventsExample andSchedulesLessThan(Long value) {
		addCriterion("schedules <", value, "schedule");
		return (AllEventsExample) this;
	}

	public AllEventsExample andSchedulesLessThanOrEqualTo(Long value) {
		addCriterion("schedules <=", value, "schedule");
		return (AllEventsExample) this;
	}

	/**
	 * The whole list is passed as one argument to the in fragment rather than value by value.
	 */
	public AllEventsExample andSchedulesIn(List<Long> values) {
		addCriterion("schedules in", values, "schedule");
		return (AllEventsExample) this;
	}

	public AllEventsExample andSchedulesNotIn(List<Long> values) {
		addCriterion("schedules not in", values, "schedule");
		return (AllEventsExample) this;
	}

	/**
	 * Both bounds are passed in a single call, in the order the caller gives them.
	 */
	public AllEventsExample andSchedulesBetween(Long value1, Long value2) {
		addCriterion("schedules between", value1, value2, "schedule");
		return (AllEventsExample) this;
	}

	public AllEventsExample andSchedulesNotBetween(Long value1, Long value2) {
		addCriterion("schedules not between", value1, value2, "schedule");
		return (AllEventsExample) this;
	}
	
	public AllEventsExample andTypeIsNull() {
		addCriterion("type is null");
		return (AllEventsExample) this;
	}

	public AllEventsExample andTypeIsNotNull() {
		addCriterion("type is not null");
		return (AllEventsExample) this;
	}

	/**
	 * Type conditions follow the schedules ones but take String values. They offer only equality
	 * and list checks, with no range operators.
	 */
	public AllEventsExample andTypeEqualTo(String value) {
		addCriterion("type =", value, "type");
		return (AllEventsExample) this;
	}

	public AllEventsExample andTypeNotEqualTo(String value) {
		addCriterion("type <>", value, "type");
		return (AllEventsExample) this;
	}

	public AllEventsExample andTypeIn(List<String> values) {
		addCriterion("type in", values, "type");
		return (AllEventsExample) this;
	}

	public AllEventsExample andTypeNotIn(List<String> values) {
		addCriterion("type not in", values, "type");
		return (AllEventsExample) this;
	}
	
}
