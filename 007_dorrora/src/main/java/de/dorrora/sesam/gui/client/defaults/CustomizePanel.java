/*
 * Swing panel that holds a PlacementPanel and wires its controls to one CustomizeController, which
 * is created lazily. At construction it selects the radio button that matches Placer's current
 * placement mode. It then restores its own saved bounds or centers itself on screen, and registers
 * the controller on every button and toggle. The controller's constructor calls back into
 * initRecordingMode and initProfileMode, so the placement panel must exist before the controller
 * is created.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.PlacementConstants;
import de.dorrora.sesam.gui.client.Placer;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CustomizePanel extends JPanel  {

    private static final long serialVersionUID = -7618600843591090399L;
    
    private CustomizeController customizeController = null;

    private Frame parent;
    private PlacementPanel placementPanel = null;
    
    /**
     * This is the default constructor
     */
    public CustomizePanel() {
        // initialize() must run first so the placement panel is added before customInit touches
        // its controls.
        super();
        initialize();
        customInit();
    }

    public CustomizePanel(Frame parent) {
        this();
        // The parent is set only after this() returns, so getParentFrame() is still null during
        // customInit.
        setParentFrame(parent);
    }

    private void customInit()
    {
        // The radio selection is made before any listener is attached, so the preset selection is
        // not saved back by the controller.
        initPlacementMode();
        // retrieveBounds returning false means no stored bounds, so the panel falls back to
        // centering.
        if (!Placer.retrieveBounds(this)) 
            centerScreen();

        // The first getCustomizeController() call builds the controller; every later registration
        // reuses that one instance.
        getPlacementPanel().getButtonResetCurrentSettings().addActionListener(
            this.getCustomizeController());
        getPlacementPanel().getButtonRestoreProfile().addActionListener(
            this.getCustomizeController());
        getPlacementPanel().getButtonStoreProfile().addActionListener(
            this.getCustomizeController());
        
        getPlacementPanel().getRadioButtonPlacementCentered().addItemListener(
            this.getCustomizeController());
        getPlacementPanel().getRadioButtonPlacementLocal().addItemListener(
            this.getCustomizeController());
        getPlacementPanel().getRadioButtonPlacementRemote().addItemListener(
            this.getCustomizeController());
        getPlacementPanel().getCheckBoxRecordPositions().addItemListener(
            this.getCustomizeController());
        getPlacementPanel().getCheckBoxUseProfilePositions().addItemListener(
            this.getCustomizeController());
    }

    private void initPlacementMode() 
    {
        int mode = Placer.getPlacementMode();
        if ( mode ==  PlacementConstants.CENTERED )
            getPlacementPanel().getRadioButtonPlacementCentered().setSelected(true);
        if ( mode ==  PlacementConstants.LOCAL )
            getPlacementPanel().getRadioButtonPlacementLocal().setSelected(true);
        if ( mode ==  PlacementConstants.REMOTE )
            getPlacementPanel().getRadioButtonPlacementRemote().setSelected(true);
    }

    public void initRecordingMode(boolean isRecording)
    {
        getPlacementPanel().getCheckBoxRecordPositions().setSelected(isRecording);    
    }
    
    public void initProfileMode(int profileMode)
    {
        // Only USE_PROFILE_1 checks the box; NO_PROFILE or any other value leaves it unchecked.
        boolean useProfile = profileMode == PlacementConstants.USE_PROFILE_1;
        getPlacementPanel().getCheckBoxUseProfilePositions().setSelected(useProfile);    
    }
    
    public void centerScreen()
    {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // For example, a 1920x1080 screen and 324x326 bounds place the panel at (798, 377).
        setLocation((dim.width-abounds.width)/2, (dim.height-abounds.height)/2);
        requestFocus();
    }
    /**
     * This method initializes this
     */
    private void initialize() {
        // A null layout means children keep the absolute bounds set in getPlacementPanel.
        setLayout(null);
        setSize(new Dimension(324, 326));
        setPreferredSize(new Dimension(387, 214));
        add(getPlacementPanel(), null);
    }

    protected void doDisposeAction() 
    {
        // Any failure while saving bounds is swallowed, so disposing the panel always completes.
        try {
            Placer.saveBounds(this);
        } catch (Exception e) {
        }
    }


    /**
     * @return Returns the customizeController.
     */
    public CustomizeController getCustomizeController()
    {
        // The controller is created on first use, not in a field initializer. This defers it until
        // the placement panel exists.
        if ( customizeController==null )
            this.customizeController = new CustomizeController(this);
        return this.customizeController;
    }

    public JButton getButtonResetCurrentSettings() {
        return this.getPlacementPanel().getButtonResetCurrentSettings();
    }
    
    public JButton getButtonRestoreProfile() {
        return this.getPlacementPanel().getButtonRestoreProfile();
    }
    
    
    public JButton getButtonStoreProfile() {
        return this.getPlacementPanel().getButtonStoreProfile();
    }

    public JRadioButton getRadioButtonPlacementCentered() {
        return this.getPlacementPanel().getRadioButtonPlacementCentered();
    }

    public JRadioButton getRadioButtonPlacementLocal() {
        return this.getPlacementPanel().getRadioButtonPlacementLocal();
    }

    public JRadioButton getRadioButtonPlacementRemote() {
        return this.getPlacementPanel().getRadioButtonPlacementRemote();
    }

    public JCheckBox getCheckBoxRecordPositions() {
        return this.getPlacementPanel().getCheckBoxRecordPositions();
    }

    public JCheckBox getCheckBoxUseProfilePositions() {
        return this.getPlacementPanel().getCheckBoxUseProfilePositions();
    }

    /**
     * @return Returns the parent.
     */
    public Frame getParentFrame()
    {
        return this.parent;
    }

    /**
     * @param parent The parent to set.
     */
    public void setParentFrame(Frame parent)
    {
        this.parent = parent;
    }

    /**
     * @return Returns the placementPanel.
     */
    private PlacementPanel getPlacementPanel()
    {
        if ( placementPanel == null ){
            placementPanel = new PlacementPanel();
            // Fixed bounds are needed because the panel uses a null layout.
            placementPanel.setBounds(new Rectangle(2, 3, 307, 305));
        }
        return placementPanel;
    }

}
