/*
 * Extends the default buffer connection with capabilities and an external browser that every
 * instance shares. Adapter lookups for the browser interface return that shared browser, and
 * lookups for any other type go to the superclass.
 */
package de.dorrora.sesam.buffer.generic.connection;

import de.dorrora.sesam.buffer.core.connection.DefaultBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.IBufferCapabilities;
import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferExternalBrowser;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnector;
import de.dorrora.sesam.buffer.generic.capabilities.GenericBufferCapabilities;

public class GenericBufferConnection extends DefaultBufferConnection {

    private static final IBufferCapabilities capabilities = new GenericBufferCapabilities();

    private static final IBufferExternalBrowser browser = new GenericBufferExternalBrowser();

    public GenericBufferConnection(IBufferConnectable connectable, IBufferConnector connector) {
        super(connectable, connector);
        // Runs after the superclass constructor, so each connection reports the one static
        // capabilities object.
        setCapabilities(capabilities);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getAdapter(Class<T> clazz) {
        assert clazz != null;

        Object adapter = null;
        try {
            if (IBufferExternalBrowser.class.equals(clazz)) {
                adapter = browser;
            }
        } catch (RuntimeException e) {}
        // Only an exact match on the browser interface is served here. Subtypes and other classes
        // get the superclass result.
        return adapter != null ? (T) adapter : super.getAdapter(clazz);
    }

}
