/*
 * Builds a test panel whose BorderLayout holds a labelled panel on each edge and, in the centre, a
 * tabbed pane with its tabs on the left. Each part is made by a lazy getter that creates it on the
 * first call, stores it in its field and returns that same object afterwards. initialize() calls
 * every getter once. The second tab is a VizTabbedPanel2, and its title comes from the static
 * defaults in VizTabbedPanel2Defaults.
 */
package de.dorrora.test;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Test panel for visualizing TabbedPanels
 */
public class VizPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel lowerPanel = null;

	private JPanel upperPanel = null;

	private JPanel centerPanel = null;

	private JPanel leftPanel = null;

	private JPanel rightPanel = null;

	private JTabbedPane centerTabbedPane = null;

	private JLabel upperLabel = null;

	private JLabel lowerLabel = null;

	private JLabel westLabel = null;

	private JLabel eastLabel = null;

	private JPanel tabbedPanel1 = null;

	private JPanel tabbedPanel3 = null;

	private VizTabbedPanel2 vizTabbedPanel2 = null;

	/**
	 * Its getters are static, so this instance only serves to reach them; the values are read when
	 * the tab is built, so setter calls made before construction change the title.
	 */
	private VizTabbedPanel2Defaults defaults = new VizTabbedPanel2Defaults();
	

	/**
	 * This is the default constructor
	 */
	public VizPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
        this.setSize(300,200);
        this.setLayout(new BorderLayout());
        // BorderLayout places each child by its region constraint, so the order of these adds does
        // not change the layout.
        this.add(getUpperPanel(), BorderLayout.NORTH);
        this.add(getLeftPanel(), BorderLayout.WEST);
        this.add(getRightPanel(), BorderLayout.EAST);
        this.add(getLowerPanel(), BorderLayout.SOUTH);
        this.add(getCenterPanel(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes lowerPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getLowerPanel() {
		// The label is created only inside this branch, so lowerLabel stays null until this getter
		// has run once; the same holds for the other edge labels.
		if(lowerPanel == null) {
			lowerLabel = new JLabel();
			lowerLabel.setText("South");
			lowerLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
			lowerPanel = new JPanel();
			lowerPanel.setLayout(new BorderLayout());
			lowerPanel.setPreferredSize(new Dimension(40,20));
			// SOUTH places the text at the bottom of this 20-pixel-high strip, while the other
			// edge labels fill their panel from CENTER.
			lowerPanel.add(lowerLabel, BorderLayout.SOUTH);
		}
		return lowerPanel;
	}

	/**
	 * This method initializes upperPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getUpperPanel() {
		if(upperPanel == null) {
			upperLabel = new JLabel();
			upperLabel.setText("North");
			upperLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
			upperPanel = new JPanel();
			upperPanel.setLayout(new BorderLayout());
			upperPanel.setPreferredSize(new Dimension(40,20));
			upperPanel.add(upperLabel, BorderLayout.CENTER);
		}
		return upperPanel;
	}

	/**
	 * This method initializes centerPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getCenterPanel() {
		if(centerPanel == null) {
			centerPanel = new JPanel();
			centerPanel.setLayout(new BorderLayout());
			// In the parent's CENTER region this panel is stretched over whatever the edges leave,
			// so the 40x40 size mostly counts toward the parent's preferred size.
			centerPanel.setPreferredSize(new Dimension(40,40));
			centerPanel.add(getCenterTabbedPane(), BorderLayout.CENTER);
		}
		return centerPanel;
	}

	/**
	 * This method initializes leftPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getLeftPanel() {
		if(leftPanel == null) {
			westLabel = new JLabel();
			westLabel.setText("W");
			westLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
			leftPanel = new JPanel();
			leftPanel.setLayout(new BorderLayout());
			// As a WEST child, only the width of 20 is kept; the height is stretched to the space
			// between the north and south strips.
			leftPanel.setPreferredSize(new Dimension(20,40));
			leftPanel.add(westLabel, BorderLayout.CENTER);
		}
		return leftPanel;
	}

	/**
	 * This method initializes rightPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getRightPanel() {
		if(rightPanel == null) {
			eastLabel = new JLabel();
			eastLabel.setText("E");
			eastLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
			rightPanel = new JPanel();
			rightPanel.setLayout(new BorderLayout());
			rightPanel.setPreferredSize(new Dimension(20,40));
			rightPanel.add(eastLabel, BorderLayout.CENTER);
		}
		return rightPanel;
	}


	/**
	 * This method initializes centerTabbedPane	
	 * 	
	 * @return javax.swing.JTabbedPane	
	 */
	private JTabbedPane getCenterTabbedPane() {
		if(centerTabbedPane == null) {
			centerTabbedPane = new JTabbedPane();
			centerTabbedPane.setFont(new Font("Dialog", Font.PLAIN, 12));
			centerTabbedPane.setTabPlacement(JTabbedPane.LEFT);
			centerTabbedPane.addTab("tab1", null, getTabbedPanel1(), null);
			// With the static defaults unchanged, the title is "TAB " plus "2", giving "TAB 2",
			// and this tab sits at index 1 between "tab1" and "tab3".
			centerTabbedPane.addTab(defaults.getTabTitle1(), null, getVizTabbedPanel2(), null);
			centerTabbedPane.addTab("tab3", null, getTabbedPanel3(), null);
		}
		return centerTabbedPane;
	}

	/**
	 * This method initializes tabbedPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getTabbedPanel1() {
		if(tabbedPanel1 == null) {
			tabbedPanel1 = new JPanel();
			tabbedPanel1.setLayout(new BorderLayout());
		}
		return tabbedPanel1;
	}

	/**
	 * This method initializes tabbedPanel3	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getTabbedPanel3() {
		if(tabbedPanel3 == null) {
			tabbedPanel3 = new JPanel();
			// This panel has no children, so its GridBagLayout has nothing to arrange.
			tabbedPanel3.setLayout(new GridBagLayout());
		}
		return tabbedPanel3;
	}

	/**
	 * This method initializes vizTabbedPanel2	
	 * 	
	 * @return de.dorrora.test.VizTabbedPanel2	
	 */
	private VizTabbedPanel2 getVizTabbedPanel2() {
		if(vizTabbedPanel2 == null) {
			// On construction its label reads "Tabbed Panel" with the default number appended,
			// giving "Tabbed Panel2".
			vizTabbedPanel2 = new VizTabbedPanel2();
		}
		return vizTabbedPanel2;
	}

}
