/*
 * Builds a panel of 27 media-action check boxes and a final "all" box that stays in step with
 * them. The constructor lays out the boxes through getters that create them on first use, then
 * attaches one shared listener to each action box. Every action box starts disabled, and callers
 * turn the boxes on with switchCbs and read or set them through the public getters or getControls.
 * Checking or clearing the "all" box copies its state to every action box. Any change to an action
 * box later recomputes the "all" box as the AND of all 27, and switchAllCB detaches the "all"
 * box's listener while it writes so the two directions do not set each other off.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.swing.JideBoxLayout;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.MediaActionLayout;
import de.dorrora.swing.factory.UIFactory;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Each check box lives in a field that stays null until its getter first runs; once the
 * constructor returns, every field is set.
 */
public class PanelMediaActionsVE extends JPanel {

	private static final long serialVersionUID = -1947519385952447552L;
	/**
	 * One field per action box. switchAllCB reads these fields directly instead of calling the
	 * getters, so it needs the constructor to have built every box first.
	 */
	private JCheckBox cbBallance = null;
	private JCheckBox cbCheck = null;
	private JCheckBox cbCheckSpace = null;
	private JCheckBox cbCheckDataFiles = null;
	private JCheckBox cbCloseTape = null;
	private JCheckBox cbConfigDrive = null;
	private JCheckBox cbEndOfMedia = null;
	private JCheckBox cbEmptyTrash = null;
	private JCheckBox cbFsck = null;
	private JCheckBox cbGc = null;
	private JCheckBox cbImport = null;
	private JCheckBox cbInitilize = null;
	private JCheckBox cbIntroduce = null;
	private JCheckBox cbInventory = null;
	private JCheckBox cbPurge = null;
	private JCheckBox cbReadCheck = null;
	private JCheckBox cbReclaimSpace = null;
	private JCheckBox cbRecover = null;
	private JCheckBox cbRemove = null;
	private JCheckBox cbRemoveJournal = null;
	private JCheckBox cbRestore = null;
	private JCheckBox cbSetWriteProtect = null;
	private JCheckBox cbShredder = null;
	private JCheckBox cbSeed = null;
	private JCheckBox cbSync = null;
	private JCheckBox cbUnload = null;
	private JCheckBox cbUnsetWriteProtection = null;
	/**
	 * Aggregate box; switchCbs and switchSelectCbs never touch it.
	 */
	private JCheckBox cbAll = null;
	/**
	 * Inner panel that holds all 28 boxes; getPanelCheckBoxes creates it once.
	 */
	private JPanel panelCheckBoxes = null;

	public PanelMediaActionsVE() {
		super();
		// Building the panel creates every box through its getter, so all fields are non-null
		// before any listener can fire and call switchAllCB.
		initialize();
		registerListeners();
	}

	private void registerListeners() {
		// A single listener instance is shared, so a change to any action box leads to the same
		// deferred recount of the "all" box.
		ItemListener il = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Defers the recount to the event queue so it runs after the current event has
				// finished. When the "all" box fans out, each action box whose state actually
				// changes queues its own run, up to 27. Each of those runs sees the settled final
				// states; for example, clearing the "all" box queues runs that each compute false.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						switchAllCB();
					}
				});
			}
		};
		// The "all" box is left out here because its own listener is attached in getCbAll.
		// Registration order does not matter, since every box gets the same listener and the
		// recount reads all of them.
		getCbBallance().addItemListener(il);
		getCbCheckSpace().addItemListener(il);
		getCbCheck().addItemListener(il);
		getCbCheckDataFiles().addItemListener(il);
		getCbCloseTape().addItemListener(il);
		getCbConfigDrive().addItemListener(il);
		getCbEndOfMedia().addItemListener(il);
		getCbEmptyTrash().addItemListener(il);
		getCbFsck().addItemListener(il);
		getCbGc().addItemListener(il);
		getCbImport().addItemListener(il);
		getCbInitilize().addItemListener(il);
		getCbIntroduce().addItemListener(il);
		getCbInventory().addItemListener(il);
		getCbPurge().addItemListener(il);
		getCbReadCheck().addItemListener(il);
		getCbReclaimSpace().addItemListener(il);
		getCbRecover().addItemListener(il);
		getCbRemove().addItemListener(il);
		getCbRemoveJournal().addItemListener(il);
		getCbRestore().addItemListener(il);
		getCbSetWriteProtect().addItemListener(il);
		getCbShredder().addItemListener(il);
		getCbSeed().addItemListener(il);
		getCbSync().addItemListener(il);
		getCbUnload().addItemListener(il);
		getCbUnsetWriteProtection().addItemListener(il);

	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {
		// axis 3: page axis
		setLayout(new JideBoxLayout(this, 3, 1));
		// The inner panel is the only child of this panel; the box layout stacks it along the page
		// axis.
		add(getPanelCheckBoxes(), null);
	}

	/**
	 * Enables or disables the 27 action boxes together and leaves their selection unchanged. The
	 * "all" box keeps whatever enabled state it has.
	 */
	public void switchCbs(boolean enabled) {
		getCbBallance().setEnabled(enabled);
		getCbCheckSpace().setEnabled(enabled);
		getCbCheck().setEnabled(enabled);
		getCbCheckDataFiles().setEnabled(enabled);
		getCbCloseTape().setEnabled(enabled);
		getCbConfigDrive().setEnabled(enabled);
		getCbEndOfMedia().setEnabled(enabled);
		getCbEmptyTrash().setEnabled(enabled);
		getCbFsck().setEnabled(enabled);
		getCbGc().setEnabled(enabled);
		getCbImport().setEnabled(enabled);
		getCbInitilize().setEnabled(enabled);
		getCbIntroduce().setEnabled(enabled);
		getCbInventory().setEnabled(enabled);
		getCbPurge().setEnabled(enabled);
		getCbReadCheck().setEnabled(enabled);
		getCbReclaimSpace().setEnabled(enabled);
		getCbRecover().setEnabled(enabled);
		getCbRemove().setEnabled(enabled);
		getCbRemoveJournal().setEnabled(enabled);
		getCbRestore().setEnabled(enabled);
		getCbSetWriteProtect().setEnabled(enabled);
		getCbShredder().setEnabled(enabled);
		getCbSeed().setEnabled(enabled);
		getCbSync().setEnabled(enabled);
		getCbUnload().setEnabled(enabled);
		getCbUnsetWriteProtection().setEnabled(enabled);
	}

	/**
	 * Sets all 27 action boxes to one state. A box whose state really changes fires its item event
	 * and so queues a recount of the "all" box. A box already in the target state fires nothing.
	 */
	public void switchSelectCbs(boolean selected) {
		getCbBallance().setSelected(selected);
		getCbCheckSpace().setSelected(selected);
		getCbCheck().setSelected(selected);
		getCbCheckDataFiles().setSelected(selected);
		getCbCloseTape().setSelected(selected);
		getCbConfigDrive().setSelected(selected);
		getCbEndOfMedia().setSelected(selected);
		getCbEmptyTrash().setSelected(selected);
		getCbFsck().setSelected(selected);
		getCbGc().setSelected(selected);
		getCbImport().setSelected(selected);
		getCbInitilize().setSelected(selected);
		getCbIntroduce().setSelected(selected);
		getCbInventory().setSelected(selected);
		getCbPurge().setSelected(selected);
		getCbReadCheck().setSelected(selected);
		getCbReclaimSpace().setSelected(selected);
		getCbRecover().setSelected(selected);
		getCbRemove().setSelected(selected);
		getCbRemoveJournal().setSelected(selected);
		getCbRestore().setSelected(selected);
		getCbSetWriteProtect().setSelected(selected);
		getCbShredder().setSelected(selected);
		getCbSeed().setSelected(selected);
		getCbSync().setSelected(selected);
		getCbUnload().setSelected(selected);
		getCbUnsetWriteProtection().setSelected(selected);
	}

	/**
	 * Recomputes the "all" box so it ends up checked only when all 27 action boxes are checked.
	 * With 26 boxes checked and one clear, the AND yields false and the "all" box is cleared.
	 */
	private void switchAllCB() {
		// Takes the listener at index 0 of the "all" box and detaches it for the update. Without
		// this, clearing the "all" box here would call switchSelectCbs(false) and wipe out the 26
		// boxes that are still checked.
		ItemListener il = getCbAll().getItemListeners()[0];
		getCbAll().removeItemListener(il);
		// The AND stops at the first clear box, so any single unchecked action box is enough to
		// clear the "all" box.
		getCbAll().setSelected(	cbBallance.isSelected()
				&& cbCheck.isSelected()
				&& cbCheckDataFiles.isSelected()
				&& cbCheckSpace.isSelected()
				&& cbCloseTape.isSelected()
				&& cbConfigDrive.isSelected()
				&& cbEmptyTrash.isSelected()
				&& cbEndOfMedia.isSelected()
				&& cbFsck.isSelected()
				&& cbGc.isSelected()
				&& cbImport.isSelected()
				&& cbInitilize.isSelected()
				&& cbIntroduce.isSelected()
				&& cbInventory.isSelected()
				&& cbPurge.isSelected()
				&& cbReadCheck.isSelected()
				&& cbReclaimSpace.isSelected()
				&& cbRecover.isSelected()
				&& cbRemove.isSelected()
				&& cbRemoveJournal.isSelected()
				&& cbRestore.isSelected()
				&& cbSeed.isSelected()
				&& cbSetWriteProtect.isSelected()
				&& cbShredder.isSelected()
				&& cbSync.isSelected()
				&& cbUnload.isSelected()
				&& cbUnsetWriteProtection.isSelected()
				);
		// Reattaches the same listener so that later clicks on the "all" box fan out to the action
		// boxes again.
		getCbAll().addItemListener(il);
	}

	/**
	 * This method initializes panelCheckBoxes
	 *
	 * @return JPanel
	 */
	private JPanel getPanelCheckBoxes() {
		// Built only once; a second call returns the same panel without adding the boxes a second
		// time.
		if (panelCheckBoxes == null) {
			panelCheckBoxes = UIFactory.createJPanel();
			// Indents the boxes 15 pixels from the left, with no inset on the other sides.
			panelCheckBoxes.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
			MediaActionLayout flowLayout = new MediaActionLayout(0, 2);
			panelCheckBoxes.setLayout(flowLayout);
			// Boxes are added in display order, with the "all" box last. This order differs
			// slightly from getControls, which lists CheckSpace before Check.
			panelCheckBoxes.add(getCbBallance());
			panelCheckBoxes.add(getCbCheck());
			panelCheckBoxes.add(getCbCheckSpace());
			panelCheckBoxes.add(getCbCheckDataFiles());
			panelCheckBoxes.add(getCbCloseTape());
			panelCheckBoxes.add(getCbConfigDrive());
			panelCheckBoxes.add(getCbEndOfMedia());
			panelCheckBoxes.add(getCbEmptyTrash());
			panelCheckBoxes.add(getCbFsck());
			panelCheckBoxes.add(getCbGc());
			panelCheckBoxes.add(getCbImport());
			panelCheckBoxes.add(getCbInitilize());
			panelCheckBoxes.add(getCbIntroduce());
			panelCheckBoxes.add(getCbInventory());
			panelCheckBoxes.add(getCbPurge());
			panelCheckBoxes.add(getCbReadCheck());
			panelCheckBoxes.add(getCbReclaimSpace());
			panelCheckBoxes.add(getCbRecover());
			panelCheckBoxes.add(getCbRemove());
			panelCheckBoxes.add(getCbRemoveJournal());
			panelCheckBoxes.add(getCbRestore());
			panelCheckBoxes.add(getCbSetWriteProtect());
			panelCheckBoxes.add(getCbShredder());
			panelCheckBoxes.add(getCbSeed());
			panelCheckBoxes.add(getCbSync());
			panelCheckBoxes.add(getCbUnload());
			panelCheckBoxes.add(getCbUnsetWriteProtection());
			panelCheckBoxes.add(getCbAll());
		}
		return panelCheckBoxes;
	}

	/**
	 * This method initializes cbBallance
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbBallance() {
		// Every getter below uses the same lazy pattern: the box is built on the first call, and
		// later calls return that same instance.
		if (cbBallance == null) {
			cbBallance = UIFactory.createJCheckBox();
			cbBallance.setText(I18n.get("Label.Ballance"));
			// Action boxes start disabled; they can only be clicked after switchCbs(true).
			cbBallance.setEnabled(false);
		}
		return cbBallance;
	}

	/**
	 * This method initializes cbCheck
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbCheck() {
		if (cbCheck == null) {
			cbCheck = UIFactory.createJCheckBox();
			cbCheck.setText(I18n.get("Label.Check"));
			cbCheck.setEnabled(false);
		}
		return cbCheck;
	}

	/**
	 * This method initializes cbCheckSpace
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbCheckSpace() {
		if (cbCheckSpace == null) {
			cbCheckSpace = UIFactory.createJCheckBox();
			cbCheckSpace.setText(I18n.get("Label.CheckSpace"));
			cbCheckSpace.setEnabled(false);
		}
		return cbCheckSpace;
	}

	/**
	 * This method initializes cbCheckDataFiles
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbCheckDataFiles() {
		if (cbCheckDataFiles == null) {
			cbCheckDataFiles = UIFactory.createJCheckBox();
			cbCheckDataFiles.setText(I18n.get("Label.CheckDataFiles"));
			cbCheckDataFiles.setEnabled(false);
		}
		return cbCheckDataFiles;
	}

	/**
	 * This method initializes cbCloseTape
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbCloseTape() {
		if (cbCloseTape == null) {
			cbCloseTape = UIFactory.createJCheckBox();
			cbCloseTape.setText(I18n.get("Label.CloseTape"));
			cbCloseTape.setEnabled(false);
		}
		return cbCloseTape;
	}

	/**
	 * This method initializes cbConfigDrive
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbConfigDrive() {
		if (cbConfigDrive == null) {
			cbConfigDrive = UIFactory.createJCheckBox();
			cbConfigDrive.setText(I18n.get("Label.ConfigDrive"));
			cbConfigDrive.setEnabled(false);
		}
		return cbConfigDrive;
	}

	/**
	 * This method initializes cbEndOfMedia
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbEndOfMedia() {
		if (cbEndOfMedia == null) {
			cbEndOfMedia = UIFactory.createJCheckBox();
			cbEndOfMedia.setText(I18n.get("Label.EndOfMedia"));
			cbEndOfMedia.setEnabled(false);
		}
		return cbEndOfMedia;
	}

	/**
	 * This method initializes cbEmptyTrash
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbEmptyTrash() {
		if (cbEmptyTrash == null) {
			cbEmptyTrash = UIFactory.createJCheckBox();
			cbEmptyTrash.setText(I18n.get("Label.EmptyTrash"));
			cbEmptyTrash.setEnabled(false);
		}
		return cbEmptyTrash;
	}

	/**
	 * This method initializes cbFsck
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbFsck() {
		if (cbFsck == null) {
			cbFsck = UIFactory.createJCheckBox();
			cbFsck.setText(I18n.get("Label.Fsck"));
			cbFsck.setEnabled(false);
		}
		return cbFsck;
	}

	/**
	 * This method initializes cbGc
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbGc() {
		if (cbGc == null) {
			cbGc = UIFactory.createJCheckBox();
			cbGc.setText(I18n.get("Label.Gc"));
			cbGc.setEnabled(false);
		}
		return cbGc;
	}

	/**
	 * This method initializes cbImport
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbImport() {
		if (cbImport == null) {
			cbImport = UIFactory.createJCheckBox();
			cbImport.setText(I18n.get("Label.Import"));
			cbImport.setEnabled(false);
		}
		return cbImport;
	}

	/**
	 * This method initializes cbInitilize
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbInitilize() {
		if (cbInitilize == null) {
			cbInitilize = UIFactory.createJCheckBox();
			cbInitilize.setText(I18n.get("Label.Initialize"));
			cbInitilize.setEnabled(false);
		}
		return cbInitilize;
	}

	/**
	 * This method initializes cbIntroduce
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbIntroduce() {
		if (cbIntroduce == null) {
			cbIntroduce = UIFactory.createJCheckBox();
			cbIntroduce.setText(I18n.get("Label.Introduce"));
			cbIntroduce.setEnabled(false);
		}
		return cbIntroduce;
	}

	/**
	 * This method initializes cbInventory
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbInventory() {
		if (cbInventory == null) {
			cbInventory = UIFactory.createJCheckBox();
			cbInventory.setText(I18n.get("Label.Inventory"));
			cbInventory.setEnabled(false);
		}
		return cbInventory;
	}

	/**
	 * This method initializes cbPurge
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbPurge() {
		if (cbPurge == null) {
			cbPurge = UIFactory.createJCheckBox();
			cbPurge.setText(I18n.get("Label.Purge"));
			cbPurge.setEnabled(false);
		}
		return cbPurge;
	}

	/**
	 * This method initializes cbReadCheck
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbReadCheck() {
		if (cbReadCheck == null) {
			cbReadCheck = UIFactory.createJCheckBox();
			// This label comes from a renderer's text key rather than from a Label key like its
			// neighbours.
			cbReadCheck.setText(I18n.get("MediaActionCellRenderer.ActionReadcheck"));
			cbReadCheck.setEnabled(false);
		}
		return cbReadCheck;
	}

	/**
	 * This method initializes cbReclaimSpace
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbReclaimSpace() {
		if (cbReclaimSpace == null) {
			cbReclaimSpace = UIFactory.createJCheckBox();
			cbReclaimSpace.setText(I18n.get("Label.ReclaimSpace"));
			cbReclaimSpace.setEnabled(false);
		}
		return cbReclaimSpace;
	}

	/**
	 * This method initializes cbRecover
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbRecover() {
		if (cbRecover == null) {
			cbRecover = UIFactory.createJCheckBox();
			cbRecover.setText(I18n.get("Label.Recover"));
			cbRecover.setEnabled(false);
		}
		return cbRecover;
	}

	/**
	 * This method initializes cbRemove
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbRemove() {
		if (cbRemove == null) {
			cbRemove = UIFactory.createJCheckBox();
			cbRemove.setText(I18n.get("Label.Remove"));
			cbRemove.setEnabled(false);
		}
		return cbRemove;
	}

	/**
	 * This method initializes cbRemoveJournal
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbRemoveJournal() {
		if (cbRemoveJournal == null) {
			cbRemoveJournal = UIFactory.createJCheckBox();
			cbRemoveJournal.setText(I18n.get("Label.RemoveJournal"));
			cbRemoveJournal.setEnabled(false);
		}
		return cbRemoveJournal;
	}

	/**
	 * This method initializes cbRestore
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbRestore() {
		if (cbRestore == null) {
			cbRestore = UIFactory.createJCheckBox();
			cbRestore.setText(I18n.get("Label.Restore"));
			cbRestore.setEnabled(false);
		}
		return cbRestore;
	}

	/**
	 * This method initializes cbSetWriteProtect
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbSetWriteProtect() {
		if (cbSetWriteProtect == null) {
			cbSetWriteProtect = UIFactory.createJCheckBox();
			cbSetWriteProtect.setText(I18n.get("Label.WriteProtect"));
			cbSetWriteProtect.setEnabled(false);
		}
		return cbSetWriteProtect;
	}

	/**
	 * This method initializes cbShredder
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbShredder() {
		if (cbShredder == null) {
			cbShredder = UIFactory.createJCheckBox();
			cbShredder.setText(I18n.get("Label.Shredder"));
			cbShredder.setEnabled(false);
		}
		return cbShredder;
	}

	/**
	 * This method initializes cbSeed
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbSeed() {
		if (cbSeed == null) {
			cbSeed = UIFactory.createJCheckBox();
			cbSeed.setText(I18n.get("Label.Seed"));
			cbSeed.setEnabled(false);
		}
		return cbSeed;
	}

	/**
	 * This method initializes cbSync
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbSync() {
		if (cbSync == null) {
			cbSync = UIFactory.createJCheckBox();
			cbSync.setText(I18n.get("Label.Sync"));
			cbSync.setEnabled(false);
		}
		return cbSync;
	}

	/**
	 * This method initializes cbUnload
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbUnload() {
		if (cbUnload == null) {
			cbUnload = UIFactory.createJCheckBox();
			cbUnload.setText(I18n.get("Label.Unload"));
			cbUnload.setEnabled(false);
		}
		return cbUnload;
	}

	/**
	 * This method initializes cbUnsetWriteProtection
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbUnsetWriteProtection() {
		if (cbUnsetWriteProtection == null) {
			cbUnsetWriteProtection = UIFactory.createJCheckBox();
			cbUnsetWriteProtection.setText(I18n.get("Label.UnsetWriteProtection"));
			cbUnsetWriteProtection.setEnabled(false);
		}
		return cbUnsetWriteProtection;
	}

	/**
	 * This method initializes cbAll
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getCbAll() {
		// Unlike the action boxes, the "all" box is created enabled and does not get the shared
		// listener from registerListeners.
		if (cbAll == null) {
			cbAll = UIFactory.createJCheckBox();
			cbAll.setText(I18n.get("Label.All"));
			// This listener is the one that switchAllCB detaches and reattaches around its own
			// write to the "all" box.
			cbAll.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// A change to SELECTED checks all 27 action boxes and a change to DESELECTED
					// clears them. This happens even while they are disabled, since setting the
					// selection does not depend on the enabled state.
					switchSelectCbs(e.getStateChange() == ItemEvent.SELECTED);
				}
			});
		}
		return cbAll;
	}

	/**
	 * Only exposes the serialization constant; the panel itself never calls it.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Each call allocates a new array of all 28 boxes, with the "all" box last. Its elements are
	 * the shared box instances, so enabling or selecting through them changes the panel itself.
	 */
	public JComponent[] getControls() {
		return new JComponent[] {
				getCbBallance(),
				getCbCheckSpace(),
				getCbCheck(),
				getCbCheckDataFiles(),
				getCbCloseTape(),
				getCbConfigDrive(),
				getCbEndOfMedia(),
				getCbEmptyTrash(),
				getCbFsck(),
				getCbGc(),
				getCbImport(),
				getCbInitilize(),
				getCbIntroduce(),
				getCbInventory(),
				getCbPurge(),
				getCbReadCheck(),
				getCbReclaimSpace(),
				getCbRecover(),
				getCbRemove(),
				getCbRemoveJournal(),
				getCbRestore(),
				getCbSetWriteProtect(),
				getCbShredder(),
				getCbSeed(),
				getCbSync(),
				getCbUnload(),
				getCbUnsetWriteProtection(),
				getCbAll(),
		};
	}

}
