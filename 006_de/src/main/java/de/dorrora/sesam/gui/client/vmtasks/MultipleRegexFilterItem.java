/*
 * Table filter that treats its selected values as regular expressions. A text cell passes when it
 * fully matches one of them, and a list cell passes when the display label or text of any element
 * does. Other value types fall back to the inherited multiple-values filter, whose result is
 * returned unchanged.
 */
package de.dorrora.sesam.gui.client.vmtasks;

import com.jidesoft.grid.MultipleValuesFilter;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

public class MultipleRegexFilterItem<T> extends MultipleValuesFilter<T> {

	private static final long serialVersionUID = -1662045263556374612L;

	public MultipleRegexFilterItem(final T[] selection) {
		super(selection);
	}

	/**
	 * Returns true to hide the value, so the result is the inverse of matched. Null values are
	 * never hidden.
	 */
	@Override
	public boolean isValueFiltered(final T val) {
		if (val == null) {
			return false;
		}
		boolean matched = false;
		// String.matches needs the whole text to match, so Microsoft.* matches Microsoft Windows
		// Server but not Windows by Microsoft. Blank texts, blank patterns and non-String patterns
		// never match.
		if (val instanceof String) {
			final String s = (String) val;
			for (final T elem : getValues()) {
				if (elem instanceof String && StringUtils.isNotBlank(s) && StringUtils.isNotBlank((String) elem)) {
					if (s.matches((String) elem)) {
						matched = true;
						break;
					}
				}
			}
		} else if (val instanceof ArrayList) {
			// A list cell passes as soon as any one element matches. A null element gives a null
			// text and never matches.
			final Iterator<?> it = ((ArrayList<?>) val).iterator();
			while (it.hasNext() && !matched) {
				final Object o = it.next();
				String s = null;
				if (o instanceof IDisplayLabelProvider) {
					s = ((IDisplayLabelProvider) o).getDisplayLabel();
				} else if (o != null) {
					s = o.toString();
				}
				for (final T elem : getValues()) {
					if (elem instanceof String && StringUtils.isNotBlank(s) && StringUtils.isNotBlank((String) elem)) {
						if (s.matches((String) elem)) {
							matched = true;
							break;
						}
					}
				}
			}
		} else {
			// The inherited filter returns true for values it hides, so it is negated here and
			// negated again on return, which gives back its own answer.
			matched = !super.isValueFiltered(val);
		}
		return !matched;
	}

}
