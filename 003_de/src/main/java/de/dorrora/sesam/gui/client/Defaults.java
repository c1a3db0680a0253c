/*
 * Reads and writes named settings through DefaultsDataAccess and turns the stored strings into the
 * values the client GUI uses. Every lookup and save builds a fresh DefaultsDataAccess on the given
 * connection. Each one works on a single key, stored either under the fixed user "sesam" or under
 * the user name clipped in Globals. Most numeric readers fall back to 0 or false when the value is
 * missing or is not a number. The save methods fill a Default record and hand it to storeDefault,
 * and the cyclic-infos pair also keeps a copy of its value in Globals under the same key.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.DefaultsDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Default;

public class Defaults {

    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * get the CVS-Id string
     * 
     * @return CVS-Id
     */
    public static String getCVSId() {
        return "$Id: Defaults.java,v 1.18.10.1 2009/07/16 07:36:50 dev Exp $";
    }

    /**
     * Reads the duration stored for user "sesam" and returns it as text, padded to two characters
     * when below 10 and capped at 23.
     */
    public static String getDefaultsEntryDuration(LocalDBConns dbConnection) {
        final String key = "default_duration";
        final String userName = "sesam";
        DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
        String durationString = dataAccess.getDefault(key, userName);

        // A missing entry returns "06" at once, without reaching the debug log at the end.
        if (durationString == null) {
            return "06";
        }
        if (durationString != null) {
            // A stored but blank value is replaced by "06" with a warning, and unlike the null
            // case it still reaches the debug log.
            if (durationString.equals("")) {
                sesamLogger.warn("didn't get defaults entry 'default_duration' for user 'sesam' -- use default = 6");
                durationString = "06";
            } else {
                sesamLogger.warn("defaults key 'default_duration' for user 'sesam' with value '" + durationString
                        + "'");

                // Pads a value below 10 that lacks a leading zero: "7" parses to 7 and starts with
                // "7", so it becomes "07", while "07" already starts with "0" and is kept. Text
                // that is not an integer makes parseInt throw NumberFormatException, which this
                // method does not catch.
                if (Integer.parseInt(durationString) < 10 && !durationString.substring(0, 1).equals("0")) {
                    durationString = "0" + durationString;
                } else if (Integer.parseInt(durationString) > 23) {
                    sesamLogger.warn("duration " + durationString + " > 23 changed to 23");
                    durationString = "23";
                }
            }
        }
        sesamLogger.debug("got default_duration: '" + durationString + "'");
        return durationString;
    }

    /**
     * Only Icon-View (no text) on buttons.
     * 
     * @return true if set icon view otherwise false
     */
    public static boolean getOnlyIconViewOnButtons(LocalDBConns dbConnection) {
        // Any positive integer under "icon_view" for user "sesam" turns icon-only buttons on; a
        // missing, zero, negative or non-numeric value leaves val at 0 and gives false.
        int val = 0;
        final String key = "icon_view";
        final String userName = "sesam";
        DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
        String result = dataAccess.getDefault(key, userName);

        if (result != null) {
            try {
                val = Integer.parseInt(result);
            } catch (NumberFormatException e) {
                // wrong data type ... use 0
            }
        }
        if (val > 0) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same rule as the icon view check, for the "user_defined_schedules" key of user
     * "sesam": "1" or "5" give true, while "0", "yes" or no entry give false.
     */
    public static boolean showUserDefinedSchedules(LocalDBConns dbConnection) {
        int val = 0;
        final String key = "user_defined_schedules";
        final String userName = "sesam";
        DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
        String result = dataAccess.getDefault(key, userName);

        if (result != null) {
            try {
                val = Integer.parseInt(result);
            } catch (NumberFormatException e) {
                // wrong data type ... use 0
            }
        }
        if (val > 0) {
            return true;
        }
        return false;
    }

    /**
     * The key is "default_interface_" followed by the group name, looked up for user "sesam", and
     * the stored string is returned without any check or fallback.
     */
    public static String getDefaultInterface(LocalDBConns dbConnection, String grpName) {
        final String key = "default_interface_" + grpName;
        final String userName = "sesam";
        DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
        final String result = dataAccess.getDefault(key, userName);
        return result;
    }

    /**
     * Reads the placement store mode of the user named in Globals under "user" and returns it as a
     * number, with 0 for a missing or non-numeric value.
     */
    public static int getPlacementsStoreMode(LocalDBConns dbConnection) {
        int val = 0;
        final String key = "placement_store";
        final String userName = Globals.getClipped("user");
        DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
        final String result = dataAccess.getDefault(key, userName);

        if (result != null) {
            try {
                val = Integer.parseInt(result);
            } catch (NumberFormatException e) {
                // wrong data type ... use 0
            }
        }
        return val;
    }

    /**
     * Saves the given value to db
     * 
     * @param dbConnection
     * @param placement
     * @return true if successful
     */
    public static boolean savePlacementsStoreMode(LocalDBConns dbConnection, int placement) {
        // The original key and user name are set equal to the new ones and both the delete and
        // insert flags are set; the boolean from storeDefault is returned as the success flag.
        Default info;
        info = new Default();
        info.setKey("placement_store");
        info.setValue(new Integer(placement).toString());
        info.setUserName(Globals.getClipped("user"));
        info.setOriginalKey(info.getKey());
        info.setOriginalUserName(info.getUserName());
        info.setDelete(true);
        info.setInsert(true);
        DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);

        return dataAccess.storeDefault(info);
    }

    /**
     * Boolean.valueOf gives true only for the text "true" in any letter case, so "1", "yes" or a
     * missing entry all read as false.
     */
    public static boolean getPlacementsRecordingMode(LocalDBConns dbConnection) {
        Boolean val = new Boolean(false);
        final String key = "placement_recording";
        final String userName = Globals.getClipped("user");
        DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
        final String result = dataAccess.getDefault(key, userName);

        if (result != null) {
            try {
                val = Boolean.valueOf(result);
            } catch (NumberFormatException e) {
                // wrong data type ... use false
            }
        }
        return val;
    }

    /**
     * Parses the per-user "placement_profile" value the same way as the store mode, with 0 for a
     * missing or non-numeric value.
     */
    public static int getPlacementsProfileMode(LocalDBConns dbConnection) {
        int val = 0;
        final String key = "placement_profile";
        final String userName = Globals.getClipped("user");
        DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
        final String result = dataAccess.getDefault(key, userName);

        if (result != null) {
            try {
                val = Integer.parseInt(result);
            } catch (NumberFormatException e) {
                // wrong data type ... use 0
            }
        }
        return val;
    }

    /**
     * Save placements recording mode for the current user
     * 
     * @param recodingMode
     * @return true if saved otherwise false
     */
    public static boolean savePlacementsRecordingMode(LocalDBConns dbConnection, boolean recodingMode) {
        Default info;
        info = new Default();
        info.setKey("placement_recording");
        // Stores the text "true" or "false", which is the form getPlacementsRecordingMode reads
        // back.
        info.setValue(new Boolean(recodingMode).toString());
        info.setUserName(Globals.getClipped("user"));
        info.setOriginalKey(info.getKey());
        info.setOriginalUserName(info.getUserName());
        info.setDelete(true);
        info.setInsert(true);
        DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
        return dataAccess.storeDefault(info);
    }

    /**
     * Save placements profile mode for the current user
     * 
     * @param profile
     * @return true if saved otherwise false
     */
    public static boolean savePlacementsProfileMode(LocalDBConns dbConnection, int profile) {
        Default info;
        info = new Default();
        info.setKey("placement_profile");
        info.setValue(new Integer(profile).toString());
        info.setUserName(Globals.getClipped("user"));
        info.setOriginalKey(info.getKey());
        info.setOriginalUserName(info.getUserName());
        info.setDelete(true);
        info.setInsert(true);
        DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
        return dataAccess.storeDefault(info);
    }

    /**
     * Get the show cyclic infos option from db.
     * 
     * @return true if show cyclic infos
     */
    public static boolean getCycligInfos(LocalDBConns dbConnection) {
        // Reads the per-user "cyclic_infos" value and mirrors it into Globals. An empty or missing
        // entry is treated as "0" and clipped as such, and the clipped copy is overwritten
        // whenever it differs from what was read.
        int val = 0;
        final String key = "cyclic_infos";
        final String userName = Globals.getClipped("user");
        DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
        String result = dataAccess.getDefault(key, userName);
        String globals = Globals.getClipped(key);

        // kein Userprofil --> 0
        if ("".equals(result)) {
            result = "0";
            Globals.clip(key, "0");
        }
        if (result == null) {
            result = new String("0"); // Result ggf. initialisieren
            Globals.clip(key, "0");
        }

        try {
            val = Integer.parseInt(result);
        } catch (NumberFormatException e) {
            // wrong data type ... use 0
        }

        if (!result.equals(globals)) {
            Globals.clip(key, result);
        }

        // Only the exact text "1" means show, so a stored "2" reads as false.
        return result.equals("1");
    }

    /**
     * Save ShowCyclicInfos setting
     * 
     * @param show
     *            true to show cyclic infos
     * @return true if value could be saved
     */
    public static boolean showCycligInfos(LocalDBConns dbConnection, boolean show) {
        String key = new String("cyclic_infos");
        Default info;
        info = new Default();
        info.setKey(key);
        // Globals is updated before the record is stored, so the clipped value follows the
        // requested setting whether or not storeDefault succeeds.
        if (!show) {
            info.setValue("0");
            Globals.clip(key, "0");
        } else {
            info.setValue("1");
            Globals.clip(key, "1");
        }
        info.setUserName(Globals.getClipped("user"));
        info.setOriginalKey(info.getKey());
        info.setOriginalUserName(info.getUserName());
        info.setDelete(true);
        info.setInsert(true);
        DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
        return dataAccess.storeDefault(info);

    }

    /**
     * Unlike the public readers above, this lookup replaces a null connection with the one Globals
     * holds for the master server named by SepFrame. getSesamDefault and the encryption checks
     * reach the database through it.
     */
    private static String getDefault(LocalDBConns dbConnection, final String key, final String userName) {
        // fall back to the master server connection
        if (dbConnection == null) {
            final String serverName = SepFrame.getArgMasterServer();
            dbConnection = Globals.getConnection(serverName);
        }

        DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
        String result = dataAccess.getDefault(key, userName);
        return result;
    }

    private static String getSesamDefault(LocalDBConns dbConnection, final String key) {
        final String userName = "sesam";
        return getDefault(dbConnection, key, userName);
    }

    public static boolean isDefaultEncryptDisallowed(LocalDBConns dbConnection) {
        boolean retVal = false;
        String result = getDefaultEncryptDisallowed(dbConnection);

        // Only exactly "1" counts as disallowed; null, "0", "true" or any other text give false.
        if (result != null && "1".equals(result)) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * Returns the raw "encrypt_disallowed" value for user "sesam", or whatever getDefault returns
     * when nothing is stored, and uses the master server connection when dbConnection is null.
     */
    public static String getDefaultEncryptDisallowed(LocalDBConns dbConnection) {
        final String key = "encrypt_disallowed";
        return getSesamDefault(dbConnection, key);
    }
}
