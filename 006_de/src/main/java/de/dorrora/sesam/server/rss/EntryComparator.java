/*
 * Orders entries newest first by comparing the right entry's publishing date to the left's.
 */
package de.dorrora.sesam.server.rss;

import de.dorrora.sesam.server.rss.interfaces.IEntry;

import java.util.Comparator;

public class EntryComparator implements Comparator<IEntry> {

	@Override
	public int compare(IEntry o1, IEntry o2) {
		IEntry left = o1;
		IEntry right = o2;
		return right.getPublishingDate().compareTo(left.getPublishingDate());
	}
}
