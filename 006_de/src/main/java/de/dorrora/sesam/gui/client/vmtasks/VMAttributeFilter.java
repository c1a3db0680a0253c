/*
 * Filters a table column whose cells hold lists of VM attributes. A cell passes only if one of its
 * entries has the same name and value as the first entry of the filter's selection. Null or empty
 * cells, and a blank search name, let every row pass.
 */
package de.dorrora.sesam.gui.client.vmtasks;

import com.jidesoft.grid.SingleValueFilter;

import de.dorrora.sesam.model.vms.dto.VMAttributesDto;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Die Klasse <code>VMAttributeFilter</code>
 *
 */
public class VMAttributeFilter extends SingleValueFilter<List<VMAttributesDto>> {
	private static final long serialVersionUID = -1573702458351624487L;

	/**
	 * @param selection
	 */
	public VMAttributeFilter(List<VMAttributesDto> selection) {
		super(selection);
	}

	@Override
	public boolean isValueFiltered(List<VMAttributesDto> val) {
		if (val==null || val.isEmpty()) {
			return false;
		}
		// Only the first selection entry is used, so the selection list must hold at least one
		// element.
		List<VMAttributesDto> search = getValue();
		if (StringUtils.isEmpty(search.get(0).getName())) {
			return false;
		}
  boolean retVal = true;
		for (VMAttributesDto dto : val) {
			boolean compareName = search.get(0).getName().equals(dto.getName());
			String searchVal = search.get(0).getValue();
			String dtoVal = dto.getValue();
			if (searchVal==null && dtoVal==null &&compareName) {
				return false;
			}
			// Two null values count as equal, so a search for name "os" with no value matches a
			// cell entry "os" with no value.
			boolean compareValue = (searchVal==null && dtoVal==null) || (searchVal!=null && searchVal.equals(dtoVal));
			if (compareName && compareValue) {
				retVal = false;
				break;
			}
		}
		return retVal;
	}
}
