package com.vmware.vim25.mo.builder;

import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.SelectionSpec;

import java.util.List;

/**
 * An {@link ObjectSpec} set up with chained calls.
 */
public class ObjectSpecBuilder extends ObjectSpec {

	public ObjectSpecBuilder withObj(final ManagedObjectReference obj) {
		setObj(obj);
		return this;
	}

	public ObjectSpecBuilder withSkip(final Boolean skip) {
		setSkip(skip);
		return this;
	}

	/**
	 * Adds the given specs to the select set; null adds nothing.
	 */
	public ObjectSpecBuilder withSelectSet(final List<? extends SelectionSpec> selectSet) {
		if (selectSet != null) {
			getSelectSet().addAll(selectSet);
		}
		return this;
	}
}
