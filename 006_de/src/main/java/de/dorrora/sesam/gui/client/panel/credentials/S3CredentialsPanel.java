/*
 * Sets up the parent data-store credentials panel for S3 endpoints by overriding its hooks. It
 * reports a fixed type label, fills the hostname combo box with preset endpoints once the parent's
 * initialization has run, and reduces a chosen or typed entry to a bare hostname by cutting off
 * the bracketed region label.
 */
package de.dorrora.sesam.gui.client.panel.credentials;

import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;

import javax.swing.JComboBox;

public class S3CredentialsPanel extends AbstractDataStoreCredentialsPanel {

    private static final long serialVersionUID = -3307243804201721200L;
    private static final String CREDENTIALS_TYPE = "AWS S3";

    public S3CredentialsPanel(final ICredentialsPanelContainer container) {
        super(container);
    }

    @Override
    public String getCredentialsType() {
        return CREDENTIALS_TYPE;
    }

    @Override
    protected void onInitializeDone() {
        // The parent's setup runs first, so the combo box returned by getCbHostname exists before
        // entries are added to it.
        super.onInitializeDone();
        final JComboBox<String> cbHostname = getCbHostname();
        // Only checked when JVM assertions are enabled; otherwise a null combo fails with a
        // NullPointerException at the first addItem.
        assert cbHostname != null;
        // Each entry is a hostname followed by a bracketed region label. fixHostname cuts at the
        // last '[', so new entries must put the label last and keep '[' out of the hostname part.
        cbHostname.addItem("s3.us-east-2.amazonaws.com [US East (Ohio)]");
        cbHostname.addItem("s3.dualstack.us-east-2.amazonaws.com [US East (Ohio)]");
        cbHostname.addItem("s3.amazonaws.com [US East (N. Virginia)]");
        cbHostname.addItem("s3.dualstack.us-east-1.amazonaws.com [US East (N. Virginia)]");
        cbHostname.addItem("s3-us-west-1.amazonaws.com [US West (N. California)]");
        cbHostname.addItem("s3.dualstack.us-west-1.amazonaws.com [US West (N. California)]");
        cbHostname.addItem("s3-us-west-2.amazonaws.com [US West (Oregon)]");
        cbHostname.addItem("s3.dualstack.us-west-2.amazonaws.com [US West (Oregon)]");
        cbHostname.addItem("s3.ca-central-1.amazonaws.com [Canada (Central)]");
        cbHostname.addItem("s3.dualstack.ca-central-1.amazonaws.com [Canada (Central)]");
        cbHostname.addItem("s3.ap-south-1.amazonaws.com [Asia Pacific (Mumbai)]");
        cbHostname.addItem("s3.dualstack.ap-south-1.amazonaws.com [Asia Pacific (Mumbai)]");
        cbHostname.addItem("s3.ap-northeast-2.amazonaws.com [Asia Pacific (Seoul)]");
        cbHostname.addItem("s3.dualstack.ap-northeast-2.amazonaws.com [Asia Pacific (Seoul)]");
        cbHostname.addItem("s3-ap-southeast-1.amazonaws.com [Asia Pacific (Singapore)]");
        cbHostname.addItem("s3.dualstack.ap-southeast-1.amazonaws.com [Asia Pacific (Singapore)]");
        cbHostname.addItem("s3-ap-southeast-2.amazonaws.com [Asia Pacific (Sydney)]");
        cbHostname.addItem("s3.dualstack.ap-southeast-2.amazonaws.com [Asia Pacific (Sydney)]");
        cbHostname.addItem("s3-ap-northeast-1.amazonaws.com [Asia Pacific (Tokyo)]");
        cbHostname.addItem("s3.dualstack.ap-northeast-1.amazonaws.com [Asia Pacific (Tokyo)]");
        cbHostname.addItem("s3.eu-central-1.amazonaws.com [EU (Frankfurt)]");
        cbHostname.addItem("s3.dualstack.eu-central-1.amazonaws.com [EU (Frankfurt)]");
        cbHostname.addItem("s3-eu-west-1.amazonaws.com [EU (Ireland)]");
        cbHostname.addItem("s3.dualstack.eu-west-1.amazonaws.com [EU (Ireland)]");
        cbHostname.addItem("s3.eu-west-2.amazonaws.com [EU (London)]");
        cbHostname.addItem("s3.dualstack.eu-west-2.amazonaws.com [EU (London)]");
        cbHostname.addItem("s3-sa-east-1.amazonaws.com [South America (São Paulo)]");
        cbHostname.addItem("s3.dualstack.sa-east-1.amazonaws.com [South America (São Paulo)]");
        // Adding to an empty combo selects the first item, so the selection is cleared here and no
        // endpoint starts out preselected.
        cbHostname.setSelectedItem(null);
    }

    @Override
    protected boolean isAutoAddOtherHostname() {
        return true;
    }

    @Override
    protected String fixHostname(final String hostname, final String accessKey) {
        if (hostname == null) {
            return null;
        }
        // Example: "s3-eu-west-1.amazonaws.com [EU (Ireland)]" has its last '[' after the host, so
        // the text before it is trimmed to "s3-eu-west-1.amazonaws.com"; input with no '[' is only
        // trimmed.
        final int idx = hostname.lastIndexOf('[');
        return idx != -1 ? hostname.substring(0, idx).trim() : hostname.trim();
    }

}
