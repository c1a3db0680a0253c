package de.dorrora.swing.scrollabledesktop;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;

import javax.swing.ButtonGroup;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Links the parts of the JScrollableDesktopPane: the scroll pane with the desktop, the toolbar
 * with one button per frame and the "Window" menu. Every action of the toolbar and of the menu
 * comes here; the settings of the menu are saved as the user's defaults.
 */
public class DesktopMediator implements DesktopConstants {

	private JScrollableDesktopPane desktopPane;

	/**
	 * The scroll pane holding the desktop.
	 */
	public DesktopScrollPane desktopScrollpane;

	private DesktopResizableToolBar desktopToolBar;

	/**
	 * Keeps one toolbar button selected: the one of the frame in front.
	 */
	private ButtonGroup toolBarButtons = new ButtonGroup();

	private DesktopDefaults desktopDefaults;

	/**
	 * Number of frames open at most while auto close is on: 1, 2, 4 or 8.
	 */
	private int maxFrames = 8;

	private boolean autoCloseFrames = false;

	private boolean autoScaleDown = false;

	public DesktopMediator(JScrollableDesktopPane desktopPane) {
		this.desktopPane = desktopPane;
		desktopScrollpane = new DesktopScrollPane(this);
		desktopToolBar = new DesktopResizableToolBar(this);
		desktopPane.setLayout(new BorderLayout());
		desktopPane.add(desktopToolBar, BorderLayout.NORTH);
		desktopPane.add(desktopScrollpane, BorderLayout.CENTER);
	}

	/**
	 * Adds the frame to the desktop. With auto close on, the oldest frames are closed first so
	 * that no more than maxFrames are open.
	 */
	public JInternalFrame add(JInternalFrame frame) {
		if (autoCloseFrames) {
			JInternalFrame[] frames = getAllFrames();
			// getAllFrames lists the frames from front to back, so the oldest come last
			for (int i = frames.length - 1; i >= 0 && i >= maxFrames - 1; i--) {
				closeFrame(frames[i]);
			}
		}
		desktopScrollpane.add(frame);
		return frame;
	}

	public JInternalFrame[] getAllFrames() {
		return desktopScrollpane.getAllFrames();
	}

	BaseToggleButton addToolBarButton(JInternalFrame frame) {
		BaseToggleButton button = desktopToolBar.add(frame.getTitle());
		button.setAssociatedFrame(frame);
		toolBarButtons.add(button);
		button.setSelected(true);
		desktopToolBar.revalidate();
		desktopToolBar.repaint();
		return button;
	}

	void removeToolBarButton(BaseToggleButton button) {
		toolBarButtons.remove(button);
		desktopToolBar.remove(button);
	}

	/**
	 * Adds the "Window" menu to the menu bar.
	 */
	public void registerMenuBar(JMenuBar menuBar) {
		JMenu windowMenu = new JMenu(LocalStrings.getString("DesktopMediator.Window"));
		windowMenu.setMnemonic(KeyEvent.VK_W);
		new ConstructWindowMenu(windowMenu, this);
		menuBar.add(windowMenu);
	}

	/**
	 * Reads the user's saved desktop settings.
	 */
	public void setDefaultsFromDB() {
		desktopDefaults = new DesktopDefaults(this);
		maxFrames = desktopDefaults.selectMaxFrames();
		autoCloseFrames = desktopDefaults.selectAutoCloseFrames();
		autoScaleDown = desktopDefaults.selectAutoScaleDown();
		desktopScrollpane.setAutoTile(desktopDefaults.selectTileMode());
	}

	public int getMaxFrames() {
		return maxFrames;
	}

	public int getTileMode() {
		return desktopScrollpane.getAutoTile();
	}

	public boolean isAutoCloseFrames() {
		return autoCloseFrames;
	}

	public boolean isAutoScaleDown() {
		return autoScaleDown;
	}

	public void cascadeInternalFrames() {
		desktopScrollpane.cascade();
	}

	public void tileHorizontalInternalFrames() {
		desktopScrollpane.tileHorizontal();
	}

	public void tileVerticalInternalFrames() {
		desktopScrollpane.tileVertical();
	}

	private void closeFrame(JInternalFrame frame) {
		try {
			frame.setClosed(true);
		} catch (PropertyVetoException e) {
		}
	}

	/**
	 * Toolbar buttons select their frame. The radio items of the menu set the auto arrangement
	 * or the window count, the check boxes auto close and auto scale down; the plain items
	 * arrange or close the frames. The CUSTOMIZE item is not handled: the placement dialog of this
	 * package (CustomizeDialog) needs the internal frame list of the older Frame and is not built.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		String command = e.getActionCommand();

		if (source instanceof BaseToggleButton) {
			JInternalFrame frame = ((BaseToggleButton) source).getAssociatedFrame();
			if (frame != null) {
				desktopScrollpane.selectFrame(frame);
			}
		} else if (source instanceof BaseRadioButtonMenuItem) {
			if (StringConstants.TILE_VERTICAL.equals(command)) {
				setAutoTile(TILE_VERTICAL);
			} else if (StringConstants.TILE_HORIZONTAL.equals(command)) {
				setAutoTile(TILE_HORIZONTAL);
			} else if (StringConstants.CASCADE.equals(command)) {
				setAutoTile(CASCADE);
			} else if (StringConstants.ONE_WINDOW.equals(command)) {
				setMaxFrames(1);
			} else if (StringConstants.TWO_WINDOW.equals(command)) {
				setMaxFrames(2);
			} else if (StringConstants.FOUR_WINDOW.equals(command)) {
				setMaxFrames(4);
			} else if (StringConstants.EIGHT_WINDOW.equals(command)) {
				setMaxFrames(8);
			}
		} else if (source instanceof BaseJCheckBoxMenuItem) {
			boolean selected = ((BaseJCheckBoxMenuItem) source).isSelected();
			if (StringConstants.AUTO_CLOSE_WIN.equals(command)) {
				autoCloseFrames = selected;
				if (desktopDefaults != null) {
					desktopDefaults.saveAutoCloseFrames(selected);
				}
			} else if (StringConstants.AUTO_SCALE_DOWN.equals(command)) {
				autoScaleDown = selected;
				if (desktopDefaults != null) {
					desktopDefaults.saveAutoScaleDown(selected);
				}
			}
		} else if (StringConstants.TILE_VERTICAL.equals(command)) {
			tileVerticalInternalFrames();
		} else if (StringConstants.TILE_HORIZONTAL.equals(command)) {
			tileHorizontalInternalFrames();
		} else if (StringConstants.CASCADE.equals(command)) {
			cascadeInternalFrames();
		} else if (StringConstants.CLOSE.equals(command)) {
			JInternalFrame frame = desktopScrollpane.getDesktopPane().getSelectedFrame();
			if (frame != null) {
				closeFrame(frame);
			}
		} else if (StringConstants.CLOSE_ALL.equals(command)) {
			JInternalFrame[] frames = getAllFrames();
			for (int i = 0; i < frames.length; i++) {
				closeFrame(frames[i]);
			}
		}
	}

	private void setAutoTile(int tileMode) {
		desktopScrollpane.setAutoTile(tileMode);
		if (desktopDefaults != null) {
			desktopDefaults.saveTileMode(tileMode);
		}
	}

	private void setMaxFrames(int maxFrames) {
		this.maxFrames = maxFrames;
		if (desktopDefaults != null) {
			desktopDefaults.saveMaxFrames(maxFrames);
		}
	}
}
