import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;

/**
 * A canvas filled with its background colour inside a sunken border; the attribute panels use
 * it as a colour swatch.
 */
class BorderCanvas extends Canvas
{
	public void paint(Graphics g)
	{
		drawSunkenBorder(g, this);
	}
	
	/**
	 * Draws a two-pixel sunken border round the component, in its background colour.
	 */
	static void drawSunkenBorder(Graphics g, Component c)
	{
		g.setColor(c.getBackground());
		g.draw3DRect(0, 0, c.getSize().width - 1, c.getSize().height - 1, false);
		g.draw3DRect(1, 1, c.getSize().width - 3, c.getSize().height - 3, false);
	}
}
