package de.dorrora.sesam.gui.client.vmtasks;

import com.jidesoft.grid.SingleValueFilter;

import java.util.regex.PatternSyntaxException;

/**
 * Die Klasse <code>VMExcludeFilter</code> implementiert einen benutzerdefinierten Filter
 * für den Suchstring im VM Dialog
 * 
 *
 */
public class VMExcludeFilter extends SingleValueFilter<Object> {
	private static final long serialVersionUID = -1573702458351624487L;

	/**
	 * @param selection
	 */
	public VMExcludeFilter(Object selection) {
		super(selection);
	}

	@Override
	public boolean isValueFiltered(Object val) {
		// A null cell or a null pattern never hides the row.
		if (val == null || getValue() == null) {
			return false;
		}
		try {
			if (val instanceof String) {
				// A true result hides every string cell that fully matches the pattern. An invalid
				// pattern falls through to the parent comparison.
				return ((String) val).matches((String) getValue());
			}
		} catch (PatternSyntaxException e) {
		}
		return super.isValueFiltered(val);
	}
}
