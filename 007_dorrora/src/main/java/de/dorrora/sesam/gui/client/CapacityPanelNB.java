/*
 * Swing panel for entering a storage capacity as a number plus a unit chosen from KB to EB. Every
 * caret move in the text field and every newly selected unit runs updateCapacity, which joins text
 * and unit, converts them with BlockFormatter.getRawBlocks and stores the result in capacityValue,
 * with a tooltip and red text marking failures. setCapacityValue works the other way, splitting a
 * MegaBlockFormatter display string into a number for the field and a unit for the combo box. The
 * constructor must build the components before customInit reads the field's foreground.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.LimitedStringControlDocument;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class CapacityPanelNB extends JPanel {
    
	private static final long serialVersionUID = 8032278954338210670L;
	private final String KB="KB";
    /**
     * Holds the converted value; it starts as "0 KB", but a failed conversion stores "0" and a
     * successful one stores the raw result without a unit.
     */
    private String capacityValue= "0 " + KB;
    private final String INVALID_VALUE="invalid value";
    /**
     * Colour restored after a valid value; customInit replaces this default with the text field's
     * actual foreground.
     */
    private Color defaultForeground=Color.black;
    
    /** Creates new form CapacityPanelNB */
    public CapacityPanelNB() {
        initComponents();
        customInit();
    }
    
    private void customInit(){
        defaultForeground=capacity.getForeground();
    }
    
    private LimitedStringControlDocument limitedStringControlDocument;
    private JTextField capacity;
    private JComboBox capacityCB;

    private void initComponents() {
        limitedStringControlDocument = new LimitedStringControlDocument();
        capacity=new JTextField();
        capacityCB=new JComboBox();

        // The pattern matches every character other than K, M, G, T, B, digits, space, dot, comma
        // and minus.
        limitedStringControlDocument.setFilter("[^KMGTB0-9 \\.,-]");
        limitedStringControlDocument.setMode(0);

        setBorder(BorderFactory.createLineBorder(Color.lightGray));

        capacity.setDocument(limitedStringControlDocument);
        // Caret events follow typing as well as cursor moves, so the value is recomputed on each
        // edit.
        capacity.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                capacityCaretUpdate(evt);
            }
        });

        capacityCB.setModel(new DefaultComboBoxModel(new String[] { KB, "MB", "GB", "TB", "PB", "EB" }));
        capacityCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                capacityCBItemStateChanged(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(capacity, GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(capacityCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(capacity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(capacityCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

    private void capacityCaretUpdate(CaretEvent evt) {
        updateCapacity();
    }

    private void capacityCBItemStateChanged(ItemEvent evt) {
        // A unit change also fires DESELECTED for the old item; reacting only to SELECTED converts
        // once per change.
        if(evt.getStateChange()==ItemEvent.SELECTED){
            updateCapacity();
        }
    }

    /**
     * Blank text returns early, leaving capacityValue, tooltip and colour as they were. For text
     * "10" with MB selected, "10 MB" is passed to getRawBlocks; the result becomes capacityValue
     * and the tooltip gets "KB" appended. Any exception from the conversion shows "invalid value",
     * turns the text red, sets the value to "0" and beeps.
     */
    private void updateCapacity(){
        if(capacity.getText().trim().length()==0)return;
        BlockFormatter bf=new BlockFormatter();
        try{
                String formattedCapacity=capacity.getText()+ " " + capacityCB.getSelectedItem();
                String rawCapacity = bf.getRawBlocks(formattedCapacity);
                capacity.setToolTipText(rawCapacity + KB);
                capacity.setForeground(defaultForeground);
                capacityValue=rawCapacity;
        }catch(Exception e){
            capacity.setToolTipText(INVALID_VALUE);
            capacity.setForeground(Color.red);
            capacityValue="0";
            getToolkit().beep();
        }
    }

    /**
     * Both controls are exposed so callers can read or adjust them directly.
     */
    public JComboBox getCapacityCB(){
        return capacityCB;
    }

    public JTextField getCapacity(){
        return capacity;
    }

    public String getCapacityValue() {
        return capacityValue;
    }

    public void setCapacityValue(String value) {
        capacityValue = value;
        MegaBlockFormatter bf=new MegaBlockFormatter();
        String formattedString=bf.formatBlocksAutoRange(value);

        // The formatted string must contain a space: text before the first space goes to the
        // field, and the trimmed rest must equal a combo entry to change the unit, since a
        // non-editable JComboBox ignores items that are not in its list.
        int rangeIndex=formattedString.indexOf(" ");
        String numbers=formattedString.substring(0, rangeIndex);
        formattedString=formattedString.substring(rangeIndex+1);
        String unit=formattedString.trim();
        // The text is set before the unit. Selecting a different unit fires the item listener,
        // which recomputes capacityValue from the rounded display, so the given value is stored
        // again afterwards.
        capacity.setText(numbers);
        capacityCB.setSelectedItem(unit);
        capacityValue = value;
    }

}
