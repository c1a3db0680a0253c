/*
 * Builds a Swing tab that offers a choice between no reduction and reduction, plus two path
 * fields. Each path field pairs a combo box with a blue, disabled editor pane that mirrors the
 * combo's current selection. The constructor passes a localized title and icon to FloorTabPanel,
 * then builds and lays out every component in initComponents. The public getters hand out the live
 * components, so surrounding code can fill the placeholder combo models, enable controls and read
 * the radio choice. Nothing in this class enables the combos or panes, or links the radio buttons
 * to them.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JRadioButton;

public class RWRelocPanelNB extends FloorTabPanel {

    private static final long serialVersionUID = 6016284491985729150L;
    
    /**
     * The title and icon are static, so they are resolved once when the class loads and shared by
     * every instance.
     */
    private static final String _title = LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Reduction");
    private static final Icon _icon = SesamIconsFactory.getImageIcon("/images/hugo.gif");

    /** Creates new form RWRelocPanelNB */
    public RWRelocPanelNB() {
    	// The super call must come first, which is why title and icon are static fields rather
    	// than values built inside the constructor.
    	super(_title, _icon);
        initComponents();
    }
    
    // Variables declaration - do not modify                     
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JRadioButton noReductionRB;
    /**
     * Its selection is copied into pathEditorPane by pathCBItemStateChanged.
     */
    private javax.swing.JComboBox pathCB;
    private javax.swing.JEditorPane pathEditorPane;
    private javax.swing.JLabel pathLabel;
    private javax.swing.JScrollPane pathScrollPane;
    private javax.swing.JRadioButton reductionRB;
    /**
     * Its selection is copied into replaceEditorPane by replaceCBItemStateChanged.
     */
    private javax.swing.JComboBox replaceCB;
    private javax.swing.JEditorPane replaceEditorPane;
    private javax.swing.JLabel replaceLabel;
    private javax.swing.JScrollPane replaceScrollPane;
    // End of variables declaration                   

    private void initComponents() {
        // Every component is created before any is configured, because the listeners and the
        // layout below refer to several of them.
        buttonGroup = new javax.swing.ButtonGroup();
        noReductionRB = new javax.swing.JRadioButton();
        reductionRB = new javax.swing.JRadioButton();
        pathLabel = new javax.swing.JLabel();
        pathCB = new javax.swing.JComboBox<String>();
        replaceLabel = new javax.swing.JLabel();
        replaceCB = new javax.swing.JComboBox<String>();
        replaceScrollPane = new javax.swing.JScrollPane();
        replaceEditorPane = new javax.swing.JEditorPane();
        pathScrollPane = new javax.swing.JScrollPane();
        pathEditorPane = new javax.swing.JEditorPane();

        // Both radio buttons share one ButtonGroup, so selecting one clears the other; the panel
        // starts with no reduction selected.
        buttonGroup.add(noReductionRB);
        noReductionRB.setSelected(true);
        // The strings are read straight from the LocalStrings resource bundle here, while the
        // static title goes through the LocalStrings class.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings"); // NOI18N
        noReductionRB.setText(bundle.getString("RWExpertOptsDialog.Radio_No_reduction")); // NOI18N

        buttonGroup.add(reductionRB);
        reductionRB.setText(bundle.getString("RWExpertOptsDialog.Radio_With_reduction")); // NOI18N

        pathLabel.setText(bundle.getString("RWExpertOptsDialog.Label_Files_in_this_path")); // NOI18N

        // These four placeholder entries stay until other code changes the model through
        // getPathCB.
        pathCB.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pathCB.setEnabled(false);
        // An ItemListener receives both a deselect and a select event for one change, so the
        // handler runs twice. Both runs write the same current selection.
        pathCB.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                pathCBItemStateChanged(evt);
            }
        });

        replaceLabel.setText(bundle.getString("RWExpertOptsDialog.Label_will_be_restored_directly")); // NOI18N

        replaceCB.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        replaceCB.setEnabled(false);
        replaceCB.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                replaceCBItemStateChanged(evt);
            }
        });

        // The pane is disabled, so the user cannot type in it; its text comes only from the combo
        // listener or from code using the getter.
        replaceEditorPane.setForeground(java.awt.Color.blue);
        replaceEditorPane.setEnabled(false);
        replaceScrollPane.setViewportView(replaceEditorPane);

        pathEditorPane.setForeground(java.awt.Color.blue);
        pathEditorPane.setEnabled(false);
        pathScrollPane.setViewportView(pathEditorPane);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, every control shares one left edge. The path label is indented 21 px and
        // the replace label 28 px, and the combos start at 357 px wide and may grow without limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(21, 21, 21)
                                .addComponent(pathLabel))
                            .addComponent(noReductionRB)
                            .addComponent(reductionRB)
                            .addComponent(pathScrollPane)
                            .addComponent(pathCB, 0, 357, Short.MAX_VALUE)
                            .addComponent(replaceScrollPane)
                            .addComponent(replaceCB, 0, 357, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(28, 28, 28)
                        .addComponent(replaceLabel)))
                .addContainerGap())
        );
        // Vertically, the controls stack in this order: the two radio buttons, the path label,
        // combo and pane, then the replace label, combo and pane. The panes ask for 83 and 87 px
        // of height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(noReductionRB)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(reductionRB)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pathLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pathCB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pathScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 83, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(replaceLabel)
                .addGap(7, 7, 7)
                .addComponent(replaceCB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(replaceScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 87, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Linking the vertical size gives both scroll panes the larger preferred height, so the 83
        // px and 87 px requests both become 87 px.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {pathScrollPane, replaceScrollPane});

    }

    /**
     * The cast assumes the model holds Strings; any other item type throws ClassCastException
     * here.
     */
    private void replaceCBItemStateChanged(java.awt.event.ItemEvent evt) {                                           
        replaceEditorPane.setText((String)replaceCB.getSelectedItem());
    }                                          

    private void pathCBItemStateChanged(java.awt.event.ItemEvent evt) {                                        
        pathEditorPane.setText((String)pathCB.getSelectedItem());
    }                                       

    /**
     * Each getter returns the component itself, so changes made by callers show up directly in
     * this panel.
     */
    public JRadioButton getNoReductionRB() {
        return noReductionRB;
    }

    public JComboBox getPathCB() {
        return pathCB;
    }

    public JRadioButton getReductionRB() {
        return reductionRB;
    }

    public JComboBox getReplaceCB() {
        return replaceCB;
    }

    public JEditorPane getPathEditorPane() {
        return pathEditorPane;
    }

    public JEditorPane getReplaceEditorPane() {
        return replaceEditorPane;
    }

}
