/*
 * Holds the connection details for a VM management endpoint: URL, credentials, VM name and data
 * center. Passwords that pass through setPassword, including those from the argument constructors,
 * are decrypted with EncryptUtils when that yields a non-blank result, so getPassword returns the
 * decrypted form. getServer derives the host name from the URL.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.model.Clients;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class VMServer implements Serializable {
	private static final long serialVersionUID = -8065828839160503531L;
	
	String url;                                                               
	String username;                                                          
	String password;                                                          
	String vm;  
	String dataCenter;

        /**
         * Leaves every field null. getServer needs a URL set before it is called.
         */
        public VMServer() {
        }

	public VMServer(String url, String username, String password) {
		this.url = url;
		this.username = username;
		setPassword(password);
	}
	
	public VMServer(Clients client) {
		this.url = "https://" + client.getName()+ "/sdk/";
		this.username = client.getUserName();
		setPassword(client.getPassword());
	}
	
        public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * A blank input is stored unchanged. If decryption returns a blank value, the original input
	 * is kept as is.
	 */
	public void setPassword(String password) {
		if (StringUtils.isNotBlank(password)) {
			String pw = EncryptUtils.getInstance().decrypt(password);
			if (StringUtils.isNotBlank(pw)) {
				password = pw;
			}
		}
		this.password = password;
	}

	public String getVm() {
		return vm;
	}

	public void setVm(String vm) {
		this.vm = vm;
	}

	public String getDataCenter() {
		return dataCenter;
	}

	public void setDataCenter(String datacenter) {
		this.dataCenter = datacenter;
	}

	/**
	 * Fixed order: url, username, password (decrypted form), vm, dataCenter.
	 */
	public String[] toArray() {
		return new String[] { url, username, password, vm, dataCenter };
	}
	
	public String getServer() {
		String retVal = url;
	    retVal = retVal.replaceAll("https://", "");
	    retVal = retVal.replaceAll("/.*", "");
	    return retVal;
	}
}
