/*
 * Modal Swing dialog that lets the user pick one drive or loader action from a radio group and
 * send it to the server through the connection's data access. Built with a drive number, it offers
 * the per-drive actions; built with a null drive number, only group release stays enabled and is
 * preselected. Start stays disabled until a radio button changes state. Pressing Start maps the
 * selected button to a DriveActionType, sends it, shows a timed information message and disposes
 * the dialog. Cancel, Start and window closing all end in doDisposeAction, which saves the bounds
 * through Placer; the constructor restores them.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.type.DriveActionType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.drivegroups.filter.CancelDriveGroupFilter;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

@SuppressWarnings("serial")
public class DriveActionDialog extends JDialog {

    /**
     * Created disabled in the constructor and enabled only by SymItem, so Start cannot be pressed
     * before any radio button has changed state.
     */
    private JButton startButton = UIFactory.createJButton(I18n.get("Button.Start"));

    private JCancelButton cancelButton = UIFactory.createCancelButton();
    private JPanel actionPanel = UIFactory.createJPanel();

    private JPanel buttonPanel = UIFactory.createJPanel();

    /**
     * All seven radio buttons join one ButtonGroup in the constructor, so at most one is selected;
     * start_actionPerformed tests them in a fixed order.
     */
    private JRadioButton dismountRB = UIFactory.createJRadioButton(I18n.get("DriveActionDialog.JRadioDismountMedia"));
    private JRadioButton identifyLabelRB = UIFactory.createJRadioButton(I18n.get("DriveActionDialog.JRadioIdentifyLabel"));
    private JRadioButton mountRB = UIFactory.createJRadioButton(I18n.get("DriveActionDialog.JRadioMountMedia"));
    private JRadioButton reconfigureRB = UIFactory.createJRadioButton(I18n.get("DriveActionDialog.JRadioReconfigureDrive"));
    private JRadioButton releaseDriveGroupRB = UIFactory.createJRadioButton(I18n.get("DriveActionDialog.JRadioFreeDriveGroup"));
    private JRadioButton releaseDriveRB = UIFactory.createJRadioButton(I18n.get("DriveActionDialog.JRadioReleaseDrive"));

    private JRadioButton unloadRB = UIFactory.createJRadioButton(I18n.get("DriveActionDialog.JRadioDismountAndUnloadMedia"));

    /**
     * Holds this dialog so the timed message in start_actionPerformed has it as its parent.
     */
    private DriveActionDialog dialogInstance;
    /**
     * Set only by the four-argument constructor; getDataAccess dereferences it, so Start needs
     * that constructor.
     */
    private LocalDBConns dbConnection;

    /**
     * Null selects group mode: per-drive options are disabled and the request goes to the drive
     * groups service instead of the drive DAO.
     */
    private Long driveNum;

    private static final long serialVersionUID = -5567342271156252606L;
    private SectionHeaderLabel lblTitle = UIFactory.createSectionHeaderLabel(I18n.get("Label.Action"));

    /**
     * Read only in group mode, where it is passed as the drive group id of the cancel filter.
     */
    private String driveGroup;

    /**
     * Builds the layout and wires the listeners. The item listeners are attached here, before the
     * four-argument constructor preselects group release, so that preselection fires an item event
     * and enables Start.
     */
    public DriveActionDialog(Window parent) {
        super(parent);
        this.setModal(true);
        setTitle(I18n.get("DriveActionDialog.Title.StartLoaderAction"));
        setName(I18n.get("DriveActionDialog.Title.StartLoaderAction"));
        setMinimumSize(new Dimension(400, 320));
        setPreferredSize(new Dimension(480, 400));
        dialogInstance = this;
        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add(actionPanel, BorderLayout.CENTER);
        ButtonGroup group = new ButtonGroup();
        GridBagLayout gbl_actionPanel = new GridBagLayout();
        // Columns 0 and 3 are 10-pixel margins and column 1 is a 15-pixel indent. The title spans
        // columns 1-2 and the radio buttons sit in column 2, so they appear indented under it;
        // only column 2 has weight and takes any extra width.
        gbl_actionPanel.columnWidths = new int[] { 10, 15, 0, 10, 0 };
        // Row 0 and row 9 are 10-pixel margins; the title takes row 1 and the seven radio buttons
        // take rows 2 to 8.
        gbl_actionPanel.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0 };
        gbl_actionPanel.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
        gbl_actionPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
        actionPanel.setLayout(gbl_actionPanel);
        GridBagConstraints gbc_lblTitle = new GridBagConstraints();
        gbc_lblTitle.gridwidth = 2;
        gbc_lblTitle.fill = GridBagConstraints.BOTH;
        gbc_lblTitle.insets = new Insets(0, 0, 5, 5);
        gbc_lblTitle.gridx = 1;
        gbc_lblTitle.gridy = 1;
        actionPanel.add(lblTitle, gbc_lblTitle);
        GridBagConstraints gbc_identifyLabelRB = new GridBagConstraints();
        gbc_identifyLabelRB.fill = GridBagConstraints.BOTH;
        gbc_identifyLabelRB.insets = new Insets(0, 0, 5, 5);
        gbc_identifyLabelRB.gridx = 2;
        gbc_identifyLabelRB.gridy = 2;
        actionPanel.add(identifyLabelRB, gbc_identifyLabelRB);
        group.add(identifyLabelRB);
        GridBagConstraints gbc_mountRB = new GridBagConstraints();
        gbc_mountRB.fill = GridBagConstraints.BOTH;
        gbc_mountRB.insets = new Insets(0, 0, 5, 5);
        gbc_mountRB.gridx = 2;
        gbc_mountRB.gridy = 3;
        actionPanel.add(mountRB, gbc_mountRB);
        group.add(mountRB);
        GridBagConstraints gbc_dismountRB = new GridBagConstraints();
        gbc_dismountRB.fill = GridBagConstraints.BOTH;
        gbc_dismountRB.insets = new Insets(0, 0, 5, 5);
        gbc_dismountRB.gridx = 2;
        gbc_dismountRB.gridy = 4;
        actionPanel.add(dismountRB, gbc_dismountRB);
        group.add(dismountRB);
        GridBagConstraints gbc_unloadRB = new GridBagConstraints();
        gbc_unloadRB.fill = GridBagConstraints.BOTH;
        gbc_unloadRB.insets = new Insets(0, 0, 5, 5);
        gbc_unloadRB.gridx = 2;
        gbc_unloadRB.gridy = 5;
        actionPanel.add(unloadRB, gbc_unloadRB);
        group.add(unloadRB);
        GridBagConstraints gbc_releaseDriveRB = new GridBagConstraints();
        gbc_releaseDriveRB.fill = GridBagConstraints.BOTH;
        gbc_releaseDriveRB.insets = new Insets(0, 0, 5, 5);
        gbc_releaseDriveRB.gridx = 2;
        gbc_releaseDriveRB.gridy = 6;
        actionPanel.add(releaseDriveRB, gbc_releaseDriveRB);
        group.add(releaseDriveRB);
        GridBagConstraints gbc_reconfigureRB = new GridBagConstraints();
        gbc_reconfigureRB.fill = GridBagConstraints.BOTH;
        gbc_reconfigureRB.insets = new Insets(0, 0, 5, 5);
        gbc_reconfigureRB.gridx = 2;
        gbc_reconfigureRB.gridy = 7;
        actionPanel.add(reconfigureRB, gbc_reconfigureRB);
        group.add(reconfigureRB);
        // Hidden, yet still in the group and still listened to, so its grid row collapses while
        // the start logic keeps its branch.
        reconfigureRB.setVisible(false);
        GridBagConstraints gbc_releaseDriveGroupRB = new GridBagConstraints();
        gbc_releaseDriveGroupRB.insets = new Insets(0, 0, 5, 5);
        gbc_releaseDriveGroupRB.fill = GridBagConstraints.BOTH;
        gbc_releaseDriveGroupRB.gridx = 2;
        gbc_releaseDriveGroupRB.gridy = 8;
        actionPanel.add(releaseDriveGroupRB, gbc_releaseDriveGroupRB);
        group.add(releaseDriveGroupRB);
        buttonPanel.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 5, 5));
        buttonPanel.add(startButton);
        startButton.setEnabled(false);
        buttonPanel.add(cancelButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // When retrieveBounds returns false, no stored bounds were applied and the dialog is
        // centred on screen instead.
        if (!Placer.retrieveBounds(this)) {
            Placer.centerScreen(this);
        }

        SymAction lSymAction = new SymAction();
        cancelButton.addActionListener(lSymAction);
        startButton.addActionListener(lSymAction);

        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);

        SymItem lSymItem = new SymItem();
        releaseDriveRB.addItemListener(lSymItem);
        identifyLabelRB.addItemListener(lSymItem);
        mountRB.addItemListener(lSymItem);
        dismountRB.addItemListener(lSymItem);
        reconfigureRB.addItemListener(lSymItem);
        unloadRB.addItemListener(lSymItem);
        releaseDriveGroupRB.addItemListener(lSymItem);

    }

    /**
     * The title formats take a 0 flag in no-master mode and a 1 flag plus the server name
     * otherwise. For example, drive 3 on a master connection passes (3, 1, serverName).
     */
    public DriveActionDialog(Window parent, String driveGroup, Long driveNum, LocalDBConns dbConnection) {
        this(parent);
        this.driveNum = driveNum;
        this.driveGroup = driveGroup;
        this.dbConnection = dbConnection;
        setName(I18n.get("DriveActionDialog.Title.StartLoaderAction"));
        if (driveNum != null) {
            if (ServerConnectionManager.isNoMasterMode()) {

                setTitle(I18n.get("DriveActionDialog.Title.ActionInDrive", driveNum, 0));
            } else {
                setTitle(I18n.get("DriveActionDialog.Title.ActionInDrive", driveNum, 1, dbConnection.getServerName()));
            }

        } else {
            if (ServerConnectionManager.isNoMasterMode()) {
                setTitle(I18n.get("DriveActionDialog.Title.ActionForDriveGroup", driveGroup, 0));
            } else {
                setTitle(I18n.get("DriveActionDialog.Title.ActionForDriveGroup", driveGroup, 1, dbConnection.getServerName()));
            }

            // In group mode only group release remains usable; selecting it fires SymItem, so
            // Start is already enabled when the dialog opens.
            identifyLabelRB.setEnabled(false);
            mountRB.setEnabled(false);
            dismountRB.setEnabled(false);
            unloadRB.setEnabled(false);
            releaseDriveRB.setEnabled(false);
            reconfigureRB.setEnabled(false);
            releaseDriveGroupRB.setSelected(true);

        }
    }

    /**
     * Dispatches by comparing the event source with the two buttons by identity; any other source
     * is ignored.
     */
    private class SymAction implements java.awt.event.ActionListener {
        @Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == cancelButton)
                cancel_actionPerformed(event);
            else if (object == startButton)
                start_actionPerformed(event);
        }
    }

    private void cancel_actionPerformed(java.awt.event.ActionEvent event) {
        cancel_actionPerformed_Interaction1(event);
    }

    private void cancel_actionPerformed_Interaction1(
            java.awt.event.ActionEvent event) {
        doDisposeAction();
    }

    /**
     * The wait cursor is set on the Start button only and reset after the timed message closes.
     * The whole call runs on the event thread, so the dialog stays blocked until the server call
     * and the message finish.
     */
    private void start_actionPerformed(java.awt.event.ActionEvent event) {

        startButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        DriveActionType action = null;
        String timedDialogTitle = "";

        // The first selected button in this chain decides the action and the message key. If none
        // is selected, action stays null and the title stays empty.
        if (releaseDriveRB.isSelected()) {
            timedDialogTitle = I18n.get("DriveActionDialog.RELEASE.message", driveNum);
            action = DriveActionType.RELEASE;
        } else if (identifyLabelRB.isSelected()) {
            timedDialogTitle = I18n.get("DriveActionDialog.INFO.message", driveNum);
            action = DriveActionType.INFO;
        } else if (reconfigureRB.isSelected()) {
            timedDialogTitle = I18n.get("DriveActionDialog.RECONFIGURE.message", driveNum);
            action = DriveActionType.RECONFIGURE;
        } else if (mountRB.isSelected()) {
            timedDialogTitle = I18n.get("DriveAcitonDialog.MOUNT.message", driveNum);
            action = DriveActionType.MOUNT;
        } else if (dismountRB.isSelected()) {
            timedDialogTitle = I18n.get("DriveActionDialog.DISMOUNT.message", driveNum);
            action = DriveActionType.DISMOUNT;
        } else if (unloadRB.isSelected()) {
            timedDialogTitle = I18n.get("DriveActionDialog.UNLOAD.message", driveNum);
            action = DriveActionType.UNLOAD;
        } else if (releaseDriveGroupRB.isSelected()) {

            // In drive mode the message names the drive's group, fetched through getHwDrive. In
            // group mode timedDialogTitle stays the empty string.
            if (driveNum != null) {
                HwDrives drive = getDataAccess().getHwDrive(driveNum);
                timedDialogTitle = I18n.get("DriveActionDialog.RELEASE_GROUP.message", drive.getGroup().getName());
            }
            action = DriveActionType.RELEASE_GROUP;
        }

        // A ServiceException is handed to ExceptionHandler and not rethrown. The timed message and
        // disposal below then run whether or not the request succeeded.
        try {
            if (this.driveNum != null) {
                // Every drive-mode action, including RELEASE_GROUP, goes through the drive DAO
                // with the drive number.
                getDataAccess().getHwDrivesDao().execute(driveNum, action);
            } else {
                // Group mode offers only the group release: the served drive group cancel.
                getDataAccess().getDriveGroupsService().cancel(CancelDriveGroupFilter.builder().withDriveGroupId(driveGroup).build());
            }
        } catch (ServiceException e) {
            ExceptionHandler.handleException(e);
        }
        // Shown after the request returns or fails, with the title built in the chain above as its
        // message text.
        TimedJOptionPane.showTimeoutDialog(dialogInstance, timedDialogTitle, I18n.get("DriveActionDialog.Dialog.DriveAction"),
                JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, 3);
        startButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        doDisposeAction();
    }

    /**
     * Any item state change, including the deselection caused by switching buttons, enables Start.
     * Nothing disables it again.
     */
    private class SymItem implements java.awt.event.ItemListener {
        @Override
		public void itemStateChanged(java.awt.event.ItemEvent event) {
            startButton.setEnabled(true);
        }
    }

    /**
     * Gives callers direct access to the unload radio button, for example to preselect or disable
     * it before showing the dialog.
     */
    public JRadioButton getUnloadRB() {
        return unloadRB;
    }

    /**
     * Every server call in this dialog goes through the connection's access object, so it requires
     * dbConnection to be non-null.
     */
    private RMIDataAccess getDataAccess() {
        return dbConnection.getAccess();
    }

    /**
     * Only events whose source is this dialog are forwarded; opening sets focus and closing goes
     * through the shared dispose path.
     */
    private class SymWindow extends java.awt.event.WindowAdapter {
        @Override
		public void windowOpened(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == DriveActionDialog.this)
                DriveActionDialog_windowOpened(event);
        }

        @Override
		public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == DriveActionDialog.this)
                DriveActionDialog_windowClosing(event);
        }
    }

    /**
     * The Cancel button gets the initial focus. Any exception from requestFocus is swallowed so
     * opening the dialog is never interrupted.
     */
    private void DriveActionDialog_windowOpened(java.awt.event.WindowEvent event) {
        try {
            cancelButton.requestFocus();
        } catch (Exception e) {
            // do nothing
        }
    }

    private void DriveActionDialog_windowClosing(
            java.awt.event.WindowEvent event) {
        doDisposeAction();
    }

    /**
     * The single exit path for Cancel, Start and window closing. It saves the current bounds
     * through Placer before disposing, as the counterpart of the retrieveBounds call in the
     * constructor.
     */
    private void doDisposeAction() {
        Placer.saveBounds(this);
        dispose();
    }

}
