package de.dorrora.sesam.gui.client.media;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Spacer panel for Filter panel (empty panel that ensures nice spacing)
 */
public class EmptyPanel  extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
     * Constructor for EmptyPanel
     */
    public EmptyPanel() {
        initialize();
        customInit();
    }

    /** This method initializes this
     *
     * @return void
     */
    private void initialize() {
        // Fixed 12x12 with no layout; it only adds spacing between filter components.
        this.setSize(12, 12);
        this.setLayout(null);
        this.setPreferredSize(new Dimension(12, 12));
    }


    /**
     * Initialize custom components and values
     */
    private void customInit() {
    }
}
