/*
 * Flattens an account into a vector of its field values in a fixed order, from name through
 * service location, with the Accounts object itself as the last element.
 */
package de.dorrora.sesam.gui.client.email;

import de.dorrora.sesam.model.Accounts;

import java.util.Vector;

public class AccountsInfoData {

	static Vector<Object> retrieveInfoData(Accounts account) {
		Vector<Object> data = new Vector<Object>();
		data.add(account.getName());
		data.add(account.getCustomer());
		data.add(account.getSmtpEmailAddress());
		data.add(account.getSmtpServer());
		data.add(account.getSmtpPort());
		data.add(account.getMailUsername());
		// The password is added as stored in the account, without decryption.
		data.add(account.getMailPassword());
		data.add(account.getMailTo());
		data.add(account.getMailCc());
		data.add(account.getMailBcc());
		data.add(account.getSslOptions());
		data.add(account.getServiceLocation());
		data.add(account);
		return data;
	}

}
