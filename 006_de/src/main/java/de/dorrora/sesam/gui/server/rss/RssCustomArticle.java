/*
 * Extends the library article with two extra strings, which the constructor stores through the
 * public setters after the superclass has received title, link, content and date.
 */
package de.dorrora.sesam.gui.server.rss;

import de.cinek.rssview.RssArticle;

import java.util.Date;

/**
 * RSS article that additionally carries the item's category and guid location.
 */
public class RssCustomArticle extends RssArticle {

	private String category = null;
	private String guidLocation = null;

    
    /**
     * Null category or guidLocation values are stored unchanged, since no checks are made.
     */
    public RssCustomArticle(String title, String link, String content, Date publishDate,String category, String guidLocation) {
    	super(title, link, content, publishDate);
    	// Calling setters here means a subclass override of them also runs during construction.
    	this.setCategory(category);
    	this.setGuidLocation(guidLocation);
    	
    }


	public String getCategory() {
		return category;
	}


	public void setCategory(String category) {
		this.category = category;
	}


	public String getGuidLocation() {
		return guidLocation;
	}


	public void setGuidLocation(String guidLocation) {
		this.guidLocation = guidLocation;
	}
    
}
