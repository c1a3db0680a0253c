// Stand-in for JIDE's commercial com.jidesoft.grid.SingleValueFilter: a filter that keeps only values equal to its value.
package com.jidesoft.grid;

import com.jidesoft.filter.AbstractFilter;

import java.util.Objects;

public class SingleValueFilter<T> extends AbstractFilter<T> {

    private static final long serialVersionUID = 1L;

    private T value;

    public SingleValueFilter(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public boolean isValueFiltered(T v) {
        return !Objects.equals(value, v);
    }
}
