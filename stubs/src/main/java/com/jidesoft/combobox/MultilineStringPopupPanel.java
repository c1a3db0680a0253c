// Stand-in for JIDE's commercial com.jidesoft.combobox.MultilineStringPopupPanel: a pop-up panel with a text area to edit a
// text of several lines; OK picks the text.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class MultilineStringPopupPanel extends PopupPanel {

    private final JTextArea textArea = new JTextArea(6, 20);

    public MultilineStringPopupPanel() {
        this(null);
    }

    public MultilineStringPopupPanel(String title) {
        super(title);
        setLayout(new BorderLayout());
        if (title != null) {
            setBorder(BorderFactory.createTitledBorder(title));
        }
        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        ok.addActionListener(e -> setSelectedObject(textArea.getText()));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        buttons.add(ok);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    @Override
    protected void showSelectedObject(Object selected) {
        super.showSelectedObject(selected);
        textArea.setText(selected == null ? "" : selected.toString());
    }

    @Override
    public boolean requestFocusInWindow() {
        return textArea.requestFocusInWindow();
    }
}
