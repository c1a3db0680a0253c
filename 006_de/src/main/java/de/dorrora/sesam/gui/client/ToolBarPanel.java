/*
 * Builds a fixed-height strip with a toolbar on the left and a labelled server selector on the
 * right, framed by a raised etched border. The constructor builds both halves through the lazy
 * getters. Callers therefore always get back the same instances that are already placed in the
 * panel, and can fill the combo box or attach listeners to them.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class ToolBarPanel extends JPanel {

    private static final long serialVersionUID = -9191546818954831311L;

    private JPanel serverPanel = null;
    private ToolBar toolBar = null;
    private SepLabel serverLabel;
    private JComboBox<String> serverCB = null;

    public ToolBarPanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // The 790-pixel size lasts only until a parent layout resizes the panel. Parents that use
        // preferred sizes get 535x36, which keeps the strip at 36 pixels high.
        this.setSize(790, 36);
        this.setLayout(new BorderLayout());

        this.setBorder(BorderFactory.createEtchedBorder(BevelBorder.RAISED));
        this.setPreferredSize(new Dimension(535, 36));
        // BorderLayout gives EAST and WEST their preferred widths and leaves CENTER empty, so any
        // extra width becomes a gap between the toolbar and the server panel.
        this.add(getServerPanel(), BorderLayout.EAST);
        this.add(getToolBar(), BorderLayout.WEST);
    }

    /**
     * This method initializes the server panel
     *
     * @return javax.swing.JPanel
     */
    public JPanel getServerPanel() {
        // The label is created only here. serverLabel therefore stays null until this runs, but
        // the constructor calls it, so getServerLabel is non-null after construction.
        if (serverPanel == null) {
            serverLabel = UIFactory.createSepLabel(I18n.get("Label.Server"));
            serverLabel.setPreferredSize(new Dimension(40, 27));
            serverPanel = UIFactory.createJPanel();
            serverPanel.setLayout(new FlowLayout());
            serverPanel.add(serverLabel, null);
            serverPanel.add(getServerCB(), null);
        }
        return serverPanel;
    }

    /**
     * This method initializes the tool bar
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
     * This method initializes the server combo box
     *
     * @return JComboBox
     */
    public JComboBox<String> getServerCB() {
        if (serverCB == null) {
            serverCB = UIFactory.createJComboBox();
            serverCB.setPreferredSize(new Dimension(160, 27));
            // At most seven entries show in the drop-down before it scrolls.
            serverCB.setMaximumRowCount(7);
        }
        return serverCB;
    }



    public JLabel getServerLabel() {
        return serverLabel;
    }


}
