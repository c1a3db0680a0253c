/*
 * Adapts the data-store credentials panel to object-store and appliance credential types chosen
 * from a type combobox. Nearly every has* check and visibility rule compares getCredentialsType()
 * against the CREDENTIALS_TYPE_* strings, and that method falls back to CREDENTIALS_TYPE_S3 when
 * nothing is chosen. Hostname entries are shown as "host [label]". fixHostname turns such an
 * entry, or typed text, into the stored host, and isSameHostname matches a stored value back to an
 * entry. When the owner is a DataStoreFrame, updateFieldLabelsAndVisibility also sets the frame's
 * drive path, second-drive and size controls, and for the read-only appliance type it may ask the
 * selected client for its work directory.
 */
package de.dorrora.sesam.gui.client.panel.credentials;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.SmIniHandler;
import de.dorrora.sesam.gui.client.datastores.properties.DataStoreFrame;
import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.clients.dto.GetIniVarsDto;
import de.dorrora.swing.JXOptionPane;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.text.WordUtils;

public class CloudCredentialsPanel extends AbstractDataStoreCredentialsPanel {

	/**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = -3307243804201721200L;

	/**
	 * Display strings that are put in the type combobox and compared case-sensitively in every
	 * check below, so changing one text changes which branch it takes.
	 */
	private static final String CREDENTIALS_TYPE_S3 = "AWS S3";
	private static final String CREDENTIALS_TYPE_S3_IONOS = "IONOS S3";
	private static final String CREDENTIALS_TYPE_S3_WASABI = "WASABI S3";
	private static final String CREDENTIALS_TYPE_AZURE = "AZURE";
	private static final String CREDENTIALS_TYPE_APPLIANCE = "Si3 Appliance";
	private static final String CREDENTIALS_TYPE_READONLY = "Si3 Read-only Appliance";

	public CloudCredentialsPanel(final ICredentialsPanelContainer parentContainer) {
		super(parentContainer);
	}

	/**
	 * @param ct Credentials type
	 * @return {@code true} if ct identifies one of the known cloud credentials types
	 */
	public static boolean isCloudCredentialsType(final String ct) {
		// Case-sensitive, and a null ct gives false; unlike getCredentialsTypeList, this also
		// accepts both appliance types.
		return Strings.CS.equalsAny(ct, CREDENTIALS_TYPE_S3, CREDENTIALS_TYPE_S3_IONOS, CREDENTIALS_TYPE_S3_WASABI, CREDENTIALS_TYPE_AZURE, CREDENTIALS_TYPE_APPLIANCE, CREDENTIALS_TYPE_READONLY);
	}

	@Override
	protected final boolean hasCbType() {
		// Default store type, used when there is no DataStoreFrame owner or it reports a blank
		// type.
		String dsType = "SEP Si3 Deduplication Store";
		if (getParentContainer() != null && getParentContainer().getOwner() instanceof final DataStoreFrame dsFrame) {
			final String dst = dsFrame.getDataStoreType();
			if (StringUtils.isNotBlank(dst)) {
				dsType = dst;
			}
		}
		// True only when the owner frame reports exactly the NG store type string; the default
		// never matches.
		return Strings.CS.equals(dsType, "SEP Si3 NG Deduplication Store");
	}

	@Override
	protected boolean hasCkbxUseHttp() {
		// The HTTP checkbox exists only for CREDENTIALS_TYPE_AZURE, and fixHostname reads it only
		// in that case.
		return Strings.CS.equalsAny(getCredentialsType(), CREDENTIALS_TYPE_AZURE);
	}

	@Override
	protected boolean hasTfPort() {
		// Only the read-only appliance type shows a port field.
		return Strings.CS.equalsAny(getCredentialsType(), CREDENTIALS_TYPE_READONLY);
	}

	@Override
	protected boolean hasTfAccessName() {
		// Access name, secret and store name fields are all hidden for both appliance types and
		// shown for the rest.
		return !Strings.CS.equalsAny(getCredentialsType(), CREDENTIALS_TYPE_APPLIANCE, CREDENTIALS_TYPE_READONLY);
	}

	@Override
	protected boolean hasTfSecret() {
		return !Strings.CS.equalsAny(getCredentialsType(), CREDENTIALS_TYPE_APPLIANCE, CREDENTIALS_TYPE_READONLY);
	}

	@Override
	protected boolean hasTfStoreName() {
		return !Strings.CS.equalsAny(getCredentialsType(), CREDENTIALS_TYPE_APPLIANCE, CREDENTIALS_TYPE_READONLY);
	}

	@Override
	protected boolean hasTfPath() {
		return false;
	}

	@Override
	public final String getCredentialsType() {
		final String ct = super.getCredentialsType();
		// A blank stored type falls back to CREDENTIALS_TYPE_S3, so the has* checks and hostname
		// handling never see null.
		return (StringUtils.isNotBlank(ct) ? ct : CREDENTIALS_TYPE_S3);
	}

	@Override
	protected List<String> getCredentialsTypeList() {
		// The base list holds the four cloud types; the appliance types are appended in
		// doFillTypeCB only when enabled.
		return Arrays.asList(CREDENTIALS_TYPE_S3, CREDENTIALS_TYPE_S3_IONOS, CREDENTIALS_TYPE_S3_WASABI, CREDENTIALS_TYPE_AZURE);
	}

	@Override
	protected void doFillTypeCB(final JComboBox<String> cbType) {
		super.doFillTypeCB(cbType);
		assert (getCbType() != null);
		// Each appliance type is added only with a connection and when its defaults flag is set
		// for that connection.
		if (getConnection() != null && DefaultsAccess.isEnableCredentialsSi3Appliance(getConnection())) {
			getCbType().addItem(CREDENTIALS_TYPE_APPLIANCE);
		}
		if (getConnection() != null && DefaultsAccess.isEnableCredentialsSi3ReadonlyAppliance(getConnection())) {
			getCbType().addItem(CREDENTIALS_TYPE_READONLY);
		}
	}

	@Override
	protected void doFillHostnameCB(final JComboBox<String> cbHostname, final String ct) {
		super.doFillHostnameCB(cbHostname, ct);
		// Entries use the form "host [label]"; fixHostname keeps the part before the last "[" for
		// these types. The IONOS and appliance types get no preset entries.
		if (Strings.CS.equalsAny(ct, CREDENTIALS_TYPE_S3)) {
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
		} else if (Strings.CS.equals(ct, CREDENTIALS_TYPE_S3_WASABI)) {
			cbHostname.addItem("s3.wasabisys.com [Wasabi US East 1 (N. Virginia)]");
			cbHostname.addItem("s3.us-east-2.wasabisys.com [Wasabi US East 2 (N. Virginia)]");
			cbHostname.addItem("s3.us-central-1.wasabisys.com [Wasabi US Central 1 (Texas)]");
			cbHostname.addItem("s3.us-west-1.wasabisys.com [Wasabi US West 1 (Oregon)]");
			cbHostname.addItem("s3.ca-central-1.wasabisys.com [Wasabi CA Central 1 (Toronto)]");
			cbHostname.addItem("s3.eu-central-1.wasabisys.com [Wasabi EU Central 1 (Amsterdam)]");
			cbHostname.addItem("s3.eu-central-2.wasabisys.com [Wasabi EU Central 2 (Frankfurt)]");
			cbHostname.addItem("s3.eu-west-1.wasabisys.com [Wasabi EU West 1 (United Kingdom)]");
			cbHostname.addItem("s3.eu-west-2.wasabisys.com [Wasabi EU West 2 (Paris)]");
			cbHostname.addItem("s3.eu-west-3.wasabisys.com [Wasabi EU West 3 (United Kingdom)]");
			cbHostname.addItem("s3.eu-south-1.wasabisys.com [Wasabi EU South 1 (Milan)]");
			cbHostname.addItem("s3.ap-northeast-1.wasabisys.com [Wasabi AP Northeast 1 (Tokyo)]");
			cbHostname.addItem("s3.ap-northeast-2.wasabisys.com [Wasabi AP Northeast 2 (Osaka)]");
			cbHostname.addItem("s3.ap-southeast-1.wasabisys.com [Wasabi AP Southeast 1 (Singapore)]");
			cbHostname.addItem("s3.ap-southeast-2.wasabisys.com [Wasabi AP Southeast 2 (Sydney)]");
		} else if (Strings.CS.equals(ct, CREDENTIALS_TYPE_AZURE)) {
			cbHostname.addItem("Azure [core.windows.net]");
			cbHostname.addItem("Azure Germany [core.cloudapi.de]");
			cbHostname.addItem("Azure China [core.chinacloudapi.net]");
			cbHostname.addItem("US Government [core.usgovcloudapi.net]");
		}
		// Leaves no entry selected, so filling the list does not choose a hostname for the user.
		cbHostname.setSelectedItem(null);
	}

	@Override
	protected boolean isAutoAddOtherHostname() {
		return true;
	}

	@Override
	protected String fixHostname(final String hostname, final String accessName) {
		// A blank hostname yields null instead of an empty host.
		if (StringUtils.isBlank(hostname)) {
			return null;
		}
		String host = hostname;
		// For CREDENTIALS_TYPE_AZURE the bracketed part is the host, e.g. "Azure
		// [core.windows.net]" becomes "core.windows.net".
		if (Strings.CS.equals(getCredentialsType(), CREDENTIALS_TYPE_AZURE)
				&& Strings.CS.contains(host, "[")) {
			host = StringUtils.trim(Strings.CS.removeEnd(StringUtils.substringAfterLast(host, "["), "]"));
		} else {
			// Otherwise the label is dropped, e.g. "s3.amazonaws.com [US East (N. Virginia)]"
			// becomes "s3.amazonaws.com"; text without "[" stays whole, only trimmed.
			host = StringUtils.trim(StringUtils.substringBeforeLast(host, "["));
		}
		if (Strings.CS.equals(getCredentialsType(), CREDENTIALS_TYPE_AZURE)) {
			String prefix = "https://";
			// HTTPS is the default; plain HTTP applies only while the checkbox is ticked.
			if (hasCkbxUseHttp() && getCkbxUseHttp().isSelected()) {
				prefix = "http://";
			}
			if (!Strings.CI.startsWith(host, prefix)) {
				host = prefix + Strings.CI.removeStart(Strings.CI.removeStart(host, "http://"), "https://");
			}
			// If the text cannot be parsed as a URL, the prefixed host is returned as it is.
			try {
				final URL url = new URL(host);
				final int port = url.getPort();
				final String path = (StringUtils.isNotBlank(url.getFile()) ? url.getFile() : "/" + StringUtils.trim(accessName));
				final URL vUrl = new URL(url.getProtocol(), url.getHost(), port, path);
				if (!Strings.CS.equals(host, vUrl.toString())) {
					host = vUrl.toString();
				}
			} catch (MalformedURLException e) {}
		}
		return host;
	}

	@Override
	protected boolean isSameHostname(final String hostname, final String text) {
		if (Strings.CS.equals(getCredentialsType(), CREDENTIALS_TYPE_AZURE)
				&& StringUtils.isNotBlank(hostname)
				&& StringUtils.isNotBlank(text)) {
			try {
				final URL url = new URL(text);
				if (StringUtils.isNotBlank(url.getHost())) {
					if (Strings.CS.endsWith(hostname, "[" + url.getHost() + "]")) {
						return true;
					}
				}
			} catch (MalformedURLException e) {}
		}
		// Unparsable text, other types and blank values use the base comparison.
		return super.isSameHostname(hostname, text);
	}

	@Override
	protected void updateFieldLabelsAndVisibility() {
		super.updateFieldLabelsAndVisibility();
		// The frame's property controls are changed only when this panel sits in a DataStoreFrame.
		if (getParentContainer() != null && getParentContainer().getOwner() instanceof final DataStoreFrame dsFrame) {
			String workDir = null;
			// The work directory is read from the selected client only for the read-only appliance
			// type with a saved credentials entry selected.
			if (Strings.CS.equalsAny(getCredentialsType(), CREDENTIALS_TYPE_READONLY)
					&& getSelectedCredentialsId() != null) {
				final Clients client = (Clients) dsFrame.getPropertiesPanel().getComboBoxRds().getSelected();
				if (client != null && client.getId() != null) {
					try {
						final List<String> vars = dsFrame.getDataAccess().getClientsService().getIniVars(client.getId(), GetIniVarsDto.builder().withIniVars(List.of("gv_rw_work")).build());
						if (CollectionUtils.isNotEmpty(vars)) {
							// The first value is parsed as "STATUS=… MSG=…": "STATUS=success
							// MSG=C:/work\n" gives status "success" and message "C:/work".
							final String status = StringUtils.trim(StringUtils.substringAfter(StringUtils.substringBefore(vars.get(0), "MSG="), "STATUS="));
							final String msg = StringUtils.trim(StringUtils.substringBefore(StringUtils.substringAfter(vars.get(0), "MSG="), "\n"));
							if (Strings.CI.equals(status, "success")) {
								workDir = msg;
							} else {
								// Any status other than "success" (matched ignoring case) becomes
								// an error naming the client, with status and message.
								throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, I18n.get("DatastoreFrame.Message.GetIniVarsFailed", client.getName(), status + ": " + msg));
							}
						}
					} catch (ServiceException ex) {
						// A ServiceException shows an error dialog and returns, leaving the frame
						// controls and object-lock visibility unchanged.
						JXOptionPane.showMessageDialog(dsFrame, ex.getLocalizedMessage(), I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}
			if (StringUtils.isBlank(workDir)) {
				// Used when the client gave no directory, and always for the other types.
				workDir = SmIniHandler.get("[PATHES]gv_rw_work");
			}
			// The drive path can be edited for every type except the two appliance types.
			dsFrame.getPropertiesPanel().getHwDrivePath().setEnabled(!Strings.CS.equalsAny(getCredentialsType(), CREDENTIALS_TYPE_APPLIANCE, CREDENTIALS_TYPE_READONLY));
			if (Strings.CS.equalsAny(getCredentialsType(), CREDENTIALS_TYPE_READONLY)) {
				dsFrame.getPropertiesPanel().getCliBroButton().setEnabled(false);
				if (StringUtils.isNotBlank(workDir)) {
					// The work directory is normalized with forward slashes: "C:\work\" becomes
					// "C:/work/datastores".
					dsFrame.getPropertiesPanel().getHwDrivePath().setText(Strings.CS.removeEnd(FilenameUtils.normalize(workDir, true), "/") + "/datastores");
				}
			} else if (StringUtils.isNotBlank(workDir) && Strings.CS.startsWith(dsFrame.getPropertiesPanel().getHwDrivePath().getText(), workDir)) {
				// After switching away from read-only, a drive path under the work directory, such
				// as one filled in above, is cleared.
				dsFrame.getPropertiesPanel().getHwDrivePath().setText("");
			}
			dsFrame.getPropertiesPanel().getCbCreateSecondDrive().setEnabled(!Strings.CS.equalsAny(getCredentialsType(), CREDENTIALS_TYPE_READONLY));
			// Each call resets the second-drive checkbox: ticked for every type except read-only,
			// overwriting the user's earlier choice.
			dsFrame.getPropertiesPanel().getCbCreateSecondDrive().setSelected(!Strings.CS.equalsAny(getCredentialsType(), CREDENTIALS_TYPE_READONLY));
			// The capacity and watermark spinners are locked for read-only stores.
			dsFrame.getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setEnabled(!Strings.CS.equalsAny(getCredentialsType(), CREDENTIALS_TYPE_READONLY));
			dsFrame.getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setEnabled(!Strings.CS.equalsAny(getCredentialsType(), CREDENTIALS_TYPE_READONLY));
			dsFrame.getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setEnabled(!Strings.CS.equalsAny(getCredentialsType(), CREDENTIALS_TYPE_READONLY));
		}
		// Object lock shows only for the three S3 types with a saved credentials entry selected.
		setObjectLockVisible(Strings.CS.equalsAny(getCredentialsType(), CREDENTIALS_TYPE_S3, CREDENTIALS_TYPE_S3_IONOS, CREDENTIALS_TYPE_S3_WASABI) && getSelectedCredentialsId() != null);
	}

	@Override
	protected String getI18nMappedKey(final String key) {
		String ct = getCredentialsType();
		if (Strings.CS.equals(ct, CREDENTIALS_TYPE_READONLY)) {
			ct = "Readonly";
		} else {
			// The last word of the type picks a prefix: "AWS S3" gives "S3", "AZURE" has no space
			// and stays whole, and the read-only type is mapped to "Readonly".
			ct = (Strings.CS.contains(ct, " ") ? StringUtils.substringAfterLast(ct, " ") : ct);
		}
		if (StringUtils.isBlank(key) || StringUtils.isBlank(ct)) {
			return key;
		}
		// For example, "AZURE" and "CloudCredentialsPanel.Label.X" give
		// "AzureCredentialsPanel.Label.X"; if that key is not defined, the original key is used.
		final String newKey = WordUtils.capitalizeFully(ct) + Strings.CS.removeStart(key, "Cloud");
		return (I18n.containsKey(newKey) ? newKey : key);
	}
}
