/*
 * Shows a modal dialog with the license terms, which fillDialog fetches from the server as a file
 * named after the default locale and the edition. The content panel is a LicenceFilePanel. Either
 * the server text or the error message goes into its text area, with the caret placed at the
 * start.
 */
package de.dorrora.sesam.gui.client.license;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.UTF8Utils;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;
import de.dorrora.sesam.model.v2.server.ServerFileType;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.awt.Dimension;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class LicenseTermsDialog extends AbstractDialog<LicenceFilePanel> {

    private static final long serialVersionUID = -1874065292216417290L;

    public LicenseTermsDialog(final Window owner, final LocalDBConns connection) {
        super(owner, connection);
    }

    @Override
    protected LicenceFilePanel doCreateContentPanel() {
        return new LicenceFilePanel();
    }

    @Override
    protected Dimension getDefaultMinimumSize() {
        return new Dimension(800, 480);
    }

    @Override
    protected boolean isCreateDialogModal() {
        return true;
    }

    @Override
    protected String getDialogTitle() {
        // Drops a trailing "..." from the menu label and trims what remains, so a label such as
        // "Terms..." becomes "Terms".
        return StringUtils.trim(Strings.CS.removeEnd(I18n.get("Frame.JMenuItemLicenseTerms"), "..."));
    }

    @Override
    protected int[] getDefaultButtonPanelConfiguration() {
        // close button only
        return new int[] { 4 };
    }

    @Override
    protected void fillDialog() {
        super.fillDialog();
        final ServerFileFilter filter = new ServerFileFilter();
        filter.setType(ServerFileType.PATH);
        // Example: with the default locale equal to Locale.GERMAN in the community edition, the
        // name becomes SEPsesam_licence_de.com.txt; otherwise the suffix is _en, and .com is added
        // only for the community edition.
        String base = "SEPsesam_licence" + (Locale.GERMAN.equals(Locale.getDefault()) ? "_de" : "_en");
        if (LocalGuiSettings.get().isCommunityEdition()) {
            base += ".com";
        }
        base += ".txt";
        filter.setName("gv_ro:skel/".concat(base));
        String content;
        try {
            content = (String) getConnection().getAccess().getServerService().view(filter);
        } catch (final ServiceException e) {
            // On a service failure the error message is shown in place of the terms, so the dialog
            // still opens with some text.
            content = e.getMessage();
        }
        if (StringUtils.isNotBlank(content)) {
            content = UTF8Utils.convertToUTF8(content.getBytes(StandardCharsets.UTF_8), null);
        }
        // Blank or null content ends up as an empty text area; resetting the caret to 0 makes the
        // text show from its beginning.
        getContentPanel().getTextArea().setText(StringUtils.isNotBlank(content) ? content : "");
        getContentPanel().getTextArea().setCaretPosition(0);
    }
}
