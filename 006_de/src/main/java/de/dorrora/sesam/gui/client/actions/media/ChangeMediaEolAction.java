/*
 * Lets an admin set one new end-of-life date for all selected media rows. doActionPerformed opens
 * an EolDialog subclass built on the base class's EolDialogContainer, which holds the owner's
 * selected rows and the chosen connection. Its OK listener reads the picked date and asks for
 * confirmation when the date lies before the server's current time. It then writes the date and a
 * changed-by label into each selected media through updateMedia, putting the returned entity back
 * into the row. The dialog is disposed on every path through the listener.
 */
package de.dorrora.sesam.gui.client.actions.media;

import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.eol.EolDialog;
import de.dorrora.sesam.gui.client.eol.IEolDialogContainer;
import de.dorrora.sesam.gui.client.media.table.ComponentMediaTreeTableModel;
import de.dorrora.sesam.gui.client.media.table.ComponentMediaTreeTableRow;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

/**
 * Action to change the end of life (E.O.L.) for mediums.
 */
public class ChangeMediaEolAction extends AbstractEolAction {

    private static final long serialVersionUID = -6471452472738532032L;

    public ChangeMediaEolAction(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#getActionID()
     */
    @Override
    public String getActionID() {
        return "action.media.change.media.eol";
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.actions.AbstractEntityAction#initialize()
     */
    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.ChangeMediaEol"));
        setTooltip(I18n.get("Tooltip.ChangeMediaEol"));
        setIcon(ImageRegistry.getInstance().getImageIcon("calendar"));
        setMnemonic('A');
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.actions.media.AbstractEolAction#doActionPerformed(de.dorrora.sesam.gui.client.dockable.DockableCenterPanel, de.dorrora.sesam.gui.client.LocalDBConns)
     */
    @Override
    protected void doActionPerformed(DockableCenterPanel<?, ?> owner, LocalDBConns connection) {
        assert owner != null;
        assert connection != null;
        // The anonymous subclass replaces the OK handling and the label texts; the other arguments
        // are passed to EolDialog as they stand.
        EolDialog eolDialog = new EolDialog(new EolDialogContainer(owner, connection), owner.getParentFrame(), false, 8, new int[] { -1 }, new int[] { -1 }) {

            private static final long serialVersionUID = 1720815107746242851L;

            /* (non-Javadoc)
             * @see de.dorrora.sesam.gui.client.eol.EolDialog#doCreateOkActionListener(de.dorrora.sesam.gui.client.eol.IEolDialogContainer, boolean, int, int[], int[])
             */
            @Override
            protected ActionListener doCreateOkActionListener(final IEolDialogContainer caller, final boolean isBackupEol, final int eolCol,
                    final int[] savesetCols, final int[] mediaPoolCols) {
                ActionListener listener = new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // No date chosen means no change: the dialog just closes.
                        Date newEol = getEolComboBox().getDate();
                        if (newEol == null) {
                            dispose_actionPerformed(e);
                            return;
                        }
                        // The past check uses the server's clock rather than the local one.
                        // Example: the server reports 10:00 and the user picks 09:00, so the
                        // confirmation appears; any answer other than Yes, closing the prompt
                        // included, cancels without changes.
                        Date currentTime = caller.getServerConnection().getAccess().currentTime();
                        if (newEol.before(currentTime)) {
                            int answer = showChangeEolDialog(null);
                            if (answer != JOptionPane.YES_OPTION) {
                                dispose_actionPerformed(e);
                                return;
                            }
                        }
                        // These rows were captured when the container was built, and they are null
                        // when the owner is not a tree table, in which case nothing is updated.
                        int[] selectedRows = caller.getSelectedRows();
                        if (selectedRows != null && selectedRows.length > 0) {
                            // The table's model may be wrapped for sorting or filtering, so it is
                            // unwrapped to the media model and each view index is mapped to its
                            // actual row. For example, after a sort, view row 0 may be actual row
                            // 5.
                            TableModel model = TableModelWrapperUtils.getActualTableModel(caller.getTable().getModel(), ComponentMediaTreeTableModel.class);
                            if (model instanceof ComponentMediaTreeTableModel) {
                                ComponentMediaTreeTableRow mediaRow;
                                for (int selected : selectedRows) {
                                    int row = TableModelWrapperUtils.getActualRowAt(caller.getTable().getModel(), selected, model);
                                    mediaRow = ((ComponentMediaTreeTableModel) model).getRowAt(row);
                                    // Rows that cannot be resolved are skipped rather than
                                    // aborting the loop.
                                    if (mediaRow != null) {
                                        Media media = (Media) mediaRow.getRowData().getEntity();
                                        assert media != null;
                                        media.setEol(newEol);
                                        // The changed-by text is the localized user label filled
                                        // with the current GUI user.
                                        media.setEolChangedby(I18n.get("Label.UiUser", LocalGuiSettings.get().getUser()));
                                        // The returned media replaces the row's entity so the
                                        // table shows what the server stored. A null result stops
                                        // the loop: media already processed keep the new date, and
                                        // later ones are left untouched.
                                        Media m = caller.getServerConnection().getAccess().updateMedia(media);
                                        if (m != null)
                                            mediaRow.getRowData().setEntity(m);
                                        else
                                            break;
                                    }
                                }
                            }
                        }
                        dispose_actionPerformed(e);
                    }
                };
                return listener;
            }

            /* (non-Javadoc)
             * @see de.dorrora.sesam.gui.client.eol.EolDialog#getLabelText()
             */
            @Override
            protected String getLabelText() {
                return I18n.get("ComponentMedia.Label.EolForAll");
            }

            /* (non-Javadoc)
             * @see de.dorrora.sesam.gui.client.eol.EolDialog#getLabelTooltip()
             */
            @Override
            protected String getLabelTooltip() {
                return I18n.get("ComponentMedia.Tooltip.EolForAll");
            }

            // Yes/No prompt with No as the initial choice; returns the index of the option picked.
            private int showChangeEolDialog(Component parentComponent) {
                int answer = JXOptionPane.showOptionDialog(parentComponent, I18n.get("ComponentMedia.Dialog.WantChangeEol"),
                        I18n.get("ComponentMedia.Title.ChangeEol"), JXOptionPane.YES_NO_OPTION, JXOptionPane.QUESTION_MESSAGE, null,
                        JXOptionPane.YES_NO_LABELS.toArray(), JXOptionPane.NO_LABEL);
                return answer;
            }

        };
        eolDialog.setVisible(true);
    }

}
