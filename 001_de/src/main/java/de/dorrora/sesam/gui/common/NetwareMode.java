package de.dorrora.sesam.gui.common;

public class NetwareMode {
	/**
	 * True if the current network platform is one of <code>LINUX</code>,
	 * <code>OES-Linux</code>, <code>Citrix XenServer</code>,
	 * <code>Marathon everRun</code> or <code>NetApp</code>
	 */
	private boolean netwareMode = false;

	/**
	 * Uses an exact, case-sensitive match against the listed OSTypes values, and null gives false.
	 * The result overwrites the stored flag and is also returned. OSTypes.NETWARE itself is not in
	 * the list.
	 */
	public boolean checkNetwareMode(String os) {
		// This local shadows the field, which changes only through setNetwareMode.
		boolean netwareMode = false;
		if (os != null) {
			netwareMode = os.equals(OSTypes.LINUX)
					|| os.equals(OSTypes.OES_LINUX)
					|| os.equals(OSTypes.CITRIX_XENSERVER)
					|| os.equals(OSTypes.MARATHON_EVERRUN) 
					|| os.equals(OSTypes.NETAPP);
		}
		setNetwareMode(netwareMode);
		return isNetwareMode();
	}
	
	
	/**
	 * Returns true if the current network platform is one of
	 * <code>LINUX</code>, <code>OES-Linux</code>, <code>Citrix XenServer</code>,
	 * <code>Marathon everRun</code> or <code>NetApp</code>
	 * 
	 * @return Returns the netwareMode.
	 */
	public boolean isNetwareMode() {
		return netwareMode;
	}
	/**
	 * Sets the indicator 
	 * 
	 * @param netwareMode
	 *            The value of the netwareMode to set.
	 */
	public void setNetwareMode(boolean netwareMode) {
		this.netwareMode = netwareMode;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(); 
		sb.append("NetwareMode [");
		sb.append("netwareMode=");
		sb.append(isNetwareMode());
		sb.append("]");
		return sb.toString();
	}

}
