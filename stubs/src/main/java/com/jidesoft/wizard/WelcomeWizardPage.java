// Stand-in for JIDE's commercial com.jidesoft.wizard.WelcomeWizardPage: the first page of a wizard dialog.
package com.jidesoft.wizard;

import javax.swing.Icon;

public class WelcomeWizardPage extends DefaultWizardPage {

    public WelcomeWizardPage(String title) {
        super(title);
    }

    public WelcomeWizardPage(String title, String description) {
        super(title, description);
    }

    public WelcomeWizardPage(String title, String description, Icon icon) {
        super(title, description, icon);
    }
}
