/*
 * Picks and builds the browser row object for one backup-browser entry by testing, in a fixed
 * order, the entry's name, its type code (mostly the second character), its id path and its backup
 * category. createFileRow first splits on onFil. File entries go through a few fixed-name checks
 * and then to addFile, which dispatches on the type character and on id prefixes. Non-file
 * entries, and file entries whose type character is 't', go to addDirectory, which handles mounts
 * itself and passes database entries on to addDatabase; file entries of type 'b' go to
 * addFileDatabase. In every chain the first matching test wins, so reordering branches changes
 * which row class an entry gets. The one piece of shared state is the static _clientHost, which
 * addDirectory overwrites on each call and addDatabase reads for Exchange rows.
 */
package de.dorrora.sesam.gui.client.browsernew;

import de.dorrora.sesam.gui.client.browsernew.rowtypes.BareSystemRecoveryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.BlockDeviceRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.CharDeviceRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.CliBroStrings;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DB2Row;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DBGroupwiseDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DBNetwareFileDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DBOracleDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DBOxDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DBSloxDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DBSystemDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbDocuDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbEsxDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbEsxFileDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbExch2003DatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbExch2007DatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbExch2010DagDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbExch2010DatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbExch5XDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbExchchangeServerSingleMailboxRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbLotusDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbMsSqlDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbMysqlDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbNetwareDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbNetwareDirectoryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbPostgresqlDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbScalixAllDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbScalixMailDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbVCBDirectoryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbXenDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbZarafaFileDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DefaultDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DeviceDirectoryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ExecRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.FolderRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.HyperVRootRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.HyperVRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.IMAPRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.InformixRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.KVMRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.KopanoRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.LinkFileRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.LinuxBareSystemRecoveryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.MarathonEverRunRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.MountRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NDMPRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NetAppRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NetWareServerRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NovellDirectoryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NovellGroupwiseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NovellIFolderRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NovellNssFolderRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NovellNssMountRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ONERow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.PipeRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.PostgresqlDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.RhevRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ScalixDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SepAseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SharePointFarmRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SharePointRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SharePointServerRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SharePointSitesDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SharePointSitesRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SocketRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.UnknownDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VMDKRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VSSRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VSphereDataCenterRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VSphereRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VirtualMachineRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.XenFileRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ZarafaDatabaseRow;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.core.types.BackupType;

import java.util.Date;

/**
 * <p><strong>Description:</strong></p>
 *  Factory for the creation of {@link ParentRow}s.
 */
public class FileRowFactoryNew {

   /**
    * Used to build id prefixes such as SLASH plus a BackupType name, so "/" plus the HYPERV text
    * is compared against ids that start with a slash.
    */
   private static final String SLASH="/";
   /**
    * Appended to "VMware vSphere" so both "/VMware vSphere" and "/VMware vSphere:" are accepted,
    * and used to strip a trailing colon from SharePoint site names.
    */
   private static final String COLON=":";
   /**
    * Static and shared by every caller: addDirectory overwrites it with its cli argument on each
    * call, addDatabase reads its name for Exchange rows, and createFileRow and addFile pass the
    * current value back into addDirectory.
    */
   private static Clients _clientHost;

   /**
    * Entry point that turns one listing entry into a ParentRow; the acl argument is not forwarded,
    * and creDate and modDate are dropped for non-file entries.
    */
   public static ParentRow createFileRow(BrowserMethods browserMethods, String file, Double length, String type, Date creDate,
           Date modDate, String acl, String addInfo, boolean onFil, boolean onLDAP, String id, String backDir, String addInfoCli,
           String havCli, BackupType categ) {

      // onFil separates file entries from directory-like entries; only file entries get the
      // fixed-name checks below.
      if(onFil){
         // compareTo(...)==0 behaves like equals here, so three exact names ("BSR Windows:",
         // "BSR_Windows", "BSR") all yield a bare system recovery row.
         if (file.compareTo("BSR Windows:")==0 || file.equals("BSR_Windows") || file.equals("BSR")) {
            return new BareSystemRecoveryRow(browserMethods, file, type, addInfo, id, backDir);
         }
         else if (file.equals("Linux BSR:")) {
            return new LinuxBareSystemRecoveryRow(browserMethods, file, type, id, backDir);

         }
         else if (file.compareTo("system_state") == 0 || file.compareTo("System State:")==0) {
            // Both spellings of the system state entry, and "System Recovery" just below, produce
            // the same DBSystemDatabaseRow class.
            return new DBSystemDatabaseRow(browserMethods, file, type, addInfo, id, backDir);
         }
         else if (file.compareTo("System Recovery") == 0) {
            return new DBSystemDatabaseRow(browserMethods, file, type, addInfo, id, backDir);
         }
         else if (file.startsWith("NetWare")) {
            // Any name beginning with "NetWare" is caught here, before the type code is looked at.
            return new NetWareServerRow(browserMethods, file, type, addInfo, id, backDir);
         }
         else if(file.startsWith("NetApp:")) {
            // The NetApp and NDMP checks test the file name, while the later checks in
            // addDirectory test id, so a match by either field gives the same row class.
            return new NetAppRow(browserMethods, file, length, type, creDate, modDate, addInfo, addInfoCli, id, backDir, categ);
         }
         else if(file.startsWith("/NDMP:")) {
            return new NDMPRow(browserMethods, file, length, type, creDate, modDate, addInfo, addInfoCli, id, backDir, categ);
         }
         else {
            // The caller's addInfo, addInfoCli and havCli fill addFile's addInfo, acl and
            // addInfoCli parameters, in that order.
            return addFile(browserMethods, file, length, type, creDate, modDate, addInfo, addInfoCli, havCli, id, backDir, categ);
         }
      }
      else {
         // Passes the current shared client back in, so addDirectory reassigns _clientHost to the
         // value it already holds.
         return addDirectory(browserMethods, file, length, type, null, null, addInfo, addInfoCli, id, backDir, _clientHost, categ);
      }
   }


   /**
    * Dispatches mostly on type.charAt(1), so type must have at least two characters or a
    * StringIndexOutOfBoundsException is thrown; for example, type "fl" has 'l' as its second
    * character and becomes a LinkFileRow.
    */
   private static ParentRow addFile(BrowserMethods browserMethods, String file, Double length, String type, Date creDate, Date modDate, String addInfo, String acl, String addInfoCli, String id, String backDir, BackupType categ) {
      if(type.charAt(1) == 'l') {
         return new LinkFileRow(browserMethods, file, type, addInfo, acl, id, backDir);
      }
      else if(type.charAt(1) == 's') {
         return new SocketRow(browserMethods, file, type, addInfo, acl, id, backDir);
      }
      else if(type.charAt(1) == 'p') {
         return new PipeRow(browserMethods, file, type, addInfo, acl, id, backDir);
      }
      else if(type.charAt(1) == 'c') {
         return new CharDeviceRow(browserMethods, file, type, addInfo, acl, id, backDir);
      }
      else if(type.charAt(1) == 'k') {
         return new BlockDeviceRow(browserMethods, file, type, addInfo, acl, id, backDir);
      }
      else if(type.charAt(1) == 'x') {
         return new ExecRow(browserMethods, file, type, length, creDate, modDate, addInfo, acl, id, backDir);
      }
      else if(type.charAt(1) == 'v' && id.startsWith("KVM:")) {
         return new KVMRow(browserMethods, file, type, addInfo, creDate, modDate, acl, id, backDir, categ, length);
      }
      else if(type.equals("fv") && id.startsWith("ONE:")) {
         return new ONERow(browserMethods, file, type, addInfo, creDate, modDate, acl, id, backDir, categ, length);
      }
      else if(type.charAt(1) == 'v' && id.startsWith("Marathon EverRun:")) {
         return new MarathonEverRunRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if(id.startsWith(BackupType.RHEV.toString())) {
         return new RhevRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if(id.startsWith(BackupType.CITRIX_XEN_SERVER.toString() + ":" + SLASH)){
         return new VirtualMachineRow(browserMethods, file, type, length, creDate, modDate, addInfo, acl, id, backDir, categ);
      }
      else if(type.charAt(1) == 'b') {
         // Only type 'b' reaches the file-database chain; the XEN and VMDK id checks below are
         // tried only after the 'b' and 't' cases.
         return addFileDatabase(browserMethods, file, type, addInfo, acl, id, categ, backDir);
      }
      else if(type.charAt(1) == 't') {
         // Type 't' is treated as a directory even though onFil was set.
         return addDirectory(browserMethods, file, length, type, creDate, modDate, addInfo, acl, id, backDir, _clientHost, categ);
      }
      else if (id.startsWith("/XEN Server")){
         return new XenFileRow(browserMethods, file, length, type, creDate, modDate, addInfo, acl, id, backDir, categ);
      }
      else if (id.endsWith(".vmdk")){
         // An id ending in ".vmdk" is the last special case; any remaining file becomes a
         // FolderRow.
         return new VMDKRow(browserMethods, file, length, type, creDate, modDate, addInfo, acl, id, backDir, categ);
      }
      else {
         return new FolderRow(browserMethods, file, length, type, creDate, modDate, addInfo, acl, id, backDir, categ);
      }
   }

   /**
    * Creates the row for a database entry found as a file.
    */
   private static ParentRow addFileDatabase(BrowserMethods browserMethods, String file, String type, String addInfo, String acl, String id, BackupType categ, String backDir) {
      // Tests id rather than file name, with exact matches for most products and substring regexes
      // for GroupWise and NetWare.
      if(id.compareTo("system_state") == 0 || id.compareTo("System State:")==0) {
         return new DBSystemDatabaseRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if(id.equals("System Recovery")) {
        return new DBSystemDatabaseRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if(id.equals("SuSE Linux Openexchange Server")){
         return new DBSloxDatabaseRow(browserMethods, file, type, addInfo, acl, id, backDir);
      }
      else if(id.equals("Open-Xchange")){
         return new DBOxDatabaseRow(browserMethods, file, type, addInfo, acl, id, backDir);
      }
      else if(id.equals("Documentum")){
         return new DbDocuDatabaseRow(browserMethods, file, type, addInfo, acl, id, backDir);
      }
      else if(id.equals("MySQL")) {
         return new DbMysqlDatabaseRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if(id.equals("ORACLE")) {
         return new DBOracleDatabaseRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if(id.matches(".*GroupWise.*")) {
         // String.matches must cover the whole id, so ".*GroupWise.*" accepts GroupWise anywhere
         // in the id; it is tested before NetWare.
         return new DBGroupwiseDatabaseRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if(id.matches(".*NetWare.*")) {
         return new DBNetwareFileDatabaseRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if(id.equals("PostgreSQL")) {
         return new DbPostgresqlDatabaseRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if(id.matches("/Scalix[:]{0,1}/.*/All:")) {
         return new DbScalixAllDatabaseRow(browserMethods, file, type, addInfo, acl, id, backDir);
      }
      else if(id.matches("/Scalix[:]{0,1}/.*/Mail:/.*")) {
         return new DbScalixMailDatabaseRow(browserMethods, file, type, addInfo, acl, id, backDir);
      }
      else if(id.matches("/Zarafa.*")) {
         return new DbZarafaFileDatabaseRow(browserMethods, file, type, acl, id, backDir);
      }
      else if(id.matches("/" + CliBroStrings.KOPANO + ".*")) {
         return new KopanoRow(browserMethods, file, type, id, backDir);
      }
      else if(id.equals("ESX Server")) {
         return new DbEsxFileDatabaseRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if(id.startsWith("/MS SQL Server:")) {
         return new DbMsSqlDatabaseRow(browserMethods, file, type, addInfo, acl, id, backDir);
      }
      else{
         // Every id not matched above gets a DefaultDatabaseRow, which is the only row here that
         // receives categ.
         return new DefaultDatabaseRow(browserMethods, file, type, addInfo, acl, id, categ, backDir);
      }
   }

   /**
    * Creates the row for a directory and remembers the given client.
    */
   public static ParentRow addDirectory(BrowserMethods browserMethods, String file, Double length, String type, Date creDate, Date modDate, String addInfo, String addInfoCli, String id, String backDir, Clients cli, BackupType categ) {
      // Set before any branch runs, so addDatabase, which is reached only through this method,
      // sees this call's client when it reads the host name.
      _clientHost = cli;
      // Set only by the mount branch and the database fallback; every other branch returns
      // directly.
      ParentRow retVal = null;
      // The NDMP and NetApp tests on id come before any type-code test, so they win regardless of
      // type.
      if(id.startsWith("/NDMP:")) {
         return new NDMPRow(browserMethods, file, length, type, creDate, modDate, addInfo, addInfoCli, id, backDir, categ);
      }
      else if(id.matches("[/]{0,1}NetApp:")) {
         return new NetAppRow(browserMethods, file, length, type, creDate, modDate, addInfo, addInfoCli, id, backDir, categ);
      }
      else if(type.charAt(1) == 't') {
         // The same length value fills both size arguments of the device directory row.
         return new DeviceDirectoryRow(browserMethods, file, length, length, type, addInfo, id, backDir);
      }
      else if(type.charAt(1) == 'l') {
         // In this chain a second character 'l' gives an ordinary folder, not the LinkFileRow that
         // addFile builds.
         return new FolderRow(browserMethods, file, length, type, creDate, modDate, addInfo, addInfoCli, id, backDir, categ);
      }
      else if(type.charAt(1) == 'm') {
         // Mount points on the NSS category get the Novell NSS mount row; all other mount points
         // get the plain MountRow.
         if (categ == BackupType.NSS_FILE_SYSTEM){
            retVal = addNssMountDirectory(browserMethods, file, type, addInfo, creDate, modDate, addInfoCli, length, id, backDir, categ);
         }
         else {
            retVal = addMountDirectory(browserMethods, file, type, addInfo, creDate, modDate, addInfoCli, length, id, backDir, categ);
         }
      }
      else if((type.equals("dh") ||type.equals("db")) && id.startsWith(SLASH + BackupType.HYPERV.toString())){
         return new HyperVRootRow(browserMethods, file, length, type, addInfo, addInfoCli, id, backDir);
      }
      else if(type.equals("db") && id.startsWith(SLASH + BackupType.SAP_ASE.toString())){
         return new SepAseRow(browserMethods, file, length, type, addInfo, addInfoCli, id, backDir);
      }
      else if(type.equals("dd")){
         return new VSphereDataCenterRow (browserMethods, file, type, addInfo, addInfoCli, id, backDir, categ);
      }
      else if(type.charAt(1) == 'b') {
         // Inside the database branch the file name is tested first, and the row's info text is
         // replaced by a fixed label instead of addInfo.
         if(file.endsWith("system_state") || file.endsWith("System State:")) {
            return new DBSystemDatabaseRow(browserMethods, file, type, "System State:", id, backDir);
         }
         else if(file.endsWith("System Recovery:") || file.endsWith("System Recovery")) {
            return new DBSystemDatabaseRow(browserMethods, file, type, "System Recovery", id, backDir);
         }
         else if(file.endsWith("SharePoint Server:")){
            // Drops the trailing colon, for example "SharePoint Server:" becomes "SharePoint
            // Server" before the row is built.
            file = file.substring(0, file.length()-1);
            return new SharePointServerRow (browserMethods, file, type, "SharePoint Server:", id, backDir);
         }
         else if(file.endsWith("SharePoint Sites:")){
            file = file.substring(0, file.length()-1);
            return new SharePointSitesRow (browserMethods, file, type, "SharePoint Sites:", id, backDir);
         }
         else if(file.endsWith("SharePoint")){
            return new SharePointRow (browserMethods, file, type, "SharePoint", id, backDir);
         }
         else if(file.startsWith("DB2:") || file.startsWith("/DB2:")){
            // DB2 rows always get the fixed label "DB2_UDB" instead of addInfo.
            return new DB2Row (browserMethods, file, type, "DB2_UDB", id, backDir);
         }
         else if(FileRowRegex.isDB_MYSQL(id)) {
            return new DbMysqlDatabaseRow(browserMethods, file, type, addInfo, id, backDir);
         }
         else if(id.startsWith("/MS SQL Server:")) {
           return new DbMsSqlDatabaseRow(browserMethods, file, type, addInfo, addInfoCli, id, backDir);
         }
         else if(id.contains("SharePoint Server:/Farm")){
            return new SharePointFarmRow (browserMethods, file, type, addInfo, id, backDir);
         }
         else if(id.contains("Informix:")){
            return new InformixRow (browserMethods, file, type, addInfo, id, backDir);
         }
         else if(file.equals("Linux BSR:")){
            return new LinuxBareSystemRecoveryRow (browserMethods, file, type, id, backDir);
         }
         else if(file.compareTo("BSR Windows:")==0 || file.equals("BSR_Windows") || file.equals("BSR")) {
            return new BareSystemRecoveryRow(browserMethods, file, type, addInfo, id, backDir);
         }
         else if(file.equals(CliBroStrings.KOPANO)) {
            return new KopanoRow(browserMethods, file, type, id, backDir);
         }
         else if(id.matches("[/]{0,1}KVM[:]{0,1}")){
            return new KVMRow(browserMethods, file, type, addInfo, creDate, modDate, addInfoCli, id, backDir, categ, length);
         }
         else if(id.matches("[/]{0,1}ONE:")){
            return new ONERow(browserMethods, file, type, addInfo, creDate, modDate, addInfoCli, id, backDir, categ, length);
         }
         else {
            // Unmatched database entries fall through to addDatabase, and the result is returned
            // at the end of the method.
            retVal = addDatabase(browserMethods, file, type, addInfo, addInfoCli, id, backDir);
         }
      }
      else if(type.charAt(1) == 'r') {
         return new DeviceDirectoryRow(browserMethods, file, length, length, type, addInfo, id, backDir);
      }
      else if(type.charAt(1) == 'v' && categ == BackupType.VM_WARE_VSPHERE) {
         return new VirtualMachineRow(browserMethods, file, type, length, creDate, modDate, addInfo, addInfoCli, id, backDir, categ);
      }
      else if(type.charAt(1) == 'v' && categ.toString().equals(BackupType.VM_WARE_VSPHERE.toString() + ":")) {
         return new VirtualMachineRow(browserMethods, file, type, length, creDate, modDate, addInfo, addInfoCli, id, backDir, categ);
      }
      else if(type.charAt(1) == 'v' && categ.toString().equals(de.dorrora.sesam.model.type.BackupType.ESX_SERVER.toString())) {
         return new VirtualMachineRow(browserMethods, file, type, length, creDate, modDate, addInfo, addInfoCli, id, backDir, categ);
      }
      else if(type.charAt(1) == 'v' && file.startsWith(BackupType.NET_APP.toString() + ":")) {
         return new NetAppRow(browserMethods, file, length, type, creDate, modDate, addInfo, addInfoCli, id, backDir, categ);
      }
      else if(type.charAt(1) == 'v' && file.startsWith(BackupType.NDMP.toString() + ":")) {
         return new NDMPRow(browserMethods, file, length, type, creDate, modDate, addInfo, addInfoCli, id, backDir, categ);
      }
      else if(type.charAt(1) == 'v' && id.startsWith(SLASH + BackupType.HYPERV.toString())) {
         // Hyper-V virtual machines are recognised by a "/" + HYPERV id prefix after the vSphere,
         // NetApp and NDMP tests.
         return new HyperVRow(browserMethods, file, type, length, creDate, modDate, addInfo, id, backDir);
      }
      else if(type.charAt(1) == 'v') {
         // Any 'v' entry not claimed above becomes a DbVCBDirectoryRow, so later branches never
         // see type 'v'.
         return new DbVCBDirectoryRow(browserMethods, file, type, creDate, modDate, addInfo, id, backDir);
      }
      else if(type.charAt(1) == 'D' || type.charAt(1) == 'v') {
         // In practice only type 'D' reaches this row here.
         return new RhevRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if(file.compareTo("NetWare") == 0) {
         return new DbNetwareDirectoryRow(browserMethods, file, type, addInfo, addInfoCli, id, backDir);
      }
      else if(file.compareTo("VCB Proxy") == 0) {
         // The VCB proxy directory is built without creation or modification dates.
         return new DbVCBDirectoryRow(browserMethods, file, type, null, null, addInfo, id, backDir);
      }
      else if(file.endsWith(".Novell Directory") || file.endsWith("NetIQ Directory")){
         return new NovellDirectoryRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if(id.matches(".*iFolder Store.*")){
         return new NovellIFolderRow(browserMethods, file, length, type, creDate, modDate, addInfo, addInfoCli, id, backDir);
      }
      else if(id.startsWith("IMAP:") || id.startsWith("MAP:")){
         return new IMAPRow(browserMethods, file, type, addInfo, addInfoCli, creDate, modDate, id, backDir, categ);
      }
      else if(id.matches(".*File System.*")){
         return new NovellNssFolderRow(browserMethods, file, length, type, creDate, modDate, addInfo, addInfoCli, id, backDir);
      }
      else if(id.equals(SLASH + "VMware vSphere") || id.equals(SLASH + "VMware vSphere" + COLON)){
         return new VSphereRow(browserMethods, file, type, addInfo, addInfoCli, id, backDir, categ);
      }
      else if(id.matches(".*GroupWise.*/")){
         return new FolderRow(browserMethods, file, length, type, creDate, modDate, addInfo, addInfoCli, id, backDir, categ);
      }
      else if(id.matches(".*GroupWise.*") && file.equals("GroupWise")) {
         return new FolderRow(browserMethods, file, length, type, creDate, modDate, addInfo, addInfoCli, id, backDir, categ);
      }
      else if(id.matches(".*\\.GroupWise.*")) {
         return new NovellGroupwiseRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if(id.matches("/ESX Server[:]{0,1}")) {
         return new DbEsxDatabaseRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else {
         return new FolderRow(browserMethods, file, length, type, creDate, modDate, addInfo, addInfoCli, id, backDir, categ);
      }
      // Reached only from the mount branch and the database fallback, which store their result in
      // retVal instead of returning.
      return retVal;
   }


   /**
    * addDirectory passes addInfoCli as info, length as size, id as tip and backDir as name, so the
    * parameter names here do not line up with the caller's.
    */
   private static ParentRow addMountDirectory(BrowserMethods browserMethods, String file, String type, String addInfo, Date creDate, Date modDate, String info, Double size, String tip, String name, BackupType categ) {
      return new MountRow(browserMethods, file, type, addInfo, creDate, modDate, info, tip, name, categ, size);
   }

   private static ParentRow addNssMountDirectory(BrowserMethods browserMethods, String file, String type, String addInfo, Date creDate, Date modDate, String info, Double size, String tip, String name, BackupType categ) {
      return new NovellNssMountRow(browserMethods, file, type, addInfo, creDate, modDate, info, tip, name, categ, size);
   }

   /**
    * Creates the row for a database directory.
    * @return the row for the database.
    */
   private static ParentRow addDatabase(BrowserMethods browserMethods, String file, String type, String addInfo, String acl, String id, String backDir) {
      // The tooltip text is simply addInfo; only the first four branches use the alias.
      String tip = addInfo;
      // Postgres, Scalix and Zarafa are recognised from the file name, while MySQL is recognised
      // from id, the same test addDirectory already applies before calling here.
      if(FileRowRegex.isDB_POSTGRES(file)) {
         return new PostgresqlDatabaseRow(browserMethods, file, type, tip, acl, id, backDir);
      }
      else if(FileRowRegex.isDB_MYSQL(id)) {
         return new DbMysqlDatabaseRow(browserMethods, file, type, tip, id, backDir);
      }
      else if(FileRowRegex.isDB_SCALIX(file)) {
          return new ScalixDatabaseRow(browserMethods, file, type, tip, id, backDir);
      }
      else if(FileRowRegex.isDB_ZARAFA(file)) {
         return new ZarafaDatabaseRow(browserMethods, file, type, tip, acl, id, backDir);
      }
      else if(file.matches("[/]{0,1}NetWare[:]{0,1}")) {
         return new DbNetwareDatabaseRow(browserMethods, file, type, tip, acl, id, backDir);
      }
      else if(file.matches("[/]{0,1}ESX Server[:]{0,1}")) {
         return new DbEsxDatabaseRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if(id.startsWith("/ESX Server:/")) {
         return new DbEsxDatabaseRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if(file.matches("[/]{0,1}XEN Server[:]{0,1}")) {
         return new DbXenDatabaseRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if(file.matches("[/]{0,1}VCB Proxy[:]{0,1}")) {
         return new DbEsxDatabaseRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if(file.matches("[/]{0,1}Exchange Server Single Mailbox[:]{0,1}")) {
         // Reads the host name from _clientHost, which addDirectory set to its cli argument just
         // before calling here.
         return new DbExchchangeServerSingleMailboxRow(browserMethods, file, type, addInfo, _clientHost.getName(), id, backDir);
      }
      else if(file.matches("[/]{0,1}Exchange Server 5.x[:]{0,1}")) {
         return new DbExch5XDatabaseRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if((file.equals("Exchange Server") || file.equals("Exchange Server:")) && acl.contains("2003")) {
         return new DbExch2003DatabaseRow(browserMethods, file, type, _clientHost.getName(), id, backDir);
      }
      else if(file.equals("Exchange Server 2003") || file.equals("Exchange Server 2003:")) {
         return new DbExch2003DatabaseRow(browserMethods, file, type, _clientHost.getName(), id, backDir);
      }
      else if(file.equals("Exchange Server") || file.equals("Exchange Server:")) {
         return new DbExch2007DatabaseRow(browserMethods, file, type, _clientHost.getName(), id, backDir);
      }
      else if(file.equals("Exchange Server 2010") || file.equals("Exchange Server 2010:")) {
         return new DbExch2010DatabaseRow(browserMethods, file, type, _clientHost.getName(), id, backDir);
      }
      else if(file.equals("Exchange Server DAG") || file.equals("Exchange Server DAG:")) {
         return new DbExch2010DagDatabaseRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if(file.startsWith("/MS SQL Server:")) {
         return new DbMsSqlDatabaseRow(browserMethods, file, type, addInfo, acl, id, backDir);
      }
      else if(file.equals("Lotus Notes") || file.equals("Lotus Notes:")) {
         return new DbLotusDatabaseRow(browserMethods, file, type, addInfo, acl, id, backDir);
      }
      else if(file.equals(CliBroStrings.VSS)){
         return new VSSRow(browserMethods, file, type, addInfo, id, backDir);
      }
      else if(id.startsWith("/SharePoint Sites:")){
         // Strips a trailing colon only when one is present, for example "Team:" becomes "Team".
         if(file.endsWith(COLON)){
            file = file.substring(0, file.length()-1);
         }
         return new SharePointSitesDatabaseRow(browserMethods, file, type, addInfo, acl, id, backDir);
      }
      else{
         // Any database directory not recognised above still gets a row, with the same arguments
         // as the generic cases.
         return new UnknownDatabaseRow(browserMethods, file, type, addInfo, acl, id, backDir);
      }
   }
}
