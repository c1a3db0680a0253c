// Stand-in for JIDE's commercial com.jidesoft.grid.EditorContext: the name by which a cell picks a registered renderer or
// editor.
package com.jidesoft.grid;

import com.jidesoft.converter.AbstractContext;

public class EditorContext extends AbstractContext {

    private static final long serialVersionUID = 1L;

    public static final EditorContext DEFAULT_CONTEXT = new EditorContext("");

    public EditorContext(String name) {
        super(name);
    }

    public EditorContext(String name, Object userObject) {
        super(name, userObject);
    }
}
