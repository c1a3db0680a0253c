/*
 * Shows one fixed picture in a 145 by 266 panel with no layout manager. The image label is placed
 * by absolute bounds: 10 + 125 + 10 = 145 wide and 10 + 246 + 10 = 266 high, a 10-pixel margin.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class DataStoreIconPanel extends JPanel {

	private static final long serialVersionUID = -2216327177701786089L;
	
	private JLabel jLabel1;

	public DataStoreIconPanel() {
		super();
		initComponents();
	}

	private void initComponents() {
		
		jLabel1 = new JLabel();
		
		this.setPreferredSize(new java.awt.Dimension(145, 266));
		// With the layout set to null, the label is sized only by its setBounds call; without that
		// call it stays zero-sized and invisible.
		this.setLayout(null);
		
		jLabel1.setBackground(UIManager.getDefaults().getColor("Button.light"));
		jLabel1.setIcon(SesamIconsFactory.getImageIcon("/images/drivedialog.gif"));
		jLabel1.setOpaque(true);
		this.add(jLabel1);
		jLabel1.setBounds(10, 10, 125, 246);
		
	}
}
