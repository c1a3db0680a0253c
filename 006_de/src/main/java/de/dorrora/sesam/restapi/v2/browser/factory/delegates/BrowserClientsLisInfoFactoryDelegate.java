/*
 * Builds the browse entry for a Clients object as a single formatted line carrying the client name
 * plus optional os and version details.
 */
package de.dorrora.sesam.restapi.v2.browser.factory.delegates;

import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.core.browser.LisInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class BrowserClientsLisInfoFactoryDelegate implements IBufferLisInfoFactoryDelegate {

	/*
	 * Create an info object from a Clients entity, carrying the client name and, if known, its operating system
	 * and SEP sesam version as additional infos.
	 */
	@Override
	public LisInfo makeLisInfoFromObject(Object object, String clientName) {
		String info = null;
		if (object instanceof Clients) {
			Clients clients = (Clients) object;
			String name = clients.getName();
			// A blank or null name produces no entry, even when os and version are known.
			if (StringUtils.isNotBlank(name)) {
				List<String> additionalInfos = new ArrayList<>();
				if (clients.getOperSystem() != null
						&& StringUtils.isNotBlank(clients.getOperSystem().getName())) {
					additionalInfos.add("os=" + clients.getOperSystem().getName());
				}
				if (clients.getSesamVersion() != null &&
						StringUtils.isNotBlank(clients.getSesamVersion().getValue())) {
					additionalInfos.add("version=" + clients.getSesamVersion().getValue());
				}
				// For name srv1, os Linux and version 5.0 this yields "/srv1/" dv - - - - 0 -
				// ,os=Linux,version=5.0. With neither detail set, the text after the comma is a
				// single space.
				info = MessageFormat.format("\"/{0}/\" dv - - - - 0 - ,{1}", name,
						CollectionUtils.isNotEmpty(additionalInfos) ? String.join(",", additionalInfos) : " ");
			}
		}
		// Null comes back for non-Clients input or a blank name, because info then stays null.
		return StringUtils.isNotBlank(info) ? new LisInfo("", info) : null;	
	}
}
