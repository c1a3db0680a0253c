/*
 * Abstract base combining action, item, list-selection and mouse listener interfaces, leaving
 * every callback to subclasses, and owning a String-keyed map of ResultsFrame instances.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.results.ResultsFrame;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ListSelectionListener;

public abstract class ByStatusListener implements ActionListener, ItemListener,
		ListSelectionListener, MouseListener {

	/**
	 * Created empty in the constructor and returned as-is by the getter, so entries added by
	 * callers are visible to subclasses.
	 */
	protected Map<String, ResultsFrame> mResultFrameManager;

	public ByStatusListener() {
		super();
		mResultFrameManager = new HashMap<String, ResultsFrame>();
	}

	public Map<String, ResultsFrame> getmResultFrameManager() {
		return mResultFrameManager;
	}

}
