/*
 * Shows a row of three check boxes for choosing how a VM restore is done, joined in a button group
 * so that at most one can be ticked. Unlike a plain ButtonGroup, this group also lets the user
 * untick the ticked box, leaving none selected. Whether the panel may show at all is read from
 * Defaults when the panel is built. The setVisible override then keeps the panel hidden for good
 * when that flag is false. The instance-recovery box starts hidden.
 */
package de.dorrora.sesam.gui.client.wizard.panels;

import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.wizard.RWStrings;

import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class VMTaskPageControllerPanel extends JPanel {

    private static final long   serialVersionUID = -4860546829808794645L;
    private JCheckBox           attachToVMCb;
    private JCheckBox           mountToVM;
    private JCheckBox           cbInstanceRecovery;
    /**
     * Field initializers run before the constructor body, so the value is read once for each new
     * panel. Nothing in this class changes it afterwards.
     */
    private boolean panelActivated = Defaults.getMountToVMMode();

    boolean                     enableVMMountMode = false;
    
    /**
     * This is the default constructor
     */
    public VMTaskPageControllerPanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        this.setSize(595, 35);
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.add(getAttachToVMCb());
        this.add(getMountToVM());
        this.add(getCBInstanceRecovery());
        // Must run after the getters above have created the boxes, so the group holds the same
        // instances that were added to the panel.
        customInit();
    }

    private void customInit() {
        // Button group that allows deselecting the selected check box, leaving none selected
        ButtonGroup bg = new ButtonGroup() {
            @Override
            public void setSelected(ButtonModel m, boolean b) {
                // A JToggleButton model passes setSelected to its group and then reads back
                // group.isSelected. A plain group ignores false, so the ticked box would stay
                // ticked. Example: attach is ticked and the user clicks it. clearSelection sets
                // the selection to null and unticks its model, isSelected returns false, and the
                // box clears. When the user ticks another box, b is true and the usual switch
                // happens instead.
                if (!b && super.isSelected(m)) {
                    clearSelection();
                }
                super.setSelected(m, b);
            }
        };
        bg.add(getAttachToVMCb());
        bg.add(getMountToVM());
        bg.add(getCBInstanceRecovery());
    }

    /**
     * @return the attachToVMCb
     */
    public JCheckBox getAttachToVMCb() {
        if (attachToVMCb == null) {
            attachToVMCb = new JCheckBox(RWStrings.getString("VMTaskPageControllerPanel.chckbxAsVmdkRestore.text"));
            attachToVMCb.setHorizontalAlignment(0);
            attachToVMCb.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return attachToVMCb;
    }

    public JCheckBox getMountToVM() {
        if (mountToVM == null) {
            mountToVM = new JCheckBox(RWStrings.getString("VMTaskPageControllerPanel.chckbxMountTovm.text"));
            mountToVM.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return mountToVM;
    }

    public JCheckBox getCBInstanceRecovery() {
        if (cbInstanceRecovery == null) {
            cbInstanceRecovery = new JCheckBox(RWStrings.getString("VMTaskPageControllerPanel.chckbxInstanceRecovery.text"));
            cbInstanceRecovery.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            cbInstanceRecovery.setVisible(false);
        }
        return cbInstanceRecovery;
    }


    @Override
    public void setVisible(boolean aFlag) {
        // While panelActivated is false, every call hides the panel, including setVisible(true).
        if (!panelActivated) {
            super.setVisible(false);
        } else {
            super.setVisible(aFlag);
        }
    }
}
