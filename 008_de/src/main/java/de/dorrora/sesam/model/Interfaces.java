/*
 * Represents a named interface entry that belongs to a client and carries a modification time. The
 * name serves as the primary key, the display label and the sort key. The shared comparator
 * returned by sorter() orders entries by name.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class Interfaces extends AbstractSerializableObject implements MtimeEntity<String>, IDisplayLabelProvider {
	@JsonIgnore
	private static final long serialVersionUID = 1163406685795352289L;

	@JsonIgnore
	private static final Comparator<Interfaces> comparator = new Comparator<Interfaces>() {
		@Override
		public int compare(Interfaces o1, Interfaces o2) {
			// Entries compare by name using String.compareTo, which is case-sensitive, so "Zeta"
			// sorts before "alpha". A null entry or one with no name sorts before any named entry.
			if (o1 == o2) {
				return 0;
			} else if (o1 == null || o1.getName() == null) {
				return -1;
			} else if (o2 == null || o2.getName() == null) {
				return 1;
			} else {
				return o1.getName().compareTo(o2.getName());
			}
		}
	};

	@Length(max = 255)
	@NotNull
	@Attributes(required=true)
	private String name;

	@NotNull
	@Attributes(required = true, description = "Model.Interfaces.Description.Client")
	@SesamField(shortFields = { "c" }, target="name")
	protected Clients client;

	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	/**
	 * Get a sorter object to compare Interfaces objects
	 * @return the comparator
	 */
	@JsonIgnore
	public static Comparator<Interfaces> sorter() {
		// The same stateless comparator instance is handed to every caller.
		return comparator;
	}

	public Interfaces() {
	}

	public Interfaces(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the client
	 */
	public Clients getClient() {
		return client;
	}

	/**
	 * @param client the client to set
	 */
	public void setClient(Clients client) {
		this.client = client;
	}

	@Override
	public Date getMtime() {
		return mtime;
	}

	@JsonIgnore
	@Override
	public String getPK() {
		// The primary key is the name itself, so calling setName also changes the key.
		return name;
	}

	@JsonIgnore
	@Override
	public String getDisplayLabel() {
		// The label is the raw name, which is null until a name is set.
		return name;
	}
}
