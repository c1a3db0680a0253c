/*
 * Shows text output in a scrolling, read-only, monospaced text area with a MessageStatusBar below
 * it. initialize calls the lazy getters once to build and place the components. Later calls return
 * those same instances, and the package-private getters let other classes in the package write to
 * the text area.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

/**
 * Panel with simple message output.
 * 
 * 
 */
public class MessagePanel extends JPanel {

    private static final long serialVersionUID = 4467400899803397237L;
    private JScrollPane messageScrollPane = null;
    private JTextArea textArea = null;
    private MessageStatusBar messageStatusBar = null;

    public MessagePanel() {
        super();
        initialize();
    }

    private void initialize() {
        this.setLayout(new BorderLayout());
        this.add(getMessageScrollPane(), BorderLayout.CENTER);
        this.add(getMessageStatusBar(), BorderLayout.SOUTH);
        // Minimum height is 80 and preferred height 160; width is 100 for both.
        this.setMinimumSize(new Dimension(100, 80));
        this.setPreferredSize(new Dimension(100, 160));
    }

    JScrollPane getMessageScrollPane() {
        if (messageScrollPane == null) {
            messageScrollPane = UIFactory.createJScrollPane();
            messageScrollPane.setViewportView(getTextArea());
        }
        return messageScrollPane;
    }

    JTextArea getTextArea() {
        if (textArea == null) {
            textArea = UIFactory.createJTextArea();
            textArea.setFont(UIManager.getFont("Sesam.Font.monospacedFont"));
            textArea.setEditable(false);
            textArea.setBackground(UIManager.getColor("TextArea.background"));
            // The cast holds only if the text area's document is an AbstractDocument; otherwise a
            // ClassCastException is thrown here.
            AbstractDocument doc = (AbstractDocument) textArea.getDocument();
            // detach the caret's document listener so document changes do not move the caret
            DocumentListener[] listeners = doc.getDocumentListeners();
            for (DocumentListener documentListener : listeners) {
                // The handler is matched by class name because DefaultCaret's nested Handler type
                // is not accessible from here. Removing inside the loop works because the loop
                // walks the array returned before the loop. Only listeners registered by this
                // point are removed.
                if (documentListener.getClass().getName().equals("javax.swing.text.DefaultCaret$Handler")) {
                    doc.removeDocumentListener(documentListener);
                }
            }
        }

        return textArea;

    }

    public MessageStatusBar getMessageStatusBar() {
        if (messageStatusBar == null) {
            // Created once and placed at the bottom of the panel by initialize. Every caller gets
            // that same bar.
            messageStatusBar = new MessageStatusBar();
        }
        return messageStatusBar;
    }

}
