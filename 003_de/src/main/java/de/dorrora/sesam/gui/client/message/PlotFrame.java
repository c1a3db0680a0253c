/*
 * Shows the plot panel of a PerformancePanel in its own 440 by 330 window. The constructor runs
 * initialize before it stores the panel, and only then runs customInit, which needs that panel to
 * move its plot panel into this window and then calls Placer.retrieveBounds. Closing the window
 * first hands the plot panel back through resetPlotPanel, then calls Placer.saveBounds and
 * disposes the frame.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.client.placement.Placer;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class PlotFrame extends JFrame {
    private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;
	private PerformancePanel performancePanel = null;

	/**
	 * Creates the frame showing the plot panel of the given performance panel
	 */
	public PlotFrame(PerformancePanel panel) {
		super();
		initialize();
		performancePanel = panel;
		customInit();
	}

	/**
	 * This method initializes this
	 * 	
	 * @return void
	 */
	private void initialize() {
		this.setSize(440, 330);
		this.setContentPane(getJContentPane());
		this.setTitle("SMS CHANNEL FRAME"); //$NON-NLS-1$
		
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
            public void windowClosing(java.awt.event.WindowEvent e) {
				// The listener reads performancePanel only when the window closes, after the
				// constructor has set it, so registering it before that assignment works; the
				// panel is handed back before the frame is disposed.
				performancePanel.resetPlotPanel();
				doDisposeAction();
			}
		});
	}

	private void customInit() {
		// Adding the plot panel here removes it from the PerformancePanel's split pane, since a
		// component can have only one parent.
		getJContentPane().add(performancePanel.getPlotPanel(), java.awt.BorderLayout.CENTER  );
		de.dorrora.sesam.gui.client.Placer.retrieveBounds(this );
	}

	private void doDisposeAction() {
		try {
			de.dorrora.sesam.gui.client.Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {			
		}
	}

	/**
	 * This method initializes jContentPane	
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
