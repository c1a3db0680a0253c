/*
 * Lays out a panel with two read-only ListComboBox controls stacked one above the other under a
 * titled etched border. Both boxes are created empty here and are exposed through getters.
 * initComponents builds the layout first, then customInit sets the border, whose title is read
 * from the RestoreWizStrings resource bundle.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class FlexiPanelNB extends JPanel {

    private ListComboBox overCB;
    private ListComboBox transactionCB;

    public FlexiPanelNB()
    {
        initComponents();
        customInit();
    }

    /**
     * ResourceBundle.getBundle and getString throw MissingResourceException if the bundle or the
     * title key cannot be found.
     */
    private void customInit()
    {
    	ResourceBundle b = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/RestoreWizStrings");
        setBorder(new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED, 1),
        		b.getString("RestoreWizard.Title_Execution_options")));
    }

    private void initComponents() {
        overCB = new ListComboBox();
        transactionCB = new ListComboBox();

        // Both boxes are non-editable, so the user can only pick an entry from the list rather
        // than type one.
        overCB.setEditable(false);

        transactionCB.setEditable(false);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Both boxes span the panel width between the container gaps, starting at 368 pixels and
        // free to grow; vertically they keep their preferred height with a related gap between
        // them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(overCB, GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
                    .addComponent(transactionCB, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(overCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(transactionCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

	public ListComboBox getOverCB() {
		return overCB;
	}
    
	public ListComboBox getTransactionCB() {
		return transactionCB;
	}
}
