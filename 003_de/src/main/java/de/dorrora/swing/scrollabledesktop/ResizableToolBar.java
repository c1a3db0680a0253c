package de.dorrora.swing.scrollabledesktop;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

/**
 * Toolbar whose buttons share its width: each button is as wide as the width divided by the
 * number of buttons, but never narrower than the minimum or wider than the maximum button width.
 */
public class ResizableToolBar extends JToolBar {

	private static final long serialVersionUID = -2291843893623245731L;

	private int minButtonWidth;

	private int maxButtonWidth;

	public ResizableToolBar(int minButtonWidth, int maxButtonWidth) {
		super();
		this.minButtonWidth = minButtonWidth;
		this.maxButtonWidth = maxButtonWidth;
		setFloatable(false);
	}

	public Component add(Component component) {
		Component result = super.add(component);
		resizeButtons();
		return result;
	}

	public void remove(Component component) {
		super.remove(component);
		resizeButtons();
		revalidate();
		repaint();
	}

	public void doLayout() {
		resizeButtons();
		super.doLayout();
	}

	/**
	 * Sets the width of every button of the toolbar from the width the toolbar has now.
	 */
	private void resizeButtons() {
		Component[] components = getComponents();
		int buttons = 0;
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof AbstractButton) {
				buttons++;
			}
		}
		if (buttons == 0) {
			return;
		}
		int width = getWidth() / buttons;
		if (width < minButtonWidth) {
			width = minButtonWidth;
		}
		if (width > maxButtonWidth) {
			width = maxButtonWidth;
		}
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof AbstractButton) {
				Dimension size = new Dimension(width, components[i].getPreferredSize().height);
				((AbstractButton) components[i]).setMinimumSize(size);
				((AbstractButton) components[i]).setPreferredSize(size);
				((AbstractButton) components[i]).setMaximumSize(size);
			}
		}
	}
}
