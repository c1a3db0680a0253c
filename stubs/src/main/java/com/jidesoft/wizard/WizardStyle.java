// Stand-in for JIDE's commercial com.jidesoft.wizard.WizardStyle: the look of the wizard dialogs made after it is set:
// in style 2 the left pane can list the pages; all styles have a banner with the page title.
package com.jidesoft.wizard;

public class WizardStyle {

    public static final int JAVA_STYLE = 1;
    public static final int MACOSX_STYLE = 2;

    private static int style = JAVA_STYLE;

    public static int getStyle() {
        return style;
    }

    public static void setStyle(int style) {
        WizardStyle.style = style;
    }
}
