/*
 * Builds filter conditions for rows that link a task to a group, over the grp_name and task string
 * columns and the numeric task_order column. As in the sibling example classes, each method
 * forwards a column-and-operator fragment to the inherited addCriterion and returns this for
 * chaining. The string columns get null, equality, like and list operators. task_order instead
 * gets null, equality and list operators plus ordered comparisons and a two-bound range form.
 */
package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;

import java.util.List;

public class TaskGroupRelationsExample extends MtimeExample {

	public TaskGroupRelationsExample() {
		super();
	}

	/**
	 * The fragment names the column grp_name while the label is grpName; editing one string does
	 * not change the other, so a rename must touch both.
	 */
	public Criteria andGroupNameIsNull() {
		addCriterion("grp_name is null");
		return this;
	}

	public Criteria andGroupNameIsNotNull() {
		addCriterion("grp_name is not null");
		return this;
	}

	public Criteria andGroupNameEqualTo(final String value) {
		addCriterion("grp_name =", value, "grpName");
		return this;
	}

	public Criteria andGroupNameNotEqualTo(final String value) {
		addCriterion("grp_name <>", value, "grpName");
		return this;
	}

	public Criteria andGroupNameLike(final String value) {
		addCriterion("grp_name like", value, "grpName");
		return this;
	}

	public Criteria andGroupNameNotLike(final String value) {
		addCriterion("grp_name not like", value, "grpName");
		return this;
	}

	public Criteria andGroupNameIn(final List<String> values) {
		addCriterion("grp_name in", values, "grpName");
		return this;
	}

	public Criteria andGroupNameNotIn(final List<String> values) {
		addCriterion("grp_name not in", values, "grpName");
		return this;
	}

	/**
	 * Task-name methods target column task, and the label is also task rather than taskName.
	 */
	public Criteria andTaskNameIsNull() {
		addCriterion("task is null");
		return this;
	}

	public Criteria andTaskNameIsNotNull() {
		addCriterion("task is not null");
		return this;
	}

	public Criteria andTaskNameEqualTo(final String value) {
		addCriterion("task =", value, "task");
		return this;
	}

	public Criteria andTaskNameNotEqualTo(final String value) {
		addCriterion("task <>", value, "task");
		return this;
	}

	public Criteria andTaskNameLike(final String value) {
		addCriterion("task like", value, "task");
		return this;
	}

	public Criteria andTaskNameNotLike(final String value) {
		addCriterion("task not like", value, "task");
		return this;
	}

	public Criteria andTaskNameIn(final List<String> values) {
		addCriterion("task in", values, "task");
		return this;
	}

	public Criteria andTaskNameNotIn(final List<String> values) {
		addCriterion("task not in", values, "task");
		return this;
	}

	public Criteria andTaskOrderIsNull() {
		addCriterion("task_order is null");
		return this;
	}

	public Criteria andTaskOrderIsNotNull() {
		addCriterion("task_order is not null");
		return this;
	}

	/**
	 * The argument is a boxed Long, so null can be passed; this method does not check for it and
	 * leaves the outcome to addCriterion.
	 */
	public Criteria andTaskOrderEqualTo(final Long value) {
		addCriterion("task_order =", value, "taskOrder");
		return this;
	}

	public Criteria andTaskOrderNotEqualTo(final Long value) {
		addCriterion("task_order <>", value, "taskOrder");
		return this;
	}

	/**
	 * Only task_order has ordered comparisons here, since it is the one numeric column in this
	 * class. Strict and inclusive forms differ only in the operator text.
	 */
	public Criteria andTaskOrderGreaterThan(final Long value) {
		addCriterion("task_order >", value, "taskOrder");
		return this;
	}

	public Criteria andTaskOrderGreaterThanOrEqualTo(final Long value) {
		addCriterion("task_order >=", value, "taskOrder");
		return this;
	}

	public Criteria andTaskOrderLessThan(final Long value) {
		addCriterion("task_order <", value, "taskOrder");
		return this;
	}

	public Criteria andTaskOrderLessThanOrEqualTo(final Long value) {
		addCriterion("task_order <=", value, "taskOrder");
		return this;
	}

	/**
	 * List forms take List<Long>, matching the boxed type of the single-value methods.
	 */
	public Criteria andTaskOrderIn(final List<Long> values) {
		addCriterion("task_order in", values, "taskOrder");
		return this;
	}

	public Criteria andTaskOrderNotIn(final List<Long> values) {
		addCriterion("task_order not in", values, "taskOrder");
		return this;
	}

	/**
	 * Both bounds go to the four-argument addCriterion in the order given and are not swapped
	 * here. andTaskOrderBetween(2L, 5L) passes 2 then 5 after the fragment task_order between, so
	 * a reversed pair is sent reversed.
	 */
	public Criteria andTaskOrderBetween(final Long value1, final Long value2) {
		addCriterion("task_order between", value1, value2, "taskOrder");
		return this;
	}

	/**
	 * Same argument order as the between form, only the fragment text differs.
	 */
	public Criteria andTaskOrderNotBetween(final Long value1, final Long value2) {
		addCriterion("task_order not between", value1, value2, "taskOrder");
		return this;
	}

}
