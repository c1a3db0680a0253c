/*
 * Handles the notification command of the command-line client: depending on the action code it
 * stores a new notification and pushes it to connected clients, prints help, or lists stored
 * notifications. On the add path, handleNotification takes the message type from the argument of
 * the option that selected the command. parseNotification then fills the other fields from the
 * flags, checkParameter validates or defaults the type, and addNotificationToDB builds and inserts
 * the record. getNID creates the id once and reuses it, so the stored record and the message
 * pushed to clients carry the same id.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Notification;
import de.dorrora.sesam.gui.server.communication.NotificationRestlet;
import de.dorrora.sesam.gui.tools.EncodingGuess;

import gnu.getopt.Getopt;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Date;

public class CliNotification extends CliData
{
	/**
	 * Argument of the option the parser returned most recently; parseNotification overwrites it on
	 * every loop step.
	 */
	private String currentString       = null;
    private String argMessageType;
    private String argMessage;
    private String argObjectType;
    private String argObject;
    private String argAction;
    private String argModule;
    private String argServerName;

	NotificationRestlet restlet = null;
	/**
	 * Cached notification id; null until getNID first runs, then fixed for the life of this
	 * object.
	 */
	private String nID;

	private CliNotification(LocalDBConns _conns, CliFailure _cliFailure)
	{
		super(_conns, _cliFailure,"Location");
	}

	public CliNotification(LocalDBConns _conns, PrintStream out, PrintStream err)
	{
		super(_conns,"Location",out,err);
	}

	protected void handleNotification(int action, Getopt argParser, CliMain cliServer) throws Exception
	{
		this.cliMain = cliServer;
		this.action  = action;

		// This is read before parseNotification replaces the option string, so it is the argument
		// of the option that led here, not one of the notification flags.
		argMessageType   = argParser.getOptarg();
		argServerName    = CliMain.getArgGUIServer();

		if     (action == 0) {
			parseNotification(argParser);
			checkParameter();
			restlet = new NotificationRestlet();
			String result = null;
			// Null when the insert fails; then clients are not notified below, but the close
			// handling still runs.
			result = addNotificationToDB();

			// Only an action of exactly "close" (case-sensitive) triggers the data access call
			// that marks such notifications resolved.
			if(this.argAction !=null && this.argAction.equals("close")) {
				SesamLogger.getInstance().info("refresh notification table");
   			     this.cliDataAccess.updateNotificationWithActionCloseToResolved();
			}

			// The id pushed here comes from getNID, the same cached value that was stored as the
			// record id.
			if(result !=null)
 			   restlet.notifyClients(this.argMessageType,this.argMessage, getNID());

		}
		else if(action == 4) {
			CliHelp.printHelp("notification");
		}
		else if(action == 3) {
			ListObject lobj = new ListObject(this.cliMain, argParser, "notifications", this.cliDataAccess, cliOutputStream, cliErrorStream);
			lobj.printObjects();
		}
	}



	/**
	 * stores a new notification built from the command line arguments.
	 *
	 * @return String  representing the notification id ( nid), or null if the insert failed.
	 *
	 * @throws SQLException
	 */

	private String addNotificationToDB() throws SQLException
	{
		final Date date = new Date();
		Notification element = new Notification();

		// Returned to the caller only to signal success; the record's own id is taken from getNID.
		final String nid = DateUtils.dateToStampStr(date);
		element.setId(getNID());
		if (this.argModule!=null) {
			element.setModule(this.argModule);
		} else {
			element.setModule("CLI_INFO");
		}
		// Date part only, with the time always set to midnight.
		element.setSesamDate(DateUtils.dateToSepDateFormat(date)+" 00:00:00");
		element.setTimestamp(DateUtils.dateToTableFormat(date));
		// Every notification from this command gets the same fixed severity.
		final String severity = String.valueOf(600);
		element.setSeverity(severity);
		if (this.argObjectType!=null) {
			element.setObjectType(this.argObjectType);
		} else {
			element.setObjectType("accept_immediate");
		}
		element.setObject(this.argObject);
		element.setHost(argServerName);
		element.setAction(this.argAction);
		element.setState(null);
		element.setAcknowledged("open");
		// The CLI user and the current time are recorded as acknowledger and acknowledge date,
		// while the state stays "open".
		element.setAckBy(this.cliMain.getUser());
		element.setAckDate(DateUtils.dateToTableFormat(date));
		element.setPid("0");
		element.setMessageId(null);
		element.setType(this.argMessageType);
		try {
			// Without -m no message is set on the record.
			if(argMessage!=null) {
				// getBytes uses the platform default charset; the guess runs on these bytes, and
				// the same bytes are then decoded with the guessed charset.
				final InputStream is = new ByteArrayInputStream(argMessage.getBytes());
				String charsetName = null;
				boolean showMsg = true;
				try {
					charsetName = EncodingGuess.guessEncoding(is, showMsg);
					SesamLogger.getInstance().debug("CliNotification.addNotificationToDB: charsetName='"+charsetName+"'");

				} catch (IOException e) {
					// I/O errors from the guess are only printed, and processing continues.
					e.printStackTrace();
				}

				final String utf8Message = new String(argMessage.getBytes(),charsetName);
				element.setMessage(utf8Message);
			}

		} catch (UnsupportedEncodingException e) {
			// An unknown charset name falls back to the message exactly as it was given on the
			// command line.
			element.setMessage(argMessage);
		}


		final boolean success= cliDataAccess.insertNotification(element);

		if (success) {
			return nid;
		} else {
			return null;
		}
	}

	/**
	 * validates the message type, defaulting to "popup" if none is given.
	 *
	 * @throws CliException
	 */
	private void checkParameter() throws CliException
	{
		if(this.argMessageType!=null) {
			// matches needs the whole string to equal one of the six names, case-sensitively, so
			// "Popup" or "popup2" is rejected.
			if(!this.argMessageType.matches("newday|ticker|popup|dialog|confirm|browse")) {
				cliFailure.invalidArgumentForParameter("-t","message type","[newday|ticker|popup|dialog|confirm|browse]");
			}
		} else {
			// If no type is given, popup is used.
			this.argMessageType="popup";
		}
		cliFailure.checkErrorStatus();
	}


	/**
	 * this method retrieves the arguments given on the command line.
	 *
	 * @param argParser
	 *
	 * @throws Exception
	 */
	private void parseNotification(Getopt argParser) throws Exception
	{
		/* define the higher-level command line parser */
		if (this.action == 3)
			argParser.setOptstring("-:t:");
		else
			argParser.setOptstring("-:m:o:O:a:M:");

		char lastParameter = '?';
		int c;
		// With a leading '-' in the option string, GNU getopt returns non-option words as code 1
		// instead of reordering them, and case 1 reports them.
		while ((c = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();
			switch (c) {
			case 1:
				/* just an argument */
				cliFailure.nonOptionArgumentFound(lastParameter, currentString);
				cliFailure.checkErrorStatus();
				break;
			case '?':
				/* an invalid option found */
				cliFailure.invalidParameter((char) argParser.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			case 'm':
				this.argMessage = currentString;
				/* Message */
				break;
			case 'o':
				this.argObject = currentString;
				/* Object */
				break;
			case 'O':
				/* ObjectType */
				this.argObjectType = currentString;
				break;
			case 'a':
				/* Action */
				this.argAction = currentString;
				break;
			case 'M':
				/* Module */
				this.argModule = currentString;
				break;
			}
			lastParameter = (char)c; // needed for non-option arguments
		}
	}


	/**
	 * Stamp of the current time, made on the first call and cached, so every later call returns
	 * the same id.
	 */
	public String getNID()
	{
		if(this.nID ==null) {
			final Date date = new Date();
			this.nID = DateUtils.dateToStampStr(date);
		}
		return this.nID;
	}

}
