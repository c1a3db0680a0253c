// Stand-in for JIDE's commercial com.jidesoft.alert.Alert: a small message popup (a jide-oss JidePopup) that slides in and out
// by its show and hide animations; in an alert group only one alert shows at a time.
package com.jidesoft.alert;

import com.jidesoft.animation.CustomAnimation;
import com.jidesoft.popup.JidePopup;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class Alert extends JidePopup {

    private CustomAnimation showAnimation;
    private CustomAnimation hideAnimation;
    private AlertGroup group;

    public void setShowAnimation(CustomAnimation showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setHideAnimation(CustomAnimation hideAnimation) {
        this.hideAnimation = hideAnimation;
    }

    void setGroup(AlertGroup group) {
        this.group = group;
    }

    @Override
    public void showPopup(int location) {
        if (group != null) {
            group.showing(this);
        }
        super.showPopup(location);
        Window w = SwingUtilities.getWindowAncestor(this);
        if (w != null && showAnimation != null) {
            slide(w, outside(w, showAnimation), w.getLocation(), null);
        }
    }

    @Override
    public void hidePopup() {
        Window w = SwingUtilities.getWindowAncestor(this);
        if (w != null && w.isShowing() && hideAnimation != null) {
            slide(w, w.getLocation(), outside(w, hideAnimation), super::hidePopup);
        }
        else {
            super.hidePopup();
        }
    }

    /** Where the window is when it is just out of the visible bounds on the side of the animation. */
    private static Point outside(Window w, CustomAnimation a) {
        Rectangle b = a.getVisibleBounds() != null ? a.getVisibleBounds() : w.getGraphicsConfiguration().getBounds();
        Point p = w.getLocation();
        switch (a.getDirection()) {
            case SwingConstants.NORTH:
                return new Point(p.x, b.y - w.getHeight());
            case SwingConstants.WEST:
                return new Point(b.x - w.getWidth(), p.y);
            case SwingConstants.EAST:
                return new Point(b.x + b.width, p.y);
            default:
                return new Point(p.x, b.y + b.height);
        }
    }

    private static void slide(Window w, Point from, Point to, Runnable done) {
        int steps = 10;
        int[] step = {0};
        w.setLocation(from);
        Timer t = new Timer(25, null);
        t.addActionListener(e -> {
            step[0]++;
            w.setLocation(from.x + (to.x - from.x) * step[0] / steps, from.y + (to.y - from.y) * step[0] / steps);
            if (step[0] >= steps) {
                t.stop();
                if (done != null) {
                    done.run();
                }
            }
        });
        t.start();
    }
}
