// Stand-in for JIDE's commercial com.jidesoft.combobox.DateSelectionListener: a listener for changes of the selected dates.
package com.jidesoft.combobox;

import java.util.EventListener;

public interface DateSelectionListener extends EventListener {

    void valueChanged(DateSelectionEvent e);
}
