/*
 * Builds a form panel of labelled, read-only combo boxes for restore drive, interface, target
 * node, media pool and used media, plus an expert button. The constructor first runs initialize,
 * whose GroupLayout calls each lazy getter and so creates every placed component. It then runs
 * customInit, which reads the expertButton field directly and so must come after initialize.
 * Callers fill and read the combo boxes through the public getters, which return the same instance
 * on every call, and can hide the media pool or used media rows as label-and-box pairs.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.combobox.ListComboBox;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

public class CBAndUsedMediaPanelNB  extends JPanel{

	private static final long serialVersionUID = 2451246039215780013L;
	/**
	 * Label texts are looked up by key in this bundle; ResourceBundle throws
	 * MissingResourceException if the bundle or a key is absent, so construction fails instead of
	 * showing a blank label.
	 */
	ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/RestoreWizStrings");



	private JLabel driveForRestoreLabel;
	private ListComboBox restoreDriveCB;
	private JLabel interfaceLabel;
	private ListComboBox interfaceCB;
	private JLabel targetNodeLabel;
	private ListComboBox targetNodeCB;
	private JLabel mediaPoolsLabel;
	private ListComboBox mediaPoolsCB;
	private JLabel usedMediaLabel;
	private ListComboBox usedMediaCB;
	private JButton expertButton;
	private ListComboBox targetIDCB;
	private JButton memButton;

	public CBAndUsedMediaPanelNB() {
		initialize();
		customInit();		
	}

	private void customInit() {
		// The button was created with its text, so after this it shows both text and icon.
		Icon icon = SesamIconsFactory.getImageIcon("/images/arrowdown.gif");
		expertButton.setIcon(icon);
	}

	private void initialize() {
		// Horizontally there are three columns: the four labels, their combo boxes that stretch to
		// fill width, and a right column holding either the used-media label and box after a
		// 37-pixel gap, or the expert button pushed right by a gap of preferred size 139 that can
		// grow without limit.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
				groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(getDriveForRestoreLabel())
								.addComponent(getInterfaceLabel())
								.addComponent(getTargetNodeLabel())
								.addComponent(getMediaPoolsLabel()))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(getRestoreDriveCB(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(getInterfaceCB(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(getTargetNodeCB(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(getMediaPoolsCB(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(groupLayout.createSequentialGroup()
										.addGap(37)
										.addComponent(getUsedMediaLabel())
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addComponent(getUsedMediaCB(), GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE))
								.addGroup(groupLayout.createSequentialGroup()
										.addPreferredGap(ComponentPlacement.RELATED, 139, Short.MAX_VALUE)
										.addComponent(getExpertButton())))
						.addContainerGap())
						);
		// Vertically the rows are drive, then interface sharing its row with used media, then
		// target node sharing its row with the expert button, then media pool, each aligned on
		// text baseline; the gap before the target node row is a fixed 7 pixels and the trailing
		// container gap takes any extra height so the rows stay at the top.
		groupLayout.setVerticalGroup(
				groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(getDriveForRestoreLabel())
								.addComponent(getRestoreDriveCB(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(getInterfaceLabel())
								.addComponent(getInterfaceCB(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(getUsedMediaLabel())
								.addComponent(getUsedMediaCB(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(7)
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(getTargetNodeCB(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(getTargetNodeLabel())
								.addComponent(getExpertButton()))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(getMediaPoolsCB(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(getMediaPoolsLabel()))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						);
		setLayout(groupLayout);
	}
	/**
	 * Each getter creates its component on first call and returns that same one afterwards, so the
	 * layout and outside callers share one instance; the combo boxes are set non-editable so only
	 * listed values can be picked.
	 */
	private JLabel getDriveForRestoreLabel()
	{
		if(driveForRestoreLabel==null)
		{
			driveForRestoreLabel=  new JLabel(bundle.getString("RestoreWizard.Laufwerk_78"));
		}
		return driveForRestoreLabel;

	}
	public ListComboBox getRestoreDriveCB()
	{
		if(restoreDriveCB==null)
		{
			restoreDriveCB = new ListComboBox();
			restoreDriveCB.setEditable(false);
		}
		return restoreDriveCB;
	}

	private JLabel getInterfaceLabel()
	{
		if(interfaceLabel==null)
		{
			interfaceLabel=new JLabel(bundle.getString("RestoreWizard.Interface_81"));
		}
		return interfaceLabel;
	}

	public ListComboBox getInterfaceCB()
	{
		if(interfaceCB==null)
		{
			interfaceCB=new ListComboBox();
			interfaceCB.setEditable(false);
		}
		return interfaceCB;
	}
	private JLabel getTargetNodeLabel()
	{
		if(targetNodeLabel==null)
		{
			targetNodeLabel=  new JLabel(bundle.getString("RestoreWizard.Zielknoten_84"))	;
		}
		return targetNodeLabel;

	}
	public ListComboBox getTargetNodeCB()
	{
		if(targetNodeCB==null)
		{
			targetNodeCB= new ListComboBox();
			targetNodeCB.setEditable(false);
		}
		return targetNodeCB;
	}
	private JLabel getMediaPoolsLabel()
	{
		if(mediaPoolsLabel==null)
		{
			mediaPoolsLabel = new JLabel(bundle.getString("RestoreWizard.Media_pool"));
		}
		return mediaPoolsLabel;

	}
	public ListComboBox getMediaPoolsCB()
	{
		if (mediaPoolsCB == null)
		{
			mediaPoolsCB = new ListComboBox();
			mediaPoolsCB.setEditable(false);
		}
		return mediaPoolsCB;
	}
	private JLabel getUsedMediaLabel()
	{
		if(usedMediaLabel==null)
		{
			usedMediaLabel = new JLabel(bundle.getString("RestoreWizard.benutzte_Medien_|_Barcode_109"));
		}
		return usedMediaLabel;
	}
	public ListComboBox getUsedMediaCB()
	{
		if(usedMediaCB==null)
		{
			usedMediaCB = new ListComboBox();
			usedMediaCB.setEditable(false);	
		}
		return usedMediaCB;
	}
	JButton getExpertButton()
	{
		if (expertButton == null)
		{
			expertButton = new JButton(bundle.getString("RestoreWizard.Experte..._112"));
		}
		return expertButton;
	}

	/**
	 * Unlike the other combo boxes this one is not set non-editable here, and initialize does not
	 * place it in this panel's layout.
	 */
	public ListComboBox getTargetIDCB()
	{
		if(targetIDCB==null)
		{
			targetIDCB = new ListComboBox();
		}
		return targetIDCB;
	}

	/**
	 * Like getTargetIDCB, created lazily but not placed in this panel's layout.
	 */
	public JButton getMemButton() {
		if (memButton == null) {
            memButton = new JButton("unused");
        }
		return memButton;
	}

	/**
	 * Hides or shows the media pool box and its label together; GroupLayout by default leaves
	 * invisible components out when sizing, so a hidden pair takes no space.
	 */
	public void setMediapoolCBWithLabelVisible(boolean visible)
	{
		getMediaPoolsCB().setVisible(visible);
		getMediaPoolsLabel().setVisible(visible);
	}

	/**
	 * Same pairing for used media; the interface row stays because only its right-hand part
	 * empties.
	 */
	public void setUsedMediaCBWithLabelVisible(boolean visible)
	{
		getUsedMediaCB().setVisible(visible);
		getUsedMediaLabel().setVisible(visible);
	}
	
}
