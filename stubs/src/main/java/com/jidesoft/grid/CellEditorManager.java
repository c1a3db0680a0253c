// Stand-in for JIDE's commercial com.jidesoft.grid.CellEditorManager: the registry of cell editor factories by value type and
// editor context.
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.CellEditor;

public class CellEditorManager {

    private static final Map<Class<?>, Map<EditorContext, CellEditorFactory>> FACTORIES = new HashMap<>();

    public static synchronized void registerEditor(Class<?> type, CellEditorFactory factory, EditorContext context) {
        FACTORIES.computeIfAbsent(type, t -> new HashMap<>()).put(context == null ? EditorContext.DEFAULT_CONTEXT : context, factory);
    }

    public static void registerEditor(Class<?> type, CellEditorFactory factory) {
        registerEditor(type, factory, EditorContext.DEFAULT_CONTEXT);
    }

    /** A new editor for the type (or its nearest registered super type) and context, or null. */
    public static synchronized CellEditor getEditor(Class<?> type, EditorContext context) {
        EditorContext ctx = context == null ? EditorContext.DEFAULT_CONTEXT : context;
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            Map<EditorContext, CellEditorFactory> m = FACTORIES.get(t);
            if (m != null && m.get(ctx) != null) {
                return m.get(ctx).create();
            }
            if (t.isInterface()) {
                break;
            }
        }
        if (type != null) {
            for (Class<?> i : type.getInterfaces()) {
                Map<EditorContext, CellEditorFactory> m = FACTORIES.get(i);
                if (m != null && m.get(ctx) != null) {
                    return m.get(ctx).create();
                }
            }
        }
        return null;
    }
}
