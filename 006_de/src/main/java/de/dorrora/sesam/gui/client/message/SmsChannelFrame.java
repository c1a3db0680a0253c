/*
 * Shows a PerformancePanel's SMS channel panel in a frame of its own and restores the frame's
 * bounds through Placer when it is created. When the window is closed, it calls
 * resetSmsChannelPanel on the panel, saves the bounds and disposes the frame.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.client.placement.Placer;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class SmsChannelFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private PerformancePanel performancePanel = null;

	public SmsChannelFrame(PerformancePanel performancePanel) {
		super();
		// initialize runs before the field is set. This works because the close listener reads
		// performancePanel only when the window is actually closed. customInit needs the panel at
		// once, so it must come after the assignment.
		initialize();
		this.performancePanel = performancePanel;
		customInit();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(440, 330);
		this.setContentPane(getJContentPane());
		this.setTitle("SMS CHANNEL FRAME");
		this.addWindowListener(new WindowAdapter() {
			@Override
            public void windowClosing(final WindowEvent e) {
				performancePanel.resetSmsChannelPanel();
				doDisposeAction();
			}
		});
	}

	private void customInit() {
		getJContentPane().add(performancePanel.getSmsChannelPanel(), BorderLayout.CENTER);
		Placer.retrieveBounds(this);
	}

	private void doDisposeAction() {
		try {
			// Bounds are saved while the frame is still displayable, before dispose releases it.
			Placer.saveBounds(this);
			dispose();
		} catch (final Exception e) {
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
