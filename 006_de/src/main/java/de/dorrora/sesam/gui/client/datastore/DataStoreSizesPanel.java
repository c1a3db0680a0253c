/*
 * Builds a titled panel for a data store's sizes: read-only filled text beside a range check box,
 * and spinners for capacity, high water mark and low water mark, each with a localized label and
 * tooltip. The constructor creates and lays out the components, then adds tooltips. Callers read
 * and set values through the getters, which hand out the components themselves.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.swing.DefaultOverlayLabel;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class DataStoreSizesPanel extends JPanel {

	private static final long serialVersionUID = 7966542498550691534L;
	
	/**
	 * Labels for the left column; each gets its text in initComponents and its tooltip in
	 * customInit.
	 */
	private DefaultOverlayLabel labelCapacity;
    private DefaultOverlayLabel labelFilled;
    private DefaultOverlayLabel labelHighWaterMark;
    private DefaultOverlayLabel labelLowWaterMark;
    private JSpinner spinnerCapacity;
    private JSpinner spinnerHighWaterMark;
    private JSpinner spinnerLowWaterMark;
    private JTextField tfFilled;
    private JCheckBox chckbxRange;

    public DataStoreSizesPanel() {
        super();
        // initComponents must run first, because customInit sets tooltips on the labels and check
        // box that it creates and would otherwise hit null fields.
        initComponents();
        customInit();
    }

    private void initComponents() {
        labelFilled = new DefaultOverlayLabel();
        labelCapacity = new DefaultOverlayLabel();
        labelHighWaterMark = new DefaultOverlayLabel();
        labelLowWaterMark = new DefaultOverlayLabel();
        chckbxRange = new JCheckBox();
        tfFilled = new JTextField();
        spinnerCapacity = new JSpinner();
        spinnerHighWaterMark = new JSpinner();
        spinnerLowWaterMark = new JSpinner();

        // Both init methods load the same LocalStrings bundle; a key missing from it makes
        // getString throw MissingResourceException and the constructor fail.
        ResourceBundle res = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
        setBorder(BorderFactory.createTitledBorder(res.getString("ByStatusColumns.Element_Size")));

        labelFilled.setText(res.getString("ComponentDataStore.Column_Filled_GB"));
        labelCapacity.setText(res.getString("ComponentDataStore.Column_Capacity_GB"));
        labelHighWaterMark.setText(res.getString("ComponentDataStore.Column_High_water_mark_GB"));
        labelLowWaterMark.setText(res.getString("ComponentDataStore.Column_Low_water_mark_GB"));
        chckbxRange.setText(res.getString("ComponentDataStore.Combobox_Value_Range"));

        // Filled is display-only, and its text is right-aligned as numbers usually are.
        tfFilled.setEditable(false);
        tfFilled.setHorizontalAlignment(SwingConstants.TRAILING);

        // Float models with a null minimum, so there is no lower bound; the maximum equals the
        // starting value, -1 for capacity and high water mark and 0 for low water mark, and the
        // step is -1.
        spinnerCapacity.setModel(new SpinnerNumberModel(Float.valueOf(-1.0F), null, Float.valueOf(-1.0F), Float.valueOf(-1.0F)));
        spinnerHighWaterMark.setModel(new SpinnerNumberModel(Float.valueOf(-1.0F), null, Float.valueOf(-1.0F), Float.valueOf(-1.0F)));
        spinnerLowWaterMark.setModel(new SpinnerNumberModel(Float.valueOf(0.0F), null, Float.valueOf(0.0F), Float.valueOf(-1.0F)));

        // Horizontally the panel has two columns: the four labels sit in one parallel group and so
        // share one width, preferred 142 and able to grow, and the spinners share a column that
        // prefers 270 and stretches with the panel.
        GroupLayout layout = new GroupLayout(this);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(labelLowWaterMark, GroupLayout.Alignment.LEADING,
                            GroupLayout.DEFAULT_SIZE, 142, Short.MAX_VALUE)
                        .addComponent(labelHighWaterMark, GroupLayout.Alignment.LEADING,
                            GroupLayout.DEFAULT_SIZE, 142, Short.MAX_VALUE)
                        .addComponent(labelCapacity, GroupLayout.Alignment.LEADING,
                            GroupLayout.DEFAULT_SIZE, 142, Short.MAX_VALUE)
                        .addComponent(labelFilled, GroupLayout.Alignment.LEADING,
                            GroupLayout.DEFAULT_SIZE, 142, Short.MAX_VALUE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(spinnerCapacity, GroupLayout.DEFAULT_SIZE, 270,
                            Short.MAX_VALUE)
                        .addComponent(spinnerHighWaterMark,
                            GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)
                        .addComponent(spinnerLowWaterMark,
                            GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(tfFilled, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(getChckbxRange(), GroupLayout.DEFAULT_SIZE, 142, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically there are four rows, Filled, Capacity, High and Low water mark, each a
        // 20-pixel label beside its field; in the first row the text field and check box align on
        // their baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(labelFilled, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(tfFilled, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(getChckbxRange())))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(labelCapacity, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(spinnerCapacity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(labelHighWaterMark, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(spinnerHighWaterMark, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(labelLowWaterMark, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(spinnerLowWaterMark, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );
        setLayout(layout);
    }


    private void customInit() {
        ResourceBundle res = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
        labelCapacity.setToolTipText(res.getString("DataStore.labelCapacity"));
        labelHighWaterMark.setToolTipText(res.getString("DataStore.labelHighWaterMark"));
        labelLowWaterMark.setToolTipText(res.getString("DataStore.labelLowWaterMark"));
        labelFilled.setToolTipText(res.getString("DataStore.labelFilled"));
        chckbxRange.setToolTipText(res.getString("ComponentDataStore.Combobox_Value_Range_Tooltip"));
    }

    /**
     * The getters return the live components, so values a caller sets appear in the panel at once.
     */
    public JSpinner getSpinnerCapacity() {
        return spinnerCapacity;
    }

    public JSpinner getSpinnerHighWaterMark() {
        return spinnerHighWaterMark;
    }

    public JSpinner getSpinnerLowWaterMark() {
        return spinnerLowWaterMark;
    }

    public JTextField getTfFilled() {
        return tfFilled;
    }

    public JCheckBox getChckbxRange() {
        return chckbxRange;
    }
}
