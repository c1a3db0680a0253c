/*
 * Event carrying the source model, a node path and an index.
 */
package de.dorrora.sesam.server.rss;

import de.dorrora.sesam.server.rss.interfaces.IFeedNode;

import java.util.EventObject;

public class FeedModelEvent extends EventObject {

	private static final long serialVersionUID = 1479159870613951777L;
	/**
	 * Transient, so a serialized event loses its path and getPath returns null afterwards.
	 */
	private transient IFeedNode[] path;
	private int index;

	public FeedModelEvent(Object source, IFeedNode[] path) {
		// Index -1 marks events that have no removal position.
		this(source, path, -1);
	}

	FeedModelEvent(Object source, IFeedNode[] path, int index) {
		super(source);
		this.path = path;
		this.index = index;
	}

	IFeedNode[] getPath() {
		return path;
	}
}
