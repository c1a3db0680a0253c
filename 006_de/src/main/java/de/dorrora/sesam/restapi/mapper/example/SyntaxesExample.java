/*
 * Builds query conditions on the os, command and syntax columns. Each method hands the inherited
 * addCriterion a column-and-operator fragment. Where the operator needs one, it also passes the
 * value and a property label. It then returns this same object as a Criteria, so calls can be
 * chained. The class declares no fields, so whatever the calls build up is kept by MtimeExample.
 */
package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;

import java.util.List;

/**
 * Returning this as Criteria compiles only because MtimeExample makes every instance assignable to
 * Criteria.
 */
public class SyntaxesExample extends MtimeExample {

	public SyntaxesExample() {
		super();
	}

	/**
	 * Null checks compare against no value, so they use the one-argument addCriterion and the
	 * fragment is the whole condition.
	 */
	public Criteria andOperSystemNameIsNull() {
		addCriterion("os is null");
		return this;
	}

	public Criteria andOperSystemNameIsNotNull() {
		addCriterion("os is not null");
		return this;
	}

	public Criteria andOperSystemNameEqualTo(String value) {
		// Here the third argument repeats the column name os. The other example classes pass
		// camel-case labels such as grpName.
		addCriterion("os =", value, "os");
		return this;
	}

	public Criteria andOperSystemNameNotEqualTo(String value) {
		addCriterion("os <>", value, "os");
		return this;
	}

	/**
	 * The value is passed on unchanged and no wildcards are added here, so
	 * andOperSystemNameLike("win%") hands over win% exactly as given.
	 */
	public Criteria andOperSystemNameLike(String value) {
		addCriterion("os like", value, "os");
		return this;
	}

	public Criteria andOperSystemNameNotLike(String value) {
		addCriterion("os not like", value, "os");
		return this;
	}

	/**
	 * The list is handed to the list overload as is, with no size or null check in this method.
	 */
	public Criteria andOperSystemNameIn(List<String> values) {
		addCriterion("os in", values, "os");
		return this;
	}

	public Criteria andOperSystemNameNotIn(List<String> values) {
		addCriterion("os not in", values, "os");
		return this;
	}

	public Criteria andCommandIsNull() {
		addCriterion("command is null");
		return this;
	}

	public Criteria andCommandIsNotNull() {
		addCriterion("command is not null");
		return this;
	}

	/**
	 * The command methods follow the os pattern, with command used both in the fragment and as the
	 * label.
	 */
	public Criteria andCommandEqualTo(String value) {
		addCriterion("command =", value, "command");
		return this;
	}

	public Criteria andCommandNotEqualTo(String value) {
		addCriterion("command <>", value, "command");
		return this;
	}

	public Criteria andCommandLike(String value) {
		addCriterion("command like", value, "command");
		return this;
	}

	public Criteria andCommandNotLike(String value) {
		addCriterion("command not like", value, "command");
		return this;
	}

	public Criteria andCommandIn(List<String> values) {
		addCriterion("command in", values, "command");
		return this;
	}

	public Criteria andCommandNotIn(List<String> values) {
		addCriterion("command not in", values, "command");
		return this;
	}

	/**
	 * The syntax column gets the same eight string operators as os and command, differing only in
	 * fragment text and label.
	 */
	public Criteria andSyntaxIsNull() {
		addCriterion("syntax is null");
		return this;
	}

	public Criteria andSyntaxIsNotNull() {
		addCriterion("syntax is not null");
		return this;
	}

	public Criteria andSyntaxEqualTo(String value) {
		addCriterion("syntax =", value, "syntax");
		return this;
	}

	public Criteria andSyntaxNotEqualTo(String value) {
		addCriterion("syntax <>", value, "syntax");
		return this;
	}

	public Criteria andSyntaxLike(String value) {
		addCriterion("syntax like", value, "syntax");
		return this;
	}

	public Criteria andSyntaxNotLike(String value) {
		addCriterion("syntax not like", value, "syntax");
		return this;
	}

	public Criteria andSyntaxIn(List<String> values) {
		addCriterion("syntax in", values, "syntax");
		return this;
	}

	public Criteria andSyntaxNotIn(List<String> values) {
		addCriterion("syntax not in", values, "syntax");
		return this;
	}

}
