// Stand-in for JIDE's commercial com.jidesoft.filter.NotFilter: a filter that keeps what another filter filters out.
package com.jidesoft.filter;

public class NotFilter<T> extends AbstractFilter<T> {

    private static final long serialVersionUID = 1L;

    private final Filter<T> filter;

    public NotFilter(Filter<T> filter) {
        this.filter = filter;
    }

    @Override
    public boolean isValueFiltered(T value) {
        return !filter.isValueFiltered(value);
    }
}
