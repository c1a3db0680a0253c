/*
 * Builds a plain-text version of the about information as one string: client version and runtime
 * lines first, then, when the master connection reports server info, the server build, runtime and
 * web component lines. The edition line follows, and last come the server package, installation,
 * service pack, brand, encoding and database details, again only with server info. Unlike the
 * dialog, dates are inserted as received, without parsing or reformatting.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.dto.ServerInfoDto;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class AboutInfo {

	public static String getAboutInfo() {
		StringBuilder sb = new StringBuilder();
		// Every line after the first is indented because the separator is a newline followed by
		// two spaces; the first line gets its two spaces before the loop of appends.
		String newline = "\n  ";
		sb.append("  ");
		sb.append(I18n.get("AboutDialog.Text.SesamGUIClient", SepVersion.getFullBuildString()));
		sb.append(newline);
		sb.append(PropertyStrings.getRuntime());
		sb.append(newline);
		sb.append(PropertyStrings.getVm());
		sb.append(newline);
		sb.append(PropertyStrings.getOs());
		sb.append(newline);

		// A null result skips both server sections, leaving only the client lines and the edition
		// line.
		ServerInfoDto infoData = ServerConnectionManager.getMasterConnection().getInfo();
		if (infoData != null) {
			sb.append(I18n.get("AboutDialog.Text.SesamGUIServer", infoData.getFullBuildString()));
			sb.append(newline);
			// With one argument isNoneBlank behaves like isNotBlank, so the line appears only for
			// a non-blank number.
			if (StringUtils.isNoneBlank(infoData.getServicepackNumber())) {
				sb.append(I18n.get("AboutDialog.Text.Servicepack", infoData.getServicepackNumber()));
				sb.append(newline);
			}
			sb.append(infoData.getJavaRuntime());
			sb.append(newline);
			sb.append(infoData.getJavaVm());
			sb.append(newline);
			sb.append(infoData.getServerOs());
			sb.append(newline);
			if (StringUtils.isNotBlank(infoData.getFullBuildStringWebUi())) {
				sb.append(I18n.get("AboutDialog.Text.WebClient", infoData.getFullBuildStringWebUi()));
				sb.append(newline);
			}
			if (StringUtils.isNotBlank(infoData.getFullBuildStringRestoreAssistant())) {
				sb.append(I18n.get("AboutDialog.Text.WebRa", infoData.getFullBuildStringRestoreAssistant()));
				sb.append(newline);
			}
		}

		// Same edition mapping as the dialog headline: blank is standard, "c"/"Community", "d",
		// "g", "s", "b" map case-insensitively to their labels, anything else is copied as is.
		String edition = DefaultsAccess.getEdition(null);
		sb.append("SEP sesam ® - ");
		if (StringUtils.isBlank(edition)) {
			sb.append(I18n.get("AboutDialog.Text.StandardEdition"));
		} else if (Strings.CI.equalsAny(edition, "c", "Community")) {
			sb.append(I18n.get("AboutDialog.Text.CommunityEdition"));
		} else if (Strings.CI.equalsAny(edition, "d")) {
			sb.append(I18n.get("AboutDialog.Text.DemoEdition"));
		} else if (Strings.CI.equalsAny(edition, "g")) {
			sb.append(I18n.get("AboutDialog.Text.GoldEdition"));
		} else if (Strings.CI.equalsAny(edition, "s")) {
			sb.append(I18n.get("AboutDialog.Text.SilberEdition"));
		} else if (Strings.CI.equalsAny(edition, "b")) {
			sb.append(I18n.get("AboutDialog.Text.BronzeEdition"));
		} else {
			sb.append(edition);
		}
		sb.append(newline);

		if (infoData != null) {
			// Here the kernel, package, installation, brand, encoding and database lines are
			// written even when blank; only the service pack lines are conditional.
			sb.append(I18n.get("AboutDialog.Text.Kernel", infoData.getKernel()));
			sb.append(newline);
			sb.append(I18n.get("AboutDialog.Text.Package", infoData.getPackageName()));
			sb.append(newline);
			sb.append(I18n.get("AboutDialog.Text.Installation", infoData.getInstallationDate()));
			sb.append(newline);
			if (StringUtils.isNotBlank(infoData.getServicepackPackage())) {
				sb.append(I18n.get("AboutDialog.Text.ServicePackage", infoData.getServicepackPackage()));
				sb.append(newline);
			}
			if (StringUtils.isNotBlank(infoData.getServicepackDate())) {
				sb.append(I18n.get("AboutDialog.Text.ServiceInstall", infoData.getServicepackDate()));
				sb.append(newline);
			}
			sb.append(I18n.get("AboutDialog.Text.Brand", infoData.getBrand()));
			sb.append(newline);
			sb.append(I18n.get("AboutDialog.Text.Encoding", infoData.getEncoding()));
			sb.append(newline);
			sb.append(I18n.get("AboutDialog.Text.DB", infoData.getDbType()));
			// The last line ends with a plain newline, so the string carries no trailing
			// indentation.
			sb.append("\n");
		}
		return sb.toString();
	}
}
