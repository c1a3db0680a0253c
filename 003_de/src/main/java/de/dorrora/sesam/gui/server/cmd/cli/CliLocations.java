/*
 * Carries out one command-line action on location records (add, modify, remove, list or help),
 * picked by the integer action code. handleLocation reads the object id from the current option
 * argument of the shared Getopt and checks it against the database through a LocationsHandler. For
 * add and modify it then hands the same parser to parseLocation, which reads the remaining flags
 * into the shared Location and stores it by insert or update. Messages and errors go through the
 * CliServer saved by handleLocation, so parseLocation and printUsageLocation depend on
 * handleLocation running first.
 */
package de.dorrora.sesam.gui.server.cmd.cli;

import de.dorrora.sesam.gui.PrintfFormat;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.server.db.LocationsHandler;

import gnu.getopt.Getopt;

public class CliLocations {
    /**
     * Stays null until the first add, modify or remove; once set, a later add or modify call on
     * this instance reports "found two object names".
     */
    private String id;
    /**
     * Last option argument read from the parser, reused by every branch and by parseLocation.
     */
    private String currentString = null;
    private LocationsHandler locationsHandler;
    private Location location;
    private String lName;
    private String lParent;
    private String lDescribe;
    private String lContact;
    private String lKomment;
    /**
     * Set on each handleLocation call and read by parseLocation and printUsageLocation.
     */
    private CliServer cliServer = null;
    
    /**
     * Handels all object location specific operation
     */
    protected void handleLocation(int action, Getopt argParser, CliServer server) throws Exception {
        this.cliServer = server;
                
        locationsHandler = new LocationsHandler();
        server.logParameter("object 'locations'");
        
        switch (action) {
        //add a new location
        case 0:
            if (location == null)
                location = new Location();
            // The id is the argument of the option currently being processed by the caller's
            // parser.
            if (id == null) {
                currentString = argParser.getOptarg();
                id = new String(currentString);
                // The match is case-insensitive, so "auto" or "Auto" also request a generated id.
                if (id.toUpperCase().matches("AUTO")) {
                    // The next id is the current maximum plus one, e.g. a maximum of "7" gives
                    // "8"; Integer.parseInt throws NumberFormatException if the stored maximum is
                    // not numeric.
                    int maxTermId = Integer.parseInt((String) locationsHandler.getMaxIdFromLocations().getData());
                    //next possible location id
                    maxTermId++;
                    location.setId(String.valueOf(maxTermId));
                    server.logParameter(" with autoID '" + maxTermId + "' and parameter :");
                } else {
                    //id is given by user
                    //check for given id already in DB
                    if (locationsHandler.getLocation(id).getData() != null) {
                        // Non-null data from getLocation means a record with this id already
                        // exists.
                        server.fatalError("[ADD location] id not unique");
                    }
                    location.setId(String.valueOf(id));
                    server.logParameter(" with id: '" + id + "' and parameter :");
                    }
                //find all other parameter
                parseLocation( argParser, false );
                
            } else {
                server.fatalError("found two object names :" + id);
            }
            break;
        //modify a existing location
        case 1:
            if (location == null)
                location = new Location();
            if (id == null) {
                currentString = argParser.getOptarg();
                id = new String(currentString);
                //check for given id in DB
                if (locationsHandler.getLocation(id).getData() == null) {
                    // Null data means no record with this id, so there is nothing to modify.
                    server.fatalError("[MODIFY location] id not found");
                }
                location.setId(String.valueOf(id));
                server.logParameter(" with id: '" + id + "' and options :");
                //find all other parameter for locations
                parseLocation( argParser, true );
            } else {
                server.fatalError("found two object names :" + id);
            }
            break;
        //remove a existing location
        case 2:
            if (id == null) {
                currentString = argParser.getOptarg();
                id = new String(currentString);
                //check whether other locations use the given id as parent
                if (((Location[]) locationsHandler.getLocationsByParent(id).getData()).length > 0) {
                    // Any location naming this id as its parent blocks removal, which keeps the
                    // parent references valid.
                    server.fatalError("[REMOVE location] id '" + id + "' is used by another location");
                }   
                // A false flag from the delete is reported as the id not existing.
                if (!locationsHandler.deleteById(id).getFlag()) {
                    server.fatalError("[REMOVE location] id '" + id + "' not found");
                }
                server.logParameter(" with id '" + id + "'");
            }
            break;
        //listing for desired object locations
        case 3:
            Location[] location = (Location[]) locationsHandler.getAllLocations().getData();
            server.println("list 'location'");
            server.println(new PrintfFormat("%-5s").sprintf("id:") +
                    new PrintfFormat("%-20s").sprintf("location:") +
                    new PrintfFormat("%-20s").sprintf("parent:") 
                    );
            server.println("==========================================");
            // One row per location, with id, name and parent each left-aligned and padded to 20
            // characters.
            for (int i=0; i < location.length; i++) {
                server.println(new PrintfFormat("%-20s").sprintf(location[i].getId()) +
                               new PrintfFormat("%-20s").sprintf(location[i].getName()) +
                               new PrintfFormat("%-20s").sprintf(location[i].getParent())
                               );
            }
            server.println("==========================================");
            break;
        case 4:
            server.println("help 'location'");
            printUsageLocation();
            break;
        default:
            break;
        }
    }

    /**
     * Parse parameter of location
     * @param doModify false=new true=modify object
     */
    private void parseLocation(Getopt argParser, boolean doModify ) throws Exception {
        // The leading '-' makes getopt return non-option words as code 1, and the ':' that follows
        // selects silent reporting of a missing argument; L, p, i, c and j take an argument, while
        // ?, h and H do not.
        argParser.setOptstring("-:L:p:i:c:j:?hH");
        for (; ; ) {
            // getopt returns -1 once every argument has been consumed.
            int c = argParser.getopt();
            if (c == -1) {
                break;
            }
            // For the flags that take no argument, getOptarg gives no value, and those branches do
            // not read it.
            currentString = argParser.getOptarg();
            switch (c) {
                case (int) '?':
                case (int) 'h':
                case (int) 'H':
                    printUsageLocation();
                    break;
                case (int) 'L':
                    lName = new String(currentString);
                    location.setName(lName);
                    cliServer.logParameter("L", lName);
                    break;
                case (int) 'c':
                    lContact = new String(currentString);
                    location.setContact(lContact);
                    cliServer.logParameter("c", lContact);
                    break;
                case (int) 'i':
                    lDescribe = new String(currentString);
                    location.setDescribe(lDescribe);
                    cliServer.logParameter("i", lDescribe);
                    break;
                case (int) 'j':
                    lKomment = new String(currentString);
                    location.setKomment(lKomment);
                    cliServer.logParameter("j", lKomment);
                    break;
                case (int) 'p':
                    lParent = new String(currentString);
                    location.setParent(lParent);
                    cliServer.logParameter("p", lParent);
                    break;
                // Code 1 is a stray word after an option's argument, e.g. in "-L hall west" the
                // word "west" arrives here.
                case 1:
                    cliServer.fatalError("2 arguments are given for one parameter");
                    break;
            }
        }               
        // Parsing must finish before the write, so that every given flag is already set on the
        // location.
        if (doModify) {
            if (!locationsHandler.updateLocation(location).getFlag() ) {
                cliServer.fatalError("[MODIFY location] id not found");
            }
        } else {
            if (!locationsHandler.insertLocation(location).getFlag() ) {
                cliServer.fatalError("[ADD location] id already in DB");
            }
        }
    
    }
    
    /**
     * Lists the flags that parseLocation accepts, each with the field it sets.
     */
    private void printUsageLocation() {
        cliServer.println("*** Locations Parameter ***\n");
        cliServer.println("-L " + "  locationName\n");
        cliServer.println("-p " + "  parent\n");
        cliServer.println("-i " + "  describe\n");
        cliServer.println("-c " + "  contract\n");
        cliServer.println("-j " + "  comment\n");
    }
}
