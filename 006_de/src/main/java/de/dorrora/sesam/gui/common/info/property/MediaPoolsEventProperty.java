/*
 * Builds the property list for a media-pool event's settings table, in sequence-control,
 * execution-parameter and auto-add categories. It records each property's 1-based row in a static
 * name-to-row table that getRowForProperty reads back. Before building, it registers a JIDE
 * converter, renderer and editor that show the Integer values 0..n-1 as the names in the static
 * mediapools array, and it binds the OBJECT property to them. setMediaPoolsForProperty swaps that
 * array, but the converter only picks it up on the next list build. All state is static and shared
 * by every caller.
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

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.CellEditor;
import javax.swing.JRadioButton;

public class MediaPoolsEventProperty {
	
	/**
	 * Maps a property name to its row. Every caller shares it, and each list build overwrites the
	 * same keys with the same values.
	 */
	private static Hashtable<String, Integer> hash = new Hashtable<String, Integer>();
	final static public String ID = LocalStrings.getString("ID");
	final static public String OBJECT = LocalStrings.getString("OBJECT");
	final static public String DRIVE = LocalStrings.getString("DRIVE");
	final static public String SCHEDULE = LocalStrings.getString("SCHEDULE");
	final static public String ACTION = LocalStrings.getString("ACTION");
	final static public String PRIORITY = LocalStrings.getString("PRIORITY");
	final static public String SUPPRESS = LocalStrings.getString("SUPPRESS");
	final static public String OWNER = LocalStrings.getString("OWNER");
	final static public String GRP_FLAG = LocalStrings.getString("GRP_FLAG");
	final static public String SLOT_RANGE = LocalStrings.getString("SLOT_RANGE");
	final static public String LOADER = LocalStrings.getString("LOADER");
	final static public String M_COUNT = LocalStrings.getString("M_COUNT");
	final static public String LABEL = LocalStrings.getString("LABEL");
	final static public String EMERGENCY = LocalStrings.getString("EMERGENCY");
	final static public String INIT_FLAG = LocalStrings.getString("INIT_FLAG");
	final static public String CHECK_FLAG = LocalStrings.getString("CHECK_FLAG");
	final static public String MEDIA_TYPE = LocalStrings.getString("MEDIA_TYPE");
	final static public String FOLLOW_UP = LocalStrings.getString("FOLLOW_UP");
	private static final String MEDIAPOOL_ROW = "Mediapool";
	private static final String FIRST_SLOT = "First Slot";
	private static final String LAST_SLOT = "Last Slot";
	/**
	 * Display names for the enum converter; the name at index i is shown for the Integer value i.
	 */
	static String[] mediapools = {"mp1","mp2","mp3","mp4","mp5"};
	/**
	 * Integer values 0..n-1 that match mediapools by position. They are rebuilt whenever
	 * mediapools is set or the list is built.
	 */
	private static Object[] objects;
	/**
	 * Each property is added before its row is recorded, so a row is list.size() after the add and
	 * rows start at 1: PRIORITY 1, SUPPRESS 2, OBJECT 3, and so on to the tape-check property at
	 * 12. Moving or inserting an add shifts every later row.
	 */
	public static ArrayList getPropertyListForArchivAdjustment(){
		ArrayList<MapBasedProperty> list = new ArrayList<MapBasedProperty>();
		objects = getObjectsByStringArrayLength(mediapools);
		// Pairs values with names by position, so with five pools the value 2 is shown as the
		// third name; Integer 1 is passed as the converter's default value. The registrations
		// below are keyed by the Integer type together with this converter's context, which the
		// OBJECT property names later.
		final EnumConverter priorityConverter = new EnumConverter("Priority", Integer.class, objects, mediapools, Integer.valueOf(1));
		ObjectConverterManager.registerConverter(priorityConverter.getType(), priorityConverter, priorityConverter.getContext());
		final EnumCellRenderer priorityRenderer = new EnumCellRenderer(priorityConverter);
		CellRendererManager.registerRenderer(priorityConverter.getType(), priorityRenderer, priorityRenderer.getContext());
		// The factory makes a new EnumCellEditor on each request, and all of them share the one
		// converter.
		CellEditorManager.registerEditor(priorityConverter.getType(), new CellEditorFactory() {
		    public CellEditor create() {
		        return new EnumCellEditor(priorityConverter);
		    }
		}, new EditorContext(priorityConverter.getName()));
		
		MapBasedProperty property;
		property = new MapBasedProperty(PRIORITY, "describe",Integer.class);
		property.setEditorContext(SpinnerCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_SEQUENCE_CONTROL"));
		list.add(property);
		MediaPoolsEventProperty.setRowForProperty(MediaPoolsEventProperty.PRIORITY, list.size());
		
		property = new MapBasedProperty(SUPPRESS,"describe", Boolean.class);
		property.setEditorContext(BooleanCheckBoxCellEditor.CONTEXT);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_SEQUENCE_CONTROL"));
		list.add(property);
		MediaPoolsEventProperty.setRowForProperty(MediaPoolsEventProperty.SUPPRESS, list.size());
		
		property = new MapBasedProperty(OBJECT,"describe", Integer.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_EXEC_PARAMETER"));
        // Binds this row to the converter, renderer and editor registered above, so its Integer
        // value is shown and picked as a pool name.
        property.setConverterContext(priorityConverter.getContext());
        property.setEditorContext(new EditorContext(priorityConverter.getName()));
		list.add(property);
		MediaPoolsEventProperty.setRowForProperty(MediaPoolsEventProperty.OBJECT,list.size());
		
		property= new MapBasedProperty(MEDIAPOOL_ROW, "describe", String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_EXEC_PARAMETER"));
		list.add(property);
		MediaPoolsEventProperty.setRowForProperty(MediaPoolsEventProperty.MEDIAPOOL_ROW,list.size());
		
		property= new MapBasedProperty(DRIVE, "describe", String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_EXEC_PARAMETER"));
		list.add(property);
		MediaPoolsEventProperty.setRowForProperty(MediaPoolsEventProperty.DRIVE,list.size());
		
		property= new MapBasedProperty(LOADER, "describe", String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_EXEC_PARAMETER"));
		list.add(property);
		MediaPoolsEventProperty.setRowForProperty(MediaPoolsEventProperty.LOADER,list.size());

		property= new MapBasedProperty(FIRST_SLOT, "describe", String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_EXEC_PARAMETER"));
		list.add(property);
		MediaPoolsEventProperty.setRowForProperty(MediaPoolsEventProperty.FIRST_SLOT,list.size());
		
		property= new MapBasedProperty(LAST_SLOT, "describe", String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_EXEC_PARAMETER"));
		list.add(property);
		MediaPoolsEventProperty.setRowForProperty(MediaPoolsEventProperty.LAST_SLOT,list.size());
		
		// These rows use literal names, so any lookup through getRowForProperty must pass exactly
		// the same text.
		property= new MapBasedProperty("automatische Neuaufnahme", "describe", Boolean.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_AUTO_ADD"));
		list.add(property);
		MediaPoolsEventProperty.setRowForProperty("automatische Neuaufnahme",list.size());
		
		property= new MapBasedProperty("ohne Initialisierung uebernehmen", "describe", JRadioButton.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_AUTO_ADD"));
		list.add(property);
		MediaPoolsEventProperty.setRowForProperty("ohne Initialisierung uebernehmen",list.size());
		
		property= new MapBasedProperty("Ueberschreiben", "describe",JRadioButton.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_AUTO_ADD"));
		list.add(property);
		MediaPoolsEventProperty.setRowForProperty("Ueberschreiben",list.size());
		
		property= new MapBasedProperty("Auf dem Band ueberpruefen", "describe", String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_EXEC_PARAMETER"));
		list.add(property);
		MediaPoolsEventProperty.setRowForProperty("Auf dem Band ueberpruefen",list.size());
		
		return list;
	}


	private static Object[] getObjectsByStringArrayLength(String[] objects) {
		// Only the length is used: three names give {0, 1, 2}, and an empty array gives an empty
		// result.
		Object[] result = new Object[objects.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = Integer.valueOf(i);
		}
		return result;
	}


	/**
	 * For a name never passed to setRowForProperty, hash.get returns null, and unboxing that null
	 * to int throws NullPointerException.
	 */
	public static int getRowForProperty(String name) {
		return hash.get(name);
	}
	
	public static void setRowForProperty(String name, Integer value) {
		hash.put(name, value);
	}
	
	/**
	 * Replaces the static names and values, but the converter made in
	 * getPropertyListForArchivAdjustment keeps the arrays it was built with. Call this before
	 * building the list for the change to take effect.
	 */
	public static void setMediaPoolsForProperty(String[] mediapools) {
		MediaPoolsEventProperty.mediapools = mediapools;
		objects = getObjectsByStringArrayLength(mediapools);
	}
}
