/*
 * Supplies the alternating row background colors for JIDE tables. Six fixed color pairs are read
 * from UIManager keys once, when the class loads, and the public static usedBackgroundColors
 * decides which pair each new provider takes. Reassigning it affects only providers built
 * afterwards.
 */
package de.dorrora.swing.table;

import com.jidesoft.grid.RowStripeTableStyleProvider;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Default StyleProvider of every used Table in Sesam. 
 * 
 */
public class DefaultRowStripeTableStyleProvider extends RowStripeTableStyleProvider {
	
	/**
	 * Each array is a two-element pair in key order, Foreground then Background, captured at class
	 * load, so a key put into UIManager later is not seen here; UIManager returns null for an
	 * undefined key.
	 */
	public static final Color[] defaultBackgroundColors = new Color[] { UIManager.getColor("Sesam.Table.Stripe.Default.Foreground"), UIManager.getColor("Sesam.Table.Stripe.Default.Background") };
	public static final Color[] whiteBlueBackgroundColors = new Color[] {  UIManager.getColor("Sesam.Table.Stripe.WhiteBlue.Foreground") , UIManager.getColor("Sesam.Table.Stripe.WhiteBlue.Background") };
	public static final Color[] whiteGreenBackgroundColors = new Color[] {  UIManager.getColor("Sesam.Table.Stripe.WhiteGreen.Foreground") , UIManager.getColor("Sesam.Table.Stripe.WhiteGreen.Background") };
	public static final Color[] whiteRedBackgroundColors = new Color[] {  UIManager.getColor("Sesam.Table.Stripe.WhiteRed.Foreground") , UIManager.getColor("Sesam.Table.Stripe.WhiteRed.Background") };
	public static final Color[] whiteYellowBackgroundColors = new Color[] {  UIManager.getColor("Sesam.Table.Stripe.WhiteYellow.Foreground") , UIManager.getColor("Sesam.Table.Stripe.WhiteYellow.Background") };
	public static final Color[] whiteGrayBackgroundColors = new Color[] {  UIManager.getColor("Sesam.Table.Stripe.WhiteGray.Foreground") , UIManager.getColor("Sesam.Table.Stripe.WhiteGray.Background") };

	public static  Color[] usedBackgroundColors = defaultBackgroundColors;

	/**
	 * The tinted stripe of the default pair, read from the UIManager when called (the theme
	 * provider sets it).
	 */
	public static Color getDefaultRowStripeColor() {
		// Unlike the static arrays, this lookup happens on every call, so it reflects a value set
		// in UIManager after the class was loaded.
		return UIManager.getColor("Sesam.Table.Stripe.Default.Foreground");
	}

	public DefaultRowStripeTableStyleProvider() {
		super();
		// use global alternate color
		setAlternativeBackgroundColors(usedBackgroundColors);
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public Color[] getAlternativeBackgroundColors() {
		return super.getAlternativeBackgroundColors();
	}
}
