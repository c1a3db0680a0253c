/*
 * Builds a restore-wizard options panel on a five-column GridBagLayout: a preferred media pool
 * combo, a restore drive combo, an interface combo, a read-only list of used media and an expert
 * button. The constructor first runs initialize, which places each control by calling its lazy
 * getter, so the instance in the layout is the same one the public getters later return.
 * customInit then shows the expert button, and the drive and interface controls, only when the
 * local settings grant the ADMIN permission. getCpSesamSpecificData wraps the whole panel in a
 * collapsible pane that starts collapsed.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideScrollPane;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.restapi.v2.backups.dto.Saveset;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepComboBoxType;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.SepLabelList;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyVetoException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class CBAndUsedMediaPanelNB extends JPanel {

	private static final long serialVersionUID = 2451246039215780013L;
	/**
	 * Created on the first call of getCpSesamSpecificData; its content pane is this panel itself,
	 * so the panel is shown through that wrapper.
	 */
	private CollapsiblePane sesamSpecificData;
	private SepComboBox<Saveset> cbPreferredMediaPool;
	private SepComboBox<HwDrives> cbRestoreDrive;
	private SepLabelList<Media> listUsedMedia;
	private SepComboBox<Interfaces> cbInterface;
	private SepLabel lblPreferredPool;
	private SepLabel lblDriveForRestore;
	private SepLabel lblUsedMedia;
	private SepLabel lblInterface;
	private JButton btnExpert;
	private JideScrollPane spUsedMedia;

	/**
	 * This is the default constructor
	 */
	public CBAndUsedMediaPanelNB() {
		super();
		initialize();
		// Runs after layout; its setVisible calls override the hidden state that getBtnExpert
		// gives the button at creation.
		customInit();
	}

	/**
	 * This is used for reinitialising fields, which can not be changed by the
	 * automatic initialisation methods
	 */
	private void customInit() {
		getBtnExpert().setIcon(ImageRegistry.getInstance().getImageIcon("arrowdown", 16));
		// Each of the five visibility calls asks the permission check again, so a non-admin sees
		// only the media pool row and the used-media label and list.
		getBtnExpert().setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN));
		getLblDriveForRestore().setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN));
		getCbRestoreDrive().setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN));
		getLblInterface().setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN));
		getCbInterface().setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN));
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 has a 68 pixel minimum for the labels. Columns 1 and 3 share extra width
		// equally (weight 1.0 each), so the pool combo and the drive and interface combos grow
		// while the label columns keep their preferred width. Row 4 is a 5 pixel bottom spacer.
		gridBagLayout.columnWidths = new int[] { 68, 0, 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 5 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, 1.0, 0.0 };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
		this.setLayout(gridBagLayout);

		GridBagConstraints gbc_preferredPoolLabel = new GridBagConstraints();
		gbc_preferredPoolLabel.fill = GridBagConstraints.BOTH;
		gbc_preferredPoolLabel.insets = new Insets(0, 0, 5, 5);
		gbc_preferredPoolLabel.gridx = 0;
		gbc_preferredPoolLabel.gridy = 0;
		add(getLblPreferredPool(), gbc_preferredPoolLabel);

		GridBagConstraints gbc_preferredMediaPoolCB = new GridBagConstraints();
		gbc_preferredMediaPoolCB.fill = GridBagConstraints.BOTH;
		gbc_preferredMediaPoolCB.insets = new Insets(0, 0, 5, 5);
		gbc_preferredMediaPoolCB.gridx = 1;
		gbc_preferredMediaPoolCB.gridy = 0;
		add(getCbPreferredMediaPool(), gbc_preferredMediaPoolCB);

		GridBagConstraints gbc_driveForRestoreLabel = new GridBagConstraints();
		gbc_driveForRestoreLabel.fill = GridBagConstraints.BOTH;
		gbc_driveForRestoreLabel.insets = new Insets(0, 0, 5, 5);
		gbc_driveForRestoreLabel.gridx = 2;
		gbc_driveForRestoreLabel.gridy = 0;
		add(getLblDriveForRestore(), gbc_driveForRestoreLabel);

		// Spans columns 3 and 4 with no right inset, so it ends flush with the expert button
		// column below.
		GridBagConstraints gbc_restoreDriveCB = new GridBagConstraints();
		gbc_restoreDriveCB.gridwidth = 2;
		gbc_restoreDriveCB.fill = GridBagConstraints.BOTH;
		gbc_restoreDriveCB.insets = new Insets(0, 0, 5, 0);
		gbc_restoreDriveCB.gridx = 3;
		gbc_restoreDriveCB.gridy = 0;
		add(getCbRestoreDrive(), gbc_restoreDriveCB);

		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 2;
		gbc_lblNewLabel.gridy = 2;

		GridBagConstraints gbc_usedMediaLabel = new GridBagConstraints();
		gbc_usedMediaLabel.fill = GridBagConstraints.BOTH;
		gbc_usedMediaLabel.insets = new Insets(0, 0, 5, 5);
		gbc_usedMediaLabel.gridx = 0;
		gbc_usedMediaLabel.gridy = 1;
		add(getLblUsedMedia(), gbc_usedMediaLabel);

		GridBagConstraints gbc_interfaceLabel = new GridBagConstraints();
		gbc_interfaceLabel.fill = GridBagConstraints.BOTH;
		gbc_interfaceLabel.insets = new Insets(0, 0, 5, 5);
		gbc_interfaceLabel.gridx = 2;
		gbc_interfaceLabel.gridy = 1;
		add(getLblInterface(), gbc_interfaceLabel);

		GridBagConstraints gbc_interfaceCB = new GridBagConstraints();
		gbc_interfaceCB.gridwidth = 2;
		gbc_interfaceCB.fill = GridBagConstraints.BOTH;
		gbc_interfaceCB.insets = new Insets(0, 0, 5, 0);
		gbc_interfaceCB.gridx = 3;
		gbc_interfaceCB.gridy = 1;
		add(getCbInterface(), gbc_interfaceCB);

		// A gridheight of 2 lets the used-media list fill rows 1 and 2, beside the interface row
		// and the row beneath it; nothing else is placed in row 2.
		GridBagConstraints gbc_spUsedMedia = new GridBagConstraints();
		gbc_spUsedMedia.gridheight = 2;
		gbc_spUsedMedia.insets = new Insets(0, 0, 5, 5);
		gbc_spUsedMedia.fill = GridBagConstraints.BOTH;
		gbc_spUsedMedia.gridx = 1;
		gbc_spUsedMedia.gridy = 1;
		add(getSpUsedMedia(), gbc_spUsedMedia);

		// The expert button sits alone in row 3, in the far right column.
		GridBagConstraints gbc_expertButton = new GridBagConstraints();
		gbc_expertButton.insets = new Insets(0, 0, 5, 0);
		gbc_expertButton.fill = GridBagConstraints.BOTH;
		gbc_expertButton.gridx = 4;
		gbc_expertButton.gridy = 3;
		add(getBtnExpert(), gbc_expertButton);
	}

	public CollapsiblePane getCpSesamSpecificData() {
		if (sesamSpecificData == null) {
			sesamSpecificData = new CollapsiblePane();
			sesamSpecificData.setTitle(I18n.get("RestoreWizard.Optional_Data_Source_Selection"));
			sesamSpecificData.setContentPane(this);
			// setCollapsed declares PropertyVetoException because listeners may veto the change;
			// the exception is swallowed here, so the pane is still returned.
			try {
				sesamSpecificData.setCollapsed(true);
			} catch (PropertyVetoException e) {
			}
		}
		return sesamSpecificData;
	}

	public JLabel getLblPreferredPool() {
		if (lblPreferredPool == null) {
			lblPreferredPool = UIFactory.createSepLabel(I18n.get("RestoreWizard.preferred_mediapool"));
		}
		return lblPreferredPool;
	}

	public SepComboBox<Saveset> getCbPreferredMediaPool() {
		if (cbPreferredMediaPool == null) {
			// Built as a CUSTOM combo and set non-editable, so only entries supplied through its
			// model can be chosen.
			cbPreferredMediaPool = UIFactory.createSepComboBox(SepComboBoxType.CUSTOM);
			cbPreferredMediaPool.setEditable(false);
		}
		return cbPreferredMediaPool;
	}

	public JLabel getLblDriveForRestore() {
		if (lblDriveForRestore == null) {
			lblDriveForRestore = UIFactory.createSepLabel(I18n.get("RestoreWizard.Laufwerk"));
		}
		return lblDriveForRestore;
	}

	public SepComboBox<HwDrives> getCbRestoreDrive() {
		if (cbRestoreDrive == null) {
			cbRestoreDrive = UIFactory.createSepComboBox();
			cbRestoreDrive.setEditable(false);
		}
		return cbRestoreDrive;
	}

	public JLabel getLblUsedMedia() {
		if (lblUsedMedia == null) {
			lblUsedMedia = UIFactory.createSepLabel(I18n.get("RestoreWizard.used_media_|_barcode"));
		}
		return lblUsedMedia;
	}

	public JLabel getLblInterface() {
		if (lblInterface == null) {
			lblInterface = UIFactory.createSepLabel(I18n.get("RestoreWizard.Interface"));

		}
		return lblInterface;
	}

	public SepComboBox<Interfaces> getCbInterface() {
		if (cbInterface == null) {
			// Built as an AUTOCOMPLETE combo, and unlike the other two combo boxes it is not set
			// non-editable here.
			cbInterface = UIFactory.createSepComboBox(SepComboBoxType.AUTOCOMPLETE);
		}
		return cbInterface;
	}

	/**
	 * Package-private, unlike the other getters. The button starts hidden, and customInit decides
	 * its final visibility.
	 */
	JButton getBtnExpert() {
		if (btnExpert == null) {
			btnExpert = UIFactory.createJButton(I18n.get("RestoreWizard.Experte"),
					ImageRegistry.getInstance().getImageIcon("arrowdown", 16));
			btnExpert.setVisible(false);
		}
		return btnExpert;
	}

	public SepLabelList<Media> getListUsedMedia() {
		if (listUsedMedia == null) {
			listUsedMedia = UIFactory.createSepLabelList();
			// Single selection and disabled: the list shows media entries, but a disabled Swing
			// list does not respond to user selection.
			listUsedMedia.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			listUsedMedia.setEnabled(false);
		}
		return listUsedMedia;
	}

	private JScrollPane getSpUsedMedia() {
		if (spUsedMedia == null) {
			spUsedMedia = UIFactory.createJideScrollPane(this);
			spUsedMedia.setViewportView(getListUsedMedia());
			// The preferred height is three tree rows. For a row height of 18, for example, the
			// request is 50 by 54 pixels. The width can still grow, because the scroll pane fills
			// column 1, which has weight 1.0.
			spUsedMedia.setPreferredSize(new Dimension(50, (FontUtils.calculateTreeRowHeight() * 3)));
		}
		return spUsedMedia;
	}

}
