// Stand-in for JIDE's commercial com.jidesoft.grid.IndexChangeListener: a listener for index changes of the rows of a model.
package com.jidesoft.grid;

import java.util.EventListener;

public interface IndexChangeListener extends EventListener {

    void indexChanged(IndexChangeEvent event);
}
