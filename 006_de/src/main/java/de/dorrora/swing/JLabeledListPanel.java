package de.dorrora.swing;

import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class JLabeledListPanel extends JPanel {

    private static final long serialVersionUID = 1924353649583008686L;

    private SectionHeaderLabel lblNewLabel;
    private JScrollPane scrollPane;
    private JList<String> list;

    public JLabeledListPanel() {
        setLayout(new BorderLayout(0, 0));

        add(getLblNewLabel(), BorderLayout.NORTH);
        add(getScrollPane(), BorderLayout.CENTER);
    }

    private SectionHeaderLabel getLblNewLabel() {
        if (lblNewLabel == null) {
            // "TITLE" is shown until setText replaces it.
            lblNewLabel = UIFactory.createSectionHeaderLabel("TITLE");
        }
        return lblNewLabel;
    }

    private JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = UIFactory.createJScrollPane();
            scrollPane.setViewportView(getList());
            // The 15 px left inset indents the list under the header.
            scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
        }
        return scrollPane;
    }


    public JList<String> getList() {
        if (list == null) {
            list = UIFactory.createJList();
        }
        return list;
    }

    public void setText(String text) {
        // The constructor creates the header, so this check only skips the update if getLabel
        // returns null.
        if (lblNewLabel != null && lblNewLabel.getLabel() != null) {
            lblNewLabel.getLabel().setText(text);
        }
    }

    public void setListData(Vector<String> listData) {
        // The list is non-null here because the constructor builds it through getScrollPane.
        list.setListData(listData);
    }
}
