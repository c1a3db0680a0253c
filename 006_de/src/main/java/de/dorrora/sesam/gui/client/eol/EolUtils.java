/*
 * Static helpers that change or expire end-of-life dates of savesets, backups and media through
 * the server connection's access object. The saveset and backup entry points all build an
 * EolAdjustParamsDto and pass it to executeAdjustEol. That method calls adjustEol and turns an
 * OperationNotPossibleException into an error dialog and a false result. The table-driven paths
 * first confirm with showChangeEolDialog. doUpdateEol then groups the selected rows' savesets by
 * media pool, sends one request per pool, and on success writes the new date back into the table
 * model. Expiring uses the fixed date string "2000-01-01 00:00:00", while media are updated one at
 * a time through updateMedia.
 */
package de.dorrora.sesam.gui.client.eol;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTableModel;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.media.table.ComponentMediaTreeTableModel;
import de.dorrora.sesam.gui.client.media.table.ComponentMediaTreeTableRow;
import de.dorrora.sesam.gui.client.results.ResultsFrame;
import de.dorrora.sesam.gui.client.status.task.TaskByStatus;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.dto.ConfirmDto;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.progress.ProgressDialog;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class EolUtils {

	/**
	 * Carries the arguments of one adjustEOL request. The two error keys are asserted non-blank
	 * because executeAdjustEol looks them up with I18n when the request fails. mediaPoolName is
	 * null for the backup-EOL requests built by doUpdateEol.
	 */
	private static final class EolAdjustParamsDto {
		private final ProgressDialog progress;
		private final LocalDBConns connection;
		private final List<String> savesets;
		private final String mediaPoolName;
		private final String eolString;
		private final String onErrorMessageKey;
		private final String onErrorTitleKey;
		private final String datastore;
		private final Long driveNum;
		private final boolean isBackupEol;
		private final boolean singleSavesetFlag;
		private final boolean removeImmediately;

		public EolAdjustParamsDto(final ProgressDialog progress, final LocalDBConns connection,
				final List<String> savesets, final String mediaPoolName, final String eolString,
				final boolean isBackupEol, final boolean singleSavesetFlag, final boolean removeImmediately,
				final String onErrorMessageKey, final String onErrorTitleKey, final Long driveNum,
				final String datastore) {
			super();
			this.progress = progress;
			this.connection = connection;
			this.savesets = savesets;
			this.mediaPoolName = mediaPoolName;
			this.eolString = eolString;
			this.isBackupEol = isBackupEol;
			this.singleSavesetFlag = singleSavesetFlag;
			this.removeImmediately = removeImmediately;
			this.datastore = datastore;
			this.driveNum = driveNum;
			assert StringUtils.isNotBlank(onErrorMessageKey);
			this.onErrorMessageKey = onErrorMessageKey;
			assert StringUtils.isNotBlank(onErrorTitleKey);
			this.onErrorTitleKey = onErrorTitleKey;
		}

	}

	/**
	 * The two counts and the flags only feed the dialog's info texts. On cancel, a fresh
	 * ConfirmDto is returned with neither the return value nor the single-saveset choice set, and
	 * callers go on only when retVal equals JOptionPane.OK_OPTION.
	 */
	public static ConfirmDto showChangeEolDialog(final Window owner, final int numberOfSavesets,
			final int countOfAllSavesets, final boolean isPastTime, final boolean showRb, final boolean isBackupEol) {
		final ChangeEolActionDialog dlg = new ChangeEolActionDialog(owner);
		dlg.setInfoMessages(isPastTime, isBackupEol, numberOfSavesets, countOfAllSavesets, showRb);
		dlg.setVisible(true);
		if (dlg.isCancelled()) {
			return new ConfirmDto();
		}

		final ConfirmDto dto = new ConfirmDto();
		dto.setSingleSavesetSelected(dlg.isSingleSavesetSelected());
		dto.setRetVal(dlg.getRetVal());
		return dto;
	}

	/**
	 * Makes the progress visible if it is hidden, then sends a single adjustEOL call. A null or
	 * empty saveset list sends nothing and throws nothing. Any non-empty list returned by the
	 * server counts as failure and is thrown with those messages as exception data.
	 */
	private static void adjustEol(final EolAdjustParamsDto params) throws OperationNotPossibleException {
		assert params != null;
		assert params.connection != null;
		assert params.connection.getAccess() != null;

		if (params.progress != null && !params.progress.isVisible()) {
			params.progress.setVisible(true);
		}

		if (params.savesets != null && !params.savesets.isEmpty()) {
			// The EOL travels as a string, so callers first format their Date with
			// DateUtils.dateToTableFormatStr and it is parsed back here.
			final Date eol = HumanDate.toDate(params.eolString);

			final List<String> result = params.connection.getAccess().adjustEOL(params.savesets, params.mediaPoolName,
					eol, params.isBackupEol, params.singleSavesetFlag, params.removeImmediately, params.driveNum, null, params.datastore);
			if (CollectionUtils.isNotEmpty(result)) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INTERNAL_ERROR, result);
			}
		}
	}

	/**
	 * The result is true unless adjustEol throws. On failure the progress is hidden before the
	 * error message is shown, and false is returned so callers can stop.
	 */
	private static boolean executeAdjustEol(final Window parent, final EolAdjustParamsDto params) {
		assert params != null;
		assert params.savesets != null;
		assert !params.savesets.isEmpty();
		boolean success = true;

		try {
			adjustEol(params);
		} catch (final OperationNotPossibleException e2) {
			success = false;
			if (params.progress != null) {
				params.progress.setVisible(false);
			}
			// For example, exception data with three entries shows its third entry. Otherwise the
			// message key is formatted with the first saveset id and the exception message.
			Object message = null;
			// use the message delivered with the exception data, if any
			if (e2.data != null && e2.data.length > 2) {
				message = e2.data[2];
			} else {
				message = I18n.get(params.onErrorMessageKey, params.savesets.get(0), e2.getMessage());
			}

			JXOptionPane.showMessageDialog(parent, message, I18n.get(params.onErrorTitleKey), JOptionPane.ERROR_MESSAGE);
		}
		return success;
	}

	/**
	 * expire a single backup
	 *
	 * @param parent
	 *            parent window of error message
	 * @param progress
	 *            progress bar
	 * @param connection
	 *            server connection
	 * @param backupId
	 *            of backup to expire
	 * @param mediaPool
	 *            media pool of backup to demolish
	 * @param singleSavesetFlag
	 * @param removeImmediatelyFlag
	 * @return boolean to signal success (true) or not (false)
	 */
	public static boolean expireBackup(final Window parent, final ProgressDialog progress,
			final LocalDBConns connection, final String backupId, final String mediaPool,
			final boolean singleSavesetFlag, final boolean removeImmediatelyFlag) {
		assert connection != null;
		assert StringUtils.isNotBlank(backupId);
		assert StringUtils.isNotBlank(mediaPool);
		final List<String> savesets = new ArrayList<>();
		savesets.add(backupId);
		// Expiring sends the fixed date as a backup EOL (isBackupEol true), with no drive number
		// and no datastore.
		final EolAdjustParamsDto params = new EolAdjustParamsDto(progress, connection, savesets, mediaPool,
				"2000-01-01 00:00:00", true, singleSavesetFlag, removeImmediatelyFlag,
				"EolUtils.Message.ExpireBackupFailed", "Button.DeleteBackup", null, null);
		return executeAdjustEol(parent, params);
	}

	public static boolean deleteSavesets(final Window parent, final ProgressDialog progress,
			final LocalDBConns connection, final String datastore, final List<String> savesets, final String mediaPool,
			final boolean singleSavesetFlag,
			final boolean removeImmediatelyFlag) {
		assert connection != null;
		assert CollectionUtils.isNotEmpty(savesets);

		// Same expiry request as expireBackup, but as a saveset EOL (isBackupEol false) for the
		// whole list, with the datastore passed through.
		final EolAdjustParamsDto params =
				new EolAdjustParamsDto(progress, connection, savesets, mediaPool, "2000-01-01 00:00:00", false,
				singleSavesetFlag, removeImmediatelyFlag, "EolUtils.Message.ExpireBackupFailed",
				"Button.DeleteBackup", null, datastore);
		return executeAdjustEol(parent, params);
	}

	/**
	 *
	 * @param parent
	 *            parent for error message dialog
	 * @param progress
	 *            progress dialog
	 * @param connection
	 *            server connection to use
	 * @param saveset
	 *            id of backup to be manipulated
	 * @param mediaPool
	 *            media pool of backup to expire
	 * @param newEol
	 *            new EOL date
	 * @param showRb
	 *            passed on to the change EOL dialog
	 * @return boolean to signal success (true) or not (false)
	 */
	public static boolean updateEol(final Window parent, final ProgressDialog progress, final LocalDBConns connection,
			final String saveset, final String mediaPool, final Date newEol, final boolean showRb) {
		assert connection != null;
		assert StringUtils.isNotBlank(saveset);

		// A missing date ends the method before any dialog or server call.
		if (newEol == null) {
			return false;
		}

		// The server's clock, not the local one, decides whether the new date is in the past; that
		// result becomes the dialog's isPastTime flag.
		final Date currentTime = connection.getAccess().currentTime();

		boolean singleSavesetFlag = false;

		// A blank media pool means the whole backup's EOL is changed rather than a saveset's in
		// one pool.
		final boolean isBackupEol = StringUtils.isBlank(mediaPool);
		// A single saveset is being changed, so the dialog gets a selection count of 1 and a total
		// count of 0.
		final ConfirmDto answer = EolUtils.showChangeEolDialog(parent, 1, 0, newEol.before(currentTime), showRb, isBackupEol);
		if (answer.getRetVal() != JOptionPane.OK_OPTION) {
			return false;
		}
		singleSavesetFlag = answer.isSingleSavesetSelected();

		final String eolString = DateUtils.dateToTableFormatStr(newEol);
		final List<String> savesets = new ArrayList<>();
		savesets.add(saveset);
		final EolAdjustParamsDto params = new EolAdjustParamsDto(progress, connection, savesets, mediaPool, eolString,
				isBackupEol, singleSavesetFlag, false, "EolUtils.Message.AdjustEolFailedP2", "EolUtils.Title.ChangeEol",
				null, null);
		return executeAdjustEol(parent, params);
	}

	/**
	 * expires the selected media
	 *
	 * @param media
	 *            null for update selected media or specific media object
	 * @param deleteMetaData
	 * @param initialize
	 * @param caller
	 * @return boolean to signal success (true) or not (false)
	 */
	public static boolean expireMedia(final Window parent, final ProgressDialog progress,
			final IEolDialogContainer caller, Media media,
			final boolean deleteMetaData, final boolean initialize) {
		// Works in one of two modes: it expires the given media object, or, when media is null,
		// every selected row of the caller's media tree table.
		assert caller != null;

		boolean success = true;
		final Date newEol = HumanDate.toDate("2000-01-01 00:00:00");

		// Metadata is removed only after the server accepted the EOL update.
		if (media != null) {
			success = doUpdateMediaEol(caller, media, newEol) != null;
			if (success && deleteMetaData) {
				doRemoveMediaMetaData(caller, media, initialize);
			}
		} else {

			final int[] selectedRows = caller.getSelectedRows();
			if (selectedRows == null || selectedRows.length == 0) {
				return false;
			}

			Arrays.sort(selectedRows);

			// The table's model may be wrapped (for example sorted or filtered), so it is
			// unwrapped to the ComponentMediaTreeTableModel. Any other model type ends with false
			// and nothing changed.
			final TableModel model = TableModelWrapperUtils.getActualTableModel(caller.getTable().getModel(),
					ComponentMediaTreeTableModel.class);
			if (!(model instanceof ComponentMediaTreeTableModel)) {
				return false;
			}

			for (final int selected : selectedRows) {
				// Maps the view row index to the row in the unwrapped model.
				final int row = TableModelWrapperUtils.getActualRowAt(caller.getTable().getModel(), selected, model);

				final ComponentMediaTreeTableRow mediaRow = ((ComponentMediaTreeTableModel) model).getRowAt(row);
				if (mediaRow != null) {
					media = (Media) mediaRow.getRowData().getEntity();
					assert media != null;

					// The loop stops at the first update the server rejects, returning false. Rows
					// handled earlier keep their new EOL.
					final Media m = doUpdateMediaEol(caller, media, newEol);
					if (m == null) {
						success = false;
						break;
					}
					// The row gets the server's returned object so the table shows the stored
					// state.
					mediaRow.getRowData().setEntity(m);

					if (deleteMetaData) {
						doRemoveMediaMetaData(caller, m, initialize);
					}
				}
			}
		}

		return success;
	}

	/**
	 * Changes the passed Media object in place: it sets the EOL and a "changed by" label for the
	 * current GUI user. It then returns whatever updateMedia returns, and callers treat null as
	 * failure.
	 */
	private static Media doUpdateMediaEol(final IEolDialogContainer caller, final Media media, final Date newEol) {
		assert caller != null;
		assert media != null;
		media.setEol(newEol);
		media.setEolChangedby(I18n.get("Label.UiUser", LocalGuiSettings.get().getUser()));
		return caller.getServerConnection().getAccess().updateMedia(media);
	}

	/**
	 * Skipped when the media has no name, or when initialize is requested but the media has no
	 * drive number. A ServiceException goes to the access object's handleException and does not
	 * change the caller's success result.
	 */
	private static void doRemoveMediaMetaData(final IEolDialogContainer caller, final Media media,
			final boolean initialize) {
		assert caller != null;
		assert media != null;
		if (StringUtils.isNotBlank(media.getName()) && (!initialize || media.getDriveNum() != null)) {
			try {
				caller.getServerConnection().getAccess().getMediaDao().removeMetaData(media.getName(),
						media.getDriveNum(), initialize);
			} catch (final ServiceException e) {
				caller.getServerConnection().getAccess().handleException(e);
			}
		}
	}

	/**
	 * expires all selected rows.
	 *
	 * @param caller
	 *            IEolDialogContainer
	 */
	public static boolean expireSavesets(final Window parent, final ProgressDialog progress,
			final IEolDialogContainer caller,
			final boolean isBackupEol, final int eolCol, final int[] savesetCols, final int[] mediaPoolCols,
			final boolean singleSavesetFlag,
			final boolean removeImmediatelyFlag) {
		// Unlike updateEol, this path shows no confirmation dialog. It expires the selected rows
		// with the fixed date, and the error title depends on whether backups or savesets are
		// expired.
		assert caller != null;

		final int[] selectedRows = caller.getSelectedRows();
		if (selectedRows == null || selectedRows.length == 0) {
			return false;
		}

		Arrays.sort(selectedRows);

		return doUpdateEol(parent, progress, caller, selectedRows, "2000-01-01 00:00:00", isBackupEol, eolCol, savesetCols,
				mediaPoolCols, singleSavesetFlag, removeImmediatelyFlag, "EolUtils.Message.ExpireBackupFailed",
				isBackupEol ? "Button.ExpireBackup" : "Button.ExpireSaveset");
	}

	public static boolean updateEol(final Window parent, final ProgressDialog progress,
			final IEolDialogContainer caller, final Date newEol,
			final boolean isBackupEol, final int eolCol, final int[] savesetCols, final int[] mediaPoolCols) {
		assert caller != null;

		if (newEol == null) {
			return false;
		}

		final Date currentTime = caller.getServerConnection().getAccess().currentTime();

		boolean singleSavesetFlag = false;

		final int[] selectedRows = caller.getSelectedRows();
		if (selectedRows == null || selectedRows.length == 0) {
			return false;
		}

		Arrays.sort(selectedRows);

		// The total row count lets the confirmation dialog compare the selection against the whole
		// table.
		final int countOfAllRows = caller.getTable().getRowCount();

		// The dialog's extra option is offered when any selected row's type matches the pattern.
		final boolean showRb = savesetListContainsFdiType(caller, "[DI]");

		final ConfirmDto answer = EolUtils.showChangeEolDialog(parent, selectedRows.length, countOfAllRows,
				newEol.before(currentTime), showRb, isBackupEol);
		if (answer.getRetVal() != JOptionPane.OK_OPTION) {
			return false;
		}

		singleSavesetFlag = answer.isSingleSavesetSelected();

		final String eolString = DateUtils.dateToTableFormatStr(newEol);
		// A changed EOL never asks for immediate removal; only the expire paths pass that flag
		// through.
		return doUpdateEol(parent, progress, caller, selectedRows, eolString, isBackupEol, eolCol, savesetCols,
				mediaPoolCols, singleSavesetFlag, false, "EolUtils.Message.AdjustEolFailedP2",
				"EolUtils.Title.ChangeEol");
	}

	private static boolean doUpdateEol(final Window parent, final ProgressDialog progress,
			final IEolDialogContainer caller, final int[] selectedRows, final String eolString,
			final boolean isBackupEol, final int eolCol, final int[] savesetCols, final int[] mediaPoolCols,
			final boolean singleSavesetFlag, final boolean removeImmediatelyFlag, final String onErrorMessageKey,
			final String onErrorTitleKey) {
		assert caller != null;
		assert selectedRows != null;
		assert selectedRows.length > 0;
		assert StringUtils.isNotBlank(onErrorMessageKey);
		assert StringUtils.isNotBlank(onErrorTitleKey);

		final Map<String, List<String>> savesetsByPool = new HashMap<>();

		// For each row, the first non-blank value found by walking savesetCols in order is used,
		// and negative indexes are skipped. For example, {-1, 3, 5} reads column 3 and reads
		// column 5 only if column 3 is blank.
		for (final int row : selectedRows) {
			String saveset = null;
			if (savesetCols != null) {
				for (final int column : savesetCols) {
					if (column >= 0) {
						final String candidate = (String) caller.getTableModel().getValueAt(row, column);
						if (StringUtils.isNotBlank(candidate)) {
							saveset = candidate;
							break;
						}
					}
				}
			}

			if (!StringUtils.isBlank(saveset)) {
				String pool = null;
				// The pool is only looked up for saveset EOL. For backup EOL it stays null, so all
				// savesets collect under the null key, which HashMap permits, and only one request
				// is sent.
				if (!isBackupEol && mediaPoolCols != null) {
					for (final int column : mediaPoolCols) {
						if (column >= 0) {
							final String candidate = (String) caller.getTableModel().getValueAt(row, column);
							if (StringUtils.isNotBlank(candidate)) {
								pool = candidate;
								break;
							}
						}
					}
				}

				// Rows without a saveset, or for saveset EOL without a pool, are left out
				// silently.
				if (isBackupEol || !StringUtils.isBlank(pool)) {
					List<String> savesets = savesetsByPool.get(pool);
					if (savesets == null) {
						savesets = new ArrayList<>();
					}
					savesets.add(saveset);
					savesetsByPool.put(pool, savesets);
				}
			}
		}

		// The drive number is read from the first selected row for the task table, or from the
		// shown result for a ResultsFrame; every other caller sends null.
		Long driveNum = null;
		if (caller instanceof TaskByStatus) {
			// drive number column of the task table
			driveNum = (Long) caller.getTableModel().getValueAt(selectedRows[0], 34);
		} else if (caller instanceof ResultsFrame) {
			driveNum = ((ResultsFrame) caller).getResult().getDriveNum();
		}

		boolean success = true;
		// Pools are visited in HashMap order, which is unspecified. The first failing pool stops
		// the loop, pools already sent keep their change, and the table is not updated.
		for (final String pool : savesetsByPool.keySet()) {
			final List<String> savesets = savesetsByPool.get(pool);
			final EolAdjustParamsDto params = new EolAdjustParamsDto(progress, caller.getServerConnection(), savesets,
					pool, eolString, isBackupEol, singleSavesetFlag, removeImmediatelyFlag, onErrorMessageKey,
					onErrorTitleKey, driveNum, null);
			success = executeAdjustEol(parent, params);
			if (!success) {
				break;
			}
		}

		if (success) {
			// The string is parsed back so the table shows the same value that was sent to the
			// server.
			final Date eol = HumanDate.toDate(eolString);
			for (final int row : selectedRows) {
				int col = eolCol;
				if (caller instanceof TaskByStatus && isBackupEol && singleSavesetFlag) {
					// data EOL column of the task table
					col = 23;
				}
				caller.getTableModel().setValueAt(eol, row, col);
			}

			// The selection was sorted earlier, so the first and last entries bound the updated
			// range. Any unselected rows between them are refreshed too.
			if (caller.getTableModel() instanceof TreeTableModel) {
				((TreeTableModel) caller.getTableModel()).fireTableRowsUpdated(selectedRows[0], selectedRows[selectedRows.length - 1]);
			}
		}
		return success;
	}

	/**
	 * String.matches needs the whole upper-cased type to match the pattern. With "[DI]", the type
	 * "i" becomes "I" and matches, while "DI" does not. Blank types are ignored.
	 */
	public static boolean savesetListContainsFdiType(final IEolDialogContainer caller, final String pattern) {
		assert caller != null;
		boolean result = false;
		final int[] selectedRows = caller.getSelectedRows();
		for (int i = 0; i < selectedRows.length; i++) {
			final int row = selectedRows[i];
			final String fdiType = caller.getFdiType(row);
			if (StringUtils.isNotBlank(fdiType) && fdiType.toUpperCase().matches(pattern)) {
				result = true;
				break;
			}
		}
		return result;
	}

}
