/*
 * Holds four independent yes/no protection flags, set one at a time or all at once by unpacking
 * the low four bits of an integer mask. toString renders all four flags for logging.
 */
package de.dorrora.sesam.gui.common;

public class ProtectionFlags {
	
	
	private boolean externFlag = false;
	private boolean unixFlag = false;
	private boolean windowsFlag = false;
	private boolean netwareFlag = false;
	
	/**
	 * Every flag is overwritten. Bit value 1 sets extern, 2 sets unix, 4 sets windows and 8 sets
	 * netware, and higher bits are ignored. For example, p = 5 (binary 0101) makes extern and
	 * windows true and unix and netware false.
	 */
	public void setProtectionFlags(int p) {
		externFlag = (p & 1) == 1;
		unixFlag = (p & 2) == 2;
		windowsFlag = (p & 4) == 4;
		netwareFlag = (p & 8) == 8;
	}
	
	public boolean isExternFlag() {
		return externFlag;
	}
	public void setExternFlag(boolean externFlag) {
		this.externFlag = externFlag;
	}
	public boolean isNetwareFlag() {
		return netwareFlag;
	}
	public void setNetwareFlag(boolean netwareFlag) {
		this.netwareFlag = netwareFlag;
	}
	public boolean isUnixFlag() {
		return unixFlag;
	}
	public void setUnixFlag(boolean unixFlag) {
		this.unixFlag = unixFlag;
	}
	public boolean isWindowsFlag() {
		return windowsFlag;
	}
	public void setWindowsFlag(boolean windowsFlag) {
		this.windowsFlag = windowsFlag;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("ProtectionFlags [");
		sb.append("externFlag="); sb.append(isExternFlag());
		sb.append(", unixFlag="); sb.append(isUnixFlag());
		sb.append(", windowsFlag="); sb.append(isWindowsFlag());
		sb.append(", netwareFlag="); sb.append(isNetwareFlag());
		sb.append("]");
		return sb.toString();
	}

}
