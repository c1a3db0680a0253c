/*
 * Builds the customize dialog body: a PlacementPanel with fixed bounds in a null-layout panel,
 * wired to a lazily created CustomizeController for all of its buttons, radio buttons and check
 * boxes. Construction first lays out the panel, then selects the radio button for the current
 * Placer mode, restores or centers its own bounds, and only then attaches the listeners. The
 * getters delegate to the PlacementPanel so the controller can compare event sources and read
 * their states without knowing that panel.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.ProfileConstants;
import de.dorrora.sesam.gui.client.placement.PlacementConstants;
import de.dorrora.sesam.gui.client.placement.Placer;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CustomizePanel extends JPanel {

	private static final long serialVersionUID = -7618600843591090399L;
	
	private CustomizeController customizeController = null;
	
	private Frame parent = null;
	private PlacementPanel placementPanel = null;
	
	public CustomizePanel() {
		super();
		initialize();
		customInit();
	}

	public CustomizePanel(Frame parent) {
		// The parent frame is set only after this() has finished, so it is still null while
		// customInit runs.
		this();
        setParentFrame(parent); 
	}
	
	private void customInit() {
        // Selecting the radio button before any listener is attached keeps the start-up selection
        // from re-initializing Placer or saving the mode again; the first getCustomizeController
        // call also fills the check boxes before their item listeners exist.
        initPlacementMode();        
        if (!Placer.retrieveBounds(this))
            centerScreen();
        
        getPlacementPanel().getButtonResetCurrentSettings().addActionListener(getCustomizeController());
        getPlacementPanel().getButtonRestoreProfile().addActionListener(getCustomizeController());
        getPlacementPanel().getButtonStoreProfile().addActionListener(getCustomizeController());
        getPlacementPanel().getRadioButtonPlacementCentered().addItemListener(getCustomizeController());
        getPlacementPanel().getRadioButtonPlacementLocal().addItemListener(getCustomizeController());
        getPlacementPanel().getRadioButtonPlacementRemote().addItemListener(getCustomizeController());
        getPlacementPanel().getCheckBoxRecordPositions().addItemListener(getCustomizeController());
        getPlacementPanel().getCheckBoxUseProfilePositions().addItemListener(getCustomizeController());
		
	}
	
	private void initPlacementMode() {
        PlacementConstants mode = Placer.getPlacementMode();
        // No radio button is selected when Placer reports no mode.
        if (mode != null)
            switch (mode) {
            case CENTERED:
                getPlacementPanel().getRadioButtonPlacementCentered().setSelected(true);
                break;
            case LOCAL:
                getPlacementPanel().getRadioButtonPlacementLocal().setSelected(true);
                break;
            case REMOTE:
                getPlacementPanel().getRadioButtonPlacementRemote().setSelected(true);
                break;
            }
    }
	
	public void initRecordingMode(boolean isRecording){
	    getPlacementPanel().getCheckBoxRecordPositions().setSelected(isRecording);
	}
    
	public void initProfileMode(ProfileConstants profileMode){
	    boolean useProfile = profileMode == ProfileConstants.USE_PROFILE_1;
	    getPlacementPanel().getCheckBoxUseProfilePositions().setSelected(useProfile);
	}
	
	   /**
     * centers the screen
     */
    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // With a 1920x1080 screen and a 324x326 panel the location becomes (798, 377); integer
        // division drops any odd remainder.
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
      // With a null layout the placement panel shows only because getPlacementPanel gives it
      // explicit bounds.
      this.setLayout(null);
      this.setSize(new Dimension(324, 326));
      this.setPreferredSize(new Dimension(387, 214));
  	  this.add(getPlacementPanel(), null);
	} 
	
	protected void doDisposeAction() {
        // Stores the panel's current bounds through Placer; any failure is ignored so that
        // disposal goes on.
        try {
            Placer.saveBounds(this);
        } catch (Exception ex) {
        }
    }		
	
	public CustomizeController getCustomizeController() {
        // Created once and shared as the listener for all eight controls; its constructor reads
        // the saved recording and profile modes into the check boxes.
        if (customizeController == null) {
            customizeController = new CustomizeController(this);
        }
        return customizeController;
    }

	public JButton getButtonResetCurrentSettings() {
		return getPlacementPanel().getButtonResetCurrentSettings();
	}

	public JButton getButtonRestoreProfile() {
		return getPlacementPanel().getButtonRestoreProfile();
	}

	public JButton getButtonStoreProfile() {
		return getPlacementPanel().getButtonStoreProfile();
	}

	public JRadioButton getRadioButtonPlacementCentered() {
		return getPlacementPanel().getRadioButtonPlacementCentered();
	}

	public JRadioButton getRadioButtonPlacementLocal() {
		return getPlacementPanel().getRadioButtonPlacementLocal();
	}

	public JRadioButton getRadioButtonPlacementRemote() {
		return getPlacementPanel().getRadioButtonPlacementRemote();
	}

	public JCheckBox getCheckBoxRecordPositions() {
		return getPlacementPanel().getCheckBoxRecordPositions();
	}

	public JCheckBox getCheckBoxUseProfilePositions() {
		return getPlacementPanel().getCheckBoxUseProfilePositions();
	}

	public Frame getParentFrame() {
		return parent;
	}

	public void setParentFrame(Frame parent) {
		this.parent = parent;
	}

	private PlacementPanel getPlacementPanel(){
    	if( placementPanel == null ){
    		placementPanel = new PlacementPanel();
    		placementPanel.setBounds(new Rectangle(2, 3, 307, 305));
    	}
    	return placementPanel;
    }
    
 }
