/*
 * Saves and restores window geometry through a remote preference service reached via
 * CajoPreferenceAccess. Each component-only entry point creates a new service object and treats
 * the service as usable only if its isAvailable text ends with the expected phrase. It then calls
 * initConfig with the component name and user to select a record and reads or writes plain keys:
 * x, y, width, height, state, max, vdiv, hdiv. Restoring applies the other settings only after a
 * location was found. init and exit do nothing here, and storeProfile always returns false.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoPreferenceAccess;
import de.dorrora.sesam.gui.client.status.TaskByStatus;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;
import javax.swing.JWindow;

public class PlacerRemote {


    /**
     * Any availability text not ending in this phrase, including a longer sentence with another
     * tail, counts as unavailable.
     */
    private static final String IS_AVAILABLE = "remote Preference service is available.";

    /**
     * False means the service is unavailable, no location was stored, or something threw. Size,
     * state, maximum and dividers are applied only after a location was set, and their own results
     * are ignored.
     */
    public static boolean retrieveBounds(Component component) {

        boolean ok = true;
        try{
            PreferenceService conf = new CajoPreferenceAccess();
            if( conf.isAvailable().endsWith(IS_AVAILABLE) ) {
                String comp = getComponentName(component);
                String user = getUserName();
                conf.initConfig(comp,user);
                ok = setComponentLocation(conf, component);
                if( ok ) {
                    setComponentSize(conf, component);
                    setExtendedState(conf, component);
                    setComponentMaximum(conf, component);
                    setDividerLocations(conf, component);
                }
            } else {
                ok = false;
            }
        }catch( Exception e ){
            ok = false;
        }

        return ok;
    }

    private static String getUserName() {
        // In profile 1 the user key gets the profile suffix, so that profile has its own records.
        if( Placer.getProfileMode() == PlacementConstants.USE_PROFILE_1 ) {
            return System.getProperty("user.name") + PlacementConstants.PROFILE1;
        } else {
            return System.getProperty("user.name");
        }
    }

    public static Point getComponentLocation( Component component){

        Point p = new Point(-1,-1);
        try{
            PreferenceService conf = new CajoPreferenceAccess();
            if(conf.isAvailable().endsWith(IS_AVAILABLE)){
                String comp = getComponentName(component);
                String user = getUserName();
                conf.initConfig(comp,user);
                p = getComponentLocation(conf, component);
            }
        }catch(Exception e){}
        return p;

    }

    /**
     * conf must already have been set up by initConfig. Only -1 counts as absent here, so a stored
     * x of -4 with y of 10 is returned as it is.
     */
    public static Point getComponentLocation( PreferenceService conf,Component component ){

        Point p = new Point(-1,-1);
        try {
            int x = conf.getInt("x");
            int y = conf.getInt("y");
            if( x != -1 && y != -1 ){
                p.setLocation(x, y);
            }
        } catch ( Exception e ){
        }
        return p;

    }

    private static boolean setComponentLocation( PreferenceService conf, Component component ) {

        try {

            int x = conf.getInt("x");
            int y = conf.getInt("y");

            // A failed location makes retrieveBounds skip every other restore step.
            if(x == -1 || y == -1){

                return false;

            }

            component.setLocation(x, y);

        } catch( Exception e ) {return false;}

        return true;
    }

    private static boolean setComponentSize( PreferenceService conf, Component component ) {
        if( component instanceof ArchivDialog ) {
            return setSiz( conf, component );
        } else if( component instanceof JDialog || component instanceof JWindow ) {
            return true;
        } else {
            return setSiz( conf, component );
        }
    }

    /**
     * Values are applied exactly as returned by getInt, with no check for missing or negative
     * sizes.
     */
    private static boolean setSiz( PreferenceService conf, Component component ) {
       try {
            int w = conf.getInt("width");
            int h = conf.getInt("height");
            component.setSize(w, h);
       } catch( Exception e ){
           return false;
       }
       return true;
    }

    private static boolean setExtendedState( PreferenceService conf, Component component ) {
        if( component instanceof JFrame ) {
            return setExtendedFrameState( conf, component );
        }
        return true;
    }

    private static boolean setExtendedFrameState( PreferenceService conf,Component component) {
        try {
            int state = conf.getInt("state");
            if(state <= -1)
                return false;
            ((java.awt.Frame)component).setExtendedState( state );
       } catch( Exception e ){
            return false;
       }
        return true;
    }

    private static boolean setComponentMaximum( PreferenceService conf, Component component ) {
        if( component instanceof JInternalFrame ) {
            return setInternalFrameMaximum( conf, component );
        }
        return true;
    }

    /**
     * Only a stored true maximizes; false leaves the current state untouched rather than restoring
     * it.
     */
    private static boolean setInternalFrameMaximum( PreferenceService conf, Component component ) {
       try {
            boolean isSet = conf.getBoolean("max");
            if(isSet)
                ((JInternalFrame)component).setMaximum( true );
       } catch( Exception e ){
           return false;
       }
       return true;
    }

    private static boolean setDividerLocations( PreferenceService conf, Component component ) {
        // Frame is the same-package class with the vertical and top-panel splitters.
        if( component instanceof Frame ) {
            return setFrameDividerLocations(conf, component );
        }
        return true;
    }

    private static boolean setFrameDividerLocations( PreferenceService conf, Component component ) {
        try {
            int vloc = conf.getInt("vdiv");
            JSplitPane vsp = ((Frame)component).getVerticalSplitter();
            vsp.setDividerLocation( vloc );
            int hloc = conf.getInt("hdiv");
            JSplitPane tsp = ((Frame)component).getTopPanelSplitter();
            tsp.setDividerLocation( hloc );
        } catch( Exception e ){
            return false;
        }
        return true;
    }

    /**
     * Returns -1 when the service is unavailable, the key cannot be read, or setup throws.
     */
    public static int getDividerLocation( Component component, String div ) {
        int loc = -1;
        try {
            PreferenceService conf = new CajoPreferenceAccess();
            if(conf.isAvailable().endsWith(IS_AVAILABLE)){
                String comp = getComponentName(component);
                String user = getUserName();
                conf.initConfig(comp,user);
                loc = getDividerLocation( conf, component, div );
            }
        }catch ( Exception e ) {}
        return loc;
    }

    public static int getVerticalDividerLocation(Component component )
    {
        return getDividerLocation( component, "vdiv");
    }
    public static int getHorizontalDividerLocation(Component component )
    {
        return getDividerLocation( component, "hdiv");
    }

    private static int getDividerLocation( PreferenceService conf, Component component, String div ) {
        int vloc = -1;
        try {
            vloc = conf.getInt( div );
        } catch( Exception e ) { }
        return vloc;
    }


    /**
     * False only when the service is unavailable or setup throws; each setting write swallows its
     * own errors. The ArchivDialog test runs regardless of its supertype, while the second test
     * saves size for everything except dialogs and windows.
     */
    public static boolean saveBounds( Component component ) {
        boolean result = true;
        try {
            PreferenceService conf = new CajoPreferenceAccess();
            if( conf.isAvailable().endsWith(IS_AVAILABLE) ) {
                String comp = getComponentName(component);
                String user = System.getProperty("user.name");
                conf.initConfig(comp,user);
                if( component instanceof ArchivDialog ) {
                    saveDimension( component, conf );
                }
                if( component instanceof JDialog || component instanceof JWindow ) {
                } else {
                    saveDimension( component, conf );
                }

                // Location is written before the extended state so a maximized frame's (0,0)
                // overrides it.
                saveLocation( component, conf );
                saveExtendedState( component, conf );
                saveComponentMaximum( component, conf );
                saveDividerLocations( component, conf );
            } else {
                result = false;
            }
        }catch( Exception  e ){
            result = false;
        }
        return result;
    }

    private static boolean saveDimension( Component component, PreferenceService conf ) {
        Dimension dim;
        try {
            dim = component.getSize();
            conf.setProperty("width", dim.width );
            conf.setProperty("height", dim.height );
        } catch( Exception e ) {
            return false;
        }
        return true;
    }

    private static void saveLocation( Component component, PreferenceService conf ) {
        Point p;
        try {
            p = component.getLocation();
            conf.setProperty("x", p.x );
            conf.setProperty("y", p.y );
        } catch( Exception e ) {}
    }

    private static void saveExtendedState( Component component, PreferenceService conf ) {
        if( component instanceof JFrame ) {
            saveFrameExtendedState( component, conf );
        }
    }

    private static void saveFrameExtendedState( Component component, PreferenceService conf ) {
        try {
            int state = ((java.awt.Frame)component).getExtendedState();
            conf.setProperty("state", state);
            // With state 6 (both maximize bits set), x and y are stored as 0, replacing the
            // coordinates saveLocation wrote just before.
            boolean isMaximized =  (state & java.awt.Frame.MAXIMIZED_BOTH) == java.awt.Frame.MAXIMIZED_BOTH;
            if(isMaximized) {
                conf.setProperty("x", 0 );
                conf.setProperty("y", 0);
            }
       } catch( Exception e ) {
            return;
       }
    }

    private static void saveComponentMaximum( Component component, PreferenceService conf ) {
        if( component instanceof JInternalFrame ) {
            saveInternalFrameMaximum( component, conf );
        }
    }

    private static void saveInternalFrameMaximum( Component component, PreferenceService conf ){
       try {
            boolean isSet = ((JInternalFrame)component).isMaximum();
            conf.setProperty("max", isSet);
       }catch( Exception e ){}
    }

    private static void saveDividerLocations( Component component, PreferenceService conf ) {
        // Frame is the client's class with two splitters, not java.awt.Frame.
        if( component instanceof Frame ) {
            saveFrameDividerLocations( component, conf );
        }
    }

    private static void saveFrameDividerLocations( Component component, PreferenceService conf ) {
        try {
            JSplitPane vsp = ((Frame)component).getVerticalSplitter();
            int vloc = vsp.getDividerLocation();
            conf.setProperty("vdiv", vloc );
            JSplitPane tsp = ((Frame)component).getTopPanelSplitter();
            int hloc = tsp.getDividerLocation();
            conf.setProperty("hdiv", hloc );
        } catch( Exception e ) {}
    }

    /**
     * Same scheme as the key prefix in PlacerLocal, but here the whole string names the record
     * passed to initConfig; for example, a Protocol whose serverFileType is "Status" selects
     * "ProtocolStatus".
     */
    private static String getComponentName( Component component )
    {
        String fullName = component.getClass().getName();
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

    /**
     * Remote storage needs no file transfer, so these hooks exist only to match the calls made on
     * PlacerLocal.
     */
    public static void exit() {}
    public static void init() {}

    /**
     * Always returns false; no profile is stored.
     */
    public static boolean storeProfile( String profileName) {
        boolean result = false;

        return result;
    }
}
