/*
 * Builds the commands tree table from the connection's access layer. Each command that passes the
 * filter becomes a row created through the row factory, gets a preview string and is added under
 * the parent row. In tree view mode each command row then gets child rows for its command events.
 * These carry the client label, the next execution time from the matching term and whether the
 * schedule is executable. doFillTreeTableWithContent hands every fill to
 * doFillTreeTableWithCommands, and getCacheTypes tells the base panel which diff caches this view
 * depends on.
 */
package de.dorrora.sesam.gui.client.commands;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractCommandsComponent<TTR extends AbstractCommandsComponentTreeTableRow, //
            TM extends AbstractCommandsComponentTreeTableModel<TTR>, //
            TTRF extends AbstractTreeTableRowFactory<TTR, TM>, //
            TB extends AbstractCommandsComponentToolBar, //
            FP extends AbstractCommandsComponentFilterPanel, //
            TCCPMC extends AbstractCommandsColumnChooserPopupMenuCustomizer> //
        extends TreeTableDockableCenterPanel<TM, TTR, TTRF, TB, FP, TCCPMC> {

    private static final long serialVersionUID = 5297012310779525845L;

    public AbstractCommandsComponent(final Window owner) {
        // No layout is passed here, so the current layout applies; rows are filled later with
        // the connection handed to doFillTreeTableWithContent.
        super(owner, null);
        initializeTreeTablePanel();
    }

    @Override
    protected String doGetRootNodeLabel() {
        return I18n.get("TopPanel.Commands");
    }

    /**
     * Rows for both Commands and CommandEvents entities are built here, so overriding this one
     * method changes row creation at both levels; the factory must not be null.
     */
    @Override
    protected TTR doCreateRow(final TTRF factory, final LocalDBConns connection, final TM tableModel,
            final IEntity<?> entity) {
        assert (factory != null);
        return factory.createRow(connection, tableModel, entity);
    }

    @Override
    protected void doFillTreeTableWithContent(final DockableRefreshMode mode, final LocalDBConns connection,
            final TTRF factory, final TTR parentRow) throws ServiceException {
        assert (connection != null);
        assert (factory != null);
        assert (parentRow != null);
        doFillTreeTableWithCommands(connection, factory, parentRow);
    }

    protected void doFillTreeTableWithCommands(final LocalDBConns connection, final TTRF factory, final TTR parentRow)
            throws ServiceException {
        assert (connection != null);
        assert (factory != null);
        assert (parentRow != null);
        // The full command list is read on every fill; a null or empty list adds no rows and
        // leaves the parent row without children.
        final List<Commands> commands = connection.getAccess().getCommands();
        if (CollectionUtils.isNotEmpty(commands)) {
            for (final Commands command : commands) {
                // A filtered command is skipped entirely, so its events are never read either,
                // even in tree view mode.
                final boolean filtered = checkFiltered(connection, command);
                if (filtered) {
                    // filtered.
                    continue;
                }
                final TTR row = doCreateRow(factory, connection, getTreeTableModel(), command);
                assert (row != null);
                final AbstractTreeTableRowData<?> rowData = row.getRowData();
                assert (rowData != null);
                // Passing a null event makes the preview use only the command's own command text
                // and options.
                rowData.setCustomProperty("Property.Command.Preview", getCommandPreview(command, null));
                // The command row is added to the model first and then serves as the parent for
                // its event rows.
                doAddRow(getTreeTableModel(), parentRow, row);
                // In flat mode only command rows appear; event rows are built only in tree view
                // mode.
                if (getTreeTableModel().isTreeViewMode()) {
                    doFillCommandsWithChildren(connection, factory, row, command);
                }
            }
        }
    }

    protected void doFillCommandsWithChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow,
            final Commands command) throws ServiceException {
        assert (connection != null);
        assert (factory != null);
        assert (parentRow != null);
        assert (command != null);
        // Events are matched to the command by its name; a null or empty result leaves the command
        // row without children.
        final List<CommandEvents> events = connection.getAccess().getCommandEventsByCommand(command.getName());
        if (CollectionUtils.isNotEmpty(events)) {
            for (final CommandEvents event : events) {
                // Filtering is checked per event, so a visible command can show only some of its
                // events.
                final boolean filtered = checkFiltered(connection, event);
                if (filtered) {
                    // filtered.
                    continue;
                }
                final TTR row = doCreateRow(factory, connection, getTreeTableModel(), event);
                assert (row != null);
                final AbstractTreeTableRowData<?> rowData = row.getRowData();
                assert (rowData != null);
                // Preview.
                rowData.setCustomProperty("Property.Command.Preview", getCommandPreview(command, event));
                // Additional columns.
                if (event.getClientId() != null) {
                    // The client is looked up only when the event names a client id, and the
                    // client name property is set only if that client exists and has a non-blank
                    // label; otherwise it stays unset.
                    final Clients client = connection.getAccess().getClient(event.getClientId());
                    if (client != null && StringUtils.isNotBlank(client.getDisplayLabel())) {
                        rowData.setCustomProperty("Property.Client.Name", client.getDisplayLabel());
                    }
                }
                // Use real schedule name.
                rowData.setCustomProperty("Property.Event.Label.Use.Schedule.Name", Boolean.TRUE);
                // Next execution date.
                final List<Terms> terms = connection.getAccess().getAllTerms();
                // The next execution comes from the first term whose event type is EXECUTE, whose
                // schedule equals the event's schedule name case sensitively and whose id equals
                // the event id; if the list is null or nothing matches, the property stays unset.
                if (terms != null) {
                    for (final Terms term : terms) {
                        if (EventType.EXECUTE.equals(term.getEventType())
                                && Strings.CS.equals(term.getSchedule(), event.getScheduleName())
                                && term.getId().equals(event.getId())) {
                            rowData.setCustomProperty("Property.Event.NextExec", term.getNextExec());
                            // Stopping at the first match means any later term with the same
                            // schedule and id is ignored.
                            break;
                        }
                    }
                }
                // A null or blank schedule name skips the lookup and counts as a non-executable
                // schedule.
                final Schedules schedule = StringUtils.isNotBlank(event.getScheduleName())
                        ? connection.getAccess().getSchedule(event.getScheduleName())
                        : null;
                // The flag is true only when the schedule exists and its exec value is
                // Boolean.TRUE; a null exec value or a missing schedule gives false.
                rowData.setCustomProperty("Property.Event.Schedule.Exec",
                        schedule != null ? Boolean.TRUE.equals(schedule.getExec()) : false);

                doAddRow(getTreeTableModel(), parentRow, row);
            }
        }
    }

    /**
     * Helper method to join all relevant command parts together (command, options of event and of
     * the command itself).
     *
     * @param command
     *            The command to evaluate.
     * @param event
     *            The associated event - if any.
     * @return The preview.
     */
    private String getCommandPreview(final Commands command, final CommandEvents event) {
        assert (command != null);
        final ArrayList<String> parts = new ArrayList<>();
        if (command != null) {
            // Command: Event has priority.
            String cmd = event != null ? event.getCommand() : null;
            // An event command that is null, empty or whitespace falls back to the command's own
            // command text.
            if (StringUtils.isBlank(cmd)) {
                cmd = command.getCommand();
            }
            parts.add(StringUtils.trim(cmd));
            // Options: event.
            final String eventOptions = event != null ? StringUtils.trim(event.getOptions()) : null;
            if (StringUtils.isNotBlank(eventOptions)) {
                parts.add(eventOptions);
            }
            // Options: command.
            if (StringUtils.isNotBlank(command.getOptions())) {
                parts.add(StringUtils.trim(command.getOptions()));
            }
        }
        // Parts are joined with single spaces in the order command, event options, command
        // options; for example, an event with a blank command and options "-x" on command "backup"
        // with options " -v " gives "backup -x -v".
        return CollectionUtils.isEmpty(parts) ? "" : Joiner.on(' ').join(parts);
    }

    /**
     * getCacheTypes returns this one shared array on every call, without copying, so a caller that
     * changes its elements changes it for everyone.
     */
    private static final DiffCacheType CACHE_TYPES[] = { //
            DiffCacheType.ACLS, //
            DiffCacheType.COMMANDS, //
            DiffCacheType.COMMANDEVENTS, //
            DiffCacheType.TERMS //
    };

    @Override
    protected DiffCacheType[] getCacheTypes() {
        return CACHE_TYPES;
    }
}
