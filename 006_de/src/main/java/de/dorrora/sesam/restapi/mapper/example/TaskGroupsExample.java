/*
 * Builds filter conditions on a task group table's grp_name, text, results_sts, prepost,
 * prepost_switch and exec columns. Each method sends a column-and-operator fragment to the
 * inherited addCriterion, with a value and property label where needed. It then returns this so
 * conditions can be chained. Every string column gets the same eight operators. exec is the
 * exception: it takes a Boolean, which is turned into the string 1 or 0 before it is passed on.
 */
package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;

import java.util.List;

public class TaskGroupsExample extends MtimeExample {

	public TaskGroupsExample() {
		super();
	}

	/**
	 * The name methods use the same grp_name column and grpName label as the group-name methods of
	 * the relation example.
	 */
	public Criteria andNameIsNull() {
		addCriterion("grp_name is null");
		return this;
	}

	public Criteria andNameIsNotNull() {
		addCriterion("grp_name is not null");
		return this;
	}

	public Criteria andNameEqualTo(final String value) {
		addCriterion("grp_name =", value, "grpName");
		return this;
	}

	public Criteria andNameNotEqualTo(final String value) {
		addCriterion("grp_name <>", value, "grpName");
		return this;
	}

	public Criteria andNameLike(final String value) {
		addCriterion("grp_name like", value, "grpName");
		return this;
	}

	public Criteria andNameNotLike(final String value) {
		addCriterion("grp_name not like", value, "grpName");
		return this;
	}

	public Criteria andNameIn(final List<String> values) {
		addCriterion("grp_name in", values, "grpName");
		return this;
	}

	public Criteria andNameNotIn(final List<String> values) {
		addCriterion("grp_name not in", values, "grpName");
		return this;
	}

	/**
	 * Despite the Usercomment method names, the column and the label are both text, so a search on
	 * this field must use these methods.
	 */
	public Criteria andUsercommentIsNull() {
		addCriterion("text is null");
		return this;
	}

	public Criteria andUsercommentIsNotNull() {
		addCriterion("text is not null");
		return this;
	}

	public Criteria andUsercommentEqualTo(final String value) {
		addCriterion("text =", value, "text");
		return this;
	}

	public Criteria andUsercommentNotEqualTo(final String value) {
		addCriterion("text <>", value, "text");
		return this;
	}

	public Criteria andUsercommentLike(final String value) {
		addCriterion("text like", value, "text");
		return this;
	}

	public Criteria andUsercommentNotLike(final String value) {
		addCriterion("text not like", value, "text");
		return this;
	}

	public Criteria andUsercommentIn(final List<String> values) {
		addCriterion("text in", values, "text");
		return this;
	}

	public Criteria andUsercommentNotIn(final List<String> values) {
		addCriterion("text not in", values, "text");
		return this;
	}

	/**
	 * For results_sts the fragment keeps the underscore column name while the label is resultsSts.
	 */
	public Criteria andResultsStsIsNull() {
		addCriterion("results_sts is null");
		return this;
	}

	public Criteria andResultsStsIsNotNull() {
		addCriterion("results_sts is not null");
		return this;
	}

	public Criteria andResultsStsEqualTo(final String value) {
		addCriterion("results_sts =", value, "resultsSts");
		return this;
	}

	public Criteria andResultsStsNotEqualTo(final String value) {
		addCriterion("results_sts <>", value, "resultsSts");
		return this;
	}

	public Criteria andResultsStsLike(final String value) {
		addCriterion("results_sts like", value, "resultsSts");
		return this;
	}

	public Criteria andResultsStsNotLike(final String value) {
		addCriterion("results_sts not like", value, "resultsSts");
		return this;
	}

	public Criteria andResultsStsIn(final List<String> values) {
		addCriterion("results_sts in", values, "resultsSts");
		return this;
	}

	public Criteria andResultsStsNotIn(final List<String> values) {
		addCriterion("results_sts not in", values, "resultsSts");
		return this;
	}

	/**
	 * prepost uses the same string for column and label, unlike the underscored columns around it.
	 */
	public Criteria andPrepostIsNull() {
		addCriterion("prepost is null");
		return this;
	}

	public Criteria andPrepostIsNotNull() {
		addCriterion("prepost is not null");
		return this;
	}

	public Criteria andPrepostEqualTo(final String value) {
		addCriterion("prepost =", value, "prepost");
		return this;
	}

	public Criteria andPrepostNotEqualTo(final String value) {
		addCriterion("prepost <>", value, "prepost");
		return this;
	}

	public Criteria andPrepostLike(final String value) {
		addCriterion("prepost like", value, "prepost");
		return this;
	}

	public Criteria andPrepostNotLike(final String value) {
		addCriterion("prepost not like", value, "prepost");
		return this;
	}

	public Criteria andPrepostIn(final List<String> values) {
		addCriterion("prepost in", values, "prepost");
		return this;
	}

	public Criteria andPrepostNotIn(final List<String> values) {
		addCriterion("prepost not in", values, "prepost");
		return this;
	}

	/**
	 * prepost_switch is labelled prepostSwitch, following the column-to-camel-case pattern of
	 * results_sts.
	 */
	public Criteria andPrepostSwitchIsNull() {
		addCriterion("prepost_switch is null");
		return this;
	}

	public Criteria andPrepostSwitchIsNotNull() {
		addCriterion("prepost_switch is not null");
		return this;
	}

	public Criteria andPrepostSwitchEqualTo(final String value) {
		addCriterion("prepost_switch =", value, "prepostSwitch");
		return this;
	}

	public Criteria andPrepostSwitchNotEqualTo(final String value) {
		addCriterion("prepost_switch <>", value, "prepostSwitch");
		return this;
	}

	public Criteria andPrepostSwitchLike(final String value) {
		addCriterion("prepost_switch like", value, "prepostSwitch");
		return this;
	}

	public Criteria andPrepostSwitchNotLike(final String value) {
		addCriterion("prepost_switch not like", value, "prepostSwitch");
		return this;
	}

	public Criteria andPrepostSwitchIn(final List<String> values) {
		addCriterion("prepost_switch in", values, "prepostSwitch");
		return this;
	}

	public Criteria andPrepostSwitchNotIn(final List<String> values) {
		addCriterion("prepost_switch not in", values, "prepostSwitch");
		return this;
	}

	/**
	 * The null checks are the only way to match a null exec, because the equality methods below
	 * always send 1 or 0.
	 */
	public Criteria andExecIsNull() {
		addCriterion("exec is null");
		return this;
	}

	public Criteria andExecIsNotNull() {
		addCriterion("exec is not null");
		return this;
	}

	/**
	 * Boolean.TRUE.equals maps true to 1 and both false and null to 0, so andExecEqualTo(null)
	 * adds exec = 0, just as andExecEqualTo(false) does.
	 */
	public Criteria andExecEqualTo(final Boolean value) {
		addCriterion("exec =", Boolean.TRUE.equals(value) ? "1" : "0", "exec");
		return this;
	}

	/**
	 * Uses the same mapping, so andExecNotEqualTo(null) and andExecNotEqualTo(false) both pass
	 * exec <> with 0, and only true passes 1.
	 */
	public Criteria andExecNotEqualTo(final Boolean value) {
		addCriterion("exec <>", Boolean.TRUE.equals(value) ? "1" : "0", "exec");
		return this;
	}

}
