/*
 * Serves the CLI dir command: action 4 prints its help, and action 100 lists the clients, a
 * client's paths or all buffered vSphere VMs. decodeArgs must run first, because it sets the
 * option fields that the listing code and both printString variants read. For a client path, a dir
 * query on the client's root decides the route. On failure, a vCenter or ESX client is browsed
 * through RemoteVSphere and any other client raises a CliException; on success, the listing is
 * fetched per platform. Each listed entry is printed with a leading quote and the client name as
 * its first path element.
 */
package de.dorrora.sesam.cli;

import com.vmware.vim25.deprecated.mo.ClusterComputeResource;
import com.vmware.vim25.deprecated.mo.Datacenter;
import com.vmware.vim25.deprecated.mo.HostSystem;
import com.vmware.vim25.deprecated.mo.ManagedEntity;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.PasswordController;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.LisInfo;
import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.gui.server.RemoteVSphere;
import de.dorrora.sesam.gui.server.VMBuffer;
import de.dorrora.sesam.model.dto.VMDto;

import gnu.getopt.Getopt;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Handles the dir command: browses clients, their paths and vSphere VMs.
 * To fulfill this task it uses CliDataAccess.
 */
public class CliBrowser extends CliData {
	
	
	/**
	 * Holds the argument of the option that getopt returned last; decodeArgs compares it with the
	 * command words.
	 */
	private String currentString = null;
	private int action;
	
	SesamLogger sesamLogger = null;
	private final String VC = "VC";
	private final String ESX = "ESX";
	
	/**
	 * Created on first use by getVsphereAccess and reused afterwards.
	 */
	private RemoteVSphere vSphereAccess;
	/**
	 * Set by -c: entries are then printed without the quote and client-name prefix.
	 */
	private boolean hideClients = false;
	/**
	 * Set by parsePath when the path contains /path:; each path entry is then listed with a /Path:
	 * prefix.
	 */
	private boolean showPathElements = false;
	/**
	 * Set by -p: printString reduces the path entries to a single /Path: line unless
	 * showPathElements is set.
	 */
	private boolean filterPath = false;

	private static final String SLASH = "/";

	/**
	 * Set when the first free argument is vsphere; the path is then ignored.
	 */
	private boolean printAllVMs = false;

	/**
	 * Set by -F when one of its comma-separated tokens equals json, ignoring case.
	 */
	private boolean format_json = false;

	/**
	 * Create a new CliBrowser object using the given failure object
	 * 
	 * @param dbconns
	 * @param errorobj
	 */
	CliBrowser(LocalDBConns dbconns, CliFailure errorobj) {
		super(dbconns, errorobj, "Location");
	}
	
	
	
	

	/**
	 * Create a new CliBrowser object writing to the given streams
	 * 
	 * @param dbcons
	 * @param systemOutput
	 * @param systemError
	 */
	CliBrowser(LocalDBConns dbcons, PrintStream systemOutput, PrintStream systemError) {
		super(dbcons, "Location", systemOutput, systemError);
	}

	
	
	/**
	 * Parses the arguments and handles the execution
	 * 
	 * @param action
	 * @param argParser
	 * @param cliServer
	 * @throws Exception
	 */
	protected void handleVMBrowser(int action,Getopt argParser, CliMain cliServer) throws Exception{
		
		this.cliMain = cliServer;
		this.action = action;
		this.sesamLogger = CliMain.getSesamLogger();
		
		// Actions other than 4 and 100 do nothing; case 100 falls into default, which only breaks.
		switch (action) {
			case 4:
				CliHelp.printHelp("dir");
				break;
			case 100:
				
				String path = argParser.getOptarg();
				// decodeArgs returns the first free argument after an optional leading client or
				// vsphere word and sets the option fields, so it has to run before printAllVMs is
				// tested.
				path = decodeArgs(argParser);
				if(printAllVMs){
					printAllVMs(format_json);
					return;
				}

				// A missing path becomes empty and then a lone slash, which lists every client,
				// one row per client.
				if (path == null ){
					path = "";	
				}
				if (!path.startsWith(SLASH)) path = SLASH + path;
				if (path == null || path.length() == 0 || path.equals(SLASH)) {
					Client[] clients = cliDataAccess.getAllClients();
					for(Client client:clients){
						String clientName = client.getName();
						String userName = client.getUserName();
						String row = buildClientString(client);
						getCliOutputStream().println(row);
					}
				} else{ 
					// The client name ends at the next slash, searched from index 2. For
					// /host1/etc/x that slash is at 6, giving client host1 and sub /etc/x; for
					// /host1 the end is the path length and sub becomes a lone slash.
					int endIndex = path.indexOf(SLASH, 2);
					if (endIndex == -1){
						endIndex = path.length();
					}
					String clientName = path.substring(path.indexOf(SLASH)+1, endIndex);

					// endIndex was taken before parsePath removes /path:, so /host1/path:/etc
					// turns into /host1/etc and sub is still /etc. parsePath also lowercases the
					// whole path.
					if (filterPath) path=parsePath(path);
					
					String sub = path;
					
					sub = path.substring(endIndex);
					if (sub.length() == 0) sub = SLASH;

					
					// If the client cannot be browsed directly, vCenter and ESX servers
					// are queried via the vSphere access instead
					sesamLogger.info("check, if client is reachable");
					// Lists the client's root only to test reachability; its exit code chooses the
					// branch below, and the normal branches fetch the listing again with sub.
					ExeInfo info = cliDataAccess.executeSMSho(null, "S", "dir", clientName, SLASH, null, null);
					Client[] clients = cliDataAccess.getClientsByName(clientName);
					if(clients == null || clients.length == 0){
						cliFailure.notExists("Client", clientName);
					}
					cliFailure.checkErrorStatus();
					sesamLogger.info("check, if client is reachable successfully completed");
					// The first client found under this name supplies the OS, the server type and
					// the credentials.
					Client client = clients[0];
					// The vSphere fallback is used only when the root query failed and the client
					// is a vCenter or an ESX server.
					if(info.getExitCode() != 0 && (client.getVmServerType().equals("vCenter") || client.getOs().equals("ESX-Server")) ){
						sesamLogger.info( "Direct Access to client '" + clientName + "' failed.)" );
						sesamLogger.info( info.getErrorMessage() );
						sesamLogger.info( "Try to browse vSphere server" );
						
						String vmUser = client.getUserName();
						String vmPassword = client.getPassword();

                        String url = "https://" + clientName + "/sdk";
						// The stored password is decrypted only when it is not empty; otherwise it
						// is passed on as stored.
						if ((vmPassword !=null) && (vmPassword.length()>0)) {
							vmPassword = PasswordController.getInstance().decryptPW(client.getPassword());
						}

						// System.out is redirected to System.err while querying vSphere,
						// so that no foreign output gets mixed into the result output.

						PrintStream ps = System.out;
						System.setOut(System.err);
						String ret = getVsphereAccess().getVMAccess(url, vmUser, vmPassword, clientName, sub);
						System.setOut(ps);

						if (ret == null || ret.length() == 0){
							cliOutputStream.println("no data found");	
						} else{
							printString(ret,clientName, hideClients);							
						}
						
					}else if(info.getExitCode() != 0){
						// The message prefers the query's error message, then its return value
						// when that message is empty, then this default. The exception carries the
						// query's exit code.
						String message = "Browse Client '" + clientName + "' failed";
						if (info.getErrorMessage() != null){
							message = info.getErrorMessage();
						}
						if (message == null || message.length() ==0 ){
							message = info.getRetVal();
						}
						CliException e = new CliException();
						throw new CliException(message, info.getExitCode());
					}else{
					
					
						// Normal clients		
						String clientOS = client.getOs();
						String clientPlatform = cliDataAccess.getPlatformFromOperSystems(clientOS);
					
						// A sub path naming a VMware vSphere entry goes to vSphere even when the
						// client answered directly.
						if (sub != null && sub.contains("VMware vSphere:")){

							String vmUser = client.getUserName();
							String vmPassword = client.getPassword();

                            String url = "https://" + clientName + "/sdk";
							if ((vmPassword !=null) && (vmPassword.length()>0)) {
								vmPassword = PasswordController.getInstance().decryptPW(client.getPassword());
							}
							
					        PrintStream ps = System.out;
					        System.setOut(System.err);
					        String ret = getVsphereAccess().getVMAccess(url, vmUser, vmPassword, clientName, sub);
					        System.setOut(ps);

							if (ret == null || ret.length() == 0){
								cliOutputStream.println("no data found");	
							} else{
								printString(ret,clientName,hideClients);							
							}

						}else if (clientPlatform.equalsIgnoreCase("NetWare") || sub.toLowerCase().startsWith("/netware")) {
							String retVal = cliDataAccess.executeSMSho(null, "S", "dir", clientName, sub, null, null).getRetVal();
							printString(retVal,clientName, sub, true);
						}else if(clientOS.equals("Citrix XenServer")){
							// printString has to print all files
							String retVal = cliDataAccess.executeSMSho(null, "S", "dir", clientName, sub, null, null).getRetVal();
							printString(retVal,clientName,sub,false);							
						}else {
							String retVal = cliDataAccess.executeSMSho(null, "S", "dir", clientName, sub, null, null).getRetVal();
							// These markers in the listing mean that the sub path is missing;
							// checkErrorStatus then reports the added error.
							if(retVal.contains("INVALID_HANDLE_VALUE") || retVal.contains("STATUS=ERROR")){
								cliFailure.addError("Path '" + sub +"' does not exist");		
							}
							cliFailure.checkErrorStatus();
							printString(retVal,clientName, hideClients);							
						}
					}
					
				}
				
			default:
				break;
		}
	}
	
	private String parsePath(String path) {
		
		if (path.toLowerCase().contains("/path:")){
			showPathElements =true;
			path = path.toLowerCase().replaceAll("/path:", "");;
		}
		
		return path;
	}

	/**
	 * Parses the arguments
	 * <ul><li>Options are
	 * 		<ul><li> -c Hides the client names in the output
	 * 			<li> -p Filters the path elements
	 * 			<li> -F (String) Output format, e.g. json
	 * 		</ul>
	 * </ul>
	 * 
	 * @param getopt
	 * @return the path argument, or null if there is none
	 */
	private String decodeArgs(Getopt getopt) throws CliException {

		getopt.setOptstring("-cpF:"); 

		char lastParameter = '?'; // Last parameter
		boolean ignoreClientArg = false;
		int c;
		while ((c = getopt.getopt()) != -1) {
			currentString = getopt.getOptarg();

			switch (c) {

				case 1:
					if (!ignoreClientArg && currentString.equals("client")) {
						// skip the leading command word
						ignoreClientArg = true; 
						continue;
					}
					if (!ignoreClientArg && currentString.equals("vsphere")) {
						// skip the leading command word and list all VMs
						ignoreClientArg = true;
						printAllVMs = true;
						continue;
					}
					
					return currentString;
					

				case 63:
					cliFailure.invalidParameter((char) getopt.getOptopt());
					cliFailure.checkErrorStatus();
					break;
					
				case 70:
					if (currentString != null ){
						StringTokenizer st = new StringTokenizer(currentString, ",");
						while(st.hasMoreTokens()){
				           String elem = st.nextToken();
				           if (elem.toLowerCase().equals("json")) format_json= true;
		           		}
					}
					break;

				case 99:
					hideClients = true;

					break;
					
				case 112:
					filterPath = true;
					break;
				default:
					break;
			}

			lastParameter = (char) c;
		}
		return null;
	}
	
	
	
	private String buildClientString (Client client){
		String str = String.format("\"/%s\" dv - - - - - - , os=%s,version=%s", client.getName(), client.getOs(), client.getSesamVersion());		
		return str;
		
	}
	
	/**
	 * Handles only lines that start with a quote, which is stripped. For client h1, the entry etc"
	 * dv ... prints as "/h1/etc" dv ...; with hideClients the entry prints without the quote and
	 * the prefix.
	 */
	private void printString(String retVal, String clientName, boolean hideClients) {
		StringTokenizer st = new StringTokenizer(retVal, "\n");
		boolean setPathLine = false;
		String type;
		while(st.hasMoreTokens()){
				           
			String token = st.nextToken();
			if (token.startsWith("\"")) {
			
				token = token.substring(1);
				LisInfo lisInfo = new LisInfo("",token);
				type = lisInfo.getFileType();
				// With -p but no /path:, the first entry that is neither of type db nor a vSphere
				// entry is replaced by one synthetic /Path: line, and later such entries are
				// skipped. With /path:, each such entry gets a /Path: prefix, and db and vSphere
				// entries are dropped.
				if (filterPath){
					if(!type.equals("db") && !token.contains("VMware vSphere:")){
						if (showPathElements) {
							token = "/Path:" +  (token.startsWith("/")? token: "/" + token) ;
						}else {
							if (!setPathLine){
								setPathLine = true;
								token = "/Path:\" dt - - - - 0 - ,";
							}
							else continue;
						}
					}
					if (showPathElements && (type.equals("db") || token.contains("VMware vSphere:"))) continue;
				}
	            // The regex \r removes the carriage returns left by CRLF line ends.
	            token = token.replaceAll("\\r","");
				if (hideClients) {
					this.cliOutputStream.println(token);
				} else {
					if (token.startsWith(SLASH))
						this.cliOutputStream.println("\"" +SLASH+ clientName + token);
					else this.cliOutputStream.println("\"" +SLASH+ clientName + SLASH +token);
				}
			}
		}
	}
	

	private void printString(String retVal, String clientName, String subPath, boolean addSubPath) {
		
		// One trailing slash is cut so that the join does not double it: sub /sys/ and entry /a
		// give /sys/a.
		if(subPath.endsWith(SLASH)){
			subPath = subPath.substring(0, subPath.length() - 1);
		}
		
		StringTokenizer st = new StringTokenizer(retVal, "\n");
		while (st.hasMoreTokens()) {

			String token = st.nextToken();
			if (token.startsWith("\"")) {
				token = token.substring(1);
				if (addSubPath) {
					// Each entry is passed through StringUtils.getQuery with the slash and -1
					// before the sub path is put in front of it.
					token = StringUtils.getQuery(token, SLASH.charAt(0), -1);
					if (token.startsWith(SLASH))
						this.cliOutputStream.println("\"" + SLASH + clientName
								+ subPath + token);
					else
						this.cliOutputStream.println("\"" + SLASH + clientName
								+ subPath + SLASH + token);
				} else {
					if (token.startsWith(SLASH))
						this.cliOutputStream.println("\"" + SLASH + clientName
								+ token);
					else
						this.cliOutputStream.println("\"" + SLASH + clientName
								+ SLASH + token);
				}
			}

		}

	}
	
	/**
	 * Walks up from parent itself through getParent until it finds an entity of the requested
	 * kind, or returns null at the top. The name ClusterComputeResource must match exactly, while
	 * datacenter and hostsystem match ignoring case.
	 */
	public ManagedEntity retrieveVMParentComponent(ManagedEntity parent, String type){
			while(parent != null){
				if(type.equals("ClusterComputeResource") && parent instanceof ClusterComputeResource){
					return parent;
				}else if(type.toLowerCase().equals("datacenter") && parent instanceof Datacenter){
					return parent;
				}else if(type.toLowerCase().equals("hostsystem") && parent instanceof HostSystem){
					return parent;
				}else{
					parent = parent.getParent();
				}
			}
		
		return null;
	}


	
	
	
	private RemoteVSphere getVsphereAccess(){
		if(this.vSphereAccess == null){
			this.vSphereAccess = new RemoteVSphere();

		}
			
		return this.vSphereAccess;

	}

	

	
	private void printAllVMs(boolean asJSON){
		// getVMBuffer is called on the shared instance before getAllVM(null) reads the VM list.
		VMBuffer buffer = VMBuffer.getInstance();
		buffer.getVMBuffer();
		List<VMDto> lVM = buffer.getAllVM(null);

		
		// Tests the format_json field rather than asJSON; the only call passes that field, so both
		// agree. An IOException is printed as a stack trace, and nothing is written to the output.
		if(format_json){
			try {
					this.cliOutputStream.println(JsonUtil.writeString(lVM));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			Iterator<VMDto> it = lVM.iterator();
			while (it.hasNext() ){
				VMDto vmData = it.next();
				StringBuffer sbVMData = new StringBuffer();
				String rawLine = vmData.toString();
				// A leading quote in the VM's text is dropped and put back before /client, so the
				// client becomes the first path element.
				if (rawLine.startsWith("\""))
					rawLine = rawLine.substring(1);
				sbVMData.append("\"");
				sbVMData.append("/");
				sbVMData.append(vmData.getClient());
				sbVMData.append(rawLine);
				this.cliOutputStream.println(sbVMData.toString());
			}
		}
	}
}
