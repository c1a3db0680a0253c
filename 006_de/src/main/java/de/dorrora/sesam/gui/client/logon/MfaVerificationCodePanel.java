/*
 * Builds the panel for the multi-factor login step from a LoginResponseDto: a help message, an
 * optional QR image and a field for the verification code. doInitialize lays out a seven-by-seven
 * GridBag grid and adds the QR image only for OTP responses whose image URI is a data URI.
 * onInitializeDone picks the message text by MFA type. The code field is created lazily by its
 * getter, so layout and outside callers share one instance.
 */
package de.dorrora.sesam.gui.client.logon;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.panel.AbstractMessagePanel;
import de.dorrora.sesam.model.auth.dto.LoginResponseDto;
import de.dorrora.sesam.model.core.types.MfaType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.prompt.SepPromptSupport;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MfaVerificationCodePanel extends AbstractMessagePanel {

	private final LoginResponseDto dto;
	private JTextField tfVerificationCode;

	/**
	 * The dto is assigned before initialize() so the overridden layout and message hooks can read
	 * it; a null dto trips only the assert.
	 */
	public MfaVerificationCodePanel(final LoginResponseDto dto) {
		super();
		assert dto != null;
		this.dto = dto;
		initialize();
	}

	@Override
	protected boolean isMessageComponentTextPane() {
		return true;
	}

	@Override
	protected void doInitialize() {
		super.doInitialize();

		// The image is shown only for the OTP type with a non-blank URI that starts with "data:"
		// (case-sensitive); every other case keeps row 2 at zero height and weight.
		boolean showQrImage = MfaType.OTP.equals(dto.getMfaType()) && StringUtils.isNotBlank(dto.getQrImageDataUri()) && Strings.CS.startsWith(dto.getQrImageDataUri(), "data:");

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 3 holds the image and takes all extra width; row 5 takes the leftover height, and
		// row 2 gets 300 px and weight 1 only while an image is shown.
		gridBagLayout.columnWidths = new int[] { 10, 20, 0, 0, 0, 5, 0 };
		gridBagLayout.rowHeights = new int[] { 10, 0, showQrImage ? 300 : 0, 0, 0, 5, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, showQrImage ? 1.0 : 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		GridBagConstraints gbc_lblMessage;
		gbc_lblMessage = new GridBagConstraints();
		gbc_lblMessage.fill = GridBagConstraints.BOTH;
		gbc_lblMessage.gridwidth = 4;
		gbc_lblMessage.insets = new java.awt.Insets(0, 0, 5, 5);
		gbc_lblMessage.gridx = 1;
		gbc_lblMessage.gridy = 1;
		add(getMessageComponent(), gbc_lblMessage);

		if (showQrImage) {
			GridBagConstraints gbc_qrImage;
			gbc_qrImage = new GridBagConstraints();
			gbc_qrImage.insets = new Insets(10, 35, 5, 0);
			gbc_qrImage.fill = GridBagConstraints.BOTH;
			gbc_qrImage.gridx = 3;
			gbc_qrImage.gridy = 2;

			// Only the text after "base64," is decoded; when that marker is absent substringAfter
			// yields "", the decoded array is empty and image stays null.
			byte[] imageData = Base64.decodeBase64(StringUtils.substringAfter(dto.getQrImageDataUri(), "base64,"));
			assert imageData != null;

			BufferedImage image = null;
			if (ArrayUtils.isNotEmpty(imageData))
				try {
					image = ImageIO.read(new ByteArrayInputStream(imageData));
				} catch (IOException e) {

				}

			// A final copy is needed so the anonymous component below can capture the decoded
			// image.
			final BufferedImage qrImage = image;
			// Draws the image unscaled at the top-left corner; its preferred size is the image
			// size, or the default size when decoding produced no image.
			JComponent qrImagePanel = new JComponent() {

				@Override
				protected void paintComponent(final Graphics g) {
					super.paintComponent(g);
					g.drawImage(qrImage, 0, 0, null);
				}

				@Override
				public Dimension getPreferredSize() {
					if (qrImage == null) {
						return super.getPreferredSize();
					}
					return new Dimension(qrImage.getWidth(), qrImage.getHeight());
				}
			};

			// The tooltip carries the MFA secret from the response, so hovering over the image
			// shows it as text.
			qrImagePanel.setToolTipText(dto.getMfaSecret());

			add(qrImagePanel, gbc_qrImage);
		}

		GridBagConstraints gbc_tfVerificationCode;
		gbc_tfVerificationCode = new GridBagConstraints();
		gbc_tfVerificationCode.gridwidth = 3;
		gbc_tfVerificationCode.insets = new java.awt.Insets(10, 0, 5, 5);
		gbc_tfVerificationCode.fill = GridBagConstraints.BOTH;
		gbc_tfVerificationCode.gridx = 2;
		gbc_tfVerificationCode.gridy = 3;

		add(getTfVerificationCode(), gbc_tfVerificationCode);

	}

	@Override
	protected void onInitializeDone() {
		super.onInitializeDone();

		// The message key is the lower-cased type string, plus "_no_scan" for OTP without a QR
		// URI; for example an OTP type printing as "OTP" with a blank URI reads key
		// MfaVerificationCodePanel.text.otp_no_scan.
		String mfaType = StringUtils.lowerCase(dto.getMfaType().toString());
		if (MfaType.OTP.equals(dto.getMfaType()) && StringUtils.isBlank(dto.getQrImageDataUri()))
			mfaType += "_no_scan";

		String message = I18n.get("MfaVerificationCodePanel.text." + mfaType);
		setMessage(message, ImageRegistry.getInstance().getImageIcon("info", "infoHelp"));
	}

	/**
	 * Creates the field once and then returns the same instance, so the code typed by the user is
	 * read from the component placed in row 3.
	 */
	public JTextField getTfVerificationCode() {
		if (tfVerificationCode == null) {
			tfVerificationCode = UIFactory.createJTextField();
			SepPromptSupport.setPrompt(I18n.get("Label.verificationCode"), tfVerificationCode);
		}

		return tfVerificationCode;
	}

}
