/*
 * Builds a white row panel with a tri-state check box and a name label beside it. Both parts are
 * created lazily by their getters and placed at fixed pixel positions.
 */
package de.dorrora.sesam.gui.client.browsernew;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.JTriStateBox;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TristatePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JTriStateBox jCheckBox = null;
	private JLabel lblName = null;

	public TristatePanel() {
		super();
		initialize();
	}

	private void initialize() {
	    this.setSize(1453, 17);
	    // With no layout manager, the children show only because each getter gives them explicit
	    // bounds.
	    this.setLayout(null);
	    this.add(getJCheckBox(), null);
	    this.add(getLabelName(), null);
	    this.setBackground(Color.white);
	}

	protected JLabel getLabelName() {
		if (lblName == null) {
			lblName = new JLabel();
			// The label starts at x 20, just right of the check box, which spans x 0 to 17.
			lblName.setBounds(new Rectangle(20, 1, 1431, 17));
			lblName.setText("JLabel");
			lblName.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			lblName.setBackground(Color.white);
		}
		return lblName;
	}

	/**
	 * Initialisiert die Checkbox.
	 */
	protected JTriStateBox getJCheckBox() {
		if (jCheckBox == null) {
            jCheckBox = new JTriStateBox();
            jCheckBox.setBounds(new Rectangle(0, 0, 17, 17));
            jCheckBox.setBackground(Color.white);
        }
		return jCheckBox;
	}
}
