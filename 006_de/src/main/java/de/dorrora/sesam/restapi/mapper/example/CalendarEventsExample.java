/*
 * Builds conditions on calendar event rows by chaining calls on one instance. Each method passes
 * MtimeExample's addCriterion a SQL fragment naming a column and an operator, then any value or
 * values, then a camelCase property name, and returns this. For example, new
 * CalendarEventsExample().andCalendarEqualTo(id).andActiveEqualTo(1L) passes both conditions to
 * the same object in that order. The columns covered are calendar_uuid, summary, date_start,
 * date_end, active_flag, user_comment and uuid.
 */
package de.dorrora.sesam.restapi.mapper.example;

import java.util.List;

/**
 * The calls here use four addCriterion forms: the fragment alone, a fragment with one value and a
 * property name, a fragment with a list and a property name, and a fragment with two bounds and a
 * property name.
 */
public class CalendarEventsExample extends MtimeExample {

    /**
     * Null checks have no value to bind, so only the fragment is passed, using the one-argument
     * form of addCriterion.
     */
    public CalendarEventsExample andCalendarIsNull() {
        addCriterion("calendar_uuid is null");
        return this;
    }

    public CalendarEventsExample andCalendarIsNotNull() {
        addCriterion("calendar_uuid is not null");
        return this;
    }

    /**
     * The property name passed is "calendar", which differs from the column calendar_uuid, so
     * renaming one does not rename the other.
     */
    public CalendarEventsExample andCalendarEqualTo(String value) {
        addCriterion("calendar_uuid =", value, "calendar");
        return this;
    }

    /**
     * As SQL, <> is never true when calendar_uuid is null, so those rows drop out. Add
     * andCalendarIsNull separately if they are wanted.
     */
    public CalendarEventsExample andCalendarNotEqualTo(String value) {
        addCriterion("calendar_uuid <>", value, "calendar");
        return this;
    }

    /**
     * The list goes to addCriterion as one argument. For ids ["a", "b"] the fragment calendar_uuid
     * in is paired with both values.
     */
    public CalendarEventsExample andCalendarIn(List<String> values) {
        addCriterion("calendar_uuid in", values, "calendar");
        return this;
    }

    /**
     * Like <>, not in does not match rows whose calendar_uuid is null.
     */
    public CalendarEventsExample andCalendarNotIn(List<String> values) {
        addCriterion("calendar_uuid not in", values, "calendar");
        return this;
    }
    
    /**
     * Summary offers null checks, six comparisons, in, not in, between and not between, all taking
     * Long values, the same set as the date, flag and comment groups below.
     */
    public CalendarEventsExample andSummaryIsNull() {
        addCriterion("summary is null");
        return this;
    }

    public CalendarEventsExample andSummaryIsNotNull() {
        addCriterion("summary is not null");
        return this;
    }

    /**
     * The fragment ends with its operator, and the value is passed separately from the SQL text
     * rather than written into it.
     */
    public CalendarEventsExample andSummaryEqualTo(Long value) {
        addCriterion("summary =", value, "summary");
        return this;
    }

    public CalendarEventsExample andSummaryNotEqualTo(Long value) {
        addCriterion("summary <>", value, "summary");
        return this;
    }

    public CalendarEventsExample andSummaryGreaterThan(Long value) {
        addCriterion("summary >", value, "summary");
        return this;
    }

    public CalendarEventsExample andSummaryGreaterThanOrEqualTo(Long value) {
        addCriterion("summary >=", value, "summary");
        return this;
    }

    public CalendarEventsExample andSummaryLessThan(Long value) {
        addCriterion("summary <", value, "summary");
        return this;
    }

    public CalendarEventsExample andSummaryLessThanOrEqualTo(Long value) {
        addCriterion("summary <=", value, "summary");
        return this;
    }

    public CalendarEventsExample andSummaryIn(List<Long> values) {
        addCriterion("summary in", values, "summary");
        return this;
    }

    public CalendarEventsExample andSummaryNotIn(List<Long> values) {
        addCriterion("summary not in", values, "summary");
        return this;
    }

    /**
     * Both bounds go to the four-argument form. In SQL between includes both ends, so
     * andSummaryBetween(1L, 5L) matches 1, 5 and everything between.
     */
    public CalendarEventsExample andSummaryBetween(Long value1, Long value2) {
        addCriterion("summary between", value1, value2, "summary");
        return this;
    }

    /**
     * Not between keeps values outside the range: with bounds 1 and 5 it keeps 0 and 6 but not 5.
     * A null summary matches neither form.
     */
    public CalendarEventsExample andSummaryNotBetween(Long value1, Long value2) {
        addCriterion("summary not between", value1, value2, "summary");
        return this;
    }

    /**
     * The property name dateStart is the camelCase form of the column date_start. Values are Long.
     */
    public CalendarEventsExample andDateStartIsNull() {
        addCriterion("date_start is null");
        return this;
    }

    public CalendarEventsExample andDateStartIsNotNull() {
        addCriterion("date_start is not null");
        return this;
    }

    public CalendarEventsExample andDateStartEqualTo(Long value) {
        addCriterion("date_start =", value, "dateStart");
        return this;
    }

    public CalendarEventsExample andDateStartNotEqualTo(Long value) {
        addCriterion("date_start <>", value, "dateStart");
        return this;
    }

    /**
     * Strict comparison: andDateStartGreaterThan(100L) leaves out a row whose date_start is
     * exactly 100. The >= form below keeps it.
     */
    public CalendarEventsExample andDateStartGreaterThan(Long value) {
        addCriterion("date_start >", value, "dateStart");
        return this;
    }

    public CalendarEventsExample andDateStartGreaterThanOrEqualTo(Long value) {
        addCriterion("date_start >=", value, "dateStart");
        return this;
    }

    public CalendarEventsExample andDateStartLessThan(Long value) {
        addCriterion("date_start <", value, "dateStart");
        return this;
    }

    public CalendarEventsExample andDateStartLessThanOrEqualTo(Long value) {
        addCriterion("date_start <=", value, "dateStart");
        return this;
    }

    public CalendarEventsExample andDateStartIn(List<Long> values) {
        addCriterion("date_start in", values, "dateStart");
        return this;
    }

    public CalendarEventsExample andDateStartNotIn(List<Long> values) {
        addCriterion("date_start not in", values, "dateStart");
        return this;
    }

    /**
     * For a window from 100 to 200 inclusive, pass 100L then 200L. In SQL, reversed bounds
     * describe an empty range and match nothing.
     */
    public CalendarEventsExample andDateStartBetween(Long value1, Long value2) {
        addCriterion("date_start between", value1, value2, "dateStart");
        return this;
    }

    public CalendarEventsExample andDateStartNotBetween(Long value1, Long value2) {
        addCriterion("date_start not between", value1, value2, "dateStart");
        return this;
    }

    /**
     * The date_end group mirrors date_start, using the property name dateEnd.
     */
    public CalendarEventsExample andDateEndIsNull() {
        addCriterion("date_end is null");
        return this;
    }

    public CalendarEventsExample andDateEndIsNotNull() {
        addCriterion("date_end is not null");
        return this;
    }

    public CalendarEventsExample andDateEndEqualTo(Long value) {
        addCriterion("date_end =", value, "dateEnd");
        return this;
    }

    public CalendarEventsExample andDateEndNotEqualTo(Long value) {
        addCriterion("date_end <>", value, "dateEnd");
        return this;
    }

    public CalendarEventsExample andDateEndGreaterThan(Long value) {
        addCriterion("date_end >", value, "dateEnd");
        return this;
    }

    public CalendarEventsExample andDateEndGreaterThanOrEqualTo(Long value) {
        addCriterion("date_end >=", value, "dateEnd");
        return this;
    }

    /**
     * Strict less-than on date_end. The <= form below also keeps a row equal to the value.
     */
    public CalendarEventsExample andDateEndLessThan(Long value) {
        addCriterion("date_end <", value, "dateEnd");
        return this;
    }

    public CalendarEventsExample andDateEndLessThanOrEqualTo(Long value) {
        addCriterion("date_end <=", value, "dateEnd");
        return this;
    }

    public CalendarEventsExample andDateEndIn(List<Long> values) {
        addCriterion("date_end in", values, "dateEnd");
        return this;
    }

    public CalendarEventsExample andDateEndNotIn(List<Long> values) {
        addCriterion("date_end not in", values, "dateEnd");
        return this;
    }

    /**
     * Bounds are inclusive here as with date_start, so andDateEndBetween(100L, 200L) keeps an end
     * of exactly 200.
     */
    public CalendarEventsExample andDateEndBetween(Long value1, Long value2) {
        addCriterion("date_end between", value1, value2, "dateEnd");
        return this;
    }

    public CalendarEventsExample andDateEndNotBetween(Long value1, Long value2) {
        addCriterion("date_end not between", value1, value2, "dateEnd");
        return this;
    }

    /**
     * The column is active_flag and the property is activeFlag, while the method names drop the
     * Flag part.
     */
    public CalendarEventsExample andActiveIsNull() {
        addCriterion("active_flag is null");
        return this;
    }

    public CalendarEventsExample andActiveIsNotNull() {
        addCriterion("active_flag is not null");
        return this;
    }

    /**
     * The flag is compared as a Long, so equality needs a boxed value such as 1L. A plain int
     * literal does not match this parameter type.
     */
    public CalendarEventsExample andActiveEqualTo(Long value) {
        addCriterion("active_flag =", value, "activeFlag");
        return this;
    }

    public CalendarEventsExample andActiveNotEqualTo(Long value) {
        addCriterion("active_flag <>", value, "activeFlag");
        return this;
    }

    public CalendarEventsExample andActiveGreaterThan(Long value) {
        addCriterion("active_flag >", value, "activeFlag");
        return this;
    }

    public CalendarEventsExample andActiveGreaterThanOrEqualTo(Long value) {
        addCriterion("active_flag >=", value, "activeFlag");
        return this;
    }

    public CalendarEventsExample andActiveLessThan(Long value) {
        addCriterion("active_flag <", value, "activeFlag");
        return this;
    }

    public CalendarEventsExample andActiveLessThanOrEqualTo(Long value) {
        addCriterion("active_flag <=", value, "activeFlag");
        return this;
    }

    /**
     * A list such as [0L, 1L] passes both flag values in one in condition.
     */
    public CalendarEventsExample andActiveIn(List<Long> values) {
        addCriterion("active_flag in", values, "activeFlag");
        return this;
    }

    public CalendarEventsExample andActiveNotIn(List<Long> values) {
        addCriterion("active_flag not in", values, "activeFlag");
        return this;
    }

    public CalendarEventsExample andActiveBetween(Long value1, Long value2) {
        addCriterion("active_flag between", value1, value2, "activeFlag");
        return this;
    }

    public CalendarEventsExample andActiveNotBetween(Long value1, Long value2) {
        addCriterion("active_flag not between", value1, value2, "activeFlag");
        return this;
    }

    /**
     * The user_comment group uses the property name userComment and Long values throughout.
     */
    public CalendarEventsExample andUserCommentIsNull() {
        addCriterion("user_comment is null");
        return this;
    }

    public CalendarEventsExample andUserCommentIsNotNull() {
        addCriterion("user_comment is not null");
        return this;
    }

    public CalendarEventsExample andUserCommentEqualTo(Long value) {
        addCriterion("user_comment =", value, "userComment");
        return this;
    }

    public CalendarEventsExample andUserCommentNotEqualTo(Long value) {
        addCriterion("user_comment <>", value, "userComment");
        return this;
    }

    public CalendarEventsExample andUserCommentGreaterThan(Long value) {
        addCriterion("user_comment >", value, "userComment");
        return this;
    }

    public CalendarEventsExample andUserCommentGreaterThanOrEqualTo(Long value) {
        addCriterion("user_comment >=", value, "userComment");
        return this;
    }

    public CalendarEventsExample andUserCommentLessThan(Long value) {
        addCriterion("user_comment <", value, "userComment");
        return this;
    }

    public CalendarEventsExample andUserCommentLessThanOrEqualTo(Long value) {
        addCriterion("user_comment <=", value, "userComment");
        return this;
    }

    public CalendarEventsExample andUserCommentIn(List<Long> values) {
        addCriterion("user_comment in", values, "userComment");
        return this;
    }

    public CalendarEventsExample andUserCommentNotIn(List<Long> values) {
        addCriterion("user_comment not in", values, "userComment");
        return this;
    }

    /**
     * Range form with two bounds, following the same inclusive between rule as the other columns.
     */
    public CalendarEventsExample andUserCommentBetween(Long value1, Long value2) {
        addCriterion("user_comment between", value1, value2, "userComment");
        return this;
    }

    public CalendarEventsExample andUserCommentNotBetween(Long value1, Long value2) {
        addCriterion("user_comment not between", value1, value2, "userComment");
        return this;
    }
    
    /**
     * Uuid has only five forms here: null, not null, equality, in and not in. There is no
     * not-equal or range form for uuid in this class.
     */
    public CalendarEventsExample andUuidIsNull() {
        addCriterion("uuid is null");
        return this;
    }

    public CalendarEventsExample andUuidIsNotNull() {
        addCriterion("uuid is not null");
        return this;
    }

    /**
     * Uuid equality takes a String, and the property name matches the column name uuid exactly.
     */
    public CalendarEventsExample andUuidEqualTo(String value) {
        addCriterion("uuid =", value, "uuid");
        return this;
    }

    /**
     * In with a list of uuid strings, for example ["u1", "u2"], paired with the fragment uuid in.
     */
    public CalendarEventsExample andUuidIn(List<String> values) {
        addCriterion("uuid in", values, "uuid");
        return this;
    }

    /**
     * Not in over uuids. In SQL a row with a null uuid matches neither in nor not in.
     */
    public CalendarEventsExample andUuidNotIn(List<String> values) {
        addCriterion("uuid not in", values, "uuid");
        return this;
    }
}
