/*
 * Static helpers that read and write single setting strings through DefaultsDataAccess on the
 * database connection the caller passes in. Some keys are read under the fixed user "sesam", while
 * others use the current user taken from Globals.getClipped("user"). Readers turn the stored
 * string into a value: missing or non-numeric text becomes 0 or false, and the duration gets
 * padding and clamping. Writers build a Default record and hand it to storeDefault, returning its
 * boolean result. The cyclic-infos setting is also mirrored in the Globals clip.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.DefaultsDataAccess;
import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.common.info.Default;

public class Defaults
	{
		/**
		 * Get the show cyclic infos option from db (moved in from the 003 copy, for the 003
		 * TraceLevelDialog). Only the exact value "1" counts as on; a missing or empty entry is
		 * treated as "0", and the clipped copy in Globals is brought in line with the stored value.
		 *
		 * @return true if show cyclic infos
		 */
		public static boolean getCycligInfos(LocalDBConns dbConnection) {
			final String key = "cyclic_infos";
			final String userName = Globals.getClipped("user");
			DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
			String result = dataAccess.getDefault(key, userName);
			String globals = Globals.getClipped(key);

			// kein Userprofil --> 0
			if (result == null || "".equals(result)) {
				result = "0";
				Globals.clip(key, "0");
			}
			// The clip is only rewritten when it differs. Example: stored "1" and clipped "0"
			// gives clip "1" and returns true, while a stored "true" returns false because only
			// "1" counts.
			if (!result.equals(globals)) {
				Globals.clip(key, result);
			}
			return result.equals("1");
		}

		/**
		 * Save ShowCyclicInfos setting (moved in from the 003 copy, for the 003 TraceLevelDialog).
		 * The clipped copy is updated before storing, so it shows the new choice even when
		 * storeDefault returns false.
		 *
		 * @param show true to show cyclic infos
		 * @return true if value could be saved
		 */
		public static boolean showCycligInfos(LocalDBConns dbConnection, boolean show) {
			String key = "cyclic_infos";
			Default info = new Default();
			info.setKey(key);
			if (!show) {
				info.setValue("0");
				Globals.clip(key, "0");
			} else {
				info.setValue("1");
				Globals.clip(key, "1");
			}
			info.setUserName(Globals.getClipped("user"));
			// The original key and user name are copied from the new ones, and both the delete and
			// insert flags are set. How storeDefault acts on these flags is decided inside
			// DefaultsDataAccess.
			info.setOriginalKey(info.getKey());
			info.setOriginalUserName(info.getUserName());
			info.setDelete(true);
			info.setInsert(true);
			DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
			return dataAccess.storeDefault(info);
		}

		/**
		 * Returns the default duration for user "sesam" as an hour-like string. A null or empty
		 * entry gives "06", single digits are zero-padded and values above 23 are clamped.
		 */
		public static String getDefaultsEntryDuration(LocalDBConns dbConnection)
		{
			String key = "default_duration";
			String userName = "sesam";
			DefaultsDataAccess dataAccess;

			dataAccess = new DefaultsDataAccess(dbConnection);
			String ret = dataAccess.getDefault(key, userName);

			if (ret == null)
			{
				return "06";
			}

			if (ret != null)
			{
				// an empty entry falls back to the default duration
				if (ret.equals(""))
				{
					if (Trace.actLevel >= 2)
						MessageView.trace("didn't get defaults entry 'default_duration' for user 'sesam' -- use default = 6");
					ret = "06";
				}
				else
				{
					if (Trace.actLevel >= 2)
						MessageView.trace("defaults key 'default_duration' for user 'sesam' with value '" + ret + "'");
					// Example: "7" becomes "07", and "07" stays as it is because it already starts
					// with "0". "30" fails the first test and is clamped to "23", while "0" also
					// starts with "0" and stays a single character.
					if ((Integer.parseInt(ret) < 10)
							&& !ret.substring(0, 1).equals("0"))
					{
						ret = "0" + ret;
					}
					else
					{
						if (Integer.parseInt(ret) > 23)
						{
							// Unlike the traces above, this clamp message is written whatever the
							// trace level.
							MessageView.trace("duration " + ret + " > 23 changed to 23");
							ret = "23";
						}
					}
				}
			}
			if (Trace.actLevel >= 7)
				MessageView.trace("got default_duration: '" + ret + "'");
			return ret;
		}

		/**
		 * Any positive integer stored under icon_view gives true. Missing, non-numeric, zero or
		 * negative values give false, so "2" is true and "yes" is false.
		 */
		public static boolean getOnlyIconViewOnButtons(LocalDBConns dbConnection)
		{
			int val = 0;
			String key = "icon_view";
			String userName = "sesam";
			DefaultsDataAccess dataAccess;

			dataAccess = new DefaultsDataAccess(dbConnection);
			String ret = dataAccess.getDefault(key, userName);

			if (ret != null)
			{
				try
				{
					val = Integer.parseInt(ret);
				}
				catch (NumberFormatException e)
				{
				}
			}
			if (val > 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		public static boolean showUserDefinedSchedules(String serverName)
		{
			// Resolves the connection for the named server and applies the same rule as the
			// overload below.
			return showUserDefinedSchedules(ServerConnectionManager.getConnection(serverName));
		}

		/**
		 * Same parsing as getOnlyIconViewOnButtons: only a positive integer under
		 * user_defined_schedules enables user-defined schedules.
		 */
		public static boolean showUserDefinedSchedules(LocalDBConns dbConnection)
		{
			int val = 0;
			String key = "user_defined_schedules";
			String userName = "sesam";
			DefaultsDataAccess dataAccess;

			dataAccess = new DefaultsDataAccess(dbConnection);
			String ret = dataAccess.getDefault(key, userName);

			if (ret != null)
			{
				try
				{
					val = Integer.parseInt(ret);
				}
				catch (NumberFormatException e)
				{
				}
			}
			if (val > 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		public static String getCVSId()
		{
			return "$Id: Defaults.java,v 1.15 2008/07/09 11:09:56 dev Exp $";
		}

		public static String getDefaultInterface(LocalDBConns dbConnection, String grpName)
		{
			// The group name is appended to the key, so group "g1" reads "default_interface_g1".
			// Whatever getDefault returns, null included, is passed back unchanged.
			String key = "default_interface_" + grpName;
			String userName = "sesam";

			DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
			String ret = dataAccess.getDefault(key, userName);
			return ret;

		}
		
	    /**
	     * get placement store settings
	     */
	    public static int getPlacementsStoreMode(LocalDBConns dbConnection) {
	        // Read under the current user, not "sesam"; a missing or non-numeric entry gives mode
	        // 0.
	        int val = 0;
	        String key = "placement_store";
	        String userName = Globals.getClipped("user");
	        DefaultsDataAccess dataAccess;
	        
	        dataAccess = new DefaultsDataAccess(dbConnection);
	        String ret = dataAccess.getDefault(key, userName);

	        if (ret != null) {
	            try {
	                val = Integer.parseInt(ret);
	            } catch (NumberFormatException e) {
	            }
	        }
	        return val;
	    }
	    
	    /**
	     * save placement store settings
	     */
	    public static boolean savePlacementsStoreMode(LocalDBConns dbConnection, int placement) {
	        
	        Default info = new Default();
	        info.setKey("placement_store");
	        // Stored as a decimal string, for example 3 as "3", which getPlacementsStoreMode
	        // parses back.
	        info.setValue(new Integer(placement).toString());
	        info.setUserName(Globals.getClipped("user"));
	        info.setOriginalKey(info.getKey());
	        info.setOriginalUserName(info.getUserName());
	        info.setDelete(true);
	        info.setInsert(true);

	        DefaultsDataAccess da = new DefaultsDataAccess(dbConnection);
	        
	        return da.storeDefault(info);
	    }    	     

	    /**
	     * get placement profile recording settings
	     */
	    public static boolean getPlacementsRecordingMode(LocalDBConns dbConnection) {
	        // Boolean.valueOf gives true only for "true" in any letter case, so a stored "1" reads
	        // as false. The Boolean is unboxed when returned.
	        Boolean val = new Boolean(false);
	        String key = "placement_recording";
	        String userName = Globals.getClipped("user");
	        DefaultsDataAccess dataAccess;
	        
	        dataAccess = new DefaultsDataAccess(dbConnection);
	        String ret = dataAccess.getDefault(key, userName);

	        if (ret != null) {
	            try {
	            	val = Boolean.valueOf(ret);
	            } catch (NumberFormatException e) {
	            }
	        }
	        return val;
	    }
	    
	    /**
	     * get placement profile settings
	     */
	    public static int getPlacementsProfileMode(LocalDBConns dbConnection) {
	        // Same read rule as the store mode: the current user's integer, or 0 when missing or
	        // unparsable.
	        int val = 0;
	        String key = "placement_profile";
	        String userName = Globals.getClipped("user");
	        DefaultsDataAccess dataAccess;
	        
	        dataAccess = new DefaultsDataAccess(dbConnection);
	        String ret = dataAccess.getDefault(key, userName);

	        if (ret != null) {
	            try {
	                val = Integer.parseInt(ret);
	            } catch (NumberFormatException e) {
	            }
	        }
	        return val;
	    }
	    
	    /**
	     * save placement profile recording settings
	     */
	    public static boolean savePlacementsRecordingMode(LocalDBConns dbConnection, boolean recodingMode) {
	        
	        Default info = new Default();
	        info.setKey("placement_recording");
	        // Written as "true" or "false", the form that getPlacementsRecordingMode reads back.
	        info.setValue(new Boolean(recodingMode).toString());
	        info.setUserName(Globals.getClipped("user"));
	        info.setOriginalKey(info.getKey());
	        info.setOriginalUserName(info.getUserName());
	        info.setDelete(true);
	        info.setInsert(true);

	        DefaultsDataAccess da = new DefaultsDataAccess(dbConnection);
	        
	        return da.storeDefault(info);
	    }    	    

	    /**
	     * save placement profile settings
	     */
	    public static boolean savePlacementsProfileMode(LocalDBConns dbConnection, int profile) {
	        
	        Default info = new Default();
	        info.setKey("placement_profile");
	        // The profile number is saved as decimal text under the current user and read back by
	        // getPlacementsProfileMode.
	        info.setValue(new Integer(profile).toString());
	        info.setUserName(Globals.getClipped("user"));
	        info.setOriginalKey(info.getKey());
	        info.setOriginalUserName(info.getUserName());
	        info.setDelete(true);
	        info.setInsert(true);

	        DefaultsDataAccess da = new DefaultsDataAccess(dbConnection);
	        
	        return da.storeDefault(info);
	    }    	 
}
