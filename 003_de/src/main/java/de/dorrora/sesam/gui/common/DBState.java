package de.dorrora.sesam.gui.common;

public class DBState {
	public final static int NOT_AVAILABLE=0;
	public final static int ADMIN=1;
	public final static int OFFLINE=2;
	public final static int ONLINE = 3;
	public final static int ERROR=5;

	/** get DBState number from String name
	 * 
	 * @param _sState state name
	 * @return index of the name in sDBState, ERROR for "error" or an unknown name
	 */
	public static int getState(String _sState) {
		int i=0;
		// When no name matches, the loop ends with i == 5, the value of ERROR. A null name throws
		// NullPointerException.
		for (i=0; i<5; i++) {
			if ( _sState.equals( sDBState[i]) ) {
				break;
			}
		}
		return i==4 ? ERROR : i;
	}

	public final static String[] sDBState = {
		"not_available", "admin", "offline", "online", "error" 	
	};

	public static void printState(int _State) {
		System.out.println("State: "+_State+" "+sDBState[_State==ERROR ? 4 : _State]);
	}

	/**
	 * iState must be 0 to 4 or ERROR, or the array lookup throws.
	 */
	public static String getString(int iState) {
	    return sDBState[iState==ERROR ? 4 : iState];
    }

}
