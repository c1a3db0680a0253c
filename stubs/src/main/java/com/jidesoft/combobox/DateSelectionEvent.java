// Stand-in for JIDE's commercial com.jidesoft.combobox.DateSelectionEvent: a change of the selected dates; its source is the
// selection model.
package com.jidesoft.combobox;

import java.util.EventObject;

public class DateSelectionEvent extends EventObject {

    public DateSelectionEvent(Object source) {
        super(source);
    }
}
