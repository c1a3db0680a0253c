/*
 * Splits a string of the form client=...,vm=...,nfsInterface=... into three fields that the
 * constructor fills once and the setters may later overwrite.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttachConfig  {

	String vm=null;
	String client=null;
	String nfsInterface=null;

	public AttachConfig(String value) {
		parseValue(value);
		return;
	}

	private void parseValue(String value) {
    	// Groups are greedy, so client=a,vm=b,nfsInterface=eth0 gives a, b and eth0; a string that
    	// does not match leaves all three null.
    	String patternStr = "client=(.*),vm=(.*),nfsInterface=(.*)";
    	Pattern pattern = Pattern.compile(patternStr);
    	Matcher matcher = pattern.matcher(value);
        if (matcher.find()) {
    		client=matcher.group(1);
    		vm=matcher.group(2);
    		nfsInterface=matcher.group(3);

        }

	}

	public String getVm() {
		return vm;
	}

	public void setVm(String vm) {
		this.vm = vm;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getNfsInterface() {
		return nfsInterface;
	}

	public void setNfsInterface(String nfsInterface) {
		this.nfsInterface = nfsInterface;
	}

}
