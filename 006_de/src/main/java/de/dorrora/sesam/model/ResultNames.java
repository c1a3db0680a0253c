/*
 * Wraps a single result name that serves as primary key, display label and the only content of
 * toString.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.model.interfaces.Entity;

import java.io.Serializable;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class ResultNames implements Serializable, Entity<String>, LabelModelClass {

	private static final long serialVersionUID = -8100618367421039703L;

	@NotNull
	@Length(max = 64)
	@Attributes(required = true, description = "the name of the result")
	private String name;

	public ResultNames() {
	}

	/**
	 * Stores the argument exactly as given, whereas setName trims: new ResultNames(" full ") keeps
	 * the spaces, but setName(" full ") stores "full".
	 */
	public ResultNames(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? null : name.trim();
	}

	@Override
	@JsonIgnore
	public String getPK() {
		return name;
	}

	@Override
	public String getDisplayLabel() {
		return getName();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ResultNames [name=");
		builder.append(name);
		builder.append("]");
		return builder.toString();
	}
}
