/*
 * Assembles a task panel from a TDTaskBasePanel and a TDFileSysPanel beside a borderless icon
 * button, placed with GroupLayout. The constructor runs initialize for the layout and then
 * customInit, which sets icons and joins four radio buttons from the file system panel into one
 * button group. Most other methods delegate to the two nested panels, or through the file system
 * panel to its VM options panel. This lets code in this package reach nested components without
 * holding the panels.
 */
package de.dorrora.sesam.gui.client.task;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

public class TDTaskPanel extends JPanel {

    private static final long serialVersionUID = 6295623704671179487L;
    /**
     * Groups the four backup-option radio buttons owned by the file system panel;
     * getButtonGroupBsrOptions creates it lazily.
     */
    private ButtonGroup buttonGroupBsrOptions = null;
    private JButton cbSnapshotShadow = null;
    private JButton locationBitmap1 = null;
    private TDFileSysPanel fileSysPanel = null;
    private TDTaskBasePanel basePanel = null;

    /**
     * Field initializers run after super() returns and before the rest of the constructor body, so
     * these icons are already loaded when customInit assigns them.
     */
    private final ImageIcon arrowdownIcon = SesamIconsFactory.getImageIcon("/images/arrowdown.gif"); //$NON-NLS-1$
    private final ImageIcon bsrIcon = SesamIconsFactory.getImageIcon("/images/bsr.gif"); //$NON-NLS-1$
    private final ImageIcon cbmrIcon = SesamIconsFactory.getImageIcon("/images/cbmr.gif"); //$NON-NLS-1$
    private final ImageIcon taskDialogIcon = SesamIconsFactory.getImageIcon("/images/taskdialog.gif"); //$NON-NLS-N$
    private final ImageIcon waitIcon = SesamIconsFactory.getImageIcon("/images/wait.gif"); //$NON-NLS-N$

    /**
     * This is the default constructor
     */
    public TDTaskPanel() {
        super();
        initialize();
        customInit();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // Starting size. Horizontally, the 111-pixel icon button, 20-pixel gap, 441-pixel base
        // panel and 2-pixel gap add to 574 before the leading container gap.
        this.setBounds(new Rectangle(0, 0, 577, 336));

        GroupLayout groupLayout = new GroupLayout(this);
        // The icon button is fixed at 111 wide. To its right, one column holds the base panel,
        // which may grow past its preferred 441, and the file system panel, fixed at 433.
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(getLocationBitmap1(), GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                    .addGap(20)
                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                            .addComponent(getFileSysPanel(), GroupLayout.PREFERRED_SIZE, 433, GroupLayout.PREFERRED_SIZE)
                            .addContainerGap())
                        .addGroup(groupLayout.createSequentialGroup()
                            .addComponent(getBasePanel(), GroupLayout.DEFAULT_SIZE, 441, Short.MAX_VALUE)
                            .addGap(2))))
        );
        // The top row aligns the 230-pixel icon button and the base panel at their bottom edges
        // (TRAILING), so the shorter one is pushed down. The file system panel below may grow to
        // take the remaining height.
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(getLocationBitmap1(), GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE)
                        .addComponent(getBasePanel(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(getFileSysPanel(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
        this.setLayout(groupLayout);
    }

    /**
     * Goes through the lazy getters, so it works on the same instances initialize placed in the
     * layout. cliBroButton shows the wait image while pressed. Putting the four radio buttons in
     * one group lets at most one backup option be selected at a time.
     */
    private void customInit(){
        getLocationBitmap1().setIcon(taskDialogIcon);
        getCliBroButton().setIcon(arrowdownIcon);
        getCliBroButton().setPressedIcon(waitIcon);
        getButtonGroupBsrOptions().add(getRbSystemVolumeBackup());
        getButtonGroupBsrOptions().add(getRbFullLocalSystem());
        getButtonGroupBsrOptions().add(getRbSystemMinimalBackup());
        getButtonGroupBsrOptions().add(getRbBsrOff());
    }

    void setCbmrIcon() {
        int h = cbmrIcon.getIconHeight() + 2;
        int w = cbmrIcon.getIconWidth() + 2;
    }

    void setBsrIcon() {
        int h = bsrIcon.getIconHeight() + 2;
        int w = bsrIcon.getIconWidth() + 2;
    }
    /**
     * This method initializes basePanel
     *
     * @return de.dorrora.sesam.gui.client.task.TDTaskBasePanel
     */
    private TDTaskBasePanel getBasePanel() {
        // Created once, so the layout and every delegate below refer to the same base panel.
        if (basePanel == null) {
            basePanel = new TDTaskBasePanel();
        }
        return basePanel;
    }

    /**
     * These delegates pass straight through to the base panel's getters; because both classes
     * share a package, its protected getters are reachable here.
     */
    JComboBox getTaskCB(){
        return getBasePanel().getTaskCB();
    }

    JTextField getTaskTextField(){
        return getBasePanel().getTaskTextField();
    }
    JTextField getBackupType(){
        return getBasePanel().getBackupType();
    }
    JComboBox getClientNameCB(){
        return getBasePanel().getClientNameCB();
    }

    TDMultilineStringComboBox getSourceMultilineCB(){
        return getBasePanel().getSourceMultilineCB();
    }
    JButton getCliBroButton(){
        return getBasePanel().getCliBroButton();
    }
    JComboBox getClientIdCB(){
        return getBasePanel().getClientIdCB();
    }
    TDMultilineStringComboBox getExcludeMultilineCB(){
        return getBasePanel().getExcludeMultilineCB();
    }
    JRadioButton getRbPatternExclude(){
        return getBasePanel().getRbPatternExclude();
    }
    JRadioButton getRbRegExpExclude(){
        return getBasePanel().getRbRegExpExclude();
    }
    JTextField getKomment(){
        return getBasePanel().getKomment();
    }
    TaskTypesComboBox getTypeCB(){
        return getBasePanel().getTypeCB();
    }

    /**
     * This method initializes locationBitmap1
     *
     * @return javax.swing.JButton
     */
    JButton getLocationBitmap1() {
        // Its border is not painted, so the button shows only the task dialog icon that customInit
        // gives it.
        if (locationBitmap1 == null) {
            locationBitmap1 = new JButton();
            locationBitmap1.setBorderPainted(false);
            locationBitmap1.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return locationBitmap1;
    }
    /**
     * This method initializes fileSysPanel
     *
     * @return de.dorrora.sesam.gui.client.task.TDFileSysPanel
     */
    TDFileSysPanel getFileSysPanel() {
        // Created once and shared by the layout and by every file system delegate below.
        if (fileSysPanel == null) {
            fileSysPanel = new TDFileSysPanel();
        }
        return fileSysPanel;
    }

    JCheckBox getFileSysCheckBox(){
        return getFileSysPanel().getFileSysCheckBox();
    }

    JCheckBox getNfsMountCheckBox(){
        return getFileSysPanel().getNfsMountCheckBox();
    }

    private JButtonGroupPanel getPanelBsrOptions(){
        return getFileSysPanel().getPanelBsrOptions();
    }

    JRadioButton getRbBsrOff(){
        return getFileSysPanel().getRbBsrOff();
    }

    JRadioButton getRbSystemMinimalBackup(){
        return getFileSysPanel().getRbSystemMinimalBackup();
    }

    JRadioButton getRbSystemVolumeBackup(){
        return getFileSysPanel().getRbSystemVolumeBackup();
    }

    JRadioButton getRbFullLocalSystem(){
        return getFileSysPanel().getRbFullLocalSystem();
    }

    PanelVMOptions getPanelVMOptions(){
        return getFileSysPanel().getPanelVMOptions();
    }

    PanelExchangeGranularityOptions getPanelExchangeGranularityOptions(){
        return getFileSysPanel().getPanelExchangeGranularityOptions();
    }

    /**
     * This method initializes buttonGroupBsrOptions
     *
     * @return javax.swing.ButtonGroup
     */
    private ButtonGroup getButtonGroupBsrOptions() {
        // First called from customInit; all four additions there go to this same cached group.
        if (buttonGroupBsrOptions == null) {
            buttonGroupBsrOptions = new ButtonGroup();
        }
        return buttonGroupBsrOptions;
    }

    JCheckBox getCbSnapshot(){
        return getFileSysPanel().getCbSnapshot();
    }
    /**
     * This method initializes cbSnapshotShadow
     *
     * @return javax.swing.JButton
     */
    JButton getCbSnapshotShadow() {
        if (cbSnapshotShadow == null) {
            cbSnapshotShadow = new JButton();
        }
        return cbSnapshotShadow;
    }

    /**
     * Reaches two levels down: the file system panel, then its VM options panel, then the
     * checkbox.
     */
    JCheckBox getCBBackupVMConfig(){
        return getPanelVMOptions().getCbBackupVMConfig();
    }

    protected JCheckBox getCBBackupVM_config_and_disk_seperately(){
        return getPanelVMOptions().getCbBackupVMConfigAndDiskSeperated();
    }
    JCheckBox getCbLVMModule(){
        return getFileSysPanel().getCbLVMModule();
    }

    JCheckBox getCbVMCBT(){
        return getPanelVMOptions().getCbVMCBT();
    }
}
