/*
 * Wraps a single date as a read-only model entity whose key is that date. Its display label and
 * toString both return a date string that DateUtils.dateToDateStr formats once in the constructor.
 * Its comparator sorts the newest dates first.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;

/** SEP sesam DB helper class for "normalized date"-entities. */
public class SepDate extends AbstractModelEntity<Date> implements IDisplayLabelProvider {

    @JsonIgnore
    private static final long serialVersionUID = 164732699551372909L;

    @JsonIgnore
    private static final Comparator<SepDate> comparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        }
        if (o1 != null && o1.getDate() == null && o2 != null && o2.getDate() == null) {
            return 0;
        }
        if (o1 != null && o1.getDate() != null) {
            if (o2 != null && o2.getDate() != null) {
                // Multiplying by -1 reverses the natural Date order, so a later date sorts before
                // an earlier one.
                return o1.getDate().compareTo(o2.getDate()) * -1;
            }
            // Entries without a date sort before dated ones, the same null handling as in the
            // name-based comparators.
            return 1;
        }
        return -1;
    };

    @JsonIgnore
    public static Comparator<SepDate> sorter() {
        return comparator;
    }

    @Getter
    private final Date date;

    @Getter
    private final String label;

    public SepDate(final Date date) {
        this.date = date;
        // The label is computed only once here, so it is not refreshed if the Date object is
        // changed later.
        label = DateUtils.dateToDateStr(date);
    }

    /*================================================================================
     * BaseEntity-methods
     *================================================================================*/

    @Override
    public Date getPK() {
        return date;
    }

    /*================================================================================
     * IDisplayLabelProvider-methods
     *================================================================================*/

    @Override
    public String getDisplayLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }

}
