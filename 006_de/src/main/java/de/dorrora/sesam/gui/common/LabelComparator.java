package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.util.Comparator;

/**
 * Compares two {@link IDisplayLabelProvider}-Objects (such as {@link LabelModelClass}es).
 * @param <T>: A subclass of {@link IDisplayLabelProvider}.
 */
@SuppressWarnings("hiding")
public class LabelComparator<T extends IDisplayLabelProvider> implements Comparator<T> {

	/**
	 * Comparisons ignore case unless false is passed to the constructor.
	 */
	private boolean ignoreCase = true;

	/**
	 * Default comparator ignoring upper- and lowercase.
	 */
	public LabelComparator() {
		super();
	}

	public LabelComparator(boolean ignoreCase) {
		this();
		this.ignoreCase = ignoreCase;
	}

	@Override
	public int compare(IDisplayLabelProvider o1, IDisplayLabelProvider o2) {
		// A null object or null label sorts before the other argument; two such arguments are
		// equal. The first argument is checked first.
		if (o1 == null || o1.getDisplayLabel() == null) {
			return (o2 == null || o2.getDisplayLabel() == null) ? 0 : -1;
		} else
		if (o2 == null || o2.getDisplayLabel() == null) {
			return 1;
		}
		if (ignoreCase) {
			return String.CASE_INSENSITIVE_ORDER.compare(o1.getDisplayLabel(), o2.getDisplayLabel());
		} else {
			return o1.getDisplayLabel().compareTo(o2.getDisplayLabel());
		}
	}

}
