package com.jidesoft.designer;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DefaultDockableBarManager;
import com.jidesoft.converter.EnumConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.EnumCellEditor;
import com.jidesoft.grid.TextFieldCellEditor;
import com.jidesoft.introspector.BeanIntrospector;
import com.jidesoft.introspector.BeanProperty;
import com.jidesoft.introspector.IntrospectorManager;

import java.beans.IntrospectionException;

import javax.swing.CellEditor;

/**
 * Builds the property-sheet metadata used to edit docking managers and command bars: a static
 * initializer creates one BeanIntrospector for DefaultDockableBarManager and one for CommandBar
 * from the name arrays, then attaches converters, renderers and editors to selected int
 * properties. Each enum-style property gets an EnumConverter and EnumCellEditor registered in the
 * global converter, renderer and editor managers under their own contexts, and the property is
 * pointed at those contexts. All strings are built at class load by the two private helpers.
 * Because the static block runs when the class loads, the introspector fields are already set (or
 * left null after an IntrospectionException) before initIntrospector can register them.
 */
class DockableBarIntrospectors {
    /**
     * Shared labels and context names, read only by index in the static block; every one of the
     * indices is used there as a converter name, a context name or an enum label, so reordering
     * entries changes which label goes with which value.
     */
    private static final String[] NAMES = {
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
    };

    /**
     * Property names handed to the DefaultDockableBarManager introspector; the static block looks
     * up individual entries from it by name, so a name dropped here makes the matching getProperty
     * call in that block fail.
     */
    public static final String[] DOCKABLE_BAR_MANAGER_PROPERTIES = new String[]{
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
    };

    /**
     * Not final because it is assigned inside the try block; it stays null if the BeanIntrospector
     * constructor throws.
     */
    public static BeanIntrospector DOCKABLE_BAR_MANAGER_INTROSPECTOR;

    /**
     * Property names for the CommandBar introspector; the converter and editor setup in the static
     * block looks properties up by name, so each name used there must also appear here.
     */
    public static final String[] DOCKABLE_BAR_PROPERTIES = new String[]{
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars("")),
            decodeFromChars(decodeToChars(""))
    };

    /**
     * Assigned after the manager introspector, so if that earlier constructor throws, this one is
     * never created and stays null.
     */
    public static BeanIntrospector DOCKABLE_BAR_INTROSPECTOR;

    /**
     * Makes the two introspectors the ones looked up for these classes; it depends on the static
     * block having run, which the first call to this method guarantees.
     */
    public static void initIntrospector() {
        IntrospectorManager.registerIntrospector(DefaultDockableBarManager.class, DOCKABLE_BAR_MANAGER_INTROSPECTOR);
        IntrospectorManager.registerIntrospector(CommandBar.class, DOCKABLE_BAR_INTROSPECTOR);
    }

    static {
        // One try covers the whole setup, so an IntrospectionException at any step skips every
        // converter and editor registration after it.
        try {
            DOCKABLE_BAR_MANAGER_INTROSPECTOR = new BeanIntrospector(DefaultDockableBarManager.class, DOCKABLE_BAR_MANAGER_PROPERTIES);
            DOCKABLE_BAR_INTROSPECTOR = new BeanIntrospector(CommandBar.class, DOCKABLE_BAR_PROPERTIES);

            // Turns on auto-introspection for one property in each introspector, so those
            // properties are expanded from their own value type rather than shown as a single
            // value.
            DOCKABLE_BAR_MANAGER_INTROSPECTOR.getProperty(decodeFromChars(decodeToChars(""))).setAutoIntrospect(true);
            DOCKABLE_BAR_INTROSPECTOR.getProperty(decodeFromChars(decodeToChars(""))).setAutoIntrospect(true);

            // Marks another property as depending on this one, so a change here causes the
            // depending property to be refreshed as well.
            BeanProperty property = DOCKABLE_BAR_INTROSPECTOR.getProperty(decodeFromChars(decodeToChars("")));
            property.addDependingProperty(new String[]{decodeFromChars(decodeToChars(""))});

            // Maps the int values 1, 2, 4 and 8 to labels by position, with 1 as the default; for
            // example a value of 4 is shown as NAMES[10], and 8 as NAMES[2].
            final EnumConverter dockSideConverter = new EnumConverter(NAMES[12], int.class,
                    new Object[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(8)},
                    new String[]{NAMES[6], NAMES[13], NAMES[10], NAMES[2]}, Integer.valueOf(1));
            // Registered under its own context rather than the default, so plain int properties
            // keep their usual converter and only properties given this context use the enum
            // mapping.
            ObjectConverterManager.registerConverter(dockSideConverter.getType(), dockSideConverter, dockSideConverter.getContext());
            // This instance is used only for its context; the factory below builds the editors
            // actually used.
            final EnumCellEditor dockSideEditor = new EnumCellEditor(dockSideConverter);
            CellRendererManager.registerRenderer(dockSideConverter.getType(), new ContextSensitiveCellRenderer(), dockSideEditor.getContext());
            // The factory returns a new EnumCellEditor on every call, so separate edits never
            // share one editor's state, while all of them reuse the same converter.
            CellEditorManager.registerEditor(dockSideConverter.getType(), new CellEditorFactory() {
                public CellEditor create() {
                    return new EnumCellEditor(dockSideConverter);
                }
            }, dockSideEditor.getContext());

            // Converter context and editor context are set on the same property so that the shown
            // label and the choices offered while editing come from one mapping.
            DOCKABLE_BAR_INTROSPECTOR.getProperty(decodeFromChars(decodeToChars(""))).setConverterContext(dockSideConverter.getContext());

            DOCKABLE_BAR_INTROSPECTOR.getProperty(decodeFromChars(decodeToChars(""))).setEditorContext(dockSideEditor.getContext());

            // Same pattern as the converter above, here for the values 0 to 3 with 0 as the
            // default; for example 2 pairs with NAMES[3].
            final EnumConverter dockModeConverter = new EnumConverter(NAMES[8], int.class,
                    new Object[]{Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3)},
                    new String[]{NAMES[9], NAMES[4], NAMES[3], NAMES[0]}, Integer.valueOf(0));
            // Again registered under this converter's own context, so it does not replace the int
            // converter registered for other contexts.
            ObjectConverterManager.registerConverter(dockModeConverter.getType(), dockModeConverter, dockModeConverter.getContext());
            final EnumCellEditor dockModeEditor = new EnumCellEditor(dockModeConverter);
            CellRendererManager.registerRenderer(dockSideConverter.getType(), new ContextSensitiveCellRenderer(), dockModeEditor.getContext());

            CellEditorManager.registerEditor(dockModeConverter.getType(), new CellEditorFactory() {
                public CellEditor create() {
                    return new EnumCellEditor(dockModeConverter);
                }
            }, dockModeEditor.getContext());

            // Converter and editor contexts from this mapping are applied together to one
            // CommandBar property, as with the first mapping.
            DOCKABLE_BAR_INTROSPECTOR.getProperty(decodeFromChars(decodeToChars(""))).setConverterContext(dockModeConverter.getContext());

            DOCKABLE_BAR_INTROSPECTOR.getProperty(decodeFromChars(decodeToChars(""))).setEditorContext(dockModeEditor.getContext());

            // Only two values are mapped here, 0 and 6, with 0 as the default; a property value
            // outside these two has no label in this converter.
            final EnumConverter frameStateConverter = new EnumConverter(NAMES[1], int.class,
                    new Object[]{Integer.valueOf(0), Integer.valueOf(6)},
                    new String[]{NAMES[5], NAMES[11]}, Integer.valueOf(0));
            ObjectConverterManager.registerConverter(frameStateConverter.getType(), frameStateConverter, frameStateConverter.getContext());
            final EnumCellEditor frameStateEditor = new EnumCellEditor(frameStateConverter);
            CellRendererManager.registerRenderer(dockSideConverter.getType(), new ContextSensitiveCellRenderer(), frameStateEditor.getContext());
            CellEditorManager.registerEditor(frameStateConverter.getType(), new CellEditorFactory() {
                public CellEditor create() {
                    return new EnumCellEditor(frameStateConverter);
                }
            }, frameStateEditor.getContext());

            // These two contexts go to a property of the manager introspector rather than the
            // CommandBar one, so this mapping belongs to the manager's property sheet.
            DOCKABLE_BAR_MANAGER_INTROSPECTOR.getProperty(decodeFromChars(decodeToChars(""))).setConverterContext(frameStateConverter.getContext());

            DOCKABLE_BAR_MANAGER_INTROSPECTOR.getProperty(decodeFromChars(decodeToChars(""))).setEditorContext(frameStateEditor.getContext());

            // Built from NAMES[7] and the context of the first enum converter.
            c intConverter = new c(NAMES[7], dockSideConverter.getContext());
            // Registered for int.class under its own context, so only properties that ask for this
            // context use it.
            ObjectConverterManager.registerConverter(int.class, intConverter, intConverter.getContext());
            // A named editor context for int values; the renderer and editor below are registered
            // under it and applied to one CommandBar property further down.
            final EditorContext intEditorContext = new EditorContext(NAMES[7]);
            CellRendererManager.registerRenderer(int.class, new ContextSensitiveCellRenderer(int.class), intEditorContext);
            // Each call yields a new text-field editor bound to int.class, so values are typed in
            // as numbers rather than picked from a list.
            CellEditorManager.registerEditor(int.class, new CellEditorFactory() {
                public CellEditor create() {
                    return new TextFieldCellEditor(int.class);
                }
            }, intEditorContext);

            // This property takes the converter context built from NAMES[7] together with the
            // text-field editor context, instead of one of the enum mappings.
            DOCKABLE_BAR_INTROSPECTOR.getProperty(decodeFromChars(decodeToChars(""))).setConverterContext(intConverter.getContext());
            DOCKABLE_BAR_INTROSPECTOR.getProperty(decodeFromChars(decodeToChars(""))).setEditorContext(intEditorContext);
        } catch (IntrospectionException e) {
            // The error is only printed; class loading still completes, leaving any fields and
            // registrations not reached before the failure unset.
            e.printStackTrace();
        }
    }

    /**
     * Converts the encoded string into a char array, XOR'ing a single char with 'g'.
     *
     * @param encodedString
     *            The encoded string.
     */
    private static char[] decodeToChars(String encodedString) {
        // toCharArray yields a new array, so the in-place changes here and in decodeFromChars do
        // not touch the argument string.
        char[] chars = encodedString.toCharArray();
        // Only a one-char input gets this extra step; longer inputs are returned unchanged and are
        // decoded by decodeFromChars alone.
        if (chars.length < 2) {
            chars[0] ^= 'g';
        }
        return chars;
    }

    /**
     * Decodes the given char array in place with a five-char XOR key and returns it as an interned String.
     *
     * @param chars
     *            The encoded chars.
     */
    private static String decodeFromChars(char[] chars) {
        // The key cycles with period five by index: index 0 uses 115, index 1 uses 69, index 7 (7
        // % 5 = 2) uses 42, and index 9 uses 103.
        for (int i = 0, j = chars.length; i < j; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 103;
                    break;
            }
            // XOR changes the passed array itself, so callers should pass an array they do not
            // reuse.
            chars[i] ^= key;
        }
        // Interning makes equal decoded names share one String instance across all the arrays and
        // lookups in this class.
        return new String(chars).intern();
    }
}
