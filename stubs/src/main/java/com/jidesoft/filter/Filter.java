// Stand-in for JIDE's commercial com.jidesoft.filter.Filter: a filter that tells whether a value is filtered out.
package com.jidesoft.filter;

import java.io.Serializable;

public interface Filter<T> extends Serializable {

    /** True when the value is filtered out, false when it is kept. */
    boolean isValueFiltered(T value);

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
