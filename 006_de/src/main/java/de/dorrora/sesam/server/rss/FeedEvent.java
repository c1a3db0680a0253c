/*
 * Event whose source is the changed feed; only created from within this package.
 */
package de.dorrora.sesam.server.rss;

import java.util.EventObject;

/**
 * Feed change event
 */
public class FeedEvent extends EventObject {

	private static final long serialVersionUID = -4523463064931900833L;

	FeedEvent(Object source) {
		super(source);
    }

}
