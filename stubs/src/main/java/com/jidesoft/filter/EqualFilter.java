// Stand-in for JIDE's commercial com.jidesoft.filter.EqualFilter: a filter that keeps only values equal to a given one.
package com.jidesoft.filter;

import java.util.Objects;

public class EqualFilter<T> extends AbstractFilter<T> {

    private static final long serialVersionUID = 1L;

    private T value;

    public EqualFilter(T value) {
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
