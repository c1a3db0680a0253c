/*
 * Serves the client update path. getUpdateInfo pairs the server's build info with the values the
 * client sent, and getFileRaw and getRemoteFileLength return the update file's bytes or length
 * from the server service for the "gv_ro_gui" location only. The brand getters read build data
 * from SepVersion, and most other methods throw UnsupportedOperationException. Server beans are
 * looked up from the Spring context on each call, so these methods need that context to be
 * running.
 */
package de.dorrora.sesam.gui.common.update;

import de.dorrora.sesam.gui.common.ClientRole;
import de.dorrora.sesam.gui.common.SepVersion;
import de.dorrora.sesam.gui.server.communication.dto.BinaryResponse;
import de.dorrora.sesam.server.utils.SpringUtils;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.server.ServerServiceServer;
import de.dorrora.sesam.restapi.v2.server.impl.ServerServiceImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.SocketException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Locale;

public class LegacyUpdateRemote {

    /**
     * Returns a constant true; this class keeps no initialization state to check.
     */
    @SuppressWarnings("static-method")
    public boolean isInitSucessful() {
        return true;
    }

    public String isAvailable(String host) {
        throw new UnsupportedOperationException("Update");
    }
    
    /**
     * Server build info comes from the server service and the client values are echoed back. The file
     * list to update is always exactly sm_ui.jar.
     */
    public UpdateInfo getUpdateInfo(String brandId, String gitId, String dateString) throws ServiceException {
        // The client's brand and git ids are passed to the server lookup along with Boolean.FALSE.
        // Any ServiceException from the lookup propagates to the caller.
        ServerInfoDto info = SpringUtils.getBean(ServerServiceServer.class).internalGetServerInformation(brandId, gitId, Boolean.FALSE);
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.setServerBrandInfo(new BrandInfo(info.getId(), info.getGitId(), info.getDateString()));
        updateInfo.setClientBrandInfo(new BrandInfo(brandId, gitId, dateString));
        ArrayList<String> files = new ArrayList<>();
        files.add("sm_ui.jar");
        updateInfo.setFilesToUpdate(files);
        
        return updateInfo;
    }
    
    public String getInfo(String host) {
        throw new UnsupportedOperationException("Update");
    }
    
    public String getFile(String path, String fileName) throws FileNotFoundException {
        throw new UnsupportedOperationException("Update");
    }
    
    public byte[] getFileRaw(String path, String fileName) throws RemoteException {
        // Any path other than "gv_ro_gui" gives null, and a null path throws NullPointerException
        // at this equals call.
        if (!path.equals("gv_ro_gui"))
            return null;
        BinaryResponse update;
        try {
            // fileName is handed unchanged to the server service's update call. A ServiceException
            // from it is printed and then rethrown as a RemoteException that carries neither
            // message nor cause.
            update = SpringUtils.getBean(ServerServiceImpl.class).update(fileName);
        } catch (ServiceException e) {
            e.printStackTrace();
            throw new RemoteException();
        }
        return update.content;
    }
    
    public File getRemoteFile(String path, String fileName) throws RemoteException {
        throw new UnsupportedOperationException("Update");
    }
    
    public long getRemoteFileLength(String path, String fileName) throws RemoteException {
        // Uses the same path check as getFileRaw, but answers -1 instead of null.
        if (!path.equals("gv_ro_gui"))
            return -1;
        // Fetches the whole content just to measure it, so each length query loads the full file.
        // A null content also gives -1.
        byte[] content = getFileRaw(path, fileName);
        return content != null ? content.length : -1;
    }
    
    public StringBuffer getRemoteFilePart(String path, String fileName, int skip, long partSize) throws RemoteException {
        throw new UnsupportedOperationException("Update");
    }
    

    
    public String getBrandId() {
        return SepVersion.getId();
    }
    
    public String getBrandGitId() {
        return SepVersion.getGitId();
    }
    
    public String getBrandDateString() {
        return SepVersion.getDateString();
    }
    
    public String getBrandString() {
        // Builds the id, a space, then the date with every slash turned into a dash, so a date
        // "a/b" becomes "a-b". When the date is null the trailing space stays.
        StringBuffer sb = new StringBuffer();
        sb.append(SepVersion.getId()).append(" ");
        String dateString = SepVersion.getDateString();
        if (dateString != null) {
            String newDateString = dateString.replace('/', '-');
            sb.append(newDateString);
        }   
        return sb.toString();
    }
    
    
    public String getAbsoluteFileName(String gv_qualifier, String f_name) {
        throw new UnsupportedOperationException("Update");
    }
    
    public String getConnectionType() {
        throw new UnsupportedOperationException("Update");
    }
    
    public void logToServerSesamLogger(String logMsg) {
        throw new UnsupportedOperationException("Update");
    }
    
    public static String getOS() {
        // Returns the JVM system property, or null when it is unset; the same holds for the
        // hostname helper below.
        return System.getProperty("os.name");
    }
    
    public static String getRmiServerHostname() {
        return System.getProperty("java.rmi.server.hostname");
    }
    
    public String getLicenseFile(Locale clientLocale) throws FileNotFoundException {
        throw new UnsupportedOperationException("Update");
    }
    
    boolean authoriseUser(String userName) throws SocketException {
        throw new UnsupportedOperationException("Update");
    }
    
    ClientRole determineUsersRole(String server, String serverIP, String userName) {
        throw new UnsupportedOperationException("Update");
    }
    
    public String getProtocolFile(String type, String start, String end) throws FileNotFoundException {
        throw new UnsupportedOperationException("Update");
    }
    
    public String getLibVersion(){
        return SepVersion.getVersion();
    }
}
