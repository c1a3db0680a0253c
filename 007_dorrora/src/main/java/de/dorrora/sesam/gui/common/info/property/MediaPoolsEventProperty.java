/*
 * Builds the rows of a JIDE property table for media pool event settings and remembers each row's
 * position by name. getPropertyListForArchivAdjustment turns the current pool names into an
 * EnumConverter over the indices 0 to n-1 and registers it with a matching renderer and editor
 * factory. It then creates twelve MapBasedProperty rows in a fixed order and records each row
 * number in a static Hashtable. setMediaPoolsForProperty swaps the names used by the next build,
 * and all of this state is static and shared by every caller.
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

import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.CellEditor;
import javax.swing.JRadioButton;

public class MediaPoolsEventProperty extends MediapoolsEvent {
    /**
     * Maps a property name to its 1-based row number; each build overwrites entries with the same
     * name and nothing is ever removed.
     */
    private static Hashtable<String, Integer> hash = new Hashtable<String, Integer>();
    private static final String SEQUENCE_CONTROL = "Sequence Control";
    private static final String EXEC_PARAMETER_CATEGORY = "Execution-Parameter";
    private static final String AUTO_ADD_CATEGORY = "Auto-Add";
    private static final String MEDIAPOOL_ROW = "Mediapool";
    private static final String FIRST_SLOT = "First Slot";
    private static final String LAST_SLOT = "Last Slot";
    static String[] mediapools = { "mp1", "mp2", "mp3", "mp4", "mp5" };
    private static Object[] objects;

    public static ArrayList getPropertyListForArchivAdjustment() {
	ArrayList list = new ArrayList();

	// The index array is rebuilt on every call so it matches the current names; five names give 0,
	// 1, 2, 3, 4.
	objects = getObjectsByStringArrayLength(mediapools);
	// The converter pairs each Integer index with the name at the same position, so with the
	// default names a stored 2 shows as mp3; registering it by type and context lets the renderer
	// and editor below find it.
	final EnumConverter priorityConverter = new EnumConverter("Priority", Integer.class, objects, mediapools, 1);
	ObjectConverterManager.registerConverter(priorityConverter.getType(), priorityConverter, priorityConverter
		.getContext());

	EnumCellRenderer priorityRenderer = new EnumCellRenderer(priorityConverter);
	CellRendererManager.registerRenderer(priorityConverter.getType(), priorityRenderer, priorityRenderer
		.getContext());

	// A new EnumCellEditor is made for each request, and the context carries the converter's name
	// so the OBJECT row can ask for this editor by that name.
	CellEditorManager.registerEditor(priorityConverter.getType(), new CellEditorFactory() {
	    public CellEditor create() {
		return new EnumCellEditor(priorityConverter);
	    }
	}, new EditorContext(priorityConverter.getName()));
	MapBasedProperty p;

	// PRIORITY, SUPPRESS, OBJECT, DRIVE and LOADER are inherited from MediapoolsEvent.
	p = new MapBasedProperty(PRIORITY, "describe", Integer.class);
	p.setEditorContext(SpinnerCellEditor.CONTEXT);
	p.setCategory(SEQUENCE_CONTROL);
	list.add(p);
	// Row numbers are the list size right after each add, so they start at 1: PRIORITY gets 1,
	// SUPPRESS 2 and the last row 12. Reordering these blocks changes what getRowForProperty
	// returns.
	setRowForProperty(PRIORITY, list.size());

	p = new MapBasedProperty(SUPPRESS, "describe", Boolean.class);
	p.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
	p.setCategory(SEQUENCE_CONTROL);
	list.add(p);
	setRowForProperty(SUPPRESS, list.size());

	p = new MapBasedProperty(OBJECT, "describe", Integer.class);
	p.setCategory(EXEC_PARAMETER_CATEGORY);
	p.setConverterContext(priorityConverter.getContext());
	p.setEditorContext(new EditorContext(priorityConverter.getName()));
	list.add(p);
	setRowForProperty(OBJECT, list.size());

	p = new MapBasedProperty(MEDIAPOOL_ROW, "describe", String.class);
	p.setCategory(EXEC_PARAMETER_CATEGORY);
	list.add(p);
	setRowForProperty(MEDIAPOOL_ROW, list.size());

	p = new MapBasedProperty(DRIVE, "describe", String.class);
	p.setCategory(EXEC_PARAMETER_CATEGORY);
	list.add(p);
	setRowForProperty(DRIVE, list.size());

	p = new MapBasedProperty(LOADER, "describe", String.class);
	p.setCategory(EXEC_PARAMETER_CATEGORY);
	list.add(p);
	setRowForProperty(LOADER, list.size());

	p = new MapBasedProperty(FIRST_SLOT, "describe", String.class);
	p.setCategory(EXEC_PARAMETER_CATEGORY);
	list.add(p);
	setRowForProperty(FIRST_SLOT, list.size());

	p = new MapBasedProperty(LAST_SLOT, "describe", String.class);
	p.setCategory(EXEC_PARAMETER_CATEGORY);
	list.add(p);
	setRowForProperty(LAST_SLOT, list.size());

	p = new MapBasedProperty("automatische Neuaufnahme", "describe", Boolean.class);
	p.setCategory(AUTO_ADD_CATEGORY);
	list.add(p);
	setRowForProperty("automatische Neuaufnahme", list.size());

	p = new MapBasedProperty("ohne Initialisierung uebernehmen", "describe", JRadioButton.class);
	p.setCategory(AUTO_ADD_CATEGORY);
	list.add(p);
	setRowForProperty("ohne Initialisierung uebernehmen", list.size());

	p = new MapBasedProperty("Ueberschreiben", "describe", JRadioButton.class);
	p.setCategory(AUTO_ADD_CATEGORY);
	list.add(p);
	setRowForProperty("Ueberschreiben", list.size());

	p = new MapBasedProperty("Auf dem Band ueberpruefen", "describe", String.class);
	p.setCategory(EXEC_PARAMETER_CATEGORY);
	list.add(p);
	setRowForProperty("Auf dem Band ueberpruefen", list.size());

	return list;
    }

    /**
     * Returns boxed Integers 0 to length-1, one per name; the names themselves are never read, and
     * an empty array gives an empty result.
     */
    private static Object[] getObjectsByStringArrayLength(String[] objects) {
	Object[] result = new Object[objects.length];
	for (int i = 0; i < result.length; i++) {
	    result[i] = i;
	}
	return result;
    }

    /**
     * The stored Integer is auto-unboxed, so for a name never passed to setRowForProperty hash.get
     * returns null and this throws NullPointerException.
     */
    public static int getRowForProperty(String name) {
	return hash.get(name);
    }

    public static void setRowForProperty(String name, Integer index) {
	hash.put(name, index);
    }

    /**
     * The new names reach only properties built by a later call to
     * getPropertyListForArchivAdjustment; converters already registered keep the old array.
     */
    public static void setMediaPoolsForProperty(String[] mediapools) {
	MediaPoolsEventProperty.mediapools = mediapools;
	objects = getObjectsByStringArrayLength(MediaPoolsEventProperty.mediapools);
    }

}
