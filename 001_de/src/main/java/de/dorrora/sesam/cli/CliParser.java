/*
 * Keeps a Getopt parser with action and object names and exposes maps for options before and after
 * the action; parseCli has an empty body, so both maps stay empty unless callers fill them through
 * the getters.
 */
package de.dorrora.sesam.cli;

import gnu.getopt.Getopt;

import java.util.HashMap;
import java.util.Map;

public class CliParser {

	private Getopt argParser;	
	Map<String, String> mPreParams = new HashMap<String, String>();
	Map<String, String> mPostParams = new HashMap<String, String>();
	
	private String action, object;

	public CliParser(Getopt argParser, String action, String object) {
		this.argParser = argParser;
		this.action = action;
		this.object = object;
		parseCli();
	}
	
	private void parseCli () {
	}
	
	

	/**
	 * @return the mPreParams
	 */
	public Map<String, String> getMPreParams() {
		return this.mPreParams;
	}

	/**
	 * @return the mPostParams
	 */
	public Map<String, String> getMPostParams() {
		return this.mPostParams;
	}

	
}
