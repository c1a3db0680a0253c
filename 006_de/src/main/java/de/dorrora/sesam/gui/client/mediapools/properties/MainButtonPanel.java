/*
 * Builds a horizontal button bar for a media pool properties dialog, with storage pools, new and
 * copy buttons grouped on the left and ok, apply, delete and cancel grouped on the right. Each
 * button and sub-panel is created lazily by its getter on first call and cached in a field, so the
 * panel and callers that fetch a button, for example to attach listeners, share one instance.
 */
package de.dorrora.sesam.gui.client.mediapools.properties;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class MainButtonPanel extends JPanel {
	private static final long serialVersionUID = -2432992124573011958L;
	private JButton New;
	private JButton Ok;
	private JButton Apply;
	private JButton buttonDelete;
	private JButton buttonStoragePools;
	private JButton buttonCopy;
	private JCancelButton buttonCancelButton;
	private JPanel panelLeft;
	private JPanel panelRight;


	public MainButtonPanel() {
		super();
		initialize();
	}
	/**
	 * BorderLayout with zero gaps pins the left group to the west edge and the right group to the
	 * east edge, leaving the centre empty so the groups stay apart when the bar is resized.
	 */
	private void initialize() {
		this.setSize(536, 35);
		this.setLayout(new BorderLayout(0, 0));
		this.add(getPanelLeft(), BorderLayout.WEST);
		this.add(getPanelRight(), BorderLayout.EAST);
	}
	public JButton getButtonNew() {
		if (New == null) {
			New = UIFactory.createNewButton();
		}
		return New;
	}
	public JButton getButtonOk() {
		if (Ok == null) {
			Ok = UIFactory.createOkButton();
		}
		return Ok;
	}

	public JButton getButtonApply() {
		if (Apply == null) {
			Apply = UIFactory.createApplyButton();
		}
		return Apply;
	}
	public JCancelButton getButtonCancel() {
		if (buttonCancelButton == null) {
			buttonCancelButton = UIFactory.createCancelButton();
			// The name is set only when the button is created, so code looking the component up by
			// name can find it.
			buttonCancelButton.setName("Cancel");
		}
		return buttonCancelButton;
	}

	public JButton getButtonDelete() {
		if (buttonDelete == null) {
			buttonDelete = UIFactory.createDeleteButton();
		}
		return buttonDelete;
	}
	JButton getButtonStoragePools() {
		if (buttonStoragePools == null) {
			buttonStoragePools = UIFactory.createJButton(I18n.get("MediaPoolDialog.StoragePools"));
		}
		return buttonStoragePools;
	}
	JButton getButtonCopy() {
		if (buttonCopy == null) {
			buttonCopy = UIFactory.createJButton(I18n.get("Button.Copy"));
		}
		return buttonCopy;
	}
	/**
	 * Calling the getters here creates any button not yet fetched, and the add order fixes each
	 * button's position within its group.
	 */
	private JPanel getPanelLeft() {
		if (panelLeft == null) {
			panelLeft = UIFactory.createJPanel();
			panelLeft.add(getButtonStoragePools());
			panelLeft.add(getButtonNew());
			panelLeft.add(getButtonCopy());
		}
		return panelLeft;
	}
	private JPanel getPanelRight() {
		if (panelRight == null) {
			panelRight = UIFactory.createJPanel();
			panelRight.add(getButtonOk());
			panelRight.add(getButtonApply());
			panelRight.add(getButtonDelete());
			panelRight.add(getButtonCancel());
		}
		return panelRight;
	}
}
