/*
 * Holds four platform protection flags that can be decoded together from one integer bit mask or
 * set one at a time.
 */
package de.dorrora.sesam.gui.client;

public class ProtectionFlags {
  private boolean externFlag = false;
  private boolean unixFlag = false;
  private boolean windowsFlag = false;
  private boolean netwareFlag = false;

  public void setProtectionFlags(int p)
  {
    // Bits 1, 2, 4 and 8 map to extern, unix, windows and netware, and higher bits are ignored.
    // For example, p = 5 sets extern and windows to true and the other two to false. All four
    // flags are overwritten on every call.
    this.externFlag  = ((p & 1) == 1);
    this.unixFlag    = ((p & 2) == 2);
    this.windowsFlag = ((p & 4) == 4);
    this.netwareFlag = ((p & 8) == 8);
  }


  // GETTERS/SETTERS****************************************
  public boolean isExternFlag()
  {
    return externFlag;
  }
  /**
   * Each setter changes only its own flag, leaving the other three as they are.
   */
  public void setExternFlag(boolean externFlag)
  {
    this.externFlag = externFlag;
  }
  public boolean isNetwareFlag()
  {
    return netwareFlag;
  }
  public void setNetwareFlag(boolean netwareFlag)
  {
    this.netwareFlag = netwareFlag;
  }
  public boolean isUnixFlag()
  {
    return unixFlag;
  }
  public void setUnixFlag(boolean unixFlag)
  {
    this.unixFlag = unixFlag;
  }
  public boolean isWindowsFlag()
  {
    return windowsFlag;
  }
  public void setWindowsFlag(boolean windowsFlag)
  {
    this.windowsFlag = windowsFlag;
  }
}
