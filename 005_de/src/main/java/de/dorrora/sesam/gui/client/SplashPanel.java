/*
 * Fixed-layout splash panel with an image area, a status label, a progress bar, a hidden read-only
 * text pane inside the image area, and a Cancel button. The constructor lays out the components
 * and then loads the splash image. Package-visible getters give access to each component, and none
 * of them gets a listener here.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;

import symantec.itools.awt.ImagePanel;

public class SplashPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel label = null;
	private JButton close = null;
	private ImagePanel image = null;
	private JProgressBar progressBar = null;
	private JTextPane textPane = null;

	/**
	 * This is the default constructor
	 */
	public SplashPanel() {
		// customInit must follow initialize, because it uses the image field that getImage creates
		// during initialize.
		super();
		initialize();
		customInit();
	}

	private void customInit()
	{
		try
		{ 
			// Sets the style through the ImagePanel property; a vetoed change is ignored and the
			// previous style is kept.
			getImage().setStyle(1);

		}
		catch (java.beans.PropertyVetoException e) {	
		}

		try
		{
			String SplashGif = "images/splash.gif";
			ImageLoader imageLoader = new ImageLoader();
			// The URL comes from ImageLoader for the relative resource path; a veto or
			// NullPointerException here leaves the panel without the image and is not reported.
			image.setImageURL(imageLoader.getURL(SplashGif));	

		}
		catch (java.beans.PropertyVetoException e) {	
		} catch (NullPointerException e) {
		}

	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {

		label = new JLabel();
		// The label starts empty.
		label.setText("");
		label.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		label.setBounds(new Rectangle(10, 188, 274, 21));
		this.setSize(296, 290);
		// With the null layout, each child keeps the absolute bounds set in its getter or above.
		this.setLayout(null);
		this.add(label, null);
		this.add(getClose(), null);
		this.add(getImage(), null);
		this.add(getProgressBar(), null);
		this.add(getTextPane(), null);
	}

	/**
	 * This method initializes close	
	 * 	
	 * @return javax.swing.JButton	
	 */
	JButton getClose() {
		if(close == null) {
			close = new JButton();
			close.setBounds(new Rectangle(86, 252, 120, 24));
			close.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
			close.setText(LocalStrings.getString("SplashScreen.Button_Cancel"));
		}
		return close;
	}

	/**
	 * This method initializes image	
	 * 	
	 * @return symantec.itools.awt.ImagePanel	
	 */
	ImagePanel getImage() {
		if(image == null) {
			image = new ImagePanel();
			image.setBounds(new Rectangle(4, 12, 288, 168));
			image.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return image;
	}

	/**
	 * This method initializes progressBar	
	 * 	
	 * @return javax.swing.JProgressBar	
	 */
	JProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new JProgressBar();
			progressBar.setBounds(new Rectangle(8, 219, 276, 24));
			// Gives the bar a range of 0 to 10, because the minimum stays at the JProgressBar
			// default of 0.
			progressBar.setMaximum(10);
			progressBar.setForeground(new Color(0, 102, 140));
			progressBar.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return progressBar;
	}

	/**
	 * This method initializes textPane	
	 * 	
	 * @return javax.swing.JTextPane	
	 */
	JTextPane getTextPane() {
		if (textPane == null) {
			textPane = new JTextPane();
			// Covers the area just inside the image bounds, and starts hidden and not editable.
			textPane.setBounds(new Rectangle(12, 12, 268, 166));
			textPane.setEditable(false);
			textPane.setVisible(false);
		}
		return textPane;
	}


	/**
	 *	get Class variable label
	 * 
	 *	@return
	 * 
	 */
	JLabel getLabel() {
		return label;
	}

}
