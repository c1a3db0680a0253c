/*
 * Decodes an integer bitmask into four boolean flags, lets each flag be read or changed on its
 * own, and renders all four for tracing.
 */
package de.dorrora.sesam.gui.client;

public class ProtectionFlags {
	
	private boolean externFlag = false;
	private boolean unixFlag = false;
	private boolean windowsFlag = false;
	private boolean netwareFlag = false;
	
	/**
	 * Bit 0 is extern, bit 1 unix, bit 2 windows and bit 3 netware, and higher bits are ignored.
	 * For example, p = 5 (binary 101) sets extern and windows to true and unix and netware to
	 * false. Each call overwrites all four flags.
	 */
	public void setProtectionFlags(int p) {
		this.externFlag  = ((p & 1) == 1);
		this.unixFlag    = ((p & 2) == 2);
		this.windowsFlag = ((p & 4) == 4);
		this.netwareFlag = ((p & 8) == 8);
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
		sb.append("externFlag="); sb.append(this.isExternFlag());
		sb.append(", unixFlag="); sb.append(this.isUnixFlag());
		sb.append(", windowsFlag="); sb.append(this.isWindowsFlag());
		sb.append(", netwareFlag="); sb.append(this.isNetwareFlag());
		sb.append("]");
		return sb.toString();
	}
}
