/*
 * Exposes the connection's external browser as a service: browse hands the entity and path details
 * to the browser that GenericAbstractService obtains from the connection.
 */
package de.dorrora.sesam.buffer.generic.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferExternalBrowser;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferExternalBrowserService;
import de.dorrora.sesam.model.core.browser.BrowserPathDetails;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.filter.BrowserFilter;
import de.dorrora.sesam.model.core.interfaces.IBrowsableEntity;

import java.util.List;

public class GenericExternalBrowserService extends GenericAbstractService implements IBufferExternalBrowserService {

    public GenericExternalBrowserService(final IBufferConnection connection) throws BufferException {
	super(connection);
    }

    @Override
    public List<LisInfo> browse(final IBrowsableEntity entity, final BrowserPathDetails details, final BrowserFilter filter) {
	assert entity != null;
	assert details != null;

	final IBufferExternalBrowser browser = getAdapter(IBufferExternalBrowser.class);
	assert browser != null;
	// A null filter is replaced by a newly built BrowserFilter with builder defaults, so the
	// browser never receives null.
	return browser.browse(entity, details, filter != null ? filter : BrowserFilter.builder().build());
    }

}
