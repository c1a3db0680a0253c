/*
 * Builds a titled form with three labels on the left and, on the right, a name text field, a
 * store-type combo box and a read-only scrolling message pane, arranged with GroupLayout. The
 * constructor first creates and lays out the components, then customInit adds tooltips from a
 * separate tooltip bundle. customInit needs the labels to exist, which fixes that order. The panel
 * does not react to input itself; the getters expose the field, combo box and message pane for
 * callers to read or fill.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.datastore.types.DataStoreTypesComboBox;
import de.dorrora.swing.DefaultOverlayLabel;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle.ComponentPlacement;

public class DataStoreNamePanel  extends JPanel {

	private static final long serialVersionUID = 7060458554660223147L;

	private DataStoreTypesComboBox comboBoxStoreTypes;
    private DefaultOverlayLabel labelMessage;
    private DefaultOverlayLabel labelName;
    private DefaultOverlayLabel labelStoreType;
    private JScrollPane scrollPaneMessage;
    private JTextField tfName;
    private JTextPane tpMessage;

    /**
     * Creates new form DataStoreNamePanel
     */
    public DataStoreNamePanel() {
        initComponents();
        // Runs after initComponents because it sets tooltips on labels that initComponents
        // creates.
        customInit();
    }
    
    private void customInit(){
        // ResourceBundle.getString throws MissingResourceException if any of the three keys is
        // absent, which would fail the constructor.
        ResourceBundle messages = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/ToolTips");
        this.labelName.setToolTipText(messages.getString("DataStore.labelName"));
        this.labelStoreType.setToolTipText(messages.getString("DataStore.labelStoreType"));
        this.labelMessage.setToolTipText(messages.getString("DataStore.labelMessage"));
    }

    private void initComponents() {

        labelName = new DefaultOverlayLabel();
        labelStoreType = new DefaultOverlayLabel();
        labelMessage = new DefaultOverlayLabel();
        tfName = new JTextField();
        scrollPaneMessage = new JScrollPane();
        tpMessage = new JTextPane();
        comboBoxStoreTypes = new DataStoreTypesComboBox();
        // The border title is a fixed string, while the label texts below come from the
        // LocalStrings bundle.
        setBorder(BorderFactory.createTitledBorder("Data Store"));
        
        ResourceBundle messages = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
        labelName.setText(messages.getString("ComponentDataStore.Column_Name"));
        labelStoreType.setText(messages.getString("ComponentDataStore.Column_Store_type"));
        labelMessage.setText(messages.getString("ComponentDataStore.Column_Msg"));
        
        // Giving the message pane the label's background, together with setEditable(false), makes
        // it read as display text rather than an input box.
        tpMessage.setBackground(labelMessage.getBackground());
        tpMessage.setEditable(false);
        scrollPaneMessage.setViewportView(tpMessage);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontal layout has two columns between container gaps. The label column is a
        // non-resizable parallel group whose widest preferred label sets its width, with 77 pixels
        // as labelName's preferred width. The field column has a preferred width of 335 pixels and
        // can stretch.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(labelName, GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE)
                    .addComponent(labelStoreType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(labelMessage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(scrollPaneMessage, GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE)
                    .addComponent(comboBoxStoreTypes, GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE)
                    .addComponent(tfName, GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertical layout has a name row and a store-type row, each baseline-aligned with its
        // label, then an 8-pixel gap, then the message row. That row's scroll pane prefers 44
        // pixels and takes any extra height, and its label stays top-aligned.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(labelName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(tfName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(comboBoxStoreTypes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(labelStoreType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(8, 8, 8)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(scrollPaneMessage, GroupLayout.DEFAULT_SIZE, 44, Short.MAX_VALUE)
                    .addComponent(labelMessage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }

	/**
	 * Returns the instance built in initComponents, so it is never null after construction.
	 */
	public JTextField getTfName() {
		return tfName;
	}

	public DataStoreTypesComboBox getComboBoxStoreTypes() {
		return comboBoxStoreTypes;
	}

	public JTextPane getTpMessage() {
		return tpMessage;
	}

}
