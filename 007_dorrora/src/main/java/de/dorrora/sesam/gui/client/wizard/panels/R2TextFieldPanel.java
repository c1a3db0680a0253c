/*
 * Builds a panel holding one blue text field and hands that field out through its getter, so
 * callers read and set its text directly. The field is created in the constructor, so the getter
 * never returns null.
 */
package de.dorrora.sesam.gui.client.wizard.panels;

import de.dorrora.sesam.gui.client.SepColor;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class R2TextFieldPanel extends JPanel {

    private JTextField r2TextField;

    public R2TextFieldPanel()  {
        initComponents();
    }

    private void initComponents() {
        r2TextField = new JTextField();
        r2TextField.setForeground(SepColor.blue);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Preferred width is 400, and a maximum of Short.MAX_VALUE lets the field widen with the
        // panel.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(r2TextField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));
        // Minimum, preferred and maximum height are all the preferred size, so the field keeps its
        // height when the panel grows.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(r2TextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
    }

    public JTextField getR2TextField() {
        return r2TextField;
    }

}
