/*
 * Builds a panel with a tri-state box on the west edge of a BorderLayout and a label filling the
 * center. Both components are created lazily by their getters through UIFactory. The constructor
 * runs initialize, which calls each getter and adds the result.
 */
package de.dorrora.sesam.gui.client.browsernew;

import de.dorrora.swing.SepTriStateBox;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TristatePanel extends JPanel {

	private static final long serialVersionUID = 8650017220229845464L;
	/**
	 * Both fields stay null until their getter first runs, and from then on each getter returns
	 * that same component.
	 */
	private SepTriStateBox triStateBox = null;
	private JLabel label = null;

	/**
	 * This is the default constructor
	 */
	public TristatePanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setLayout(new BorderLayout(0, 0));
		this.add(getTriStateBox(), BorderLayout.WEST);
		this.add(getLabel(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes label
	 * 
	 * @return javax.swing.JLabel
	 */
	protected JLabel getLabel() {
		// Because initialize runs inside the constructor, a subclass overriding this getter is
		// called before its own fields are initialized.
		if (label == null) {
			label = UIFactory.createJLabel("JLabel");
			label.setHorizontalAlignment(SwingConstants.LEADING);
		}
		return label;
	}

	/**
	 * This method initializes triStateBox
	 * 
	 * @return de.dorrora.swing.SepTriStateBox
	 */
	protected SepTriStateBox getTriStateBox() {
		if (triStateBox == null) {
			// Both components use leading alignment, so the box and the text start on the reading
			// side under either text direction.
			triStateBox = UIFactory.createSepTriStateBox("", null, 0);
			triStateBox.setHorizontalAlignment(SwingConstants.LEADING);
		}
		return triStateBox;
	}

	@Override
	public Rectangle getBounds() {
		return super.getBounds();
	}

}
