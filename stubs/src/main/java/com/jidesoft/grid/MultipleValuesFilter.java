// Stand-in for JIDE's commercial com.jidesoft.grid.MultipleValuesFilter: a filter that keeps the values equal to any of its
// values.
package com.jidesoft.grid;

import com.jidesoft.filter.AbstractFilter;

import java.util.Objects;

public class MultipleValuesFilter<T> extends AbstractFilter<T> {

    private static final long serialVersionUID = 1L;

    private final T[] values;

    public MultipleValuesFilter(T[] values) {
        this.values = values;
    }

    public T[] getValues() {
        return values;
    }

    @Override
    public boolean isValueFiltered(T v) {
        if (values != null) {
            for (T value : values) {
                if (Objects.equals(value, v)) {
                    return false;
                }
            }
        }
        return true;
    }
}
