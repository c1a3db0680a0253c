/*
 * Form panel for one external group: a read-only id, the external id field, a combo box of
 * internal groups and a comment area, laid out in a GridBagLayout under a message line from
 * AbstractMessagePanel. It implements the container interface by forwarding every method to the
 * container it was built with, so the OK button, data access and group objects belong to the
 * owner. Typing in the external id field or changing the combo box runs checkExternalGroup, which
 * queries the server for duplicates, shows a hint or error and decides whether OK is enabled. The
 * owner reads the entered values back through the public getters.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.panel.AbstractMessagePanel;
import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepComboBoxType;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.apache.commons.lang3.StringUtils;

public class ExternalGroupsSettingsPanel extends AbstractMessagePanel
        implements IAbstractExternalGroupsSettingsPanelContainer {

    private static final long serialVersionUID = -5737618772131709733L;

    private SepLabel lblId;
    private SepLabel lblNameExternalGroup;
    private SepLabel lblNameInternalGroup;
    private SepLabel lblUserComment;
    private JTextArea tfUserComment;

    private JTextField tfId = null;
    private SepComboBox<Groups> cbNameInternalGroup = null;

    private JTextField tfNameExternalGroup;
    /**
     * Supplied by the owner; the four interface methods all forward to it.
     */
    private IAbstractExternalGroupsSettingsPanelContainer container;

    /**
     * Creates the panel for the given container
     */
    public ExternalGroupsSettingsPanel(IAbstractExternalGroupsSettingsPanelContainer container) {
        super();
        // The assert runs only with assertions enabled; otherwise a null container fails later, at
        // the first forwarded call.
        assert container != null;
        this.container = container;
        initialize();
    }

    protected void initializeListener() {
        // Both listeners recompute OK the same way: enabled only when the check passes and the
        // external id is not blank.
        getTfNameExternalGroup().addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {

                // Runs the check later on the event dispatch thread, after the current key event
                // has been handled; each key release causes one server lookup.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        boolean b = checkExternalGroup();
                        getOKButton().setEnabled(b && StringUtils.isNotBlank(getTfNameExternalGroup().getText()));
                    }
                });
            }
        });
        getCbNameInternalGroup().addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // Each selection change also triggers a server lookup through the check.
                boolean b = checkExternalGroup();
                getOKButton().setEnabled(b && StringUtils.isNotBlank(getTfNameExternalGroup().getText()));
            }
        });
    }

    /**
     * This method initializes this
     */
    @Override
    protected void doInitialize() {
        // The superclass runs first because the message component added below comes from it.
        super.doInitialize();
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Columns 0 and 3 are 5-pixel margins, column 1 holds labels and column 2 takes all extra
        // width through its 1.0 weight.
        gridBagLayout.columnWidths = new int[] { 5, 0, 0, 5, 0 };
        // Row 1 holds the message, rows 2 to 5 hold id, external group, internal group and
        // comment, and row 5 takes all extra height through its 1.0 weight.
        gridBagLayout.rowHeights = new int[] { 5, 20, 0, 0, 0, 10, 5, 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);
        GridBagConstraints gbc_lblMessage = new GridBagConstraints();
        gbc_lblMessage.fill = GridBagConstraints.BOTH;
        // The message spans both the label and field columns.
        gbc_lblMessage.gridwidth = 2;
        gbc_lblMessage.insets = new Insets(0, 0, 5, 5);
        gbc_lblMessage.gridx = 1;
        gbc_lblMessage.gridy = 1;
        this.add(getMessageComponent(), gbc_lblMessage);

        lblId = UIFactory.createSepLabel(I18n.get("Table.Column.Id"));
        lblId.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_lblId = new GridBagConstraints();
        gbc_lblId.fill = GridBagConstraints.BOTH;
        gbc_lblId.insets = new Insets(0, 0, 5, 5);
        gbc_lblId.gridx = 1;
        gbc_lblId.gridy = 2;
        add(lblId, gbc_lblId);
        GridBagConstraints gbc_tfId = new GridBagConstraints();
        gbc_tfId.fill = GridBagConstraints.BOTH;
        gbc_tfId.insets = new Insets(0, 0, 5, 5);
        gbc_tfId.gridx = 2;
        gbc_tfId.gridy = 2;
        add(getTfId(), gbc_tfId);

        GridBagConstraints gbc_lblNameEternalGroup = new GridBagConstraints();
        gbc_lblNameEternalGroup.fill = GridBagConstraints.BOTH;
        gbc_lblNameEternalGroup.insets = new Insets(0, 0, 5, 5);
        gbc_lblNameEternalGroup.gridx = 1;
        gbc_lblNameEternalGroup.gridy = 3;
        add(getLblExternalGroup(), gbc_lblNameEternalGroup);
        GridBagConstraints gbc_tfNameExternalGroup = new GridBagConstraints();
        gbc_tfNameExternalGroup.fill = GridBagConstraints.BOTH;
        gbc_tfNameExternalGroup.insets = new Insets(0, 0, 5, 5);
        gbc_tfNameExternalGroup.gridx = 2;
        gbc_tfNameExternalGroup.gridy = 3;
        add(getTfNameExternalGroup(), gbc_tfNameExternalGroup);

        GridBagConstraints gbc_lblNameInternalGroup = new GridBagConstraints();
        gbc_lblNameInternalGroup.fill = GridBagConstraints.BOTH;
        gbc_lblNameInternalGroup.insets = new Insets(0, 0, 5, 5);
        gbc_lblNameInternalGroup.gridx = 1;
        gbc_lblNameInternalGroup.gridy = 4;
        add(getLblInternalGroup(), gbc_lblNameInternalGroup);
        GridBagConstraints gbc_cbNameInternalGroup = new GridBagConstraints();
        gbc_cbNameInternalGroup.fill = GridBagConstraints.BOTH;
        gbc_cbNameInternalGroup.insets = new Insets(0, 0, 5, 5);
        gbc_cbNameInternalGroup.gridx = 2;
        gbc_cbNameInternalGroup.gridy = 4;
        add(getCbNameInternalGroup(), gbc_cbNameInternalGroup);

        GridBagConstraints gbc_lblUserComment = new GridBagConstraints();
        gbc_lblUserComment.fill = GridBagConstraints.BOTH;
        gbc_lblUserComment.insets = new Insets(0, 0, 5, 5);
        gbc_lblUserComment.gridx = 1;
        gbc_lblUserComment.gridy = 5;
        add(getLblUserComment(), gbc_lblUserComment);
        GridBagConstraints gbc_tfUserComment = new GridBagConstraints();
        gbc_tfUserComment.insets = new Insets(0, 0, 5, 5);
        gbc_tfUserComment.fill = GridBagConstraints.BOTH;
        gbc_tfUserComment.gridx = 2;
        gbc_tfUserComment.gridy = 5;
        add(getTaUserComment(), gbc_tfUserComment);
    }

    /**
     * This method initializes tfId
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getTfId() {
        if (tfId == null) {
            tfId = UIFactory.createJTextField();
            // Disabled and not editable: it only displays the id that the dialog fills in when
            // editing.
            tfId.setEnabled(false);
            tfId.setEditable(false);
            tfId.setToolTipText(I18n.get("ExternalGroupsSettingsPanel.Tooltip.ID"));
        }
        return tfId;
    }

    /**
     * This method initializes cbNameInternalGroup
     * 
     * @return de.dorrora.swing.SepComboBox
     */
    public SepComboBox<Groups> getCbNameInternalGroup() {
        if (cbNameInternalGroup == null) {
            cbNameInternalGroup = UIFactory.createSepComboBox(SepComboBoxType.AUTOCOMPLETE, "tfName");
        }
        return cbNameInternalGroup;
    }

    /**
     * This method initializes a label
     * 
     * @return de.dorrora.swing.SepLabel
     */
    public JLabel getLblExternalGroup() {
        if (lblNameExternalGroup == null) {
            lblNameExternalGroup = UIFactory
                    .createSepLabel(I18n.get("ExternalGroupsSettingsPanel.Label.ExternalGroup"));
            lblNameExternalGroup.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblNameExternalGroup;
    }

    /**
     * This method initializes a label
     * 
     * @return de.dorrora.swing.SepLabel
     */
    public JLabel getLblInternalGroup() {
        if (lblNameInternalGroup == null) {
            lblNameInternalGroup = UIFactory
                    .createSepLabel(I18n.get("ExternalGroupsSettingsPanel.Label.InternalGroup"));
            lblNameInternalGroup.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return lblNameInternalGroup;
    }

    /**
     * This method initializes a label
     * 
     * @return de.dorrora.swing.SepLabel
     */
    public JLabel getLblUserComment() {
        if (lblUserComment == null) {
            lblUserComment = UIFactory.createSepLabel(I18n.get("Label.Comment"));
            // Top alignment keeps the label beside the first line of the multi-line comment area.
            lblUserComment.setHorizontalAlignment(SwingConstants.TRAILING);
            lblUserComment.setVerticalAlignment(SwingConstants.TOP);
        }
        return lblUserComment;
    }

    /**
     * This method initializes tfUserComment
     * 
     * @return javax.swing.JTextArea
     */
    public JTextArea getTaUserComment() {
        if (tfUserComment == null) {
            tfUserComment = UIFactory.createJTextArea();
            tfUserComment.setColumns(10);
            // A line border marks the edges of the text area.
            tfUserComment.setBorder(new LineBorder(Color.lightGray));
        }
        return tfUserComment;
    }

    /**
     * This method initializes tfNameExternalGroup
     * 
     * @return javax.swing.JTextField
     */
    public JTextField getTfNameExternalGroup() {
        if (tfNameExternalGroup == null) {
            tfNameExternalGroup = UIFactory.createJTextField();
            tfNameExternalGroup.setColumns(10);
        }
        return tfNameExternalGroup;
    }

    boolean checkExternalGroup() {
        // Runs the checks in order: duplicate id (error icon, and OK disabled here directly),
        // blank id, then no internal group (info icons), clearing the message when all pass.
        // Returns true only if every check passes; a ServiceException is reported and gives false.
        // Example: in create mode, typing an id the server already knows shows the error and
        // returns false.
        try {
            String externalId = getTfNameExternalGroup().getText();
            // Duplicate names are flagged for a new group, or when editing and the typed name
            // differs from the original's external id. The lookup uses the untrimmed text.
            if (getDataAccess().getExternalGroupsDao().getGroupByName(externalId) != null
                    && (getOriginalGroups() == null || !externalId.equals(getOriginalGroups().getExternalId()))) {
                String message = I18n.get("ExternalGroupsSettingsPanel.Text.FieldExternalIdAlreadyInUse");
                setMessage(message, ImageRegistry.getInstance().getImageIcon("error"));
                getOKButton().setEnabled(false);
                return false;
            }
            if (StringUtils.isBlank(getTfNameExternalGroup().getText())) {
                setMessage(I18n.get("ExternalGroupsSettingsPanel.Text.FieldPleaseInsertExternalId"),
                        ImageRegistry.getInstance().getImageIcon("info", "infoHelp"));
                return false;
            } else if (getCbNameInternalGroup().getSelectedIndex() == -1
                    && getCbNameInternalGroup().getSelectedItem() == null) {
                setMessage(I18n.get("ExternalGroupsSettingsPanel.Text.FieldPleaseInsertInternalId"),
                        ImageRegistry.getInstance().getImageIcon("info", "infoHelp"));
                return false;
            }
            // An empty text with a null icon clears the message line.
            setMessage("", null);
            return true;
        } catch (ServiceException e) {
            ExceptionHandler.handleException(e);
        }
        return false;
    }

    @Override
    public JButton getOKButton() {
        return container.getOKButton();
    }

    @Override
    public RMIDataAccess getDataAccess() {
        return container.getDataAccess();
    }

    @Override
    public ExternalGroups getExternalGroups() {
        return container.getExternalGroups();
    }

    @Override
    public ExternalGroups getOriginalGroups() {
        return container.getOriginalGroups();
    }
}
