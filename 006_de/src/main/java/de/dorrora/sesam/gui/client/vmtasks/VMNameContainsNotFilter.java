/*
 * Table filter that hides a text cell when the selected value, compiled as a regular expression,
 * is found anywhere in it. Only names that do not contain the pattern stay visible.
 */
package de.dorrora.sesam.gui.client.vmtasks;

import com.jidesoft.grid.SingleValueFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class VMNameContainsNotFilter extends SingleValueFilter<Object> {

	private static final long serialVersionUID = -1573702458351624487L;

	public VMNameContainsNotFilter(final Object selection) {
		super(selection);
	}

	@Override
	public boolean isValueFiltered(final Object val) {
		// Null cells and an empty selection hide nothing.
		if (val == null || getValue() == null) {
			return false;
		}

		try {
			if (val instanceof String) {
				final Pattern pattern = Pattern.compile((String) getValue());
				final Matcher matcher = pattern.matcher((String) val);
				return matcher.find();
			}
		} catch (final PatternSyntaxException e) {
		}
		// Non-String cells, and a selection that is not a valid pattern, fall back to the
		// inherited single-value comparison.
		return super.isValueFiltered(val);
	}
}
