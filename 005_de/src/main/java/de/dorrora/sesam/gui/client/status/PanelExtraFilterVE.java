/*
 * Builds a small panel that holds one check box in a vertical stack. The box's label comes from
 * the localized string table and its font is the shared plain default font. The constructor's call
 * to initialize creates the box through its getter, so later calls return the same instance that
 * is shown in the panel.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class PanelExtraFilterVE extends JPanel {

    private static final long serialVersionUID = 1L;
    private JCheckBox jbMigrationTask = null;

    /**
     * This is the default constructor
     */
    public PanelExtraFilterVE() {
	initialize();
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
	this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	this.setBounds(new Rectangle(0, 0, 200, 100));
	this.add(getCbMigrationTask(), null);
    }

    /**
     * This method initializes jbMigrationTask	
     * 	
     * @return javax.swing.JCheckBox	
     */
    public JCheckBox getCbMigrationTask() {
	// The box is built only once, so listeners that callers add always reach the component on
	// screen.
	if (jbMigrationTask == null) {
	    jbMigrationTask = new JCheckBox();
	    jbMigrationTask.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
		    SepFont.DEFAULT_SIZE));
	    jbMigrationTask.setText(LocalStrings
		    .getString("ExtraFilterString.MTask"));
	}
	return jbMigrationTask;
    }




}
