/*
 * Prepares property-sheet metadata for the docking manager class and the dockable frame class,
 * then registers it with the introspector registry. A first static block fills a shared name table
 * and one property-name list per class; every entry comes from chars followed by decrypt. A second
 * static block builds a BeanIntrospector from each list. For each integer-coded property it
 * creates an EnumConverter, registers that converter with a matching renderer and editor factory
 * under shared contexts, and binds the property to those contexts. Java runs the two static blocks
 * in textual order, so the name lists exist before the introspectors read them. initIntrospector
 * only publishes the two prepared introspectors; its first call triggers class initialization, so
 * all of this setup has already run by then.
 */
package com.jidesoft.designer;

import com.jidesoft.converter.EnumConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.EnumCellEditor;
import com.jidesoft.grid.TextFieldCellEditor;
import com.jidesoft.introspector.BeanIntrospector;
import com.jidesoft.introspector.IntrospectorManager;

import java.beans.IntrospectionException;

import javax.swing.CellEditor;

/**
 * All state is static and set up during class initialization; the class is package-private and no
 * instance is created here.
 */
class DockingIntrospectorSetup {

    /**
     * Property names given to the docking manager introspector; filled once in the first static
     * block, with three entries copied by reference from STRINGS.
     */
    public static final String[] DOCKING_MANAGER_PROPERTIES;
    /**
     * Property names given to the dockable frame introspector; 108 entries, three of which are
     * copied from STRINGS so they match the names used in later getProperty lookups.
     */
    public static final String[] DOCKABLE_FRAME_PROPERTIES;
    /**
     * Assigned in the second static block; if the BeanIntrospector constructor throws there, it
     * keeps its default null.
     */
    public static BeanIntrospector DOCKING_MANAGER_INTROSPECTOR;
    /**
     * Assigned right after DOCKING_MANAGER_INTROSPECTOR, so it also stays null if the first
     * constructor throws.
     */
    public static BeanIntrospector DOCKABLE_FRAME_INTROSPECTOR;

    /**
     * A 56-entry table whose entries serve as converter names, context names, property names and
     * enum display names; for example, index 12 names escapeActionConverter and is also the
     * property that converter is bound to.
     */
    private final static String[] STRINGS;

    /**
     * Publishes both introspectors under their bean classes. Referencing this class runs its
     * static blocks first, so when these calls execute the introspectors are already built and
     * their converters, renderers and editors already registered.
     */
    public static void initIntrospector() {
        // Registers the introspectors for the docking manager and the dockable frames
        IntrospectorManager.registerIntrospector(DefaultDockingManager.class, DOCKING_MANAGER_INTROSPECTOR);
        IntrospectorManager.registerIntrospector(DockableFrame.class, DOCKABLE_FRAME_INTROSPECTOR);
    }

    // Decodes the string table and both property name lists
    static {
        // Filled first because later lists copy entries from it: indices 48, 16 and 22 go into the
        // docking manager list, and 38, 54 and 12 into the dockable frame list.
        String[] strings = new String[56];
        strings[0] = decrypt(chars(""));
        strings[1] = decrypt(chars(""));
        strings[2] = decrypt(chars(""));
        strings[3] = decrypt(chars(""));
        strings[4] = decrypt(chars(""));
        strings[5] = decrypt(chars(""));
        strings[6] = decrypt(chars(""));
        strings[7] = decrypt(chars(""));
        strings[8] = decrypt(chars(""));
        strings[9] = decrypt(chars(""));
        strings[10] = decrypt(chars(""));
        strings[11] = decrypt(chars(""));
        strings[12] = decrypt(chars(""));
        strings[13] = decrypt(chars(""));
        strings[14] = decrypt(chars(""));
        strings[15] = decrypt(chars(""));
        strings[16] = decrypt(chars(""));
        strings[17] = decrypt(chars(""));
        strings[18] = decrypt(chars(""));
        strings[19] = decrypt(chars(""));
        strings[20] = decrypt(chars(""));
        strings[21] = decrypt(chars(""));
        strings[22] = decrypt(chars(""));
        strings[23] = decrypt(chars(""));
        strings[24] = decrypt(chars(""));
        strings[25] = decrypt(chars(""));
        strings[26] = decrypt(chars(""));
        strings[27] = decrypt(chars(""));
        strings[28] = decrypt(chars(""));
        strings[29] = decrypt(chars(""));
        strings[30] = decrypt(chars(""));
        strings[31] = decrypt(chars(""));
        strings[32] = decrypt(chars(""));
        strings[33] = decrypt(chars(""));
        strings[34] = decrypt(chars(""));
        strings[35] = decrypt(chars(""));
        strings[36] = decrypt(chars(""));
        strings[37] = decrypt(chars(""));
        strings[38] = decrypt(chars(""));
        strings[39] = decrypt(chars(""));
        strings[40] = decrypt(chars(""));
        strings[41] = decrypt(chars(""));
        strings[42] = decrypt(chars(""));
        strings[43] = decrypt(chars(""));
        strings[44] = decrypt(chars(""));
        strings[45] = decrypt(chars(""));
        strings[46] = decrypt(chars(""));
        strings[47] = decrypt(chars(""));
        strings[48] = decrypt(chars(""));
        strings[49] = decrypt(chars(""));
        strings[50] = decrypt(chars(""));
        strings[51] = decrypt(chars(""));
        strings[52] = decrypt(chars(""));
        strings[53] = decrypt(chars(""));
        strings[54] = decrypt(chars(""));
        strings[55] = decrypt(chars(""));
        // Published only after all 56 slots are set, so the copies made below read filled-in
        // values rather than nulls.
        STRINGS = strings;
        // The same local is reused for the next list; STRINGS keeps its own array, so rebinding
        // the local does not affect it.
        strings = new String[156];
        strings[0] = decrypt(chars(""));
        strings[1] = decrypt(chars(""));
        strings[2] = decrypt(chars(""));
        strings[3] = decrypt(chars(""));
        strings[4] = decrypt(chars(""));
        strings[5] = decrypt(chars(""));
        strings[6] = decrypt(chars(""));
        strings[7] = decrypt(chars(""));
        strings[8] = decrypt(chars(""));
        strings[9] = decrypt(chars(""));
        strings[10] = decrypt(chars(""));
        strings[11] = decrypt(chars(""));
        strings[12] = decrypt(chars(""));
        strings[13] = decrypt(chars(""));
        strings[14] = decrypt(chars(""));
        strings[15] = decrypt(chars(""));
        strings[16] = decrypt(chars(""));
        strings[17] = decrypt(chars(""));
        strings[18] = decrypt(chars(""));
        strings[19] = decrypt(chars(""));
        strings[20] = decrypt(chars(""));
        strings[21] = decrypt(chars(""));
        strings[22] = decrypt(chars(""));
        strings[23] = decrypt(chars(""));
        // Shares the name that the second static block binds to dbclickConverter, so that property
        // appears in the list this introspector is built from.
        strings[24] = STRINGS[48];
        strings[25] = decrypt(chars(""));
        strings[26] = decrypt(chars(""));
        strings[27] = decrypt(chars(""));
        strings[28] = decrypt(chars(""));
        strings[29] = decrypt(chars(""));
        strings[30] = decrypt(chars(""));
        strings[31] = decrypt(chars(""));
        strings[32] = decrypt(chars(""));
        strings[33] = decrypt(chars(""));
        strings[34] = decrypt(chars(""));
        strings[35] = decrypt(chars(""));
        strings[36] = decrypt(chars(""));
        strings[37] = decrypt(chars(""));
        strings[38] = decrypt(chars(""));
        strings[39] = decrypt(chars(""));
        strings[40] = decrypt(chars(""));
        strings[41] = decrypt(chars(""));
        strings[42] = decrypt(chars(""));
        strings[43] = decrypt(chars(""));
        strings[44] = decrypt(chars(""));
        strings[45] = decrypt(chars(""));
        strings[46] = decrypt(chars(""));
        strings[47] = decrypt(chars(""));
        strings[48] = decrypt(chars(""));
        strings[49] = decrypt(chars(""));
        strings[50] = decrypt(chars(""));
        strings[51] = decrypt(chars(""));
        strings[52] = decrypt(chars(""));
        strings[53] = decrypt(chars(""));
        strings[54] = decrypt(chars(""));
        strings[55] = decrypt(chars(""));
        strings[56] = decrypt(chars(""));
        strings[57] = decrypt(chars(""));
        strings[58] = decrypt(chars(""));
        strings[59] = decrypt(chars(""));
        // Same name as the property that outlineConverter is bound to below.
        strings[60] = STRINGS[16];
        strings[61] = decrypt(chars(""));
        strings[62] = decrypt(chars(""));
        strings[63] = decrypt(chars(""));
        strings[64] = decrypt(chars(""));
        strings[65] = decrypt(chars(""));
        strings[66] = decrypt(chars(""));
        strings[67] = decrypt(chars(""));
        strings[68] = decrypt(chars(""));
        strings[69] = decrypt(chars(""));
        strings[70] = decrypt(chars(""));
        strings[71] = decrypt(chars(""));
        strings[72] = decrypt(chars(""));
        strings[73] = decrypt(chars(""));
        strings[74] = decrypt(chars(""));
        strings[75] = decrypt(chars(""));
        strings[76] = decrypt(chars(""));
        strings[77] = decrypt(chars(""));
        strings[78] = decrypt(chars(""));
        strings[79] = decrypt(chars(""));
        strings[80] = decrypt(chars(""));
        strings[81] = decrypt(chars(""));
        strings[82] = decrypt(chars(""));
        strings[83] = decrypt(chars(""));
        strings[84] = decrypt(chars(""));
        strings[85] = decrypt(chars(""));
        strings[86] = decrypt(chars(""));
        strings[87] = decrypt(chars(""));
        strings[88] = decrypt(chars(""));
        strings[89] = decrypt(chars(""));
        strings[90] = decrypt(chars(""));
        strings[91] = decrypt(chars(""));
        strings[92] = decrypt(chars(""));
        strings[93] = decrypt(chars(""));
        strings[94] = decrypt(chars(""));
        strings[95] = decrypt(chars(""));
        strings[96] = decrypt(chars(""));
        strings[97] = decrypt(chars(""));
        strings[98] = decrypt(chars(""));
        strings[99] = decrypt(chars(""));
        strings[100] = decrypt(chars(""));
        strings[101] = decrypt(chars(""));
        strings[102] = decrypt(chars(""));
        strings[103] = decrypt(chars(""));
        strings[104] = decrypt(chars(""));
        strings[105] = decrypt(chars(""));
        strings[106] = decrypt(chars(""));
        strings[107] = decrypt(chars(""));
        strings[108] = decrypt(chars(""));
        strings[109] = decrypt(chars(""));
        strings[110] = decrypt(chars(""));
        strings[111] = decrypt(chars(""));
        strings[112] = decrypt(chars(""));
        strings[113] = decrypt(chars(""));
        strings[114] = decrypt(chars(""));
        strings[115] = decrypt(chars(""));
        strings[116] = decrypt(chars(""));
        strings[117] = decrypt(chars(""));
        strings[118] = decrypt(chars(""));
        strings[119] = decrypt(chars(""));
        strings[120] = decrypt(chars(""));
        strings[121] = "";
        strings[122] = decrypt(chars(""));
        strings[123] = decrypt(chars(""));
        strings[124] = "";
        strings[125] = decrypt(chars(""));
        strings[126] = decrypt(chars(""));
        strings[127] = decrypt(chars(""));
        strings[128] = decrypt(chars(""));
        strings[129] = decrypt(chars(""));
        strings[130] = decrypt(chars(""));
        strings[131] = decrypt(chars(""));
        strings[132] = decrypt(chars(""));
        strings[133] = decrypt(chars(""));
        strings[134] = decrypt(chars(""));
        strings[135] = decrypt(chars(""));
        strings[136] = decrypt(chars(""));
        strings[137] = decrypt(chars(""));
        strings[138] = decrypt(chars(""));
        strings[139] = decrypt(chars(""));
        strings[140] = decrypt(chars(""));
        strings[141] = decrypt(chars(""));
        strings[142] = decrypt(chars(""));
        strings[143] = decrypt(chars(""));
        strings[144] = decrypt(chars(""));
        strings[145] = decrypt(chars(""));
        strings[146] = decrypt(chars(""));
        // Same name as the property that floatingContainerTypeConverter is bound to below.
        strings[147] = STRINGS[22];
        strings[148] = decrypt(chars(""));
        strings[149] = decrypt(chars(""));
        strings[150] = decrypt(chars(""));
        strings[151] = decrypt(chars(""));
        strings[152] = decrypt(chars(""));
        strings[153] = decrypt(chars(""));
        strings[154] = decrypt(chars(""));
        strings[155] = decrypt(chars(""));
        // Assigned once all 156 slots are set; BeanIntrospector receives this array in the second
        // static block.
        DOCKING_MANAGER_PROPERTIES = strings;
        // Third list, 108 entries, for the dockable frame introspector.
        strings = new String[108];
        strings[0] = decrypt(chars(""));
        strings[1] = decrypt(chars(""));
        strings[2] = decrypt(chars(""));
        strings[3] = decrypt(chars(""));
        strings[4] = decrypt(chars(""));
        strings[5] = decrypt(chars(""));
        strings[6] = decrypt(chars(""));
        strings[7] = decrypt(chars(""));
        strings[8] = decrypt(chars(""));
        strings[9] = decrypt(chars(""));
        strings[10] = decrypt(chars(""));
        strings[11] = decrypt(chars(""));
        strings[12] = decrypt(chars(""));
        strings[13] = decrypt(chars(""));
        strings[14] = decrypt(chars(""));
        strings[15] = decrypt(chars(""));
        strings[16] = decrypt(chars(""));
        strings[17] = decrypt(chars(""));
        strings[18] = decrypt(chars(""));
        strings[19] = decrypt(chars(""));
        strings[20] = decrypt(chars(""));
        strings[21] = decrypt(chars(""));
        strings[22] = decrypt(chars(""));
        strings[23] = decrypt(chars(""));
        strings[24] = decrypt(chars(""));
        strings[25] = decrypt(chars(""));
        strings[26] = decrypt(chars(""));
        strings[27] = decrypt(chars(""));
        strings[28] = decrypt(chars(""));
        strings[29] = decrypt(chars(""));
        strings[30] = decrypt(chars(""));
        strings[31] = decrypt(chars(""));
        strings[32] = decrypt(chars(""));
        strings[33] = decrypt(chars(""));
        strings[34] = decrypt(chars(""));
        strings[35] = decrypt(chars(""));
        strings[36] = decrypt(chars(""));
        strings[37] = decrypt(chars(""));
        strings[38] = decrypt(chars(""));
        strings[39] = decrypt(chars(""));
        strings[40] = decrypt(chars(""));
        strings[41] = decrypt(chars(""));
        strings[42] = decrypt(chars(""));
        strings[43] = decrypt(chars(""));
        strings[44] = decrypt(chars(""));
        strings[45] = decrypt(chars(""));
        strings[46] = decrypt(chars(""));
        strings[47] = decrypt(chars(""));
        // Same name as the property that later receives the int text-field editor and the class c
        // converter.
        strings[48] = STRINGS[38];
        strings[49] = decrypt(chars(""));
        strings[50] = decrypt(chars(""));
        strings[51] = decrypt(chars(""));
        strings[52] = decrypt(chars(""));
        strings[53] = decrypt(chars(""));
        strings[54] = decrypt(chars(""));
        strings[55] = decrypt(chars(""));
        strings[56] = decrypt(chars(""));
        // Same name as the property that closeActionConverter is bound to.
        strings[57] = STRINGS[54];
        strings[58] = decrypt(chars(""));
        strings[59] = decrypt(chars(""));
        // Same name as the property that escapeActionConverter is bound to.
        strings[60] = STRINGS[12];
        strings[61] = decrypt(chars(""));
        strings[62] = decrypt(chars(""));
        strings[63] = decrypt(chars(""));
        strings[64] = decrypt(chars(""));
        strings[65] = decrypt(chars(""));
        strings[66] = decrypt(chars(""));
        strings[67] = decrypt(chars(""));
        strings[68] = decrypt(chars(""));
        strings[69] = decrypt(chars(""));
        strings[70] = decrypt(chars(""));
        strings[71] = decrypt(chars(""));
        strings[72] = decrypt(chars(""));
        strings[73] = decrypt(chars(""));
        strings[74] = decrypt(chars(""));
        strings[75] = decrypt(chars(""));
        strings[76] = decrypt(chars(""));
        strings[77] = decrypt(chars(""));
        strings[78] = decrypt(chars(""));
        strings[79] = decrypt(chars(""));
        strings[80] = decrypt(chars(""));
        strings[81] = decrypt(chars(""));
        strings[82] = decrypt(chars(""));
        strings[83] = decrypt(chars(""));
        strings[84] = decrypt(chars(""));
        strings[85] = decrypt(chars(""));
        strings[86] = decrypt(chars(""));
        strings[87] = decrypt(chars(""));
        strings[88] = decrypt(chars(""));
        strings[89] = decrypt(chars(""));
        strings[90] = decrypt(chars(""));
        strings[91] = decrypt(chars(""));
        strings[92] = decrypt(chars(""));
        strings[93] = decrypt(chars(""));
        strings[94] = decrypt(chars(""));
        strings[95] = decrypt(chars(""));
        strings[96] = decrypt(chars(""));
        strings[97] = decrypt(chars(""));
        strings[98] = decrypt(chars(""));
        strings[99] = decrypt(chars(""));
        strings[100] = decrypt(chars(""));
        strings[101] = decrypt(chars(""));
        strings[102] = decrypt(chars(""));
        strings[103] = decrypt(chars(""));
        strings[104] = decrypt(chars(""));
        strings[105] = decrypt(chars(""));
        strings[106] = decrypt(chars(""));
        strings[107] = decrypt(chars(""));
        // Last final field assigned; all three arrays are complete before the introspector block
        // runs.
        DOCKABLE_FRAME_PROPERTIES = strings;
    }

    /**
     * Initialize introspectors
     */
    static {
        // Both BeanIntrospector constructors declare IntrospectionException; this single handler
        // means any step after a throw is skipped.
        try {
            // Both introspectors must exist before any getProperty call below; the dockable frame
            // one is built on the next line.
            DOCKING_MANAGER_INTROSPECTOR = new BeanIntrospector(DefaultDockingManager.class, DOCKING_MANAGER_PROPERTIES);
            DOCKABLE_FRAME_INTROSPECTOR = new BeanIntrospector(DockableFrame.class, DOCKABLE_FRAME_PROPERTIES);
            // Both auto-introspect settings are applied before any converter is registered; each
            // getProperty call looks its property up by a name decoded on the spot.
            DOCKING_MANAGER_INTROSPECTOR.getProperty(decrypt(chars(""))).setAutoIntrospect(true);
            DOCKABLE_FRAME_INTROSPECTOR.getProperty(decrypt(chars(""))).setAutoIntrospect(true);
            // Adds three names to one dockable frame property through addDependingProperty; the
            // next two calls add two names and one name to further properties.
            DOCKABLE_FRAME_INTROSPECTOR.getProperty(decrypt(chars(""))).addDependingProperty(new String[]{decrypt(chars("")), decrypt(chars("")), decrypt(chars(""))});
            DOCKABLE_FRAME_INTROSPECTOR.getProperty(decrypt(chars(""))).addDependingProperty(new String[]{decrypt(chars("")), decrypt(chars(""))});
            DOCKABLE_FRAME_INTROSPECTOR.getProperty(decrypt(chars(""))).addDependingProperty(new String[]{decrypt(chars(""))});
            // Values and display names pair by position, so the two arrays must stay the same
            // length, eight here. For example, value -1 is the sixth value and is shown as
            // STRINGS[23], the sixth name. The trailing 0 is one of the listed values.
            final EnumConverter dockModeConverter = new EnumConverter(
                    STRINGS[7], Integer.TYPE,
                    new Object[]{0, 1, 2, 3, 4, -1, -2, -4},
                    new String[]{
                            STRINGS[3], STRINGS[20],
                            STRINGS[1], STRINGS[41],
                            STRINGS[4], STRINGS[23],
                            STRINGS[0], STRINGS[14]}, 0);
            // Registering for int under the converter's own context keeps this mapping apart from
            // the plain int converter; only properties given this context use it.
            ObjectConverterManager.registerConverter(dockModeConverter.getType(), dockModeConverter, dockModeConverter.getContext());
            // This editor instance supplies the editor context; the renderer and editor factory
            // are both registered under that context.
            final EnumCellEditor dockModeCellEditor = new EnumCellEditor(dockModeConverter);
            // The renderer is keyed by the editor context, the same key the property receives
            // below.
            CellRendererManager.registerRenderer(dockModeConverter.getType(), new ContextSensitiveCellRenderer(), dockModeCellEditor.getContext());
            // The factory builds a new EnumCellEditor on every create call, all sharing the one
            // converter, so no editor instance is shared between edits.
            CellEditorManager.registerEditor(dockModeConverter.getType(), new CellEditorFactory() {
                public CellEditor create() {
                    return new EnumCellEditor(dockModeConverter);
                }
            }, dockModeCellEditor.getContext());
            // Binding both contexts to the property makes the property sheet use the converter,
            // renderer and editor registered above; the same pattern repeats for each converter
            // below.
            DOCKABLE_FRAME_INTROSPECTOR.getProperty(decrypt(chars(""))).setConverterContext(dockModeConverter.getContext());
            DOCKABLE_FRAME_INTROSPECTOR.getProperty(decrypt(chars(""))).setEditorContext(dockModeCellEditor.getContext());
            // Five power-of-two values, 1 through 16, each with its own name; the trailing 1 is
            // the first listed value.
            final EnumConverter dockSideConverter = new EnumConverter(
                    STRINGS[28], Integer.TYPE,
                    new Object[]{1, 2, 4, 8, 16},
                    new String[]{
                            STRINGS[10], STRINGS[11],
                            STRINGS[53], STRINGS[25], STRINGS[47]}, 1);
            ObjectConverterManager.registerConverter(dockSideConverter.getType(), dockSideConverter, dockSideConverter.getContext());
            final EnumCellEditor dockSideCellEditor = new EnumCellEditor(dockSideConverter);
            CellRendererManager.registerRenderer(dockSideConverter.getType(), new ContextSensitiveCellRenderer(), dockSideCellEditor.getContext());
            CellEditorManager.registerEditor(dockSideConverter.getType(), new CellEditorFactory() {
                public CellEditor create() {
                    return new EnumCellEditor(dockSideConverter);
                }
            }, dockSideCellEditor.getContext());
            DOCKABLE_FRAME_INTROSPECTOR.getProperty(decrypt(chars(""))).setConverterContext(dockSideConverter.getContext());
            DOCKABLE_FRAME_INTROSPECTOR.getProperty(decrypt(chars(""))).setEditorContext(dockSideCellEditor.getContext());
            // Values 1, 2, 4 and 8 reuse the display names of dockSideConverter (STRINGS[10],
            // [11], [53], [25]). Here -1 comes first with its own name and 16 is left out; -1 is
            // also the trailing value.
            final EnumConverter autohideSideConverter = new EnumConverter(
                    STRINGS[27], Integer.TYPE,
                    new Object[]{-1, 1, 2, 4, 8},
                    new String[]{
                            STRINGS[31], STRINGS[10],
                            STRINGS[11], STRINGS[53],
                            STRINGS[25]}, -1);
            ObjectConverterManager.registerConverter(autohideSideConverter.getType(), autohideSideConverter, autohideSideConverter.getContext());
            final EnumCellEditor autohideSideCellEditor = new EnumCellEditor(autohideSideConverter);
            CellRendererManager.registerRenderer(autohideSideConverter.getType(), new ContextSensitiveCellRenderer(), autohideSideCellEditor.getContext());
            CellEditorManager.registerEditor(autohideSideConverter.getType(), new CellEditorFactory() {
                public CellEditor create() {
                    return new EnumCellEditor(autohideSideConverter);
                }
            }, autohideSideCellEditor.getContext());
            DOCKABLE_FRAME_INTROSPECTOR.getProperty(decrypt(chars(""))).setConverterContext(autohideSideConverter.getContext());
            DOCKABLE_FRAME_INTROSPECTOR.getProperty(decrypt(chars(""))).setEditorContext(autohideSideCellEditor.getContext());
            // Same 1 to 16 value set as dockSideConverter, but with a separate set of names; this
            // converter's context is also passed to the class c object below.
            final EnumConverter sideConverter = new EnumConverter(
                    STRINGS[45], Integer.TYPE,
                    new Object[]{1, 2, 4, 8, 16},
                    new String[]{
                            STRINGS[15], STRINGS[18],
                            STRINGS[26], STRINGS[5], STRINGS[30]}, 1);
            ObjectConverterManager.registerConverter(sideConverter.getType(), sideConverter, sideConverter.getContext());
            // The class c object takes the name STRINGS[38] and sideConverter's context, and is
            // registered for int under the context it reports.
            c clickSelectConverter = new c(STRINGS[38], sideConverter.getContext());
            ObjectConverterManager.registerConverter(Integer.TYPE, clickSelectConverter, clickSelectConverter.getContext());
            // This property gets a TextFieldCellEditor and an int-typed
            // ContextSensitiveCellRenderer instead of an EnumCellEditor, both under an
            // EditorContext named STRINGS[38].
            EditorContext clickSelectEditorContext = new EditorContext(STRINGS[38]);
            CellRendererManager.registerRenderer(Integer.TYPE, new ContextSensitiveCellRenderer(
                    Integer.TYPE), clickSelectEditorContext);
            CellEditorManager.registerEditor(Integer.TYPE, new CellEditorFactory() {
                public CellEditor create() {
                    // A new text field editor for int values on each create call.
                    return new TextFieldCellEditor(Integer.TYPE);
                }
            }, clickSelectEditorContext);
            DOCKABLE_FRAME_INTROSPECTOR.getProperty(STRINGS[38]).setConverterContext(clickSelectConverter.getContext());
            DOCKABLE_FRAME_INTROSPECTOR.getProperty(STRINGS[38]).setEditorContext(clickSelectEditorContext);
            // Two values, 0 and 1. The same two names, STRINGS[35] and STRINGS[9], reappear in
            // escapeActionConverter for values 2 and 3.
            final EnumConverter closeActionConverter = new EnumConverter(STRINGS[54], Integer.TYPE, new Object[]{
                    0, 1},
                    new String[]{STRINGS[35], STRINGS[9]}, 0);
            ObjectConverterManager.registerConverter(closeActionConverter.getType(), closeActionConverter, closeActionConverter.getContext());
            final EnumCellEditor closeActionCellEditor = new EnumCellEditor(closeActionConverter);
            CellRendererManager.registerRenderer(closeActionConverter.getType(), new ContextSensitiveCellRenderer(), closeActionCellEditor.getContext());
            CellEditorManager.registerEditor(closeActionConverter.getType(), new CellEditorFactory() {
                public CellEditor create() {
                    return new EnumCellEditor(closeActionConverter);
                }
            }, closeActionCellEditor.getContext());
            DOCKABLE_FRAME_INTROSPECTOR.getProperty(STRINGS[54]).setConverterContext(closeActionConverter.getContext());
            DOCKABLE_FRAME_INTROSPECTOR.getProperty(STRINGS[54]).setEditorContext(closeActionCellEditor.getContext());
            // Four values, 0 to 3. The last two share their display names with
            // closeActionConverter, so the same label maps to a different code depending on which
            // context a property carries.
            final EnumConverter escapeActionConverter = new EnumConverter(STRINGS[12], Integer.TYPE, new Object[]{
                    0, 1, 2,
                    3}, new String[]{STRINGS[51], STRINGS[6], STRINGS[35],
                            STRINGS[9]}, 0);
            ObjectConverterManager.registerConverter(escapeActionConverter.getType(), escapeActionConverter, escapeActionConverter.getContext());
            final EnumCellEditor escapeActionCellEditor = new EnumCellEditor(escapeActionConverter);
            CellRendererManager.registerRenderer(escapeActionConverter.getType(), new ContextSensitiveCellRenderer(), escapeActionCellEditor.getContext());
            CellEditorManager.registerEditor(escapeActionConverter.getType(), new CellEditorFactory() {
                public CellEditor create() {
                    return new EnumCellEditor(escapeActionConverter);
                }
            }, escapeActionCellEditor.getContext());
            DOCKABLE_FRAME_INTROSPECTOR.getProperty(STRINGS[12]).setConverterContext(escapeActionConverter.getContext());
            DOCKABLE_FRAME_INTROSPECTOR.getProperty(STRINGS[12]).setEditorContext(escapeActionCellEditor.getContext());
            // Value 1 is listed before 0, so STRINGS[13] names 1 and STRINGS[21] names 0; the
            // trailing 0 is the second listed value.
            final EnumConverter orientationConverter = new EnumConverter(
                    STRINGS[40], Integer.TYPE,
                    new Object[]{1, 0},
                    new String[]{
                            STRINGS[13], STRINGS[21]}, 0);
            ObjectConverterManager.registerConverter(orientationConverter.getType(), orientationConverter, orientationConverter.getContext());
            final EnumCellEditor orientationCellEditor = new EnumCellEditor(orientationConverter);
            CellRendererManager.registerRenderer(orientationConverter.getType(), new ContextSensitiveCellRenderer(), orientationCellEditor.getContext());
            CellEditorManager.registerEditor(orientationConverter.getType(), new CellEditorFactory() {
                public CellEditor create() {
                    return new EnumCellEditor(orientationConverter);
                }
            }, orientationCellEditor.getContext());
            // The one orientation converter and editor context are bound in turn to five docking
            // manager properties, so a change to this converter affects all five.
            DOCKING_MANAGER_INTROSPECTOR.getProperty(decrypt(chars(""))).setConverterContext(orientationConverter.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(decrypt(chars(""))).setEditorContext(orientationCellEditor.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(decrypt(chars(""))).setConverterContext(orientationConverter.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(decrypt(chars(""))).setEditorContext(orientationCellEditor.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(decrypt(chars(""))).setConverterContext(orientationConverter.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(decrypt(chars(""))).setEditorContext(orientationCellEditor.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(decrypt(chars(""))).setConverterContext(orientationConverter.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(decrypt(chars(""))).setEditorContext(orientationCellEditor.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(decrypt(chars(""))).setConverterContext(orientationConverter.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(decrypt(chars(""))).setEditorContext(orientationCellEditor.getContext());
            // Values -1 through 2 map in order to four names; the property name STRINGS[48] is
            // also entry 24 of DOCKING_MANAGER_PROPERTIES.
            final EnumConverter dbclickConverter = new EnumConverter(STRINGS[48], Integer.TYPE, new Object[]{
                    -1, 0, 1,
                    2}, new String[]{STRINGS[42], STRINGS[43], STRINGS[33], STRINGS[36]}, 0);
            ObjectConverterManager.registerConverter(dbclickConverter.getType(), dbclickConverter, dbclickConverter.getContext());
            final EnumCellEditor dbclickCellEditor = new EnumCellEditor(dbclickConverter);
            CellRendererManager.registerRenderer(dbclickConverter.getType(), new ContextSensitiveCellRenderer(), dbclickCellEditor.getContext());
            CellEditorManager.registerEditor(dbclickConverter.getType(), new CellEditorFactory() {
                public CellEditor create() {
                    return new EnumCellEditor(dbclickConverter);
                }
            }, dbclickCellEditor.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(STRINGS[48]).setConverterContext(dbclickConverter.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(STRINGS[48]).setEditorContext(dbclickCellEditor.getContext());
            // Values 0 to 3 map in order to four names; STRINGS[16] is also entry 60 of
            // DOCKING_MANAGER_PROPERTIES.
            final EnumConverter outlineConverter = new EnumConverter(STRINGS[16], Integer.TYPE, new Object[]{
                    0, 1, 2,
                    3}, new String[]{STRINGS[34], STRINGS[44], STRINGS[19],
                            STRINGS[2]}, 0);
            ObjectConverterManager.registerConverter(outlineConverter.getType(), outlineConverter, outlineConverter.getContext());
            final EnumCellEditor outlineCellEditor = new EnumCellEditor(outlineConverter);
            CellRendererManager.registerRenderer(outlineConverter.getType(), new ContextSensitiveCellRenderer(), outlineCellEditor.getContext());
            CellEditorManager.registerEditor(outlineConverter.getType(), new CellEditorFactory() {
                public CellEditor create() {
                    return new EnumCellEditor(outlineConverter);
                }
            }, outlineCellEditor.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(STRINGS[16]).setConverterContext(outlineConverter.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(STRINGS[16]).setEditorContext(outlineCellEditor.getContext());
            // Values 0 to 3 with four names; the trailing 1 is the second listed value.
            final EnumConverter splitPriorityConverter = new EnumConverter(
                    STRINGS[32], Integer.TYPE,
                    new Object[]{0, 1, 2, 3},
                    new String[]{
                            STRINGS[17], STRINGS[50],
                            STRINGS[52], STRINGS[8]}, 1);
            ObjectConverterManager.registerConverter(splitPriorityConverter.getType(), splitPriorityConverter, splitPriorityConverter.getContext());
            final EnumCellEditor splitPriorityCellEditor = new EnumCellEditor(splitPriorityConverter);
            CellRendererManager.registerRenderer(splitPriorityConverter.getType(), new ContextSensitiveCellRenderer(), splitPriorityCellEditor.getContext());
            CellEditorManager.registerEditor(splitPriorityConverter.getType(), new CellEditorFactory() {
                public CellEditor create() {
                    return new EnumCellEditor(splitPriorityConverter);
                }
            }, splitPriorityCellEditor.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(decrypt(chars(""))).setConverterContext(splitPriorityConverter.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(decrypt(chars(""))).setEditorContext(splitPriorityCellEditor.getContext());
            // Three values, 0 to 2; STRINGS[22] is also entry 147 of DOCKING_MANAGER_PROPERTIES.
            final EnumConverter floatingContainerTypeConverter = new EnumConverter(STRINGS[22], Integer.TYPE, new Object[]{
                    0, 1, 2},
                    new String[]{STRINGS[55], STRINGS[37], STRINGS[49]}, 0);
            ObjectConverterManager.registerConverter(floatingContainerTypeConverter.getType(), floatingContainerTypeConverter, floatingContainerTypeConverter.getContext());
            final EnumCellEditor floatingContainerTypeCellEditor = new EnumCellEditor(floatingContainerTypeConverter);
            CellRendererManager.registerRenderer(floatingContainerTypeConverter.getType(), new ContextSensitiveCellRenderer(), floatingContainerTypeCellEditor.getContext());
            CellEditorManager.registerEditor(floatingContainerTypeConverter.getType(), new CellEditorFactory() {
                public CellEditor create() {
                    return new EnumCellEditor(floatingContainerTypeConverter);
                }
            }, floatingContainerTypeCellEditor.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(STRINGS[22]).setConverterContext(floatingContainerTypeConverter.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(STRINGS[22]).setEditorContext(floatingContainerTypeCellEditor.getContext());
            // Only the values 0 and 6 are listed, so any other int has no display name in this
            // converter.
            final EnumConverter floatingStateConverter = new EnumConverter(STRINGS[24], Integer.TYPE, new Object[]{
                    0, 6},
                    new String[]{STRINGS[29], STRINGS[46]}, 0);
            ObjectConverterManager.registerConverter(floatingStateConverter.getType(), floatingStateConverter, floatingStateConverter.getContext());
            final EnumCellEditor floatingStateCellEditor = new EnumCellEditor(floatingStateConverter);
            CellRendererManager.registerRenderer(floatingStateConverter.getType(), new ContextSensitiveCellRenderer(), floatingStateCellEditor.getContext());
            CellEditorManager.registerEditor(floatingStateConverter.getType(), new CellEditorFactory() {
                public CellEditor create() {
                    return new EnumCellEditor(floatingStateConverter);
                }
            }, floatingStateCellEditor.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(decrypt(chars(""))).setConverterContext(floatingStateConverter.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(decrypt(chars(""))).setEditorContext(floatingStateCellEditor.getContext());
            // Reassigning the locals only rebinds them; the converter, renderer and editor
            // registered earlier for STRINGS[38] keep their own references. This second class c
            // object pairs STRINGS[39] with dockSideConverter's context.
            clickSelectConverter = new c(STRINGS[39],
                    dockSideConverter.getContext());
            ObjectConverterManager.registerConverter(Integer.TYPE, clickSelectConverter, clickSelectConverter.getContext());
            // A new EditorContext named STRINGS[39], so the int renderer and editor below are
            // registered under a different key from the earlier pair.
            clickSelectEditorContext = new EditorContext(STRINGS[39]);
            CellRendererManager.registerRenderer(Integer.TYPE, new ContextSensitiveCellRenderer(
                    Integer.TYPE), clickSelectEditorContext);
            CellEditorManager.registerEditor(Integer.TYPE, new CellEditorFactory() {
                public CellEditor create() {
                    return new TextFieldCellEditor(Integer.TYPE);
                }
            }, clickSelectEditorContext);
            // Binds this docking manager property to the second pair of contexts created above.
            DOCKING_MANAGER_INTROSPECTOR.getProperty(decrypt(chars(""))).setConverterContext(clickSelectConverter.getContext());
            DOCKING_MANAGER_INTROSPECTOR.getProperty(decrypt(chars(""))).setEditorContext(clickSelectEditorContext);
        }
        catch (IntrospectionException e) {
            // The error is only printed, so class initialization still completes and
            // initIntrospector later registers whatever was assigned before the throw.
            e.printStackTrace();
        }
    }

    /**
     * Turns the input into a char array for decrypt. A one-character input first has its single
     * char XORed with 'C', so decrypt then applies a second XOR to it; longer inputs come back as
     * plain arrays.
     */
    private static char[] chars(String encoded)
    {
        // toCharArray yields a new array, so decrypt's in-place writes leave the source string
        // untouched.
        char[] ret = encoded.toCharArray();
        if (ret.length < 2) {
            ret[0] = (char) (ret[0] ^ 'C');
        }
        return ret;
    }

    /**
     * Undoes the XOR encoding in place: the char at index i is XORed with the key char at i % 5,
     * so index 7 uses key position 2 and index 10 wraps to position 0. XOR is its own inverse, so
     * running the same key over the result again would give back the input.
     */
    private static String decrypt(char[] value)
    {
        int i = 0;
        int k = value.length;
        while (i < k) {
            // i % 5 keeps the key index within the five-character key for an input of any length.
            value[i] = (char) (value[i] ^ "bm0@C".charAt(i % 5));
            i++;
        }
        // Interning makes equal decoded names the same String instance, so a name repeated across
        // the tables shares one object.
        return new String(value).intern();
    }
}
