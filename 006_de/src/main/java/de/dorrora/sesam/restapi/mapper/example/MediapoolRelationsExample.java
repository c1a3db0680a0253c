/*
 * Builds filter conditions for media pool relation rows, on top of the mtime filters inherited
 * from MtimeExample. Each method passes one SQL fragment (column plus operator) to the inherited
 * addCriterion, along with any operands and a property name, and then returns the same object so
 * calls can be chained. The columns covered are mediapool, mediapool_location, priority and
 * comment. The declared return type is Criteria, so a chained call sees only Criteria's members;
 * to combine filters on several columns, call each one on a reference typed as
 * MediapoolRelationsExample.
 */
package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;

import java.util.List;

public class MediapoolRelationsExample extends MtimeExample {

    /**
     * The null checks use the one-argument addCriterion because the fragment is already complete
     * and needs no operand or property name.
     */
    public Criteria andPoolNameIsNull() {
        addCriterion("mediapool is null");
        return this;
    }

    public Criteria andPoolNameIsNotNull() {
        addCriterion("mediapool is not null");
        return this;
    }

    public Criteria andPoolNameEqualTo(String value) {
        // The column and the property name are both "mediapool" here, unlike the location methods
        // below.
        addCriterion("mediapool =", value, "mediapool");
        return this;
    }

    /**
     * In SQL, "<>" is not true when the column is null, so rows with a null mediapool drop out;
     * add an IsNull condition if those rows are wanted too.
     */
    public Criteria andPoolNameNotEqualTo(String value) {
        addCriterion("mediapool <>", value, "mediapool");
        return this;
    }

    /**
     * The value is passed to addCriterion unchanged, so any LIKE wildcards must come from the
     * caller, e.g. "pool%" rather than "pool".
     */
    public Criteria andPoolNameLike(String value) {
        addCriterion("mediapool like", value, "mediapool");
        return this;
    }

    public Criteria andPoolNameNotLike(String value) {
        addCriterion("mediapool not like", value, "mediapool");
        return this;
    }

    /**
     * The whole list goes to addCriterion as a single operand for the IN fragment.
     */
    public Criteria andPoolNameIn(List<String> values) {
        addCriterion("mediapool in", values, "mediapool");
        return this;
    }

    public Criteria andPoolNameNotIn(List<String> values) {
        addCriterion("mediapool not in", values, "mediapool");
        return this;
    }

    public Criteria andPoolLocationNameIsNull() {
        addCriterion("mediapool_location is null");
        return this;
    }

    public Criteria andPoolLocationNameIsNotNull() {
        addCriterion("mediapool_location is not null");
        return this;
    }

    public Criteria andPoolLocationNameEqualTo(String value) {
        // The column (mediapool_location) and the property name (mediapoolLocation) are separate
        // strings here, so editing one does not change the other.
        addCriterion("mediapool_location =", value, "mediapoolLocation");
        return this;
    }

    public Criteria andPoolLocationNameNotEqualTo(String value) {
        addCriterion("mediapool_location <>", value, "mediapoolLocation");
        return this;
    }

    public Criteria andPoolLocationNameLike(String value) {
        addCriterion("mediapool_location like", value, "mediapoolLocation");
        return this;
    }

    public Criteria andPoolLocationNameNotLike(String value) {
        addCriterion("mediapool_location not like", value, "mediapoolLocation");
        return this;
    }

    public Criteria andPoolLocationNameIn(List<String> values) {
        addCriterion("mediapool_location in", values, "mediapoolLocation");
        return this;
    }

    public Criteria andPoolLocationNameNotIn(List<String> values) {
        addCriterion("mediapool_location not in", values, "mediapoolLocation");
        return this;
    }

    public Criteria andPriorityIsNull() {
        addCriterion("priority is null");
        return this;
    }

    public Criteria andPriorityIsNotNull() {
        addCriterion("priority is not null");
        return this;
    }

    /**
     * Priority is the only Long column in this class, and the only one with ordering and range
     * operators; the String columns get LIKE instead.
     */
    public Criteria andPriorityEqualTo(Long value) {
        addCriterion("priority =", value, "priority");
        return this;
    }

    public Criteria andPriorityNotEqualTo(Long value) {
        addCriterion("priority <>", value, "priority");
        return this;
    }

    public Criteria andPriorityGreaterThan(Long value) {
        addCriterion("priority >", value, "priority");
        return this;
    }

    public Criteria andPriorityGreaterThanOrEqualTo(Long value) {
        addCriterion("priority >=", value, "priority");
        return this;
    }

    public Criteria andPriorityLessThan(Long value) {
        addCriterion("priority <", value, "priority");
        return this;
    }

    public Criteria andPriorityLessThanOrEqualTo(Long value) {
        addCriterion("priority <=", value, "priority");
        return this;
    }

    public Criteria andPriorityIn(List<Long> values) {
        addCriterion("priority in", values, "priority");
        return this;
    }

    public Criteria andPriorityNotIn(List<Long> values) {
        addCriterion("priority not in", values, "priority");
        return this;
    }

    /**
     * value1 and value2 are passed in this order to the BETWEEN fragment; in SQL, BETWEEN includes
     * both ends, so 1 and 3 matches 1, 2 and 3, while 3 and 1 matches nothing.
     */
    public Criteria andPriorityBetween(Long value1, Long value2) {
        addCriterion("priority between", value1, value2, "priority");
        return this;
    }

    public Criteria andPriorityNotBetween(Long value1, Long value2) {
        addCriterion("priority not between", value1, value2, "priority");
        return this;
    }

    /**
     * Despite the Usercomment prefix, these methods filter the column named comment, with property
     * name "comment".
     */
    public Criteria andUsercommentIsNull() {
        addCriterion("comment is null");
        return this;
    }

    public Criteria andUsercommentIsNotNull() {
        addCriterion("comment is not null");
        return this;
    }

    public Criteria andUsercommentEqualTo(String value) {
        addCriterion("comment =", value, "comment");
        return this;
    }

    public Criteria andUsercommentNotEqualTo(String value) {
        addCriterion("comment <>", value, "comment");
        return this;
    }

    public Criteria andUsercommentLike(String value) {
        addCriterion("comment like", value, "comment");
        return this;
    }

    public Criteria andUsercommentNotLike(String value) {
        addCriterion("comment not like", value, "comment");
        return this;
    }

    public Criteria andUsercommentIn(List<String> values) {
        addCriterion("comment in", values, "comment");
        return this;
    }

    public Criteria andUsercommentNotIn(List<String> values) {
        addCriterion("comment not in", values, "comment");
        return this;
    }
}
