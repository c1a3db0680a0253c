/*
 * Builds a fixed-size panel whose only content is one localized label saying no further parameters
 * are needed.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Class OncePanel.
 */
public class OncePanel extends JPanel {

    private static final long serialVersionUID = 1L;
    /** The once j label. */
    private JLabel onceJLabel = null;

    /**
     * This is the default constructor.
     */
    public OncePanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this.
     * 
     * @return void
     */
    private void initialize() {
        onceJLabel = new JLabel();
        onceJLabel.setBounds(new Rectangle(26, 12, 180, 24));
        onceJLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        onceJLabel.setText(LocalStrings.getString("ScheduleDialog.Label_No_further_parameters"));
        this.setSize(455, 138);
        // With a null layout the label is placed only by its setBounds rectangle, so its 180x24
        // box at (26, 12) must stay inside the 455x138 panel size.
        this.setLayout(null);
        this.add(onceJLabel, null);
    }

}
