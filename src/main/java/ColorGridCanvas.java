/*
 * Shows colours as swatches in rows of eight, each in a 22-by-18 cell (an 18-by-14 swatch plus a
 * 4-pixel gap). A mouse press is mapped back to an array index with the same geometry that paint
 * uses. A press on a non-null swatch selects it, repaints it with a black outline and notifies
 * each listener added through the multicaster, with the colour's RGB value as the command. The
 * selection is an index into the current array, so replacing the array resets it to -1.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A grid of colour swatches, 8 columns wide. A click selects a swatch, outlines it and sends an
 * ActionEvent whose command is the colour's RGB value as a string.
 */
class ColorGridCanvas extends Canvas
{
	protected static final int COLUMNS = 8;
	protected static final int SWATCH_WIDTH = 18;
	protected static final int SWATCH_HEIGHT = 14;
	protected static final int GAP = 4;
	
	protected Color[] m_colors;
	/**
	 * -1 means no swatch is selected; paint then outlines none and getSelected returns null.
	 */
	protected int m_selectedIndex = -1;
	protected ActionListener m_actionListener;
	
	/**
	 * The 48 basic colours: five rows of eight hues, from pale to dark, and a row of greys.
	 */
	public ColorGridCanvas()
	{
		int[][] hues = {{255,0,0}, {255,128,0}, {255,255,0}, {0,255,0},
				{0,255,255}, {0,0,255}, {128,0,255}, {255,0,255}};
		int[] greys = {0, 64, 96, 128, 160, 192, 224, 255};
		Color[] colors = new Color[48];
		for(int i=0; i<COLUMNS; i++)
		{
			int[] h = hues[i];
			// Rows 0 and 1 move from white a quarter and a half of the way toward each hue, so red
			// gives (255,192,192) and then (255,128,128). Rows 3 and 4 halve and quarter the hue
			// toward black, so red gives (127,0,0) and (63,0,0).
			colors[i] = new Color(255-(255-h[0])/4, 255-(255-h[1])/4, 255-(255-h[2])/4);
			colors[COLUMNS+i] = new Color(255-(255-h[0])/2, 255-(255-h[1])/2, 255-(255-h[2])/2);
			colors[2*COLUMNS+i] = new Color(h[0], h[1], h[2]);
			colors[3*COLUMNS+i] = new Color(h[0]/2, h[1]/2, h[2]/2);
			colors[4*COLUMNS+i] = new Color(h[0]/4, h[1]/4, h[2]/4);
			colors[5*COLUMNS+i] = new Color(greys[i], greys[i], greys[i]);
		}
		init(colors);
	}
	
	public ColorGridCanvas(Color[] colors)
	{
		init(colors);
	}
	
	protected void init(Color[] colors)
	{
		m_colors = colors;
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)
			{
				// A press at (30,40) gives column 30/22 = 1 and row 40/18 = 2, so index 2*8+1 =
				// 17. A press in a gap counts toward the cell it falls in. A press past the last
				// column, past the array's end or on a null entry is ignored.
				int col = e.getX() / (SWATCH_WIDTH + GAP);
				int index = (e.getY() / (SWATCH_HEIGHT + GAP)) * COLUMNS + col;
				if(col < COLUMNS && index < m_colors.length && m_colors[index] != null)
				{
					selectIndex(index);
					if(m_actionListener != null)
					{
						m_actionListener.actionPerformed(new ActionEvent(ColorGridCanvas.this,
							ActionEvent.ACTION_PERFORMED, String.valueOf(m_colors[index].getRGB())));
					}
				}
			}
		});
	}
	
	public void setColorArray(Color[] colors)
	{
		m_colors = colors;
		m_selectedIndex = -1;
		repaint();
	}
	
	public Color[] getColorArray()
	{
		return m_colors;
	}
	
	public void setColor(int index, Color c)
	{
		m_colors[index] = c;
		repaint();
	}
	
	public int getColumnCnt()
	{
		return COLUMNS;
	}
	
	/**
	 * Selects the first swatch of that colour; null, or a colour not in the grid, selects none.
	 */
	public boolean selectColor(Color c)
	{
		for(int i=0; c != null && i<m_colors.length; i++)
		{
			if(c.equals(m_colors[i]))
			{
				selectIndex(i);
				return true;
			}
		}
		selectIndex(-1);
		return false;
	}
	
	public void selectIndex(int index)
	{
		m_selectedIndex = index;
		repaint();
	}
	
	public int getSelectedIndex()
	{
		return m_selectedIndex;
	}
	
	public Color getSelected()
	{
		return (m_selectedIndex == -1) ? null : m_colors[m_selectedIndex];
	}
	
	public Dimension getPreferredSize()
	{
		// Rows round up: 48 colours give 6 rows, so the grid is 176 pixels wide and 108 tall.
		int rows = (m_colors.length + COLUMNS - 1) / COLUMNS;
		return new Dimension(COLUMNS * (SWATCH_WIDTH + GAP), rows * (SWATCH_HEIGHT + GAP));
	}
	
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}
	
	public void paint(Graphics g)
	{
		for(int i=0; i<m_colors.length; i++)
		{
			int x = (i % COLUMNS) * (SWATCH_WIDTH + GAP) + GAP/2;
			int y = (i / COLUMNS) * (SWATCH_HEIGHT + GAP) + GAP/2;
			if(m_colors[i] != null)
			{
				g.setColor(m_colors[i]);
				g.fillRect(x, y, SWATCH_WIDTH, SWATCH_HEIGHT);
			}
			g.setColor(Color.gray);
			g.draw3DRect(x, y, SWATCH_WIDTH - 1, SWATCH_HEIGHT - 1, false);
			if(i == m_selectedIndex)
			{
				g.setColor(Color.black);
				g.drawRect(x - 2, y - 2, SWATCH_WIDTH + 3, SWATCH_HEIGHT + 3);
			}
		}
	}
	
	public void addActionListener(ActionListener l)
	{
		m_actionListener = AWTEventMulticaster.add(m_actionListener, l);
	}
}
