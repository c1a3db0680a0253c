/*
 * Shows a small filter window whose title is the given ComponentMedia's name plus "- Filter". It
 * has an empty BorderLayout content pane, and Placer restores its bounds. Closing the window
 * resets that component's filter panel, runs its filter action, saves the bounds and disposes the
 * frame.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.placement.Placer;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class FilterFrame extends JFrame{
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private ComponentMedia componentMedia = null;

	public FilterFrame(Frame anchestor, ComponentMedia thecomponentMedia, LocalDBConns thedbConnection) {
		super();
		initialize();
		// The close listener added in initialize reads this field only when the window closes, so
		// setting it late is enough for that listener; customInit reads it at once and so must run
		// after this line.
		componentMedia = thecomponentMedia;
		customInit();
	}
	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(660, 100);
		this.setContentPane(getJContentPane());
		this.setTitle("Filter");
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				componentMedia.resetFilterPanelVE();
				doDisposeAction();
			}
		});

	}

	private void customInit() {
		setTitle(componentMedia.getName() + "- Filter");

		Placer.retrieveBounds(this);
	}

	/**
	 * The filter action runs before the bounds are saved and the frame is disposed; any exception
	 * from saving or disposing is dropped, so the action has already run either way.
	 */
	private void doDisposeAction() {
		componentMedia.Filter_actionPerformed();
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {}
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
