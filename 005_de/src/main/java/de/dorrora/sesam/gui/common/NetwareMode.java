/*
 * Holds one flag set from an operating-system name: checkNetwareMode stores and returns whether
 * the name is one of five listed strings, and the flag can also be set and read directly.
 */
package de.dorrora.sesam.gui.common;

public class NetwareMode
{
  private boolean netwareMode = false;

  public boolean checkNetwareMode (String os)
  {
    // A null name yields false, and the comparison is case-sensitive, so "Linux" does not match.
    boolean netwareMode = (os != null
        && (os.equals("LINUX")
        || os.equals("OES-Linux")
        || os.equals("Citrix XenServer")
        || os.equals("Marathon everRun")
        || os.equals("NetApp")));
    setNetwareMode(netwareMode);
    return isNetwareMode();
  }

  public boolean isNetwareMode()
  {
    return netwareMode;
  }

  public void setNetwareMode(boolean netwareMode)
  {
    this.netwareMode = netwareMode;
  }

  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("NetwareMode [");
    sb.append("netwareMode=").append(isNetwareMode());
    sb.append("]");
    return sb.toString();
  }
}
