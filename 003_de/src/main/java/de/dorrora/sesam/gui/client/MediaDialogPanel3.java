/*
 * Builds a 485 by 287 pixel panel whose whole area is one table inside a scroll pane, placed in
 * the center of a BorderLayout. The table starts empty with JTable's default model, and code in
 * the package fills it through getSavesetTable. The table itself is created the first time
 * getSavesetScrollPane runs.
 */
package de.dorrora.sesam.gui.client;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class MediaDialogPanel3 extends JPanel {

    ImageIcons  imageIcons  = ImageIcons.getInstance();
    ImageIcon   buttonIcon  = new ImageIcon(imageIcons.getImage("arrowdown"));
    ImageIcon   imageIcon1  = new ImageIcon(imageIcons.getImage("mediadialog"));

    private static final long serialVersionUID = 1L;
    private JScrollPane savesetScrollPane = null;
    private JTable savesetTable = null;

    /**
     * This is the default constructor
     */
    public MediaDialogPanel3() {
        super();
        initialize();
        customInit();
    }

    /**
     * This method has no body, so the constructor's second step does nothing in this panel.
     */
    private void customInit() {
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        this.setSize(485, 287);
        // BorderLayout makes the scroll pane fill the whole panel, instead of using the absolute
        // bounds of the other two panels.
        this.setLayout(new BorderLayout());
        this.add(getSavesetScrollPane(), BorderLayout.CENTER);
    }

    /**
     * This method initializes savesetScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    JScrollPane getSavesetScrollPane() {
        if (savesetScrollPane == null) {
            savesetScrollPane = new JScrollPane();
            // Inside a scroll pane the table can scroll and shows its column headers, which a bare
            // JTable does not display.
            savesetScrollPane.setViewportView(getSavesetTable());
        }
        return savesetScrollPane;
    }

    /**
     * This method initializes savesetTable
     *
     * @return javax.swing.JTable
     */
    JTable getSavesetTable() {
        if (savesetTable == null) {
            savesetTable = new JTable();
        }
        return savesetTable;
    }

}
