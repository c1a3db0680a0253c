// Stand-in for JIDE's commercial com.jidesoft.filter.EmptyFilter: a filter that keeps only empty values (null or blank text).
package com.jidesoft.filter;

public class EmptyFilter<T> extends AbstractFilter<T> {

    private static final long serialVersionUID = 1L;

    public EmptyFilter() {
    }

    @Override
    public boolean isValueFiltered(T value) {
        return value != null && !value.toString().trim().isEmpty();
    }
}
