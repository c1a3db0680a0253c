/*
 * Builds a restore-wizard panel with two absolutely positioned groups, one for the mail node and
 * one for the mail instance, each offering an "original" or a "new" radio button plus a text field
 * for the new value. Every item change on the four radio buttons and every caret move in the two
 * text fields calls updateTargetString, which assembles a quoted "MAIL:" target string and hands
 * it to setTargetText. The restore target and backup source come from two system properties read
 * once at construction. Setting the restore target strips a leading "mail:" and splits a node name
 * off before the last colon; when there is no colon, the node is taken from the backup source
 * instead.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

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
	private String restoreTarget = null;
	private String backupSource = null;
	private String scalixNode = null;

	public TargetScalixPanel() {
		super();
		initialize();
		customInit();
	}

	private void initialize() {
		this.add(getMailNodeButtonGroup(), null);
		this.add(getMailInstanceButtonGroup(), null);
	}

	/**
	 * The backup source must be set before the restore target, because setRestoreTarget calls
	 * updateScalixNode, which may fall back to the backup source. An IllegalArgumentException from
	 * that fallback is not caught here, so it escapes the constructor.
	 */
	private void customInit() throws IllegalArgumentException {
		String bs = System.getProperty("de.dorrora.sesam.gui.client.wizard.TargetPathPanel.backupSource");
		if (bs != null)
			setBackupSource(bs);
		String rt = System.getProperty("de.dorrora.sesam.gui.client.wizard.TargetPathPanel.restoreTarget");
		if (rt != null)
			setRestoreTarget(rt);
	}

	/**
	 * This method initializes mailModeButtonGroup
	 */
	private JButtonGroupPanel getMailNodeButtonGroup() {
		// Created lazily on first call and reused afterwards. With a null layout, the children
		// keep the absolute positions set in their own getters: the two radio buttons at y=0 and
		// y=23, and the text field at (21,46).
		if (mailModeButtonGroup == null) {
			mailModeButtonGroup = new JButtonGroupPanel();
			mailModeButtonGroup.setLayout(null);
			mailModeButtonGroup.setBounds(new java.awt.Rectangle(51, 13, 224,
					70));
			mailModeButtonGroup.setPreferredSize(new java.awt.Dimension(224,
					60));
			mailModeButtonGroup.add(getOriginalMailNodeRB(), null);
			mailModeButtonGroup.add(getNewMailNodeRB(), null);
			mailModeButtonGroup.add(getNewMailNode(), null);			
		}
		return mailModeButtonGroup;
	}

	/**
	 * Mirrors the node group, 231 pixels further right at x=282, and sets no preferred size.
	 */
	private JButtonGroupPanel getMailInstanceButtonGroup() {
		if (mailInstanceButtonGroup == null) {
			mailInstanceButtonGroup = new JButtonGroupPanel();
			mailInstanceButtonGroup.setLayout(null);
			mailInstanceButtonGroup.setBounds(new java.awt.Rectangle(282, 13,
					224, 70));
			mailInstanceButtonGroup.add(getOriginalMailInstanceRB(), null);
			mailInstanceButtonGroup.add(getNewMailInstanceRB(), null);
			mailInstanceButtonGroup.add(getNewMailInstance(), null);
		}
		return mailInstanceButtonGroup;

	}

	private JRadioButton getOriginalMailNodeRB() {
		if (originalMailNodeRB == null) {
			originalMailNodeRB = new JRadioButton();
			originalMailNodeRB.setText(RWStrings
					.getString("RestoreWizard.Original_Mailnode")); //$NON-NLS-1$
			originalMailNodeRB.setPreferredSize(new java.awt.Dimension(196, 22));
			originalMailNodeRB.setLocation(new java.awt.Point(0, 0));
			originalMailNodeRB.setSize(new java.awt.Dimension(196, 22));
			originalMailNodeRB.setFont(new java.awt.Font("SansSerif",
					java.awt.Font.PLAIN, 11));
			// An ItemEvent fires on deselection as well as on selection, so switching between the
			// two buttons rebuilds the target string.
			originalMailNodeRB.addItemListener(new java.awt.event.ItemListener() {
				@Override
                public void itemStateChanged(java.awt.event.ItemEvent e) {
					updateTargetString();
				}
			});
		}
		return originalMailNodeRB;
	}

	private JRadioButton getNewMailNodeRB() {
		if (newMailNodeRB == null) {
			newMailNodeRB = new JRadioButton();
			newMailNodeRB
					.setText(RWStrings.getString("RestoreWizard.anderer_Mailnode")); //$NON-NLS-1$
			newMailNodeRB.setPreferredSize(new java.awt.Dimension(196, 22));
			newMailNodeRB.setSize(new java.awt.Dimension(196, 22));
			newMailNodeRB.setLocation(new java.awt.Point(0, 23));
			newMailNodeRB.setFont(new java.awt.Font("SansSerif",
					java.awt.Font.PLAIN, 11));
			newMailNodeRB.addItemListener(new java.awt.event.ItemListener() {
				@Override
                public void itemStateChanged(java.awt.event.ItemEvent e) {
					updateTargetString();
				}
			});
		}
		return newMailNodeRB;
	}

	private JRadioButton getOriginalMailInstanceRB() {
		if (originalMailInstanceRB == null) {
			originalMailInstanceRB = new JRadioButton();
			originalMailInstanceRB.setFont(new java.awt.Font("SansSerif",
					java.awt.Font.PLAIN, 11));
			originalMailInstanceRB.setSize(new java.awt.Dimension(196, 22));
			originalMailInstanceRB
					.setPreferredSize(new java.awt.Dimension(196, 22));
			originalMailInstanceRB.setText(RWStrings
					.getString("RestoreWizard.Original_Instanz")); //$NON-NLS-1$
			originalMailInstanceRB.setLocation(new java.awt.Point(0, 0));
			originalMailInstanceRB.addItemListener(new java.awt.event.ItemListener() {
				@Override
                public void itemStateChanged(java.awt.event.ItemEvent e) {
					updateTargetString();
				}
			});
		}
		return originalMailInstanceRB;
	}

	private JRadioButton getNewMailInstanceRB() {
		if (newMailInstanceRB == null) {
			newMailInstanceRB = new JRadioButton();
			newMailInstanceRB.setPreferredSize(new java.awt.Dimension(196, 22));
			newMailInstanceRB.setLocation(new java.awt.Point(0, 23));
			newMailInstanceRB.setText(RWStrings
					.getString("RestoreWizard.andere_Instanz")); //$NON-NLS-1$
			newMailInstanceRB.setSize(new java.awt.Dimension(196, 22));
			newMailInstanceRB.setFont(new java.awt.Font("SansSerif",
					java.awt.Font.PLAIN, 11));
			newMailInstanceRB.addItemListener(new java.awt.event.ItemListener() {
				@Override
                public void itemStateChanged(java.awt.event.ItemEvent e) {
					updateTargetString();
				}
			});
		}
		return newMailInstanceRB;
	}
	
	private JTextField getNewMailNode() {
		if (newMailNode == null) {
			newMailNode = new JTextField();		
			newMailNode.setPreferredSize(new java.awt.Dimension(196, 22));
			newMailNode.setLocation(new java.awt.Point(21, 46));
			newMailNode.setSize(new java.awt.Dimension(196, 22));
			newMailNode.setFont(new java.awt.Font("SansSerif",
					java.awt.Font.PLAIN, 11));
			// Any caret move fires this, including typing or clicking into the field, so touching
			// the field marks the "new node" radio button selected before the string is rebuilt.
			newMailNode.addCaretListener(new CaretListener() {
				@Override
                public void caretUpdate(CaretEvent e) {
					getNewMailNodeRB().setSelected(true);
					updateTargetString();
				}
			});
		}
		return newMailNode;
	}
	
	private JTextField getNewMailInstance() {
		if (newMailInstance == null) {
			newMailInstance = new JTextField();
			newMailInstance.setFont(new java.awt.Font("SansSerif",
					java.awt.Font.PLAIN, 11));
			newMailInstance.setLocation(new java.awt.Point(21, 46));
			newMailInstance.setSize(new java.awt.Dimension(196, 22));
			newMailInstance.setPreferredSize(new java.awt.Dimension(196, 22));
			// Same pattern as the node field: using the field selects the "new instance" radio
			// button, so its text is included in the rebuilt target.
			newMailInstance.addCaretListener(new CaretListener() {
				@Override
                public void caretUpdate(CaretEvent e) {
					getNewMailInstanceRB().setSelected(true);
					updateTargetString();
				}
			});

		}
		return newMailInstance;
	}
	/**
	 * Builds the string by appending pieces. For example, node "srv", restore target "box1", "new
	 * node" selected with text " node2 ", and "new instance" not selected gives "MAIL:srv:box1,
	 * mm=node2" wrapped in double quotes.
	 */
	private void updateTargetString() {
		StringBuffer sb = new StringBuffer("\"MAIL:"); 
		boolean useRestoreTarget = getRestoreTarget().length() > 0;
		boolean useScalixNode = getScalixNode().length() > 0;
		if (useScalixNode)
			sb.append(getScalixNode());
		if (useRestoreTarget) {
			// The colon only separates node and target; with an empty node the target follows
			// "MAIL:" directly.
			if (useScalixNode)
				sb.append(":");
			sb.append(getRestoreTarget());
		}

		if (getNewMailNodeRB().isSelected()) {
			// A comma goes before mm= only when something already follows "MAIL:"; otherwise the
			// result reads "MAIL: mm=..." with the leading space kept.
			if (useScalixNode || useRestoreTarget)
				sb.append(","); 
			sb.append(" mm="); 
			sb.append(getNewMailNode().getText().trim());
		}
		if (getNewMailInstanceRB().isSelected()) {
			// The instance part needs a comma whenever any earlier part was written, including the
			// mm= part added just above.
			if (useScalixNode || useRestoreTarget || getNewMailNodeRB().isSelected())
				sb.append(","); 
			sb.append(" instance="); 
			sb.append(getNewMailInstance().getText().trim());
		}
		sb.append("\"");
		setTargetText(sb.toString()); 
	}
	
	@Override
    public String getCVSId() {
         return "$Id: TargetScalixPanel.java,v 1.7 2008/09/03 08:07:56 dev Exp $";
    }

	public String getRestoreTarget() {
		return restoreTarget;
	}

	public void setRestoreTarget(String restoreTarget) throws IllegalArgumentException {
		// The prefix test ignores case, and substring(5) drops exactly the five characters of
		// "mail:". For example, "MAIL:srv:box1" becomes "srv:box1".
		if (restoreTarget.toLowerCase().startsWith("mail:")) {
			restoreTarget = restoreTarget.substring(5);
		}
		this.restoreTarget = restoreTarget;
		updateScalixNode();
	}

	/**
	 * The split uses the last colon, so "a:b:c" gives node "a:b" and restore target "c". The field
	 * is assigned directly rather than through setRestoreTarget, which avoids re-entering this
	 * method.
	 */
	private void updateScalixNode() throws IllegalArgumentException {
		int nodeIndex = 0;
		if ((nodeIndex = getRestoreTarget().lastIndexOf(':')) != -1) {
			this.setScalixNode(getRestoreTarget().substring(0, nodeIndex));
			String s = getRestoreTarget().substring(nodeIndex+1);
			restoreTarget = s;
		}
		else
		// else use backup source
		{
			// The fallback assumes the backup source begins with a five-character prefix. For
			// example, "mail:srv:box" yields node "srv". Without any colon, no node can be
			// derived, and the method throws.
			if ((nodeIndex = getBackupSource().lastIndexOf(':')) != -1) {
				// skip the leading "mail:" prefix
				this.setScalixNode(getBackupSource().substring(5, nodeIndex));
			}
			else
			{
				
				throw new IllegalArgumentException("Malformed backup source:'"+getBackupSource()+"'");
			}
		}
	}

	public String getBackupSource() {
		return backupSource;
	}

	/**
	 * Only stores the value; it does not recompute the node, so it affects only later calls to
	 * setRestoreTarget.
	 */
	public void setBackupSource(String backupSource) {
		this.backupSource = backupSource;
	}

	/**
	 * @return Returns the scalixNode.
	 */
	public String getScalixNode() {
		return scalixNode;
	}

	/**
	 * @param scalixNode The scalixNode to set.
	 */
	public void setScalixNode(String scalixNode) {
		this.scalixNode = scalixNode;
	}


}
