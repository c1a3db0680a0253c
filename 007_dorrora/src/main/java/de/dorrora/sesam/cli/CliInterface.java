/*
 * Adds, deletes, lists and shows help for interfaces, each of which is a name tied to a client.
 * handleInterface takes the name from the parser. Add runs setDefaults, parse, checkParameter and
 * saveStore, which fill in and insert one shared Interface record. Delete parses -c and calls
 * removeInterface, which needs the client to find attached drives. In both paths the -c client
 * name is turned into a client id before anything is stored or removed.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.Interface;

import gnu.getopt.Getopt;

import java.sql.SQLException;

public class CliInterface extends CliData {
	private String name;
	private String currentString = null;
	
	Interface interFace = new Interface();
	String iName;
	String iClientName;//Option -c
	

	  /***********************************
	   * Konstruktoren
	   */
	  public CliInterface(LocalDBConns localDBConns, CliFailure cliFailure) {
	    super(localDBConns, cliFailure,"interface");
	  }

	  public CliInterface(LocalDBConns localDBConns) {
	    super(localDBConns,"interface");
	  }

	  protected void handleInterface(int action, Getopt argParser, CliMain cliServer)
	      throws Exception {

	    this.cliMain = cliServer;
	    this.action = action;
	    
	    
	    switch (action) {
	    	case 0 : // add

	    		
	    		// The caller's last getopt call left the interface name as the current argument.
	    		currentString = argParser.getOptarg();
	    		iName = currentString;
	    		
	    		cliServer.setObjectName(iName);//fuer metadaten muss der cliMain noch was bekannt gegeben werden
	    		
	    		setDefaults();
	    		parse(argParser,false);
	    		
	    		checkParameter();
	    		
	    		
	    		//ganz normal in die DB eintragen
	    		saveStore();
	    		
	    		
	    		break;
	    		
	    	case 2 : // delete
	    		
	    		currentString = argParser.getOptarg();
	    		iName = currentString;
	    		
	    		
	    		cliMain.setObjectName(iName);//fuer metadaten muss der cliMain noch was bekannt gegeben werden
	    		
	    		// Delete also needs -c, because removeInterface finds attached drives through that
	    		// client.
	    		parse(argParser,false);
	    		removeInterface();

	    		break;

	      case 3 : // list

	        Interface[] interfaces = cliDataAccess.getInterfaces();
	        
	        if (interfaces != null && interfaces.length!=0) {
	          ListObject listObject = new ListObject(argParser,"interfaces",cliDataAccess);
	          listObject.printObjects();
	        } else {
	          // no entries in DB
	          System.out.println("No interfaces in DB");
	          
	        }

	        break;

	      case 4 : // help
	    	  if(this.helpfile){
		    	  CliHelp.printHelp("interface");
		      }else{
		    	  printUsage();
		      }

	        break;
	    }
	    
	  }

	  
	  /**
	   * Refuses the deletion while any hardware drive belongs to the named client, then deletes by
	   * interface name. A false result from the delete means no interface had that name.
	   */
	  private void removeInterface() throws SQLException, CliException{
			
			String clientId = cliDataAccess.getClientIdFromClients(iClientName);
			HwDrive[] hwDrives = cliDataAccess.getHwDrivesByClientId(clientId); //checken ob ein Client an hwDrives hängt
			
			if(hwDrives!=null){
				cliFailure.stillInUse(iName,hwDrives); // wenn ja, wird Fehler ausgegeben und Array mit laufwerken übergeben
			}
			cliFailure.checkErrorStatus();

			// no references found -> Löschen
			if (!cliDataAccess.deleteInterfaceByIName(iName)) {
				// entry does not exist
				cliFailure.notExists("interface.iName", iName);
			}
			cliFailure.checkErrorStatus();
			
		}
	  
	  /**
	   * -c is required. An unknown client name records an error, and the looked-up id is copied
	   * into the record either way.
	   */
	  private void checkParameter() throws CliException, SQLException{
			if (iClientName==null) {
				cliFailure.missingParameter(new CliParameter("c", "clientName"));
			}else{
				String clientId = cliDataAccess.getClientIdFromClients(iClientName);
				if (clientId==null) {
					cliFailure.notExists("client", iClientName);
				}
				interFace.setClientId(clientId);
			}
			

		}
	  


	  private void setDefaults() throws SQLException {
		  interFace.setIName(iName);	//name setzen

		}

		/**
		 * Only -c is accepted. Any other option comes back as '?' and is reported at once.
		 */
		private void parse(Getopt argParser, boolean modify) throws Exception {
			
			argParser.setOptstring("c:");

			int c;
			while ((c = argParser.getopt()) != -1) {
				currentString = argParser.getOptarg();

				switch (c) {

				
				case 'c':	
					iClientName = currentString;
					break;

				case 1:
					this.cliFailure.tooManyArgumentsForOneParameter((char) argParser.getOptopt());
					this.cliFailure.checkErrorStatus();
					break;

				case '?':
					this.cliFailure.invalidParameter((char) argParser.getOptopt());
					this.cliFailure.checkErrorStatus();
					break;
				}

			}

		}
	
	/**
	 * Pending errors are checked before the insert, and the insert flag marks the record as a new
	 * row.
	 */
	private void saveStore() throws SQLException, CliException {
			
			
			cliFailure.checkErrorStatus();
			
			//für DB Insert
			
			interFace.setInsert(true);
			
			cliDataAccess.insertInterface(interFace);
			cliFailure.checkErrorStatus();
		}
	  
	  /**
	   * Prints the option help when no help file is used.
	   */
	  private void printUsage() {

			System.out.println("\n*** Interface Parameter ***\n");
			System.out.println("-i   description");
			System.out.println("");
			System.out.println("Example: ");
			System.out.println("#>sm_cmd add interface client1 -i client1.example");


		}
	  
}
