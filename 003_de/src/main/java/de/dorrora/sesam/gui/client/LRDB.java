/*
 * Implements LRObject as a placeholder with fixed behaviour. Every instance takes the next number
 * from a class-wide counter, LRaction returns the state unchanged, and refresh always returns 0.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.LRObject;
import de.dorrora.sesam.gui.common.SesamLogger;

public class LRDB implements LRObject {
    private static final long serialVersionUID = 2265225886497639486L;

  static String gDriver = "sun.jdbc.odbc.JdbcOdbcDriver";
  static String gBase = "jdbc:odbc:sesam_db";
  
  /**
   * The counter is shared by all instances and is never decremented, so the first object created
   * gets number 1, the second gets 2, and so on.
   */
  private static int iCount = 0;
  public int iNumber = 0;

  public int State = 0;
  public String DBName = "SLR ?";
  
  public boolean isSecondary = false;

SesamLogger sesamLogger= SesamLogger.getInstanceForClient();

public LRDB() 
{
	super();
	iCount ++;
	iNumber = iCount;
	State = 0;
	DBName = "SLR Service";
	sesamLogger.debug ("LRDB::LRDB: count objects: " + iCount);
}
 
public LRDB(String sName) 
{
	super();
	iCount ++;
	iNumber = iCount;
	State = 0;
	State = 0;
	DBName = sName;
	
	sesamLogger.debug ("LRDB::LRDB: name: " + DBName + ", count objects: " + iCount);
}
public int getState() {
  return State;
}

/**
 * The transition argument is ignored, and State stays at the 0 set in the constructors.
 */
public int LRaction(int _Transition) 
{
  return State;
}

public int refresh ()
{
    return 0;
    
}

}
