/*
 * Carries a VM resource pool name and a vApp flag, with Lombok accessors and an all-arguments
 * constructor taking name then vapp; its display label is the name.
 */
package de.dorrora.sesam.gui.client.wizard.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class VMResourcePoolDto extends AbstractSerializableObject implements IDisplayLabelProvider {

	@JsonIgnore
	private static final long serialVersionUID = -1594391033061005965L;

	private String name;
	private boolean vapp;

	@Override
	public String getDisplayLabel() {
		return name;
	}
}
