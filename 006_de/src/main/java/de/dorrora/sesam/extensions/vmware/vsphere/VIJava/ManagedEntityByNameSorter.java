/*
 * Orders managed entities by name. Null entities and entities without a name come before named
 * ones. Names compare case-sensitively unless the system property
 * Sesam.Gui.DefaultSortCaseInsensitive is "true", and that property is read again on every
 * comparison.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.deprecated.mo.ManagedEntity;

import java.util.Comparator;

/**
 * Sorts managed entities by their name.
 */
public class ManagedEntityByNameSorter implements Comparator<ManagedEntity> {

	@Override
	public int compare(final ManagedEntity o1, final ManagedEntity o2) {
		if (o1 == o2) {
			return 0;
		}

		if (o1 != null && o1.getName() == null) {
			if (o2 != null && o2.getName() == null) {
				return 0;
			}
		}

		if (o1 == null || o1.getName() == null) {
			return -1;
		} else if (o2 == null || o2.getName() == null) {
			return 1;
		} else {
			final boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
			return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
		}
	}
}
