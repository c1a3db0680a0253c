// Stand-in for JIDE's commercial com.jidesoft.filter.AbstractFilter: the base of filters, holding the enabled state.
package com.jidesoft.filter;

public abstract class AbstractFilter<T> implements Filter<T> {

    private static final long serialVersionUID = 1L;

    private boolean enabled = true;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
