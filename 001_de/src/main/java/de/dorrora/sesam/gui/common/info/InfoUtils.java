/*
 * Turns labels and values into "label=value," text fragments and turns resource keys into
 * MapBasedProperty entries for property views. createResultProperty fixes the key prefix and
 * delegates to createProperty. createProperty looks up label, description and category text
 * through LocalStrings. PropertyCategory supplies the category keys that are passed in as the
 * category argument.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

public class InfoUtils {
    static char is = '=';
    static char comma = ',';

    /**
     * Always appends the separator after the value, so chained fragments end with one, e.g.
     * ("Name", '=', "x", ',') gives "Name=x,"; a null value is appended by StringBuffer as the
     * text "null".
     */
    static String createLabelWithValue(String label, char is, String value,
	    char separator) {
	StringBuffer sb = new StringBuffer();
	sb.append(label);
	sb.append(is);
	sb.append(value);
	sb.append(separator);
	return sb.toString();
    }

    /**
     * Same layout for a flag; StringBuffer writes the boolean as "true" or "false", e.g.
     * "Active=true,".
     */
    static String createLabelWithValue(String label, char is, boolean value,
	    char separator) {
	StringBuffer sb = new StringBuffer();
	sb.append(label);
	sb.append(is);
	sb.append(value);
	sb.append(separator);
	return sb.toString();
    }

    /**
     * Builds the lookup keys from the prefix and the upper-cased name, e.g. prefix "RESULT" and
     * name "state" give "RESULT_DESCRIPTION_STATE" and "RESULT_LABEL_STATE"; a null name throws at
     * toUpperCase.
     */
    static MapBasedProperty createProperty(String prefix, String name, String value, String category) {
    	String description = LocalStrings.getString(prefix + "_DESCRIPTION_" + name.toUpperCase());
    	String label = LocalStrings.getString(prefix + "_LABEL_" + name.toUpperCase());
        // An empty label lookup falls back to the raw name as display text; the raw name is also
        // passed on unchanged, and every property built here is typed as String.
        MapBasedProperty property = new MapBasedProperty(label.isEmpty() ? name : label, value, name, description, String.class);
        // The category argument is a resource key, such as a PropertyCategory constant, not
        // display text, so it is translated here.
        property.setCategory(LocalStrings.getString(category));
    	return property;
    }

    /**
     * Shortcut for result entries: name "state" resolves its label via "RESULT_LABEL_STATE".
     */
    static MapBasedProperty createResultProperty(String name, String value, String category) {
    	String prefix = "RESULT";
    	return createProperty(prefix, name, value, category);
    }

    /**
     * Each constant is a LocalStrings key handed to createProperty as the category; USER_COMMENT
     * is the only one without the PROPERTY_CATEGORY_ prefix, so its lookup uses that bare key.
     */
    public interface PropertyCategory {
    	public static final String ACCESS = "PROPERTY_CATEGORY_ACCESS";
    	public static final String AUTO_ADD = "PROPERTY_CATEGORY_AUTO_ADD";
    	public static final String CLIENT = "PROPERTY_CATEGORY_CLIENT";
    	public static final String COMMAND_EVENT = "PROPERTY_CATEGORY_COMMAND_EVENT";
    	public static final String DATE = "PROPERTY_CATEGORY_DATE";
    	public static final String DRIVE = "PROPERTY_CATEGORY_DRIVE";
    	public static final String DRIVE_COMMAND = "PROPERTY_CATEGORY_DRIVE_COMMAND";
    	public static final String DRIVE_GROUP = "PROPERTY_CATEGORY_DRIVE_GROUP";
    	public static final String EXEC_PARAMETER = "PROPERTY_CATEGORY_EXEC_PARAMETER";
    	public static final String INFO = "PROPERTY_CATEGORY_INFO";
    	public static final String LOADER = "PROPERTY_CATEGORY_LOADER";
    	public static final String LOADER_CMD = "PROPERTY_CATEGORY_LOADER_CMD";
    	public static final String LOADER_SLOT = "PROPERTY_CATEGORY_LOADER_SLOT";
    	public static final String LOCATION = "PROPERTY_CATEGORY_LOCATION";
    	public static final String MEDIA = "PROPERTY_CATEGORY_MEDIA";
    	public static final String MEDIA_EVENT = "PROPERTY_CATEGORY_MEDIA_EVENT";
    	public static final String MEDIA_POOL = "PROPERTY_CATEGORY_MEDIA_POOL";
    	public static final String MEDIA_POOL_READ_CHECK = "PROPERTY_CATEGORY_MEDIA_POOL_READ_CHECK";
    	public static final String MEDIA_READ_CHECK = "PROPERTY_CATEGORY_MEDIA_READ_CHECK";
    	public static final String MIGRATION_EVENT = "PROPERTY_CATEGORY_MIGRATION_EVENT";
    	public static final String MIGRATION_TASK = "PROPERTY_CATEGORY_MIGRATION_TASK";
    	public static final String NEWDAY_EVENT = "PROPERTY_CATEGORY_NEWDAY_EVENT";
    	public static final String NOTIFICATION = "PROPERTY_CATEGORY_NOTIFICATION";
    	public static final String POOL = "PROPERTY_CATEGORY_POOL";
    	public static final String RESTORE_TASK = "PROPERTY_CATEGORY_RESTORE_TASK";
    	public static final String RESULT = "PROPERTY_CATEGORY_RESULT";
    	public static final String SAVESET = "PROPERTY_CATEGORY_SAVESET";
    	public static final String SCHEDULE = "PROPERTY_CATEGORY_SCHEDULE";
    	public static final String SEQUENCE_CONTROL = "PROPERTY_CATEGORY_SEQUENCE_CONTROL";
    	public static final String SERVER = "PROPERTY_CATEGORY_SERVER";
    	public static final String SERVER_DB = "PROPERTY_CATEGORY_SERVER_DB";
    	public static final String SOURCE = "PROPERTY_CATEGORY_SOURCE";
    	public static final String STORE = "PROPERTY_CATEGORY_STORE";
    	public static final String STPD = "PROPERTY_CATEGORY_STPD";
    	public static final String SUMMARY = "PROPERTY_CATEGORY_SUMMARY";
    	public static final String TARGET = "PROPERTY_CATEGORY_TARGET";
    	public static final String TASK = "PROPERTY_CATEGORY_TASK";
    	public static final String TASK_CRYPT = "PROPERTY_CATEGORY_TASK_CRYPT";
    	public static final String TASK_GROUP = "PROPERTY_CATEGORY_TASK_GROUP";
    	public static final String TIME = "PROPERTY_CATEGORY_TIME";
    	public static final String VERSION = "PROPERTY_CATEGORY_VERSION";
    	public static final String VM = "PROPERTY_CATEGORY_VM";
    	public static final String WEEKDAY = "PROPERTY_CATEGORY_WEEKDAY";
    	public static final String USER_COMMENT = "USER_COMMENT";
    }
}
