package de.dorrora.sesam.restapi.v2.backups.dto;

import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.restapi.v2.model.LisInfo;

import java.util.List;

/**
 * Holds the listing returned by browseSaveset and searchSaveset; items stays null until setItems
 * is called.
 */
public class ContentBrowseResultDto extends AbstractSerializableObject {

	private static final long serialVersionUID = -7784425932470996L;

	private List<LisInfo> items;

	/**
	 * @return the items
	 */
	public List<LisInfo> getItems() {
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
