/*
 * Builds filter conditions for result-to-label rows on top of the inherited mtime filters. The
 * method names differ from the columns they filter: ResultName targets saveset, MediaName targets
 * label, and Num and Segment target num and segment. String columns get null, equality, LIKE and
 * list checks; num is a Long and also gets ordering and BETWEEN checks. Each method hands an SQL
 * fragment, its operands and a property name to addCriterion and returns this. The return type is
 * Criteria, so combining columns needs a ResultLblsExample reference.
 */
package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;

import java.util.List;

public class ResultLblsExample extends MtimeExample {
    
    /**
     * The null checks pass only the fragment, because it is complete on its own.
     */
    public Criteria andResultNameIsNull() {
        addCriterion("saveset is null");
        return this;
    }

    public Criteria andResultNameIsNotNull() {
        addCriterion("saveset is not null");
        return this;
    }

    /**
     * Both the column and the property name are "saveset", not the ResultName of the method.
     */
    public Criteria andResultNameEqualTo(String value) {
        addCriterion("saveset =", value, "saveset");
        return this;
    }

    /**
     * In SQL, "<>" leaves out rows whose saveset is null; add an IsNull check to keep them.
     */
    public Criteria andResultNameNotEqualTo(String value) {
        addCriterion("saveset <>", value, "saveset");
        return this;
    }

    /**
     * The pattern is passed as given, so wildcards come from the caller.
     */
    public Criteria andResultNameLike(String value) {
        addCriterion("saveset like", value, "saveset");
        return this;
    }

    public Criteria andResultNameNotLike(String value) {
        addCriterion("saveset not like", value, "saveset");
        return this;
    }

    public Criteria andResultNameIn(List<String> values) {
        addCriterion("saveset in", values, "saveset");
        return this;
    }

    public Criteria andResultNameNotIn(List<String> values) {
        addCriterion("saveset not in", values, "saveset");
        return this;
    }

    public Criteria andNumIsNull() {
        addCriterion("num is null");
        return this;
    }

    public Criteria andNumIsNotNull() {
        addCriterion("num is not null");
        return this;
    }

    /**
     * num is compared as a Long; the boxed value goes to addCriterion as is.
     */
    public Criteria andNumEqualTo(Long value) {
        addCriterion("num =", value, "num");
        return this;
    }

    public Criteria andNumNotEqualTo(Long value) {
        addCriterion("num <>", value, "num");
        return this;
    }

    public Criteria andNumGreaterThan(Long value) {
        addCriterion("num >", value, "num");
        return this;
    }

    public Criteria andNumGreaterThanOrEqualTo(Long value) {
        addCriterion("num >=", value, "num");
        return this;
    }

    public Criteria andNumLessThan(Long value) {
        addCriterion("num <", value, "num");
        return this;
    }

    public Criteria andNumLessThanOrEqualTo(Long value) {
        addCriterion("num <=", value, "num");
        return this;
    }

    public Criteria andNumIn(List<Long> values) {
        addCriterion("num in", values, "num");
        return this;
    }

    public Criteria andNumNotIn(List<Long> values) {
        addCriterion("num not in", values, "num");
        return this;
    }

    /**
     * The two bounds go to the BETWEEN fragment in the order given; in SQL both ends are included,
     * so 2 and 4 matches 2, 3 and 4, and 4 and 2 matches nothing.
     */
    public Criteria andNumBetween(Long value1, Long value2) {
        addCriterion("num between", value1, value2, "num");
        return this;
    }

    /**
     * NOT BETWEEN with 2 and 4 keeps 1 and 5 but not 2 to 4; in SQL, a null num matches neither
     * form.
     */
    public Criteria andNumNotBetween(Long value1, Long value2) {
        addCriterion("num not between", value1, value2, "num");
        return this;
    }

    /**
     * The MediaName methods filter the column label, with property name "label".
     */
    public Criteria andMediaNameIsNull() {
        addCriterion("label is null");
        return this;
    }

    public Criteria andMediaNameIsNotNull() {
        addCriterion("label is not null");
        return this;
    }

    public Criteria andMediaNameEqualTo(String value) {
        addCriterion("label =", value, "label");
        return this;
    }

    public Criteria andMediaNameNotEqualTo(String value) {
        addCriterion("label <>", value, "label");
        return this;
    }

    public Criteria andMediaNameLike(String value) {
        addCriterion("label like", value, "label");
        return this;
    }

    public Criteria andMediaNameNotLike(String value) {
        addCriterion("label not like", value, "label");
        return this;
    }

    public Criteria andMediaNameIn(List<String> values) {
        addCriterion("label in", values, "label");
        return this;
    }

    public Criteria andMediaNameNotIn(List<String> values) {
        addCriterion("label not in", values, "label");
        return this;
    }

    /**
     * segment is handled as a String column, so it has LIKE but no ordering or range operators.
     */
    public Criteria andSegmentIsNull() {
        addCriterion("segment is null");
        return this;
    }

    public Criteria andSegmentIsNotNull() {
        addCriterion("segment is not null");
        return this;
    }

    public Criteria andSegmentEqualTo(String value) {
        addCriterion("segment =", value, "segment");
        return this;
    }

    public Criteria andSegmentNotEqualTo(String value) {
        addCriterion("segment <>", value, "segment");
        return this;
    }

    public Criteria andSegmentLike(String value) {
        addCriterion("segment like", value, "segment");
        return this;
    }

    public Criteria andSegmentNotLike(String value) {
        addCriterion("segment not like", value, "segment");
        return this;
    }

    public Criteria andSegmentIn(List<String> values) {
        addCriterion("segment in", values, "segment");
        return this;
    }

    public Criteria andSegmentNotIn(List<String> values) {
        addCriterion("segment not in", values, "segment");
        return this;
    }

}
