/*
 * Turns any object, together with a client name, into one LisInfo entry.
 */
package de.dorrora.sesam.buffer.core.interfaces.browser;

import de.dorrora.sesam.model.core.browser.LisInfo;

public interface IBufferLisInfoFactoryDelegate {

    LisInfo makeLisInfoFromObject(Object object, String clientName);
}
