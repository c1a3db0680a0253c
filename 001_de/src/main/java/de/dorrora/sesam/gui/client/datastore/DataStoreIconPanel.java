/*
 * Shows a single opaque image label at a fixed position on a 145 by 266 panel.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class DataStoreIconPanel extends JPanel {

	private JLabel jLabel1;

	/**
	 * Creates new form DataStoreIconPanel
	 */
	public DataStoreIconPanel() {
		initComponents();
	}

	private void initComponents() {

		jLabel1 = new JLabel();

		setPreferredSize(new Dimension(145, 266));
		// With no layout manager, the setBounds call places the label by hand, leaving a 10 pixel
		// margin on all sides: 10+125+10=145 wide and 10+246+10=266 high.
		setLayout(null);

		jLabel1.setBackground(UIManager.getDefaults().getColor("Button.light"));
		jLabel1.setIcon(SesamIconsFactory
				.getImageIcon("/images/drivedialog.gif"));
		jLabel1.setOpaque(true);
		add(jLabel1);
		jLabel1.setBounds(10, 10, 125, 246);
	}

}
