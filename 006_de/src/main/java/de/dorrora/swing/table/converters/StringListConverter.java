/*
 * Turns lists of drive, media-pool and media model objects into string lists, one string per
 * element in input order. Each method builds and returns a new ArrayList.
 */
package de.dorrora.swing.table.converters;

import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;

import java.util.ArrayList;
import java.util.List;

public class StringListConverter {

	public static List<String> getNums(List<HwDrives> list) {
		List<String> result = new ArrayList<>();
		// A null input gives an empty list rather than null, so callers can iterate the result
		// without a check.
		if (list == null) {
			return result;
		}
		for (HwDrives v : list) {
			result.add(String.valueOf(v.getId()));
		}
		return result;
	}

	public static List<String> getNames(List<MediaPools> list) {
		List<String> result = new ArrayList<>();
		if (list == null) {
			return result;
		}
		for (MediaPools v : list) {
			result.add(v.getName());
		}
		return result;
	}

	public static List<String> getLabels(List<Media> list) {
		List<String> result = new ArrayList<>();
		if (list == null) {
			return result;
		}
		for (Media v : list) {
			result.add(v.getName());
		}
		return result;
	}

}
