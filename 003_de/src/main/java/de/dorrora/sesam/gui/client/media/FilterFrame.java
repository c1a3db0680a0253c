/*
 * Shows a filter window for a ComponentMedia and takes its title from that component. When the
 * user closes the window, it resets the component's filter panel and runs its
 * Filter_actionPerformed. It then stores the window bounds through Placer and disposes the frame.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.Placer;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Helper class for displaying a special filter panel for the media view
 */
public class FilterFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
    private ComponentMedia componentMedia = null;

    /**
     * Constructor for FilterFrame
     */
    public FilterFrame(Frame parent, ComponentMedia componentMedia, LocalDBConns dbConnection) {
        initialize();
        // componentMedia must be set before customInit, which reads its title. The close listener
        // added in initialize reads the field only when the event fires, so it also sees the
        // assigned value.
        this.componentMedia=componentMedia;
        customInit();
    }

    /** This method initializes this
     *
     * @return void
     */
    private void initialize() {
        this.setSize(660, 100);
        this.setContentPane(getJContentPane());
        this.setTitle("Filter");
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                componentMedia.resetFilterPanelVE();
                doDisposeAction();
            }
        });
    }


    /**
     * Initialize custom components and values
     */
    private void customInit() {
        setTitle(componentMedia.getTitle() + "- Filter");
        Placer.retrieveBounds(this);
    }

    /**
     * Do the dispose action
     */
    private void doDisposeAction() {
        componentMedia.Filter_actionPerformed();
        // Any exception from storing the bounds or disposing is caught and dropped, so the closing
        // handler still ends normally.
        try {
            Placer.saveBounds(this);
            this.dispose();
        } catch (Exception ex) {
        }
    }

    /** This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
        }
        return jContentPane;
    }

}
