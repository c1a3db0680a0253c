/*
 * Represents a named group as a model entity keyed by its name, with an optional icon fixed at
 * construction and an optional mutable label. The text shown for the node falls back from the
 * label to the name.
 */
package de.dorrora.swing.nodes;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import javax.swing.Icon;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

public class GroupNode extends AbstractModelEntity<String> implements IDisplayLabelProvider {

	private static final long serialVersionUID = 453713903936991709L;

	@Getter
	private final String name;
	@Getter
	private final Icon icon;
	@Getter
	@Setter
	private String label;

	/**
	 * Creates a group node with the given name and no icon.
	 * @param name the group name
	 */
	public GroupNode(String name) {
		this(name, null);
	}

	@JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
	public GroupNode(@JsonProperty("name") String name, @JsonProperty("icon") Icon icon) {
		super();
		assert name != null;
		this.name = name;
		this.icon = icon;
	}

	@Override
	public String getPK() {
		// The name is the primary key, so two nodes with the same name report the same key.
		return name;
	}

	@Override
	public String getDisplayLabel() {
		// A null, empty or whitespace-only label such as "  " yields the name instead.
		return StringUtils.isNotBlank(label) ? label : name;
	}

}
