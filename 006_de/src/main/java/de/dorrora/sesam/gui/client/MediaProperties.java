/*
 * Gathers the media dialog's input components behind one set of getters, so callers need not know
 * which panel holds each field. Getters that check the dialog type return the component from the
 * first or second media panel when the type is MEDIA and from the datastore panel for any other
 * type. The remaining getters always delegate to the first or second media panel. Each getter
 * returns the panel's own component, and the class keeps no state beyond its four final
 * references.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.JLabeledProgressBar;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class MediaProperties {

	private final MediaDialogPanel1 panelProperties1;
	private final MediaDialogPanel2 panelProperties2;
	private final MediaFrame.DialogType type;
	private final DatastoreMediaDialogPanel panelDatastoreProperties;

	/**
	 * Stores the references as given. Getters that do not branch dereference panelProperties1 or
	 * panelProperties2 whatever the type, so those panels must be present whenever such a getter
	 * is called.
	 */
	public MediaProperties(MediaFrame.DialogType type, MediaDialogPanel1 panelProperties1, MediaDialogPanel2 panelProperties2, DatastoreMediaDialogPanel panelDatastoreProperties) {
		this.type = type;
		this.panelProperties1 = panelProperties1;
		this.panelProperties2 = panelProperties2;
		this.panelDatastoreProperties = panelDatastoreProperties;
	}

	JComboBox<String> getSperrkz() {
		return panelProperties1.getSperrkz();
	}

	JButton getBtnChangePassword() {
		return panelProperties1.getBtnChangePassword();
	}

	MinMaxDateSpinnerComboBox getEol() {
		// The branch is made with type.equals, so type must not be null. For example, MEDIA yields
		// the first panel's end-of-life control and any other type yields the datastore panel's
		// control.
		if (type.equals(MediaFrame.DialogType.MEDIA))
			return panelProperties1.getEol();
		return panelDatastoreProperties.getEol();
	}

	JTextField getSlot() {
		return panelProperties1.getSlot();
	}

	JTextField getLader() {
		return panelProperties1.getLader();
	}

	JTextField getBarcode() {
		return panelProperties1.getBarcode();
	}

	JTextField getError() {
		return panelProperties2.getError();
	}

	JTextField getErrorDelta() {
		return panelProperties2.getErrorDelta();
	}

	JTextField getKommentar() {
		if (type.equals(MediaFrame.DialogType.MEDIA))
			return panelProperties2.getKommentar();
		// On the datastore side the comment field comes from getComment, which is named
		// differently from the media panel's getKommentar.
		return panelDatastoreProperties.getComment();
	}

	public JTextField getUserCommentTF() {
		if (type.equals(MediaFrame.DialogType.MEDIA))
			return panelProperties2.getUserCommentTF();
		return panelDatastoreProperties.getUserCommentTF();
	}

	public JLabel getSperrkzLabel() {
		return panelProperties1.getSperrkzLabel();
	}

	public JTextField getHwDriveNumLabel() {
		if (type.equals(MediaFrame.DialogType.MEDIA))
			return panelProperties1.getHwDriveNumLabel();
		return panelDatastoreProperties.getHwDriveNumLabel();
	}

	JTextField getLabel() {
		if (type.equals(MediaFrame.DialogType.MEDIA))
			return panelProperties1.getLabel();
		// For non-MEDIA types the label field is the datastore panel's data area field.
		return panelDatastoreProperties.getDataAreaTField();
	}

	JTextField getMediaPoolName() {
		return panelProperties1.getMediaPoolName();
	}

	JTextField getId() {
		return panelProperties1.getId();
	}

	JTextField getSichtag() {
		if (type.equals(MediaFrame.DialogType.MEDIA))
			return panelProperties1.getSichtag();
		return panelDatastoreProperties.getSichtag();
	}

	JTextField getDriveNum() {
		if (type.equals(MediaFrame.DialogType.MEDIA))
			return panelProperties1.getDriveNum();
		return panelDatastoreProperties.getDriveNumTField();
	}

	JTextField getFolgekass() {
		return panelProperties2.getFolgekass();
	}

	JTextField getKasstyp() {
		return panelProperties1.getKasstyp();
	}

	JTextField getTfCryptFlagMedia() {
		return panelProperties1.getTfCryptFlagMedia();
	}

	JTextField getEomState() {
		return panelProperties1.getEomState();
	}

	JTextField getUseCount() {
		return panelProperties2.getUseCount();
	}

	JTextField getDuplFlag() {
		if (type.equals(MediaFrame.DialogType.MEDIA))
			return panelProperties2.getDuplFlag();
		return panelDatastoreProperties.getDuplFlag();
	}

	JLabeledProgressBar getLabeledProgressBar() {
		if (type.equals(MediaFrame.DialogType.MEDIA))
			return panelProperties1.getLabeledProgressBar();
		return panelDatastoreProperties.getLabeledProgressBar();
	}

	JButton getClearButton() {
		if (type.equals(MediaFrame.DialogType.MEDIA))
			return panelProperties2.getClearButton();
		return panelDatastoreProperties.getClearButton();
	}

	JTextField getStored() {
		return panelProperties1.getStored();
	}

}
