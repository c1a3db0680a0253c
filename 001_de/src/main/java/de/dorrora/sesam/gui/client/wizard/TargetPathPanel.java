/*
 * Builds the file-path restore-target panel. One radio button keeps the original path, shown
 * read-only beside it; the other uses a new path typed into a second field. Every radio change or
 * caret change rebuilds a quoted path in the inherited target field. When disk info is selected,
 * an ORIGINAL subdirectory is added to the original path. The disk-info flag is read from a system
 * property at construction and can be changed later through its setter.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class TargetPathPanel extends TargetPanel {
    
    
    private static final long serialVersionUID = 3053743430173754205L;
    private JButtonGroupPanel jButtonGroupPanel1 = null;
    private JRadioButton toOriginalTargetRB = null;
    private JRadioButton toNewTargetRB = null;
    private JTextField restorePath = null;
    private JTextField originalPath = null;
    /**
     * When true, /ORIGINAL is appended to the original path in the target string. The flag is read
     * only when that string is rebuilt.
     */
    private boolean diskInfoSelected = false;

    
    public TargetPathPanel() {
        super();
        initialize();
        customInit();
    }
    
    private void initialize() {
        this.add(getJButtonGroupPanel1(), null);
    }
    
    private void customInit() {
        String s = System.getProperty(TargetPathPanel.class.getName() + ".diskInfoSelected"); //$NON-NLS-1$
        // Boolean.valueOf gives false for a missing property or any value other than true in any
        // case.
        diskInfoSelected = Boolean.valueOf(s).booleanValue();
        // This first rebuild runs before any button is selected, so the target text starts as just
        // two quote marks.
        updateTargetString();
    }
    
    private JButtonGroupPanel getJButtonGroupPanel1() {
        if (jButtonGroupPanel1 == null) {
            jButtonGroupPanel1 = new JButtonGroupPanel();
            jButtonGroupPanel1.setLayout(null);
            // The original path sits in the top row at x 232, level with the original-target
            // button; the new path sits in the second row beside the new-target button.
            jButtonGroupPanel1.setBounds(new Rectangle(17, 21, 502, 42));
            jButtonGroupPanel1.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
            jButtonGroupPanel1.add(getToOriginalTargetRB(), null);
            jButtonGroupPanel1.add(getToNewTargetRB(), null);
            jButtonGroupPanel1.add(getRestorePath(), null);
            jButtonGroupPanel1.add(getOriginalPath(), null);
        }
        return jButtonGroupPanel1;
    }
    
    /**
     * @return Returns the toOriginalTargetRB.
     */
    public JRadioButton getToOriginalTargetRB() {
        if (toOriginalTargetRB == null) {
            toOriginalTargetRB = new JRadioButton();
            toOriginalTargetRB.setBounds(new Rectangle(0, 0, 230, 21));
            toOriginalTargetRB.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
            toOriginalTargetRB.setText(RWStrings.getString("RestoreWizard.auf_Original-Zielpfad_r_u00FCcksichern_89")); //$NON-NLS-1$
            toOriginalTargetRB.addItemListener(new java.awt.event.ItemListener() {
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    updateTargetString();
                }
            });
        }
        return toOriginalTargetRB;
    }
    
    
    /**
     * @return Returns the toNewTargetRB.
     */
    public JRadioButton getToNewTargetRB() {
        if (toNewTargetRB == null) {
            toNewTargetRB = new JRadioButton();
            toNewTargetRB.setBounds(new Rectangle(0, 21, 230, 21));
            toNewTargetRB.setFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
            toNewTargetRB.setText(RWStrings.getString("RestoreWizard.neues_R_u00FCcksicherungsziel_91")); //$NON-NLS-1$
            toNewTargetRB.addItemListener(new java.awt.event.ItemListener() {
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    updateTargetString();
                }
            });
        }
        return toNewTargetRB;
    }
    
    private JTextField getRestorePath() {
        if (restorePath == null) {
            restorePath = new JTextField();
            restorePath.setBounds(new Rectangle(232, 21, 270, 20));
            restorePath.addCaretListener(new javax.swing.event.CaretListener() {
                public void caretUpdate(javax.swing.event.CaretEvent e) {
                    // Typing a new path selects the new-target button, so the rebuilt string uses
                    // this field.
                    getToNewTargetRB().setSelected(true);
                    updateTargetString();
                }
            });
        }
        return restorePath;
    }
    
    public String getOriginalPathText() {
        return getOriginalPath().getText();
    }
    
    public void setOriginalPathText(String t) {
        getOriginalPath().setText(t);
    }
    
    public String getRestorePathText() {
        return getRestorePath().getText();
    }
    
    public void setRestorePathText(String t) {
        getRestorePath().setText(t);
    }
    
    private JTextField getOriginalPath() {
        if (originalPath == null) {
            originalPath = new JTextField();
            originalPath.setBounds(new Rectangle(232, 0, 270, 20));
            // Read-only and filled through setOriginalPathText. Moving the caret in it, for
            // example by clicking, selects the original-target button.
            originalPath.setEditable(false);
            originalPath.addCaretListener(new javax.swing.event.CaretListener() {
                public void caretUpdate(javax.swing.event.CaretEvent e) {
                    getToOriginalTargetRB().setSelected(true);
                    updateTargetString();
                }
            });
        }
        return originalPath;
    }
    
    
    /**
     * Uses the original path as is, turning all in any case into /, or the trimmed new path. With
     * neither button selected, the result is an empty quoted string. Example with disk info on:
     * /home becomes "/home/ORIGINAL", including the quotes.
     */
    private void updateTargetString() {
        StringBuffer sb = new StringBuffer("\""); //$NON-NLS-1$
        if(getToOriginalTargetRB().isSelected()) {
            String s = getOriginalPath().getText();
            if(getOriginalPath().getText().equalsIgnoreCase("all")) //$NON-NLS-1$
                s = "/"; //$NON-NLS-1$
            // indexOf <= 0 appends unless /ORIGINAL occurs after the first character, so a path
            // such as /data/ORIGINAL is left as it is.
            if(isDiskInfoSelected() && s.indexOf("/ORIGINAL") <= 0) //$NON-NLS-1$
                s = new StringBuffer().append(s).append("/ORIGINAL").toString(); //$NON-NLS-1$
            sb.append(s);
        } else if(getToNewTargetRB().isSelected()) sb.append(getRestorePath().getText().trim());
        sb.append("\""); //$NON-NLS-1$
        setTargetText(sb.toString());
    }
    
    
    public String getCVSId() {
        return "$Id: TargetPathPanel.java,v 1.4 2007/11/08 11:36:51 dev Exp $"; //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.TargetInterface#isDiskInfoSelected()
     */
    
    public boolean isDiskInfoSelected() {
        return diskInfoSelected;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.TargetInterface#setDiskInfoSelected(boolean)
     */
    
    public void setDiskInfoSelected(boolean diskInfoSelected) {
        // Does not rebuild the target string; the new flag takes effect at the next radio or caret
        // event.
        this.diskInfoSelected = diskInfoSelected;
    }
}
