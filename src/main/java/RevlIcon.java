/*
 * Paints a 23-pixel icon: a vertical line through an elliptical arc that ends in an arrowhead.
 * When disabled, it is drawn in a lighter background colour, with a darker copy one pixel up and
 * to the left, giving an engraved look.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

class RevlIcon extends Component
{
	boolean m_enabled = true;
	
	public RevlIcon() {}

	public void paint(Graphics g)
	{
		if(m_enabled == true)
			g.setColor(getForeground());
		else
			g.setColor(getBackground().brighter());
		Dimension dim = getSize();
		int diam = Math.min(dim.width-1, dim.height-1);
		
		g.drawLine(dim.width/2, 0, dim.width/2, dim.height);
		// The arc starts at -60 degrees and sweeps 320, ending at 260 degrees, the angle used
		// below to place the arrowhead at its end; the ellipse is about half as tall as it is
		// wide.
		g.drawArc(dim.width/2 - diam/2 + 1, dim.height/2 - diam/4 + 1, diam-2, diam/2-2, -60, 320);
		
		double angle = Math.toRadians(260);
		Point corner = new Point((int)(dim.width/2.0 + diam * 0.5 * Math.cos(angle)), (int)(dim.height/2.0 - diam * 0.25 * Math.sin(angle)));
		Polygon arrowhead = new Polygon();
		arrowhead.addPoint(corner.x, corner.y);
		arrowhead.addPoint(corner.x - 3, corner.y - 3);
		arrowhead.addPoint(corner.x - 3, corner.y + 3);
		g.fillPolygon(arrowhead);		

		if(m_enabled == false)
		{
			g.setColor(getBackground().darker());
			g.drawLine(dim.width/2-1, 0, dim.width/2-1, dim.height-1);
			g.drawArc(dim.width/2 - diam/2, dim.height/2 - diam/4, diam-2, diam/2-2, -60, 320);
			arrowhead.translate(-1, -1);
			g.fillPolygon(arrowhead);		
		}
	}
	public Dimension getPreferredSize() {return new Dimension(23, 23);}
	public Dimension getMinimumSize() {return new Dimension(23, 23);}
	public boolean getEnabled() {return m_enabled;}
	public void setEnabled(boolean b)
	{
		m_enabled = b;
		repaint();
	}
}
