/*
 * Check box with four named integer states, kept in a TriStateModel and drawn as one of five
 * images. The model is installed in the constructor before the initial state is set, because the
 * getters and setters cast getModel() to TriStateModel.
 */
package de.dorrora.swing;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

public class JTriStateBox extends JCheckBox implements TriState {

	private static final long serialVersionUID = 4188681262297907949L;

	public static final int FULLSELECTED = 1;

	public static final int NOTSELECTED = 0;

	public static final int PARTIALSELECTED = -1;

	public static final int EXCLUDESELECTED = -2;

	public JTriStateBox() {

		// Starts with no text, no icon and NOTSELECTED.
		this(null, null, 0);
	}

	public JTriStateBox(String text, Icon icon, int selected) {

		super(text, icon, false);

		setBorder(null);
		setModel(new TriStateModel());
		setTriState(selected);
	}

	@Override
	public int getTriState() {
		return ((TriStateModel) getModel()).getTriState();
	}

	@Override
	public void setTriState(int state) {
		((TriStateModel) getModel()).setTriState(state);
	}

	@Override
	public void setTriState(boolean state) {

		// true maps to FULLSELECTED (1) and false to NOTSELECTED (0).
		setTriState(state ? 1 : 0);
	}

	@Override
	public void paintComponent(Graphics g) {
		ImageIcon icon;
		// Any state value outside the four constants falls through to the disabled image.
		if (getTriState() == FULLSELECTED) {
			icon = SesamIconsFactory.getImageIcon("/images/cb_selected.gif");
		} else if (getTriState() == PARTIALSELECTED) {
			icon = SesamIconsFactory.getImageIcon("/images/cb_included.gif");
		} else if (getTriState() == EXCLUDESELECTED) {
			icon = SesamIconsFactory.getImageIcon("/images/cb_excluded.gif");
		} else if (getTriState() == NOTSELECTED) {
			icon = SesamIconsFactory.getImageIcon("/images/cb_unselected.gif");
		} else {
			icon = SesamIconsFactory.getImageIcon("/images/cb_disabled.gif");
		}
		// Only the state image is drawn, at offset (2, 2); the superclass painting is not called.
		g.drawImage(icon.getImage(), 2, 2, null);
	}

}
