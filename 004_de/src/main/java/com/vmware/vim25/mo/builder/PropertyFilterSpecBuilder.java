package com.vmware.vim25.mo.builder;

import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;

import java.util.List;

/**
 * A {@link PropertyFilterSpec} set up with chained calls.
 */
public class PropertyFilterSpecBuilder extends PropertyFilterSpec {

	/**
	 * Adds the given object specs; null adds nothing.
	 */
	public PropertyFilterSpecBuilder withObjectSet(final List<? extends ObjectSpec> objectSet) {
		if (objectSet != null) {
			getObjectSet().addAll(objectSet);
		}
		return this;
	}

	/**
	 * Adds the given property specs; null adds nothing.
	 */
	public PropertyFilterSpecBuilder withPropSet(final List<? extends PropertySpec> propSet) {
		if (propSet != null) {
			getPropSet().addAll(propSet);
		}
		return this;
	}
}
