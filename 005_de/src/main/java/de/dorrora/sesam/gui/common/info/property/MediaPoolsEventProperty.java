/*
 * Builds the list of property rows for a mediapool event's archive adjustment grid and records
 * each row's 1-based position by name in a static table. The row builder first turns the current
 * mediapool names into index values. It then registers a JIDE enum converter, renderer and editor
 * for those indices. Next it creates twelve MapBasedProperty rows in fixed order, each followed by
 * a setRowForProperty call. getRowForProperty later reads those positions back, and
 * setMediaPoolsForProperty swaps the name list, which takes effect on the next call of the row
 * builder.
 */
package de.dorrora.sesam.gui.common.info.property;

import com.jidesoft.converter.EnumConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.EnumCellEditor;
import com.jidesoft.grid.EnumCellRenderer;
import com.jidesoft.grid.SpinnerCellEditor;

import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.CellEditor;
import javax.swing.JRadioButton;

public class MediaPoolsEventProperty extends MediapoolsEvent {

    private static final long serialVersionUID = -4874026565206895935L;

    /**
     * Shared by all callers; maps a row name to its 1-based position, and each call of the row
     * builder writes the same positions again.
     */
    private static Hashtable<String, Integer> hash = new Hashtable<String, Integer>();
    private static final String MEDIAPOOL_ROW = "Mediapool";
    private static final String FIRST_SLOT = "First Slot";
    private static final String LAST_SLOT = "Last Slot";
    /**
     * Names shown for the mediapool choices; a name's position in this array is the integer value
     * stored for it.
     */
    static String[] mediapools = new String[] { "mp1", "mp2", "mp3", "mp4", "mp5" };

    /**
     * Index values 0 to n-1 paired one to one with mediapools; rebuilt whenever the name list is
     * read by the row builder or replaced.
     */
    private static Object[] objects;

    public static ArrayList getPropertyListForArchivAdjustment() {
        ArrayList list = new ArrayList();
        MapBasedProperty property;

        // For the five default names this yields {0, 1, 2, 3, 4}, so the converter maps 0 to "mp1"
        // and 4 to "mp5".
        objects = getObjectsByStringArrayLength(mediapools);

        final EnumConverter priorityConverter = new EnumConverter("Priority", Integer.class, objects, mediapools, 1);
        // Registration is global and keyed by Integer plus the converter's context, so it is
        // repeated on every call and then carries the current name list.
        ObjectConverterManager.registerConverter(priorityConverter.getType(), priorityConverter, priorityConverter.getContext());

        EnumCellRenderer priorityRenderer = new EnumCellRenderer(priorityConverter);
        CellRendererManager.registerRenderer(priorityConverter.getType(), priorityRenderer, priorityRenderer.getContext());

        // The factory makes a fresh EnumCellEditor each time the grid asks for an editor in this
        // context.
        CellEditorManager.registerEditor(priorityConverter.getType(), new CellEditorFactory() {
            public CellEditor create() {
                return new EnumCellEditor(priorityConverter);
            }
        }, new EditorContext(priorityConverter.getName()));

        // This row edits a plain integer with the spinner editor; the enum converter registered
        // above is attached to the OBJECT row instead.
        property = new MapBasedProperty(PRIORITY, "describe", Integer.class);
        property.setEditorContext(SpinnerCellEditor.CONTEXT);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_SEQUENCE_CONTROL"));
        list.add(property);
        // Row numbers are list.size() after the add, so they start at 1: PRIORITY is 1, SUPPRESS
        // 2, OBJECT 3, and the last row added is 12.
        setRowForProperty(PRIORITY, list.size());

        property = new MapBasedProperty(SUPPRESS, "describe", Boolean.class);
        property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_SEQUENCE_CONTROL"));
        list.add(property);
        setRowForProperty(SUPPRESS, list.size());

        property = new MapBasedProperty(OBJECT, "describe", Integer.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_EXEC_PARAMETER"));
        // Both contexts point at the converter registered above, so this row stores a mediapool
        // index but shows and edits it as a name from the list.
        property.setConverterContext(priorityConverter.getContext());
        property.setEditorContext(new EditorContext(priorityConverter.getName()));
        list.add(property);
        setRowForProperty(OBJECT, list.size());

        property = new MapBasedProperty(MEDIAPOOL_ROW, "describe", String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_EXEC_PARAMETER"));
        list.add(property);
        setRowForProperty(MEDIAPOOL_ROW, list.size());

        property = new MapBasedProperty(DRIVE, "describe", String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_EXEC_PARAMETER"));
        list.add(property);
        setRowForProperty(DRIVE, list.size());

        property = new MapBasedProperty(LOADER, "describe", String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_EXEC_PARAMETER"));
        list.add(property);
        setRowForProperty(LOADER, list.size());

        property = new MapBasedProperty(FIRST_SLOT, "describe", String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_EXEC_PARAMETER"));
        list.add(property);
        setRowForProperty(FIRST_SLOT, list.size());

        property = new MapBasedProperty(LAST_SLOT, "describe", String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_EXEC_PARAMETER"));
        list.add(property);
        setRowForProperty(LAST_SLOT, list.size());

        property = new MapBasedProperty("automatische Neuaufnahme", "describe", Boolean.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_AUTO_ADD"));
        list.add(property);
        setRowForProperty("automatische Neuaufnahme", list.size());

        property = new MapBasedProperty("ohne Initialisierung uebernehmen", "describe", JRadioButton.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_AUTO_ADD"));
        list.add(property);
        setRowForProperty("ohne Initialisierung uebernehmen", list.size());

        property = new MapBasedProperty("Ueberschreiben", "describe", JRadioButton.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_AUTO_ADD"));
        list.add(property);
        setRowForProperty("Ueberschreiben", list.size());

        property = new MapBasedProperty("Auf dem Band ueberpruefen", "describe", String.class);
        property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_EXEC_PARAMETER"));
        list.add(property);
        setRowForProperty("Auf dem Band ueberpruefen", list.size());

        return list;
    }

    /**
     * Only the length of the argument is used: three names give {0, 1, 2}, and an empty array
     * gives an empty result.
     */
    private static Object[] getObjectsByStringArrayLength(String[] objects) {
        Object[] result = new Object[objects.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = i;
        }
        return result;
    }

    /**
     * Precondition: the name must have been registered by the row builder; for an unknown name get
     * returns null, and unboxing that to int throws NullPointerException.
     */
    public static int getRowForProperty(String name) {
        return hash.get(name);
    }

    public static void setRowForProperty(String name, Integer value) {
        hash.put(name, value);
    }

    /**
     * Only replaces the names and index values; converter, renderer and editor keep the old list
     * until getPropertyListForArchivAdjustment runs again, so call this first.
     */
    public static void setMediaPoolsForProperty(String[] mediapoolNames) {
        mediapools = mediapoolNames;
        objects = getObjectsByStringArrayLength(mediapools);
    }
}
