/*
 * Shows a server label next to a non-editable combo box, with fixed gaps before and after them.
 * The combo box uses the model that ServerConnectionManager.getServerCBModel() returns. It is
 * created lazily and then reused, so callers who read or watch the selection get the same
 * component the bar displays.
 */
package de.dorrora.sesam.gui.client.toolbar;

import com.jidesoft.action.CommandBar;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class ServerSelectionToolBar extends CommandBar{

    private JComboBox<String> serverCB = null;

	private static final long serialVersionUID = 6980817176422082881L;

	/**
     * Creates the toolbar with the given key
     */
    public ServerSelectionToolBar(final String key) {
        super(key);
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // Leaves a 5-pixel leading gap before the label.
        add(Box.createRigidArea(new Dimension(5,5)));
        JLabel item = UIFactory.createJLabel(I18n.get("Label.Server"));
        // Gives the label the same 27-pixel height as the combo box so the two line up.
        item.setPreferredSize(new Dimension(60,27));
        add(item);

        add(getServerCB());
        // Leaves a 10-pixel gap after the combo box.
        add(Box.createRigidArea(new Dimension(10,10)));
    }

    public JComboBox<String> getServerCB() {
        if (serverCB == null){
            serverCB = UIFactory.createJComboBox(ServerConnectionManager.getServerCBModel());
            serverCB.setPreferredSize(new Dimension(160,27));
            serverCB.setEditable(false);
            serverCB.setOpaque(true);
            // The dropdown shows at most 7 servers before it scrolls.
            serverCB.setMaximumRowCount(7);
        }
        return serverCB;
    }
}
