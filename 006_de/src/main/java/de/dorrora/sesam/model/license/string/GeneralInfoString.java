/*
 * Holds the text templates for the general part of a license information report: customer and
 * serial data, support contacts, version, access settings, server identity, install and expiry
 * dates. Each constant is plain text with ${name} placeholders that receive values before the text
 * is shown. Some templates end with a line break and some do not, so the order in which they are
 * joined decides the line layout. Several constants are alternatives for the same line, such as
 * Version and ServicePack_Version, or ServerName and ServerNameCommunity.
 */
package de.dorrora.sesam.model.license.string;

public interface GeneralInfoString {
	/**
	 * Has no trailing line break, so whatever is appended next continues on this header line.
	 */
	public static final String DateTime = "${dateTimeNow}: Extended License Information Collector";
	public static final String Build = "Build: ${gitId}\n";
	public static final String PackageName = "Package name    : ${packageName}\n";
	public static final String Edition = "Edition: ${Edition}\n";
	/**
	 * The five labels are padded to a common width so their values line up in one column in the
	 * output.
	 */
	public static final String GeneralInfoString1 = "Customer        : ${CUSTOMER}\n"
            + "Customer No.    : ${Customer Number}\n"
            + "SEP LicenseID   : ${licenseid}\n"
            + "Serial No.      : ${serial_number}\n"
            + "Issued          : ${Modified}\n";

	/**
	 * ${SUPPORT} here and ${support} in GeneralInfoString2 are written as two different
	 * placeholder names.
	 */
	public static final String ServiceModality = "Service Modality: ${SUPPORT}\n";
	public static final String GeneralInfoString2 = "Support         : ${support}\n"
            + "Service         : ${Service}\n"
            + "eMail           : ${eMail}\n"
            + "Hotline         : ${SUPPORT_HOTLINE}\n";

	/**
	 * Alternative to ServicePack_Version, which adds a ${servicePack} field to the same line.
	 */
	public static final String Version = "Version: ${version}, Brand: ${brand}\n";
	public static final String ServicePack_Version = "Version: ${version}, Brand: ${brand}, Service pack: ${servicePack}\n";
	public static final String AuthenticationAuthorization = "Authentication/Authorization: ${authEnDis}\n" ;
    public static final String PolicyBasedPermission = "Policy based permissions    : ${policyBasedEnDis}\n";
	public static final String FullAccessFromLocalhost = "Full access from localhost  : ${fullAccessLocal}\n";
	public static final String AllPermissions = "All permissions             : ${allPermOnOff}\n";
	/**
	 * Compares the actual host with the name stored in the license and has no line break;
	 * ServerNameCommunity prints the host alone.
	 */
	public static final String ServerName = "Server Name: ${host}, Name in license: ${SERVER}";

	public static final String ServerNameCommunity = "Server Name: ${host}";

	public static final String NotLicensed = "This version is not yet licensed!\n"
			+ "Please contact our partners at http://www.vendor.example/partner/resellers\n"
			+ "or contact us at sales@vendor.example.\n";

	public static final String IpAddress = "IP Address: ${ipAddresses}, IP Address in license: ${TCPIP}\n";
	public static final String IpAddressCommunity = "IP Address: ${ipAddresses}\n";

	/**
	 * Ends without a line break, so lastingDays or expirationDate, which start with spaces or a
	 * comma, complete this same line.
	 */
	public static final String InstallDate = "Time  : Date of Installation ${installation_date}";
	public static final String ExpDate = "      : Maintenance expiration date ${expireMaintenance}\n";
	public static final String lastingDays = "  lasting ${TIMEOUT} days\n";
	public static final String expirationDate = ",  Expiration Date ${TIMEOUT_DATE}\n";
	public static final String IllegalUpdate = "An illegal Upgrade was performed: Brand ${brand} is greater than ${update_timeout}!\n";
	/**
	 * The tier, violation and warning constants are bare placeholders: their whole visible text
	 * comes from the substituted value, with a line break added only after violations and
	 * reduce_warning.
	 */
	public static final String TierL3 = "${tierL3}";
	public static final String TierL2 = "${tierL2}";
	public static final String TierL1 = "${tierL1}";
	public static final String Violations = "${violations}\n";
	public static final String ReduceWarning = "${reduce_warning}\n";

}
