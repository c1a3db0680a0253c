/*
 * Provides the base target panel of the restore wizard: a titled panel with a null layout whose
 * only child is a blue text field holding the resulting target string. Subclasses add their own
 * controls at absolute positions and write the string through setTargetText. Here the backup
 * source, restore target and disk-info accessors return null or false or do nothing, and
 * subclasses override the ones they use.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public  class TargetPanel extends JPanel {


    private static final long serialVersionUID = 1L;
    private TitledBorder targetTitledBorder = null;
    private JTextField jTextFieldTarget = null;
    
    public String getCVSId() {
                return "$Id: TargetPanel.java,v 1.3 2006/12/13 16:55:06 dev Exp $"; //$NON-NLS-1$
        }
       
    public String getTargetText() {
        // Reads the field directly, so it returns whatever text is there, including text a user
        // typed into the field.
        return getJTextFieldTarget().getText();
    }
    
    public void setTargetText(String text) {
        getJTextFieldTarget().setText(text);
    }

    /**
     * An alias of setTargetText; both replace the whole field text.
     */
    public void setTargetString(String text) {
        setTargetText(text);
    }

    private TitledBorder getTargetTitledBorder() {
        if (targetTitledBorder == null) {
            targetTitledBorder = new TitledBorder(null, ""); //$NON-NLS-1$
            targetTitledBorder.setTitle(RWStrings.getString("RestoreWizard.Ziel_141")); //$NON-NLS-1$
            targetTitledBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 12)); //$NON-NLS-1$
        }
        return targetTitledBorder;
    }
    
    private JTextField getJTextFieldTarget() {
        if (jTextFieldTarget == null) {
            jTextFieldTarget = new JTextField();
            // Sits near the bottom of the 534 by 108 panel; the subclasses place their button
            // groups above it.
            jTextFieldTarget.setBounds(new Rectangle(6, 84, 522, 20));
            jTextFieldTarget.setForeground(Color.blue);
        }
        return jTextFieldTarget;
    }
    
	public TargetPanel() {
        super();
        initialize();
    }
	
    private void initialize() {
        this.setSize(534, 108);
        // With a null layout, every child must set its own bounds, which is why the field and the
        // subclass groups call setBounds.
        this.setLayout(null);
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        this.setBorder(getTargetTitledBorder());
        this.add(getJTextFieldTarget(), null);
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.TargetInterface#getBackupSource()
     */

    public String getBackupSource() {
	return null;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.TargetInterface#getRestoreTarget()
     */

    public String getRestoreTarget() {
	return null;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.TargetInterface#setBackupSource(java.lang.String)
     */

    public void setBackupSource(String backupSource) {
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.TargetInterface#setRestoreTarget(java.lang.String)
     */

    public void setRestoreTarget(String restoreTarget) {
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.TargetInterface#isDiskInfoSelected()
     */

    public boolean isDiskInfoSelected() {
	return false;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.wizard.TargetInterface#setDiskInfoSelected(boolean)
     */

    public void setDiskInfoSelected(boolean diskInfoSelected) {
    }
	
}
