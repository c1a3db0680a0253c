/*
 * Collects the conditions of a SQL WHERE clause as an ordered list of WhereCondition entries. Each
 * builder method appends exactly one entry, marked with the OR flag for the "or" variants and left
 * unmarked for the "and" variants. Most methods store the field with its operator as text and pass
 * the value separately to WhereCondition. The null checks, the raw-text methods and
 * andGreaterThanOrEqualToOrNull put everything into the text. All builders except andCondition and
 * orCondition return this, so calls can be chained. The list is exposed through getConditions, and
 * DynamicSqlPropertiesProvider.clear empties it to reset the clause.
 */
package de.dorrora.sesam.restapi.dao.sql;

import de.dorrora.sesam.common.date.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Dynamic "WHERE" clause builder.
 * 
 * Not intended for multi-thread use.
 */
public final class WhereClause {
    /**
     * Entries keep insertion order and are never merged, so adding the same condition twice stores
     * it twice.
     */
    private final List<WhereCondition> conditions = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so callers that add, remove or clear entries
     * change this clause directly.
     */
    public List<WhereCondition> getConditions() {
        return conditions;
    }

    /**
     * True once at least one condition has been added; an empty list means the clause has nothing
     * to contribute.
     */
    public boolean isValid() {
        return CollectionUtils.isNotEmpty(conditions);
    }

    /**
     * Stores the given SQL text unchanged as a value-less condition joined with AND. The blank
     * check is an assert, so it runs only when the JVM has assertions enabled. This method returns
     * void and cannot be chained.
     */
    public void andCondition(String condition) {
        assert StringUtils.isNotBlank(condition);

        conditions.add(new WhereCondition(condition));
    }

    /**
     * Same as andCondition, but the stored entry carries the OR flag.
     */
    public void orCondition(String condition) {
        assert StringUtils.isNotBlank(condition);

        conditions.add(new WhereCondition(condition)
                .setOperandOR(true));
    }

    /**
     * The field text is joined to the operator, so "deleted" becomes "deleted IS NULL", with no
     * value attached.
     */
    public WhereClause andIsNull(String field) {
        assert StringUtils.isNotBlank(field);

        conditions.add(new WhereCondition(field + " IS NULL"));

        return this;
    }

    public WhereClause orIsNull(String field) {
        assert StringUtils.isNotBlank(field);

        conditions.add(new WhereCondition(field + " IS NULL")
                .setOperandOR(true));

        return this;
    }

    public WhereClause andIsNotNull(String field) {
        assert StringUtils.isNotBlank(field);

        conditions.add(new WhereCondition(field + " IS NOT NULL"));

        return this;
    }

    public WhereClause orIsNotNull(String field) {
        assert StringUtils.isNotBlank(field);

        conditions.add(new WhereCondition(field + " IS NOT NULL")
                .setOperandOR(true));

        return this;
    }

    /**
     * Both sides are lowercased: the column through SQL lower() and the value in Java. For
     * example, "Foo" against a stored "FOO" compares "foo" = "foo".
     */
    public WhereClause andEqualToIgnoreCase(String field, String value) {
        assert StringUtils.isNotBlank(field);
        assert StringUtils.isNotBlank(value);

        conditions.add(new WhereCondition("lower(" + field + ") =", StringUtils.lowerCase(value)));

        return this;
    }

    public WhereClause orEqualToIgnoreCase(String field, String value) {
        assert StringUtils.isNotBlank(field);
        assert StringUtils.isNotBlank(value);

        conditions.add(new WhereCondition("lower(" + field + ") =", StringUtils.lowerCase(value))
                .setOperandOR(true));

        return this;
    }

    /**
     * Only the operator text "field =" is built here. WhereCondition turns a Date that is not a
     * Timestamp into a table-format string.
     */
    public WhereClause andEqualTo(String field, Object value) {
        assert StringUtils.isNotBlank(field);
        assert value != null;

        conditions.add(new WhereCondition(field + " =", value));

        return this;
    }

    public WhereClause orEqualTo(String field, Object value) {
        assert StringUtils.isNotBlank(field);
        assert value != null;

        conditions.add(new WhereCondition(field + " =", value)
                .setOperandOR(true));

        return this;
    }

    public WhereClause andNotEqualTo(String field, Object value) {
        assert StringUtils.isNotBlank(field);
        assert value != null;

        conditions.add(new WhereCondition(field + " <>", value));

        return this;
    }

    public WhereClause orNotEqualTo(String field, Object value) {
        assert StringUtils.isNotBlank(field);
        assert value != null;

        conditions.add(new WhereCondition(field + " <>", value)
                .setOperandOR(true));

        return this;
    }

    /**
     * The value is passed through unchanged, so any % or _ wildcards must already be part of it.
     */
    public WhereClause andLike(String field, String value) {
        assert StringUtils.isNotBlank(field);
        assert StringUtils.isNotBlank(value);

        conditions.add(new WhereCondition(field + " LIKE", value));

        return this;
    }

    public WhereClause orLike(String field, String value) {
        assert StringUtils.isNotBlank(field);
        assert StringUtils.isNotBlank(value);

        conditions.add(new WhereCondition(field + " LIKE", value)
                .setOperandOR(true));

        return this;
    }

    public WhereClause andNotLike(String field, String value) {
        assert StringUtils.isNotBlank(field);
        assert StringUtils.isNotBlank(value);

        conditions.add(new WhereCondition(field + " NOT LIKE", value));

        return this;
    }

    public WhereClause orNotLike(String field, String value) {
        assert StringUtils.isNotBlank(field);
        assert StringUtils.isNotBlank(value);

        conditions.add(new WhereCondition(field + " NOT LIKE", value)
                .setOperandOR(true));

        return this;
    }

    /**
     * Wraps the array with Arrays.asList so that WhereCondition sees a List and marks the entry as
     * a list value; a bare array would be stored as a single value instead.
     */
    public WhereClause andIn(String field, Object[] values) {
        assert StringUtils.isNotBlank(field);
        assert values != null;

        return andIn(field, Arrays.asList(values));
    }

    public WhereClause orIn(String field, Object[] values) {
        assert StringUtils.isNotBlank(field);
        assert values != null;

        return orIn(field, Arrays.asList(values));
    }

    /**
     * Unlike andNotIn, this method does not assert the list here; a null list still fails the
     * non-null assert in WhereCondition's constructor.
     */
    public WhereClause andIn(String field, List<?> values) {
        assert StringUtils.isNotBlank(field);

        conditions.add(new WhereCondition(field + " IN", values));

        return this;
    }

    public WhereClause orIn(String field, List<?> values) {
        assert StringUtils.isNotBlank(field);

        conditions.add(new WhereCondition(field + " IN", values)
                .setOperandOR(true));

        return this;
    }

    public WhereClause andNotIn(String field, List<?> values) {
        assert StringUtils.isNotBlank(field);
        assert values != null;

        conditions.add(new WhereCondition(field + " NOT IN", values));

        return this;
    }

    public WhereClause orNotIn(String field, List<?> values) {
        assert StringUtils.isNotBlank(field);
        assert values != null;

        conditions.add(new WhereCondition(field + " NOT IN", values)
                .setOperandOR(true));

        return this;
    }

    /**
     * There is no value assert at this level, but WhereCondition's two-argument constructor
     * asserts that the value is non-null.
     */
    public WhereClause andGreaterThan(String field, Object value) {
        assert StringUtils.isNotBlank(field);

        conditions.add(new WhereCondition(field + " >", value));

        return this;
    }

    public WhereClause orGreaterThan(String field, Object value) {
        assert StringUtils.isNotBlank(field);

        conditions.add(new WhereCondition(field + " >", value)
                .setOperandOR(true));

        return this;
    }

    public WhereClause andLessThan(String field, Object value) {
        assert StringUtils.isNotBlank(field);

        conditions.add(new WhereCondition(field + " <", value));

        return this;
    }

    public WhereClause orLessThan(String field, Object value) {
        assert StringUtils.isNotBlank(field);

        conditions.add(new WhereCondition(field + " <", value)
                .setOperandOR(true));

        return this;
    }

    public WhereClause andGreaterThanOrEqualTo(String field, Object value) {
        assert StringUtils.isNotBlank(field);

        conditions.add(new WhereCondition(field + " >=", value));

        return this;
    }

    public WhereClause orGreaterThanOrEqualTo(String field, Object value) {
        assert StringUtils.isNotBlank(field);

        conditions.add(new WhereCondition(field + " >=", value)
                .setOperandOR(true));

        return this;
    }

    /**
     * The value goes straight into the condition text, and no separate value is stored. Any Date,
     * including a Timestamp, is formatted by DateUtils and quoted. A Number is inlined as it is,
     * and anything else is turned into a quoted string.
     */
    public WhereClause andGreaterThanOrEqualToOrNull(String field, Object value) {
        assert StringUtils.isNotBlank(field);

        Object v = value;
        if (value instanceof Date) {
            v = "'" + DateUtils.dateToTableFormatStr((Date) value) + "'";
        } else if (!(value instanceof Number)) {
            // the value is embedded as SQL literal, so quotes must be escaped
            v = "'" + StringUtils.replace(String.valueOf(value), "'", "''") + "'";
        }

        // Traced examples: field f with 5 gives "(f >=5 OR f IS NULL)", and "O'Neil" gives "(f
        // >='O''Neil' OR f IS NULL)". The parentheses keep the inner OR together when this entry
        // is joined to others with AND.
        conditions.add(new WhereCondition("(" + field + " >=" + v + " OR " + field + " IS NULL)"));

        return this;
    }

    public WhereClause andLessThanOrEqualTo(String field, Object value) {
        assert StringUtils.isNotBlank(field);

        conditions.add(new WhereCondition(field + " <=", value));

        return this;
    }

    public WhereClause orLessThanOrEqualTo(String field, Object value) {
        assert StringUtils.isNotBlank(field);

        conditions.add(new WhereCondition(field + " <=", value)
                .setOperandOR(true));

        return this;
    }

    /**
     * Both bounds go into a single entry; WhereCondition also asserts that neither bound is a
     * List.
     */
    public WhereClause andBetween(String field, Object value1, Object value2) {
        assert StringUtils.isNotBlank(field);
        assert value1 != null;
        assert value2 != null;

        conditions.add(new WhereCondition(field + " BETWEEN", value1, value2));

        return this;
    }

    public WhereClause orBetween(String field, Object value1, Object value2) {
        assert StringUtils.isNotBlank(field);
        assert value1 != null;
        assert value2 != null;

        conditions.add(new WhereCondition(field + " BETWEEN", value1, value2)
                .setOperandOR(true));

        return this;
    }
}
