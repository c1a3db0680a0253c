/*
 * Joins the labels of a list's elements into one comma-separated string for CLI output.
 */
package de.dorrora.sesam.cli.server.converter;

import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CliOutputListConverter implements CliOutputConverter {

	@Override
	public String toString(Object attribute, Object baseobject, final String timezone) {
		ArrayList<String> values = new ArrayList<>();
		if ( attribute instanceof List<?> ) {
			List<?> list = (List<?>) attribute;
			for ( Object item : list ) {
				// When an item implements both interfaces, its display label wins over its name,
				// and items of neither type are skipped.
				if(item instanceof IDisplayLabelProvider idlp) {
					values.add(idlp.getDisplayLabel());
				}else if ( item instanceof INamedEntity ine ) {
					values.add(ine.getName());
				}
			}
		}
		// A non-list attribute, an empty list, or a list with no labelled items all give an empty
		// string; a list of two labelled items and one unlabelled item gives the two labels joined
		// by a comma.
		return CollectionUtils.isNotEmpty(values) ? Joiner.on(',').join(values) : StringUtils.EMPTY;
	}

}
