/*
 * Holds a restore mode plus a generation flag and converts both to and from short text: the first
 * character selects the mode and a trailing 'g' sets the flag.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.model.annotations.StringCapable;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

@StringCapable
public class RestoreModeType implements Serializable {
	private static final long serialVersionUID = -4343634782584336161L;

	public RestoreModeType(String s){
		if (StringUtils.isEmpty(s)) {
			setMode(RestoreMode.NONE);
		} else {
			// Only a string of exactly two characters can set generation, and only when its second
			// character is 'g'; a longer string keeps the default false.
			if (s.length() == 2) {
				setGeneration(s.charAt(1) == 'g');
			}
			setMode(RestoreMode.fromChar(s.charAt(0)));
		}
	}

	public RestoreModeType() {
		mode = RestoreMode.NONE;
	}

	public RestoreModeType(RestoreMode mode) {
		this.mode = mode;
	}

	@Override
	public String toString() {
		if (getMode() == RestoreMode.NONE) {
			return null;
		}
		StringBuilder res = new StringBuilder();
		res.append(getMode().toString());
		if (getGeneration()) {
			res.append('g');
		}
		return res.toString();
	}

	private RestoreMode mode;

	private Boolean generation = false;

	public RestoreMode getMode() {
		return mode;
	}

	public void setMode(RestoreMode mode) {
		this.mode = mode;
	}

	public Boolean getGeneration() {
		return generation;
	}

	public void setGeneration(Boolean generation) {
		this.generation = generation;
	}


}
