/*
 * Dialog asking for a multi-factor verification code for one server connection, built from the
 * login response passed in. The response decides the panel contents and, for OTP with a QR image,
 * a taller minimum size; getVerificationCode returns the entered code trimmed.
 */
package de.dorrora.sesam.gui.client.logon;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;
import de.dorrora.sesam.model.auth.dto.LoginResponseDto;
import de.dorrora.sesam.model.core.types.MfaType;

import java.awt.Dimension;

import org.apache.commons.lang3.StringUtils;

public class MfaVerificationCodeDialog extends AbstractDialog<MfaVerificationCodePanel> {

    private final LoginResponseDto dto;

    public MfaVerificationCodeDialog(final LoginResponseDto dto, final LocalDBConns connection) {
         super();
         assert dto != null;
         this.dto = dto;
         assert connection != null;
         setConnection(connection);
         // Setup starts here, only after dto and connection are set, because the title, minimum
         // size and content panel methods read them; the initialize override below is empty, so
         // only this call reaches the base setup.
         super.initialize();
    }

    @Override
    protected void initialize() {
        // prevent calling super
    }


    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.dialogs.AbstractDialog#getDefaultMinimumSize()
     */
    @Override
    protected Dimension getDefaultMinimumSize() {
        // Example: an OTP response with a non-blank QR data URI gives 450 by 500; any other MFA
        // type, or a blank URI, gives 450 by 200.
        return new Dimension(450, 200 + ((dto != null && MfaType.OTP.equals(dto.getMfaType()) && StringUtils.isNotBlank(dto.getQrImageDataUri())) ? 300 : 0));
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.dialogs.AbstractDialog#getDialogTitle()
     */
    @Override
    protected String getDialogTitle() {
        return I18n.get("MfaVerificationCodeDialog.title", 1, getConnection().getServerName());
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.dialogs.AbstractDialog#doCreateContentPanel()
     */
    @Override
    protected MfaVerificationCodePanel doCreateContentPanel() {
        return new MfaVerificationCodePanel(dto);
    }

    /**
     * @return the verification code
     */
    public String getVerificationCode() {
        // Surrounding whitespace is removed; StringUtils.trim returns null when the text is null.
        return StringUtils.trim(getContentPanel().getTfVerificationCode().getText());
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.Dialog#setModal(boolean)
     */
    @Override
    public void setModal(final boolean modal) {
        super.setModal(modal);
    }

}
