/*
 * Draws tabs side by side, each as wide as its label plus 12 pixels on each side, and finds the
 * tab under a press by summing those widths from the left. The chosen tab is drawn 3 pixels taller
 * and without a bottom line, so it joins the card below. The rest of the bottom edge runs on to
 * the canvas width. A press chooses the tab here and then tells the parent, which must be a
 * TabbedPanel.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * The row of tabs at the top of a TabbedPanel. The first tab added starts chosen; a click on a
 * tab chooses it and has the TabbedPanel show its card.
 */
class TabSelector extends Canvas
{
	protected static final int TAB_PAD = 12;
	protected static final int TAB_HEIGHT = 22;
	
	protected Color m_hi;
	protected Color m_lo;
	protected Vector m_items = new Vector();
	protected int m_chosen = -1;
	
	public TabSelector(Color hi, Color lo)
	{
		m_hi = hi;
		m_lo = lo;
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)
			{
				int i = tabAt(e.getX());
				if(i != -1)
				{
					choose((String)m_items.elementAt(i));
					((TabbedPanel)getParent()).chose((String)m_items.elementAt(i));
				}
			}
		});
	}
	
	public void addItem(String s)
	{
		m_items.addElement(s);
		if(m_chosen == -1)
		{
			m_chosen = 0;
		}
		repaint();
	}
	
	public void choose(String s)
	{
		// A name that is not one of the tabs is ignored; when names repeat, the first match is
		// chosen.
		int i = m_items.indexOf(s);
		if(i != -1)
		{
			m_chosen = i;
			repaint();
		}
	}
	
	protected int tabWidth(int i)
	{
		return getFontMetrics(getFont()).stringWidth((String)m_items.elementAt(i)) + 2*TAB_PAD;
	}
	
	protected int tabAt(int x)
	{
		int left = 0;
		for(int i=0; i<m_items.size(); i++)
		{
			left += tabWidth(i);
			// With tab widths 50 and 70, x=60 passes the first edge at 50 and falls before 120,
			// giving tab 1. An x at or past the total width gives -1.
			if(x < left)
			{
				return i;
			}
		}
		return -1;
	}
	
	public Dimension getPreferredSize()
	{
		int width = 0;
		for(int i=0; i<m_items.size(); i++)
		{
			width += tabWidth(i);
		}
		return new Dimension(width, TAB_HEIGHT);
	}
	
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}
	
	public void paint(Graphics g)
	{
		FontMetrics fm = g.getFontMetrics();
		int bottom = getSize().height - 1;
		int left = 0;
		for(int i=0; i<m_items.size(); i++)
		{
			int w = tabWidth(i);
			int top = (i == m_chosen) ? 0 : 3;
			g.setColor(m_hi);
			g.drawLine(left, bottom, left, top);
			g.drawLine(left, top, left + w - 2, top);
			g.setColor(m_lo);
			g.drawLine(left + w - 1, top, left + w - 1, bottom);
			if(i != m_chosen)
			{
				g.setColor(m_hi);
				g.drawLine(left, bottom, left + w - 1, bottom);
			}
			g.setColor(getForeground());
			g.drawString((String)m_items.elementAt(i), left + TAB_PAD,
				top + (bottom - top + fm.getAscent() - fm.getDescent())/2);
			left += w;
		}
		g.setColor(m_hi);
		g.drawLine(left, bottom, getSize().width - 1, bottom);
	}
}
