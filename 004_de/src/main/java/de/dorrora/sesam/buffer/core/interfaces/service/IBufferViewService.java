/*
 * Declares browsing of path details under a browser filter into LisInfo entries, plus a plain list
 * of task source strings; neither call declares BufferException.
 */
package de.dorrora.sesam.buffer.core.interfaces.service;

import de.dorrora.sesam.model.core.browser.BrowserPathDetails;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.filter.BrowserFilter;

import java.util.List;

public interface IBufferViewService extends IBufferService {

    List<LisInfo> browse(BrowserPathDetails details, BrowserFilter filter);

    List<String> listTaskSources();
}
