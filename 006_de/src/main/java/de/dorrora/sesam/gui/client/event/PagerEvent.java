/*
 * An AWT event whose ID names the paging step requested: first, previous, next, last or select.
 */
package de.dorrora.sesam.gui.client.event;

import java.awt.AWTEvent;

public class PagerEvent extends AWTEvent {

	private static final long serialVersionUID = 3269171400555434647L;
	/**
	 * IDs begin at 2000, just above AWTEvent.RESERVED_ID_MAX (1999), so they do not clash with
	 * AWT's own event IDs.
	 */
	public static final int FIRST = 2000;
	public static final int PREVIOUS = 2001;
	public static final int NEXT = 2002;
	public static final int LAST = 2003;
	public static final int SELECT = 2004;

	public PagerEvent(Object source, int ID) {
		super(source, ID);
	}
}
