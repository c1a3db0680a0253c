/*
 * Carries the LisInfo entries that the backups content browse and search calls return.
 */
package de.dorrora.sesam.restapi.v2.backups.dto;

import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.browser.LisInfo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

/**
 * Lombok builds instances with withItems or through either constructor; the no-arg one leaves
 * items null.
 */
@Builder(setterPrefix = "with")
@NoArgsConstructor
@AllArgsConstructor
public class ContentBrowseResultDto extends AbstractSerializableObject {

	private static final long serialVersionUID = -7784425932470996L;

	private List<LisInfo> items;

	/**
	 * @return the items
	 */
	public List<LisInfo> getItems() {
		// Returns the stored list itself, not a copy.
		return items;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(List<LisInfo> items) {
		this.items = items;
	}

}
