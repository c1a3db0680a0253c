/*
 * Builds the mail restore-target panel. Two button groups let the user keep the original mail user
 * and folder or type new ones. Every radio change, and every caret change in the two fields,
 * rebuilds a quoted MAIL target string in the inherited target field. The restore target passed in
 * is split into a node part and a target part. When the target holds no colon, the node is taken
 * from the backup source instead, so the backup source must be set before the restore target, as
 * the constructor does.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class TargetMailPanel extends TargetPanel  {


    private static final long serialVersionUID = 1107765806933434367L;
    private JButtonGroupPanel mailUserButtonGroup = null;
    private JButtonGroupPanel mailFolderButtonGroup = null;
    private JRadioButton originalMailUserRB = null;
    private JRadioButton newMailUserRB = null;
    private JRadioButton originalMailFolderRB = null;
    private JRadioButton newMailFolderRB = null;
    private JTextField newMailUser = null;
    private JTextField newMailFolder = null;  
    /**
     * Holds the restore target without its mail prefix. Once updateScalixNode finds a colon, it
     * also holds only the part after the last colon.
     */
    private String restoreTarget = null;
    private String backupSource = null;
    private String scalixNode = null;
    
    public TargetMailPanel() {
	super();
	initialize();
	customInit();
    }
    
    private void initialize() {
	add(getMailUserButtonGroup(), null);
	add(getMailFolderButtonGroup(), null);
    }
    
   
    /**
     * Reads the backup source first because setRestoreTarget needs it when the target holds no
     * colon. In that case a missing backup source makes the constructor throw
     * IllegalArgumentException. Both keys use TargetPathPanel's class name as their prefix.
     */
    private void customInit() throws IllegalArgumentException {
	String bs = System.getProperty(TargetPathPanel.class.getName() + ".backupSource"); //$NON-NLS-1$
	if (bs != null) {
	    setBackupSource(bs);
	}
	String rt = System.getProperty(TargetPathPanel.class.getName() + ".restoreTarget"); //$NON-NLS-1$
	if (rt != null) {
	    setRestoreTarget(rt);
	}
    }
    
    private JButtonGroupPanel getMailUserButtonGroup() {
	if (mailUserButtonGroup == null) {
	    mailUserButtonGroup = new JButtonGroupPanel();
	    mailUserButtonGroup.setLayout(null);
	    // Uses absolute bounds inside the inherited null layout. The group also uses a null
	    // layout, so each child sets its own location and size.
	    mailUserButtonGroup.setBounds(new Rectangle(51, 13, 224, 70));
	    mailUserButtonGroup.setPreferredSize(new Dimension(224, 60));
	    mailUserButtonGroup.add(getOriginalMailUserRB(), null);
	    mailUserButtonGroup.add(getNewMailUserRB(), null);
	    mailUserButtonGroup.add(getNewMailUser(), null);
	}
	return mailUserButtonGroup;
    }
    
    private JButtonGroupPanel getMailFolderButtonGroup() {
	if (mailFolderButtonGroup == null) {
	    mailFolderButtonGroup = new JButtonGroupPanel();
	    mailFolderButtonGroup.setLayout(null);
	    mailFolderButtonGroup.setBounds(new Rectangle(282, 13, 224, 70));
	    mailFolderButtonGroup.add(getOriginalMailFolderRB(), null);
	    mailFolderButtonGroup.add(getNewMailFolderRB(), null);
	    mailFolderButtonGroup.add(getNewMailFolder(), null);
	}
	return mailFolderButtonGroup;
    }
    
    private JRadioButton getOriginalMailUserRB() {
	if (originalMailUserRB == null) {
	    originalMailUserRB = new JRadioButton();
	    originalMailUserRB.setText(RWStrings.getString("RestoreWizard.Original_Mailbenutzer_97")); //$NON-NLS-1$
	    originalMailUserRB.setPreferredSize(new Dimension(196, 22));
	    originalMailUserRB.setLocation(new Point(0, 0));
	    originalMailUserRB.setSize(new Dimension(196, 22));
	    originalMailUserRB.setFont(new Font("SansSerif", Font.PLAIN, 11)); //$NON-NLS-1$
	    // Any selection change of this button rebuilds the target string.
	    originalMailUserRB.addItemListener(new java.awt.event.ItemListener() {
		public void itemStateChanged(java.awt.event.ItemEvent e) {
		    updateTargetString();
		}
	    });
	}
	return originalMailUserRB;
    }
    
   
    
    private JRadioButton getNewMailUserRB() {
	if (newMailUserRB == null) {
	    newMailUserRB = new JRadioButton();
	    newMailUserRB.setText(RWStrings.getString("RestoreWizard.anderer_Mailbenutzer__99")); //$NON-NLS-1$
	    newMailUserRB.setPreferredSize(new Dimension(196, 22));
	    newMailUserRB.setSize(new Dimension(196, 22));
	    newMailUserRB.setLocation(new Point(0, 23));
	    newMailUserRB.setFont(new Font("SansSerif", Font.PLAIN, 11)); //$NON-NLS-1$
	    newMailUserRB.addItemListener(new java.awt.event.ItemListener() {
		public void itemStateChanged(java.awt.event.ItemEvent e) {
		    updateTargetString();
		}
	    });
	}
	return newMailUserRB;
    }
    
    private JRadioButton getOriginalMailFolderRB() {
	if (originalMailFolderRB == null) {
	    originalMailFolderRB = new JRadioButton();
	    originalMailFolderRB.setFont(new Font("SansSerif", Font.PLAIN, 11)); //$NON-NLS-1$
	    originalMailFolderRB.setSize(new Dimension(196, 22));
	    originalMailFolderRB.setPreferredSize(new Dimension(196, 22));
	    originalMailFolderRB.setText(RWStrings.getString("RestoreWizard.Original_Ordner_101")); //$NON-NLS-1$
	    originalMailFolderRB.setLocation(new Point(0, 0));
	    originalMailFolderRB.addItemListener(new java.awt.event.ItemListener() {
		public void itemStateChanged(java.awt.event.ItemEvent e) {
		    updateTargetString();
		}
	    });
	}
	return originalMailFolderRB;
    }
    
    private JRadioButton getNewMailFolderRB() {
	if (newMailFolderRB == null) {
	    newMailFolderRB = new JRadioButton();
	    newMailFolderRB.setPreferredSize(new Dimension(196, 22));
	    newMailFolderRB.setLocation(new Point(0, 23));
	    newMailFolderRB.setText(RWStrings.getString("RestoreWizard.anderer_Ordner__103")); //$NON-NLS-1$
	    newMailFolderRB.setSize(new Dimension(196, 22));
	    newMailFolderRB.setFont(new Font("SansSerif", Font.PLAIN, 11)); //$NON-NLS-1$
	    newMailFolderRB.addItemListener(new java.awt.event.ItemListener() {
		public void itemStateChanged(java.awt.event.ItemEvent e) {
		    updateTargetString();
		}
	    });
	}
	return newMailFolderRB;
    }
    
    private JTextField getNewMailUser() {
	if (newMailUser == null) {
	    newMailUser = new JTextField();
	    newMailUser.setPreferredSize(new Dimension(196, 22));
	    newMailUser.setLocation(new Point(21, 46));
	    newMailUser.setSize(new Dimension(196, 22));
	    newMailUser.setFont(new Font("SansSerif", Font.PLAIN, 11)); //$NON-NLS-1$
	    // Any caret change, such as typing, first selects the new-user button, so the rebuilt
	    // string includes the typed user.
	    newMailUser.addCaretListener(new javax.swing.event.CaretListener() {
		public void caretUpdate(javax.swing.event.CaretEvent e) {
		    getNewMailUserRB().setSelected(true);
		    updateTargetString();
		}
	    });
	}
	return newMailUser;
    }
    
    private JTextField getNewMailFolder() {
	if (newMailFolder == null) {
	    newMailFolder = new JTextField();
	    newMailFolder.setFont(new Font("SansSerif", Font.PLAIN, 11)); //$NON-NLS-1$
	    newMailFolder.setLocation(new Point(21, 46));
	    newMailFolder.setSize(new Dimension(196, 22));
	    newMailFolder.setPreferredSize(new Dimension(196, 22));
	    // Any caret change first selects the new-folder button, so the rebuilt string carries the
	    // typed folder.
	    newMailFolder.addCaretListener(new javax.swing.event.CaretListener() {
		public void caretUpdate(javax.swing.event.CaretEvent e) {
		    getNewMailFolderRB().setSelected(true);
		    updateTargetString();
		}
	    });
	}
	return newMailFolder;
    }
    
    /**
     * Builds "MAIL:node:target, user=U, target=F" from whichever parts are present and stores it
     * in the inherited field. Node and target are joined by a colon only when both exist. A comma
     * goes before the user or folder part only when something precedes it. Example: node host,
     * target inbox, new user bob selected and new folder not selected gives "MAIL:host:inbox,
     * user=bob", including the quotes.
     */
    private void updateTargetString() {
	StringBuffer sb = new StringBuffer("\"MAIL:"); //$NON-NLS-1$
	String restoreTarget = getRestoreTarget();
	String scalixNode = getScalixNode();
	boolean useRestoreTarget = restoreTarget != null;
	boolean useScalixNode = scalixNode != null;
	if (useScalixNode) {
	    sb.append(getScalixNode());
	}
	if (useRestoreTarget) {
	    if (useScalixNode) {
		sb.append(":"); //$NON-NLS-1$
	    }
	    sb.append(getRestoreTarget());
	}
        
        // User and folder texts are trimmed. An empty field still yields an empty user= or target=
        // part.
        if (getNewMailUserRB().isSelected()) {
            if (useScalixNode || useRestoreTarget) {
                sb.append(","); //$NON-NLS-1$
            }
            sb.append(" user="); //$NON-NLS-1$
            sb.append(getNewMailUser().getText().trim());            
        }
        if (getNewMailFolderRB().isSelected()) {
            // The folder part needs a comma after the user part too; with only the folder selected
            // and nothing else set, the result is "MAIL: target=F".
            if (useScalixNode || useRestoreTarget || getNewMailUserRB().isSelected()) {
                sb.append(","); //$NON-NLS-1$
            }
            sb.append(" target="); //$NON-NLS-1$
            sb.append(getNewMailFolder().getText().trim());            
        }

        sb.append("\""); //$NON-NLS-1$
	setTargetText(sb.toString());
    }
    
    
    public String getCVSId() {
	return "$Id: TargetMailPanel.java,v 1.4 2008/09/03 08:07:56 dev Exp $"; //$NON-NLS-1$
    }
    
    
    @Override
    public String getRestoreTarget() {
	return restoreTarget;
    }
    
    @Override
    public void setRestoreTarget(String restoreTarget)
	    throws IllegalArgumentException {
	// A null target is ignored and leaves the earlier target and node unchanged.
	if (restoreTarget == null) {
	    return;
	}
	// The mail: prefix is matched in any case, and its five characters are removed. The target
	// field itself is not rebuilt here; it changes only on the next radio or caret event.
	if (restoreTarget.toLowerCase().startsWith("mail:")) { //$NON-NLS-1$
	    restoreTarget = restoreTarget.substring(5);
	}
	this.restoreTarget = restoreTarget;
	updateScalixNode();
    }
    
    /**
     * Splits the stored target at its last colon, so host:inbox gives node host and target inbox.
     * Without a colon, the node is the backup source from its sixth character up to its last
     * colon; for MAIL:node1:box that is node1. If the backup source has no colon, the node keeps
     * its earlier value.
     */
    private void updateScalixNode() throws IllegalArgumentException {
	int nodeIndex = 0;
	if ((nodeIndex = getRestoreTarget().lastIndexOf(':')) != -1) {
	    setScalixNode(getRestoreTarget().substring(0, nodeIndex));
	    String s = getRestoreTarget().substring(nodeIndex + 1);
	    this.restoreTarget = s;
	} else {
	    // The backup source is required on this path, which is why it must be set before the
	    // restore target.
	    if (getBackupSource() == null) {
		throw new IllegalArgumentException(new StringBuffer().append("Malformed backup source:'").append(getBackupSource()).append("'").toString()); //$NON-NLS-1$ //$NON-NLS-2$
	    }
	    nodeIndex = getBackupSource().lastIndexOf(':');
	    if (nodeIndex != -1) {
		setScalixNode(getBackupSource().substring(5, nodeIndex));
	    }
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
