import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A thin etched horizontal rule across its width, inset by the given margin at both ends.
 */
class Separator extends Canvas
{
	protected Dimension m_preferredSize;
	protected int m_inset;
	
	public Separator(int width, int height, int inset)
	{
		m_preferredSize = new Dimension(width, height);
		m_inset = inset;
	}
	
	public Dimension getPreferredSize()
	{
		return m_preferredSize;
	}
	
	public Dimension getMinimumSize()
	{
		return m_preferredSize;
	}
	
	public void paint(Graphics g)
	{
		Dimension d = getSize();
		int y = d.height/2 - 1;
		g.setColor(Color.gray);
		g.drawLine(m_inset, y, d.width - 1 - m_inset, y);
		g.setColor(Color.white);
		g.drawLine(m_inset, y + 1, d.width - 1 - m_inset, y + 1);
	}
}
