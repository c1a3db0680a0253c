/*
 * A restore-wizard panel that lets the user restore either to the original path or to a new path,
 * and passes the chosen target to the inherited setTargetString. Two radio buttons and two text
 * fields sit in one button group panel, with each field beside its button. Any caret movement in a
 * field selects that field's button and recomputes the target, and changing a button's item state
 * does the same. The original path maps "all" to "/", gets "/ORIGINAL" appended when the disk-info
 * flag is set, and is wrapped in double quotes. The new path is passed exactly as typed.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PathTargetPanel extends TargetPanel {
    private static final long serialVersionUID = 3053743430173754205L;

    private JButtonGroupPanel jButtonGroupPanel1 = null;
    private JRadioButton toOriginalTargetRB = null;
    private JRadioButton toNewTargetRB = null;
    private JTextField restorePath = null;
    private JTextField originalPath = null;
    /**
     * Both original-path listeners read this flag when an event arrives rather than caching it, so
     * each recomputation uses its current value.
     */
    private boolean diskInfoSelected = false;

    /**
     * This is the default constructor
     */
    public PathTargetPanel() {
        super();
        initialize();
        customInit();
    }
    private void customInit() {
        // Boolean.valueOf yields true only for the text "true" in any letter case; a missing
        // property (null) or any other text leaves the flag false.
        String diskInfoSelected = System.getProperty("PathTargetPanel.diskInfoSelected");
        this.diskInfoSelected = Boolean.valueOf(diskInfoSelected);
    }
    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
        add(getJButtonGroupPanel1(), null);
    }

    /**
     * This method initializes jButtonGroupPanel1
     *
     * @return com.symantec.itools.javax.swing.JButtonGroupPanel
     */
    private JButtonGroupPanel getJButtonGroupPanel1() {
        if (jButtonGroupPanel1 == null) {
            jButtonGroupPanel1 = new JButtonGroupPanel();
            // With a null layout, the children are placed only by their setBounds rectangles,
            // relative to this panel: the buttons sit at x=0 in rows y=0 and y=21, and the fields
            // sit at x=232 in the same two rows.
            jButtonGroupPanel1.setLayout(null);
            jButtonGroupPanel1.setBounds(new Rectangle(17, 21, 502, 42));
            jButtonGroupPanel1.setFont(new Font("SansSerif", Font.PLAIN, 12));
            jButtonGroupPanel1.add(getToOriginalTargetRB(), null);
            jButtonGroupPanel1.add(getToNewTargetRB(), null);
            jButtonGroupPanel1.add(getRestorePath(), null);
            jButtonGroupPanel1.add(getOriginalPath(), null);
        }
        return jButtonGroupPanel1;
    }

    /**
     * This method initializes toOriginalTargetRB
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getToOriginalTargetRB() {
        if (toOriginalTargetRB == null) {
            toOriginalTargetRB = new JRadioButton();
            toOriginalTargetRB.setBounds(new Rectangle(0, 0, 230, 21));
            toOriginalTargetRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
            toOriginalTargetRB.setText(RWStrings.getString("RestoreWizard.auf_Original-Zielpfad_r_u00FCcksichern_89"));
            toOriginalTargetRB.addItemListener(new java.awt.event.ItemListener() {
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    // Item events fire on both selection and deselection, so this also runs when
                    // the button loses selection. Here the field text gets the same "all"
                    // mapping, suffix and quotes that the caret listener adds.
                    String originTarget = getOriginalPath().getText();
                    if(originTarget.equalsIgnoreCase("all"))
                        originTarget = "/";
                    if(isDiskInfoSelected()) {
                        originTarget += "/ORIGINAL";
                    }
                    setTargetString("\"" + originTarget + "\"");
                }
            });
        }
        return toOriginalTargetRB;
    }

    /**
     * This method initializes toNewTargetRB
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getToNewTargetRB() {
        if (toNewTargetRB == null) {
            toNewTargetRB = new JRadioButton();
            toNewTargetRB.setBounds(new Rectangle(0, 21, 230, 21));
            toNewTargetRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
            toNewTargetRB.setText(RWStrings.getString("RestoreWizard.neues_R_u00FCcksicherungsziel_91"));
            toNewTargetRB.addItemListener(new java.awt.event.ItemListener() {
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    // Unlike the original-path branch, the new path gets no "all" mapping, no
                    // suffix and no quotes. This also runs when the button is deselected.
                    setTargetString(getRestorePath().getText());
                }
            });
        }
        return toNewTargetRB;
    }

    /**
     * This method initializes restorePath
     *
     * @return javax.swing.JTextField
     */
    private JTextField getRestorePath() {
        if (restorePath == null) {
            restorePath = new JTextField();
            restorePath.setBounds(new Rectangle(232, 21, 270, 20));
            restorePath.addKeyListener(new KeyAdapter() {
                @Override
				public void keyTyped(KeyEvent e) {
                }
            });
            restorePath.addCaretListener(new javax.swing.event.CaretListener() {
                @Override
				public void caretUpdate(javax.swing.event.CaretEvent e) {
                    // Caret events come on every edit and also on a mere click or arrow move
                    // inside the field. So just placing the caret here selects the new-target
                    // button and resends the field text.
                    getToNewTargetRB().setSelected(true);
                    setTargetString(getRestorePath().getText());
                }
            });
        }
        return restorePath;
    }

    /**
     * This method initializes originalPath
     *
     * @return javax.swing.JTextField
     */
    private JTextField getOriginalPath() {
        if (originalPath == null) {
            originalPath = new JTextField();
            originalPath.setBounds(new Rectangle(232, 0, 270, 20));
            originalPath.addCaretListener(new javax.swing.event.CaretListener() {
                @Override
				public void caretUpdate(javax.swing.event.CaretEvent e) {
                    // Focusing or editing the original-path field selects its button, which keeps
                    // the radio choice in step with the field last used.
                    getToOriginalTargetRB().setSelected(true);
                    String originTarget = getOriginalPath().getText();
                    // Example: with the text "ALL" and the flag set, originTarget becomes "/",
                    // then "/ORIGINAL", and setTargetString receives "\"/ORIGINAL\"". With the
                    // flag clear, the text "/home" gives "\"/home\"".
                    if(getOriginalPath().getText().equalsIgnoreCase("all"))
                        originTarget = "/";
                    if(isDiskInfoSelected()) {
                        originTarget += "/ORIGINAL";
                    }
                    originTarget = "\"" + originTarget + "\"";
                    setTargetString(originTarget);
                }
            });
        }
        return originalPath;
    }
    public boolean isDiskInfoSelected() {
        return diskInfoSelected;
    }
    /**
     * Changing the flag does not recompute the target string by itself. The new value takes effect
     * only at the next caret or item event on the original-path side.
     */
    public void setDiskInfoSelected(boolean diskInfoSelected) {
        this.diskInfoSelected = diskInfoSelected;
    }
}
