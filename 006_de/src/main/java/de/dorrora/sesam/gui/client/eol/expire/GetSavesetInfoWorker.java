/*
 * Fetches saveset results for the given saveset infos in the background, then opens the expire
 * dialog with them. doInBackground shows the progress dialog and asks the server through
 * getSavesetInfo. done hides it, takes the result through get(), and builds EolExpireDialogNew
 * with the row counts and type but with no owner or entity. Any failure, including one from the
 * server call, is rethrown from done as a RuntimeException.
 */
package de.dorrora.sesam.gui.client.eol.expire;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.status.task.TaskByStatusConstants;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetInfoDto;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetResultDto;
import de.dorrora.swing.progress.ProgressDialog;

import java.util.List;

import javax.swing.SwingWorker;

public class GetSavesetInfoWorker extends SwingWorker<List<SavesetResultDto>, Void> {

	private ProgressDialog progress;
	private List<SavesetInfoDto> infoDtos;
	private List<SavesetResultDto> resultDtos;
	private LocalDBConns connection;
	private IEolExpireDialogContainer caller;
	private EolExpireDialogNew.EolExpireDialogType type;
	private int selectedRowsCount;
	private int totalRowsCount;

	public GetSavesetInfoWorker(ProgressDialog progress, List<SavesetInfoDto> infoDtos, LocalDBConns connection, IEolExpireDialogContainer caller, int selectedRowsCount, int totalRowsCount, 
			EolExpireDialogNew.EolExpireDialogType type) {
		this.progress = progress;
		this.infoDtos = infoDtos;
		this.connection = connection;
		this.caller = caller;
		this.selectedRowsCount = selectedRowsCount;
		this.totalRowsCount = totalRowsCount;
		this.type = type;
	}
	
	@Override
	protected List<SavesetResultDto> doInBackground() throws Exception {
		progress.setVisible(true);
		
		// get some saveset info from the server
		resultDtos = connection.getAccess().getSavesetInfo(infoDtos);
		return resultDtos;
	}
	
	@Override
	protected void done() {
		progress.setVisible(false);
		try {
			resultDtos = get();
			// With a null entity, the dialog's close-container branch never runs, so a success
			// only refreshes the caller.
			EolExpireDialogNew dlg = new EolExpireDialogNew(null, caller, type, null, 23, TaskByStatusConstants.savesetColumns, TaskByStatusConstants.mediaPoolColumns, connection, selectedRowsCount, totalRowsCount, infoDtos, resultDtos);
			dlg.setVisible(true);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
