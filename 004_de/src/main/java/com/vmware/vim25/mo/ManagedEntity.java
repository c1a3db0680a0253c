/*
 * Wraps an inventory entity and adds what all entities share: name, parent, custom field
 * definitions and values, and a destroy task, read or sent through the inherited property lookups
 * and the shared VIM service.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.CustomFieldDef;
import com.vmware.vim25.CustomFieldValue;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

/**
 * A managed entity of the inventory tree: it has a name and a parent.
 */
public class ManagedEntity extends ManagedObject {

	public ManagedEntity(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * Casts the current name property to String, so a value of another type throws
	 * ClassCastException.
	 */
	public String getName() {
		return (String) getCurrentProperty("name");
	}

	/**
	 * The parent property is read as a managed object and cast to ManagedEntity.
	 */
	public ManagedEntity getParent() {
		return (ManagedEntity) getManagedObject("parent");
	}

	/**
	 * Unlike the other getters it reads through getPropertyValue, which declares the property and
	 * runtime faults, so callers must handle them; element types are not checked by the cast.
	 */
	@SuppressWarnings("unchecked")
	public List<CustomFieldDef> getAvailableField() throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		return (List<CustomFieldDef>) getPropertyValue("availableField");
	}

	@SuppressWarnings("unchecked")
	public List<CustomFieldValue> getCustomValue() {
		return (List<CustomFieldValue>) getCurrentProperty("customValue");
	}

	/**
	 * Sends the key and value to the server as given; nothing is returned.
	 */
	public void setCustomValue(String key, String value) throws RuntimeFaultFaultMsg {
		getVimService().setCustomValue(getMor(), key, value);
	}

	/**
	 * The returned task reference is wrapped in a new Task bound to this entity's connection
	 * provider.
	 */
	public Task destroy_Task() throws RuntimeFaultFaultMsg {
		return new Task(getConnectionProvider(), getVimService().destroyTask(getMor()));
	}
}
