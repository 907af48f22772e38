/**
 * Children occupy tiles in a width by depth grid, at most one per tile. m_children is kept sorted
 * by row, then column.
 */
class SLTriconTree extends TriconTree
	implements Cloneable
{
	private int m_depth;
	private int m_width;
	private int m_tileX;
	private int m_tileY;
	/**
	 * Defaults to a 5 by 5 grid.
	 */
	public SLTriconTree(Object data) 
	{
		super(data);
		m_depth = 5;
		m_width = 5;
	}
	public SLTriconTree(Object data, int depth, int width)
	{
		super(data);
		m_depth = depth;
		m_width = width;
	}
	/**
	 * Shrinking removes children in the dropped rows; empty tiles throw, and that is ignored.
	 * Growing removes nothing.
	 */
	public void setDepth(int depth) 
	{
		for(int x = 0; x < m_width; x++)
			for(int y = depth ; y < m_depth; y++)
				try
				{
					deleteChild(x,y);
				}
				catch(Exception e) {}
		m_depth = depth;
	}
	/**
	 * Shrinking removes children in the dropped columns; growing removes nothing.
	 */
	public void setWidth(int width) 
	{
		for(int y = 0; y < m_depth; y++)
			for(int x = width; x < m_width; x++)
				try
				{
					deleteChild(x,y);
				}
				catch(Exception e) {}
		m_width = width;
	}
	/** Gets the depth. */
	public int depth() {return m_depth;}
	/** Gets the width. */
	public int width() {return m_width;}
	/** Gets the tile x coordinate. */
	public int tileX() {return m_tileX;}
	/** Gets the tile y coordinate. */
	public int tileY() {return m_tileY;}
	/** Sets the tile x coordinate. */
	protected void setTileX(int tileX) {m_tileX = tileX;}
	/** Sets the tile y coordinate. */
	protected void setTileY(int tileY) {m_tileY = tileY;}
	/**
	 * Adds a child at the first free tile, keeping a top-down, left-right organization of the tree.
	 *
	 *@exception Exception The tree is full.
	 */
	public void addChild(SLTriconTree child) 
		throws Exception
	{
		// Scans row by row; occupied tiles throw and the scan moves on. A full grid ends in the
		// throw below.
		for(int y = 0; y < m_depth; y++)
			for(int x = 0; x < m_width; x++)
				try
				{
					addChild(child, x, y);
					return;
				}
				catch(Exception e) {}
		throw new Exception();
	}
	/**
	 * Adds a child at the given tile, keeping a top-down, left-right organization of the tree.
	 *@param child The SLTriconTree to be added as a child.
	 *@param tileX The x coordinate of the tile.
	 *@param tileY The y coordinate of the tile.
	 *@exception Exception Generic exception throw if the tile is unavailable or illegal.
	 */
	public void addChild(SLTriconTree child, int tileX, int tileY) 
		throws Exception
	{
		// Tiles outside the current width and depth are rejected with
		// ArrayIndexOutOfBoundsException.
		if(tileX < 0 || tileX > m_width-1 || tileY < 0 || tileY > m_depth-1)
			throw new ArrayIndexOutOfBoundsException();
		SLTriconTree c = getChild(tileX, tileY);
		if(c != null)
		{
			if(c.tileX()==tileX && c.tileY()==tileY)
			throw new Exception();
		}
		child.setTileX(tileX);
		child.setTileY(tileY);
		
		// Inserts after the last child that comes earlier in row-major order. Example: with
		// children at (0,0), (2,0), (1,1), adding (0,1) gives compPos 2.
		int compPos = 0;
		for(int i = 0; i < m_children.size(); i++)
		{
			SLTriconTree t = (SLTriconTree)m_children.elementAt(i);
			if( (t.m_tileY < tileY)
				|| ((t.m_tileY == tileY && t.m_tileX < tileX)) )
			{
				compPos = i+1;
			}
		}
		m_children.insertElementAt(child, compPos);
	}
	/** Deletes a child attached a particular tileX and tileY. */
	public void deleteChild(int tileX, int tileY)
		throws Exception
	{
		// If the indexed delete throws, the search continues; no deleted match ends in the throw
		// below.
		for(int i = 0; i < numberChildren(); i++)
		{
			SLTriconTree c = (SLTriconTree)getChild(i);
			
			if(c.tileX() == tileX && c.tileY() == tileY)
			{
				try
				{
					deleteChild(i);
				}
				catch(Exception e) {continue;}
				return;				
			}
		}
		throw new Exception();
	}
	/** 
	 * Gets the child with coordinates (tileX, tileY)
	 *@return The child, or null if a child at (tileX, tileY) cannot be found
	 */
	public SLTriconTree getChild(int tileX, int tileY) 
	{
		for(int i = 0; i < numberChildren(); i++)
		{
			SLTriconTree c = (SLTriconTree)getChild(i);
			if(c.tileX() == tileX && c.tileY() == tileY)
				return c;
		}
		return null;
	}
	/** Gets the maximum x coordinate of a child. */
	public int getMaxChildX()
	{
		// Also returns 0 with no children, so an empty tree and a single child in column 0 look
		// the same.
		int best = 0;
		for(int i = 0; i < numberChildren(); i++)
		{
			SLTriconTree c = (SLTriconTree)getChild(i);
			if(c.tileX() > best) 
				best = c.tileX();
		}
		return best;
	}
	/** Gets the maximum y coordinate of a child. */
	public int getMaxChildY()
	{
		int best = 0;
		for(int i = 0; i < numberChildren(); i++)
		{
			SLTriconTree c = (SLTriconTree)getChild(i);
			if(c.tileY() > best) 
				best = c.tileY();
		}
		return best;
	}
	/** Gets the last child's x coordinate. */
	public int getLastChildX()
	{
		// An empty list throws in lastElement and gives -1.
		try
		{
			return ((SLTriconTree)m_children.lastElement()).tileX();
		}
		catch(Exception e)
		{
			return -1;
		}
	}
	/** Gets the last child's y coordinate. */
	public int getLastChildY()
	{
		try
		{
			return ((SLTriconTree)m_children.lastElement()).tileY();
		}
		catch(Exception e)
		{
			return -1;
		}
	}
	/**
	 * Copies only the grid size and tile position, not data or children.
	 */
	public void copy(SLTriconTree tree)
	{
		m_depth = tree.m_depth;
		m_width = tree.m_width;
		m_tileX = tree.m_tileX;
		m_tileY = tree.m_tileY;
	}
	/**
	 * Deep-copies each child into the same tile. Empty tiles give a null child, whose clone call
	 * throws and is skipped.
	 */
	public Object clone()
	{
		SLTriconTree theClone = new SLTriconTree(m_data, m_depth, m_width);
		theClone.copy(this);
		for(int x = 0; x < m_width; x++)
			for(int y = 0; y < m_depth; y++)
				try
				{
					theClone.addChild((SLTriconTree)getChild(x,y).clone(), x, y);
				}
				catch(Exception e) {}
		return theClone;
	}
}
