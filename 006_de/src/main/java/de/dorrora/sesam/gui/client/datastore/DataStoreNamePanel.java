/*
 * Shows a data store's name, store type and a read-only message as three rows of a label and a
 * control inside a titled panel. initComponents creates the components, sets the label texts from
 * the LocalStrings bundle and builds the GroupLayout; customInit then adds label tooltips from the
 * same bundle. The owner reads and fills the name field, the store type combo and the message pane
 * through the getters.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.datastore.types.DataStoreTypesComboBox;
import de.dorrora.swing.DefaultOverlayLabel;

import java.util.ResourceBundle;

import javax.swing.JPanel;

public class DataStoreNamePanel extends JPanel {

    private static final long serialVersionUID = 7060458554660223147L;
    private DataStoreTypesComboBox comboBoxStoreTypes;
    private DefaultOverlayLabel labelMessage;
    private DefaultOverlayLabel labelName;
    private DefaultOverlayLabel labelStoreType;
    private javax.swing.JScrollPane scrollPaneMessage;
    private javax.swing.JTextField tfName;
    private javax.swing.JTextPane tpMessage;

    public DataStoreNamePanel() {
        initComponents();
        // customInit must run second because it sets tooltips on the labels that initComponents
        // creates; run first, it would hit null fields.
        customInit();
    }

    private void customInit() {
        final ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
        labelName.setToolTipText(bundle.getString("DataStore.labelName"));
        labelStoreType.setToolTipText(bundle.getString("DataStore.labelStoreType"));
        labelMessage.setToolTipText(bundle.getString("DataStore.labelMessage"));

    }

    private void initComponents() {
        // All components are created first so the layout below can refer to them.
        labelName = new DefaultOverlayLabel();
        labelStoreType = new DefaultOverlayLabel();
        labelMessage = new DefaultOverlayLabel();
        tfName = new javax.swing.JTextField();
        scrollPaneMessage = new javax.swing.JScrollPane();
        tpMessage = new javax.swing.JTextPane();
        comboBoxStoreTypes = new DataStoreTypesComboBox();

        setBorder(javax.swing.BorderFactory.createTitledBorder("Data Store")); // NOI18N

        final ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
        labelName.setText(bundle.getString("ComponentDataStore.Column_Name"));

        labelStoreType.setText(bundle.getString("ComponentDataStore.Column_Store_type"));

        labelMessage.setText(bundle.getString("ComponentDataStore.Column_Msg"));

        // The message pane takes the message label's background color, so the read-only text shows
        // on the same background as the labels.
        tpMessage.setBackground(labelMessage.getBackground());
        tpMessage.setEditable(false);
        // The pane is wrapped in a scroll pane, so text longer than the visible area can be
        // scrolled instead of pushing the layout.
        scrollPaneMessage.setViewportView(tpMessage);

        final javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Labels share a non-resizable left column, so all three take the same width, with the
        // name label preferring 77 pixels; the name field, type combo and message scroll pane
        // share a right column preferring 308 pixels that stretches with the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(labelName, javax.swing.GroupLayout.PREFERRED_SIZE, 77, Short.MAX_VALUE)
                    .addComponent(labelStoreType, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(labelMessage, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(scrollPaneMessage, javax.swing.GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE)
                    .addComponent(comboBoxStoreTypes, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE)
                    .addComponent(tfName, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE))
                .addContainerGap()));

        // Name and type rows align on baselines, while the message row aligns on top edges so the
        // label stays beside the first line of text; the scroll pane prefers 75 pixels and is the
        // only component here allowed to grow vertically, so extra height goes to it.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(labelName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                            javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(tfName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                            javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(comboBoxStoreTypes, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                            javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(labelStoreType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                            javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(labelMessage, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
                            javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(scrollPaneMessage, javax.swing.GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE))
                    .addContainerGap()));
    }

    /**
     * @return the tfName
     */
    public javax.swing.JTextField getTfName() {
        // Returns the field created in initComponents; the owner reads or sets the data store name
        // through it.
        return tfName;
    }

    /**
     * @return the comboBoxStoreTypes
     */
    public DataStoreTypesComboBox getComboBoxStoreTypes() {
        // Returns the store type combo created in initComponents; this panel sets no items or
        // selection on it.
        return comboBoxStoreTypes;
    }

    /**
     * @return the tpMessage
     */
    public javax.swing.JTextPane getTpMessage() {
        // The pane is non-editable, so users cannot change the message, but setText from code
        // still updates it.
        return tpMessage;
    }

}
