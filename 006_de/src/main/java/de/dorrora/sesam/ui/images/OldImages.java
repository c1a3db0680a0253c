/*
 * Declares a set of string constants whose values are short lowercase keys, grouped roughly by
 * initial letter. As interface fields they are implicitly public, static and final, and since each
 * is a string literal it is a compile-time constant that Java inlines into every class that uses
 * it. Changing a value therefore takes effect only after those callers are recompiled.
 */
package de.dorrora.sesam.ui.images;

/**
 * javac ignores warning names it does not recognise, so this annotation affects only tools that
 * read it, not compilation.
 */
@SuppressWarnings("MS_CANNOT_BE_FINAL")
public interface OldImages {

    /**
     * Report format keys come in pairs, a plain key and a matching key with the suffix _sel; a new
     * format should add both.
     */
    String RB_EXCEL2003 = "rb_excel2003";
    String RB_EXCEL2003_SEL = "rb_excel2003_sel";
    String ABAS = "abas";
	String ARROWDOWN = "arrowdown";
    String BIGARROWLEFTRIGHT = "bigarrowleftright";
    String BIGARROWUPDOWN = "bigarrowupdown";
    String CB_ARROW = "cb_arrow";
	String CHARDEV = "chardev";
    String CITRIX_XEN = "citrix_xen";
    String COURIER_IMAP = "courier_imap";
    String CYRUS_ICON = "cyrus_icon";
    String CYRUS_IMAP = "cyrus_imap";

	String DB = "db";
    String DB2_UDB = "db2_udb";
	String DOCUMENTUM = "documentum";
    String DOVECOT_IMAP = "dovecot_imap";

	String EASY_ARCHIVE = "easy_archive";
    String ENUM = "enum";
	String ESX_SERVER = "esx_server";
	String EXCHANGE = "exchange";
	String EXCHANGE5X = "exchange5x";
    String EXCHANGE2010_DAG = "exchange2010_dag";

	String FARM = "farm";

	String GROUPWISE = "groupwise";
    String HUGO = "hugo";
    String HYPER_V_MACHINES = "hyper_v_machines";
    String HYPER_V_SERVER = "hyper_v_server";
    String HYPER_V_TASKTYPE = "hyper_v_tasktype";
	String IFOLDER = "ifolder";
    String INFORMIX = "informix";
    String INGRES = "ingres";

    String JIRA = "jira";

    String KOPANO = "kopano";
    /**
     * A constant's name does not always match its value, as with this one, MARATHON_EVERRUN and
     * OPEN_NEBULA. Code that compares raw strings must use the value, not the constant name.
     */
    String KVM_ICON = "kvm";

    String LINUX_BSR = "linux_bsr";
	String LOTUS = "lotus";

	String MAILFOLDER = "mailfolder";
    String MARATHON_EVERRUN = "marathon";
    String MAXDB = "maxdb";
    String MICRO_FOCUS = "micro_focus";
    String MS_INFORMATION_STORE = "ms_information_store";
    String MYSQL = "mysql";

	String NDMP = "ndmp";
    String NET_APP = "net_app";
    String NETAPP_SNAP_STORE = "netapp_snap_store";
	String NETIQ_DIRECTORY = "netiq_directory";
	String NOVELL_EDIRECTORY = "novell_edirectory";

    String OPENLDAP = "openldap";
    String OPEN_NEBULA = "opennebula";
    String ORACLE = "oracle";
    String OUTLOOK = "outlook";
    String OX = "ox";

    String PAGELINK = "pagelink";
    String PIPE = "pipe";
    String POSTGRES = "postgres";

    String QUICKINFO = "quickinfo";

    String RB_CSV = "rb_csv";
    String RB_CSV_SEL = "rb_csv_sel";
    String RB_EXCEL2007 = "rb_excel2007";
    String RB_EXCEL2007_SEL = "rb_excel2007_sel";
    String RB_PDF = "rb_pdf";
    String RB_PDF_SEL = "rb_pdf_sel";
    String RHEV_ICON = "rhev";

    String SAP = "sap";
    String SAP_HANA = "sap_hana";
    String SCALIX = "scalix";
    String SAP_ASE_ICON = "sap_ase";
    /**
     * This is the only value here with uppercase letters and a hyphen, so it cannot be rebuilt by
     * lowercasing a constant name.
     */
    String SEP_AG = "SEP-AG";
    String SEP_BSR = "sep_bsr";
    String SEP_SI3_STORE = "sep_si3_store";
    String SHARE_POINT_ICON = "share_point_icon";
    String SHARE_POINT_SERVER = "share_point_server";
    String SHARE_POINT_SITES = "share_point_sites";
    String SLOX = "slox";
	String SMALLFILE = "smallfile";
	String SOCKET = "socket";
	String SQLSERVER = "sqlserver";
	String SQLSERVERDB = "sqlserverdb";
	/**
	 * The _gray values add a suffix to the base key, so each gray key has a matching plain key.
	 */
	String SQLSERVERDB_GRAY = "sqlserverdb_gray";
	String SQLSERVER_GRAY = "sqlserver_gray";

    String TEAM_SITE_ICON = "team_site_icon";
	String TUX = "tux";

    String VCB_IMAGE = "vcb_image";
	String VMDK = "vmdk";
	String VMWARE = "vmware";
	String VSS = "vss";
	String VIRTUAL_DISK = "virtual_disk";
    String VSPHERE_DATASTORE = "vsphere_datastore";

	/**
	 * No two constants share a value, so each value identifies exactly one constant.
	 */
	String ZARAFA = "zarafa";

}
