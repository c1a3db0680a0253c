/*
 * Reads strings from the Windows registry through the com.ice.jni.registry library. Each method
 * resolves a top-level key by name, opens keyName beneath it and returns null when either step
 * fails, printing a top-level failure to standard error. It then returns one string value, all
 * subkey names, all value names, or the subkey names starting with a given prefix.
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

    @SuppressWarnings("unchecked")
	public static String getDataFromRegistry(String topKeyName, String keyName, String valueName) {

	RegistryKey topKey = Registry.getTopLevelKey(topKeyName);
	if (topKey == null) {
	    System.err.println("ERROR, toplevel key '"+topKeyName+"' not resolved!");
	    return null;
	}

	RegistryKey subKey = Registry.openSubKeyVerbose(topKey, keyName, 1);
	if (subKey == null)
	{
		return null;
	}

	RegistryValue data=null;
	try {
		data = subKey.getValue(valueName);
	} catch (NoSuchValueException ex)
	{
		System.err.println("Value '"+valueName+"' does not exist.");
		return null;

	} catch (RegistryException ex) {
		System.err.println("ERROR registry error="+ex.getErrorCode()+", "+ex.getMessage());
		return null;
	}

	// Only string-typed values are returned; other value types give null.
	if (data instanceof RegStringValue)
	{
		RegStringValue val = (RegStringValue)data;

		String retval = val.getData();
		return retval;
	}
	else
		return null;
    }

    @SuppressWarnings("unchecked")
	public static String[] getSubKeysFromRegistry(String topKeyName, String keyName) {

	RegistryKey topKey = Registry.getTopLevelKey(topKeyName);
	if (topKey == null) {
	    System.err.println("getSubKeysFromRegistry() ERROR, toplevel key '"+topKeyName+"' not resolved!");
	    return null;
	}

	RegistryKey subKey = Registry.openSubKeyVerbose(topKey, keyName, 1);
	if (subKey == null)
	{
		return null;
	}

	int iNumSubKey=-1;
	Enumeration e = null;
	try
	{
		iNumSubKey = subKey.getNumberSubkeys();
		// A key without subkeys returns null rather than an empty array.
		if (iNumSubKey < 1) {
			return null;
		}
		// The array is sized from the reported count before enumeration; if the enumeration
		// yielded more names the index would overflow, and the catch below turns that into null.
		String[] aKeys = new String[iNumSubKey];
		int i=0;
		e = subKey.keyElements();
		while (e.hasMoreElements()) {
			// Names are placed at consecutive positions in enumeration order.
			String key = (String)e.nextElement();
			aKeys[i] = key;
			i++;
		}
		return aKeys;
	}
	catch (Exception ex)
	{
	    System.err.println("getSubKeysFromRegistry() "+ex.toString());
	}
	return null;
    }

    @SuppressWarnings("unchecked")
	public static String[] getSubValuesFromRegistry(String topKeyName, String keyName) {

	RegistryKey topKey = Registry.getTopLevelKey(topKeyName);
	if (topKey == null) {
	    System.err.println("getSubValuesFromRegistry() ERROR, toplevel key '"+topKeyName+"' not resolved!");
	    return null;
	}

	RegistryKey subKey = Registry.openSubKeyVerbose(topKey, keyName, 1);
	if (subKey == null)
	{
	    return null;
	}

	int iNumSubVal=-1;
	Enumeration e = null;
	try
	{
		// Like the subkey variant: null when there are no values, otherwise the value names in
		// enumeration order.
		iNumSubVal = subKey.getNumberValues();
		if (iNumSubVal < 1)
			return null;
		String[] aValues = new String[iNumSubVal];
		int i=0;

		e = subKey.valueElements();
		while (e.hasMoreElements()) {
			String val = (String)e.nextElement();
			aValues[i] = val;
			i++;
		}
		return aValues;
	}
	catch (Exception ex)
	{
		System.err.println("getSubValuesFromRegistry() "+ex.toString());
	}
	return null;
    }

    @SuppressWarnings("unchecked")
	public static String[] getSubKeysPatternFromRegistry(String topKeyName, String keyName, String pattern) {

	RegistryKey topKey = Registry.getTopLevelKey(topKeyName);
	if (topKey == null) {
	    System.err.println("getSubKeysPatternFromRegistry() ERROR, toplevel key '"+topKeyName+"' not resolved!");
	    return null;
	}

	RegistryKey subKey = Registry.openSubKeyVerbose(topKey, keyName, 1);
	if (subKey == null)
	{
		return null;
	}

	int iNumSubKey=-1;
	Enumeration e = null;
	try
	{
			iNumSubKey = subKey.getNumberSubkeys();
			if (iNumSubKey < 1) {
				return null;
			}
			String[] aKeys = new String[iNumSubKey];
			int i=0;

			// Prefix match ignoring case, e.g. pattern "sesam" against SESAM_A, Other and sesamB
			// keeps SESAM_A and sesamB in their original spelling; a null pattern throws and is
			// caught, returning null.
			String lowPattern = pattern.toLowerCase();
			int iPLen = pattern.length();
			e = subKey.keyElements();
			while (e.hasMoreElements()) {
				String key = (String)e.nextElement();
				String lowkey = key.toLowerCase();
				if (lowkey.length() >= iPLen)
				{
					String check = lowkey.substring(0, iPLen);
					if (check.equals(lowPattern))
					{
						aKeys[i]=key;
						i++;
					}
				}
			}
			// Copies the i matches into an exact-size array; with no matches this returns an empty
			// array, not null.
			int iMax = i;
			String[] aRetKeys = new String[i];
			i=0;
			for (int j=0; j<aKeys.length; j++)
			{
				if (aKeys[j] != null && i < iMax)
				{
					aRetKeys[i] = aKeys[j];
					i++;
				}
			}
			return aRetKeys;
	}
	catch (Exception ex)
	{
		System.err.println("getSubKeysPatternFromRegistry() "+ex.toString());
	}
	return null;
    }

}
