// Stand-in for de.cinek.rssview.RssChannelSelectionModel of the RSSView library (not served by Maven Central): the
// Swing selection model of the channel tree. Written from this project's callers.
package de.cinek.rssview;

import javax.swing.tree.DefaultTreeSelectionModel;

public class RssChannelSelectionModel extends DefaultTreeSelectionModel {

	private static final long serialVersionUID = 1L;

	public RssChannelSelectionModel() {
		super();
	}
}
