/*
 * Forwards action events to listeners added through addActionListener, which AWTEventMulticaster
 * chains into one listener; actionPerformed re-fires each event with this action as the source.
 */
package de.dorrora.sesam.gui.client.editor;

import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EditorDialogAction extends AbstractComponentAction {
	private static final long serialVersionUID = -2049368333106113025L;

	@Override
	public String getActionID() {
		return null;
	}

	@Override
	public void initialize() {
	}

	@Override
	public void onSelectionChanged(Object[] selected) {
	}

	private ActionListener listener;

	public void actionPerformed(ActionEvent e) {
		if (listener == null) {
			return;
		}
		// The original command string is kept, so listeners can still tell which command fired.
		listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
	}

	public final void addActionListener(ActionListener l) {
		listener = AWTEventMulticaster.add(listener, l);
	}

	public final void removeActionListener(ActionListener l) {
		listener = AWTEventMulticaster.remove(listener, l);
	}



}
