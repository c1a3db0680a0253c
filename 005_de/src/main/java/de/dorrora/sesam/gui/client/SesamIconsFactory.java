/*
 * Maps named constants to classpath image paths and turns a path into Swing icons. An ordinary
 * path goes straight to JIDE's IconsFactory together with this class, which it uses to locate the
 * resource. A path ending in .ico is instead opened through ImageLoader and decoded with image4j's
 * ICODecoder, which yields every image stored in the icon file. getImageIcon picks one
 * 16-pixel-high image from such a file and hands it to ImageIcons, while getImageIcons returns all
 * decoded images as a list. All members are static and the class keeps no per-call state, so
 * callers use it without an instance.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.icons.IconsFactory;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import net.sf.image4j.codec.ico.ICODecoder;

/**
 * Holds the icon path constants and the static lookups that load them; the constants are plain
 * strings, so any of them can be passed to getImageIcon, getImageIcons or straight to
 * IconsFactory.
 */
public class SesamIconsFactory {
	
	/**
	 * Constants are grouped by first letter with a blank line between groups, and most paths start
	 * with a slash, so IconsFactory treats them as absolute classpath locations under /images
	 * rather than relative to this package.
	 */
	public final static String ABAS              = "/images/abas.gif";
	public final static String ABOUT             = "/images/about.gif";
	public final static String ABOUTDIALOG       = "/images/aboutdialog.gif";
	public final static String ABOUTDIALOGBETA   = "/images/aboutdialogbeta.gif";
	public final static String ACTIVATE          = "/images/activate.gif";
	public final static String ADIC_SCALAR_100   = "/images/adic-scalar_100.gif";
	public final static String ADIC_SCALAR_I2000 = "/images/adic-scalar_i2000.gif";
	public final static String AMPEL_GREEN       = "/images/ampel_green.gif";
	public final static String AMPEL_RED         = "/images/ampel_red.gif";
	public final static String AMPEL_YELLOW      = "/images/ampel_yellow.gif";
	public final static String ARROWDOWN         = "/images/arrowdown.gif";
	/**
	 * The constant name and the file name differ here (ARROWRIGHT versus arrow_right), so look up
	 * the path when adding a matching image rather than deriving it from the name.
	 */
	public final static String ARROWRIGHT        = "/images/arrow_right.gif";
	public final static String AUTO              = "/images/auto.gif";
	
	public final static String BACKUP            = "/images/backup.gif";
	public final static String BACKUP_LNK        = "/images/backup_lnk.gif";
	public final static String BALL              = "/images/ball.gif";
	public final static String BIGARROWLEFTRIGHT = "/images/bigarrowleftright.gif";
	public final static String BIGARROWUPDOWN    = "/images/bigarrowupdown.gif";
	public final static String BOOK              = "/images/book.gif";
	public final static String BSR               = "/images/bsr.gif";
	
	public final static String CALENDAR          = "/images/calendar.gif";
	public final static String CANCEL            = "/images/cancel.gif";
	public final static String CBMR              = "/images/cbmr.gif";
	/**
	 * The CB_ group covers the states of a check box: disabled, excluded, included, selected,
	 * unselected, plus an arrow; code that renders one state per value needs every one of these
	 * files present.
	 */
	public final static String CB_DISABLED       = "/images/cb_disabled.gif";
	public final static String CB_EXCLUDED       = "/images/cb_excluded.gif";
	public final static String CB_INCLUDED       = "/images/cb_included.gif";
	public final static String CB_SELECTED       = "/images/cb_selected.gif";
	public final static String CB_UNSELECTED     = "/images/cb_unselected.gif";
	public final static String CB_ARROW          = "/images/cb_arrow.gif";
	public final static String CDROM             = "/images/cdrom.gif";
	public final static String CHARDEV           = "/images/chardev.gif";
	public final static String CITRIX_XEN        = "/images/citrix_xen.gif";
	public final static String CLIBRO            = "/images/clibro.gif";
	public final static String CLIENT            = "/images/client.gif";
	public final static String CLIENTDIALOG      = "/images/clientdialog.gif";
	/**
	 * The _OFF suffix marks a variant of the plain constant (here CLIENT), and the pairs share a
	 * base file name, so adding an image for one state usually means adding both files.
	 */
	public final static String CLIENT_OFF        = "/images/client_off.gif";
	public final static String COLLAPSE_ALL      = "/images/collapse_all.gif";
	public final static String COMMANDEVENT      = "/images/commandevent.gif";
	public final static String COPY              = "/images/copy.gif";
	public final static String COURIER_IMAP      = "/images/courier_imap.gif";
	public final static String CREST_BY          = "/images/crest_by.gif";
	public final static String CSV               = "/images/csv.gif";
	public final static String CUT               = "/images/cut.gif";
	public final static String CYRUS_ICON        = "/images/cyrus_icon.gif";		
	public final static String CYRUS_IMAP        = "/images/cyrus_imap.gif";
	
	public final static String DAT               = "/images/dat.gif";
	public final static String DATA_STORE        = "/images/datastore.gif";
	public final static String DATWPOFF          = "/images/datwpoff.gif";
	public final static String DB                = "/images/db.gif";
	/**
	 * The file name keeps upper-case letters; resources in a jar are matched by exact case, so
	 * renaming the file to lower case would make this lookup fail.
	 */
	public final static String DB_IMPORT         = "/images/DB_import.gif";
	public final static String DB_EXPORT         = "/images/DB_export.gif";
	public final static String DB2_UDB           = "/images/db2_udb.gif";
	public final static String DEFAULT           = "/images/default.gif";
	public final static String DEFAULT_ACTIVE    = "/images/default_active.gif";
	public final static String DETAIL            = "/images/detail.gif";
	public final static String DIALOG            = "/images/dialog.gif";
	public final static String DISKCWPOFF        = "/images/diskcwpoff.gif";
	public final static String DISKHARD          = "/images/diskhard.gif";
	public final static String DISKHWPOFF        = "/images/diskhwpoff.gif";
	public final static String DLT               = "/images/dlt.gif";
	public final static String DOCUMENTUM        = "/images/documentum.gif";
	public final static String DOVECOT_IMAP      = "/images/dovecot_imap.gif";
	public final static String DRIVE             = "/images/drive.gif";
	public final static String DRIVEDIALOG      = "/images/drivedialog.gif";
	public final static String DRIVEGROUP        = "/images/drivegroup.gif";
	public final static String DRIVEGROUPDIALOG  = "/images/drivegroupdialog.gif";
	
	public final static String EASY_ARCHIVE      = "/images/easy_archive.gif";	
	public final static String ENUM              = "/images/enum.gif";
	public final static String ESX_SERVER        = "/images/esx_server.gif";
	public final static String EVENT             = "/images/event.gif";
	/**
	 * The numbered event constants are listed in string order, 1, 10, 11, 12, 2 and so on; the
	 * numbers only name separate files and carry no order the code relies on.
	 */
	public final static String EVENT1            = "/images/event1.gif";
	public final static String EVENT10           = "/images/event10.gif";
	public final static String EVENT11           = "/images/event11.gif";
	public final static String EVENT12           = "/images/event12.gif";
	public final static String EVENT2            = "/images/event2.gif";
	public final static String EVENT3            = "/images/event3.gif";
	public final static String EVENT4            = "/images/event4.gif";
	public final static String EVENT5            = "/images/event5.gif";
	public final static String EVENT6            = "/images/event6.gif";
	public final static String EVENT7            = "/images/event7.gif";
	public final static String EVENT8            = "/images/event8.gif";
	public final static String EVENT9            = "/images/event9.gif";
	public final static String EXCEL_2003        = "/images/excel2003.gif";
	public final static String EXCEL_2007        = "/images/excel2007.gif";
	/**
	 * The extra tabs and spaces before the equals sign affect only layout, not the value.
	 */
	public final static String EXCHANGE	  	     = "/images/exchange.gif";
	public final static String EXCHANGE2007      = "/images/exchange2007.gif";
	public final static String EXCHANGE2010 	  = "/images/exchange2010.gif";
	public final static String EXCHANGE2010_DAG  = "/images/exchange2010_dag.gif";
	public final static String EXCHANGE5X        = "/images/exchange5x.gif";
	public final static String EXE               = "/images/exe.gif";
	public final static String EXPAND_ALL        = "/images/expand_all.gif";
	public final static String EXPORT            = "/images/export.gif";
	public final static String EXWPOFF           = "/images/exwpoff.gif";
	
	public final static String FAILURE           = "/images/failure.gif";
	public final static String FARM              = "/images/farm.gif";
	public final static String FDS_DEDUP_STORE   = "/images/fds_dedup_store.gif";
	public final static String FILTER            = "/images/filter.gif";
	public final static String FIREWALL          = "/images/firewall.gif";
	public final static String FOLDER            = "/images/folder.gif";
	public final static String FOLDER_BLUE       = "/images/folder_blue.gif";
	public final static String FUNNEL            = "/images/funnel.gif";
	
	public final static String GENRESTORETASK    = "/images/genrestoretask.gif";
	public final static String GROUPWISE         = "/images/groupwise.gif";
	public final static String GIMMICK           = "/images/gimmick.gif";
	
	public final static String HAKEN_GREEN       = "/images/haken_green.gif";
	public final static String HELP              = "/images/help.gif";
	public final static String HUGO              = "/images/hugo.gif";
	public final static String HYPER_V_ICON      = "/images/hyper_v_icon.gif";	
	public final static String HYPER_V_MACHINE   = "/images/hyper_v_machine.gif";
	public final static String HYPER_V_MACHINES  = "/images/hyper_v_machines.gif";	
	public final static String HYPER_V_MANAGER   = "/images/hyper_v_manager.gif";
	public final static String HYPER_V_SERVER    = "/images/hyper_v_server.gif";
	public final static String HYPER_V_SERVER_OFF= "/images/hyper_v_server_off.gif";
	public final static String HYPER_V_TASKTYPE  = "/images/hyper_v_tasktype.gif";	
	
	public final static String IFOLDER           = "/images/ifolder.gif";
	public final static String INFORMIX          = "/images/informix.gif";
	public final static String INGRES            = "/images/ingres.gif";
	public final static String INVENTORY         = "/images/inventory.gif";
	
	public final static String JAVALOGO52X88     = "/images/javalogo52x88.gif";
	
	public final static String LABEL             = "/images/label.gif";
	public final static String LAYOUT            = "/images/layout.gif";
	public final static String LINUX_BSR         = "/images/linux_bsr.gif";
	public final static String LIST              = "/images/list.gif";
	public final static String LOADER            = "/images/loader.gif";
	public final static String LOADERDIALOG      = "/images/loaderdialog.gif";
	public final static String LOADER_VIRTUAL    = "/images/loader_virtual.gif";
	public final static String LOCATION          = "/images/location.gif";
	public final static String LOCATIONDIALOG    = "/images/locationdialog.gif";
	/**
	 * The LOCKED_ group mixes tabs and spaces for alignment; the values are five separate files
	 * for the on, off, brighter, darker and blue looks.
	 */
	public final static String LOCKED_OFF		   = "/images/locked_off.gif";
	public final static String LOCKED_OFF_DARKER	= "/images/locked_off_darker.gif";
	public final static String LOCKED_ON		   = "/images/locked_on.gif";
	public final static String LOCKED_ON_BLUE	   = "/images/locked_on_blue.gif";
	public final static String LOCKED_ON_BRIGHTER= "/images/locked_on_brighter.gif";	
	public final static String LOTUS             = "/images/lotus.gif";
	public final static String LTO               = "/images/lto.gif";
	/**
	 * RDXWPOFF sits inside the L group although it starts with R; its position in the list has no
	 * effect, as each constant is looked up by name.
	 */
	public final static String RDXWPOFF          = "/images/rdxwpoff.gif";
	public final static String LUCENE            = "/images/lucene.gif";
	
	public final static String MAIL              = "/images/mail.gif";
	public final static String MAILDIALOG        = "/images/maildialog.gif";
	public final static String MAILFOLDER        = "/images/mailfolder.gif";
	public final static String MARATHON_EVERRUN  = "/images/marathon.gif";
	public final static String MARATHON_LOGO     = "/images/marathon_logo.gif";
	public final static String MAXDB             = "/images/maxdb.gif";
	public final static String MEDIA             = "/images/media.gif";
	public final static String MEDIADIALOG       = "/images/mediadialog.gif";
	public final static String MEDIAEVENT        = "/images/mediaevent.gif";
	public final static String MEDIAPOOL         = "/images/mediapool.gif";
	public final static String MEDIAPOOLDIALOG   = "/images/mediapooldialog.gif";
	public final static String MEDIAPOOL_DATASTORE= "/images/mediapool_datastore.gif";
	public final static String MEDIAPOOL_OFF     = "/images/mediapool_off.gif";
	public final static String MEDIAWPOFF        = "/images/mediawpoff.gif";
	public final static String MEDIAWPON         = "/images/mediawpon.gif";
	/**
	 * MEDIA_ACTIONS holds the same path as MEDIAPOOL, so both load one and the same image, while
	 * MEDIA_ACTIONS_LNK below points to its own file.
	 */
	public final static String MEDIA_ACTIONS     = "/images/mediapool.gif";
	public final static String MEDIA_ACTIONS_LNK = "/images/media_actions_lnk.gif";
	public final static String MEDIA_DATASTORE   = "/images/media_datastore.gif";
	public final static String MEM               = "/images/mem.gif";
	public final static String MIGRATION         = "/images/migration.gif";
	public final static String MIGRATIONEVENT    = "/images/migrationevent.gif";
	public final static String MIGRATIONTASK     = "/images/migrationtask.gif";
	public final static String MIGRATION_LNK     = "/images/migration_lnk.gif";
	/**
	 * Each MIG_ constant pairs with a base constant of the same suffix (MIG_ABAS with ABAS, and so
	 * on) and points to a separate mig_ file, so adding a new base type that needs this variant
	 * means adding both a constant and a mig_ image.
	 */
	public final static String MIG_ABAS          = "/images/mig_abas.gif";
	public final static String MIG_CITRIX_XEN    = "/images/mig_citrix_xen.gif";	
	public final static String MIG_COURIER_IMAP  = "/images/mig_courier_imap.gif";	
	public final static String MIG_CYRUS_IMAP    = "/images/mig_cyrus_imap.gif";	
	public final static String MIG_DB2_UDB       = "/images/mig_db2_udb.gif";	
	public final static String MIG_DOCUMENTUM    = "/images/mig_documentum.gif";
	public final static String MIG_DOVECOT_IMAP  = "/images/mig_dovecot_imap.gif";
	public final static String MIG_EASY_ARCHIVE  = "/images/mig_easy_archive.gif";	
	public final static String MIG_ESX_SERVER    = "/images/mig_esx_server.gif";	
	public final static String MIG_EXCHANGE2007  = "/images/mig_exchange2007.gif";
	public final static String MIG_EXCHANGE2010  = "/images/mig_exchange2010.gif";
	public final static String MIG_EXCHANGE2010_DAG= "/images/mig_exchange2010_dag.gif";
	public final static String MIG_EXCHANGE5X    = "/images/mig_exchange5x.gif";
	public final static String MIG_FDS_DEDUP_STORE= "/images/mig_fds_dedup_store.gif";
	public final static String MIG_GROUPWISE     = "/images/mig_groupwise.gif";
	public final static String MIG_HYPER_V_ICON  = "/images/mig_hyper_v_icon.gif";	
	public final static String MIG_IFOLDER       = "/images/mig_ifolder.gif";
	public final static String MIG_INFORMIX      = "/images/mig_informix.gif";
	public final static String MIG_INGRES        = "/images/mig_ingres.gif";
	public final static String MIG_LOTUS         = "/images/mig_lotus.gif";
	public final static String MIG_MARATHON_EVERRUN= "/images/mig_marathon.gif";
	public final static String MIG_MAXDB         = "/images/mig_maxdb.gif";
	public final static String MIG_MYSQL         = "/images/mig_mysql.gif";
	public final static String MIG_NDMP          = "/images/mig_ndmp.gif";
	public final static String MIG_NETWARE       = "/images/mig_netware.gif";
	public final static String MIG_NOVELL_EDIRECTORY= "/images/mig_novell_edirectory.gif";
	public final static String MIG_OPENLDAP      = "/images/mig_openldap.gif";
	public final static String MIG_ORACLE        = "/images/mig_oracle.gif";
	public final static String MIG_OUTLOOK       = "/images/mig_outlook.gif";	
	public final static String MIG_OX            = "/images/mig_ox.gif";
	public final static String MIG_PATH          = "/images/mig_path.gif";
	public final static String MIG_POSTGRES      = "/images/mig_postgres.gif";
	public final static String MIG_SAP           = "/images/mig_sap.gif";
	public final static String MIG_SCALIX        = "/images/mig_scalix.gif";
	public final static String MIG_SEP_SI3_STORE = "/images/mig_sep_si3_store.gif";
	public final static String MIG_SHARE_POINT_SERVER= "/images/mig_share_point_server.gif";
	public final static String MIG_SHARE_POINT_SITES= "/images/mig_share_point_sites.gif";
	public final static String MIG_SLOX          = "/images/mig_slox.gif";
	public final static String MIG_SQLSERVER     = "/images/mig_sqlserver.gif";
	public final static String MIG_UNICODE       = "/images/mig_unicode.gif";
	public final static String MIG_VMWARE        = "/images/mig_vmware.gif";
	public final static String MIG_ZARAFA        = "/images/mig_zarafa.gif";
	public final static String MONITORING        = "/images/monitoring.gif";
	public final static String MONOSPACE         = "/images/monospace.gif";
	public final static String MORE              = "/images/more.gif";
	public final static String MOSS              = "/images/moss.gif";
	public final static String MOUNT             = "/images/mount.gif";
	public final static String MS_INFORMATION_STORE= "/images/ms_information_store.gif";
	public final static String MYSQL             = "/images/mysql.gif";
	
	public final static String NDMP              = "/images/ndmp.gif";
	public final static String NET_APP           = "/images/net_app.gif";
	public final static String NETDRIVE          = "/images/netdrive.gif";
	/**
	 * NETWARE and NOVELL resolve to the same novell.gif, so changing that file changes the icon
	 * shown for both names.
	 */
	public final static String NETWARE           = "/images/novell.gif";
	public final static String NEW               = "/images/new.gif";
	public final static String NEWDAYEVENT       = "/images/newdayevent.gif";
	public final static String NOVELL            = "/images/novell.gif";
	public final static String NOVELL_EDIRECTORY = "/images/novell_edirectory.gif";
	
	public final static String OPEN              = "/images/open.gif";
	public final static String OPENLDAP          = "/images/openldap.gif";
	public final static String ORACLE            = "/images/oracle.gif";
	public final static String OUTLOOK           = "/images/outlook.gif";
	public final static String OVERLAND          = "/images/overland.gif";	
	public final static String OX                = "/images/ox.gif";	
	
	public final static String PAGELINK          = "/images/pagelink.gif";
	public final static String PASTE             = "/images/paste.gif";
	public final static String PATH              = "/images/path.gif";
	public final static String PDF               = "/images/pdf.gif";
	public final static String PERMISSION        = "/images/permission.gif";
	public final static String PIPE              = "/images/pipe.gif";
	public final static String POSTGRES          = "/images/postgres.gif";
	public final static String PRINT             = "/images/print.gif";
	public final static String PROBLEM_OFF       = "/images/problem_off.gif";
	public final static String PROBLEM_ON        = "/images/problem_on.gif";
	public final static String PROTOCOL          = "/images/protocol.gif";
	public final static String PSAPDB            = "/images/psapdb.gif";
	public final static String PURGE             = "/images/purge.gif";
	
	/**
	 * The RB_ constants come in pairs, a plain image and a _SEL image, one per output format (csv,
	 * Excel 2003 and 2007, pdf, print); both halves of a pair must exist for a selectable control
	 * to show either state.
	 */
	public final static String RB_CSV            = "/images/rb_csv.gif";
	public final static String RB_CSV_SEL        = "/images/rb_csv_sel.gif";
	public final static String RB_EXCEL2003      = "/images/rb_excel2003.gif";
	public final static String RB_EXCEL2003_SEL  = "/images/rb_excel2003_sel.gif";
	public final static String RB_EXCEL2007      = "/images/rb_excel2007.gif";
	public final static String RB_EXCEL2007_SEL  = "/images/rb_excel2007_sel.gif";
	public final static String RB_PDF            = "/images/rb_pdf.gif";
	public final static String RB_PDF_SEL        = "/images/rb_pdf_sel.gif";
	public final static String RB_PRINT          = "/images/rb_print.gif";
	public final static String RB_PRINT_SEL      = "/images/rb_print_sel.gif";
	public final static String RDSTOR            = "/images/rdstor.gif";
	public final static String REFRESH           = "/images/refresh.gif";
	public final static String REFRESH_DWN       = "/images/refresh_dwn.gif";
	public final static String REFRESH_UP        = "/images/refresh_up.gif";
	public final static String REPORT            = "/images/report.gif";
	public final static String RESTORE           = "/images/restore.gif";
	public final static String RESTOREEVENT      = "/images/restoreevent.gif";
	public final static String RESTORETASK       = "/images/restoretask.gif";
	public final static String RESTORE_LNK       = "/images/restore_lnk.gif";
	public final static String RESULTS           = "/images/results.gif";
	public final static String RESULTSDIALOG     = "/images/resultsdialog.gif";
	/**
	 * This and UNREAD_FLAG are PNG rather than GIF; IconsFactory loads them the same way, as the
	 * code branches only on the .ico ending.
	 */
	public final static String RSS               = "/images/rss.png";
	public final static String RSS_ITEM          = "/images/rssItem.png";
	public final static String RSS_WARN          = "/images/rss_warn.gif";
	public final static String RWIZARD           = "/images/rwizard.gif";
	
	public final static String SANSSERIF         = "/images/sansserif.gif";
	public final static String SAP               = "/images/sap.gif";
	public final static String SAVE              = "/images/save.gif";
	public final static String SAVEDIALOG        = "/images/savedialog.gif";
	public final static String SAYFUSE           = "/images/sayfuse.gif";
	public final static String SCALIX            = "/images/scalix.gif";
	public final static String SCHEDULE          = "/images/schedule.gif";
	public final static String SCHEDULEDIALOG    = "/images/scheduledialog.gif";
	public final static String SCHEDULE_OFF      = "/images/schedule_off.gif";
	public final static String SELECT_ALL        = "/images/select_all.gif";
	public final static String SELECT_NONE       = "/images/select_none.gif";
	/**
	 * SEP is the only constant ending in .ico, so it is the one value here that makes getImageIcon
	 * and getImageIcons take their decoding branch; it also lacks the leading slash and is handed
	 * to ImageLoader.getURL exactly as written.
	 */
	public final static String SEP               = "images/Icon-SEPsesam120327.ico";
	public final static String SEP_AG            = "/images/SEP-AG.gif";
	public final static String SEP_BSR           = "/images/sep_bsr.gif";
	public final static String SEP_SI3_STORE     = "/images/sep_si3_store.gif";
	public final static String SEP_LOGIN         = "/images/sep_login.gif";
	public final static String SERVER            = "/images/server.gif";
	public final static String SERVER_OFF        = "/images/server_off.gif";
	public final static String SESAM             = "/images/sesam.gif";
	public final static String SESAM_RDS         = "/images/sesam_rds.gif";
	public final static String SESAM_SRV         = "/images/sesam_srv.gif";
	public final static String SHARE_POINT_ICON  = "/images/share_point_icon.gif";
	public final static String SHARE_POINT_SERVER= "/images/share_point_server.gif";
	public final static String SHARE_POINT_SITES = "/images/share_point_sites.gif";
	public final static String SLOX              = "/images/slox.gif";
	public final static String SLR               = "/images/slr.gif";
	public final static String SLRDB             = "/images/slrdb.gif";
	public final static String SLRWPOFF          = "/images/slrwpoff.gif";
	public final static String SMALLFILE         = "/images/smallfile.gif";
	public final static String SOCKET            = "/images/socket.gif";
	public final static String SQLSERVER         = "/images/sqlserver.gif";
	public final static String SQLSERVERDB       = "/images/sqlserverdb.gif";
	public final static String SQLSERVERDB_GRAY  = "/images/sqlserverdb_gray.gif";
	public final static String SQLSERVER_GRAY    = "/images/sqlserver_gray.gif";
	public final static String SSAPDB            = "/images/ssapdb.gif";
	public final static String START             = "/images/start.gif";
	public final static String STARTEVENT        = "/images/startevent.gif";
	public final static String STATISTIC         = "/images/statistic.gif";
	public final static String SYSTEM_RECOVERY   = "/images/system_recovery.gif";	
	public final static String SYSTEM_STATE      = "/images/system_state.gif";	
	
	public final static String TABLE             = "/images/table.gif";
	public final static String TABLEPANEL        = "/images/tablepanel.gif";
	/**
	 * TAIL has neither the leading slash nor the images folder, so IconsFactory receives a
	 * relative path, which is then looked up against this class rather than from the classpath
	 * root.
	 */
	public final static String TAIL              = "jide/tail.gif";
	public final static String TANDBERG          = "/images/tandberg.gif";
	public final static String TASK              = "/images/task.gif";
	public final static String TASKDIALOG        = "/images/taskdialog.gif";
	public final static String TASKDIALOG_BSR    = "/images/taskdialog_bsr.gif";
	public final static String TASKEVENT         = "/images/taskevent.gif";
	public final static String TASKGROUPDIALOG   = "/images/taskgroupdialog.gif";
	public final static String TASKGROUPEVENT    = "/images/taskgroupevent.gif";
	public final static String TASK_BAD          = "/images/task_bad.gif";
	public final static String TASK_CANCELLED    = "/images/task_cancelled.gif";
	public final static String TASK_INFO         = "/images/task_info.gif";
	public final static String TASK_OK           = "/images/task_ok.gif";
	public final static String TEAM_SITE_ICON    = "/images/team_site_icon.gif";
	public final static String THXWPOFF          = "/images/thxwpoff.gif";
	public final static String TKWPOFF           = "/images/tkwpoff.gif";
	public final static String TOPOLOGY          = "/images/topology.gif";
	public final static String TRASH             = "/images/trash.gif";
	public final static String TREEPANEL         = "/images/treepanel.gif";
	public final static String TSKGROUP          = "/images/tskgroup.gif";
	public final static String TSKGROUP_BAD      = "/images/tskgroup_bad.gif";
	public final static String TSKGROUP_CANCELLED= "/images/tskgroup_cancelled.gif";
	public final static String TSKGROUP_INFO     = "/images/tskgroup_info.gif";
	public final static String TSKGROUP_OK       = "/images/tskgroup_ok.gif";
	public final static String TUX               = "/images/tux.gif";
	
	public final static String ULTRIUM           = "/images/ultrium.gif";
	public final static String ULTRIUMWPOFF      = "/images/ultriumwpoff.gif";
	public final static String UNDO              = "/images/undo.gif";
	public final static String UNICODE           = "/images/unicode.gif";
	public final static String UNREAD_FLAG       = "/images/unreadFlag.png";
	public final static String USER              = "/images/user.gif";
	
	public final static String VCB_FILE          = "/images/vcb_file.gif";
	public final static String VCB_IMAGE         = "/images/vcb_image.gif";
	public final static String VIRTUAL_CONFIGURATION= "/images/virtual_configuration.gif";
	public final static String VIRTUAL_DISK      = "/images/virtual_disk.gif";
	public final static String VIRTUAL_MACHINE   = "/images/virtual_machine.gif";
	public final static String VIRTUAL_SNAPSHOT  = "/images/virtual_snapshot.gif";
	public final static String VMDK              = "/images/vmdk.gif";
	public final static String VMWARE            = "/images/vmware.gif";
	public final static String VSPHERE_DATASTORE = "/images/vsphere_datastore.gif";
	public final static String VCENTER_DIALOG	  = "/images/vcenter_dialog.gif";
	
	public final static String WAIT              = "/images/wait.gif";
	public final static String WARNING           = "/images/warning.gif";
	public final static String WIN7              = "/images/win7.gif";
	public final static String WINDOW            = "/images/window.gif";
	
	public final static String ZARAFA            = "/images/zarafa.gif";
	
	/**
	 * Returns an image icon with the path.
	 * Supports the path to an ico file.
	 */
	public static ImageIcon getImageIcon(String path) {
		// A null path returns null at once instead of reaching IconsFactory, so callers that may
		// pass null must check the result.
		if (path != null) {
			// Only the .ico suffix is tested, and the test is case sensitive: a path ending in
			// .ICO skips the decoder and goes straight to IconsFactory.
			if (path.endsWith(".ico")) {
				ImageIcon imageIcon = null;
				try {
					// ImageLoader turns the path into a URL; a failure it reports as
					// MissingImageException is caught below, and the method then falls back to
					// IconsFactory with the same path.
					ImageLoader imageLoader = new ImageLoader();
					URL url = imageLoader.getURL(path);
					BufferedInputStream inputStream = new BufferedInputStream(url.openStream());					
					// ICODecoder.read returns every image stored in the ICO file, in file order,
					// each as a BufferedImage with its own size and colour depth.
					List<BufferedImage> images = ICODecoder.read(inputStream);
					// Each image is logged before the height test, so the debug log shows every
					// candidate up to and including the one chosen; images after the chosen one
					// are neither logged nor examined.
					for (int i=0; i<images.size(); i++) {
						BufferedImage img = images.get(i);
						// The colour depth and width are read only for the log message; selection
						// depends on height alone.
						int bpp = img.getColorModel().getPixelSize();
						int width = img.getWidth();
						int height = img.getHeight();
						SesamLogger.getInstanceForClient().debug("getImageIcon " + path + " #" + i + ": size=" + width + "x" + height + ", colour depth=" + bpp + " bpp");
						// the first image with a height of 16 pixels is used
						if (height == 16) {
							// For example, a file holding 32x32, 16x16 and 48x48 images logs #0
							// and #1, picks #1 and returns before #2 is read; since width is not
							// checked, a 24x16 image would be picked as well.
							imageIcon = new ImageIcon(img);
							SesamLogger.getInstanceForClient().debug("getImageIcon " + path + "- use #" + i + ": size=" + width + "x" + height + ", colour depth=" + bpp + " bpp");
							// The chosen icon is handed to ImageIcons under the fixed key "sep",
							// whatever path was passed in, and the same object is returned to the
							// caller.
							ImageIcons.put("sep", imageIcon);
							return imageIcon;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (MissingImageException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			} 
			// Reached for every path not ending in .ico, and for an .ico path when decoding failed
			// or no image was exactly 16 pixels high; in those last cases IconsFactory is asked to
			// load the ICO file itself.
			return IconsFactory.getImageIcon(SesamIconsFactory.class, path);
		}
		else {
			return null;
		}
	}
	
	/**
	 * Returns every image decoded from an ICO file, in the order ICODecoder returns them; for any
	 * other non-null path it returns an empty list rather than trying IconsFactory, and for a null
	 * path it returns null.
	 */
	public static List<Image> getImageIcons(String path) {
		// The list is created before the null check so that every non-null path, including failed
		// decodes, gets a list object back rather than null.
		List<Image> list = new ArrayList<Image>();
		if (path != null) {
			// As in getImageIcon, only a lower-case .ico ending selects the decoder; for any other
			// path no image is loaded at all.
			if (path.endsWith(".ico")) {
				try {
					ImageLoader imageLoader = new ImageLoader();
					URL url = imageLoader.getURL(path);
					BufferedInputStream inputStream = new BufferedInputStream(url.openStream());					
					List<BufferedImage> images = ICODecoder.read(inputStream);
					// No image is filtered out here: all sizes and colour depths are added, so a
					// file with three images yields a list of three, and the caller chooses which
					// to use.
					for (int i=0; i<images.size(); i++) {
						BufferedImage img = images.get(i);
						int bpp = img.getColorModel().getPixelSize();
						int width = img.getWidth();
						int height = img.getHeight();
						// The log message reuses the getImageIcon label, so entries from both
						// methods look alike in the debug output.
						SesamLogger.getInstanceForClient().debug("getImageIcon " + path + " #" + i + ": size=" + width + "x" + height + ", colour depth=" + bpp + " bpp");
						// Each BufferedImage is added as it is, without wrapping it in an
						// ImageIcon, which is why the list is typed as Image.
						list.add(img);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			// The list is returned as is, so callers cannot tell a failed decode from a file with
			// no images: both give an empty list.
			return list;
		}
		else {
			return null;
		}
	}

	/**
	 * Standalone entry point that passes this class to JIDE's IconsFactory.generateHTML, which
	 * reads the icon constants of the class it is given; it takes no arguments and is not called
	 * by the methods above.
	 */
	public static void main(String[] args) {
		IconsFactory.generateHTML(SesamIconsFactory.class);
	}
}
