/*
 * Handles the toolbar, menu and selection events of the media status frame. Each action event is
 * routed by its source to a handler. Properties opens or raises one result dialog per media entry,
 * and Break asks for confirmation before cancelling the drive's media action through the server's
 * drives service. Selection changes enable the Break button only for entries that are still active
 * or queued. All row data is read by fixed column index: 1 state, 2 action, 3 start, 7 drive, 8
 * date, 10 server and 19 id.
 */
package de.dorrora.sesam.gui.client.status.media;

import com.jidesoft.grid.Row;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.results.media.MediaResultsFrame;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.ByStatusListener;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.sesam.model.type.MediaActionType;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.drives.filter.CancelDriveFilter;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.event.ListSelectionEvent;

import org.apache.commons.lang3.StringUtils;

public class MediaByStatusListener extends ByStatusListener<MediaResultsFrame> {

	private final Window parent;
	private final MediaByStatus caller;

	public MediaByStatusListener(final Window parent, final MediaByStatus caller) {
		super(caller);
		assert parent != null;
		this.parent = parent;
		assert caller != null;
		this.caller = caller;
	}

	/**
	 * The source is compared against each known button and menu item in turn. Any other source,
	 * such as a filter control, falls through to a delayed reload of the table data.
	 */
	@Override
	public void actionPerformed(final ActionEvent event) {
		final Object object = event.getSource();
		if (caller.getToolbar().getButtonShow().equals(object)) {
			showActionPerformed(caller, event);
		} else if (caller.getToolbar().getButtonProperties().equals(object) || caller.miProperties.equals(object)) {
			Properties_actionPerformed(event);
		} else if (caller.getToolbar().getButtonHelp().equals(object)) {
			helpActionPerformed(caller, event);
		} else if (caller.getToolbar().getButtonPrint().equals(object)) {
			printActionPerformed(caller, event);
		} else if (caller.getToolbar().getButtonExport().equals(object)) {
			exportActionPerformed(parent, caller, event);
		} else if (caller.getToolbar().getButtonBreak().equals(object)) {
			BreakMedia_actionPerformed(event);
		} else if (caller.getToolbar().getButtonExpand().equals(object)) {
			expandActionPerformed(caller, event);
		} else if (caller.getToolbar().getButtonCollapse().equals(object)) {
			collapseActionPerformed(caller, event);
		} else if (caller.miSetSearchField.equals(object)) {
			setQuickSearchFieldActionPerformed(caller);
		} else {
			loadDataDelayed(caller);
		}
	}

	/**
	 * Does nothing when the table is empty or no row resolves at the selected index. The wait
	 * cursor is shown on the Properties button while the dialog is prepared and restored at the
	 * end.
	 */
	@SuppressWarnings("hiding")
	private void Properties_actionPerformed(ActionEvent event) {
		if (caller.getTreeTable().getRowCount() > 0) {
			final int selectedRow = caller.getTreeTable().getSelectedRow();
			final Row row = caller.getTreeTable().getRowAt(selectedRow);
			if (row == null) {
				return;
			}
			caller.getToolbar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			final String id = (String) row.getValueAt(19);
			final String serverName = (String) row.getValueAt(10);
			final Date date = (Date) row.getValueAt(8);
			final Date started = (Date) row.getValueAt(3);
			MediaResultsFrame dlg;
			// Each row may come from a different server, so the connection is looked up by the
			// server name stored in that row.
			final LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			// Only one result dialog is kept per entry id. A second click on the same entry brings
			// the existing window to the front instead of opening a duplicate.
			dlg = getActivePropertyDialog(id);
			if (dlg == null) {
				dlg = new MediaResultsFrame(this.parent, date.toString(), started.toString(), id,
						dbConnection);
				setActivePropertyDialog(id, dlg);
				// Removes the registry entry when the dialog closes, so the next click for this id
				// opens a fresh dialog.
				dlg.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(final WindowEvent e) {
						setActivePropertyDialog(id, null);
					}
				});
				dlg.setVisible(true);
			} else {
				dlg.toFront();
			}
			// All buttons are enabled, and Break remains enabled only for ACTIVE or QUEUED
			// entries. Exceptions raised while updating the buttons are ignored.
			MediaResultState state = (MediaResultState) row.getValueAt(1);
			try {
				if (state == MediaResultState.ACTIVE || state == MediaResultState.QUEUED) {
					caller.setButtons(true);
				} else {
					caller.setButtons(true);
					caller.getToolbar().getButtonBreak().setEnabled(false);
				}
			} catch (final Exception ex) {
			}
			caller.getToolbar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	
	/**
	 * The buttons are disabled while the confirmation and cancel run, and are all re-enabled
	 * afterwards.
	 */
	@SuppressWarnings("hiding")
	private void BreakMedia_actionPerformed(ActionEvent event) {
		final int selectedRow = caller.getTreeTable().getSelectedRow();
		final Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null) {
			return;
		}
		caller.getToolbar().getButtonProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		caller.setButtons(false);
		final String serverName = (String) row.getValueAt(10);
		final LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);

		final MediaActionType action = (MediaActionType) row.getValueAt(2);
		final String id = (String) row.getValueAt(19);
		final Date start = (Date) row.getValueAt(3);
		// the drive column shows the drive id as "(ID <number>)"
		final String driveString = StringUtils.substringBetween(String.valueOf(row.getValueAt(7)), "(ID ", ")");
		this.breakMediaAction(dbConnection, caller, action.toString(), id, SEPUtils.toLong(driveString), start);
		caller.setButtons(true);
	}
	
	/**
	 * Static, and it takes any status frame as caller, so other status screens can reuse it.
	 * startedProc carries the drive id passed on to the cancel filter, and start is formatted only
	 * for the confirmation text. The dialog defaults to No, so nothing is cancelled unless Yes is
	 * chosen.
	 */
	public static void breakMediaAction(LocalDBConns dbConnection, ByStatusInternalFrame<?, ?, ?> caller, String action,
			String id, Long startedProc, Date start) {
		String startZeit = DateUtils.dateToDateTimeStr(start);
		String yesMessage = I18n.get("Label.Yes");
		String noMessage = I18n.get("Label.No");
		Object[] options = { yesMessage, noMessage };
		int n = JXOptionPane.showOptionDialog(caller, I18n.get("TaskByStatus.DialogMediaActionConfirmation", action, id, startZeit),
				I18n.get("TaskByStatus.Dialog.CancelMediaAction"), JXOptionPane.YES_NO_OPTION, JXOptionPane.QUESTION_MESSAGE,
				null, options, noMessage);
		if (n == JXOptionPane.YES_OPTION) {
			try {
				// Cancels by drive id, given as a string. A ServiceException is passed to the
				// ExceptionHandler and is not rethrown.
				dbConnection.getAccess().getDrivesService()
						.cancel(CancelDriveFilter.builder().withDriveId(String.valueOf(startedProc)).build());
			} catch (ServiceException e) {
				ExceptionHandler.handleException(e);
			}
			final Component parent = null;
			// The localized pattern receives the id as argument 0 and the action as argument 1.
			// The resulting info dialog appears after the cancel call, whether or not that call
			// threw, with a timeout argument of 3.
			final String message = MessageFormat.format(I18n.get("TaskByStatus.Title.CancelMediaActionP2"), new Object[] { id, action });
			TimedJOptionPane.showTimeoutDialog(parent, message, caller.getTitle(), JXOptionPane.DEFAULT_OPTION, JXOptionPane.INFORMATION_MESSAGE, null, null, 3);
		}
	}

	/**
	 * Adjusting events are skipped, so the button state is set once per finished selection change
	 * rather than on every intermediate step of a drag.
	 */
	@Override
	public void valueChanged(final ListSelectionEvent event) {
		if (event.getValueIsAdjusting()) {
			return;
		}
		final int selectedRow = caller.getTreeTable().getSelectedRow();
		final Row row = caller.getTreeTable().getRowAt(selectedRow);
		if (row == null) {
			return;
		}

		MediaResultState state = (MediaResultState) row.getValueAt(1);
		try {
			if (state == MediaResultState.ACTIVE || state == MediaResultState.QUEUED) {
				caller.getToolbar().getButtonBreak().setEnabled(true);
			} else {
				caller.getToolbar().getButtonBreak().setEnabled(false);
			}
		} catch (final Exception ex) {
		}
		// Any resolved row allows opening its properties, whatever its state.
		caller.getToolbar().getButtonProperties().setEnabled(true);
	}

}
