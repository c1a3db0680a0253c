// Stand-in for JIDE's commercial com.jidesoft.wizard.CompletionWizardPage: the last page of a wizard dialog.
package com.jidesoft.wizard;

import javax.swing.Icon;

public class CompletionWizardPage extends DefaultWizardPage {

    public CompletionWizardPage(String title) {
        super(title);
    }

    public CompletionWizardPage(String title, String description) {
        super(title, description);
    }

    public CompletionWizardPage(String title, String description, Icon icon) {
        super(title, description, icon);
    }
}
