/*
 * Parses a version status string and, when it reports a difference or incompatibility, extracts
 * client and server version texts from it. Otherwise both keep the values from Brand.getId() and
 * CajoInfoAccess, which the field initializers fetch before the constructor body runs.
 * isServerVersionTooOld then compares the major and minor parts of the two texts.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.Brand;

import java.util.StringTokenizer;

public class GuiVersionCheck {
	String version;
	String clientVersion = Brand.getId();
	String serverVersion = new CajoInfoAccess().getBrandId();
	
	private void fillData(){
		if(!isVersionDiffers()){
			return;
		}
		
		// Keeps the text after the first colon and removes "-Version". StringTokenizer treats each
		// character of "--" as a delimiter, so the text is split on every '-'. The first token,
		// stripped of its label, is the client version and the second is the server version.
		int p = version.indexOf(":")+1;
		
		String versionString = version.substring(p, version.length());
		
		versionString = versionString.replaceAll("-Version", "");
		
		StringTokenizer st = new StringTokenizer(versionString, "--");
		this.clientVersion = st.nextToken();
		this.clientVersion = this.clientVersion.replaceAll("Client:", "").trim();
		
		this.serverVersion = st.nextToken();
		this.serverVersion = this.serverVersion.replaceAll("Server:", "").trim();
			
	}

	public GuiVersionCheck(String version) throws Exception{
		this.version = version;
		if(version == null || version.length() == 0){
			throw new Exception("version not available");
		}
		fillData();
	}
	
	public boolean isVersionDiffers(){
		return version.contains("differs") || version.contains("incompatible");
		
	}
	
	/**
	 * 
	 * @return true wenn die Server-Version aelter ist als die Client-Version
	 */
	public boolean isServerVersionTooOld(){
		if(!isVersionDiffers()){
			return false;
		}

		// Skips the first character and cuts at the first space, then splits at the first dot. For
		// example, "v4.10 build" gives main "4" and sub "10"; the text needs both a space and a
		// dot.
		int p = clientVersion.indexOf(" ");
		
		String cVersion = clientVersion.substring(1, p);
		
		p = serverVersion.indexOf(" ");

		String sVersion = serverVersion.substring(1, p);

		p = cVersion.indexOf(".");

		String clientMainVersion = cVersion.substring(0, p);
		
		String clientSubVersion = cVersion.substring(p+1, cVersion.length());
		
		p = sVersion.indexOf(".");
		
		String serverMainVersion = sVersion.substring(0, p);
		
		String serverSubVersion = sVersion.substring(p+1, sVersion.length());
		
		
		// Compares version parts numerically when both are digits, otherwise as strings.
		if(compareParts(clientMainVersion, serverMainVersion)>0){
			return true;
		}
		if(compareParts(clientMainVersion, serverMainVersion)==0 && compareParts(clientSubVersion, serverSubVersion)>0){
			return true;
		}
		
		return false;
		
	}
	/**
	 * For example, "10" against "9" is positive as numbers, while "10a" against "9" compares as
	 * strings and comes out negative.
	 */
	private static int compareParts(String a, String b){
		if(a.matches("\\d+") && b.matches("\\d+")){
			return new java.math.BigInteger(a).compareTo(new java.math.BigInteger(b));
		}
		return a.compareTo(b);
	}
	public String getClientVersion(){
		return this.clientVersion;
	}
	public String getServerVersion(){
		return this.serverVersion;
	}
}
