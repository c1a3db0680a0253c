/*
 * Plain holder for a feed's title, link, description and icon URL, filled through package-private
 * setters.
 */
package de.dorrora.sesam.gui.server.rss;

public class RssFeedHeader {

    private String description;
    private String iconUrl;
    private String link;
    private String title;

    public RssFeedHeader() {
    }

    /**
     * Copies the four field values from other, which must not be null.
     */
    public RssFeedHeader(RssFeedHeader other) {
        description = other.description;
        iconUrl = other.iconUrl;
        link = other.link;
        title = other.title;
    }

    void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setLink(String link) {
        this.link = link;
    }

    void setDescription(String description) {
        this.description = description;
    }

    /**
     * Produces text such as "[RssFeedHeaderName=T,Url=L,Description=D,IconURL=I]". There is no
     * separator after the class name, and unset fields appear as "null".
     */
    public String toString() {
        StringBuffer builder = new StringBuffer ();
        builder.append ("[RssFeedHeader");
        builder.append ("Name=");
        builder.append (title);
        builder.append (",");
        builder.append ("Url=");
        builder.append (link);
        builder.append (",");
        builder.append ("Description=");
        builder.append (description);
        builder.append (",");
        builder.append ("IconURL=");
        builder.append (iconUrl);
        builder.append ("]");
        return builder.toString ();
    }
}
