/*
 * Builds filter conditions for preference rows on top of the inherited mtime filters. It covers
 * five String columns: pref_node, pref_user, pref_key, pref_value and profile_name. Each column
 * gets the same eight checks: null, not null, equal, not equal, LIKE, NOT LIKE, IN and NOT IN;
 * there are no ordering or range operators. Each method passes a snake_case column fragment to
 * addCriterion with a camelCase property name, e.g. "pref_node =" with "prefNode", and returns
 * this. The return type is Criteria, so to combine several columns, keep a PreferencesExample
 * reference rather than chaining on the result.
 */
package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;

import java.util.List;

public class PreferencesExample extends MtimeExample {
	/**
	 * The null checks call the one-argument addCriterion, since the fragment needs no operand.
	 */
	public Criteria andPrefNodeIsNull() {
		addCriterion("pref_node is null");
		return this;
	}

	public Criteria andPrefNodeIsNotNull() {
		addCriterion("pref_node is not null");
		return this;
	}

	public Criteria andPrefNodeEqualTo(String value) {
		// The column and the property name are spelled differently (pref_node and prefNode), so a
		// rename has to touch both strings.
		addCriterion("pref_node =", value, "prefNode");
		return this;
	}

	public Criteria andPrefNodeNotEqualTo(String value) {
		// In SQL, "<>" does not match rows where pref_node is null; combine this with an IsNull
		// check to include them.
		addCriterion("pref_node <>", value, "prefNode");
		return this;
	}

	/**
	 * The value is handed over unchanged, so wildcards such as "%" must already be in it.
	 */
	public Criteria andPrefNodeLike(String value) {
		addCriterion("pref_node like", value, "prefNode");
		return this;
	}

	public Criteria andPrefNodeNotLike(String value) {
		addCriterion("pref_node not like", value, "prefNode");
		return this;
	}

	/**
	 * The list is passed whole as the operand of the IN fragment.
	 */
	public Criteria andPrefNodeIn(List<String> values) {
		addCriterion("pref_node in", values, "prefNode");
		return this;
	}

	public Criteria andPrefNodeNotIn(List<String> values) {
		addCriterion("pref_node not in", values, "prefNode");
		return this;
	}
	
	public Criteria andPrefUserIsNull() {
		addCriterion("pref_user is null");
		return this;
	}

	public Criteria andPrefUserIsNotNull() {
		addCriterion("pref_user is not null");
		return this;
	}

	/**
	 * The pref_user set follows the same pattern, with property name "prefUser".
	 */
	public Criteria andPrefUserEqualTo(String value) {
		addCriterion("pref_user =", value, "prefUser");
		return this;
	}

	public Criteria andPrefUserNotEqualTo(String value) {
		addCriterion("pref_user <>", value, "prefUser");
		return this;
	}

	public Criteria andPrefUserLike(String value) {
		addCriterion("pref_user like", value, "prefUser");
		return this;
	}

	public Criteria andPrefUserNotLike(String value) {
		addCriterion("pref_user not like", value, "prefUser");
		return this;
	}

	public Criteria andPrefUserIn(List<String> values) {
		addCriterion("pref_user in", values, "prefUser");
		return this;
	}

	public Criteria andPrefUserNotIn(List<String> values) {
		addCriterion("pref_user not in", values, "prefUser");
		return this;
	}
	
	public Criteria andPrefKeyIsNull() {
		addCriterion("pref_key is null");
		return this;
	}

	public Criteria andPrefKeyIsNotNull() {
		addCriterion("pref_key is not null");
		return this;
	}

	/**
	 * Same pattern for pref_key, with property name "prefKey".
	 */
	public Criteria andPrefKeyEqualTo(String value) {
		addCriterion("pref_key =", value, "prefKey");
		return this;
	}

	public Criteria andPrefKeyNotEqualTo(String value) {
		addCriterion("pref_key <>", value, "prefKey");
		return this;
	}

	public Criteria andPrefKeyLike(String value) {
		addCriterion("pref_key like", value, "prefKey");
		return this;
	}

	public Criteria andPrefKeyNotLike(String value) {
		addCriterion("pref_key not like", value, "prefKey");
		return this;
	}

	public Criteria andPrefKeyIn(List<String> values) {
		addCriterion("pref_key in", values, "prefKey");
		return this;
	}

	public Criteria andPrefKeyNotIn(List<String> values) {
		addCriterion("pref_key not in", values, "prefKey");
		return this;
	}
	
	public Criteria andPrefValueIsNull() {
		addCriterion("pref_value is null");
		return this;
	}

	public Criteria andPrefValueIsNotNull() {
		addCriterion("pref_value is not null");
		return this;
	}

	/**
	 * Same pattern for pref_value, with property name "prefValue".
	 */
	public Criteria andPrefValueEqualTo(String value) {
		addCriterion("pref_value =", value, "prefValue");
		return this;
	}

	public Criteria andPrefValueNotEqualTo(String value) {
		addCriterion("pref_value <>", value, "prefValue");
		return this;
	}

	public Criteria andPrefValueLike(String value) {
		addCriterion("pref_value like", value, "prefValue");
		return this;
	}

	public Criteria andPrefValueNotLike(String value) {
		addCriterion("pref_value not like", value, "prefValue");
		return this;
	}

	public Criteria andPrefValueIn(List<String> values) {
		addCriterion("pref_value in", values, "prefValue");
		return this;
	}

	public Criteria andPrefValueNotIn(List<String> values) {
		addCriterion("pref_value not in", values, "prefValue");
		return this;
	}
	
	public Criteria andProfileNameIsNull() {
		addCriterion("profile_name is null");
		return this;
	}

	public Criteria andProfileNameIsNotNull() {
		addCriterion("profile_name is not null");
		return this;
	}

	/**
	 * Same pattern for profile_name, with property name "profileName".
	 */
	public Criteria andProfileNameEqualTo(String value) {
		addCriterion("profile_name =", value, "profileName");
		return this;
	}

	public Criteria andProfileNameNotEqualTo(String value) {
		addCriterion("profile_name <>", value, "profileName");
		return this;
	}

	public Criteria andProfileNameLike(String value) {
		addCriterion("profile_name like", value, "profileName");
		return this;
	}

	public Criteria andProfileNameNotLike(String value) {
		addCriterion("profile_name not like", value, "profileName");
		return this;
	}

	public Criteria andProfileNameIn(List<String> values) {
		addCriterion("profile_name in", values, "profileName");
		return this;
	}

	public Criteria andProfileNameNotIn(List<String> values) {
		addCriterion("profile_name not in", values, "profileName");
		return this;
	}
	
}
