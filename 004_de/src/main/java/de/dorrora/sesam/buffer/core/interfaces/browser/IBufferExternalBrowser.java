/*
 * Returns the LisInfo entries under a browsable entity for the given path details and filter; as
 * an IAdaptable it can also be asked for other views through getAdapter.
 */
package de.dorrora.sesam.buffer.core.interfaces.browser;

import de.dorrora.sesam.model.core.browser.BrowserPathDetails;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.filter.BrowserFilter;
import de.dorrora.sesam.model.core.interfaces.IAdaptable;
import de.dorrora.sesam.model.core.interfaces.IBrowsableEntity;

import java.util.List;

public interface IBufferExternalBrowser extends IAdaptable {

    List<LisInfo> browse(IBrowsableEntity entity, BrowserPathDetails details, BrowserFilter filter);
}
