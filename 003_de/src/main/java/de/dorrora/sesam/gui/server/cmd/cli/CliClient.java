/*
 * Carries out the add, modify, remove, list and help actions of the command line for the client
 * object, turning getopt options into a Client record and storing it through ClientsHandler.
 * handleClient is the entry point: it reads the client name from the parser and checks it, then
 * hands the same parser to parseClient. parseClient consumes the remaining options, fills the
 * Client held in a field, and inserts or updates it. The name and client fields persist between
 * calls on one instance, so a second name seen by the same instance is reported as an error
 * instead of replacing the first. Failures are reported through the CliServer's fatalError.
 */
package de.dorrora.sesam.gui.server.cmd.cli;

import de.dorrora.sesam.gui.PrintfFormat;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.server.db.ClientsChecker;
import de.dorrora.sesam.gui.server.db.ClientsHandler;
import de.dorrora.sesam.gui.server.db.InterfacesHandler;
import de.dorrora.sesam.gui.server.db.LocationsHandler;
import de.dorrora.sesam.gui.server.db.OperSystemsHandler;
import de.dorrora.sesam.gui.server.db.TasksHandler;

import gnu.getopt.Getopt;

/**
 * <p>
 * Title: CliClient.class
 * </p>
 * 
 * <p>
 * Description: This class handles the client-parts from the CLI. Errors will
 * send to CliServer.fatalError
 * </p>
 * 
 */
public class CliClient {
    /**
     * Client name from the command line; once set it stays set, which is how a repeated name on
     * the same instance is detected.
     */
    private String name = null;

	/**
	 * Argument of the most recent getopt result, shared by handleClient and parseClient.
	 */
	private String currentString = null;

	private ClientsHandler clientsHandler;
	private LocationsHandler locationsHandler;
	private OperSystemsHandler operSystemshandler;

	private InterfacesHandler interfacesHandler;
	private TasksHandler tasksHandler;

	/**
	 * Record built up across handleClient and parseClient; created only when absent, so a Client
	 * already held by this instance is reused.
	 */
	private Client client;

	/**
	 * Raw option values; cLocation and cOS are also checked after parsing to make sure an add
	 * received both required options.
	 */
	private String cLocation;
	private String cOS;
	private String cAccessmode;
	private String cUserComment;
	private String cPermit;
	private String cUserName;
	private String cPassword;
	private String cAccessOptions;
	private String cStpdOptions;
	private String cStpdPort;
	private String cDataMover;

	/**
	 * Kept in a field so printClient, parseClient and printUsageAddClient can write output and
	 * report errors without taking it as a parameter.
	 */
	private CliServer cliServer = null;

	/**
	 * handles the given action for the object 'client'
	 * @throws Exception 
	 */
	protected void handleClient(int action, Getopt argParser, CliServer cliServer) throws Exception {
		this.cliServer = cliServer;
		clientsHandler = new ClientsHandler();
		cliServer.logParameter("object 'client'");
		switch (action) {

		case CliAction.ADD:

			if (client == null) {
				client = new Client();
			}

			if (name == null) {
				// The name is the argument left on the parser by the caller's last getopt call; it
				// is not read from a new getopt call here.
				currentString = argParser.getOptarg();
				if (currentString == null) {
					cliServer.fatalError("[ADD Client] clientname not given");
				}

				name = new String(currentString);
				cliServer.logParameter(" with name: '" + name + "' and options :");

				// The length check runs before any option is parsed, so an over-long name fails
				// before the location or OS lookups.
				if (ClientsChecker.isClientNameTooLong(name)) {
					cliServer.fatalError("clientName '" + name + "' too long (" + name.length() + ") - max. " + ClientsChecker.isClientNameTooLong(name) + " chars");
				}
				// false selects add mode: defaults are set and -L and -o become required.
				this.parseClient(argParser, false);
			} else {
				cliServer.fatalError("found two object names '" + name + "'");
			}

			break;

		case CliAction.MODIFY:
			if (client == null) {
				client = new Client();
			}
			if (name == null) {
				currentString = argParser.getOptarg();
				if (currentString == null) {
					cliServer.fatalError("[MODIFY Client] clientname not given");
				}

				name = new String(currentString);
				cliServer.logParameter(" with name: '" + name + "' and options :");
				if (ClientsChecker.isClientNameTooLong(name)) {
					cliServer.fatalError("clientName too long (" + name.length() + ") - max. " + ClientsChecker.isClientNameTooLong(name) + " chars");
				}
				// true selects modify mode: no defaults are set, no option is required, and the
				// record is matched to the existing row by name.
				this.parseClient(argParser, true);
			} else {
				cliServer.fatalError("found two object names :" + name);
			}

			break;

		case CliAction.REMOVE:
			// Both handlers are needed only to guard this removal.
			interfacesHandler = new InterfacesHandler();
			tasksHandler = new TasksHandler();
			if (name == null) {
				currentString = argParser.getOptarg();

				if (currentString == null) {
					cliServer.fatalError("[REMOVE Client] clientname not given");
				}

				name = new String(currentString);

				String clientId = null;
				// A null id means no row has that name, so nothing is removed.
				clientId = clientsHandler.getClientIdFromClients(name);
				if (clientId == null) {
					cliServer.fatalError("Clientname not found in DB - no remove");
				}

				// Any task data found for this client id blocks the removal, so tasks never point
				// at a deleted client.
				if (tasksHandler.getTasksByClientId(clientId).getData() != null) {
					cliServer.fatalError("[REMOVE Client] client '" + name + "' is already used by tasks");
				}

				// In interactive mode every client with this name is shown and a confirmation is
				// read from standard input before deleting; otherwise the row is deleted straight
				// away.
				if (cliServer.interactiveMode) {
					cliServer.println("*** interactiveMode ***");
					cliServer.println("Remove the dataset:");

					Client[] clientArray;
					clientArray = clientsHandler.getClientsByName(name);
					for (int i = 0; i < clientArray.length; i++) {
						printClient(clientArray[i]);
					}

					System.out.print("Are you sure (y/n) : ");

					String answer;
					// ask again until y or n is given
					while (true) {
						// Reads one character at a time; -1 means standard input has ended, which
						// cancels the removal instead of asking forever.
						int ch = System.in.read();
						if (ch == -1) {
							cliServer.println("Cancel Remove Client");
							break;
						}
						answer = String.valueOf((char) ch);
						// Only y or n, in either case, ends the loop; any other character prints a
						// hint and asks again.
						if (answer.matches("[Yy]")) {
							if (!clientsHandler.removeClientByName(name)) {
								cliServer.fatalError("Clientname not found in DB - no remove");
							}
							cliServer.logParameter("object 'client' with name:\"" + name + "\"");
							break;
						} else if (answer.matches("[Nn]")) {
							cliServer.println("Cancel Remove Client");
							break;
						} else {
							cliServer.println("invalid input, use y or n");
						}
						System.out.print("Are you sure (y/n) : ");
					}
				} else {
					if (!clientsHandler.removeClientByName(name)) {
						cliServer.fatalError("Clientname not found in DB - no remove");
					}
					cliServer.logParameter(" with name '" + name + "'");
				}
			}
			break;

		case CliAction.LIST:
			Client[] clients;
			clients = clientsHandler.getAllClients();
			// Left-justified columns of 4 and 20 characters; for example id "7" prints as "7   "
			// followed by the name padded to 20.
			cliServer.println(new PrintfFormat("%-4s").sprintf("Id:") + new PrintfFormat("%-20s").sprintf("Client:"));
			cliServer.println("==========================================");
			for (int i = 0; i < clients.length; i++) {
				cliServer.println(new PrintfFormat("%-4s").sprintf(clients[i].getClientId()) + new PrintfFormat("%-20s").sprintf(clients[i].getName()));
			}
			cliServer.println("==========================================");
			break;
		case CliAction.HELP:
			// HELP prints the usage text; the empty default ignores any other action code.
			printUsageAddClient();
		default:
		}
	}

	/**
	 * Prints every field of one client on its own line and ends with a blank line; used to show
	 * the rows before an interactive remove is confirmed.
	 */
	private void printClient(Client client) {
		cliServer.println("****************************************");
		cliServer.println("ClientId: " + client.getClientId());
		cliServer.println("ClientName: " + client.getName());
		cliServer.println("Location: " + client.getLocation());
		cliServer.println("os: " + client.getOs());
		cliServer.println("netProt: " + client.getNetProt());
		cliServer.println("accessmode: " + client.getAccessmode());
		cliServer.println("comment: " + client.getComment());
		cliServer.println("userComment: " + client.getUserComment());
		cliServer.println("permit " + client.getPermit());
		cliServer.println("userName: " + client.getUserName());
		cliServer.println("password: " + client.getPassword());
		cliServer.println("accessOption: " + client.getAccessOptions());
		cliServer.println("stpdOption: " + client.getStpdOptions());
		cliServer.println("stpdPort: " + client.getStpdPort());
		cliServer.println("sbcVersion: " + client.getSbcVersion());
		cliServer.println("dataMover: " + client.getDataMover());
		cliServer.println("");
	}

	/**
	 * parse client parameter from CLI and add/modify to db
	 * @param argParser
	 * @param modify
	 * @throws Exception 
	 */
	private void parseClient(Getopt argParser, boolean modify) throws Exception {
		// The name from handleClient is always set on the record, because it identifies the row
		// for both insert and update.
		client.setName(name);

		// set defaults when add client
		if (!modify) {
			// Add-only defaults; a later option such as -a overwrites them.
			client.setNetProt("TCPIP");
			client.setAccessmode("CTRL");
		}

		// The leading '-' makes getopt return each non-option word as code 1, with the word as its
		// argument; letters followed by ':' take an argument, while h, H and ? take none.
		argParser.setOptstring("-:L:o:a:i:y:U:P:O:r:p:d:?hH");
		int c;
		while ((c = argParser.getopt()) != -1) {
			// Read for every result; it is null for options that take no argument.
			currentString = argParser.getOptarg();
			switch (c) {
			// 1 : several arguments are given for one option
			case 1:
				// A non-option word after the name, for example "extra" in "-o LINUX extra",
				// arrives here as code 1.
				cliServer.fatalError("2 arguments are given for one parameter");
				break;
				// h
			case 'H':
			case 'h':
			case '?':
				printUsageAddClient();
				break;
			// L client parameter location
			case 'L':
				cLocation = new String(currentString);
				locationsHandler = new LocationsHandler();
				Location location = new Location();
				// The location must exist in the DB; the record stores the location's id, not the
				// text given on the command line.
				location = (Location) locationsHandler.getLocation(cLocation).getData();
				if (location == null) {
					cliServer.fatalError("(-L)locationId \"" + cLocation + "\" not exists");
				}
				client.setLocation(location.getId());
				cliServer.logParameter("L", cLocation);
				break;
			// o client parameter os
			case 'o':
				cOS = new String(currentString);
				operSystemshandler = new OperSystemsHandler();
				String os = null;
				// The OS is only checked against the known operating systems; the text given is
				// stored unchanged.
				os = (String) operSystemshandler.getPlatformFromOperSystems(cOS).getData();
				if (os == null) {
					cliServer.fatalError("(-o)OS : \"" + cOS + "\" not exists");
				}
				client.setOs(cOS);
				cliServer.logParameter("o", cOS);
				break;
			// a client parameter accessmode
			case 'a':
				cAccessmode = new String(currentString);
				// Which access modes are accepted is decided by ClientsChecker.checkAccessMode.
				if (!ClientsChecker.checkAccessMode(cAccessmode)) {					
					cliServer.fatalError("(-a) Accessmode : \"" + cAccessmode + "\" not exists - use SSH, CTRL, RSH");					
				}
				client.setAccessmode(cAccessmode);
				cliServer.logParameter("a", cAccessmode);
				break;
			// i client parameter user comment
			case 'i':
				cUserComment = new String(currentString);
				client.setUserComment(cUserComment);
				cliServer.logParameter("i", cUserComment);
				break;
			// y client parameter premit
			case 'y':
				cPermit = new String(currentString);
				if (!ClientsChecker.checkPermit(cPermit)){
					cliServer.fatalError("[CLIENT -y]  \"" + cPermit + "\" must be \"y\" or \"n\"");
				}
				client.setPermit(cPermit);
				cliServer.logParameter("y", cPermit);
				break;
			// U client parameter username (only for NetWare Client)
			case 'U':
				cUserName = new String(currentString);
				client.setUserName(cUserName);
				cliServer.logParameter("U", cUserName);
				break;			
			// P client parameter password (only for NetWare Client)
			case 'P':
				cPassword = new String(currentString);
				client.setPassword(cPassword);
				// The log shows a mask in place of the password.
				cliServer.logParameter("P", "********");
				break;
			// O client parameter access_opt
			case 'O':
				cAccessOptions = new String(currentString);
				client.setAccessOptions(cAccessOptions);
				cliServer.logParameter("O", cAccessOptions);
				break;
			// r client parameter stpd_opt
			case 'r':
				cStpdOptions = new String(currentString);
				client.setStpdOptions(cStpdOptions);
				cliServer.logParameter("r", cStpdOptions);
				break;
			// p client parameter stpd_port
			case 'p':
				cStpdPort = new String(currentString);
				client.setStpdPort(cStpdPort);
				cliServer.logParameter("p", cStpdPort);
				break;
			// d client parameter data mover (only for NetWare Client)
			case 'd':
				cDataMover = new String(currentString);
				client.setDataMover(cDataMover);
				cliServer.logParameter("d", cDataMover);
				break;
			// Unknown option letters are ignored without a message.
			default:
				break;
			}
		}

		// insert and update client to database
		if (modify) {
			// For modify the id is looked up by name and set on the record so updateClient targets
			// the existing row; any exception here is reported as a client name missing from the
			// DB.
			try {
				String clientId = null;				
				clientId = clientsHandler.getClientIdFromClients(name);
				client.setClientId(clientId);
				if (!clientsHandler.updateClient(client)) {
					cliServer.fatalError("client with the name \"" + name + "\" not found in db");
				}
			}
			catch (Exception e) {
				cliServer.fatalError("ClientName for modify not in DB: " + e.getMessage());
			}
		} else {
			// Required options are checked only after the whole option list is parsed, so their
			// order on the command line does not matter.
			if (cLocation == null) {
				cliServer.fatalError("required parameter location -L not found");
			}
			if (cOS == null) {
				cliServer.fatalError("required parameter os -o not found");
			}

			// A false result from the insert is reported as the name already being in the DB.
			if (!clientsHandler.insertClientWithNewClientId(client)) {
				cliServer.fatalError("client with the name: " + name + " already in db");
			}
		}
	}

	/**
	 * Usage text for the client options; printed for the HELP action and for -h, -H or ? inside
	 * parseClient.
	 */
	protected void printUsageAddClient() {
		cliServer.println("\nClient:");
		cliServer.println("");
		cliServer.println("Options:");
		cliServer.println("   -L   location");
		cliServer.println("   -o   <OS>");
		cliServer.println("   -a   accessmode   <CTRL|SSH>");
		cliServer.println("   -i   user comment");
		cliServer.println("   -y   permit");
		cliServer.println("   -O   access options");
		cliServer.println("   -r   stpd options");
		cliServer.println("   -p   stpd port");
		cliServer.println("");
		cliServer.println("Options for NetWare:");
		cliServer.println("   -d   data_mover");
		cliServer.println("   -U   user_name");
		cliServer.println("   -P   password");		
		cliServer.println("");		
		cliServer.println("Example:");
		cliServer.println("CLI -v 2 add client sampleclient -o LINUX");
		cliServer.println("");
	}

}
