/*
 * Modal dialog that shows read-only monospaced text in a scrolling area, with an optional message
 * above it and one button that closes the dialog. The widgets come from lazy getters. initialize
 * installs the center panel as the content pane, which pulls in the text area panel and the hidden
 * message panel. customInit then places the dialog and adds the button panel along the south edge.
 * Callers fill the text through append, getDocument or setDocument, and show a message with
 * setMessage.
 */
package de.dorrora.swing;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.text.Document;

public class TextAreaDialog extends JDialog {

    private static final long serialVersionUID = 3797104807871433076L;
    private JScrollPane jScrollPane = null;
    private JTextArea jTextArea = null;
    private JPanel panelCenter;
    private JPanel panelSouth;
    private JButton buttonNext = null;
    private JPanel panelNorth;
    private JTextArea textAreaMessage;
    private JPanel panelTextArea;

    public TextAreaDialog(Window owner) {
        super(owner);
        // initialize must run before customInit, since customInit adds the button panel to the
        // content pane that initialize installs.
        initialize();
        customInit(owner);
    }

    private void customInit(Window parent) {
        Placer.centerScreen(this);
        if (parent != null) {
            // With an owner, the dialog takes the owner's full bounds and replaces the centered
            // placement; without one, the minimum size drops from the 400x240 set in initialize to
            // 320x240.
            this.setBounds(parent.getBounds());
        } else {
            this.setMinimumSize(new Dimension(320, 240));
        }
        getContentPane().add(getPanelSouth(), BorderLayout.SOUTH);
    }

    private JPanel getPanelCenter() {
        if (panelCenter == null) {
            panelCenter = UIFactory.createJPanel();
            panelCenter.setLayout(new BorderLayout());
            // panelCenter is already assigned at this point, so this call returns it instead of
            // building it again.
            getPanelCenter().add(getPanelTextArea(), BorderLayout.CENTER);
            panelCenter.add(getPanelNorth(), BorderLayout.NORTH);
        }
        return panelCenter;
    }

    private JPanel getPanelSouth() {
        if (panelSouth == null) {
            panelSouth = UIFactory.createJPanel();
            FlowLayout fl_panelSouth = new FlowLayout(FlowLayout.RIGHT);
            panelSouth.setLayout(fl_panelSouth);
            panelSouth.add(getButtonNext());
        }
        return panelSouth;
    }

    public JButton getButtonNext() {
        if (buttonNext == null) {
            buttonNext = UIFactory.createJButton(I18n.get("RestoreWizard.Weiter"));
            buttonNext.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Disposing closes the modal dialog, which returns control to whoever made it
                    // visible.
                    dispose();
                }
            });
        }
        return buttonNext;
    }

    /**
     * This method initializes this
     *
     */
    private void initialize() {
        this.setMinimumSize(new Dimension(400, 240));
        this.setContentPane(getPanelCenter());
        // Because the dialog is modal, setVisible(true) blocks the caller until the button
        // disposes the dialog or it is closed.
        this.setModal(true);
    }

    /**
     * This method initializes jScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane() {
        if (jScrollPane == null) {
            jScrollPane = UIFactory.createJScrollPane();
            jScrollPane.setViewportView(getJTextArea());
        }
        return jScrollPane;
    }

    /**
     * This method initializes jTextArea
     *
     * @return javax.swing.JTextArea
     */
    public JTextArea getJTextArea() {
        if (jTextArea == null) {
            jTextArea = UIFactory.createJTextArea();
            jTextArea.setFont(UIManager.getFont("Sesam.Font.monospacedFont"));
            jTextArea.setEditable(false);
        }
        return jTextArea;
    }

    public void append(String s) {
        getJTextArea().append(s);
    }

    public Document getDocument() {
        return getJTextArea().getDocument();
    }

    public void setDocument(Document doc) {
        // Replacing the document drops the text appended before; later appends go into the new
        // document.
        getJTextArea().setDocument(doc);
    }

    public void setMessage(String message) {
        // The message panel stays hidden until the first message arrives; once shown, this class
        // never hides it again.
        getPanelNorth().setVisible(true);
        getTextAreaMessage().setText(message);

    }

    private JPanel getPanelNorth() {
        if (panelNorth == null) {
            panelNorth = UIFactory.createJPanel();
            panelNorth.setBorder(new EmptyBorder(3, 3, 3, 3));
            panelNorth.setLayout(new BorderLayout(0, 0));
            panelNorth.add(getTextAreaMessage(), BorderLayout.NORTH);
            panelNorth.setVisible(false);
        }
        return panelNorth;
    }

    private JTextArea getTextAreaMessage() {
        if (textAreaMessage == null) {
            textAreaMessage = UIFactory.createJTextArea();
            textAreaMessage.setEditable(false);
        }
        return textAreaMessage;
    }

    private JPanel getPanelTextArea() {
        if (panelTextArea == null) {
            panelTextArea = UIFactory.createJPanel();
            panelTextArea.setBorder(new EtchedBorder(EtchedBorder.RAISED, null, null));
            panelTextArea.setLayout(new BorderLayout(0, 0));
            panelTextArea.add(getJScrollPane(), BorderLayout.CENTER);
        }
        return panelTextArea;
    }
}
