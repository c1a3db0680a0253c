package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.common.info.Default;

/**
 * Puffer einiger Daten, die für die meisten Masken benötigt werden, um die Anzahl der Verbindungen zum Server und auch die
 * Wartezeiten bei einer Vielzahl von Masken zu verringern. Bei der Ermittlung von Daten wird erst der Puffer abgefragt.
 * 
 *
 */
public class BufferData {
	/**
	 * Puffer-Array für die Defaults
	 */
	private static Default[] defaultsOffline = null;

	/**
	 * Flag, dass die Daten von der Datenbank aktualisiert werden müssen
	 */
	private static boolean refreshDefaultsDataFlag = true;

	/**
	 * Einfüllen der Daten in die Arrays
	 * 
	 * @param infos
	 *            Modelinformationen
	 */
	protected static void fillDefaults(final Default[] infos) {
		BufferData.defaultsOffline = infos;
		// Clearing the flag lets getValueFromDefaults read the array just stored.
		refreshDefaultsDataFlag = false;
	}

	/**
	 * @return the refreshDefaultsDataFlag
	 */
	protected static boolean getRefreshDefaultsDataFlag() {
		return refreshDefaultsDataFlag;
	}

	/**
	 * @param refreshDefaultsDataFlag
	 *            the refreshDefaultsDataFlag to set
	 */
	protected static void setRefreshDefaultsDataFlag(final boolean refreshDefaultsDataFlag) {
		BufferData.refreshDefaultsDataFlag = refreshDefaultsDataFlag;
	}

    protected static String getValueFromDefaults(String key, String userName) {
        if (key == null || userName == null) {
            return "";
        }
        // While a refresh is pending, the buffered array is ignored and the lookup yields "".
        if (!refreshDefaultsDataFlag) {
            // A null array here throws NullPointerException.
            for (final Default def : defaultsOffline) {
                // The match is case-sensitive, and with duplicate user and key pairs the first
                // entry wins.
                if (userName.equals(def.getUserName()) && key.equals(def.getKey())) {
                    return def.getValue();
                }
            }
        }
        return "";
    }
}
