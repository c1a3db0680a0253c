/*
 * Builds SQL INSERT and UPDATE statements for the accounts table from the fields of the Account
 * held in info, then runs them through the inherited doExecute. Callers either fill the default
 * Account or replace it with setInfo, and then call insertInfo or updateInfo. Both methods pass
 * the caller and user stored in info along with the statement. Both return a DataInfo that carries
 * doExecute's result as its flag and the SQL text. Values are written inline as quoted literals
 * through esc. A field counts as present only when it is non-null and its hashCode is non-zero,
 * and the text null becomes SQL NULL.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Account;

public class AccountsRow extends ServerSideRow {
	/**
	 * One constant feeds both setTableName and every statement built here, so the registered table
	 * and the SQL text always name the same table.
	 */
	private static final String TABLE_NAME="accounts";

	/**
	 * Both statement builders read this at call time, so changes made to the Account after setInfo
	 * still show up in the next insert or update.
	 */
	private Account info = new Account();
	
	public AccountsRow()
	{
		setTableName(TABLE_NAME);
	}
	
	/**
	 * Grows the column list and the value list in step, so each column name and its value sit at
	 * the same position. A field whose hashCode is 0, such as an empty String, is skipped like a
	 * null one. A value equal to the string null is written as the keyword NULL rather than
	 * quoted.
	 */
	public DataInfo insertInfo() throws java.sql.SQLException
	{
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";
		Object data = info.getCustomer();
		// Example: customer K1 adds "customer, " to the columns and "'K1'," to the values, while
		// an empty customer adds to neither.
		if(data != null && data.hashCode() != 0)
		{
			column += "customer, ";
			if(data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}
		data = info.getSmtpEmailAddress();
		if(data != null && data.hashCode() != 0)
		{
			column += "smtp_email_address, ";
			if(data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}
		data = info.getSmtpServer();
		if(data != null && data.hashCode() != 0)
		{
			column += "smtp_server, ";
			if(data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}
		data = info.getMailUsername();
		if(data != null && data.hashCode() != 0)
		{
			column += "mail_username, ";
			if(data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}
		data = info.getMailPassword();
		if(data != null && data.hashCode() != 0)
		{
			column += "mail_password, ";
			if(data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}
		data = info.getMailTo();
		if(data != null && data.hashCode() != 0)
		{
			column += "mail_to, ";
			if(data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}
		data = info.getMailCc();
		if(data != null && data.hashCode() != 0)
		{
			column += "mail_cc, ";
			if(data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}
		data = info.getMailBcc();
		if(data != null && data.hashCode() != 0)
		{
			column += "mail_bcc, ";
			if(data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}
		data = info.getServiceLocation();
		if(data != null && data.hashCode() != 0)
		{
			column += "service_location, ";
			if(data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}
		data = info.getSmtpPort();
		if(data != null && data.hashCode() != 0)
		{
			column += "smtp_port, ";
			if(data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}
		data = info.getSslOptions();
		if(data != null && data.hashCode() != 0)
		{
			column += "ssl_options, ";
			if(data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}
		// account_name comes last because only its block closes both lists with a parenthesis, and
		// every block before it ends in a trailing separator.
		data = info.getAccountName();
		if(data != null && data.hashCode() != 0)
		{
			column += "account_name) ";
			if(data.equals("null"))
				values += "null)";
			else
				values += "'" + esc(data) + "')";
		}
		// With only customer K1 and account_name a1 set, this yields INSERT INTO accounts
		// (customer, account_name)  VALUES ('K1','a1').
		sql += column + " VALUES " + values;
		DataInfo dataInfo = new DataInfo();
		// The statement goes to doExecute together with the caller and user taken from info. Its
		// result becomes the flag, and the SQL text is recorded next to it.
		dataInfo.setFlag(doExecute(sql, info.getCaller(), info.getUser()));
		dataInfo.addQuery(sql.toString());
		return dataInfo;
	}
	/**
	 * Converts any value to its String form and doubles each single quote so it fits inside a
	 * quoted literal. For example, O'Neil becomes O''Neil, and a null argument becomes the text
	 * null.
	 */
	private static String esc(Object data)
	{
		return String.valueOf(data).replace("'", "''");
	}

	/**
	 * Collects ", col=value" pairs and drops the leading two characters at the end. The null test
	 * goes through toString, so any value whose text is null, not only a String, is written as
	 * NULL.
	 */
	private String getUpdateString()
	{
		String u = "";
		Object data = info.getAccountName();
		if(data != null && data.hashCode() != 0)		
			if(data.toString().equals("null"))
			u += ", account_name=null";
			else
				u += ", account_name='" + esc(data) + "'";
		data = info.getCustomer();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", customer=null";
			else
				u += ", customer='" + esc(data) + "'";
		data = info.getSmtpEmailAddress();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", smtp_email_address=null";
			else
				u += ", smtp_email_address='" + esc(data) + "'";
		data = info.getSmtpServer();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", smtp_server=null";
			else
				u += ", smtp_server='" + esc(data) + "'";
		data = info.getMailUsername();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", mail_username=null";
			else
				u += ", mail_username='" + esc(data) + "'";
		data = info.getMailPassword();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", mail_password=null";
			else
				u += ", mail_password='" + esc(data) + "'";
		data = info.getMailTo();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", mail_to=null";
			else
				u += ", mail_to='" + esc(data) + "'";
		data = info.getMailCc();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", mail_cc=null";
			else
				u += ", mail_cc='" + esc(data) + "'";
		data = info.getMailBcc();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", mail_bcc=null";
			else
				u += ", mail_bcc='" + esc(data) + "'";
		data = info.getServiceLocation();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", service_location=null";
			else
				u += ", service_location='" + esc(data) + "'";
		data = info.getSmtpPort();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", smtp_port=null";
			else
				u += ", smtp_port='" + esc(data) + "'";
		// ssl_options is tested only for null, so an empty value still yields ssl_options=''. This
		// branch alone can therefore make the SET list non-empty.
		data = info.getSslOptions();
		if(data != null)
			if(data.toString().equals("null"))
			u += ", ssl_options=null";
			else
				u += ", ssl_options='" + esc(data) + "'";
		// Strips the leading comma and space. If no field qualified, u is empty and substring
		// throws StringIndexOutOfBoundsException.
		return u.substring(2);
	}

	/**
	 * Matches the row by the original account name, so the SET list may rename it in the same
	 * statement, e.g. SET account_name='new' ... WHERE account_name = 'old'.
	 */
	public DataInfo updateInfo() throws java.sql.SQLException
	{
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE account_name = '");
		// A null original name passes through esc as the text null, so the WHERE then compares
		// against the string 'null'.
		sql.append(esc(info.getOriginalAccountName()));
		sql.append("'");

		DataInfo dataInfo = new DataInfo();
		dataInfo.setFlag(doExecute(sql.toString(), info.getCaller(), info.getUser()));
		dataInfo.addQuery(sql.toString());
		return dataInfo;
	}

	/**
	 * @return the info
	 */
	public Account getInfo() {
		return info;
	}

	/**
	 * @param info the info to set
	 */
	public void setInfo(Account info) {
		this.info = info;
	}

	@Override
	public String toString()
	{
		// Delegates to the held Account, so the text describes the row data rather than the table.
		return info.toString();
	}
}
