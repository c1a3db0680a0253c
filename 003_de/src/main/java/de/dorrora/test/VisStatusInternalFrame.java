package de.dorrora.test;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * Internal frame showing a VizPanel.
 */
public class VisStatusInternalFrame extends JInternalFrame {

    private JPanel jContentPane = null;
    private VizPanel vizPanel = null;

	/**
	 * This is the default constructor
	 */
	public VisStatusInternalFrame() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
        // Internal frames are usually placed in a JDesktopPane, which has no layout manager, so an
        // explicit size is needed for the frame to show.
        this.setSize(300,200);
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.setResizable(true);
        this.setClosable(true);
        this.setTitle("VizStatusInternalFrame");
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Built once. The VizPanel fills the whole content pane through BorderLayout.CENTER.
		if(jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getVizPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes vizPanel
	 * 
	 * @return de.dorrora.test.VizPanel
	 */
	private VizPanel getVizPanel() {
		if(vizPanel == null) {
			vizPanel = new VizPanel();
		}
		return vizPanel;
	}

}
