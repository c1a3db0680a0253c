/*
 * Handles the shortcut commands of the command line. Code 4 prints help. Code 53 (transfer) builds
 * a migration task from the options through CliMigrationTask and, when no source drive was given,
 * picks one from the saved result and the drive groups. Each handleShortcut call takes
 * localDBConns from CliMain and creates a new CliDataAccess, which every other method then uses.
 * The location helpers share the location and l* fields with the action value: parseLocation fills
 * them from Getopt, checkParameter checks the name, and storeData inserts or updates depending on
 * the action.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.CliDataAccess;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.Result;

import gnu.getopt.Getopt;

import java.sql.SQLException;
import java.util.Objects;

public class CliShortcuts extends CliData {
    
    /**
     * Read only as the identifier in storeData's failure messages.
     */
    private String          lId;
    private String          currentString = null;
    /**
     * This class's own field, created anew in every handleShortcut call from the connections of
     * CliMain.
     */
    CliDataAccess cliDataAccess;
    
    //location
    private Location        location;
    private String          lName;
    private String          lParent;
    private String          lDescribe;
    private String          lContact;
    private String          lKomment;
    /**
     * Action code of the current call. storeData treats 1 as an update and any other value as an
     * insert.
     */
    private int             action;
    
    
    
    
    CliShortcuts(LocalDBConns localServer, CliFailure cliFailure) {
        super(localServer, cliFailure, "Shortcut");
    }


    CliShortcuts(LocalDBConns localDBConns) {
        super(localDBConns, "Shortcut");
    }


    protected void handleShortcut(int action, Getopt p, CliMain cliMain) throws Exception {
        this.cliMain = cliMain;
        this.action = action;
        // The connections of CliMain replace those given to the constructor, before the data
        // access is created from them.
        localDBConns = cliMain.getLocalDBConns();
        
        cliDataAccess = new CliDataAccess(localDBConns);
        
        
        switch (action)
        {
        // *******************************************************************************
        //                                  HELP
        // *******************************************************************************
            
        case 4:
        {
            // The option argument names the help topic passed to CliHelp. Without the help file,
            // the location usage and example are printed instead.
            String typ = p.getOptarg();
            
            if (helpfile)
            {
                CliHelp.printHelp(typ);
            }
            else
            {
                printUsageLocation();
                printExample();
            }
            break;
        }   
        
        // *******************************************************************************
        //                                  Transfer
        // *******************************************************************************
            
        case 53:
            {
                /* check params */
                CliMigrationTask cliMigrationTask = new CliMigrationTask(localDBConns);
                // createMigrationTaskWithParameter reads the options from p. The saveset, source
                // drive and target drive of the task are used below.
                MigrationTask migTask = cliMigrationTask.createMigrationTaskWithParameter(0, p, cliMain);
                
                /* get SAVESETINFO */
                Result saveInfo = cliDataAccess.getResult(migTask.getSaveset());
                // An unknown saveset is reported, checked, and ends the transfer case.
                if (saveInfo == null)
                {
                    cliFailure.notExists("Result", migTask.getSaveset());
                    cliFailure.checkErrorStatus();
                    break;
                }
                /* set default val */
                if (saveInfo.getFdiType().toUpperCase().startsWith("G"))
                {
                    // The source drive is filled only when the options left it null. For FDI types
                    // starting with "G" in any case, the result's drive-num-set is tried first;
                    // for other types, its drive number is used.
                    if (migTask.getSourceDrive() == null)
                    {
                        if (saveInfo.getDriveNumSet() != null)
                        {
                            migTask.setSourceDrive(saveInfo.getDriveNumSet());
                            // Objects.equals also treats two nulls as equal. When the source
                            // equals the target, the first other drive in the group named by the
                            // target drive is taken. For example, target "1" with group drives
                            // {"1","2"} gives source "2". If no drive differs, the source stays
                            // equal to the target.
                            if (Objects.equals(migTask.getSourceDrive(), migTask.getTargetDrive()))
                            {
                                String[] drives = cliDataAccess.getDriveNumsByGrpId(migTask.getTargetDrive());
                                if (drives != null)
                                {
                                    for (String drive   : drives)
                                    {
                                        if (!drive.equals(migTask.getTargetDrive()))
                                        {
                                            migTask.setSourceDrive(drive);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {

                            // Without a drive-num-set, the candidates come from the drive group of
                            // the result's media pool. The first drive that differs from the
                            // target becomes the source; if none differs or the list is null, the
                            // source stays null.
                            String sMediapool = saveInfo.getMediaPool();
                            MediaPool mediaPool = cliDataAccess.getMediaPool(sMediapool);
                            String[] drives = cliDataAccess.getDriveNumsByGrpId(mediaPool.getDriveGrp());
                            if (drives != null)
                            {
                                for (String drive   : drives)
                                {
                                    if (!drive.equals(migTask.getTargetDrive()))
                                    {
                                        migTask.setSourceDrive(drive);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                else
                {
                    if (migTask.getSourceDrive() == null)
                    {
                        // The same fallback as above, starting from the result's drive number.
                        migTask.setSourceDrive(saveInfo.getDriveNum());
                        if (Objects.equals(migTask.getSourceDrive(), migTask.getTargetDrive()))
                        {
                            String[] drives = cliDataAccess.getDriveNumsByGrpId(migTask.getTargetDrive());
                            if (drives != null)
                            {
                                for (String drive   : drives)
                                {
                                    if (!drive.equals(migTask.getTargetDrive()))
                                    {
                                        migTask.setSourceDrive(drive);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                
            }
        }   // end switch
        
       

    }

    
    
    private void checkParameter()
    {
        if(lName == null)
        {
            cliFailure.missingParameter(new CliParameter("L", "name"));
        }
    }
    
    
    
    private void parseLocation(Getopt p) throws Exception
    {
        int c;        
        // The leading '-' makes non-option words return as code 1, and 63 ('?') marks an unknown
        // letter. Each value is set on location as soon as it is read.
        p.setOptstring( "-:L:p:i:c:j:");
        
        while ((c = p.getopt()) != -1)
        {
            currentString = p.getOptarg();
            switch (c)
            {
                case 1:     cliFailure.tooManyArgumentsForOneParameter((char)p.getOptopt());
                            cliFailure.checkErrorStatus();
                            break;
                
                case 63:    cliFailure.invalidParameter((char)p.getOptopt());
                            cliFailure.checkErrorStatus();
                            break;
                            
                case 'L':   lName = new String(currentString);
                            location.setName(lName);
                            break;
                
                case 'i':   lDescribe = new String (currentString);
                            location.setDescribe(lDescribe); 
                            break;
                            
                case 'c':   lContact = new String (currentString);
                            location.setContact(lContact);
                            break;
                            
                case 'j':   lKomment = new String (currentString);
                            location.setComment(lKomment);
                            break; 
                            
                case 'p':   lParent = new String (currentString);
                            // The parent is set before its existence is checked, so a missing
                            // parent is only reported through notExists.
                            location.setParent(lParent);
                            if (cliDataAccess.getLocation(lParent) == null)
                            {
                                cliFailure.notExists(lParent);
                            }
                            break;
        
            }
        }
    }
    
    private void storeData() throws SQLException, CliException
    {
        // Recorded errors are checked before writing. A false from updateLocation is reported as
        // not existing, and a false from insertLocation as already existing.
        cliFailure.checkErrorStatus();
        
        if (action == 1)
        {

            if (!cliDataAccess.updateLocation(location))
            {
                cliFailure.notExists(lId);
            }
        }
        else
        {
            if (!cliDataAccess.insertLocation(location))
            {
                cliFailure.alreadyExists(lId);
            }
        }
            
        
        cliFailure.checkErrorStatus();
        
        
    }
    
        
    private void printUsageLocation()
    {
        System.out.println("*** Locations Parameter ***");
        System.out.println("-L   locationName");
        System.out.println("-p   parent");
        System.out.println("-i   describe");
        System.out.println("-c   contract");
        System.out.println("-j   comment");
        System.out.println("");
    }

    private void printExample()
    {
        System.out.println("Example:");
        System.out.println("sm_cli add location 33 -L cli-loc-03");
        System.out.println("if id = 'auto' then ");
        System.out.println("cli will generate an auto id for database");
        
    }


}
