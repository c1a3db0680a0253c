/*
 * Builds filter conditions for operating system rows on top of the inherited mtime filters. It
 * covers two String columns, os and platform, each with null, equality, LIKE and list checks. Each
 * method hands one SQL fragment and its operand to addCriterion and returns this. Because the
 * return type is Criteria, a chained call can reach only Criteria's members.
 */
package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;

import java.util.List;

public class OperSystemsExample extends MtimeExample {
	/**
	 * The Name methods filter the column os, and the property name passed is also "os".
	 */
	public Criteria andNameIsNull() {
        addCriterion("os is null");
        return this;
    }

    public Criteria andNameIsNotNull() {
        addCriterion("os is not null");
        return this;
    }

    public Criteria andNameEqualTo(String value) {
        addCriterion("os =", value, "os");
        return this;
    }

    public Criteria andNameNotEqualTo(String value) {
        addCriterion("os <>", value, "os");
        return this;
    }

    /**
     * The pattern is passed to addCriterion as given, so the caller supplies any wildcards.
     */
    public Criteria andNameLike(String value) {
        addCriterion("os like", value, "os");
        return this;
    }

    public Criteria andNameNotLike(String value) {
        addCriterion("os not like", value, "os");
        return this;
    }

    public Criteria andNameIn(List<String> values) {
        addCriterion("os in", values, "os");
        return this;
    }

    public Criteria andNameNotIn(List<String> values) {
        addCriterion("os not in", values, "os");
        return this;
    }

    /**
     * The platform methods mirror the os set one for one; only the column and property name
     * change.
     */
    public Criteria andPlatformIsNull() {
        addCriterion("platform is null");
        return this;
    }

    public Criteria andPlatformIsNotNull() {
        addCriterion("platform is not null");
        return this;
    }

    public Criteria andPlatformEqualTo(String value) {
        addCriterion("platform =", value, "platform");
        return this;
    }

    public Criteria andPlatformNotEqualTo(String value) {
        addCriterion("platform <>", value, "platform");
        return this;
    }

    public Criteria andPlatformLike(String value) {
        addCriterion("platform like", value, "platform");
        return this;
    }

    public Criteria andPlatformNotLike(String value) {
        addCriterion("platform not like", value, "platform");
        return this;
    }

    public Criteria andPlatformIn(List<String> values) {
        addCriterion("platform in", values, "platform");
        return this;
    }

    public Criteria andPlatformNotIn(List<String> values) {
        addCriterion("platform not in", values, "platform");
        return this;
    }
}
