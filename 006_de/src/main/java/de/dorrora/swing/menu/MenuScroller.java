package de.dorrora.swing.menu;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Makes a long menu scrollable: while its popup is open, only a window of the items is shown,
 * between an "up" and a "down" arrow item; holding the mouse on an arrow scrolls the window. The
 * arrows take the colors "MenuScroller.foreground" and "MenuScroller.background" of the look and
 * feel.
 */
public final class MenuScroller {

	private static final int DEFAULT_SCROLL_COUNT = 15;
	private static final int DEFAULT_INTERVAL = 125;

	private final JPopupMenu popupMenu;
	private final int scrollCount;
	private final ScrollItem upItem;
	private final ScrollItem downItem;

	private Component[] menuItems;
	private int firstIndex;

	/**
	 * Makes the given menu scrollable, with 15 visible items.
	 */
	public static MenuScroller setScrollerFor(final JMenu menu) {
		return new MenuScroller(menu.getPopupMenu(), DEFAULT_SCROLL_COUNT, DEFAULT_INTERVAL);
	}

	private MenuScroller(final JPopupMenu popupMenu, final int scrollCount, final int interval) {
		this.popupMenu = popupMenu;
		this.scrollCount = scrollCount;
		this.upItem = new ScrollItem(true, -1, interval);
		this.downItem = new ScrollItem(false, 1, interval);
		popupMenu.addPopupMenuListener(new PopupMenuListener() {

			@Override
			public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
				menuItems = popupMenu.getComponents();
				firstIndex = 0;
				refreshMenu();
			}

			@Override
			public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
				restoreMenuItems();
			}

			@Override
			public void popupMenuCanceled(final PopupMenuEvent e) {
				restoreMenuItems();
			}
		});
	}

	/**
	 * Shows the items firstIndex .. firstIndex + scrollCount - 1 between the arrows; a menu that
	 * fits is left as it is.
	 */
	private void refreshMenu() {
		if (menuItems == null || menuItems.length <= scrollCount) {
			return;
		}
		firstIndex = Math.max(0, Math.min(firstIndex, menuItems.length - scrollCount));
		popupMenu.removeAll();
		popupMenu.add(upItem);
		for (int i = firstIndex; i < firstIndex + scrollCount; i++) {
			popupMenu.add(menuItems[i]);
		}
		popupMenu.add(downItem);
		upItem.setEnabled(firstIndex > 0);
		downItem.setEnabled(firstIndex + scrollCount < menuItems.length);
		final JComponent parent = (JComponent) upItem.getParent();
		parent.revalidate();
		parent.repaint();
	}

	private void restoreMenuItems() {
		if (menuItems == null || menuItems.length <= scrollCount) {
			return;
		}
		upItem.stop();
		downItem.stop();
		popupMenu.removeAll();
		for (final Component item : menuItems) {
			popupMenu.add(item);
		}
	}

	/**
	 * Arrow item; scrolls by one item per timer tick while it is armed (the mouse rests on it).
	 */
	private final class ScrollItem extends JMenuItem {

		private static final long serialVersionUID = -3540284817924735906L;

		private final Timer timer;

		ScrollItem(final boolean up, final int step, final int interval) {
			setIcon(new ArrowIcon(up));
			setDisabledIcon(new ArrowIcon(up));
			final Color background = UIManager.getColor("MenuScroller.background");
			if (background != null) {
				setBackground(background);
			}
			timer = new Timer(interval, (final ActionEvent e) -> {
				firstIndex += step;
				refreshMenu();
			});
			addChangeListener((final ChangeEvent e) -> {
				if (isArmed() && !timer.isRunning()) {
					timer.start();
				} else if (!isArmed() && timer.isRunning()) {
					timer.stop();
				}
			});
		}

		void stop() {
			timer.stop();
		}
	}

	/**
	 * Small filled triangle pointing up or down.
	 */
	private static final class ArrowIcon implements Icon {

		private static final int SIZE = 9;

		private final boolean up;

		ArrowIcon(final boolean up) {
			this.up = up;
		}

		@Override
		public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
			final Color foreground = UIManager.getColor("MenuScroller.foreground");
			g.setColor(c.isEnabled() ? (foreground != null ? foreground : c.getForeground()) : Color.GRAY);
			final int half = SIZE / 2;
			final int top = y + 2;
			final int bottom = y + SIZE - 2;
			if (up) {
				g.fillPolygon(new int[] { x, x + half, x + SIZE - 1 }, new int[] { bottom, top, bottom }, 3);
			} else {
				g.fillPolygon(new int[] { x, x + half, x + SIZE - 1 }, new int[] { top, bottom, top }, 3);
			}
		}

		@Override
		public int getIconWidth() {
			return SIZE;
		}

		@Override
		public int getIconHeight() {
			return SIZE;
		}
	}
}
