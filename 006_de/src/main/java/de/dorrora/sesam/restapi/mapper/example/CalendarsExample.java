/*
 * Collects conditions on calendar rows through chained calls. Each call passes MtimeExample's
 * addCriterion a SQL fragment for one column and operator, then the value or values, then a
 * property name, and returns this. The columns covered are uuid, name, summary, url, date_created,
 * active_flag and user_comment. Every method except andNameLike returns CalendarsExample, so a
 * chain can keep calling this class's methods. andNameLike returns the same object typed as
 * Criteria, so a chain after it sees only what Criteria declares.
 */
package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;

import java.util.List;

/**
 * The calls here use four addCriterion forms: the fragment alone, one value with a property name,
 * a list with a property name, and two bounds with a property name.
 */
public class CalendarsExample extends MtimeExample{

	/**
	 * Null checks pass no value, so the one-argument form of addCriterion is used.
	 */
	public CalendarsExample andUuidIsNull() {
		addCriterion("uuid is null");
		return this;
	}

	public CalendarsExample andUuidIsNotNull() {
		addCriterion("uuid is not null");
		return this;
	}

	/**
	 * Uuid equality takes a String, and the property name uuid matches the column.
	 */
	public CalendarsExample andUuidEqualTo(String value) {
		addCriterion("uuid =", value, "uuid");
		return this;
	}

	public CalendarsExample andUuidNotEqualTo(String value) {
		addCriterion("uuid <>", value, "uuid");
		return this;
	}

	/**
	 * The list is passed whole as one argument. For ["u1", "u2"] the fragment uuid in is paired
	 * with both strings.
	 */
	public CalendarsExample andUuidIn(List<String> values) {
		addCriterion("uuid in", values, "uuid");
		return this;
	}

	public CalendarsExample andUuidNotIn(List<String> values) {
		addCriterion("uuid not in", values, "uuid");
		return this;
	}

	/**
	 * This range form takes two Long bounds and uses the four-argument form of addCriterion.
	 */
	public CalendarsExample andUuidBetween(Long value1, Long value2) {
		addCriterion("uuid between", value1, value2, "uuid");
		return this;
	}

	/**
	 * Name conditions start here: null checks, equality, the comparisons, in, not in, the between
	 * forms and like.
	 */
	public CalendarsExample andNameIsNull() {
		addCriterion("name is null");
		return this;
	}

	public CalendarsExample andNameIsNotNull() {
		addCriterion("name is not null");
		return this;
	}

	/**
	 * Equality on name takes a String, while the other name comparisons below take Long values.
	 */
	public CalendarsExample andNameEqualTo(String name) {
		addCriterion("name =", name, "name");
		return this;
	}

	/**
	 * As SQL, <> is never true for a null name, so rows with no name drop out of this condition.
	 */
	public CalendarsExample andNameNotEqualTo(Long value) {
		addCriterion("name <>", value, "name");
		return this;
	}

	public CalendarsExample andNameGreaterThan(Long value) {
		addCriterion("name >", value, "name");
		return this;
	}

	public CalendarsExample andNameGreaterThanOrEqualTo(Long value) {
		addCriterion("name >=", value, "name");
		return this;
	}

	public CalendarsExample andNameLessThan(Long value) {
		addCriterion("name <", value, "name");
		return this;
	}

	public CalendarsExample andNameLessThanOrEqualTo(Long value) {
		addCriterion("name <=", value, "name");
		return this;
	}

	/**
	 * In with a list of values, all paired with the single fragment name in.
	 */
	public CalendarsExample andNameIn(List<Long> values) {
		addCriterion("name in", values, "name");
		return this;
	}

	public CalendarsExample andNameNotIn(List<Long> values) {
		addCriterion("name not in", values, "name");
		return this;
	}

	/**
	 * In SQL between includes both bounds, and a null name matches neither between nor not
	 * between.
	 */
	public CalendarsExample andNameBetween(Long value1, Long value2) {
		addCriterion("name between", value1, value2, "name");
		return this;
	}

	public CalendarsExample andNameNotBetween(Long value1, Long value2) {
		addCriterion("name not between", value1, value2, "name");
		return this;
	}
	
	/**
	 * The value reaches addCriterion unchanged and no % is added here, so wildcards must be part
	 * of the argument, e.g. "Work%" for names starting with Work. The return type is Criteria, so
	 * a call chained after this one sees only Criteria's methods.
	 */
	public Criteria andNameLike(String value) {
		addCriterion("name like", value, "name");
		return this;
	}

	/**
	 * Summary offers null checks, six comparisons, in, not in, between and not between, all taking
	 * Long values.
	 */
	public CalendarsExample andSummaryIsNull() {
		addCriterion("summary is null");
		return this;
	}

	public CalendarsExample andSummaryIsNotNull() {
		addCriterion("summary is not null");
		return this;
	}

	public CalendarsExample andSummaryEqualTo(Long value) {
		addCriterion("summary =", value, "summary");
		return this;
	}

	public CalendarsExample andSummaryNotEqualTo(Long value) {
		addCriterion("summary <>", value, "summary");
		return this;
	}

	/**
	 * Strict comparison: a value of 10L leaves out a summary equal to 10. The >= form below keeps
	 * it.
	 */
	public CalendarsExample andSummaryGreaterThan(Long value) {
		addCriterion("summary >", value, "summary");
		return this;
	}

	public CalendarsExample andSummaryGreaterThanOrEqualTo(Long value) {
		addCriterion("summary >=", value, "summary");
		return this;
	}

	public CalendarsExample andSummaryLessThan(Long value) {
		addCriterion("summary <", value, "summary");
		return this;
	}

	public CalendarsExample andSummaryLessThanOrEqualTo(Long value) {
		addCriterion("summary <=", value, "summary");
		return this;
	}

	public CalendarsExample andSummaryIn(List<Long> values) {
		addCriterion("summary in", values, "summary");
		return this;
	}

	public CalendarsExample andSummaryNotIn(List<Long> values) {
		addCriterion("summary not in", values, "summary");
		return this;
	}

	/**
	 * The four-argument form takes the low bound first. andSummaryBetween(1L, 5L) matches 1
	 * through 5 inclusive.
	 */
	public CalendarsExample andSummaryBetween(Long value1, Long value2) {
		addCriterion("summary between", value1, value2, "summary");
		return this;
	}

	public CalendarsExample andSummaryNotBetween(Long value1, Long value2) {
		addCriterion("summary not between", value1, value2, "summary");
		return this;
	}

	/**
	 * The url group follows the same pattern and passes Long values with the property name url.
	 */
	public CalendarsExample andUrlIsNull() {
		addCriterion("url is null");
		return this;
	}

	public CalendarsExample andUrlIsNotNull() {
		addCriterion("url is not null");
		return this;
	}

	public CalendarsExample andUrlEqualTo(Long value) {
		addCriterion("url =", value, "url");
		return this;
	}

	public CalendarsExample andUrlNotEqualTo(Long value) {
		addCriterion("url <>", value, "url");
		return this;
	}

	public CalendarsExample andUrlGreaterThan(Long value) {
		addCriterion("url >", value, "url");
		return this;
	}

	public CalendarsExample andUrlGreaterThanOrEqualTo(Long value) {
		addCriterion("url >=", value, "url");
		return this;
	}

	public CalendarsExample andUrlLessThan(Long value) {
		addCriterion("url <", value, "url");
		return this;
	}

	public CalendarsExample andUrlLessThanOrEqualTo(Long value) {
		addCriterion("url <=", value, "url");
		return this;
	}

	/**
	 * Not in is the opposite of this, but neither form matches a row whose url is null.
	 */
	public CalendarsExample andUrlIn(List<Long> values) {
		addCriterion("url in", values, "url");
		return this;
	}

	public CalendarsExample andUrlNotIn(List<Long> values) {
		addCriterion("url not in", values, "url");
		return this;
	}

	public CalendarsExample andUrlBetween(Long value1, Long value2) {
		addCriterion("url between", value1, value2, "url");
		return this;
	}

	public CalendarsExample andUrlNotBetween(Long value1, Long value2) {
		addCriterion("url not between", value1, value2, "url");
		return this;
	}

	/**
	 * date_created uses the property name dateCreated and Long values.
	 * andDateCreatedGreaterThanOrEqualTo(t) keeps rows created at t or later.
	 */
	public CalendarsExample andDateCreatedIsNull() {
		addCriterion("date_created is null");
		return this;
	}

	public CalendarsExample andDateCreatedIsNotNull() {
		addCriterion("date_created is not null");
		return this;
	}

	public CalendarsExample andDateCreatedEqualTo(Long value) {
		addCriterion("date_created =", value, "dateCreated");
		return this;
	}

	public CalendarsExample andDateCreatedNotEqualTo(Long value) {
		addCriterion("date_created <>", value, "dateCreated");
		return this;
	}

	/**
	 * Strict greater-than leaves out a row whose date_created equals the value given.
	 */
	public CalendarsExample andDateCreatedGreaterThan(Long value) {
		addCriterion("date_created >", value, "dateCreated");
		return this;
	}

	public CalendarsExample andDateCreatedGreaterThanOrEqualTo(Long value) {
		addCriterion("date_created >=", value, "dateCreated");
		return this;
	}

	public CalendarsExample andDateCreatedLessThan(Long value) {
		addCriterion("date_created <", value, "dateCreated");
		return this;
	}

	public CalendarsExample andDateCreatedLessThanOrEqualTo(Long value) {
		addCriterion("date_created <=", value, "dateCreated");
		return this;
	}

	public CalendarsExample andDateCreatedIn(List<Long> values) {
		addCriterion("date_created in", values, "dateCreated");
		return this;
	}

	public CalendarsExample andDateCreatedNotIn(List<Long> values) {
		addCriterion("date_created not in", values, "dateCreated");
		return this;
	}

	/**
	 * For an inclusive window from 100 to 200, pass 100L then 200L. In SQL, reversed bounds match
	 * nothing.
	 */
	public CalendarsExample andDateCreatedBetween(Long value1, Long value2) {
		addCriterion("date_created between", value1, value2, "dateCreated");
		return this;
	}

	public CalendarsExample andDateCreatedNotBetween(Long value1, Long value2) {
		addCriterion("date_created not between", value1, value2, "dateCreated");
		return this;
	}

	/**
	 * The column is active_flag and the property is activeFlag, while the method names drop the
	 * Flag part.
	 */
	public CalendarsExample andActiveIsNull() {
		addCriterion("active_flag is null");
		return this;
	}

	public CalendarsExample andActiveIsNotNull() {
		addCriterion("active_flag is not null");
		return this;
	}

	/**
	 * The flag is compared as a Long, so callers pass a boxed value such as 1L.
	 */
	public CalendarsExample andActiveEqualTo(Long value) {
		addCriterion("active_flag =", value, "activeFlag");
		return this;
	}

	public CalendarsExample andActiveNotEqualTo(Long value) {
		addCriterion("active_flag <>", value, "activeFlag");
		return this;
	}

	public CalendarsExample andActiveGreaterThan(Long value) {
		addCriterion("active_flag >", value, "activeFlag");
		return this;
	}

	public CalendarsExample andActiveGreaterThanOrEqualTo(Long value) {
		addCriterion("active_flag >=", value, "activeFlag");
		return this;
	}

	public CalendarsExample andActiveLessThan(Long value) {
		addCriterion("active_flag <", value, "activeFlag");
		return this;
	}

	public CalendarsExample andActiveLessThanOrEqualTo(Long value) {
		addCriterion("active_flag <=", value, "activeFlag");
		return this;
	}

	/**
	 * A list such as [0L, 1L] passes both flag values in one in condition.
	 */
	public CalendarsExample andActiveIn(List<Long> values) {
		addCriterion("active_flag in", values, "activeFlag");
		return this;
	}

	public CalendarsExample andActiveNotIn(List<Long> values) {
		addCriterion("active_flag not in", values, "activeFlag");
		return this;
	}

	public CalendarsExample andActiveBetween(Long value1, Long value2) {
		addCriterion("active_flag between", value1, value2, "activeFlag");
		return this;
	}

	public CalendarsExample andActiveNotBetween(Long value1, Long value2) {
		addCriterion("active_flag not between", value1, value2, "activeFlag");
		return this;
	}

	/**
	 * The user_comment group uses the property name userComment and Long values throughout.
	 */
	public CalendarsExample andUserCommentIsNull() {
		addCriterion("user_comment is null");
		return this;
	}

	public CalendarsExample andUserCommentIsNotNull() {
		addCriterion("user_comment is not null");
		return this;
	}

	public CalendarsExample andUserCommentEqualTo(Long value) {
		addCriterion("user_comment =", value, "userComment");
		return this;
	}

	public CalendarsExample andUserCommentNotEqualTo(Long value) {
		addCriterion("user_comment <>", value, "userComment");
		return this;
	}

	public CalendarsExample andUserCommentGreaterThan(Long value) {
		addCriterion("user_comment >", value, "userComment");
		return this;
	}

	public CalendarsExample andUserCommentGreaterThanOrEqualTo(Long value) {
		addCriterion("user_comment >=", value, "userComment");
		return this;
	}

	public CalendarsExample andUserCommentLessThan(Long value) {
		addCriterion("user_comment <", value, "userComment");
		return this;
	}

	public CalendarsExample andUserCommentLessThanOrEqualTo(Long value) {
		addCriterion("user_comment <=", value, "userComment");
		return this;
	}

	public CalendarsExample andUserCommentIn(List<Long> values) {
		addCriterion("user_comment in", values, "userComment");
		return this;
	}

	public CalendarsExample andUserCommentNotIn(List<Long> values) {
		addCriterion("user_comment not in", values, "userComment");
		return this;
	}

	public CalendarsExample andUserCommentBetween(Long value1, Long value2) {
		addCriterion("user_comment between", value1, value2, "userComment");
		return this;
	}

	/**
	 * Not between keeps values outside the bounds: with 1 and 5 it keeps 0 and 6 but not 5, and a
	 * null user_comment matches neither form.
	 */
	public CalendarsExample andUserCommentNotBetween(Long value1, Long value2) {
		addCriterion("user_comment not between", value1, value2, "userComment");
		return this;
	}

}
