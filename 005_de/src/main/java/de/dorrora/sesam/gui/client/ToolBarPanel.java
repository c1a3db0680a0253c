package de.dorrora.sesam.gui.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * ToolBarPanel
 */

public class ToolBarPanel extends JPanel {

    /**
     * Bar row with the toolbar buttons at the west edge and the server label and combo at the east
     * edge.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Panel holding the server label and the server combo.
     */
    private JPanel serverPanel = null;

    private JPanel licensePanel = null;

    /**
     * The main toolbar with the buttons
     */
    private ToolBar toolBar = null;

    /**
     * Label on the left of the combo.
     */
    private JLabel serverLabel = null;


    private JComboBox serverCB = null;

    /**
     * Panel Constructor. Calls initialize().
     */
    public ToolBarPanel() {
        initialize();
    }

    /**
     * Initializer. Called from Constructor.
     */
    private void initialize() {
        // A BorderLayout parent sizes this panel from the preferred 535x36 below; the 790x36 size
        // only holds until a layout pass.
        setSize(790, 36);
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        setPreferredSize(new Dimension(535, 36));
        add(getServerPanel(),BorderLayout.EAST);
        add(getToolBar(),BorderLayout.WEST);
    }

    /**
     * This method initializes serverPanel
     *
     * @return serverPanel
     */
    public JPanel getServerPanel() {
        // Also creates serverLabel, so getServerLabel() returns null until this has run;
        // initialize() calls it from the constructor.
        if (serverPanel == null) {
            serverLabel = new JLabel();
            serverLabel.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
            serverLabel.setPreferredSize(new Dimension(40, 27));
            serverLabel.setText(LocalStrings.getString("Frame.Label_Server"));
            serverPanel = new JPanel();
            serverPanel.setLayout(new FlowLayout());
            serverPanel.add(serverLabel, null);
            serverPanel.add(getServerCB(), null);

        }

        return serverPanel;
    }

    /**
     * This method initializes a new ToolBar
     *
     * @return the new ToolBar
     */
    public ToolBar getToolBar() {
        if (toolBar == null) {
            // Only one ToolBar is built per panel; repeated calls return it.
            toolBar = new ToolBar();
        }
        return toolBar;
    }



    /**
     * This method initializes serverCB
     *
     * @return serverCB
     */
    public JComboBox getServerCB() {
        if (serverCB == null) {
            serverCB = new JComboBox();
            serverCB.setPreferredSize(new Dimension(160, 27));
            serverCB.setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
            // The drop-down lists up to seven servers before it scrolls.
            serverCB.setMaximumRowCount(7);
        }
        return serverCB;
    }

    /**
     * Returns the Label left from the server-combo.
     *
     * @return the JLabel
     */
    public JLabel getServerLabel() {
        return serverLabel;
    }


}
