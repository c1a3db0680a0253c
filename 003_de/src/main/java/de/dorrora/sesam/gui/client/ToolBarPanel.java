/*
 * Builds a 36-pixel-high bar holding a ToolBar on the west, an empty flow-layout panel in the
 * center and a server label with a combo box on the east. Each part is created on the first call
 * to its getter and cached in a field, so later calls return the same instance. The constructor
 * runs initialize, which calls every getter, so all fields are set once construction finishes.
 */
package de.dorrora.sesam.gui.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ToolBarPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JPanel	serverPanel	= null;
    private JPanel	licensePanel	= null;
    private ToolBar	toolBar	= null;
    private JLabel	serverLabel	= null;
    private JComboBox	serverCB	= null;
    /**
     * This is the default constructor
     */
    public ToolBarPanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        this.setSize(new Dimension(790, 36));
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        this.setPreferredSize(new Dimension(224, 36));
        // Calling getServerPanel here also creates serverLabel and, through getServerCB, serverCB,
        // so both exist once the constructor returns.
        this.add(getServerPanel(), java.awt.BorderLayout.EAST);
        this.add(getLicensePanel(), java.awt.BorderLayout.CENTER);
        this.add(getToolBar(), java.awt.BorderLayout.WEST);
    }

    /**
     * This method initializes serverPanel	
     * 	
     * @return javax.swing.JPanel	
     */
    public JPanel getServerPanel() {
        if (serverPanel == null) {
            serverLabel = new JLabel();
            serverLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
            serverLabel.setPreferredSize(new Dimension(40, 27));
            // The label text comes from the LocalStrings key rather than a literal.
            serverLabel.setText(LocalStrings.getString("Frame.Label_Server"));
            serverPanel = new JPanel();
            serverPanel.setLayout(new FlowLayout());
            // The null constraint is ignored by FlowLayout, so the label and combo box appear left
            // to right in the order they are added.
            serverPanel.add(serverLabel, null);
            serverPanel.add(getServerCB(), null);
        }
        return serverPanel;
    }

    /**
     * This method initializes licensePanel	
     * 	
     * @return javax.swing.JPanel	
     */
    public JPanel getLicensePanel() {
        if (licensePanel == null) {
            licensePanel = new JPanel();
            licensePanel.setLayout(new FlowLayout());
        }
        return licensePanel;
    }

    /**
     * This method initializes toolBar	
     * 	
     * @return ToolBar
     */
    public ToolBar getToolBar() {
        if (toolBar == null) {
            toolBar = new ToolBar();
        }
        return toolBar;
    }
    /**
     * This method initializes serverCB	
     * 	
     * @return javax.swing.JComboBox	
     */
    public JComboBox getServerCB() {
        if (serverCB == null) {
            serverCB = new JComboBox();
            serverCB.setPreferredSize(new Dimension(160, 27));
            serverCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
            // Lists with more than seven servers scroll in the popup instead of growing it.
            serverCB.setMaximumRowCount(7);
        }
        return serverCB;
    }

    /**
     * @return the serverLabel
     */
    public JLabel getServerLabel() {
        // No lazy creation here; this stays null until getServerPanel has run, which initialize
        // does during construction.
        return serverLabel;
    }
}
