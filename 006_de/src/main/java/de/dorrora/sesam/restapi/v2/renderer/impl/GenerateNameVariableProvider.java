/*
 * Holds plain string values for the name generator, with Lombok getters and setters, and derives
 * two more values from them. One derived value is the client name cut at its first dot. The other
 * is a single slash-separated segment of the task source, picked from the start or, with a
 * negative position, from the end.
 */
package de.dorrora.sesam.restapi.v2.renderer.impl;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

/**
 * Provides the variables available to the name generator.
 */
@Getter
@Setter
@NoArgsConstructor
public final class GenerateNameVariableProvider {
	private String clientName;
	private String taskSource;
	private String taskTypeShort;
	private String taskLastSource;
	private String sourcePoolName;
	private String targetPoolName;

	public String getClientNameShort() {
		// A null or blank name is returned as is; otherwise "a.b.c" gives "a", and a name without
		// a dot is returned whole.
		return StringUtils.isBlank(clientName) ? clientName : clientName.split("\\.")[0];
	}
	
	/**
	 * Returns null for a blank source or an out-of-range position.
	 */
	public String getTaskSourceSegment(final int pos) {
		if (StringUtils.isBlank(taskSource)) {
			return null;
		}
		String[] segments = taskSource.split("/");
		final List<String> lWithoutEmptyFields = new ArrayList<>();
		// Empty and blank segments are dropped before indexing, so leading, trailing and doubled
		// slashes do not count as positions.
		for(String s : segments) {
			if(StringUtils.isNotBlank(s)) {
				lWithoutEmptyFields.add(s);
			}
		}
		segments = lWithoutEmptyFields.toArray(new String[lWithoutEmptyFields.size()]);
		String retVal = null;
		// Negative positions count from the end
		if (pos >= 0 && pos < segments.length) {
			retVal = segments[pos];
		} else if (pos < 0 && segments.length - Math.abs(pos) >= 0) {
			retVal = segments[segments.length - Math.abs(pos)];
		}
		return retVal;
	}
}
