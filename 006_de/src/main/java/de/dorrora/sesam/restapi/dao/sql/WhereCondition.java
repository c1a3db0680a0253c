/*
 * Holds one WHERE condition: its SQL text ending in an operator, up to two values, the OR flag,
 * and one kind flag. The constructor used decides the kind: noValue for text alone, singleValue or
 * listValue for one value, and betweenValue for two. A Date that is not a Timestamp is turned into
 * a string through DateUtils when the condition is built. After construction, only the text and
 * the OR flag can change, through setters that return this.
 */
package de.dorrora.sesam.restapi.dao.sql;

import de.dorrora.sesam.common.date.DateUtils;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import lombok.Getter;

import org.apache.commons.lang3.StringUtils;

@Getter
public final class WhereCondition {
    /**
     * When false, the entry is meant to be joined with AND.
     */
    private boolean operandOR;
    private String condition;
    private Object value;
    private Object secondValue;
    private boolean noValue;
    private boolean singleValue;
    private boolean betweenValue;
    private boolean listValue;

    public WhereCondition(String condition) {
        assert StringUtils.isNotBlank(condition);

        this.condition = condition;
        this.noValue = true;
    }

    public WhereCondition(String condition, Object value) {
        assert StringUtils.isNotBlank(condition);
        assert value != null;

        this.condition = condition;
        // Timestamp is a subclass of Date, so it is excluded explicitly to keep it as an object.
        this.value = value instanceof Date && !(value instanceof Timestamp) ?
                DateUtils.dateToTableFormatStr((Date) value) : value;
        // The check uses the original argument, so a List marks a list condition and any other
        // value marks a single value.
        if (value instanceof List) {
            this.listValue = true;
        } else {
            this.singleValue = true;
        }
    }

    public WhereCondition(String condition, Object value, Object secondValue) {
        assert StringUtils.isNotBlank(condition);
        assert value != null && !(value instanceof List);
        assert secondValue != null && !(secondValue instanceof List);

        this.condition = condition;
        this.value = value instanceof Date && !(value instanceof Timestamp) ?
                DateUtils.dateToTableFormatStr((Date) value) : value;

        this.secondValue = secondValue instanceof Date && !(secondValue instanceof Timestamp) ?
                DateUtils.dateToTableFormatStr((Date) secondValue) : secondValue;
        this.betweenValue = true;
    }

    /**
     * Returns this so that builders can chain the flag onto new WhereCondition(...).
     */
    public WhereCondition setOperandOR(boolean operandOR) {
        this.operandOR = operandOR;

        return this;
    }

    public WhereCondition setCondition(String condition) {
        assert StringUtils.isNotBlank(condition);

        this.condition = condition;

        return this;
    }
}
