package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.SepColor;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class CenterPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private CBPanel cBPanel = null;
    private TargetPathPanel targetPathPanel = null;
    private FlexiPanel flexiPanel = null;
    private JTextField r2TextField = null;
    private ActionButtonGroupPanel actionButtonGroupPanel = null;
    private UsedMediaPanel usedMediaPanel = null;
    private TargetMailPanel targetMailPanel = null;

    /**
     * This is the default constructor
     */
    public CenterPanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        GridBagConstraints flexiPanelConstraints = new GridBagConstraints();
        flexiPanelConstraints.insets = new Insets(2, 2, 12, 3);
        flexiPanelConstraints.gridx = 0;
        flexiPanelConstraints.gridy = 4;
        flexiPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        flexiPanelConstraints.gridwidth = 2;
        GridBagConstraints r2TextFieldConstraints = new GridBagConstraints();
        r2TextFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        r2TextFieldConstraints.gridwidth = 2;
        r2TextFieldConstraints.gridx = 0;
        r2TextFieldConstraints.gridy = 3;
        // The ipadx of 582 widens the field far beyond its text width, to about the width set for
        // this panel in setBounds. With weightx 1.0 it also takes any extra width.
        r2TextFieldConstraints.ipadx = 582;
        r2TextFieldConstraints.ipady = 3;
        r2TextFieldConstraints.weightx = 1.0;
        r2TextFieldConstraints.insets = new Insets(0, 4, 1, 5);
        GridBagConstraints targetPathPanelConstraints = new GridBagConstraints();
        targetPathPanelConstraints.insets = new Insets(0, 2, 0, 3);
        targetPathPanelConstraints.gridx = 0;
        targetPathPanelConstraints.gridy = 2;
        targetPathPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        targetPathPanelConstraints.gridwidth = 2;
        GridBagConstraints usedMediaPanelConstraints = new GridBagConstraints();
        // The asymmetric side insets set the horizontal gap between CBPanel and the used-media
        // panel in row 1.
        usedMediaPanelConstraints.insets = new Insets(1, 42, 0, 21);
        usedMediaPanelConstraints.gridy = 1;
        usedMediaPanelConstraints.ipady = 3;
        usedMediaPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        usedMediaPanelConstraints.gridx = 1;
        GridBagConstraints cBPanelConstraints = new GridBagConstraints();
        cBPanelConstraints.insets = new Insets(1, 32, 1, 42);
        cBPanelConstraints.gridy = 1;
        cBPanelConstraints.ipady = 2;
        cBPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        cBPanelConstraints.gridx = 0;
        GridBagConstraints actionButtonGroupPanelConstraints = new GridBagConstraints();
        actionButtonGroupPanelConstraints.insets = new Insets(2, 2, 0, 3);
        actionButtonGroupPanelConstraints.gridx = 0;
        actionButtonGroupPanelConstraints.gridy = 0;
        actionButtonGroupPanelConstraints.ipadx = 1;
        actionButtonGroupPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        actionButtonGroupPanelConstraints.gridwidth = 2;
        this.setLayout(new GridBagLayout());
        // These bounds only apply until a parent layout manager resizes the panel.
        this.setBounds(new Rectangle(0, 0, 595, 380));
        this.add(getActionButtonGroupPanel(), actionButtonGroupPanelConstraints);
        this.add(getCBPanel(), cBPanelConstraints);
        this.add(getUsedMediaPanel(), usedMediaPanelConstraints);
        this.add(getTargetPathPanel(), targetPathPanelConstraints);
        this.add(getR2TextField(), r2TextFieldConstraints);
        this.add(getFlexiPanel(), flexiPanelConstraints);
    }

    /**
     * This method switch to pathpanel in the targetpart
     * 
     */
    public void showTargetPathPanel() {
        this.remove(getTargetMailPanel());
        // The visibility flag is cleared along with the removal so that isTargetMailPanelVisible()
        // matches what is shown.
        getTargetMailPanel().setVisible(false);
        // Re-adding a child that is already present moves it to the end of the child list with the
        // new constraints rather than adding it twice.
        this.add(getTargetPathPanel(), getGridBagConstraints3());
        getTargetPathPanel().setVisible(true);
        // Lays out the container again after the child list has changed.
        this.validate();
    }

    /**
     * This method switch to mailpanel in the targetpart
     * 
     */
    public void showTargetMailPanel() {
        this.remove(getTargetPathPanel());
        getTargetPathPanel().setVisible(false);
        this.add(getTargetMailPanel(), getGridBagConstraints3());
        getTargetMailPanel().setVisible(true);
        this.validate();
    }

    /**
     * Returns a new copy of the constraints that initialize() uses for the path panel. Both swap
     * methods rely on it so that either panel lands in cell (0,2) with the same insets. If these
     * values drift from initialize(), the panels stop lining up.
     */
    private GridBagConstraints getGridBagConstraints3() {
        GridBagConstraints targetPathPanelConstraints = new GridBagConstraints();
        targetPathPanelConstraints.insets = new Insets(0, 2, 0, 3);
        targetPathPanelConstraints.gridx = 0;
        targetPathPanelConstraints.gridy = 2;
        targetPathPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        targetPathPanelConstraints.gridwidth = 2;
        return targetPathPanelConstraints;
    }

    /**
     * provides the RadioButton getCompleteRB() from ActionButtonGroupPanel
     */
    JRadioButton getCompleteRB() {
        return getActionButtonGroupPanel().getCompleteRB();
    }

    /**
     * provides the RadioButton getNotCompleteRB() from ActionButtonGroupPanel
     */
    JRadioButton getNotCompleteRB() {
        return getActionButtonGroupPanel().getNotCompleteRB();
    }

    /**
     * provides the RadioButton getDiskinfoRB() from ActionButtonGroupPanel
     */
    JRadioButton getDiskinfoRB() {
        return getActionButtonGroupPanel().getDiskinfoRB();
    }

    /**
     * provides the TextField getRTaskTextField() from ActionButtonGroupPanel
     */
    JTextField getRTaskTextField() {
        return getActionButtonGroupPanel().getRTaskTextField();
    }

    /**
     * This method initializes cBPanel
     * 
     * @return de.dorrora.sesam.gui.client.wizard.CBPanel
     */
    private CBPanel getCBPanel() {
        if (cBPanel == null) {
            cBPanel = new CBPanel();
        }
        return cBPanel;
    }

    /**
     * provides the ComboBox getRestoreDriveCB() from CBPanel
     */
    JComboBox getRestoreDriveCB() {
        return getCBPanel().getRestoreDriveCB();
    }

    /**
     * provides the ComboBox getInterfaceCB() from CBPanel
     */
    JComboBox getInterfaceCB() {
        return getCBPanel().getInterfaceCB();
    }

    /**
     * provides the ComboBox getTargetIDCB() from CBPanel
     */
    JComboBox getTargetIDCB() {
        return getCBPanel().getTargetIDCB();
    }

    /**
     * provides the ComboBox getTargetNodeCB() from CBPanel
     */
    JComboBox getTargetNodeCB() {
        return getCBPanel().getTargetNodeCB();
    }

    /**
     * provides the Button getMemButton() from CBPanel
     */
    JButton getMemButton() {
        return getCBPanel().getMemButton();
    }

    /**
     * access the TargetPathPanel
     */
    TargetPathPanel getTargetPathPanel() {
        if (targetPathPanel == null) {
            targetPathPanel = new TargetPathPanel();
        }
        return targetPathPanel;
    }

    /**
     * provides the RadioButton getToOriginalTargetRB() from TargetPathPanel
     */
    public JRadioButton getToOriginalTargetRB() {
        return getTargetPathPanel().getToOriginalTargetRB();
    }

    /**
     * provides the RadioButton getToNewTargetRB() from TargetPathPanel
     */
    public JRadioButton getToNewTargetRB() {
        return getTargetPathPanel().getToNewTargetRB();
    }

    /**
     * provides the CheckBox getFolderCB() from TargetPathPanel
     */
    public JCheckBox getFolderCB() {
        return getTargetPathPanel().getFolderCB();
    }

    /**
     * provides the TextField getRestorePath() from TargetPathPanel
     */
    public JTextField getRestorePath() {
        return getTargetPathPanel().getRestorePath();
    }

    /**
     * provides the RadioButton getNewMailUserRB() from TargetMailPanel
     */
    public JRadioButton getNewMailUserRB() {
        return getTargetMailPanel().getNewMailUserRB();
    }

    /**
     * provides the TextField getNewMailUser() from TargetMailPanel
     */
    public JTextField getNewMailUser() {
        return getTargetMailPanel().getNewMailUser();
    }

    /**
     * provides the RadioButton getOriginalMailFolderRB() from TargetMailPanel
     */
    public JRadioButton getOriginalMailFolderRB() {
        return getTargetMailPanel().getOriginalMailFolderRB();
    }

    /**
     * provides the RadioButton getNewMailFolderRB() from TargetMailPanel
     */
    public JRadioButton getNewMailFolderRB() {
        return getTargetMailPanel().getNewMailFolderRB();
    }

    /**
     * provides the TextField getNewMailFolder() from TargetMailPanel
     */
    public JTextField getNewMailFolder() {
        return getTargetMailPanel().getNewMailFolder();
    }

    /**
     * This method initializes flexiPanel
     * 
     * @return de.dorrora.sesam.gui.client.wizard.FlexiPanel
     */
    private FlexiPanel getFlexiPanel() {
        if (flexiPanel == null) {
            flexiPanel = new FlexiPanel();
        }
        return flexiPanel;
    }

    /**
     * provides the CheckBox getGenerationCB() from FlexiPanel
     */
    public JCheckBox getGenerationCB() {
        return getFlexiPanel().getGenerationCB();
    }

    /**
     * provides the ComboBox getOverCB() from FlexiPanel
     */
    public JComboBox getOverCB() {
        return getFlexiPanel().getOverCB();
    }

    /**
     * provides the ComboBox getTransactionCB() from FlexiPanel
     */
    public JComboBox getTransactionCB() {
        return getFlexiPanel().getTransactionCB();
    }

    /**
     * provides the ComboBox getUsedMediaCB() from usedMediaPanel
     */
    JComboBox getUsedMediaCB() {
        return getUsedMediaPanel().getUsedMediaCB();
    }

    /**
     * provides the Button getExpertButton() from usedMediaPanel
     */
    JButton getExpertButton() {
        return getUsedMediaPanel().getExpertButton();
    }

    /**
     * This method initializes r2TextField
     * 
     * @return javax.swing.JTextField
     */
    JTextField getR2TextField() {
        if (r2TextField == null) {
            r2TextField = new JTextField();
            r2TextField.setForeground(SepColor.blue);
            r2TextField.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return r2TextField;
    }

    /**
     * provides the Button getCliBroButton() from TargetPathPanel
     */
    public JButton getCliBroButton() {
        return getTargetPathPanel().getCliBroButton();
    }

    /**
     * access the targetButtonGroup targetPathPanel
     */
    public TargetButtonGroup getTargetButtonGroup() {
        return getTargetPathPanel().getTargetButtonGroup();
    }

    /**
     * provides the RadioButton getOriginalMailUserRB() from TargetMailPanel
     */
    public JRadioButton getOriginalMailUserRB() {
        return getTargetMailPanel().getOriginalMailUserRB();
    }

    /**
     * This method initializes actionButtonGroupPanel
     * 
     * @return de.dorrora.sesam.gui.client.wizard.ActionButtonGroupPanel
     */
    private ActionButtonGroupPanel getActionButtonGroupPanel() {
        if (actionButtonGroupPanel == null) {
            actionButtonGroupPanel = new ActionButtonGroupPanel();
        }
        return actionButtonGroupPanel;
    }

    /**
     * This method initializes usedMediaPanel
     * 
     * @return de.dorrora.sesam.gui.client.wizard.UsedMediaPanel
     */
    private UsedMediaPanel getUsedMediaPanel() {
        if (usedMediaPanel == null) {
            usedMediaPanel = new UsedMediaPanel();
        }
        return usedMediaPanel;
    }

    /**
     * This method initializes targetMailPanel
     * 
     * @return de.dorrora.sesam.gui.client.wizard.TargetMailPanel
     */
    private TargetMailPanel getTargetMailPanel() {
        if (targetMailPanel == null) {
            targetMailPanel = new TargetMailPanel();
            targetMailPanel.setVisible(false);
        }
        return targetMailPanel;
    }

    /**
     * provides the Panel getMailFolderButtonGroup() from TargetMailPanel
     */
    public JPanel getMailFolderButtonGroup() {
        return getTargetMailPanel().getMailFolderButtonGroup();
    }

    /**
     * provides the Panel getMailUserButtonGroup() from TargetMailPanel
     */
    public JPanel getMailUserButtonGroup() {
        return getTargetMailPanel().getMailUserButtonGroup();
    }

    /**
     * provides the TreeStructurePanel getTreeStructurePanel() from TargetPathPanel
     */
    public TreeStructurePanel getTreeStructurePanel() {
        return getTargetPathPanel().getTreeStructurePanel();
    }

    /**
     * provides the RestorePathPanel getRestorePathPanel() from TargetPathPanel
     */
    public RestorePathPanel getRestorePathPanel() {
        return getTargetPathPanel().getRestorePathPanel();
    }

    /**
     * provides info whether the TargetMailPanel is visible
     */
    public boolean isTargetMailPanelVisible() {
        // Reads the field directly so that asking never creates the mail panel. If the panel was
        // never created, the answer is false.
        if (targetMailPanel == null) {
            return false;
        }
        return getTargetMailPanel().isVisible();

    }

} // @jve:decl-index=0:visual-constraint="10,10"
