/*
 * Carries out command-line actions on hardware loaders: add, modify, delete, list, help, and the
 * robot actions numbered 10 to 13. handleHwLoader takes the loader number from the parser and then
 * sends each action through a fixed run of helpers that share instance fields. setDefaults and
 * parse fill the HwLoader record, checkParameter and checkDB check values and record problems in
 * cliFailure, and saveStore writes the record to the database. Add and modify then ask CliSrs to
 * configure the loader. The robot actions skip storage and pass a letter code with a drive or port
 * and a slot to CliSrs.loaderAction. Most helpers branch on the action field, so it must be set
 * before any of them runs.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.HwLoader;

import gnu.getopt.Getopt;

import java.sql.SQLException;

public class CliHwLoader extends CliData {
	private String name;
	private String currentString = null;
	
	/**
	 * Record that setDefaults and parse fill in; saveStore inserts it on add and updates it on
	 * modify.
	 */
	HwLoader hwLoader = new HwLoader();
	
	private String hlLoaderNum;
	private String hlName;
	private String hlDevice;
	private String hlDeviceServerId;
	private String hlTyp;
	private String hlSlots;
	private String hlBarcode;
	private String hlAutounload;
	
	private String laSlot;
	private String laDriveNr;
	private String laPort;
	
	private String hlDeviceServer;
	
	//Konstruktoren
	
	public CliHwLoader(LocalDBConns localDBConns, CliFailure cliFailure){
		super(localDBConns,cliFailure,"hw_loader");
	}
	
	public CliHwLoader(LocalDBConns localDBConns){
		super(localDBConns,"hw_loader");
	}
	
	protected void handleHwLoader(int action, Getopt argParser, CliMain cliServer) throws Exception {

		// The action is kept in a field because setDefaults, parse, checkParameter, checkDB and
		// saveStore read it from there and take no action argument.
		this.cliMain = cliServer;
		this.action = action;
		
		CliSrs cliSrs = new CliSrs(localDBConns);
		
		// The argument left by the caller's last getopt call is the loader number. It is stored
		// only when present, so for list and help the field may stay unset.
		currentString = argParser.getOptarg();
		if(currentString!=null){
			hlLoaderNum = currentString;
		}
		
		switch (action) {
		
		case 0 : // add
			
			// "AUTO" in any letter case takes the next free number from getAutoNum. Any other
			// value must start with a digit, so "17" and "1a" pass while "a1" records an error.
			if(currentString.toUpperCase().equals("AUTO")){
				hlLoaderNum = getAutoNum();
			}else{
				hlLoaderNum = currentString;
				if(!hlLoaderNum.matches("[0-9].*")){
					cliFailure.addError("invalid Argument '"+hlLoaderNum+"' for "+"loaderNumber(CliObj) - only numbers [0-9] are permitted (ADD loader 1)");
				}
			}
			
			cliServer.setObjectName(hlLoaderNum);
			
			// setDefaults runs before parse so that -b and -a can overwrite the defaults.
			// checkParameter comes after parse because it tests the fields that parse filled in.
			setDefaults();
			parse(argParser);
			checkParameter();
			checkDB();
			saveStore();
		  	
			
			// Add passes an empty string here, while modify passes the loader number.
			cliSrs.configLoader("");

			break;

		
		case 1 : // modify
			
			// Modify runs neither checkParameter nor checkDB, so a -S device server is resolved
			// inside parse instead.
			cliServer.setObjectName(hlLoaderNum);
			setDefaults();
			parse(argParser);
			saveStore();
			
			cliSrs.configLoader(hlLoaderNum);

			break;

		case 2 : // delete
			
			cliServer.setObjectName(hlLoaderNum);
						
			// A loader that still has drives attached is refused, and the same lookup supplies the
			// drive numbers that are reported.
			String[] result = cliDataAccess.getDriveNumsFromHwDrivesByLoaderNum(hlLoaderNum);
			if(result!=null){
				cliFailure.stillInUse(hlLoaderNum,"hwDrive",result);
			}
			cliFailure.checkErrorStatus();
			
			// A false result from the delete means no loader had this number.
			if (!cliDataAccess.deleteHwLoader(hlLoaderNum)) {
				// entry does not exist
				cliFailure.notExists(hlLoaderNum);
			}
			cliFailure.checkErrorStatus();
			
			break;

		case 3 : // list

			HwLoader[] hwLoaders = cliDataAccess.getHwLoaders();

			// This only tests whether any loader exists. Printing is left to ListObject, which is
			// given the parser and cliDataAccess.
			if (hwLoaders != null && hwLoaders.length!=0) {
				ListObject listObject = new ListObject(argParser,"hw_loaders",cliDataAccess);
				listObject.printObjects();
			} else {
				// no entries in DB
				System.out.println("No hwLoaders in DB");
			}

			break;

		case 4 : // help
			if(this.helpfile){
				CliHelp.printHelp("hwloader");
			}else{
				printUsage();
			}
			
			break;
			
			//Actions
		case 10 :
			
			// Actions 10 and 11 send "U" and "L" with the drive number and slot. Actions 12 and 13
			// send "I" and "E" with the port in place of a drive.
			parseLoaderAction(argParser);
			checkParameter();
			checkDB();
			cliSrs.loaderAction(hlLoaderNum, "U", laDriveNr, laSlot);
			
			break;
			
		case 11 :
			
			parseLoaderAction(argParser);
			checkParameter();
			checkDB();
			cliSrs.loaderAction(hlLoaderNum, "L", laDriveNr, laSlot);
			
			break;
			
		case 12 : // import
			
			parseLoaderAction(argParser);
			checkParameter();
			checkDB();
			cliSrs.loaderAction(hlLoaderNum, "I", laPort, laSlot);
			
			break;
			
		case 13 : // export
			
			parseLoaderAction(argParser);
			checkParameter();
			checkDB();
			cliSrs.loaderAction(hlLoaderNum, "E", laPort, laSlot);
			
			break;

		}	
	}
	
	
	/**
	 * Reads a robot action's options into the la* fields. Each letter in the optstring is followed
	 * by a colon, so every option needs a value. Actions 12 and 13 accept -p and -s, actions 10
	 * and 11 accept -d and -s, and any other letter comes back as '?'.
	 */
	private void parseLoaderAction(Getopt argParser) throws CliException{
		
		if (action==12 || action==13) {

			argParser.setOptstring("p:s:");
			
		}else if (action==11 || action==10){
			
			argParser.setOptstring("d:s:");
		}

		int c;
		while ((c = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();

			switch (c) {

			case 's':
				laSlot = currentString;
				break;
				
			case 'd':
				laDriveNr = currentString;
				break;
				
			case 'p':
				laPort = currentString;
				break;
				
			// A return of 1 is reported as too many arguments for one option, and the error status
			// is checked at once.
			case 1:
				this.cliFailure.tooManyArgumentsForOneParameter(
						(char) argParser.getOptopt());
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
	 * The next loader number is the highest stored one plus one, so a stored maximum of "16" gives
	 * "17".
	 */
	private String getAutoNum() throws SQLException{
		
		 String strId = cliDataAccess.getMaxLoaderNumFromHwLoaders();
		 int id  = Integer.parseInt(strId);
		 id=id+1;
		 strId = String.valueOf(id);
		 
		 return strId;
		 
	}
	
	/**
	 * Checks values against the database for add and the robot actions; modify and delete never
	 * call it. Problems are collected in cliFailure and checked together at the end.
	 */
	private void checkDB() throws SQLException, CliException {
		

		if(action==0){
			// Errors from parse and checkParameter are checked here, before the database is
			// queried.
			cliFailure.checkErrorStatus();
			
			//deviceServer checken
			if (hlDeviceServer != null) { //Option -S
				
				Client[] client = cliDataAccess.getClientsByName(hlDeviceServer);// client anhand des namens holen
				//falls kein client zu diesem namen gefunden wird
				if(client==null){
					cliFailure.notExists("deviceserver", hlDeviceServer);
					//einer wird gefunden
				}else{
					// Only the first client returned for the name is used.
					hlDeviceServerId = client[0].getClientId();
					hwLoader.setClientId(hlDeviceServerId);
				}
			
			} else {//keine Option -S gesetzt
				// Without -S, the loader is bound to the client named after the GUI server.
				hlDeviceServer = CliMain.getArgGUIServer(); //den GUI-Server als deviceServer nehmen
				Client[] client = cliDataAccess.getClientsByName(hlDeviceServer);// client anhand des namens holen
				//falls kein client zu diesem namen gefunden wird
				if(client==null){
					cliFailure.notExists("deviceserver", hlDeviceServer);
					//einer wird gefunden
				}else{
					hlDeviceServerId = client[0].getClientId();
					hwLoader.setClientId(hlDeviceServerId);
				}
			}
			
			// Slots follow the same leading-digit rule as the loader number, so "2" and "12" pass
			// and "x2" fails.
			if(!hlSlots.matches("[0-9].*")){
				cliFailure.invalidArgumentForParameter("s", hlSlots,"numbers [0-9]");
			
			}
			
			// When given, each flag must be exactly one character, "0" or "1"; "10" or "yes"
			// records an error.
			if(hlAutounload!=null && !hlAutounload.matches("[01]")){
				cliFailure.invalidArgumentForParameter("a", hlAutounload,"numbers 0,1 (0=off, 1=on)");
			}
			
			if(hlBarcode!=null && !hlBarcode.matches("[01]")){
				cliFailure.invalidArgumentForParameter("b", hlBarcode,"numbers 0,1 (0=off, 1=on)");
			}
			
			
		}else if(action==12 || action==13){
			if(cliDataAccess.getHwLoader(hlLoaderNum)==null){
				cliFailure.notExists("loaderNum", hlLoaderNum);
			}
			
		
		}else if (action==10 || action==11){
			if(cliDataAccess.getHwLoader(hlLoaderNum)==null){
				cliFailure.notExists("loaderNum", hlLoaderNum);
			}
			
			// The drive must belong to this loader. If drives "1" and "2" are attached, -d 3
			// records an error, and a loader with no drives rejects any drive number.
			String[] loaderNr = cliDataAccess.getDriveNumsFromHwDrivesByLoaderNum(hlLoaderNum);
			boolean result = false;
			
			if(loaderNr!=null){
				for (int i = 0; i < loaderNr.length; i++) {
					 if(loaderNr[i].equals(laDriveNr)){
						 result=true;
					 }
				}
			}
			if(result == false){
				cliFailure.addError("DriveNum '"+laDriveNr+"' not found in LoaderNum '"+hlLoaderNum+"'");
			}
		}

		cliFailure.checkErrorStatus();
	}
	
	/**
	 * Reports missing required options for each action: -d, -t and -s for add, -p and -s for
	 * actions 12 and 13, and -d and -s for actions 10 and 11. All gaps are recorded before the
	 * single status check.
	 */
	private void checkParameter() throws CliException{
		
		if(action == 0){
			
			if (hlDevice == null) {
				cliFailure.missingParameter(new CliParameter("d", "device"));
			}
			if (hlTyp == null) {
				cliFailure.missingParameter(new CliParameter("t", "typ"));
			}
			if (hlSlots == null) {
				cliFailure.missingParameter(new CliParameter("s", "slots"));
			}
				
		}else if(action==12 || action==13){
			if (laPort == null) {
				cliFailure.missingParameter(new CliParameter("p", "port"));
			}
			if (laSlot == null) {
				cliFailure.missingParameter(new CliParameter("s", "slot"));
			}
		
		}else if (action==10 || action==11){
			if (laDriveNr == null) {
				cliFailure.missingParameter(new CliParameter("d", "driveNum"));
			}
			if (laSlot == null) {
				cliFailure.missingParameter(new CliParameter("s", "slot"));
			}
		}
		
	
		cliFailure.checkErrorStatus();
	}
	
	/**
	 * Sets the loader number on the record before parse runs. Modify also stores that number as
	 * the original loader number. Add starts with barcode and autounload set to "0" and control
	 * set to "DIR_SLU".
	 */
	private void setDefaults() throws SQLException {

		hwLoader.setLoaderNum(hlLoaderNum);
		
		if(action == 1){
			hwLoader.setOriginalLoaderNum(hlLoaderNum);
		}
		
		if(action == 0){
			hwLoader.setBarcode("0");
			hwLoader.setAutounload("0");
			hwLoader.setCtrl("DIR_SLU");
			
		}
	}
	
	private void parse(Getopt argParser) throws Exception{
		
		argParser.setOptstring("i:d:c:t:s:b:a:S:N:");
		int c;
		
		while ((c = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();
			
			switch (c) {
			
			case 'N':
				hlName = currentString;
				hwLoader.setName(hlName);
				break;
				
			case 'd':
				hlDevice = currentString;
				hwLoader.setDevice(hlDevice);
				break;
			
			// On add, the server name is only stored here and is resolved later in checkDB. On
			// modify it is resolved at once, because modify skips checkDB.
			case 'S':
				hlDeviceServer = currentString;
				if(action==1){
					Client[] client = cliDataAccess.getClientsByName(hlDeviceServer);
					if(client==null){
						cliFailure.notExists("deviceserver", hlDeviceServer);
					}else{
						hlDeviceServerId = client[0].getClientId();
						hwLoader.setClientId(hlDeviceServerId);
					}
				}
				break;
			
			case 't':
				hlTyp = currentString;
				hwLoader.setHWLoaderType(hlTyp);
				break;
					
			case 's':
				hlSlots = currentString;
				hwLoader.setSlots(hlSlots);
				break;
				
			case 'b':
				hlBarcode=currentString;
				hwLoader.setBarcode(hlBarcode);
				break;
				
			case 'a':
				hlAutounload=currentString;
				
				hwLoader.setAutounload(hlAutounload);
				break;
				
			// Unlike the other parsers, this records the error without checking the status;
			// saveStore checks it before writing.
			case 1:
				this.cliFailure.addError("2 arguments are given for one parameter");
				break;
			}
		}
	}
	
	
	
	/**
	 * Pending errors are checked before any write. A failed insert is reported as an existing
	 * loader, and a failed update as a missing one.
	 */
	private void saveStore() throws SQLException, CliException{
		
		cliFailure.checkErrorStatus();
		
		if(action==0){
			if (!cliDataAccess.insertHwLoader(hwLoader)) {
				cliFailure.alreadyExists(hlLoaderNum);
			}
		}
		
		// UPDATE
		if (action==1) {
			
			if (!cliDataAccess.updateHwLoader(hwLoader)) {
				cliFailure.notExists(hlLoaderNum);
			}
		}
		
		cliFailure.checkErrorStatus();
	}
	
	/**
	 * Prints the option help when no help file is used.
	 */
	private void printUsage() {

		System.out.println("\n*** DriveGroup Parameter ***\n");
		System.out.println("-N   loadername");
		System.out.println("-d   device");
		System.out.println("-S   deviceServer");
		System.out.println("-t   typ");
		System.out.println("-s   slots");
		System.out.println("-b   barcode Flag (default: n)");
		System.out.println("-a   autounload Flag (default: n)");
		System.out.println("");
		System.out.println("Example:");
		System.out.println("#>sm_cmd add loader auto -d Tool -t DISK_HARD -s 2 -c 0");
		System.out.println("#>sm_cmd add loader 17 -d Tool -t DISK_HARD -s 2 -c 0");
		System.out.println("");
		System.out.println("Action Load/Unload Parameter:");
		System.out.println("-d   driveNum");
		System.out.println("-s   slot");
		System.out.println("");
		System.out.println("Action Import/Export Parameter:");
		System.out.println("-p   port");
		System.out.println("-s   slot");

	}

}
