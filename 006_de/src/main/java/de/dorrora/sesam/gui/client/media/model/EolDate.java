/*
 * A java.util.Date that also carries a free string value through setAnim and getAnim; setEol is
 * simply another name for setTime, so setting the EOL changes the inherited millisecond time.
 */
package de.dorrora.sesam.gui.client.media.model;

import java.util.Date;

public class EolDate extends Date {
    private static final long serialVersionUID = -325701152532711105L;
    
    private String anim;

    /**
     * constructor
     */
    public EolDate() {
        super();
    }

    public EolDate(long time) {
        super(time);
    }

    public void setAnim(String anim) {
        this.anim = anim;
    }

    public String getAnim() {
        return anim;
    }

    public void setEol(long time) {
        this.setTime(time);
    }

}
