/*
 * Filters lists of clients by operating system platform string, compared case-sensitively.
 * filterPlatform keeps the clients matching none of the given platforms, while
 * filterByOsOrPlatform keeps those matching the operating system type or one of the platforms.
 */
package de.dorrora.sesam.gui.client.cache;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.core.types.OperatingSystemType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Strings;

public class ClientUtils {

	/**
	 * With no platforms given every client is kept; the result is a new list and the input is left
	 * unchanged.
	 */
	public static List<Clients> filterPlatform(List<Clients> clients, String ... platforms) {
		List<Clients> filter = new ArrayList<>();
		for (Clients client : clients) {
			boolean found = false;
			for (String p : platforms) {
				if (Strings.CS.equals(p, client.getOperSystem().getPlatform())) {
					found = true;
				}
			}
			
			if (!found) {
				filter.add(client);
			}
		}
		
		return filter;
	}

	public static List<Clients> filterByOsOrPlatform(List<Clients> clients, OperatingSystemType os, String ... platforms) {
		List<Clients> filter = new ArrayList<>();
		for (Clients client : clients) {
			// A client matching the os is added once and its platform is not checked; otherwise it
			// is added once per matching entry in platforms.
			if (os != null && client.getOperatingSystemType() == os) {
				filter.add(client);
				continue;
			}
						
			if (platforms != null) {
				for (String p : platforms) {
					if (Strings.CS.equals(p, client.getOperSystem().getPlatform())) {
						filter.add(client);
					}
				}
			}			
		}
		
		return filter;
	}
}
