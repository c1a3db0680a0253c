/*
 * Builds the fixed, non-floating toolbar of the data store view: eight buttons, with a separator
 * before Save view. Each button is created once by its lazy getter, so initialize, customInit and
 * showButtonText all work on the same instances, and other classes in the package reach them
 * through the getters. The constructor must run initialize before customInit, which sets the icons
 * and then calls showButtonText with the inverse of the global icon-only flag. showButtonText
 * switches between localized labels and an icon-only mode in which the same localized strings
 * become tooltips.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.IToolbarController;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.swing.JRefreshButton;
import de.dorrora.swing.JSeparatorEx;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

public class DataStoreToolBar extends CommandBar implements IToolbarController
{
    private static final long serialVersionUID = 1405127714434603914L;
    
    /**
     * Each button field stays null until its getter first runs, so read them only through the
     * getters to get the lazily created instance.
     */
    private JRefreshButton Show = null;
    private JideButton Properties = null;
    private JideButton NewDataStore = null;
    private JideButton Filter = null;
    private JideButton Help = null;
    private JideButton Print = null;
    private JideButton buttonSaveView = null;
    private JideButton  buttonPurge = null;
    
    /**
     * Field initializers run before the constructor body, so these icons are already loaded when
     * customInit assigns them.
     */
    private final ImageIcon listIcon = SesamIconsFactory.getImageIcon("/images/list.gif");
    private final ImageIcon dataStoreIcon = SesamIconsFactory.getImageIcon("/images/datastore.gif");
    private final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
    private final ImageIcon filterIcon = SesamIconsFactory.getImageIcon("/images/filter.gif");
    private final ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");
    private final ImageIcon toggleIcon = SesamIconsFactory.getImageIcon("/images/event12.gif");
    private final ImageIcon printIcon = SesamIconsFactory.getImageIcon("/images/print.gif");
    private final ImageIcon saveIcon = SesamIconsFactory.getImageIcon("/images/save.gif");
    private final ImageIcon purgeIcon = SesamIconsFactory.getImageIcon("/images/purge.gif");
    
    /**
     * This method initializes
     * 
     */
    public DataStoreToolBar()
    {
        super();
        initialize();
        // Runs after initialize so icons and final texts go onto buttons already on the bar; its
        // showButtonText call replaces every literal text the getters set.
        customInit();
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize()
    {
        this.setSize(new Dimension(539, 29));
        // With floating disabled, the bar cannot be dragged out of its container.
        setFloatable(false);
        // The order of these add calls is the display order of the buttons on the bar.
        add(getShow());
        add(getProperties());
        add(getNewDataStore());
        add(getButtonPurge());
        add(getFilter());
        add(getPrint());
        add(getHelp());
        add(new JSeparatorEx());
        add(getButtonSaveView());
    }
    
    private void customInit()
    {
        this.getShow().setIcon(listIcon);
        this.getProperties().setIcon(detailIcon);
        this.getNewDataStore().setIcon(dataStoreIcon);
        this.getFilter().setIcon(filterIcon);
        this.getHelp().setIcon(helpIcon);
        this.getPrint().setIcon(printIcon);
        this.getButtonSaveView().setIcon(saveIcon);
        this.getButtonPurge().setIcon(purgeIcon);
        
        // The global flag is true for icon-only buttons, so it is inverted here: false gives
        // labelled buttons, true gives text-free buttons with tooltips.
        showButtonText(!Globals.gbOnlyIconViewOnButtons);
    }

    /**
     * This method initializes Properties
     * 
     * @return JideButton
     */
    JideButton getProperties()
    {
        if (Properties == null)
        {
            Properties = new JideButton();
            // Placeholder text only; showButtonText, called from customInit, always replaces it
            // with a localized label or with null, as it does for every button here.
            Properties.setText("Properties");
            // Properties starts disabled, and nothing in this class enables it.
            Properties.setEnabled(false);
            // Not default-capable, so this button cannot become the root pane's default button
            // triggered by Enter.
            Properties.setDefaultCapable(false);
            Properties.setMnemonic(java.awt.event.KeyEvent.VK_P);
            Properties.setBorderPainted(false);
            // With request-focus disabled, a mouse click on the button does not take keyboard
            // focus away from the component that has it.
            Properties.setRequestFocusEnabled(false);
            Properties.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,  SepFont.DEFAULT_SIZE));
        }
        return Properties;
    }

    /**
     * This method initializes NewDataStore
     * 
     * @return JideButton
     */
    JideButton getNewDataStore()
    {
        if (NewDataStore == null)
        {
            NewDataStore = new JideButton();
            NewDataStore.setText("New Data Store");
            NewDataStore.setDefaultCapable(false);
            NewDataStore.setMnemonic(java.awt.event.KeyEvent.VK_N);
            NewDataStore.setBorderPainted(false);
            NewDataStore.setRequestFocusEnabled(false);
            NewDataStore.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,  SepFont.DEFAULT_SIZE));
        }
        return NewDataStore;
    }

    /**
     * This method initializes Help
     * 
     * @return JideButton
     */
    JideButton getHelp()
    {
        if (Help == null)
        {
            Help = new JideButton();
            Help.setText("Help");
            Help.setMnemonic(java.awt.event.KeyEvent.VK_H);
            Help.setBorderPainted(false);
            Help.setRequestFocusEnabled(false);
            Help.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,  SepFont.DEFAULT_SIZE));
        }
        return Help;
    }

    /**
     * This method initializes Print
     * 
     * @return JideButton
     */
    JideButton getPrint()
    {
        if (Print == null)
        {
            Print = new JideButton();
            Print.setText("Print");
            Print.setDefaultCapable(false);
            Print.setMnemonic(java.awt.event.KeyEvent.VK_P);
            Print.setBorderPainted(false);
            Print.setRequestFocusEnabled(false);
            Print.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,  SepFont.DEFAULT_SIZE));
        }
        return Print;
    }

    /**
     * This method initializes Show
     * 
     * @return JRefreshButton
     */
    JRefreshButton getShow()
    {
        if (Show == null)
        {
            Show = new JRefreshButton();
            Show.setText("Show");
            Show.setMnemonic(java.awt.event.KeyEvent.VK_S);
            Show.setBorderPainted(false);
            Show.setRequestFocusEnabled(false);
            Show.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,  SepFont.DEFAULT_SIZE));
        }
        return Show;
    }
    
    /**
     * Button for showing the filter options 
     * @return Jide Button
     */
    public JideButton getFilter()
    {
        if ( Filter == null )
        {
            Filter = new JideButton();
            Filter.setText( "Filter" );
            Filter.setMnemonic( KeyEvent.VK_F );
            Filter.setBorderPainted( false );
            Filter.setRequestFocusEnabled( false );
            Filter.setFont( new Font( SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,  SepFont.DEFAULT_SIZE));
            // Filter starts hidden; showButtonText still updates its text and tooltip in both
            // modes, so it is ready if it is made visible.
            Filter.setVisible( false );
        }
        return Filter;
    }
    
    /**
     * @return Returns the buttonSaveView.
     */
    protected JideButton getButtonSaveView()
    {
        if ( buttonSaveView == null )
        {
            buttonSaveView = new JideButton();
            buttonSaveView.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,  SepFont.DEFAULT_SIZE));
            buttonSaveView.setMnemonic(KeyEvent.VK_V);
            buttonSaveView.setBorderPainted( false );
            buttonSaveView.setRequestFocusEnabled( false );
            // This initial label is replaced by showButtonText, which uses the key
            // ComponentMedia.Button_Save_view in label mode or null in icon-only mode.
            buttonSaveView.setText(LocalStrings.getString( "ByStatusPanel.Save_view" )); //$NON-NLS-1$
        }
        return buttonSaveView;
    }
    
    /**
     * @return Returns the buttonPurge.
     */
    protected JideButton getButtonPurge()
    {
        if ( buttonPurge == null )
        {
            buttonPurge = new JideButton();
            buttonPurge.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,  SepFont.DEFAULT_SIZE));
            buttonPurge.setMnemonic(KeyEvent.VK_V);
            buttonPurge.setBorderPainted( false );
            buttonPurge.setRequestFocusEnabled( false );
            buttonPurge.setText(LocalStrings.getString( "ComponentMedia.Button_Purge" )); //$NON-NLS-1$
        }
        return buttonPurge;
    }

    /**
     * @see de.dorrora.sesam.gui.client.IToolbarController#showButtonText(boolean)
     */
    @Override
    public void showButtonText(boolean showButtonLabels)
    {
        // True gives localized labels on every button; false clears the labels and moves the same
        // strings into tooltips.
        if ( showButtonLabels )
        {
            getShow().setText(LocalStrings.getString("ComponentMedia.Button_Show"));
            getProperties().setText(LocalStrings.getString("ComponentMedia.Button_Properties"));
            getNewDataStore().setText(LocalStrings.getString("ComponentDataStore.Label_New_data_store"));
            getButtonPurge().setText(LocalStrings.getString("ComponentMedia.Button_Purge"));
            getHelp().setText(LocalStrings.getString("ComponentMedia.Button_Help"));
            getPrint().setText(LocalStrings.getString("ComponentMedia.Button_Print"));
            getButtonSaveView().setText(LocalStrings.getString("ComponentMedia.Button_Save_view"));
            getFilter().setText(LocalStrings.getString("ComponentMedia.Button_Filter"));

            // The Help tooltip becomes the help link for the dockable centre class that holds this
            // toolbar; in this branch only Help's tooltip is set.
            Class clazz = DockingController.getDockableCenterClass(this);
            getHelp().setToolTipText(ProgramExecuter.getHelpTagUrl(clazz));
        }
        else
        {
            // Null text leaves only the icon, so the localized strings are set as tooltips below
            // to keep each button identifiable on hover.
            getShow().setText(null);
            getProperties().setText(null);
            getNewDataStore().setText(null);
            getButtonPurge().setText(null);
            getHelp().setText(null);
            getPrint().setText(null);
            getButtonSaveView().setText(null);
            getFilter().setText(null);
            
            getShow().setToolTipText(LocalStrings.getString("ComponentMedia.Button_Show"));
            getProperties().setToolTipText(LocalStrings.getString("ComponentMedia.Button_Properties"));
            getNewDataStore().setToolTipText(LocalStrings.getString("ComponentDataStore.Label_New_data_store"));
            getButtonPurge().setToolTipText(LocalStrings.getString("ComponentMedia.Button_Purge"));
            getHelp().setToolTipText(LocalStrings.getString("ComponentMedia.Button_Help"));
            getPrint().setToolTipText(LocalStrings.getString("ComponentMedia.Button_Print"));
            getButtonSaveView().setToolTipText(LocalStrings.getString("ComponentMedia.Button_Save_view"));
            getFilter().setToolTipText(LocalStrings.getString("ComponentMedia.Button_Filter"));
        }
    }

}
