/*
 * Serves saveset requests by running the sm_sesam command through remote access.
 * getSavesetTreeAsJSON returns the command's output cut down to its JSON part. adjustEOL either
 * delegates to the v2 server service when removal is immediate, or runs the adjust_eol command and
 * demands SUCCESS in its output.
 */
package de.dorrora.sesam.restapi.service.impl;

import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.service.SavesetsService;
import de.dorrora.sesam.restapi.v2.savesets.SavesetsServiceServer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Task specific implemntation of {@link de.dorrora.sesam.restapi.service.SavesetsService} implementing the handling of savesets in SEP sesam.
 *
 */
@Service("savesetsService")
public class SavesetsServiceImpl implements SavesetsService {

	@Autowired
	private DaoAccessor daos;

	/**
	 * One static logger is shared by all instances.
	 */
	private static ContextLogger logger = new ContextLogger(SavesetsServiceImpl.class, SesamComponent.DATA_ACCESS);

	@Override
	public String getSavesetTreeAsJSON(String saveset, String mediaPool) throws ServiceException {
		final String method = "getSavesetTree";
		logger.start(method, saveset, mediaPool);
		List<String> savesets = new ArrayList<>();
		savesets.add(saveset);

		// The method name itself is passed as the sm_sesam command, with one saveset and the media
		// pool.
		ExeInfo info = daos.getRemoteAccess().executeSmSesam(true, method, savesets, mediaPool, null, null, null, null, null, null, null, false, null, false);

		String jsonText = info.getRetVal();
		// Blank output yields "{}". Trailing status text is then cut at "STATUS=" when it starts
		// after position 0, e.g. {"a":1}STATUS=0 becomes {"a":1}.
		if (StringUtils.isBlank(jsonText))
			jsonText = "{}";
		int endIndex = jsonText.indexOf("STATUS=");
		if (endIndex > 0) {
			jsonText = jsonText.substring(0, endIndex);
		}
		return jsonText;
	}

	@Override
	public String adjustEOL(List<String> savesets, String mediaPoolName, Date eol, boolean isBackupEol, boolean singleSavesetFlag, boolean removeImmediately, String user, String label) throws ServiceException {
		final String method = "adjustEOL";
		logger.start(method,savesets != null ? savesets.get(0) : null, mediaPoolName);
		String retVal = null;

		// The EOL date is formatted for the command line. The immediate-removal path instead
		// passes the Date itself.
		String eolString = DateUtils.dateToTableFormatStr(eol);

		if (removeImmediately) {
			// The lines returned by the server service are joined with newlines into one string.
			return String.join("\n", daos.getService(SavesetsServiceServer.class).adjustEOL(savesets, mediaPoolName, null, eol, isBackupEol, singleSavesetFlag, true, user, label));
		}
		// For a backup EOL the media pool is not passed to the command.
		ExeInfo info = daos.getRemoteAccess().executeSmSesam(true, "adjust_eol", savesets, isBackupEol ? null : mediaPoolName, eolString, null, user, label, null, null, null, singleSavesetFlag, null, false);
		retVal = info.getRetVal();
		// Output lacking "SUCCESS" raises an exception carrying the exec info and the raw output.
		if (!retVal.contains("SUCCESS"))
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "sm_sesam", info, info.getRetVal());
		return retVal;
	}
}
