// Stand-in for JIDE's commercial com.jidesoft.animation.CustomAnimation: how a popup comes in or goes out: the side it
// slides from or to and the screen bounds it moves within.
package com.jidesoft.animation;

import java.awt.Rectangle;

public class CustomAnimation implements Cloneable {

    private int direction;
    private Rectangle visibleBounds;

    /**
     * Entrance (0) or exit (1). An Alert is given one animation for showing and one for hiding, which already says which
     * way it goes, so the type changes nothing here.
     */
    public void setType(int type) {
    }

    public int getDirection() {
        return direction;
    }

    /** The side (SwingConstants) the popup slides from when coming in, or to when going out. */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public Rectangle getVisibleBounds() {
        return visibleBounds;
    }

    public void setVisibleBounds(Rectangle visibleBounds) {
        this.visibleBounds = visibleBounds;
    }

    @Override
    public Object clone() {
        try {
            CustomAnimation c = (CustomAnimation) super.clone();
            c.visibleBounds = visibleBounds == null ? null : new Rectangle(visibleBounds);
            return c;
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
