/*
 * Puts one vertically split pane in the center of a BorderLayout so it fills the panel. The pane
 * is created lazily by its public getter, so callers always get the same instance to place
 * components into.
 */
package de.dorrora.sesam.gui.client;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class VerticalSplitterPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JSplitPane verticalSplitter = null;

	/**
	 * This is the default constructor
	 */
	public VerticalSplitterPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
        this.setSize(800, 463);
        this.setLayout(new BorderLayout());
        this.add(getVerticalSplitter(), BorderLayout.CENTER);
	}

	public JSplitPane getVerticalSplitter(){
		
		if (verticalSplitter == null) {
			verticalSplitter = new JSplitPane();
			verticalSplitter.setOneTouchExpandable(true);
			verticalSplitter.setDividerSize(8);
			// Resize weight 0.6 gives the top side 60 percent of any extra space. For example,
			// growing the panel by 100 pixels adds 60 above the divider and 40 below it.
			verticalSplitter.setResizeWeight(0.6);
			verticalSplitter.setOrientation(JSplitPane.VERTICAL_SPLIT);
		}
		
		return verticalSplitter;
	}
}
