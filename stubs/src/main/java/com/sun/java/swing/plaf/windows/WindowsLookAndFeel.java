// Stand-in for the JDK's Windows look and feel class, which only the Windows builds of the JDK hold: jide-oss's
// LookAndFeelFactory.installJideExtension tests the current look and feel against it (instanceof), which fails on other
// systems when the class is missing. Nothing installs this look and feel; it is supported on Windows only.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicLookAndFeel;

public class WindowsLookAndFeel extends BasicLookAndFeel {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Windows";
    }

    @Override
    public String getID() {
        return "Windows";
    }

    @Override
    public String getDescription() {
        return "The Windows look and feel";
    }

    @Override
    public boolean isNativeLookAndFeel() {
        return false;
    }

    @Override
    public boolean isSupportedLookAndFeel() {
        return false;
    }
}
