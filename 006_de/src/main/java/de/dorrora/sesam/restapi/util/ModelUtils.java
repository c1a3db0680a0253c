package de.dorrora.sesam.restapi.util;

import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.model.interfaces.Entity;
import de.dorrora.sesam.model.HwDrives;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * This class provides utility methods regarding the model classes
 * 
 */
public class ModelUtils {
	/**
	 * Check if a list contains a specific entity.
	 * 
	 * @param list
	 *            the list
	 * @param value
	 *            the value
	 * @return whether the value is in the list
	 */
	public static <T extends Entity<?>> boolean contains(Collection<T> list, T value) {
		if (list == null || list.isEmpty()) {
			return false;
		}
		for (T cur : list) {
			if (cur.getPK() != null && cur.getPK().equals(value.getPK())) {
				return true;
			}
		}
		return false;
	}

	public static String getLabel(LabelModelClass obj) {
		return obj != null && obj.getDisplayLabel() != null ? obj.getDisplayLabel() : "";
	}

	/**
	 * Get the labels for a collection of {@link LabelModelClass}
	 * 
	 * @param entries
	 * @return a String array in the iteration order of the entries
	 */
	public static String[] getLabels(Collection<? extends LabelModelClass> entries) {
		if (entries == null) {
			return new String[0];
		}
		// Display labels are copied as they are, so null labels stay null. getLabel maps null to
		// "", but this method does not.
		String[] labels = new String[entries.size()];
		int i = 0;
		for (LabelModelClass entry : entries) {
			labels[i++] = entry.getDisplayLabel();
		}
		return labels;
	}

	/**
	 * Get the labels for a collection of {@link LabelModelClass}
	 * 
	 * @param entries
	 * @return a Vector<String> in the iteration order of the entries
	 */
	public static Vector<String> getLabelsVector(Collection<? extends LabelModelClass> entries) {
		Vector<String> labels = new Vector<String>();
		if (entries == null) {
			return labels;
		}

		for (LabelModelClass entry : entries) {
			labels.add(entry.getDisplayLabel());
		}
		return labels;
	}

        /**
         * Get all labels from a model list, prepend an extra label.
         * 
         * @param entries the list of entries
         * @param extraLabel the extra label at position 0
         * @return all labels; first the extra label, then the labels from the entries
         */
    public static String[] getLabels(List<HwDrives> entries, String extraLabel) {

        if (entries == null) {
            return new String[]{extraLabel};
        }

        // The result is always one longer than the list, with extraLabel at index 0.
        String[] labels = new String[entries.size() + 1];
        labels[0] = extraLabel;
        int i = 1;
        for (HwDrives entry : entries) {
            labels[i++] = entry.getDisplayLabel();
        }

        return labels;
    }

    /**
     * Create a map with the given key value pairs. If the value is null, the
     * entry is ignored.
     *
     * @param data
     *            alternating keys (Strings) and values
     * @return the resulting HashMap
     */
    public static HashMap<String, Object> createCustomDataMap(Object... data) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The loop stops before a trailing key with no value. With 5 arguments, pairs (0,1) and
        // (2,3) are used and index 4 is dropped. Later duplicate keys overwrite earlier ones, and
        // non-String keys throw ClassCastException.
        for (int i = 0; i < data.length - 1; i += 2) {
        	if(data[i+1] != null)
        		map.put((String) data[i], data[i+1]);
        }
        return map;
    }

	
	/**
	 * Get the primary key of an entity without producing a Null Pointer Exception 
	 * @param <T>
	 * @param entity
	 * @return the primary key, or null if the entity is null
	 */

	public static <T> T getPK(Entity<T> entity) {
		if(entity==null) return null;
		return entity.getPK();
	}
}
