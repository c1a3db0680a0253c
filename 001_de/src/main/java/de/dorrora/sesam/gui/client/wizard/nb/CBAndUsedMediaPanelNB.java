/*
 * Lays out a three-row restore form: drive, interface and target node labels with non-editable
 * combo boxes on the left, and on the right an expert button plus a used-media row and a
 * preferred-media-pool row that starts hidden. Each component comes from a lazy getter that
 * creates it once and caches it in a field. This lets the layout code call a getter in both the
 * horizontal and the vertical group and still register the same instance. The public getters hand
 * the combo boxes to callers to fill and read, and setUsedMediaCBWithLabelVisible toggles one
 * row's pair together.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.combobox.ListComboBox;

import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.model.Savesets;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class CBAndUsedMediaPanelNB extends JPanel {
	private static final long serialVersionUID = 2451246039215780013L;

	/**
	 * Creates the panel
	 */
	public CBAndUsedMediaPanelNB() {
		// initialize must run first because it calls getExpertButton while building the layout,
		// which creates the button; customInit reads the expertButton field directly and would
		// throw a NullPointerException if the field were still null.
		initialize();
		customInit();
	}

	private void customInit() {
	    // Loads the arrow image through SesamIconsFactory and shows it beside the button's
	    // localized text.
	    Icon icon = SesamIconsFactory.getImageIcon("/images/arrowdown.gif");
	    expertButton.setIcon(icon);
	}

	/**
	 * Builds the group layout of this panel.
	 */
	private void initialize() {

	    // The layout is bound to this panel, and adding a component to one of its groups adds it
	    // to the panel, which is why no explicit add calls appear here.
	    GroupLayout groupLayout = new GroupLayout(this);
	    // Horizontally there are three columns after the container gap. The first holds the labels
	    // and the second the combo boxes, which prefer 86 pixels and may grow. The third holds
	    // either the expert button, pushed right by a stretchable gap preferring 149 pixels, or a
	    // 37-pixel gap followed by the used-media and pool labels and their combo boxes, which
	    // prefer 130 pixels.
	    groupLayout.setHorizontalGroup(
	        groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(groupLayout.createSequentialGroup()
	                .addContainerGap()
	                .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                    .addComponent(getDriveForRestoreLabel())
	                    .addComponent(getInterfaceLabel())
	                    .addComponent(getTargetNodeLabel()))
	                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
	                .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                    .addComponent(getRestoreDriveCB(), GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE)
	                    .addComponent(getInterfaceCB(), GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE)
	                    .addComponent(getTargetNodeCB(), GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE))
	                .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                    .addGroup(groupLayout.createSequentialGroup()
	                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 149, Short.MAX_VALUE)
	                        .addComponent(getExpertButton()))
	                    .addGroup(groupLayout.createSequentialGroup()
	                        .addGap(37)
	                        .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                            .addComponent(getUsedMediaLabel())
	                            .addComponent(getPreferredPoolLabel()))
	                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
	                        .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                            .addComponent(getPreferredMediaPoolCB(), 0, 130, Short.MAX_VALUE)
	                            .addComponent(getUsedMediaCB(), GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE))))
	                .addContainerGap())
	    );
	    // Vertically, the drive row shares a baseline with the pool combo box, while the pool
	    // label is aligned to that group's bottom edge. The interface row shares its baseline with
	    // the used-media pair, and after a fixed 7-pixel gap the target node row shares its line
	    // with the expert button. The closing gap prefers 205 pixels and takes any extra height,
	    // so the rows stay at the top.
	    groupLayout.setVerticalGroup(
	        groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(groupLayout.createSequentialGroup()
	                .addContainerGap()
	                .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
	                    .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                        .addComponent(getDriveForRestoreLabel())
	                        .addComponent(getRestoreDriveCB(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	                        .addComponent(getPreferredMediaPoolCB(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	                    .addComponent(getPreferredPoolLabel()))
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(getInterfaceLabel())
	                    .addComponent(getInterfaceCB(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	                    .addComponent(getUsedMediaLabel())
	                    .addComponent(getUsedMediaCB(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	                .addGap(7)
	                .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(getTargetNodeCB(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	                    .addComponent(getTargetNodeLabel())
	                    .addComponent(getExpertButton()))
	                .addContainerGap(205, Short.MAX_VALUE))
	    );
	    // Gives the two right-hand labels one common width, so the used-media and pool combo boxes
	    // start at the same x position.
	    groupLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {getUsedMediaLabel(),getPreferredPoolLabel()});
	    setLayout(groupLayout);
	}

	private JLabel driveForRestoreLabel;
	/**
	 * This method initializes driveForRestoreLabel
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getDriveForRestoreLabel() {
		// Created on the first call only, because initialize asks for each component once per
		// axis; a fresh instance on the second call would be missing from one axis, which
		// GroupLayout rejects when it lays out.
		if (driveForRestoreLabel == null) {
			driveForRestoreLabel = new JLabel(RWStrings.getString("RestoreWizard.Laufwerk_78"));
		}
		return driveForRestoreLabel;
	}

	private ListComboBox restoreDriveCB;
	/**
	 * This method initializes restoreDriveCB
	 *
	 * @return com.jidesoft.combobox.ListComboBox
	 */
	public ListComboBox getRestoreDriveCB() {
		if (restoreDriveCB == null) {
			restoreDriveCB = new ListComboBox();
			// Non-editable, so the user can only pick a listed entry; the interface, target node
			// and used-media boxes are set up the same way.
			restoreDriveCB.setEditable(false);
		}
		return restoreDriveCB;
	}

	private JLabel interfaceLabel;
	/**
	 * This method initializes interfaceLabel
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getInterfaceLabel() {
		if (interfaceLabel == null) {
			interfaceLabel = new JLabel();
			interfaceLabel.setText(RWStrings.getString("RestoreWizard.Interface_81"));
		}
		return interfaceLabel;
	}

	private ListComboBox interfaceCB;
	/**
	 * This method initializes interfaceCB
	 *
	 * @return com.jidesoft.combobox.ListComboBox
	 */
	public ListComboBox getInterfaceCB() {
		if (interfaceCB == null) {
			interfaceCB = new ListComboBox();
			interfaceCB.setEditable(false);
		}
		return interfaceCB;
	}

	private JLabel targetNodeLabel;
	/**
	 * This method initializes targetNodeLabel
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getTargetNodeLabel() {
		if (targetNodeLabel == null) {
			targetNodeLabel = new JLabel();
			targetNodeLabel.setText(RWStrings.getString("RestoreWizard.Zielknoten_84"));
		}
		return targetNodeLabel;
	}

	private ListComboBox targetNodeCB;
	/**
	 * This method initializes targetNodeCB
	 *
	 * @return com.jidesoft.combobox.ListComboBox
	 */
	public ListComboBox getTargetNodeCB() {
		if (targetNodeCB == null) {
			targetNodeCB = new ListComboBox();
			targetNodeCB.setEditable(false);
		}
		return targetNodeCB;
	}

	private JLabel usedMediaLabel;
	/**
	 * This method initializes usedMediaLabel
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getUsedMediaLabel() {
		if (usedMediaLabel == null) {
			usedMediaLabel = new JLabel();
			usedMediaLabel.setText(RWStrings.getString("RestoreWizard.used_media_|_barcode"));
		}
		return usedMediaLabel;
	}

	private JLabel preferredPoolLabel;
	/**
	 * This method initializes preferredPoolLabel
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getPreferredPoolLabel() {
		if (preferredPoolLabel == null) {
			preferredPoolLabel = new JLabel();
			// Bevorzugte Mediapools
			preferredPoolLabel.setText(RWStrings.getString("RestoreWizard.preferred_mediapool"));
			// Starts hidden, as does preferredMediaPoolCB, so the right side of the first row is
			// empty at first.
			preferredPoolLabel.setVisible(false);
		}
		return preferredPoolLabel;
	}

	private ListComboBox usedMediaCB;
	/**
	 * This method initializes usedMediaCB
	 *
	 * @return com.jidesoft.combobox.ListComboBox
	 */
	public ListComboBox getUsedMediaCB() {
		if (usedMediaCB == null) {
			usedMediaCB = new ListComboBox();
			usedMediaCB.setEditable(false);
		}
		return usedMediaCB;
	}

	/**
	 * Typed to Savesets entries; it starts hidden and is exposed publicly for callers to fill.
	 */
	private JComboBox<Savesets> preferredMediaPoolCB;
	/**
	 * This method initializes preferredMediaPoolCB
	 *
	 * @return javax.swing.JComboBox
	 */
	public JComboBox<Savesets> getPreferredMediaPoolCB() {
		if (preferredMediaPoolCB == null) {
			preferredMediaPoolCB = new JComboBox<>();
			preferredMediaPoolCB.setEditable(false);
			preferredMediaPoolCB.setVisible(false);
		}
		return preferredMediaPoolCB;
	}

	/**
	 * The getter below is package-private; customInit adds the icon once initialize has created
	 * the button.
	 */
	private JButton expertButton;
	/**
	 * This method initializes expertButton
	 *
	 * @return javax.swing.JButton
	 */
	JButton getExpertButton() {
		if (expertButton == null) {
			expertButton = new JButton();
			expertButton.setText(RWStrings.getString("RestoreWizard.Experte..._112"));
		}
		return expertButton;
	}

	/**
	 * Not part of the layout built in initialize, and it gets only the default ListComboBox
	 * settings.
	 */
	private ListComboBox targetIDCB;
	/**
	 * This method initializes targetIDCB
	 *
	 * @return com.jidesoft.combobox.ListComboBox
	 */
	public ListComboBox getTargetIDCB() {
		if (targetIDCB == null) {
			targetIDCB = new ListComboBox();
		}
		return targetIDCB;
	}

	/**
	 * Likewise outside the layout, with no text or icon set here.
	 */
	private JButton memButton;
	/**
	 * This method initializes memButton
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getMemButton() {
		if (memButton == null) {
			memButton = new JButton();
		}
		return memButton;
	}

    /**
     * Shows or hides the used media combo box together with its label.
     *
     * @param b
     *            whether both components are visible
     */
    public void setUsedMediaCBWithLabelVisible(boolean b) {
        // The box and its caption are switched together so neither shows alone; with GroupLayout's
        // default visibility handling, hidden components are laid out as absent.
        this.getUsedMediaCB().setVisible(b);
        this.getUsedMediaLabel().setVisible(b);
    }
}
