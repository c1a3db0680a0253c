/*
 * Filters a job's backup-group column by exact group name: a non-blank cell is filtered out unless
 * one of its split pieces equals the search value. A blank search lets every cell pass.
 */
package de.dorrora.sesam.gui.client.vmtasks;

import com.jidesoft.grid.SingleValueFilter;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Die Klasse <code>VMGroupFilter</code> dient zum Suchen in der Spalte der
 * Backup-Gruppen eines Jobs
 *
 */
public class VMGroupFilter extends SingleValueFilter<String> {
	private static final long serialVersionUID = -1573702458351624487L;

	/**
	 * @param selection
	 */
	public VMGroupFilter(String selection) {
		super(selection);
	}

	@Override
	public boolean isValueFiltered(String val) {
		if (StringUtils.isBlank(getValue())) {
			return false;
		}
		if (StringUtils.isNotBlank(val)){
			// Splits on space, comma and square brackets, so "[a, b]" yields pieces "a" and "b":
			// search "a" keeps the cell, "ab" hides it.
			String[] split = val.split("[ ,\\[\\]]");
			List<String> lVals = Arrays.asList(split);
			return !lVals.contains(getValue());
		}
		return super.isValueFiltered(val);
	}
}
