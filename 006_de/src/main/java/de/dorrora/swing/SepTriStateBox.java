/*
 * A check box that shows one of six int states. It stores the value in a TriStateModel and picks a
 * registry icon for each state, and the boolean setter maps onto the full and not-selected states.
 */
package de.dorrora.swing;

import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.border.EmptyBorder;

public class SepTriStateBox extends JCheckBox implements TriState {
	private static final long serialVersionUID = 4188681262297907949L;
	/**
	 * State codes kept in the model. Any value outside this set shows the disabled icon.
	 */
	public static final int HIDDEN = 2;
	public static final int FULLSELECTED = 1;
	public static final int NOTSELECTED = 0;
	public static final int PARTIALSELECTED = -1;
	public static final int EXCLUDESELECTED = -2;
	public static final int DISABLED = -3;

	public SepTriStateBox() {
		this(null, null, NOTSELECTED);
	}

	public SepTriStateBox(String text, Icon icon, int selected) {
		super(text, icon, false);
		// 8 pixels of padding on the left and right, none above or below.
		setBorder(new EmptyBorder(0, 8, 0, 8));
		// The model is replaced before setTriState runs, because both getTriState and setTriState
		// cast getModel() to TriStateModel.
		setModel(new TriStateModel());
		setTriState(selected);
		setOpaque(false);
	}

	/**
	 * Get the tri-state of a checkbox
	 * 
	 * @see de.dorrora.swing.TriState#getTriState()
	 */
	@Override
	public int getTriState() {
		return ((TriStateModel) getModel()).getTriState();
	}

	/**
	 * Set the tri-state of a checkbox
	 * 
	 * @see de.dorrora.swing.TriState#setTriState(int)
	 */
	@Override
	public void setTriState(int state) {
		((TriStateModel) getModel()).setTriState(state);
		ImageIcon icon = null;

		// Each known code picks its icon name. For example, setTriState(-1) stores PARTIALSELECTED
		// and shows cb_included, while an unlisted code such as 5 falls through to cb_disabled.
		switch (state) {
		case EXCLUDESELECTED:
			icon = ImageRegistry.getInstance().getImageIcon("cb_excluded");
			break;
		case PARTIALSELECTED:
			icon = ImageRegistry.getInstance().getImageIcon("cb_included");
			break;
		case NOTSELECTED:
			icon = ImageRegistry.getInstance().getImageIcon("cb_unselected");
			break;
		case FULLSELECTED:
			icon = ImageRegistry.getInstance().getImageIcon("cb_selected");
			break;
		case HIDDEN:
			icon = ImageRegistry.getInstance().getImageIcon("cb_hidden");
			break;
		case DISABLED:
		default:
			icon = ImageRegistry.getInstance().getImageIcon("cb_disabled");
		}

		setIcon(icon);
	}


	/**
	 * Set the tri-state of a checkbox
	 * 
	 * @see de.dorrora.swing.TriState#setTriState(boolean)
	 */
	@Override
	public void setTriState(boolean state) {
		// true becomes FULLSELECTED (1), false becomes NOTSELECTED (0).
		setTriState(state?FULLSELECTED:NOTSELECTED);
	}

}
