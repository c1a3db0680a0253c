/*
 * Saves and restores window geometry in java.util.prefs, under keys made from the component's
 * class name plus a suffix such as "_x" or "_vdiv". retrieveBounds and saveBounds first rebind the
 * shared static prefs node to the component's package and then call the per-setting helpers, which
 * all read that node. getComponentLocation and doExport rely on an earlier call having bound it.
 * When transferFiles is set, init imports an XML file fetched from the server, and exit exports
 * the node and sends it back through the remote exe service. The server path, file name and file
 * are cached in static fields after the first successful lookup, and failures are swallowed,
 * showing up only as false returns or default values.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.client.status.TaskByStatus;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;
import javax.swing.JWindow;



public class PlacerLocal {

    /**
     * Built lazily by getFileName as user name, slash and XMLFILENAME, then reused for the rest of
     * the run.
     */
    private static String fileName      = null;
    private static final char SLASH     = '/';
    private static final String XMLFILENAME = "sm_prefs.xml";
    /**
     * Stays null when the remote ini reports an error, so the next getGvPath call tries the lookup
     * again.
     */
    private static String gv_path       = null;
    private static File prefFile        = null;

    /**
     * Overwritten on every getServerConnection call; only the latest connection is kept.
     */
    private static LocalDBConns dbConnection = null;

    private static boolean transferFiles = false;

    /**
     * Shared node, null until retrieveBounds, saveBounds or getDividerLocation binds it; every
     * private helper reads whichever node was bound last.
     */
    private static Preferences prefs    = null;

    /**
     * Values for placementMode, which starts as centered.
     */
    static int centeredPlacement        = 0;
    static int localPlacement           = 1;
    static int remotePlacement          = 2;
    static int placementMode            = centeredPlacement;

    /**
     * Steps run in a fixed order and each runs even if an earlier one failed. Only the location
     * outcome is returned, so true means stored x and y were both found and applied.
     */
    public static boolean retrieveBounds( Component component ) {
        prefs = Preferences.userNodeForPackage( component.getClass() );
        boolean result = true;

        result = setComponentLocation( component );
        setComponentSize( component );
        setExtendedState( component );
        setComponentMaximum( component );
        setDividerLocations( component );

        return result;
    }

    /**
     * Reads the node bound by the last rebinding call. If nothing was bound yet, the
     * NullPointerException is caught and (-1,-1) is returned.
     */
    public static Point getComponentLocation( Component component ){
        Point p = new Point(-1,-1);
        try {
            int x = prefs.getInt( getName( component ) + "_x", -1);
            int y = prefs.getInt( getName( component ) + "_y", -1);
            // Negative values count as absent, so a stored x of -5 with y of 100 leaves p at
            // (-1,-1).
            if( x > -1 && y > -1 ){
                p.setLocation(x, y);
            }
        } catch ( Exception e ){}
        return p;
    }

    private static boolean setComponentLocation( Component component ) {
        try {
            int x = prefs.getInt( getName( component ) + "_x", -1 );
            int y = prefs.getInt( getName( component ) + "_y", -1);
            if(x > -1 && y > -1) {
                component.setLocation(x, y);
            } else {
                return false;
            }
        } catch( Exception e ) {
            return false;
        }

        return true;
    }

    private static boolean setComponentSize( Component component ) {
        // This test must come before the JDialog/JWindow branch so ArchivDialog gets its size
        // restored while other dialogs and windows keep their own size.
        if( component instanceof ArchivDialog ) {
            return setSiz( component, prefs );
        } else if( component instanceof JDialog || component instanceof JWindow ) {
            return true;
        } else {
            return setSiz( component, prefs );
        }
    }

    private static boolean setSiz( Component component,Preferences prefs ) {
       try {
            int w =   prefs.getInt( getName( component ) + "_w", -1);
            int h =   prefs.getInt( getName( component ) + "_h", -1);
            if(w > -1 && h > -1) {
                component.setSize( w, h );
            } else {
                return false;
            }
       } catch( Exception e ) {
           return false;
       }
       return false;
    }

    private static boolean setExtendedState( Component component ) {
        if( component instanceof JFrame ) {
            return setExtendedFrameState( component, prefs );
        }
        return true;
    }

    private static boolean setExtendedFrameState( Component component, Preferences prefs ) {
        try {
            // Holds the java.awt.Frame extended-state bits; the default -1 means nothing was
            // stored.
            int state = prefs.getInt( getName( component ) + "_state", -1);
            if( state <= -1 ) {
                return false;
            }
            ((java.awt.Frame)component).setExtendedState( state );
       } catch( Exception e ) {
            return false;
       }
        return true;
    }

    private static boolean setComponentMaximum( Component component ) {
        if( component instanceof JInternalFrame ) {
            return setInternalFrameMaximum( component, prefs );
        }
        return true;
    }

    private static boolean setInternalFrameMaximum( Component component, Preferences prefs ) {
       try {
            // Since false is both the default and "not maximized", only a stored true leads to
            // setMaximum; a veto thrown by setMaximum is caught as a failure.
            boolean isSet = prefs.getBoolean( getName( component ) + "_max", false);
            if( !isSet ) {
                return false;
            }
            ((JInternalFrame)component).setMaximum( isSet );
       } catch( Exception e ) {
           return false;
       }
        return true;
    }

    private static boolean setDividerLocations( Component component ) {
        // Frame is the same-package class with two splitters; java.awt.Frame is always written
        // fully qualified in this class.
        if( component instanceof Frame ) {
            setFrameDividerLocations(component, prefs);
        }

        return true;
    }

    private static boolean setFrameDividerLocations(Component component, Preferences prefs) {
        try {
            // A missing key passes -1 straight to the splitter.
            int vloc = prefs.getInt( getName( component ) + "_vdiv", -1 );
            JSplitPane vsp = ((Frame)component).getVerticalSplitter();
            vsp.setDividerLocation( vloc );

            int hloc = prefs.getInt( getName( component ) + "_hdiv", -1);
            JSplitPane tsp = ((Frame)component).getTopPanelSplitter();
            tsp.setDividerLocation( hloc );
        } catch( Exception e ) {
            return false;
        }

        return true;
    }

    /**
     * Also rebinds the shared prefs node as a side effect. It returns -1 when the key is absent
     * and 0 only when the lookup throws.
     */
    private static int getDividerLocation( Component component, String div ) {

        int loc = 0;

        try {

            prefs = Preferences.userNodeForPackage( component.getClass() );
            loc = prefs.getInt( getName( component ) + div, -1 );

        } catch( Exception e ) { }

        return loc;

    }

    public static int getVerticalDividerLocation( Component component ) {

        return getDividerLocation( component, "_vdiv");

    }

    public static int getHorizontalDividerLocation( Component component ) {

        return getDividerLocation( component, "_hdiv");

    }

    /**
     * The result reflects only the size write, or false if an exception escapes. Location, state,
     * maximum and dividers swallow their own errors.
     */
    public static boolean saveBounds( Component component ) {
        prefs = Preferences.userNodeForPackage( component.getClass() );

        boolean result = true;

        try {
            // This covers ArchivDialog whatever its supertype; the next statement saves size only
            // for components that are neither JDialog nor JWindow.
            if( component instanceof ArchivDialog ) { saveDimension(  component ); }

            if( component instanceof JDialog ||
                    component instanceof JWindow ) {} else { result = saveDimension( component ); }

            // Location must be written before the extended state, because saveFrameExtendedState
            // may overwrite x and y.
            saveLocation( component );
            saveExtendedState( component );
            saveComponentMaximum( component );
            saveDividerLocations( component );

        }catch ( Exception e ) {
            result = false;
        }

        return result;
    }

    private static boolean saveDimension( Component component ) {
        Dimension dim = null;
        try {
            dim = component.getSize();
            prefs.putInt( getName( component ) + "_w", dim.width);
            prefs.putInt( getName( component ) + "_h", dim.height);
        } catch( Exception e ) {
            return false;
        }
        return true;
    }

    private static void saveLocation( Component component ) {

        Point p = null;

        try {
            p = component.getLocation();
            prefs.putInt( getName( component ) + "_x", p.x );
            prefs.putInt( getName( component ) + "_y", p.y            );
        } catch( Exception e ) {}
    }

    private static void saveExtendedState( Component component ) {
        if( component instanceof JFrame ) {
            saveFrameExtendedState( component, prefs );
        }
    }

    private static void saveFrameExtendedState(Component component,Preferences prefs ) {
        try {
            int state = ((java.awt.Frame)component).getExtendedState();
            prefs.putInt( getName( component ) + "_state", state);

            // MAXIMIZED_BOTH is the two bits 2 and 4, so a state of 6 counts as maximized. The
            // stored location then becomes (0,0), replacing the real one saveLocation just wrote.
            boolean isMaximized =  (state & java.awt.Frame.MAXIMIZED_BOTH) == java.awt.Frame.MAXIMIZED_BOTH;
            if( isMaximized ) {
                prefs.putInt( getName( component ) + "_x", 0 );
                prefs.putInt( getName( component ) + "_y", 0);
            }
       } catch( Exception e ) {
            return;
       }
    }

    private static void saveComponentMaximum( Component component ) {
        if( component instanceof JInternalFrame ) {
            saveInternalFrameMaximum( component, prefs );
        }
    }

    private static void saveInternalFrameMaximum( Component component, Preferences prefs ) {
       try {
            boolean isSet = ((JInternalFrame)component).isMaximum();
            prefs.putBoolean( getName( component ) + "_max", isSet);
       } catch( Exception e ) {}
    }

    private static void saveDividerLocations( Component component ) {
        // Only JFrames get here. The cast to the client Frame in saveFrameDividerLocations throws
        // ClassCastException for other JFrames, and that exception is swallowed.
        if( component instanceof JFrame ) {
            saveFrameDividerLocations( component, prefs );
        }
    }

    private static void saveFrameDividerLocations( Component component, Preferences prefs ) {
        try {
            JSplitPane vsp = ((Frame)component).getVerticalSplitter();
            int vloc = vsp.getDividerLocation();
            prefs.putInt( getName( component ) + "_vdiv", vloc );

            JSplitPane tsp = ((Frame)component).getTopPanelSplitter();
            int hloc = tsp.getDividerLocation();
            prefs.putInt( getName( component ) + "_hdiv", hloc );
        } catch( Exception e ) {}
    }

    /**
     * The key prefix is the simple class name. TaskByStatus gets its task type letter appended and
     * Protocol its server file type, so a TaskByStatus of type 'R' stores "TaskByStatusR_x". Other
     * letters or file types add nothing, so those components share one set of keys.
     */
    private static String getName( Component component )
    {
        String fullName = component.getClass().getName();
        // lastIndexOf gives -1 for a class without a package, and adding 1 keeps the whole name; a
        // nested class keeps its "Outer$Inner" form.
        String simpleName = fullName.substring(fullName.lastIndexOf(".") + 1);
        StringBuffer sb = new StringBuffer();
        sb.append( simpleName );
        if("TaskByStatus".equals(simpleName)){
            if(((TaskByStatus)component).getTaskType() == 'B')
                sb.append("B");
            if(((TaskByStatus)component).getTaskType() == 'R')
                sb.append("R");
            if(((TaskByStatus)component).getTaskType() == 'C')
                sb.append("C");
        }
        if("Protocol".equals(simpleName)){
            if(((Protocol)component).serverFileType.equals("Sesam"))
                sb.append("Sesam");
            if(((Protocol)component).serverFileType.equals("Status"))
                sb.append("Status");
        }
        return sb.toString();

    }

    private static String getUserName() {
        // In profile 1 the suffix gives a separate file name, so each profile has its own stored
        // preferences.
        if( Placer.getProfileMode() == PlacementConstants.USE_PROFILE_1 ) {
            return System.getProperty("user.name") + PlacementConstants.PROFILE1;
        } else {
        return System.getProperty("user.name");
        }

    }

    /**
     * Cached on first use, so a later change of profile mode does not change the file name.
     */
    private static String getFileName() {
        if( fileName == null ) {
            StringBuffer sb = new StringBuffer();
            sb.append( getUserName() );
            sb.append( SLASH );
            sb.append( XMLFILENAME );
            fileName = sb.toString();
        }
        return fileName;
    }

    /**
     * Each call resolves the connection again from the first entry of the server list and replaces
     * dbConnection.
     */
    public static LocalDBConns getServerConnection() {

        String serverName = (String) ServerConnectionManager.getServerCBModel().elementAt(0);
        dbConnection = ServerConnectionManager.getConnection( serverName );

        return dbConnection;

    }

    /**
     * Reads key gv_rw_ini in section PATHES. Callers join the result directly to getFileName
     * without a separator, so any separator must already be part of the stored path.
     */
    private static String getGvPath()
    {
        if( gv_path == null ){

            IniService remoteIni = new CajoIniAccess( getServerConnection() );
            if( remoteIni.getInternalError() == 0 ) {
                gv_path = remoteIni.get("PATHES", "gv_rw_ini");
            }

        }

        return gv_path;

    }

    private static File getPrefFile() {

        // A RemoteException leaves prefFile null, so the next call asks the server again.
        if ( prefFile == null ) {

            InfoService info = new CajoInfoAccess( getServerConnection() );

            try {
                prefFile = info.getRemoteFile( getGvPath(), getFileName() );

            } catch( RemoteException ex ) {}

        }
        return prefFile;
    }

    private static void putPrefFile( File prefFile )
    {
        // A null file sends nothing; otherwise the target on the server is the gv path followed by
        // the file name.
        if( prefFile != null ){
        ExeService exec = new CajoExeAccess( getServerConnection() );
        String s = prefFile.toString();
        exec.writeFile( getGvPath()+ getFileName(),  s, false );
        }
    }

    public static void init(int argPlacement) {
        // With transferFiles false nothing happens, and preferences come only from the local
        // backing store.
        if( transferFiles ) {
            doImport();
        }

    }

    /**
     * A missing file or a format or I/O error quietly leaves the existing preferences as they are.
     */
    private static void doImport() {

        InputStream is = null;

        try {
            File f = getPrefFile();
            if( f == null ) {
                return;
            }

            FileInputStream fis = new FileInputStream( f );
            is = new BufferedInputStream( fis );
        } catch( FileNotFoundException e ) {
            return;
        }

        try {
             // importPreferences merges the nodes described in the XML into the preference tree
             // and replaces keys with the same name.
             Preferences.importPreferences( is );
        } catch( InvalidPreferencesFormatException e ) {
        } catch( IOException e ) {}
    }

    public static void exit() {



        if( transferFiles ) {

            doExport();

        }

    }

    /**
     * prefs must already be bound by retrieveBounds or saveBounds, because flush would throw an
     * uncaught NullPointerException otherwise. Only the last-bound package node is exported.
     */
    public static void doExport() {

        File f = new File( getGvPath() + getFileName() );

        try {

            prefs.flush();
            prefs.exportNode(new FileOutputStream(f));

        } catch( IOException e ) {
        } catch( BackingStoreException e) { }

        // Runs even when flush or export failed, in which case the file sent may be stale or
        // empty.
        putPrefFile( f );

    }

    /**
     * Same as init(int), without the unused placement argument.
     */
    public static void init() { if( transferFiles ) { doImport(); } }
}
