/*
 * Describes the fields of a client record for the property display, including access, VM, version
 * and port settings grouped into categories. A single shared instance is built when the class
 * loads, and getProperties passes each request to it. Fields with a null category fall under
 * "CLIENT".
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.formatter.FieldFormatter;

import java.util.ArrayList;

public class ClientsInfo extends BaseInfo<Clients> {

	/**
	 * Built at class load, so a property name that Clients lacks makes class initialisation fail.
	 */
	private static ClientsInfo info = new ClientsInfo();

	public ClientsInfo() {
		/**
		 * addField(property,locale_i18n_name,category,false,null,callback)
		 *  category = null take the prefix as category
		 *  callback takes dataAccess + Object
		 */
		super("CLIENT", Clients.class);
		// Dotted paths are read through the nested object and show an empty value when location is
		// null.
		addField("location.name", "LOCATION", null);
		addField("id");
		addField("name");
		addField("operSystem.name", "OPER_SYSTEM", null);
		// The formatter gets the negated flag, so exec true is shown with the text for false, and
		// exec false with the text for true.
		addField("exec", "PERMIT", null, false, new FieldFormatter(FieldFormatter.FieldFormatterType.YES) {
			// Invert the Flag
			@Override
			protected String getValueYesNo(final Boolean value) {
				return super.getValueYesNo(!value);
			}
		});
		// With a null name the property name is used, so the label key becomes
		// "CLIENT_LABEL_ACCESSMODE".
		addField("accessmode", null, "ACCESS");
		addField("accessState", "ACCESS_STATE", "ACCESS");
		addField("accessTime", "ACCESS_TIME", "ACCESS");
		addField("accessOptions", "ACCESS_OPTIONS", "ACCESS");
		addField("netProt", "NET_PROT", null);
		addField("macAddress", "MAC_ADDRESS", null);
		addField("vmHost", "VM_HOST", "VM");
		addField("vmName", "VM_NAME", "VM");
		addField("vmServerType", "VM_SERVER_TYPE", "VM");
		addField("password", "PASSWORD", "VM");
		addField("sbcVersion", "SBC_VERSION", "VERSION");
		addField("sesamVersion", "SESAM_VERSION", "VERSION");
		addField("cores");
		addField("dataMover", "DATA_MOVER", null);
		addField("stpdPort", "STPD_PORT", "STPD");
		addField("stpdOptions", "STPD_OPTIONS", "STPD");
		addField("stpdHttpPort", "STPD_HTTP_PORT", "STPD");
		addField("stpdHttpOptions", "STPD_HTTP_OPTIONS", "STPD");
		addField("stpdHttpsPort", "STPD_HTTPS_PORT", "STPD");
		addField("stpdHttpsOptions", "STPD_HTTPS_OPTIONS", "STPD");
		addField("sshdPort", "SSHD_PORT", "STPD");
		addField("sshdOptions", "SSHD_OPTIONS", "STPD");
		addField("wolFlag", "WOL_FLAG", null);
		addField("updateMode", "UPDATE_MODE", null);
		addField("msg", "COMMENT", null);
		addField("userName", "USER_NAME", "USER");
		addField("usercomment", "USER_COMMENT", "INFO");
		addField("osUser", "OS_USER", "USER");
		addField("availableVersion", "AVAILABLE_VERSION", "VERSION");
		addField("versionNumber", "VERSION_NUMBER", "VERSION");
		addField("availableNumber", "AVAILABLE_NUMBER", "VERSION");
		addField("moduleVersions", "MODULE_VERSIONS", null);
		addField("excludeType", "EXCLUDE_TYPE", null);
		addField("hwPlatform", "HW_PLATFORM", null);
		addField("genPack", "GEN_PACK", null);
		addField("licenseLevel", "LICENSE_LEVEL", null);
		addField("uuid");
		addField("dateChanged", "DATE_CHANGED", null);
		addField("dateCreated", "DATE_CREATED", null);
		addField("changedBy", "CHANGED_BY", null);
		addField("mtime", "MTIME", null);
	}

	/**
	 * Fills the shared instance's settings and expert mode for each call before building the list.
	 */
	public static ArrayList<MapBasedProperty> getProperties(final RMIDataAccess dataAccess, final Clients obj) {
		return info.generatePropertyList(dataAccess, obj);
	}
}
