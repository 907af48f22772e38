/*
 * Paints a bar whose filled share of the width follows a fraction kept between 0.0 and 1.0, inside
 * a sunken border. Each setter repaints, so the bar shows the change at once.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A progress bar: the part done, from 0.0 to 1.0, is painted in the bar colour.
 */
class AMDProgressBar extends Canvas
{
	protected Color m_barColor = Color.blue;
	protected double m_percent = 0.0;
	
	public void setBarColor(Color c)
	{
		m_barColor = c;
		repaint();
	}
	
	public double getPercent()
	{
		return m_percent;
	}
	
	public void setPercent(double percent)
	{
		// Input out of range is clamped, so 1.5 stores 1.0 and -0.2 stores 0.0.
		m_percent = Math.max(0.0, Math.min(1.0, percent));
		repaint();
	}
	
	public Dimension getPreferredSize()
	{
		return getSize();
	}
	
	public void paint(Graphics g)
	{
		Dimension d = getSize();
		g.setColor(m_barColor);
		g.fillRect(1, 1, (int)((d.width - 2) * m_percent), d.height - 2);
		g.setColor(getBackground());
		g.draw3DRect(0, 0, d.width - 1, d.height - 1, false);
	}
}
