/*
 * Runs the command-line client inside the server process for a REST call. The server host and RMI
 * port options are put in front of the caller's arguments, and CliMain.exec runs with output and
 * error streams that write to memory. Both captured streams are then split into lines and attached
 * to the returned CliDto.
 */
package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.cli.CliMain;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.dto.CliDto;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.ContextLoggable;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.server.impl.GUIServerImpl;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service(value = "cliExecuteService")
@RestDao(alias = "cliService", description = "Retrieve vm informations")
public class CliService implements ContextLoggable {

	@Autowired
	private DaoAccessor daos;
	private static ContextLogger sesamLogger = new ContextLogger(CliService.class, SesamComponent.DATA_ACCESS);

	@RestMethod(description = "Execute cli via rest interface")
	public CliDto executeCli(List<String> cmd) throws ServiceException {

		String server = GUIServerImpl.getHostName();
		int port = GUIServerImpl.getServerParams().gv_port_rmi;
		// Each insert goes to index 0, so the reverse order yields "-S", host, "-p", port, then
		// the original arguments; for example ["status"] with port 1234 becomes ["-S", host, "-p",
		// "1234", "status"]. The caller's list is changed in place and must support add at an
		// index.
		cmd.add(0, String.valueOf(port));
		cmd.add(0, "-p");
		cmd.add(0, server);
		cmd.add(0, "-S");
		String[] sCommand = cmd.toArray(new String[cmd.size()]);
		ByteArrayOutputStream baosOut = new ByteArrayOutputStream();
		ByteArrayOutputStream baosErr = new ByteArrayOutputStream();
		PrintStream err = new PrintStream(baosErr);
		PrintStream out = new PrintStream(baosOut);
		CliDto retVal = CliMain.exec(sCommand, out, err);
		List<String> lOut = toList(baosOut.toByteArray());
		List<String> lErr = toList(baosErr.toByteArray());
		retVal.setOut(lOut);
		retVal.setErr(lErr);
		return retVal;
	}

	/**
	 * Bytes are decoded with the platform default charset and split on newline only. String.split
	 * drops trailing empty strings, and an empty array gives a list holding one empty string. The
	 * result from Arrays.asList has a fixed size.
	 */
	private List<String> toList(byte[] byteArray) {
		String str = new String(byteArray);
		String[] strArray = str.split("[\n]");
		return Arrays.asList(strArray);
	}

	@Override
	public ContextLogger logger() {
		return sesamLogger;
	}

}
