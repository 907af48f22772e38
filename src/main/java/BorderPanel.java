import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel with a sunken border drawn round its children.
 */
class BorderPanel extends Panel
{
	public Insets getInsets()
	{
		return new Insets(4, 4, 4, 4);
	}
	
	public void paint(Graphics g)
	{
		BorderCanvas.drawSunkenBorder(g, this);
		super.paint(g);
	}
}
