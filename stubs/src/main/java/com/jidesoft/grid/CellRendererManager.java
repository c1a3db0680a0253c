// Stand-in for JIDE's commercial com.jidesoft.grid.CellRendererManager: the registry of cell renderers by value type and
// editor context.
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

public class CellRendererManager {

    private static final Map<Class<?>, Map<EditorContext, TableCellRenderer>> RENDERERS = new HashMap<>();

    public static synchronized void registerRenderer(Class<?> type, TableCellRenderer renderer, EditorContext context) {
        RENDERERS.computeIfAbsent(type, t -> new HashMap<>()).put(context == null ? EditorContext.DEFAULT_CONTEXT : context, renderer);
    }

    public static void registerRenderer(Class<?> type, TableCellRenderer renderer) {
        registerRenderer(type, renderer, EditorContext.DEFAULT_CONTEXT);
    }

    /** Registers the renderers that show booleans as check boxes. */
    public static void initDefaultRenderer() {
        registerRenderer(Boolean.class, new BooleanCheckBoxCellRenderer(), BooleanCheckBoxCellRenderer.CONTEXT);
        registerRenderer(boolean.class, new BooleanCheckBoxCellRenderer(), BooleanCheckBoxCellRenderer.CONTEXT);
    }

    /** The renderer for the type (or its nearest registered super type) and context, or null. */
    public static synchronized TableCellRenderer getRenderer(Class<?> type, EditorContext context) {
        EditorContext ctx = context == null ? EditorContext.DEFAULT_CONTEXT : context;
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            Map<EditorContext, TableCellRenderer> m = RENDERERS.get(t);
            if (m != null && m.get(ctx) != null) {
                return m.get(ctx);
            }
        }
        if (type != null) {
            for (Class<?> i : type.getInterfaces()) {
                Map<EditorContext, TableCellRenderer> m = RENDERERS.get(i);
                if (m != null && m.get(ctx) != null) {
                    return m.get(ctx);
                }
            }
        }
        return null;
    }
}
