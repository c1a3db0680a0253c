/*
 * A titled window that hosts filter controls for a ComponentMedia. Its content pane starts as an
 * empty BorderLayout panel, and its title and placement come from the media component and Placer.
 * Closing it notifies the component before saving the bounds and disposing.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.FrameImpl;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.placement.Placer;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class FilterFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;

	private ComponentMedia componentMedia = null;
	
	public FilterFrame(FrameImpl parentFrame, ComponentMedia compMedia, LocalDBConns conn) {
		super();
		initialize();
		// Must be assigned before customInit, which reads the component's name for the title.
		componentMedia = compMedia;
		customInit();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        this.setSize(660, 100);
		this.setContentPane(getJContentPane());
        this.setTitle("Filter");
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				doDisposeAction();
			}
		});

	}

	private void customInit() {
		this.setTitle(componentMedia.getName() + "- Filter");
		Placer.retrieveBounds(this);
	}

	private void doDisposeAction() {
		// The component is notified first, so this call runs even if saving the bounds or
		// disposing throws.
		componentMedia.Filter_actionPerformed();
		try {
			Placer.saveBounds(this);
			this.dispose();
		}
		catch (Exception e) {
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
