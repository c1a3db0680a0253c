/*
 * Keeps saveset data in step with edits made in the task status tree table. The editor calls
 * editingStopped when a cell edit ends. That method maps the selected view row to a model row and
 * picks the column layout for the table type. It then finds the row's saveset id and sends the
 * change on to the data access layer. Boolean editors set the lock flag, and date editors start a
 * background EOL update. Any other editor saves the user comment. The date path undoes the cell
 * edit from lastEol and lastRow, so callers must set both through the setters before editing
 * stops.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.grid.BooleanCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.DateCellEditor;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.eol.EolUtils;
import de.dorrora.sesam.gui.client.status.TableTypeConstants.TableType;
import de.dorrora.sesam.model.Results;
import de.dorrora.swing.progress.ProgressDialog;
import de.dorrora.swing.table.editors.DateTimeCellEditor;
import de.dorrora.swing.table.editors.OnOffCellEditor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.CellEditor;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class TaskByStatusCellEditorListener extends JideCellEditorAdapter {

	private final TaskByStatus parent;

	/**
	 * Value and model row of the EOL cell taken before the edit; resetToLastEol writes lastEol
	 * back into row lastRow when the background update fails.
	 */
	private Date lastEol;
	private int lastRow;

	public TaskByStatusCellEditorListener(final TaskByStatus parent) {
		assert parent != null;
		this.parent = parent;
	}

	public final void setLastEol(final Date lastEol) {
		this.lastEol = lastEol;
	}

	/**
	 * Does nothing if no previous EOL was stored, or if column is -1 because the edited header
	 * matched neither EOL column.
	 */
	private void resetToLastEol(final int column) {
		if (lastEol != null) {
			if (column > -1) {
				final TaskTreeTableRow taskTreeTableRow = (TaskTreeTableRow) parent.getTreeTableModel().getRowAt(
						lastRow);
				taskTreeTableRow.setValueAt(lastEol, column);
			}
		}
	}

	public final void setLastRow(final int row) {
		lastRow = row;
	}

	@Override
	public void editingStopped(final ChangeEvent e) {
		if (e.getSource() instanceof CellEditor) {
			// The tree table may wrap its model for sorting or filtering, so the selected view row
			// is converted to the row index of the underlying model.
			int selectedRow = TableModelWrapperUtils.getActualRowAt(
					parent.getTreeTable().getModel(), parent.getTreeTable()
							.getSelectedRow());
			if (selectedRow == -1) {
				return;
			} else {
				// The restart-task layout uses its own saveset and media pool arrays and fixed
				// indexes 44, 23 and 24, each one higher than the matching TaskByStatusConstants
				// value of 43, 22 and 23.
				final int[] savesetColumns = TableType.RESTART_TASK
						.equals(parent.getTreeTableType()) ? RestartTasksConstants.savesetColumns
						: TaskByStatusConstants.savesetColumns;
				final int lockedCol = TableType.RESTART_TASK.equals(parent
						.getTreeTableType()) ? 44
						: TaskByStatusConstants.lockedCol;
				final int eolCol = TableType.RESTART_TASK.equals(parent
						.getTreeTableType()) ? 23
						: TaskByStatusConstants.eolCol;
				final int savesetEolCol = TableType.RESTART_TASK
						.equals(parent.getTreeTableType()) ? 24
						: TaskByStatusConstants.savesetEolCol;
				final int[] mediaPoolColumns = TableType.RESTART_TASK
						.equals(parent.getTreeTableType()) ? RestartTasksConstants.mediaPoolColumns
						: TaskByStatusConstants.mediaPoolColumns;
				// The first non-blank id wins. In the default layout that is the saveset id
				// (column 8), then the backup id (column 7). If both are blank there is nothing to
				// update.
				String saveset = null;
				for (int savesetCol : savesetColumns) {
					saveset = (String) parent.getTreeTableModel().getValueAt(
							selectedRow, savesetCol);
					if (StringUtils.isNotBlank(saveset))
						break;
				}
				if (StringUtils.isBlank(saveset)) {
					return;
				}
				// Lock ist gesetzt worden
				if (e.getSource() instanceof BooleanCheckBoxCellEditor
						|| e.getSource() instanceof BooleanCellEditor
						|| e.getSource() instanceof OnOffCellEditor) {
					// Lock edit: the saveset's result is locked and, when it has an original
					// saveset, the result behind the row's backup id is locked too.
					List<Results> savesetsToLock = new ArrayList<Results>();
					Results result = parent.getDataAccess().getResult(saveset);
					if (result == null)
						return;
					savesetsToLock.add(result);
					// The backup id is added only when it is non-blank and differs from the
					// saveset id, so the same result is never updated twice.
					if (StringUtils.isNotBlank(result.getOriginalSaveset())) {
						String backupId = (String) parent.getTreeTableModel()
								.getValueAt(selectedRow, TaskByStatusConstants.backupIdCol);
						if (StringUtils.isNotBlank(backupId)
								&& !Strings.CS.equals(saveset,
										backupId)) {
							result = parent.getDataAccess().getResult(backupId);
							if (result != null)
								savesetsToLock.add(result);
						}
					}
					Boolean isLocked = (Boolean) parent.getTreeTableModel()
							.getValueAt(selectedRow, lockedCol);

					// A result whose stored lock already equals the cell value is skipped. The
					// others are written with the second updateResult argument set to true.
					for (Results r : savesetsToLock) {
						if (r.getLocked() != null
								&& r.getLocked().equals(isLocked)) {
							continue;
						}
						r.setLocked(isLocked);
						parent.getDataAccess().updateResult(r, true);
					}
				} else if (e.getSource() instanceof DateCellEditor
						|| e.getSource() instanceof DateTimeCellEditor) {
					/*
					 * DATUM DES ABLAUFES DER SAVESETS WURDE GEAENDERT. ES
					 * KOENNEN EINE ODER MEHRERE SAVESETS ZUM BACKUP GEHOEREN.
					 * DIESE FASSEN WIR UND AENDERN DEN EOL FUER JEDEN EINZELN.
					 */
					AtomicReference<Integer> column = new AtomicReference<Integer>(
							-1);
					AtomicReference<Date> newEol = new AtomicReference<Date>(
							null);
					// The edited EOL column is found by comparing the selected column's header
					// with the localized EOL and saveset EOL names. If neither matches, column
					// stays -1 and newEol stays null.
					String header = (String) parent.getTreeTable()
							.getColumnModel()
							.getColumn(parent.getTreeTable().getSelectedColumn())
							.getHeaderValue();
					if (header.equals(I18n.get("ByStatusColumns.ElementEol"))) {
						column.set(eolCol);
						newEol.set((Date) parent.getTreeTableModel()
								.getValueAt(selectedRow, column.get()));
					} else if (header
							.equals(I18n
									.get("ByStatusColumns.ElementSavesetEol"))) {
						column.set(savesetEolCol);
						newEol.set((Date) parent.getTreeTableModel()
								.getValueAt(selectedRow, column.get()));
					}
					final ProgressDialog progress = new ProgressDialog(
							parent.getParentFrame(), I18n
									.get("Common.Title.Updating"), I18n
									.get("EolDialog.Label.Progress"));

					// The update runs off the event dispatch thread while the progress dialog is
					// shown. The AtomicReference holders let the anonymous worker read the column
					// and date chosen above.
					final SwingWorker<?, ?> worker = new SwingWorker<Boolean, Void>() {

						@Override
						protected Boolean doInBackground() throws Exception {
							// The boolean tells EolUtils whether the element EOL column, rather
							// than the saveset EOL column, was edited.
							boolean success = EolUtils.updateEol(
									parent.getParentFrame(), progress, parent,
									newEol.get(), column.get() == eolCol,
									column.get(), savesetColumns,
									mediaPoolColumns);
							return success;
						}

						@Override
						protected void done() {
							progress.setVisible(false);
							Boolean success = Boolean.FALSE;
							try {
								success = get();
							} catch (InterruptedException | ExecutionException e) {
							}
							// A false result or an exception from get() restores the previous EOL
							// in the table cell.
							if (!Boolean.TRUE.equals(success)) {
								resetToLastEol(column.get());
							}
						}
					};

					worker.execute();

				} else {
					// Any other editor is taken to be the comment editor. The comment is read from
					// column 33 and written only when it differs from the stored one, with false
					// as the second updateResult argument.
					Results result = parent.getDataAccess().getResult(saveset);
					String comment = (String) parent.getTreeTableModel()
							.getValueAt(selectedRow, TaskByStatusConstants.userCommentCol);
					if (result.getUsercomment() != null
							&& result.getUsercomment().equals(comment))
						return;
					result.setUsercomment(comment);
					parent.getDataAccess().updateResult(result, false);
				}
			}
		}
	}
}
