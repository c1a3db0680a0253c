// Stand-in for de.cinek.rssview.RssArticleSelectionModel of the RSSView library (not served by Maven Central): the
// Swing selection model of the article list. Written from this project's callers.
package de.cinek.rssview;

import javax.swing.DefaultListSelectionModel;

public class RssArticleSelectionModel extends DefaultListSelectionModel {

	private static final long serialVersionUID = 1L;

	public RssArticleSelectionModel() {
		super();
	}
}
