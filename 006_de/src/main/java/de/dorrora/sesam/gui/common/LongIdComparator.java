package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.model.core.interfaces.ILongEntity;

import java.util.Comparator;

/**
 * Orders entities by their numeric id; null and entities without id sort first.
 */
public class LongIdComparator<T extends ILongEntity> implements Comparator<T> {

	@Override
	public int compare(final T o1, final T o2) {
		final Long id1 = o1 != null ? o1.getId() : null;
		final Long id2 = o2 != null ? o2.getId() : null;
		if (id1 == id2) {
			return 0;
		} else if (id1 == null) {
			return -1;
		} else if (id2 == null) {
			return 1;
		}
		return id1.compareTo(id2);
	}

}
