/*
 * Represents a general tree in which each node holds an arbitrary data object, an ordered Vector
 * of child nodes and a selection flag. Structure queries such as parent lookup, depth and node
 * count, and whole-subtree selection changes, walk the tree recursively through helpers that take
 * the node to visit. The child-level selection queries look only one level down. clone copies the
 * node structure but shares the data objects.
 */
import java.util.Vector;

class TriconTree implements Cloneable
{
  protected Object m_data;
  /**
   * Holds TriconTree instances only; getChild and the selection methods cast elements back to
   * TriconTree.
   */
  protected Vector m_children;
  protected boolean m_isSelected;

  /**
   * Creates a new TriconTree
   */
  TriconTree( Object data )
  {
      m_children = new Vector();
      m_isSelected = false;
      this.m_data = data;
  }

  public Object getData()
  {
      return m_data;
  }

  public Vector getChildrenVector()
  {
    return m_children;
  }

  public void setData (Object data)
  {
      this.m_data = data;
  }

  public int numberChildren()
  {
      return m_children.size();
  }

  public boolean isLeaf()
  {
    if (m_children.size() == 0) return true;
    return false;
  }

  public void addChild(TriconTree child) throws Exception
  { 
      m_children.addElement(child);
  }
  
  public void deleteChild(int  index) throws ArrayIndexOutOfBoundsException
  { 
      m_children.removeElementAt( index );
  }

  public void deleteAllChildren()
  { 
      m_children.removeAllElements();
  }

  public TriconTree getChild( int  index ) throws ArrayIndexOutOfBoundsException
  {
      return (TriconTree)m_children.elementAt( index );
  }

  /**
   * Depth-first search from root for the node whose child list contains this node; it returns null
   * when this is root itself or is not under root. The match uses Vector.contains, which calls
   * equals, and with no equals defined here that compares identity.
   */
  public TriconTree getParent(TriconTree root)
  {
    TriconTree parent = null;
    if (!root.isChild(this))
      {
	  for( int i = 0; i < root.numberChildren(); i++ )
	      {
		  parent = this.getParent(root.getChild(i));
		  if (parent != null) return parent;
	      }
          return parent;
      }
    parent = root;
    return parent;
  }

  
  public boolean isChild(TriconTree node)
  {
      return m_children.contains(node);
  }

  public int indexOf(TriconTree node)
  {
      return m_children.indexOf(node);
  }

  /**
   * Returns the deepest level under node, counting node as level. Example: for a root whose child
   * has one child, getLevelCnt(1, root) is max(1, child's result), and the child returns max(2, 3)
   * = 3.
   */
  private int getLevelCnt(int level, TriconTree node)
  {
    int retVal;
    int thisLevel;
    retVal = level;  //current level should be 1 and increase with level
    thisLevel = 0;
    for (int i=0; i<node.numberChildren(); i++)
	{
	    thisLevel = getLevelCnt(level + 1, node.getChild(i));
	    retVal = Math.max(retVal, thisLevel);
	}
    return retVal;
  }

  public int numberLevels()
  {
    int retVal;
    // A lone node has 1 level.
    retVal = getLevelCnt(1, this);
    return retVal;
  }

  /**
   * Counts node plus all its descendants; a root with two leaf children gives 1 + 1 + 1 = 3.
   */
  private int getNodeCnt(TriconTree node)
  {
    int retVal;
    retVal = 1;
    for (int i=0; i<node.numberChildren(); i++)
        retVal = retVal + getNodeCnt(node.getChild(i));
    return retVal;
  }

  public int numberNodes()
  {
    int retVal;

    retVal = getNodeCnt(this);
    return retVal;
  }

    
  /**
   * New nodes start unselected and receive m_data by reference, so the copy shares data objects
   * with the original; the catch covers addChild's declared Exception.
   */
  public Object clone()
  {
    TriconTree newTree = new TriconTree(m_data);
    for (int i=0; i<this.numberChildren(); i++)
      {
        try{
            newTree.addChild((TriconTree)this.getChild(i).clone());
        }
        catch (Exception e){}
      }
    return newTree;
  }


  public void setIsSelected(boolean  isSelected )
  {
    m_isSelected = isSelected;
  }
  public boolean isSelected()
  {
    return m_isSelected;
  }

  /**
   * Only direct children are counted, not deeper descendants.
   */
  public int getNumSelectedChildren()
  {
      int num = 0;
      for(int i=0; i<m_children.size(); i++){
          if (((TriconTree)m_children.elementAt(i)).isSelected()) num++;
      }
      return num;
  }

  
    protected void branchClearSelected(TriconTree tree)
  {
      tree.setIsSelected(false);
      for (int i=0; i < tree.numberChildren(); i++)
      {
          branchClearSelected(tree.getChild(i));
      }
  }
  public void clearSelected()
  {
      branchClearSelected(this);
  }

    protected void branchSetAllSelected(TriconTree tree)
  {
      tree.setIsSelected(true);
      for (int i=0; i < tree.numberChildren(); i++)
      {
          branchSetAllSelected(tree.getChild(i));
      }
  }
  public void setAllSelected()
  {
      branchSetAllSelected(this);
  }

  /**
   * Each node's flag flips on its own, so a partly selected subtree ends up with the complementary
   * set selected.
   */
  protected void branchInvertSelection(TriconTree tree)
  {
      tree.setIsSelected(!tree.isSelected());
      for (int i=0; i < tree.numberChildren(); i++)
      {
          branchInvertSelection(tree.getChild(i));
      }
  }
  public void invertSelection()
  {
      branchInvertSelection(this);
  }


  /**
   * Returns the lowest-index selected direct child, or null if none is selected.
   */
  public TriconTree getFirstSelected()
  {
      for(int i=0; i < m_children.size(); i++)
      {
          if (((TriconTree)m_children.elementAt(i)).isSelected())
              return (TriconTree)m_children.elementAt(i);
      }
      return null;
  }

  
}
