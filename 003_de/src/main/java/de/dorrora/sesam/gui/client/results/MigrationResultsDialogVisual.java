/*
 * Shows a window of 540 by 395 pixels whose whole content is a tabbed pane with three tabs. The
 * first tab holds a RestoreResultsDlgPanel1, and the other two hold empty panels with
 * GridBagLayout. The constructor calls initialize, which pulls the content pane through lazily
 * creating getters, so each component is built on its first request and the same instance is
 * reused afterwards.
 */
package de.dorrora.sesam.gui.client.results;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MigrationResultsDialogVisual extends JFrame {
	private static final long serialVersionUID = 1L;
private JPanel jContentPane = null;
private JTabbedPane tabbedPane = null;
private RestoreResultsDlgPanel1 eigen1Panel = null;
private JPanel eigen2Panel = null;
private JPanel notScrollPanel = null;
	public MigrationResultsDialogVisual() {
		super();
		initialize();
	}
		private void initialize() {
		this.setTitle("MigrationResultsDialog");
		setSize(540, 395);
		setContentPane(getJContentPane());
	}
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getTabbedPane(), BorderLayout.CENTER);
		}
		return jContentPane;
	}
	private JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane();
			// The order of addTab fixes the tab indexes: 0 is the results panel, 1 is the second
			// panel and 2 is the protocol panel. The null arguments leave the icon and tooltip
			// unset.
			tabbedPane.addTab("Info 1", null, getRestoreResultsDlgPanel1(), null);
			tabbedPane.addTab("Info 2", null, getEigen2Panel(), null);
			tabbedPane.addTab("Protocol", null, getNotScrollPanel(), null);
		}
		return tabbedPane;
	}
	private JPanel getNotScrollPanel() {
		if (notScrollPanel == null) {
			notScrollPanel = new JPanel();
			notScrollPanel.setLayout(new GridBagLayout());
		}
		return notScrollPanel;
	}
	private JPanel getEigen2Panel() {
		if (eigen2Panel == null) {
			eigen2Panel = new JPanel();
			eigen2Panel.setLayout(new GridBagLayout());
		}
		return eigen2Panel;
	}
	private RestoreResultsDlgPanel1 getRestoreResultsDlgPanel1() {
		if (eigen1Panel == null) {
			eigen1Panel = new RestoreResultsDlgPanel1();
		}
		return eigen1Panel;
	}
	
   	/**
   	 * Returns a fixed version-control keyword string, and no code in this class reads it.
   	 */
   	public String getCVSId() {
		String versionID = "$Id: MigrationResultsDialogVisual.java,v 1.2 2006/11/10 11:13:35 devuser Exp $"; 
    	return versionID ;	
	}
   
}  //  @jve:decl-index=0:visual-constraint="10,10"
