/*
 * A label with a fixed title look: each styling setter ignores its argument and applies a
 * constant. The label is therefore always opaque, centered, white on gray, with a 6 by 20 minimum
 * size, whatever callers pass.
 */
package de.dorrora.swing;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class DefaultTitleLabel extends JLabel
{
	private static final long serialVersionUID = 8048970964267623738L;
	
	@Override
	public void setOpaque(boolean isOpaque)
	{
		super.setOpaque(true);
	}

	@Override
	public void setHorizontalAlignment(int alignment)
	{
		super.setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public void setForeground(Color fg)
	{
		super.setForeground(Color.WHITE);
	}

	@Override
	public void setBackground(Color bg)
	{
		super.setBackground(Color.GRAY);
	}

	@Override
	public void setMinimumSize(Dimension minimumSize)
	{
		super.setMinimumSize(new Dimension(6, 20));
	}
}
