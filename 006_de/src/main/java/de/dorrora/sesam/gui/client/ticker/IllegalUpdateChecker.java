/*
 * Builds a localized warning when a connected server's brand key is newer than its update timeout.
 * getIllegalUpdateInfo reads both values from the system settings, compares them as integers in
 * checkIllegalUpdate and formats the message with the update timeout's date and the kernel version
 * part from getBrandVersion. Unconnected or null connections produce an empty string.
 */
package de.dorrora.sesam.gui.client.ticker;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.ConnectionState;

import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class IllegalUpdateChecker {

	public String getIllegalUpdateInfo(final LocalDBConns connection) {
		String info = "";
		if (connection != null && ConnectionState.CONNECTED.equals(connection.getState())) {
			String updateKey = connection.getSystemSettings().getUpdateTimeout();
			String brandKey = connection.getSystemSettings().getBrand();
			String brandVersion = getBrandVersion(connection);
			boolean isIllegalUpdate = checkIllegalUpdate(updateKey, brandKey);
			if (isIllegalUpdate) {
				final Date dateOfExpiration = HumanDate.toDate(updateKey);
				final String endDay = DateUtils.dateToDateStr(dateOfExpiration);
				info = I18n.get("UpdateChecker.IllegalUpdate", endDay, brandVersion);
			}
			return info;
		}
		return info;
	}

	/**
	 * Compares the first 8 characters of the brand key with the update timeout.
	 */
	private boolean checkIllegalUpdate(final String updateKey, String brandKey) {
		// An unparsable update key stays -1.
		int update = -1;
		try {
			update = Integer.parseInt(updateKey);
		} catch (NumberFormatException e) {
		}
		// An unparsable brand key stays 0, so when neither parses, 0 > -1 reports an illegal
		// update.
		int brand = 0;
		if (brandKey.length() > 8) {
			// For example "12345678ab" becomes "12345678", which fits in an int.
			brandKey = brandKey.substring(0, 8);
		}
		try {
			brand = Integer.parseInt(brandKey);
		} catch (NumberFormatException e) {
		}
		return (brand > update);
	}

	/**
	 * Returns the middle part of a comma separated kernel version with three parts.
	 */
	private String getBrandVersion(final LocalDBConns connection) {
		assert connection != null;

		String serverVersion = connection.getInfo().getKernel();
		String result = "";
		// StringTokenizer skips empty tokens: "x,y,z" yields "y", while "x,,z" has two tokens and
		// yields "".
		StringTokenizer content = new StringTokenizer(serverVersion, ",");
		Vector<String> v = new Vector<String>();
		while (content.hasMoreTokens()) {
			v.add(content.nextToken());
		}
		switch (v.size()) {
		case 3:
			result = v.elementAt(1);
			break;
		}
		return result;
	}

}
