/*
 * Wraps the server's custom fields manager: reads the defined fields as a property and adds or
 * removes field definitions through calls on the shared VIM service.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.CustomFieldDef;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.PrivilegePolicyDef;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

/**
 * The custom fields (attributes) of the server.
 */
public class CustomFieldsManager extends ManagedObject {

	public CustomFieldsManager(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * The cast checks only that the current value is a List; a value of another type throws
	 * ClassCastException here, and element types are not checked.
	 */
	@SuppressWarnings("unchecked")
	public List<CustomFieldDef> getField() {
		return (List<CustomFieldDef>) getCurrentProperty("field");
	}

	/**
	 * Both policy arguments go to the server unchanged; the definition returned is the one the
	 * server created.
	 */
	public CustomFieldDef addCustomFieldDef(String name, String moType, PrivilegePolicyDef fieldDefPolicy, PrivilegePolicyDef fieldPolicy)
			throws RuntimeFaultFaultMsg {
		return getVimService().addCustomFieldDef(getMor(), name, moType, fieldDefPolicy, fieldPolicy);
	}

	/**
	 * The key is the integer key of a definition, as carried by CustomFieldDef, not its name.
	 */
	public void removeCustomFieldDef(int key) throws RuntimeFaultFaultMsg {
		getVimService().removeCustomFieldDef(getMor(), key);
	}
}
