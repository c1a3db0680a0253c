package com.vmware.vim25.mo.builder;

import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.TraversalSpec;

import java.util.List;

/**
 * A {@link TraversalSpec} set up with chained calls.
 */
public class TraversalSpecBuilder extends TraversalSpec {

	public TraversalSpecBuilder withName(final String name) {
		setName(name);
		return this;
	}

	public TraversalSpecBuilder withType(final String type) {
		setType(type);
		return this;
	}

	public TraversalSpecBuilder withPath(final String path) {
		setPath(path);
		return this;
	}

	public TraversalSpecBuilder withSkip(final Boolean skip) {
		setSkip(skip);
		return this;
	}

	/**
	 * Adds the given specs to the select set; null adds nothing.
	 */
	public TraversalSpecBuilder withSelectSet(final List<? extends SelectionSpec> selectSet) {
		if (selectSet != null) {
			getSelectSet().addAll(selectSet);
		}
		return this;
	}
}
