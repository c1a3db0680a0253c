package de.dorrora.sesam.gui.client.status;

import com.jidesoft.grid.Row;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.swing.print.PrintUtils;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionListener;

/**
 * Base class for listeners of an {@link ByStatusInternalFrame}.
 *
 * @param <D>
 *            the type of dialogs, i.e. {@code Dialog} or {@code Frame}.
 */
public abstract class ByStatusListener<D extends Window> implements ActionListener, ItemListener, ListSelectionListener {

    /** Owner of the listeners. Must not be {@code null}. */
    private final ByStatusInternalFrame<?,?,?> owner;

    /**
     * List of active property of dialogs with their ID-String in the key.
     */
    private final Map<String, D> activePropertyDialogs = new HashMap<>();

    /**
     * Timer for time delayed reload of the entries.
     *
     * @see #loadDataDelayed(ByStatusInternalFrame)
     */
    private final AtomicReference<Timer> timerRef = new AtomicReference<>();

    /**
     * Create a new {@code ByStatusListener} for the given {@code owner}
     * internal frame.
     *
     * @param owner
     *            the owner internal frame, must not be {@code null}.
     */
    public ByStatusListener( final ByStatusInternalFrame<?,?,?> owner ) {
        assert owner != null;
        this.owner = owner;
    }

    /**
     * Load data of all entries matching the current filter criteria. Uses
     * {@link SwingUtilities#invokeLater(Runnable)} to run the loading later on
     * the Swing event thread.
     *
     * @param owner
     *            the owner internal frame, must not be {@code null}.
     */
    protected final void loadData( final ByStatusInternalFrame<?,?,?> owner ) {
        assert owner != null;

        if( owner.isInitialized() && owner.isActive() ) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    owner.doLoadEntries();
                }
            });
        }
    }

    /**
     * Load data of all entries matching the current filter criteria. The first
     * call to this method will trigger a timer with the configured delay. All
     * subsequent calls will restart the timer, so that the data is only loaded
     * when the timer expires, i.e. no further calls where made to this method.
     *
     * @param owner
     *            the owner internal frame, must not be {@code null}.
     */
    protected void loadDataDelayed( final ByStatusInternalFrame<?,?,?> owner ) {
        assert owner != null;

        final Integer delay = DefaultsAccess.getFilterDataLoadDelayInSec(owner.getServerConnection());
        assert delay != null;

        if( delay > 0 ) {
            Timer timer = timerRef.get();
            if( timer == null ) {
                timer = new Timer(delay * 1000, new ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        final Timer timer = timerRef.getAndSet(null);
                        if( timer != null ) {
                            timer.stop();
                        }
                        loadData(owner);
                    }
                });
                timerRef.set(timer);
                timer.start();
            } else {
                timer.restart();
            }
        } else {
            loadData(owner);
        }
    }

    /**
     * Returns the property dialog with the given {@code id} or {@code null}
     * if no property dialog with that {@code id} is currently open.
     *
     * @param id
     *            the ID of the dialog, must not be {@code null}.
     *
     * @return the property dialog or {@code null}.
     */
    protected D getActivePropertyDialog( final String id ) {
        assert id != null;
        return activePropertyDialogs.get(id);
    }

    /**
     * Set the given {@code dialog} for the given {@code id}. Overrides any
     * existing property dialog with that ID. When called with {@code null} the
     * existing property dialog with that ID will be removed.
     *
     * @param id
     *            the ID of the dialog, must not be {@code null}.
     * @param dialog
     *            the dialog or {@code null}.
     */
    protected void setActivePropertyDialog( final String id, final D dialog ) {
        assert id != null;
        if( dialog == null ) {
            activePropertyDialogs.remove(id);
        } else {
            activePropertyDialogs.put(id, dialog);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void itemStateChanged( final ItemEvent event ) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                itemStateChangedActions(owner, event.getSource());
            }
        });
    }

    /**
     * Perform actions for the given object.
     *
     * @param owner
     *            the owner internal frame, must not be {@code null}.
     * @param object
     *            the changed object, must not be {@code null}.
     */
    protected final void itemStateChangedActions( final ByStatusInternalFrame<?,?,?> owner, final Object object ) {
        assert owner != null;
        assert object != null;

        final ActionListener[] actionListeners = owner.getToolbar().getQuickTableFilterField().getTextField().getActionListeners();
        for( final ActionListener actionListener : actionListeners ) {
            owner.getToolbar().getQuickTableFilterField().getTextField().removeActionListener(actionListener);
        }

        owner.getFilterPanel().getFromToPanel().getToCB().removeItemListener(this);
        owner.getFilterPanel().getFromToPanel().getFromCB().removeItemListener(this);
        owner.getFilterPanel().getFromToPanel().getLocationCB().removeItemListener(this);
        owner.getFilterPanel().getFromToPanel().getClientCB().removeItemListener(this);

        if( object.equals(owner.getFilterPanel().getFromToPanel().getFromCB()) ) {
            owner.setDependingToCBIndex();
            owner.getToolbar().getButtonProperties().setEnabled(false);
        } else if( object.equals(owner.getFilterPanel().getFromToPanel().getToCB()) ) {
            owner.setDependingFromCBIndex();
            owner.getToolbar().getButtonProperties().setEnabled(false);
        } else if( object.equals(owner.getFilterPanel().getFromToPanel().getLocationCB()) ) {
            owner.fillClientCB(owner.getClientsFromResults());
        }

        loadData(owner);

        for( final ActionListener actionListener : actionListeners ) {
            owner.getToolbar().getQuickTableFilterField().getTextField().addActionListener(actionListener);
        }

        owner.getFilterPanel().getFromToPanel().getToCB().addItemListener(this);
        owner.getFilterPanel().getFromToPanel().getFromCB().addItemListener(this);
        owner.getFilterPanel().getFromToPanel().getLocationCB().addItemListener(this);
        owner.getFilterPanel().getFromToPanel().getClientCB().addItemListener(this);
    }

    /**
     * Perform actions for the Print button.
     *
     * @param owner
     *            the owner internal frame, must not be {@code null}.
     * @param event
     *            the event for which the actions are performed, must not be
     *            {@code null}.
     */
    protected final void printActionPerformed( final ByStatusInternalFrame<?,?,?> owner, final ActionEvent event ) {
        assert owner != null;
        assert event != null;

        PrintUtils.print(owner, owner.getName(), owner.getServerConnection().getServerName());
    }

    /**
     * Perform actions to set the filter to the quick tasks entry.
     *
     * @param owner
     *            the owner internal frame, must not be {@code null}.
     */
    protected final void setQuickSearchFieldActionPerformed( final ByStatusInternalFrame<?,?,?> owner ) {
        assert owner != null;

        final int selectedRow = owner.getTreeTable().getSelectedRow();
        final Row row = owner.getTreeTable().getRowAt(selectedRow);

        if( row == null ) {
            return;
        }
        owner.getToolbar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        final String task = (String)row.getValueAt(0);
        owner.getToolbar().getQuickTableFilterField().setSearchingText(task);
        owner.getToolbar().getQuickTableFilterField().getTextField().setText(task);
        owner.getFilterPanel().getPanelTaskNamesVE().getQuickListFilterField().setText(task);
        owner.getToolbar().getButtonProperties().setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Perform actions for the Collapse button.
     *
     * @param owner
     *            the owner internal frame, must not be {@code null}.
     * @param event
     *            the event for which the actions are performed, must not be
     *            {@code null}.
     */
    protected final void collapseActionPerformed( final ByStatusInternalFrame<?,?,?> owner, final ActionEvent event ) {
        assert owner != null;
        assert event != null;

        owner.doCollapse();
    }

    /**
     * Perform actions for the Expand button.
     *
     * @param owner
     *            the owner internal frame, must not be {@code null}.
     * @param event
     *            the event for which the actions are performed, must not be
     *            {@code null}.
     */
    protected final void expandActionPerformed( final ByStatusInternalFrame<?,?,?> owner, final ActionEvent event ) {
        assert owner != null;
        assert event != null;

        owner.doExpand();
    }

    /**
     * Perform actions for the Show button.
     *
     * @param owner
     *            the owner internal frame, must not be {@code null}.
     * @param event
     *            the event for which the actions are performed, must not be
     *            {@code null}.
     */
    protected final void showActionPerformed( final ByStatusInternalFrame<?,?,?> owner, final ActionEvent event ) {
        assert owner != null;
        assert event != null;

        owner.getToolbar().getButtonShow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        final String message = I18n.get("AbstractComponentStatusbar.Message.Running", 0);
        owner.getByStatusPanel().getMessageTextField().setText(owner.customizeStatusMessage(message));
        try {
            Thread.sleep(500);
        } catch( InterruptedException ignored ) {}

        owner.doShow(event.getModifiers());
        owner.getToolbar().getButtonShow().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Perform actions for the Help button.
     *
     * @param owner
     *            the owner internal frame, must not be {@code null}.
     * @param event
     *            the event for which the actions are performed, must not be
     *            {@code null}.
     */
    protected final void helpActionPerformed( final ByStatusInternalFrame<?,?,?> owner, final ActionEvent event ) {
        assert owner != null;
        assert event != null;

        owner.getToolbar().getButtonHelp().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        DockablePanelFactory.createComponentExternalBrowser(owner.getParentFrame(), null, ProgramExecuter.getHelpTagUrl(owner.getClass()), null, (String[])null);
        owner.getToolbar().getButtonHelp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Perform actions for the Export button.
     *
     * @param parent
     *            the parent window, must not be {@code null}.
     * @param owner
     *            the owner internal frame, must not be {@code null}.
     * @param event
     *            the event for which the actions are performed, must not be
     *            {@code null}.
     */
    protected final void exportActionPerformed( final Window parent, final ByStatusInternalFrame<?,?,?> owner, final ActionEvent event ) {
        assert owner != null;
        assert event != null;

        final ExportDialog dialog = new ExportDialog(parent, owner);
        dialog.setVisible(true);
    }

}
