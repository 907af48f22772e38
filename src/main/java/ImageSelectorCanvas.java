/*
 * Lays out a shared vector of images in a set number of columns, each cell the given size plus
 * insets. Mouse positions are turned into vector indexes with the same cell arithmetic that paint
 * uses. Each mouse move reports the index under the mouse to the listeners as a MouseOverEvent,
 * even when the index is unchanged. A press on an image may select it and sends an ActionEvent
 * carrying its index. Adding an image or changing the column count resizes the canvas and has the
 * parent lay it out again.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * Draws the images of a vector in a grid of cells, each image scaled into its cell. Moving the
 * mouse over it sends a MouseOverEvent with the index under the mouse; pressing on an image
 * sends an ActionEvent whose command is that image's index.
 */
class ImageSelectorCanvas extends Canvas
	implements MouseListener, MouseMotionListener
{
	protected Vector m_images;
	protected Insets m_insets;
	protected Dimension m_cellSize;
	protected int m_columnCnt = 1;
	protected int m_selectBorderWidth = 1;
	protected boolean m_selectable = true;
	protected boolean m_highlightOnMouseOver = false;
	/**
	 * Set only by a press while the canvas is selectable; setSelectable clears it to -1 whichever
	 * value it is given.
	 */
	protected int m_selectedIndex = -1;
	protected int m_mouseOverIndex = -1;
	protected ActionListener m_actionListener;
	
	public ImageSelectorCanvas(Vector images, Insets insets, Dimension cellSize)
	{
		m_images = images;
		m_insets = insets;
		m_cellSize = cellSize;
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	public void setColumnCnt(int n)
	{
		m_columnCnt = n;
		relayout();
	}
	
	public void setSelectBorderWidth(int w)
	{
		m_selectBorderWidth = w;
	}
	
	public void setSelectable(boolean b)
	{
		m_selectable = b;
		m_selectedIndex = -1;
	}
	
	public void setHighlightOnMouseOver(boolean b)
	{
		m_highlightOnMouseOver = b;
	}
	
	/**
	 * Puts the image at that index of the vector (-1 appends) and grows the canvas to hold it.
	 */
	public void addImage(Image img, int index)
	{
		if(index == -1)
		{
			m_images.addElement(img);
		}
		else
		{
			m_images.insertElementAt(img, index);
		}
		relayout();
	}
	
	protected void relayout()
	{
		// Sizes the canvas to its preferred size and revalidates the parent, so the surrounding
		// layout takes in the new height.
		setSize(getPreferredSize());
		invalidate();
		if(getParent() != null)
		{
			getParent().validate();
		}
		repaint();
	}
	
	protected int cellWidth()
	{
		return m_cellSize.width + m_insets.left + m_insets.right;
	}
	
	protected int cellHeight()
	{
		return m_cellSize.height + m_insets.top + m_insets.bottom;
	}
	
	public Dimension getPreferredSize()
	{
		// Rows round up, and an empty vector still reserves one row: 5 images in 2 columns give 3
		// rows, and 0 images give 1.
		int rows = (m_images.size() + m_columnCnt - 1) / m_columnCnt;
		return new Dimension(m_columnCnt * cellWidth(), Math.max(1, rows) * cellHeight());
	}
	
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}
	
	/**
	 * The index of the image at that point, or -1 where there is none.
	 */
	protected int indexAt(int x, int y)
	{
		int col = x / cellWidth();
		int index = (y / cellHeight()) * m_columnCnt + col;
		// Negative coordinates are checked after dividing because -5 divided by the cell width
		// truncates to 0, which would otherwise land in the first cell. Points right of the last
		// column or past the last image give -1.
		if(x < 0 || y < 0 || col >= m_columnCnt || index >= m_images.size())
		{
			return -1;
		}
		return index;
	}
	
	public void paint(Graphics g)
	{
		for(int i=0; i<m_images.size(); i++)
		{
			int x = (i % m_columnCnt) * cellWidth();
			int y = (i / m_columnCnt) * cellHeight();
			Image img = (Image)m_images.elementAt(i);
			int w = img.getWidth(this), h = img.getHeight(this);
			if(w > 0 && h > 0)
			{
				// Scales by the smaller ratio so the whole image fits its cell and keeps its
				// shape, then centres it. A 200x100 image in a 64x64 cell gets scale 0.32, is
				// drawn 64x32, and sits 16 pixels below the cell top. An image that is still
				// loading reports a size of -1 and is skipped; the canvas, as its observer, is
				// told when it arrives.
				double scale = Math.min((double)m_cellSize.width / w,
							(double)m_cellSize.height / h);
				int sw = (int)(w * scale), sh = (int)(h * scale);
				g.drawImage(img, x + m_insets.left + (m_cellSize.width - sw)/2,
					y + m_insets.top + (m_cellSize.height - sh)/2, sw, sh, this);
			}
			if(i == m_selectedIndex || (m_highlightOnMouseOver && i == m_mouseOverIndex))
			{
				g.setColor(i == m_selectedIndex ? Color.blue : Color.gray);
				// The selected cell gets a blue frame and the mouse-over cell a grey one. The
				// frame is drawn as nested one-pixel rectangles from the cell edge inward, one for
				// each pixel of the border width.
				for(int b=0; b<m_selectBorderWidth; b++)
				{
					g.drawRect(x + b, y + b, cellWidth() - 1 - 2*b, cellHeight() - 1 - 2*b);
				}
			}
		}
	}
	
	public void addActionListener(ActionListener l)
	{
		m_actionListener = AWTEventMulticaster.add(m_actionListener, l);
	}
	
	public void removeActionListener(ActionListener l)
	{
		m_actionListener = AWTEventMulticaster.remove(m_actionListener, l);
	}
	
	protected void mouseOver(int index)
	{
		if(index != m_mouseOverIndex)
		{
			m_mouseOverIndex = index;
			repaint();
		}
		if(m_actionListener != null)
		{
			m_actionListener.actionPerformed(new MouseOverEvent(this, index));
		}
	}
	
	public void mouseMoved(MouseEvent e)
	{
		mouseOver(indexAt(e.getX(), e.getY()));
	}
	public void mouseDragged(MouseEvent e) {}
	public void mouseExited(MouseEvent e)
	{
		mouseOver(-1);
	}
	public void mousePressed(MouseEvent e)
	{
		int index = indexAt(e.getX(), e.getY());
		if(index == -1)
		{
			return;
		}
		if(m_selectable)
		{
			m_selectedIndex = index;
			repaint();
		}
		if(m_actionListener != null)
		{
			m_actionListener.actionPerformed(new ActionEvent(this,
				ActionEvent.ACTION_PERFORMED, String.valueOf(index)));
		}
	}
	public void mouseReleased(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
}
