/*
 * Starts an inventory run of a loader from the command line. For action 5, handleInventory starts
 * a command string with the loader number. parseParameter stores each recognised option and
 * appends it to that string, and then checkParameter and checkDB check the stored values against
 * format rules and the database. After a final error check, the finished string goes to
 * CliSrs.startInventory. Action 4 prints help instead. The command string and the sm* fields are
 * instance state filled by parseParameter, so both checks must come after parsing.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.MediaPool;

import gnu.getopt.Getopt;

import java.sql.SQLException;

public class CliInventory extends CliData {

  /********************************************
   * globales
   */

  CliMain cliServer = null;

  private SesamLogger sesamLogger = SesamLogger.getInstance();

  // Befehlszeile für die Ausführung von sm_robot wird sukzessive aufgebaut
  StringBuffer commandString = new StringBuffer();

  // AskAdmin
  String aaFirstSlot = null;
  String aaLastSlot = null;

  private String smLoaderNumber = null;
  private String smDriveNumber = null;
  private String smAction;
  private String smMediaPool;
  private String smVolumeType;
  private String smSlotArea;
  private String smFastMode;
  private String smStoragePoolLocation;
  private String smVerbose;
  private String smLabelFlag;
  private String smDriveGroup;
  
  
  boolean fastmode;
  boolean labelFlag;

  private String currentString = null;

  String ignoreBarcodeString = "yes";

  /***********************************
   * Konstruktoren
   */

  public CliInventory(LocalDBConns localDBConns, CliFailure cliFailure) {
    super(localDBConns, cliFailure, "Inventory");
  }

  public CliInventory(LocalDBConns localDBConns) {
    super(localDBConns, "Inventory");
  }

  protected void handleInventory(int action, Getopt argParser, CliMain cliServer)
      throws Exception {

    this.cliServer = cliServer;
    

    switch (action) {

      case 4 : // help
    	  if(this.helpfile){
	    	  CliHelp.printHelp("inventory");
	      }else{
	    	  printUsage();
	      }
    	  
        break;

      case 5 : // run
          /***********************************
           * Befehlszeile für sm_robot bauen Befehl: sm_cmd inventory -l
           * Loadername -d -i -m -t -s -c -L Parameter:
           *  -i <action>  no|take|overwrite = do not introduce any media/take/overwrite SEPsesam media..
           *  -m <media_pool>
           *  -t <volume_type>  Adequate type for selected media_pool
           *  -s 2-8 = <slot_area>  Slot area, when not given all slots are handled
           *                the syntax for this parameter is n-m, e.g. 2-9
           *                first valid slot number is 0
           *  -c   Check label flag, when set the label on tape is always checked,
           *       don't rely on the barcode information only
           *  -L   Storage pool location
           *       nur für DISK_HARD
           */
    	  

          currentString = argParser.getOptarg();
          // The loader number opens the command, for example " -l 2". The options are then
          // appended in the order the user gave them.
          commandString.append(" -l " + currentString);

          smLoaderNumber = currentString;

          initParameter();

          parseParameter(argParser);
          
          checkParameter();

          // Parameter checken
          checkDB();

          // Testen ob was vergeigt wurde
          cliFailure.checkErrorStatus();
          
          
          CliSrs cliSrs = new CliSrs(localDBConns);
  		
          // The string holds every parsed option, so "-l 2 -d 1 -i take -m Day" arrives here as "
          // -l 2 -d 1 -i take -m Day".
          cliSrs.startInventory(commandString.toString());
         
          break;

    }

  }
  
  private void initParameter(){
	  
  }
  
  /**
   * Checks formats and combinations of options, recording every problem instead of stopping at the
   * first.
   */
  private void checkParameter() throws CliException{
	  
	  if (smSlotArea != null) {
		  //Muster z.B. 178-187
			if (!smSlotArea.matches("[0-9]{1,3}-[0-9]{1,3}")) {
				
				cliFailure.addError("wrong format for Slotarea (-s), use firstDriveNr-lastDriveNr (1-4)");
				
			}
	  }
	  
	  if(smAction!=null){
		  
		  // The action is compared without regard to letter case, so "Take" passes. Only the exact
		  // lowercase "no" is cleared below.
		  if(!(smAction.toUpperCase().matches("NO|TAKE|OVERWRITE"))){
              cliFailure.invalidArgumentForParameter("i", smAction,"no|take|overwrite");

              
          }
		  // Clearing "no" removes the need for -m and -t. The command string still carries " -i
		  // no", because parseParameter has already appended it.
		  if(smAction.equals("no")){
			  smAction = null;
		  }
	  }
	  
	 // wenn -i gesetzt ist müssen -m und -t gesetzt werden
	 if(smAction!=null){ 
	    if (smVolumeType==null) {
	      cliFailure.missingParameter(new CliParameter("-t","volumetype"));
	      
	    }
	    if (smMediaPool==null) {
	      cliFailure.missingParameter(new CliParameter("-m","mediapool"));
	    }
      }
	 
	 // At least one of -d and -G is required, and both may be given.
	 if(smDriveNumber==null && smDriveGroup==null){
		 cliFailure.addError("required Parameter -d (driveNumber) -G (driveGroup) not found, need one of the parameter");
	 }
  }
  
  /**
   * Checks that every named object exists and that the objects fit together, recording each
   * problem without stopping.
   */
  private void checkDB() throws CliException, SQLException{
	  DriveGroup driveGroup = new DriveGroup();
	  HwDrive hwDrive = cliDataAccess.getHwDrive(smDriveNumber);
	  MediaPool mediaPool = new MediaPool();
	  
	  
	  //drivegrp und drivenum in der DB checken
	  if(smDriveNumber!=null){
		 
		  if(hwDrive==null){
			  cliFailure.notExists("DriveNumber",smDriveNumber);
		  }else if(!hwDrive.getLoaderNum().equals(smLoaderNumber)){
			  cliFailure.addError("driveNumber '"+smDriveNumber+"' not found for LoaderNumber '"+smLoaderNumber+"' in DB");
		  }
		  
	  }else if(smDriveGroup!=null){
			 driveGroup = cliDataAccess.getDriveGroup(smDriveGroup);
			 
			 if(driveGroup==null){
				 cliFailure.notExists("DriveGroup",smDriveGroup);
			 }
	  }
	  
	  // The pool's drive group must equal -G, so a pool on group G1 with -G G2 records an error.
	  // An unknown pool is reported by the check further down.
	  if(smDriveGroup!=null && smMediaPool!= null){
		  mediaPool = cliDataAccess.getMediaPool(smMediaPool);
		  String mDriveGroup = mediaPool == null ? null : mediaPool.getDriveGrp();
		  if(mediaPool!=null && !smDriveGroup.equals(mDriveGroup)){
			  cliFailure.addError("MediaPool.drivegrp '"+mDriveGroup+"' and drivegrp '"+smDriveGroup+"' differs");
		  }
	  }
	  
	  
	  
		//loadernumber in der DB checken
	  if(cliDataAccess.getHwLoader(smLoaderNumber)==null){
		  cliFailure.notExists("LoaderNumber",smLoaderNumber);
	  }
	  
	  if(smStoragePoolLocation!= null){
		 
		 if(cliDataAccess.getMediaPoolLocationByName(smStoragePoolLocation)==null){
			 cliFailure.notExists("MediaPoolLocation",smStoragePoolLocation);
		 }
	  }
	  if(smMediaPool != null){
		  mediaPool = cliDataAccess.getMediaPool(smMediaPool);
		  
		  if(mediaPool==null){
			  cliFailure.notExists("MediaPool", smMediaPool);
		  }
		  
	  }
	  
	  if(smVolumeType!=null){
		  if(cliDataAccess.getMediaTypeFromMediaTypes(smVolumeType)==null){
			  cliFailure.notExists("MediaType", smVolumeType);
		  }
		  
	  }
  }
  
  
  /**
   * Stores each option and appends it to the command in the same form. In the optstring, letters
   * followed by a colon take a value, while c takes none.
   */
  private void parseParameter(Getopt argParser) throws Exception{
	  
	 
	 argParser.setOptstring("d:i:m:t:s:cL:G:");
	 
	  int c;
	  while ((c = argParser.getopt()) != -1) {
          currentString = argParser.getOptarg();

          switch (c) {

          case 'L':
        	  smStoragePoolLocation = new String(
                      currentString);
              commandString.append(" -L " + smStoragePoolLocation);
              break;
              
          case 'G':
        	  smDriveGroup = new String(
                      currentString);
        	  commandString.append(" -G " + smDriveGroup);
        	  break;
        	  
          // -c is a plain switch without a value; "yes" is sent for it.
          case 'c':
        	  String activateLabelFlag = "yes";
              smLabelFlag = new String(
        		  activateLabelFlag);
              commandString.append(" -c " + smLabelFlag);
              break;
          
          case 's':	
              smSlotArea = new String(
                      currentString);
              commandString.append(" -s " + smSlotArea);
              break;
              
          case 't':
              smVolumeType = new String(
                      currentString);
              commandString.append(" -t " + smVolumeType);
              break;
              
          case 'm':
              smMediaPool = new String(
                      currentString);
              commandString.append(" -m " + smMediaPool);
              break;
              
          case 'i':
              smAction = new String(
                      currentString);
              commandString.append(" -i " + smAction);
              break;
              
          case 'f':
              smFastMode = new String(
                      currentString);
              commandString.append(" -f " + smFastMode);
              break;
              
          case 'd':
        	  smDriveNumber = new String(
                      currentString);
        	  commandString.append(" -d " + smDriveNumber);
              break;
              
              
          // Too many arguments for one option is reported and the error status is checked at once,
          // as with an unknown option below.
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
	 * Prints the syntax of the robot inventory command that this class builds its options for;
	 * this is shown when no help file is used.
	 */
	private void printUsage() {

		System.out.println("\n*** sm_robot Parameter ***\n");
		System.out.println("  Syntax:");
		System.out.println("sm_robot -l <loader_number> -d <drive_number>");
		System.out.println("[-i <action> -m <media_pool> -t <volume_type>] [-s <slot_area>]");
		System.out.println("[-L <location>] [-c] [-f] [-v 0|1|2] [-h]");
		System.out.println("  Special options:");
		System.out.println("-i <action>  no|take|overwrite  do not introduce any media/take/overwrite");
		System.out.println("                  SEPsesam media which are not in archive (default: no)");
		System.out.println("-t <volume_type>  Adequate type for selected media_pool");
		System.out.println("-s <slot_area>  Slot area, when not given all slots are handled");
		System.out.println("                the syntax for this parameter is n-m, e.g. 2-9");
		System.out.println("                first valid slot number is 0");
		System.out.println("-c   Check label flag, when set the label on tape is always checked,");
		System.out.println("     don't rely on the barcode information only");
		System.out.println("-f   Fast mode, when set label is read without retry in case");
		System.out.println("     of failure.");
		System.out.println("     Use this switch together with introduce switch only when you are");
		System.out.println("     sure that your call may introduce really new media.");
		System.out.println("-L   Storage pool location for DISK_HARD media");
		System.out.println("     don't rely on the barcode information only");
		System.out.println("-v 0|1|2   Set verbose level");
		System.out.println("-h   This help output");
		System.out.println("  Example: \n" +
						   "sm_robot -l 2 -d 1 -i take -m Day -t THXKD -s 2-7 -c -v 1");
		System.out.println("  Output:  \n"+
						   "The contents of the table media and loader_contents is updated,");
		System.out.println("writing to SEPsesam daily log");
	}

}
