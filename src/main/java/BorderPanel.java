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
		g.setColor(getBackground());
		g.draw3DRect(0, 0, getSize().width - 1, getSize().height - 1, false);
		g.draw3DRect(1, 1, getSize().width - 3, getSize().height - 3, false);
		super.paint(g);
	}
}
