/*
 * Builds a restore wizard panel where the user chooses whether mails go back to the original mail
 * node and instance or to other ones, and turns that choice into a quoted target string. On
 * construction it lays out two absolutely positioned groups, each holding an "original" radio
 * button, a "new" radio button and a text field, then reads the backup source and restore target
 * from system properties. Setting the restore target splits a node part off into scalixNode,
 * falling back to the node inside the backup source. Each radio button change and each caret move
 * in a text field rebuilds the string from these fields and the selections and passes it to
 * setTargetText.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * 
 * TargetScalixPanel allows to set 
 * from where to get the mails and 
 * to what target the mails get moved.
 * 
 */
public class TargetScalixPanel extends TargetPanel {
    private static final long serialVersionUID = -2502135566935114793L;
    private JButtonGroupPanel mailModeButtonGroup = null;
    private JButtonGroupPanel mailInstanceButtonGroup = null;
    private JRadioButton originalMailNodeRB = null;
    private JRadioButton newMailNodeRB = null;
    private JRadioButton originalMailInstanceRB = null;
    private JRadioButton newMailInstanceRB = null;
    private JTextField newMailNode = null;
    private JTextField newMailInstance = null;
    /**
     * Holds the restore target after a leading "mail:" is stripped and, once updateScalixNode has
     * run, after any node part up to the last colon is removed.
     */
    private String restoreTarget = null;
    private String backupSource = null;
    /**
     * Node written right after "MAIL:" in the target string, taken from the restore target or,
     * failing that, from the backup source.
     */
    private String scalixNode = null;
    
    public TargetScalixPanel() {
        super();
        initialize();
        // customInit can throw IllegalArgumentException out of the constructor when neither the
        // restore target nor the backup source contains a colon.
        customInit();
    }

    /**
     * This method initializes this
     */
    private void initialize() {

        this.add(getMailNodeButtonGroup(), null);
        this.add(getMailInstanceButtonGroup(), null);

    }	
    
    /**
     * The backup source must be set before the restore target, because setRestoreTarget calls
     * updateScalixNode, which reads the backup source whenever the restore target has no colon.
     */
    private void customInit() throws IllegalArgumentException {
        // Backup source and restore target are handed over as system properties.
        String bs = System.getProperty("de.dorrora.sesam.gui.client.wizard.TargetPathPanel.backupSource");
        if (bs != null) {
            setBackupSource(bs);
        }            
        // The mail node is parsed from the restore target.
        String rt = System.getProperty("de.dorrora.sesam.gui.client.wizard.TargetPathPanel.restoreTarget");
        if (rt != null) {
            setRestoreTarget(rt);
        }
    }
    
    /**
     * This method initializes mailModeButtonGroup	
     * 	
     * @return com.symantec.itools.javax.swing.JButtonGroupPanel
     */
    private JButtonGroupPanel getMailNodeButtonGroup() {
        if (mailModeButtonGroup == null) {
            mailModeButtonGroup = new JButtonGroupPanel();
            // With a null layout each child is placed by its own location and size; the group
            // height of 70 covers the radio buttons at y 0 and 23 and the text field at y 46 with
            // height 22, ending at 68.
            mailModeButtonGroup.setLayout(null);
            mailModeButtonGroup.setBounds(new Rectangle(51, 13, 224, 70));
            mailModeButtonGroup.setPreferredSize(new Dimension(224, 60));
            mailModeButtonGroup.add(getOriginalMailNodeRB(), null);
            mailModeButtonGroup.add(getNewMailNodeRB(), null);
            mailModeButtonGroup.add(getNewMailNode(), null);
        }
        return mailModeButtonGroup;
    }

    /**
     * This method initializes mailInstanceButtonGroup	
     * 	
     * @return com.symantec.itools.javax.swing.JButtonGroupPanel
     */
    private JButtonGroupPanel getMailInstanceButtonGroup() {
        if (mailInstanceButtonGroup == null) {
            mailInstanceButtonGroup = new JButtonGroupPanel();
            mailInstanceButtonGroup.setLayout(null);
            // Same inner layout as the node group, placed at x 282 so it sits just right of the
            // first group, which ends at 51 + 224 = 275.
            mailInstanceButtonGroup.setBounds(new Rectangle(282, 13, 224, 70));
            mailInstanceButtonGroup.add(getOriginalMailInstanceRB(), null);
            mailInstanceButtonGroup.add(getNewMailInstanceRB(), null);
            mailInstanceButtonGroup.add(getNewMailInstance(), null);
        }
        return mailInstanceButtonGroup;
    }

    /**
     * This method initializes originalMailNodeRB	
     * 	
     * @return javax.swing.JRadioButton	
     */
    private JRadioButton getOriginalMailNodeRB() {
        if (originalMailNodeRB == null) {
            originalMailNodeRB = new JRadioButton();
            originalMailNodeRB.setText(RWStrings.getString("RestoreWizard.Original_Mailnode")); //$NON-NLS-1$
            originalMailNodeRB.setPreferredSize(new Dimension(196, 22));
            originalMailNodeRB.setLocation(new Point(0, 0));
            originalMailNodeRB.setSize(new Dimension(196, 22));
            originalMailNodeRB.setFont(new Font("SansSerif", Font.PLAIN, 11));
            // An item listener fires on selection and on deselection, so each state change
            // rebuilds the target string.
            originalMailNodeRB.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    updateTargetString();
                }
            });
        }
        return originalMailNodeRB;
    }

    /**
     * This method initializes newMailNodeRB	
     * 	
     * @return javax.swing.JRadioButton	
     */
    private JRadioButton getNewMailNodeRB() {
        if (newMailNodeRB == null) {
            newMailNodeRB = new JRadioButton();
            newMailNodeRB.setText(RWStrings.getString("RestoreWizard.anderer_Mailnode")); //$NON-NLS-1$
            newMailNodeRB.setPreferredSize(new Dimension(196, 22));
            newMailNodeRB.setSize(new Dimension(196, 22));
            newMailNodeRB.setLocation(new Point(0, 23));
            newMailNodeRB.setFont(new Font("SansSerif", Font.PLAIN, 11));
            newMailNodeRB.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    updateTargetString();
                }
            });
        }
        return newMailNodeRB;
    }

    /**
     * This method initializes originalMailInstanceRB	
     * 	
     * @return javax.swing.JRadioButton	
     */
    private JRadioButton getOriginalMailInstanceRB() {
        if (originalMailInstanceRB == null) {
            originalMailInstanceRB = new JRadioButton();
            originalMailInstanceRB.setFont(new Font("SansSerif", Font.PLAIN, 11));
            originalMailInstanceRB.setSize(new Dimension(196, 22));
            originalMailInstanceRB.setPreferredSize(new Dimension(196, 22));
            originalMailInstanceRB.setText(RWStrings.getString("RestoreWizard.Original_Instanz")); //$NON-NLS-1$
            originalMailInstanceRB.setLocation(new Point(0, 0));
            originalMailInstanceRB.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    updateTargetString();
                }
            });
        }
        return originalMailInstanceRB;
    }

    /**
     * This method initializes newMailInstanceRB	
     * 	
     * @return javax.swing.JRadioButton	
     */
    private JRadioButton getNewMailInstanceRB() {
        if (newMailInstanceRB == null) {
            newMailInstanceRB = new JRadioButton();
            newMailInstanceRB.setPreferredSize(new Dimension(196, 22));
            newMailInstanceRB.setLocation(new Point(0, 23));
            newMailInstanceRB.setText(RWStrings.getString("RestoreWizard.andere_Instanz"));  //$NON-NLS-1$
            newMailInstanceRB.setSize(new Dimension(196, 22));
            newMailInstanceRB.setFont(new Font("SansSerif", Font.PLAIN, 11));
            newMailInstanceRB.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    updateTargetString();
                }
            });
        }
        return newMailInstanceRB;
    }

    /**
     * This method initializes newMailNode	
     * 	
     * @return javax.swing.JTextField	
     */
    private JTextField getNewMailNode() {
        if (newMailNode == null) {
            newMailNode = new JTextField();
            newMailNode.setPreferredSize(new Dimension(196, 22));
            newMailNode.setLocation(new Point(21, 46));
            newMailNode.setSize(new Dimension(196, 22));
            newMailNode.setFont(new Font("SansSerif", Font.PLAIN, 11));
            // The caret listener fires on any caret move, such as typing or clicking into the
            // field, so touching the field selects the "other mail node" button before the string
            // is rebuilt.
            newMailNode.addCaretListener(new CaretListener() {

                public void caretUpdate(CaretEvent e) {
                    getNewMailNodeRB().setSelected(true);
                    updateTargetString();
                }
            });
        }
        return newMailNode;
    }

    /**
     * This method initializes newMailInstance	
     * 	
     * @return javax.swing.JTextField	
     */
    private JTextField getNewMailInstance() {
        if (newMailInstance == null) {
            newMailInstance = new JTextField();
            newMailInstance.setFont(new Font("SansSerif", Font.PLAIN, 11));
            newMailInstance.setLocation(new Point(21, 46));
            newMailInstance.setSize(new Dimension(196, 22));
            newMailInstance.setPreferredSize(new Dimension(196, 22));
            newMailInstance.addCaretListener(new CaretListener() {

                // As with the node field, any caret move selects the "other instance" button
                // first, so the instance text is included in the rebuilt string.
                public void caretUpdate(CaretEvent e) {
                    getNewMailInstanceRB().setSelected(true);
                    updateTargetString();
                }
            });
        }
        return newMailInstance;
    }
    
    /**
     * Builds "MAIL:" followed by node, a colon and restore target, then options for a new node and
     * a new instance. Example: node "host", restore target "inst", new node selected with text "
     * node2 " gives "MAIL:host:inst, mm=node2" wrapped in double quotes.
     */
    private void updateTargetString() {
        StringBuffer sb = new StringBuffer("\"MAIL:");
        // An empty string counts as absent here; both values must already be set, since length()
        // is called on them directly.
        boolean useRestoreTarget = getRestoreTarget().length() > 0;
        boolean canUseScalixNode = getScalixNode().length() > 0;
        if (canUseScalixNode) {
            sb.append(getScalixNode());
        }
        if (useRestoreTarget) {
            if (canUseScalixNode) {
                sb.append(":");
            }
            sb.append(getRestoreTarget());
        }
        if (getNewMailNodeRB().isSelected()) {
            // A comma goes in only when something precedes the option, so with no node and no
            // restore target the result starts "MAIL: mm=".
            if (canUseScalixNode || useRestoreTarget) {
                sb.append(",");
            }
            sb.append(" mm=");
            sb.append(getNewMailNode().getText().trim());
        }
        if (getNewMailInstanceRB().isSelected()) {
            // The instance option also needs a comma after a preceding mm option, e.g.
            // "MAIL:host:inst, mm=node2, instance=i2".
            if (canUseScalixNode || useRestoreTarget || getNewMailNodeRB().isSelected()) {
                sb.append(",");
            }
            sb.append(" instance=");
            sb.append(getNewMailInstance().getText().trim());
        }
        sb.append("\"");
        setTargetText(sb.toString());
    }
    /**
     * Method to return an identifier string
     *
     * @return String
     */
    public String getCVSId() {
        return "$Id: TargetScalixPanel.java,v 1.4 2007/03/09 10:33:43 dev Exp $"; //$NON-NLS-1$
    }

    /**
     * @return Returns the restoreTarget.
     */
    public String getRestoreTarget() {
        return restoreTarget;
    }
    /**
     * @param restoreTarget The restoreTarget to set.
     * @throws IllegalArgumentException
     * 
     */
    public void setRestoreTarget(String restoreTarget) throws IllegalArgumentException {
        // The prefix check ignores case, so "MAIL:host:inst" and "mail:host:inst" both become
        // "host:inst".
        if (restoreTarget.toLowerCase().startsWith("mail:")) {
            restoreTarget = restoreTarget.substring(5);
        }
        this.restoreTarget = restoreTarget;
        updateScalixNode();
    }
    /**
     * Update the mail node so this can be used in the 
     * targetText in this panel.
     * 
     * @throws IllegalArgumentException 
     * 
     */
    private void updateScalixNode() throws IllegalArgumentException {
        int nodeIndex = 0;
        // The last colon is used, so "host:inst" gives node "host" and target "inst", while
        // "a:b:c" gives node "a:b" and target "c".
        if ((nodeIndex = getRestoreTarget().lastIndexOf((int) ':')) != -1) {
            // Use mail node.
            setScalixNode(getRestoreTarget().substring(0, nodeIndex));
            // Remove mail node from restore target.
            String s = getRestoreTarget().substring(nodeIndex + 1);            
            // The field is assigned directly; going through setRestoreTarget would call
            // updateScalixNode again on the shortened value.
            restoreTarget = s;
        } else {
            // Only reached when the restore target has no colon, so the node must come from the
            // backup source, which then needs at least one colon.
            if ((nodeIndex = getBackupSource().lastIndexOf((int) ':')) == -1) {
                throw new IllegalArgumentException("Malformed backup source:'" + getBackupSource() + "'");
            }
            // The first five characters are skipped and the rest is cut at the last colon, so
            // "MAIL:host:x" yields node "host".
            setScalixNode(getBackupSource().substring(5, nodeIndex));
        }        
    }
    public String getBackupSource() {
        return backupSource;
    }
    public void setBackupSource(String backupSource) {
        this.backupSource = backupSource;
    }    
    public String getScalixNode() {
        return scalixNode;
    }
    public void setScalixNode(String scalixNode) {
        this.scalixNode = scalixNode;
    }    
}
