import java.awt.Canvas;
import java.awt.Graphics;

/**
 * A canvas filled with its background colour inside a sunken border; the attribute panels use
 * it as a colour swatch.
 */
class BorderCanvas extends Canvas
{
	public void paint(Graphics g)
	{
		g.setColor(getBackground());
		g.draw3DRect(0, 0, getSize().width - 1, getSize().height - 1, false);
		g.draw3DRect(1, 1, getSize().width - 3, getSize().height - 3, false);
	}
}
