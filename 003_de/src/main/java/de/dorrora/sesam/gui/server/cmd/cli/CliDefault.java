package de.dorrora.sesam.gui.server.cmd.cli;

import gnu.getopt.Getopt;

/**
 * <p>
 * Title: CliDefault.class
 * </p>
 * 
 * <p>
 * Description: This class handles the default parameters from the CLI. Errors will
 * send to CliServer.fatalError
 * </p>
 * 
 */
public class CliDefault {
    private String name = null;

	private String currentString = null;

	private CliServer cliServer = null;

	/**
	 * handles the given action
	 * @throws Exception 
	 */
	protected void handleTaskGroup(int action, Getopt argParser, CliServer cliServer) throws Exception {
		this.cliServer = cliServer;
		
		// Only add and modify parse options. Remove and list accept the action and do nothing.
		switch (action) {

			case CliAction.ADD:
				this.parse(argParser, false);
				break;
	
			case CliAction.MODIFY:
				this.parse(argParser, true);
				break;
	
			case CliAction.REMOVE:				
				break;
	
			case CliAction.LIST:				
				break;
			case CliAction.HELP:
				this.printUsage();
			break;
			
			default:
			
		}

	}

	/**
	 * parse default parameter from CLI
	 * @param argParser
	 * @param modify
	 * @throws Exception 
	 */
	private void parse(Getopt argParser, boolean modify) throws Exception {
		
		// Only help options are recognised. Any other option reaches the default case and is
		// ignored.
		argParser.setOptstring("-:hH?");
		int c;
		while ((c = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();
			switch (c) {
				// 1 : several arguments are given for one option
				case 1:
					cliServer.fatalError("2 arguments are given for one parameter");
					break;
					
				case 'H':
				case 'h':
				case '?':
					this.printUsage();
					break;				

				default:
					break;
			}
		}
	}

	private void printUsage() {
		// Prints to System.out, not through cliServer.
		System.out.println("\n*** TaskGroup Parameter ***\n");		
		System.out.println("-i   text");
		System.out.println("-P   prepost");
	}
}
