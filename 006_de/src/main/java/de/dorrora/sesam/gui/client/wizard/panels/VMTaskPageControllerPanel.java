/*
 * Builds a wizard section with a header and two checkboxes, attach to VM and mount to VM, each
 * followed by a borderless info button that opens a help page. The constructor lays out the
 * components, then registers both checkboxes with one ButtonGroupWithEmptySelection. Each
 * component is created lazily by its getter and cached, so every later call returns the same
 * instance. Callers can show or hide each checkbox together with its info button.
 */
package de.dorrora.sesam.gui.client.wizard.panels;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.buttons.ButtonGroupWithEmptySelection;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class VMTaskPageControllerPanel extends JPanel {

    private static final long serialVersionUID = -4860546829808794645L;

    private SectionHeaderLabel lblVMTaskPage = null;
    private JCheckBox ckbAttachToVM = null;
    private JCheckBox ckbMountToVM = null;
    private JButton btnTooltipAttach = null;
    private JButton btnTooltipMount = null;

    /**
     * Creates a new VMTaskPageControllerPanel
     */
    public VMTaskPageControllerPanel() {

        // Layout runs first and creates the components through the getters; customInit then gets
        // those same cached checkboxes back, so the group holds exactly the boxes shown on screen.
        this.initialize();
        this.customInit();

    }


    private void initialize() {

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Column 0 is a fixed 10 px indent and column 3 alone has weight 1.0, so it takes all
        // extra width and keeps the checkboxes and buttons packed to the left.
        gridBagLayout.columnWidths = new int[]{10, 0, 0, 0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0, 0, 0};
        gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        this.setLayout(gridBagLayout);

        GridBagConstraints gbc_lblVMTaskPage = new GridBagConstraints();
        // The header spans all four columns of row 0, above the indented rows.
        gbc_lblVMTaskPage.gridwidth = 4;
        gbc_lblVMTaskPage.fill = GridBagConstraints.BOTH;
        gbc_lblVMTaskPage.insets = new Insets(0, 0, 5, 5);
        gbc_lblVMTaskPage.gridx = 0;
        gbc_lblVMTaskPage.gridy = 0;
        this.add(this.getLblVMTaskPage(), gbc_lblVMTaskPage);

        GridBagConstraints gbc_attachToVMCb = new GridBagConstraints();
        gbc_attachToVMCb.fill = GridBagConstraints.BOTH;
        gbc_attachToVMCb.insets = new Insets(0, 0, 5, 5);
        // Checkboxes go in column 1 and their info buttons in column 2, with attach on row 1 and
        // mount on row 2.
        gbc_attachToVMCb.gridx = 1;
        gbc_attachToVMCb.gridy = 1;
        this.add(this.getCkbAttachToVM(), gbc_attachToVMCb);

        GridBagConstraints gbc_btnTooltipAttach = new GridBagConstraints();
        gbc_btnTooltipAttach.anchor = GridBagConstraints.WEST;
        gbc_btnTooltipAttach.fill = GridBagConstraints.VERTICAL;
        gbc_btnTooltipAttach.insets = new Insets(0, 0, 5, 5);
        gbc_btnTooltipAttach.gridx = 2;
        gbc_btnTooltipAttach.gridy = 1;
        this.add(this.getBtnTooltipAttach(), gbc_btnTooltipAttach);

        GridBagConstraints gbc_mountToVM = new GridBagConstraints();
        gbc_mountToVM.fill = GridBagConstraints.BOTH;
        // The last row has no bottom inset because nothing follows it.
        gbc_mountToVM.insets = new Insets(0, 0, 0, 5);
        gbc_mountToVM.gridx = 1;
        gbc_mountToVM.gridy = 2;
        this.add(this.getCkbMountToVM(), gbc_mountToVM);

        GridBagConstraints gbc_btnTooltipMount = new GridBagConstraints();
        gbc_btnTooltipMount.insets = new Insets(0, 0, 0, 5);
        gbc_btnTooltipMount.anchor = GridBagConstraints.WEST;
        gbc_btnTooltipMount.fill = GridBagConstraints.VERTICAL;
        gbc_btnTooltipMount.gridx = 2;
        gbc_btnTooltipMount.gridy = 2;
        this.add(this.getBtnTooltipMount(), gbc_btnTooltipMount);

    }

    private void customInit() {

        ButtonGroupWithEmptySelection bg = new ButtonGroupWithEmptySelection();
        bg.add(this.getCkbAttachToVM());
        bg.add(this.getCkbMountToVM());

    }

    public JCheckBox getCkbAttachToVM() {
        if (this.ckbAttachToVM == null) {
            this.ckbAttachToVM = UIFactory.createJCheckBox(I18n.get("VMTaskPageControllerPanel.chckbxAsVmdkRestore.text_rb")); //$NON-NLS-1$
            this.ckbAttachToVM.setHorizontalAlignment(SwingConstants.CENTER);
            // The attach checkbox always starts visible; only the mount checkbox's starting
            // visibility depends on a stored default.
            this.ckbAttachToVM.setEnabled(true);
            this.ckbAttachToVM.setVisible(true);
        }
        return this.ckbAttachToVM;
    }

    public JCheckBox getCkbMountToVM() {
        if (this.ckbMountToVM == null) {
            this.ckbMountToVM = UIFactory.createJCheckBox(I18n.get("VMTaskPageControllerPanel.chckbxMountTovm.text_rb")); //$NON-NLS-1$
            // Creating the mount checkbox also creates its info button and sets both visibilities
            // from the stored default. Layout calls this getter before getBtnTooltipMount, which
            // then returns the cached button, so the button keeps that visibility.
            boolean flag = DefaultsAccess.getMountToVMMode();
            this.ckbMountToVM.setVisible(flag);
            this.getBtnTooltipMount().setVisible(flag);
        }
        return this.ckbMountToVM;
    }

    private JButton getBtnTooltipAttach() {
        if (this.btnTooltipAttach == null) {
            // Uses a 16 px info icon; a white background, no opacity and no border leave only the
            // icon visible.
            this.btnTooltipAttach = UIFactory.createJButton(ImageRegistry.getInstance().getImageIcon("info", 16, "infoHelp")); //$NON-NLS-1$ //$NON-NLS-2$
            this.btnTooltipAttach.setBackground(Color.white);
            this.btnTooltipAttach.setOpaque(false);
            this.btnTooltipAttach.setBorder(null);
            this.btnTooltipAttach.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Opens the help URL tied to this panel class in an external browser panel;
                    // the other arguments are passed as null.
                    DockablePanelFactory.createComponentExternalBrowser(null, null, ProgramExecuter.getHelpTagUrl(VMTaskPageControllerPanel.class), null, (String[]) null);
                }
            });
        }
        return this.btnTooltipAttach;
    }

    private JButton getBtnTooltipMount() {
        if (this.btnTooltipMount == null) {
            this.btnTooltipMount = UIFactory.createJButton(ImageRegistry.getInstance().getImageIcon("info", 16, "infoHelp")); //$NON-NLS-1$ //$NON-NLS-2$
            this.btnTooltipMount.setBackground(Color.white);
            this.btnTooltipMount.setOpaque(false);
            this.btnTooltipMount.setBorder(null);
            this.btnTooltipMount.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Same as the attach help, but passes the "mount" tag so a different help
                    // entry opens.
                    DockablePanelFactory.createComponentExternalBrowser(null, null, ProgramExecuter.getHelpTagUrl(VMTaskPageControllerPanel.class, "mount"), null, (String[]) null); //$NON-NLS-1$
                }
            });
        }
        return this.btnTooltipMount;
    }

    public SectionHeaderLabel getLblVMTaskPage() {
        if (this.lblVMTaskPage == null) {
            this.lblVMTaskPage = UIFactory.createSectionHeaderLabel(I18n.get("VMTaskPageControllerPanel.Border_text")); //$NON-NLS-1$
        }
        return this.lblVMTaskPage;
    }

    /**
     * The checkbox and its info button are always toggled together, so neither can show without
     * the other.
     */
    public void showAttachButton(final boolean b) {
        this.getBtnTooltipAttach().setVisible(b);
        this.getCkbAttachToVM().setVisible(b);
    }

    /**
     * Calling this replaces the visibility taken from DefaultsAccess.getMountToVMMode when the
     * checkbox was created.
     */
    public void showMountButton(final boolean b) {
        this.getBtnTooltipMount().setVisible(b);
        this.getCkbMountToVM().setVisible(b);
    }
}
