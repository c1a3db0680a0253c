package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.common.AuthoriseException;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.net.SocketException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * logic to manage the policy data (users,client permissions) on the server
 * 
 */
public class RemotePolicy {
  
  
  // all permission data
  private String allData = null;
  // all permission types
  private Vector permissionTypes = null;
  // all users for permissions
  private Vector users = null;
  // all clients for permissions 
  private Vector clients = null;
  
  /**
   * @return String
   * @throws SocketException
   */
  public String getPolicyValues() throws SocketException {
    String synchron = "S"; // Synchron
    String request = "sm_setup";
    String p1 = "get_policy";
    String result = new RemoteAccessNew().executeSMSetup(null, synchron, p1, null, null, null, null, null, null).getRetVal();
    return result;
  }
  
  /**
   * fill all vectors together with one method
   * @throws AuthoriseException
   * @throws SocketException
   */
  public void fillVectors() throws AuthoriseException, SocketException {
    
    //  put the seperated strings on Vector
    String perm = "";
    String user = "";
    String client = "";
    
    Vector USER = new Vector();
	Vector CLIENT = new Vector();
	Vector PERMISSION = new Vector();
	
	String result = getAllData();
	
	// if null return
	if (result==null || result.length() == 0) return;
	
	// check if this is a error message
	if ( result.contains("is not allowed to connect or security problem for user") )
	{
	    String username = ClipHandler.getClipped("user");
	    final String message = String.format("User '%s' is not allowed to connect to Host", username);
	   AuthoriseException e =
            new AuthoriseException(message);
        throw e;
	}
    
    StringTokenizer st = new StringTokenizer(result, "\n");
    while(st.hasMoreTokens()) {
      String elem = st.nextToken();
      int p1 = elem.indexOf( "\" \"" );
      int p2 = elem.lastIndexOf( "\" \"" );
      user = elem.substring( 1, p1);
      client = elem.substring( p1 + 3, p2);
      perm = elem.substring( p2 + 3, elem.length() - 1);
      if ( !USER.contains(user) )
        USER.addElement(user);
      if ( !CLIENT.contains(client) )
        CLIENT.addElement(client);
      if ( !PERMISSION.contains(perm) )
        PERMISSION.addElement(perm);
    }
    setUsers(USER);
    setClients(CLIENT);
    setPermissionTypes(PERMISSION);
  }

  /**
   * @return Vector
   * @throws AuthoriseException
   * @throws SocketException
   */
  public Vector getClients() throws AuthoriseException, SocketException {
    if(clients==null){
      fillVectors();
    }
    return clients;
  }

  /**
   * @param clients
   */
  public void setClients(Vector clients) {
    this.clients = clients;
  }

  /**
   * @return Vector
   * @throws AuthoriseException
   * @throws SocketException
   */
  public Vector getPermissionTypes() throws AuthoriseException, SocketException {
    if(permissionTypes==null){
      fillVectors();
    }
    return permissionTypes;
  }

  /**
   * @param permissionTypes
   */
  public void setPermissionTypes(Vector permissionTypes) {
    this.permissionTypes = permissionTypes;
  }

  /**
   * @return Vector
   * @throws AuthoriseException
   * @throws SocketException
   */
  public Vector getUsers() throws AuthoriseException, SocketException {
	if(users==null || users.size()==0)
	{
		fillVectors();
	}
    return users;
  }

  /**
   * @param users
   */
  public void setUsers(Vector users) {
    this.users = users;
  }
  
 /**
  * @return String
  * @throws SocketException
  */
 public String getAllData() throws SocketException {
   if(allData==null || allData.length()==0){
     setAllData(getPolicyValues());
   }
   return allData;
 }

 /**
  * @param addData
  */
 public void setAllData(String addData) {
   this.allData = addData;
 }

  /**
  * @param data
  * @return String
  * @throws SocketException
  */
 public String insertValue(PolicyData data) throws SocketException {
   String command = "allow_gui\"-u";
   String result = sendRequest(data, command);
   return result;
 }

 /**
  * @param data
  * @return String
  * @throws SocketException
  */
 public String deleteValue(PolicyData data) throws SocketException {
   String command = "disallow_gui\"-u";
   String result = sendRequest(data, command);
   return result;
 }

 /**
  * @param policyData
  * @param command
  * @return String
  * @throws SocketException
  */
 private String sendRequest(PolicyData policyData, String command) throws SocketException  {
   // return without calling a server function, because user is not set!
   if(policyData.getUser()==null || policyData.getUser().length()==0){
     return null;
   }
   String synchron = "S"; // Synchron
   String p1="";	
   String gf="\"";
   // return without calling a server function, because user is not set!
   if(policyData.getUser()==null){
	   return null;
   }
   p1= command +gf+ policyData.getUser() + gf;
   if(policyData.getClient()!=null && policyData.getClient().length()>0){
	   p1 = p1 + " -c " +gf+ policyData.getClient() + gf;
   }
   if(policyData.getPerm()!=null && policyData.getPerm().length()>0){
	   p1 = p1 + " -m " +gf+ policyData.getPerm() + gf;
   }
   String result = new RemoteAccessNew().executeSMSetup(policyData.getUser(), synchron, p1, null, null, null, null, null, null).getRetVal();
   SesamLogger.getInstanceForClient().info(result);
   return result;
 }
 
 
 @Override
 public String toString() {
   StringBuffer sb = new StringBuffer();
   try{
	   sb.append("Policy [");
	   sb.append("clients=");
	   sb.append(getClients());
	   sb.append(", user=");
	   sb.append(getUsers());
	   sb.append(", permissionTypes=");
	   sb.append(getPermissionTypes());
	   sb.append("]");
   }
   catch (AuthoriseException e){
	   sb.append(e.getMessage());
   }
   catch (SocketException e){
       sb.append(e.getMessage());
 }
   return sb.toString();
 }
 
 /**
  * inner class for the manipulate seperated data
  */
 class PolicyData {
   protected String perm = "";
   protected String user = "";
   protected String client = "";
    
   public PolicyData(){
   }
   
   public PolicyData(String aPerm, String aUser, String aClient)
   {
     perm = aPerm;
     user = aUser;
     client = aClient;
   }

   /**
    * @return String
    */
   public String getClient() {
     return client;
   }

   /**
    * @param client
    */
   public void setClient(String client) {
     this.client = client;
   }

   /**
    * @return String
    */
   public String getPerm() {
     return perm;
   }

   /**
    * @param perm
    */
   public void setPerm(String perm) {
     this.perm = perm;
   }

   /**
    * @return String
    */
   public String getUser() {
     return user;
   }

   /**
    * @param user
    */
   public void setUser(String user) {
     this.user = user;
   }
 }	
}
