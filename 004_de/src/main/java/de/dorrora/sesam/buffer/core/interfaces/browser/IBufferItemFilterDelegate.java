/*
 * Narrows a list of LisInfo items by a BrowserFilter and returns the resulting list.
 */
package de.dorrora.sesam.buffer.core.interfaces.browser;

import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.filter.BrowserFilter;

import java.util.List;

public interface IBufferItemFilterDelegate {

    List<LisInfo> filterItems(List<LisInfo> items, BrowserFilter filter);
}
