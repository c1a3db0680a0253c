/*
 * Reads the Windows registry through the com.ice.jni.registry library, using only static methods
 * with no shared state. Each method resolves a top-level key by name and opens a subkey for
 * reading. It then returns one string value, all subkey names, all value names, or the subkey
 * names that start with a given prefix. Every failure returns null, sometimes with a message on
 * standard error and sometimes silently. Callers must therefore treat null as "absent or
 * unreadable".
 */
package de.dorrora.sesam.gui.common;

import com.ice.jni.registry.NoSuchValueException;
import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryValue;

import java.util.Enumeration;

public final class RegUtils {
	/**
	 * Yields null alike for an unknown top key, an unopenable subkey, a missing value, a registry
	 * error or a value that is not a string, so callers cannot tell these cases apart.
	 */
	public static String getDataFromRegistry(String topKeyName, String keyName,
			String valueName) {
		/*
		 * Select the top key.
		 */
		RegistryKey topKey = Registry.getTopLevelKey(topKeyName);

		if (topKey == null) {
			System.err.println("ERROR, toplevel key '" + topKeyName
					+ "' not resolved!");
			return null;
		}

		RegistryKey subKey = Registry.openSubKeyVerbose(topKey, keyName,
				RegistryKey.ACCESS_READ);
		// No message is printed here when the subkey cannot be opened; the caller simply gets
		// null.
		if (subKey == null) {
			return null;
		}

		/*
		 * Get the requested value.
		 */
		RegistryValue data = null;
		try {
			data = subKey.getValue(valueName);
		} catch (NoSuchValueException ex) {
			System.err.println("Value '" + valueName + "' does not exist.");
			return null;
		} catch (RegistryException ex) {
			System.err.println("ERROR registry error=" + ex.getErrorCode()
					+ ", " + ex.getMessage());
			return null;
		}

		/*
		 * If we have a string value then return its contents.
		 */
		if (data instanceof RegStringValue) {
			RegStringValue val = (RegStringValue) data;
			return val.getData();
		}
		return null;
	}

	/**
	 * Returns null rather than an empty array when the key has no subkeys or anything inside the
	 * try block throws.
	 */
	public static String[] getSubKeysFromRegistry(String topKeyName,
			String keyName) {
		/*
		 * Select the top key.
		 */
		RegistryKey topKey = Registry.getTopLevelKey(topKeyName);

		if (topKey == null) {
			System.err
					.println("getSubKeysFromRegistry() ERROR, toplevel key '"
							+ topKeyName + "' not resolved!");
			return null;
		}
		RegistryKey subKey = Registry.openSubKeyVerbose(topKey, keyName,
				RegistryKey.ACCESS_READ);
		if (subKey == null) {
			return null;
		}

		/*
		 * Get number of subkeys
		 */
		int iNumSubKey = -1;
		Enumeration e = null;
		try {
			iNumSubKey = subKey.getNumberSubkeys();
			if (iNumSubKey < 1) {
				return null;
			}

			String key;
			// The array is sized from the reported subkey count. If the enumeration yielded more
			// names than that, the write past the end would throw and the catch would turn it into
			// null.
			String[] aKeys = new String[iNumSubKey];
			int i = 0;
			// get the list of keys
			e = subKey.keyElements();
			while (e.hasMoreElements()) {
				key = (String) e.nextElement();
				aKeys[i] = key;
				i++;
			}
			return aKeys;
		} catch (Exception ex) {
			System.err.println("getSubKeysFromRegistry() " + ex.toString());
			return null;
		}
	}

	/**
	 * Same scheme as the subkey listing, but over value names; a key with zero values gives null.
	 */
	public static String[] getSubValuesFromRegistry(String topKeyName,
			String keyName) {
		/*
		 * Select the top key.
		 */
		RegistryKey topKey = Registry.getTopLevelKey(topKeyName);

		if (topKey == null) {
			System.err
					.println("getSubValuesFromRegistry() ERROR, toplevel key '"
							+ topKeyName + "' not resolved!");
			return null;
		}
		RegistryKey subKey = Registry.openSubKeyVerbose(topKey, keyName,
				RegistryKey.ACCESS_READ);
		if (subKey == null) {
			return null;
		}

		/*
		 * Get number of values
		 */
		int iNumSubVal = -1;
		Enumeration e = null;
		try {
			iNumSubVal = subKey.getNumberValues();
			if (iNumSubVal < 1) {
				return null;
			}

			String val;
			String[] aValues = new String[iNumSubVal];
			int i = 0;
			// get the list of values
			e = subKey.valueElements();
			while (e.hasMoreElements()) {
				val = (String) e.nextElement();
				aValues[i] = val;
				i++;
			}
			return aValues;
		} catch (Exception ex) {
			System.err
					.println("getSubValuesFromRegistry() " + ex.toString());
			return null;
		}
	}

	/**
	 * The prefix test ignores case, and an empty pattern matches every subkey. A null pattern
	 * throws inside the try block and so returns null. If subkeys exist but none match, the result
	 * is an empty array rather than null.
	 */
	public static String[] getSubKeysPatternFromRegistry(String topKeyName,
			String keyName, String pattern) {
		/*
		 * Select the top key.
		 */
		RegistryKey topKey = Registry.getTopLevelKey(topKeyName);

		if (topKey == null) {
			System.err
					.println("getSubKeysPatternFromRegistry() ERROR, toplevel key '"
							+ topKeyName + "' not resolved!");
			return null;
		}
		RegistryKey subKey = Registry.openSubKeyVerbose(topKey, keyName,
				RegistryKey.ACCESS_READ);
		if (subKey == null) {
			return null;
		}

		/*
		 * Get number of subkeys
		 */
		int iNumSubKey = -1;
		Enumeration e = null;
		try {
			iNumSubKey = subKey.getNumberSubkeys();
			if (iNumSubKey < 1) {
				return null;
			}

			String key;
			String[] aKeys = new String[iNumSubKey];
			int i = 0;
			String check;
			String lowPattern = pattern.toLowerCase();
			int iPLen = pattern.length();
			// get the list of keys starting with the pattern (case insensitive)
			e = subKey.keyElements();
			while (e.hasMoreElements()) {
				key = (String) e.nextElement();
				String lowkey = key.toLowerCase();
				// Names shorter than the pattern cannot start with it, and skipping them also
				// keeps substring from throwing.
				if (lowkey.length() >= iPLen) {
					check = lowkey.substring(0, iPLen);
					if (check.equals(lowPattern)) {
						aKeys[i] = key;
						i++;
					}
				}
			}

			// Matches are packed at the front of aKeys because i only advances on a match. This
			// pass copies them into an array of the exact length. For example, 5 subkeys with 2
			// matches give a 2-element array.
			int iMax = i;
			String[] aRetKeys = new String[i];
			i = 0;
			for (int j = 0; j < aKeys.length; j++) {
				if (aKeys[j] != null && i < iMax) {
					aRetKeys[i] = aKeys[j];
					i++;
				}
			}
			return aRetKeys;
		} catch (Exception ex) {
			System.err.println("getSubKeysPatternFromRegistry() "
					+ ex.toString());
			return null;
		}
	}

}
