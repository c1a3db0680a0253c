// Stand-in for JIDE's commercial com.jidesoft.status.MemoryStatusBarItem: a status bar item that shows the used and the total
// heap of the Java VM, updated every few seconds, with a button that runs the garbage collector.
package com.jidesoft.status;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class MemoryStatusBarItem extends StatusBarItem {

    private final JProgressBar bar = new JProgressBar();
    private final JButton gc = new JButton();
    private final Timer timer = new Timer(3000, e -> update());

    public MemoryStatusBarItem() {
        this(null);
    }

    public MemoryStatusBarItem(String name) {
        super(name);
        bar.setStringPainted(true);
        gc.setIcon(getGcIcon());
        gc.setFocusable(false);
        gc.setBorderPainted(false);
        gc.setContentAreaFilled(false);
        gc.addActionListener(e -> {
            System.gc();
            update();
        });
        add(bar, BorderLayout.CENTER);
        add(gc, BorderLayout.EAST);
        update();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        timer.start();
    }

    @Override
    public void removeNotify() {
        timer.stop();
        super.removeNotify();
    }

    private void update() {
        Runtime rt = Runtime.getRuntime();
        long total = rt.totalMemory() / (1024 * 1024);
        long used = total - rt.freeMemory() / (1024 * 1024);
        bar.setMaximum((int) total);
        bar.setValue((int) used);
        bar.setString(used + "M / " + total + "M");
    }

    /** The icon of the button that runs the garbage collector: a small trash can. */
    public Icon getGcIcon() {
        return new Icon() {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(c.getForeground());
                g.drawRect(x + 3, y + 4, 8, 9);
                g.drawLine(x + 1, y + 3, x + 13, y + 3);
                g.drawLine(x + 5, y + 1, x + 9, y + 1);
                g.drawLine(x + 5, y + 6, x + 5, y + 11);
                g.drawLine(x + 9, y + 6, x + 9, y + 11);
            }

            @Override
            public int getIconWidth() {
                return 14;
            }

            @Override
            public int getIconHeight() {
                return 14;
            }
        };
    }
}
