/*
 * Panel holding a single New button aligned to the right edge. getNew creates the button on first
 * call and returns the same instance afterwards, so listeners attached by callers reach the
 * displayed button.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;

public class NewButtonPanel extends JPanel {

    /**
     * serial version UID
     */
    private static final long serialVersionUID = 1L;
    private JButton New = null;

    public NewButtonPanel() {
        super();
        initialize();
    }
    /**
     * This method initializes this
     */
    private void initialize() {
        // The right-aligned FlowLayout keeps the button at the right edge as the panel widens.
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.RIGHT);
        this.setLayout(flowLayout);
        this.setSize(499, 35);
        this.add(getNew(), null);
    }
    /**
     * This method initializes New
     *
     * @return javax.swing.JButton
     */
    public JButton getNew() {
        if(New == null) {
            New = new JButton();
            New.setName("Cancel");
            New.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
            New.setText(LocalStrings.getString("Dialog.Button_New"));
        } // fi
        return New;
    }

}
