/*
 * Grid editor canvas that places Tricon objects on an isometric tile grid and lets the user
 * select, move, cut, copy and paste them with the mouse. It writes the layout out either as a VRML
 * 2.0 world with companion HTML pages or as a tagged CMB record stream. The grid lives in the
 * SLTriconTree tricons, and currentBranch is the branch being shown. The two AffineMap objects
 * built by calculateAffines convert between tile indices and window pixels for painting and hit
 * testing. Painting goes through an off-screen back buffer, while drag outlines are drawn in XOR
 * mode straight onto the screen. writeVRML drives export: HTML pages first by framework, then
 * branchWriteVRMLFile emits header, PROTOs, scenery, layout and routes in that order; writeCMB and
 * readCMB share one tag sequence.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Properties;
import java.util.Vector;

/**
 * Acts as its own mouse and motion listener, so all pointer input on the grid arrives in the
 * handlers further down.
 */
class SLCanvas extends Canvas implements MouseListener,MouseMotionListener
{
  // record tags of the CMB file format
  protected static final int F_ENDCLASS        = 0;
  protected static final int F_TEMPLATENAME    = 1;
  protected static final int F_ATTRIBUTES      = 2;
  protected static final int F_TRICONCLASSNAME = 3;
  /**
   * F_BRANCH opens one tricon record, which runs until the next F_ENDCLASS; a further F_ENDCLASS
   * at top level ends the whole stream.
   */
  protected static final int F_BRANCH          = 4;
  protected static final int F_DEPTH           = 5;
  protected static final int F_WIDTH           = 6;
  protected static final int F_TILEX           = 7;
  protected static final int F_TILEY           = 8;

  /**
   * Grid size used for the root tree in the constructor and for every new SLTriconTree made for an
   * added tricon.
   */
  protected int NumSquares;
  /**
   * Set by edits, cleared by writeCMB and readCMB; modified() reports it so callers can ask before
   * discarding work.
   */
  protected boolean m_modified;
  
  /**
   * Scene-wide settings such as output file names, framework, colours, wall and label options;
   * getCMAttributes hands out copies of it.
   */
  protected CMAttributes m_CMAttributes     = new CMAttributes();

  public    String       openFilename;

  protected int          SET_CONTAINERS;
  protected int          SET_NONE = 1;

  /**
   * Root of the grid; each child holds one tile's tricon, at the tile given by its tileX and
   * tileY.
   */
  public SLTriconTree tricons;
  /**
   * Branch that is painted and edited; the constructor points it at tricons, and grid size, hit
   * testing and the affines all read from it.
   */
  protected SLTriconTree currentBranch;
  /**
   * Holds cloned trees from cut or copy; finishPaste clones them again on each paste so the same
   * buffer can be pasted repeatedly.
   */
  protected Vector       pasteBuffer     = new Vector();
  /**
   * Window-pixel offsets of each dragged item from the anchor item, filled by mousePressed for
   * moves and by paste for pastes, then read by drawDrag, finishPaste and moveSelected.
   */
  protected Vector       dragAndDropOffsets = new Vector();
  /**
   * Moves set draggingForMove and end on mouse release; pastes set draggingForPaste and end on the
   * next press.
   */
  protected boolean      draggingForMove = false;
  protected boolean      draggingForPaste = false;
  /**
   * Last point drawDrag drew at, needed to redraw and so erase the XOR outline before drawing it
   * at a new spot.
   */
  protected int          previousDragX;
  protected int          previousDragY;
  /**
   * Tile under the pointer when a move began; moveSelected ignores a drop on this same tile and
   * uses it to match offsets back to nodes.
   */
  protected Point        dragStartTile;
  /**
   * True between a cut and its first paste, so that paste keeps view anchors instead of
   * renumbering them.
   */
  protected boolean      cutAndNotPasted = false;

  /**
   * Tile-to-pixel map and its inverse, rebuilt by calculateAffines whenever canvas size or grid
   * dimensions change; null until the first positive setBounds.
   */
  protected AffineMap    virt2window;
  protected AffineMap    window2virt;
  /**
   * Pixel size of one grid step, the smaller of the height-limited and width-limited values worked
   * out in calculateAffines.
   */
  protected int          tileSize;

  protected TriconAttributesDialog      m_attributesDialog;
  protected ShapeGalleryScrollPane      m_shapeGallery;
  protected ScrollingMessageDialog      scrollingMessageDialog;

  protected WritingDialog               m_writingDialog;

  protected Color        selectedColor = Color.black;

  protected Frame        m_dialogParent;

  /**
   * Tile index of a red highlight line in paint, with -1 meaning none; setNumColumns and
   * setNumRows set these while asking whether to truncate.
   */
  protected int          boldX = -1;
  protected int          boldY = -1;
  /**
   * Last pointer position from motion events; paste starts its outline here.
   */
  protected Point        m_mousePosition = new Point(-1,-1);

  /**
   * Off-screen image that paint draws into before copying it to the screen in one drawImage call.
   */
  protected Image        backBuffer;
  protected Graphics     backGC;
  /**
   * Screen graphics kept in XOR mode for drag outlines; fetched once and then reused.
   */
  protected Graphics     theGraphics;

  /**
   * Decimal places for numbers written to VRML; nsdf is limited to this many digits with grouping
   * off, so 1234.5678 prints as 1234.568.
   */
  protected int          NSD = 3;
  protected DecimalFormat nsdf = new DecimalFormat();

  protected CMBRegInfo   m_reginfo;

  /**
   * While true the finished-writing summary appears after every write; the dialog's checkbox can
   * turn it off for the session.
   */
  protected boolean      m_doneWritingDialogBotherState    = true;
  protected boolean      m_haveShownDoneWritingDialog      = false;

  /**
   * Line ending used for every line of the generated HTML and VRML files.
   */
  protected static String eolStr  = "\r\n";

//------------------------------------------------------------------------------

SLCanvas(Frame  dialogParent,
         ShapeGalleryScrollPane shapeGallery,
         TriconAttributesDialog attributesDialog,
         CMBRegInfo reginfo)
{
  m_modified = false;
  nsdf.setMaximumFractionDigits(NSD);
  // Grouping is off because a grouping comma would split one number into two, as VRML treats
  // commas as separators.
  nsdf.setGroupingUsed(false);
  m_dialogParent       = dialogParent;
  m_attributesDialog = attributesDialog;
  m_shapeGallery     = shapeGallery;
  m_reginfo          = reginfo;
  NumSquares         = 5;
  setBackground(Color.white);
  addMouseListener(this);
  addMouseMotionListener(this);
  // The root holds a portal tricon as its data; writeVRML later stores the output file name in its
  // WWWAnchor.
  ShapeGalleryTricon t = new ShapeGalleryTricon();
  t.portal = true;
  
  tricons= new SLTriconTree(t,
                            NumSquares,NumSquares);
  currentBranch = tricons;

  // One dialog is reused for load warnings; readCMB clears it first and shows it only when text
  // was added.
  scrollingMessageDialog = new ScrollingMessageDialog(dialogParent,
                                                      "", "Warning", false);
  scrollingMessageDialog.setSize(400, 300);
}

//------------------------------------------------------------------------------

public synchronized void setBounds(int x, int y, int width, int height)
{
  super.setBounds(x, y, width, height);
  // Zero or negative sizes are skipped, since no back buffer can be made for them, so paint keeps
  // returning early until a real size arrives.
  if(width > 0 && height > 0)
  {
    backBuffer = createImage(width, height);
    backGC = backBuffer.getGraphics();
    calculateAffines(x, y, width, height);
  }
}

//------------------------------------------------------------------------------

public void calculateAffines(int x, int y, int width, int height)
{ 
  Point []window = new Point[3];
  Point []virtual = new Point[3];
  // The grid is drawn as a diamond (width+depth)/2 tiles tall and twice that wide on screen; a 5x5
  // grid gives space 5.
  double space = (double)(currentBranch.width()+currentBranch.depth())/2.0;
  double square = (double)height / space;
  tileSize = (int)square;
  int check = (int)((double)width / space);
  // If the width-limited size check/2 is smaller than the height-limited one, it wins. Example: a
  // 5x5 grid in 600x400 gives square 80 and check 120, which is below 160, so tileSize becomes 60.
  if (check < 2 * tileSize)
  {
    check /= 2;
    tileSize = check;
  }
  // Padding centres the diamond; with the numbers above vpad is (400-300)/2 = 50 and hpad is
  // (600-600)/2 = 0.
  int vpad = (int)(((double)height - space * (double)tileSize) / 2.0);
  int hpad = (int)(((double)width - space * (double)tileSize * 2) / 2.0);
  // Three corners fix the map: virtual (0,0) is the bottom front corner, (0,depth) the left corner
  // and (width,0) the right one. In the example they land at (300,350), (0,200) and (600,200).
  window [0] = new Point(hpad + currentBranch.depth() * tileSize,
                         height - vpad);
  window [1] = new Point(hpad,
                         height - vpad - (currentBranch.depth() * tileSize / 2));
  window [2] = new Point(hpad + (currentBranch.depth() + currentBranch.width()) 
                         * tileSize,
                         height - vpad - (currentBranch.width() * tileSize / 2));
  virtual [0] = new Point(0,0);
  virtual [1] = new Point(0,currentBranch.depth());
  virtual [2] = new Point(currentBranch.width(),0);
  // Both directions come from the same point pairs, so window2virt undoes virt2window for hit
  // tests.
  virt2window = new AffineMap(virtual,window);
  window2virt = new AffineMap(window,virtual);
}

//------------------------------------------------------------------------------

public synchronized void paint(Graphics g)
{
  Point c1, c2, cw1, cw2;
  if(virt2window == null)
  {
    // no affines, just return, as you cannot paint anything until
    // after the size has been set and affines have been setup.
    return;
  }
  
  // The whole back buffer is cleared on each call, because every frame is redrawn from scratch.
  backGC.clearRect(0,0,backBuffer.getWidth(null),backBuffer.getHeight(null));

  Color saveColor, boldColor;
  boldColor = Color.red;

  // Grid lines run through indices 0..width and 0..depth inclusive, giving width+1 and depth+1
  // lines.
  for(int x=0;x <= currentBranch.width();x++)
  {
    c1 = new Point(x,0);
    c2 = new Point(x,currentBranch.depth());
    cw1 = virt2window.affine(c1);
    cw2 = virt2window.affine(c2);
    backGC.drawLine(cw1.x, cw1.y, cw2.x, cw2.y);
  }
  for(int y=0;y <= currentBranch.depth();y++)
  {
    c1 = new Point(0,y);
    c2 = new Point(currentBranch.width(),y);
    cw1 = virt2window.affine(c1);
    cw2 = virt2window.affine(c2);
    backGC.drawLine(cw1.x, cw1.y, cw2.x, cw2.y);
  }

  // Labels the y=0 edge, one row outside the grid, as the front.
  c1 = virt2window.affine(new Point(currentBranch.width()/2, -1));
  backGC.drawString("Front",c1.x, c1.y);

  // Walks from the highest indices down to (0,0), so tiles farther from the front edge are painted
  // first and nearer tricons overlap them.
  for(int y = currentBranch.depth(); y >= 0; y--)
  {
    for(int x = currentBranch.width(); x >= 0; x--)
    {
      SLTriconTree target =(SLTriconTree)currentBranch.getChild(x,y); 
      if(target != null) 
      {
        // The highlight fill goes down before the tricon picture, so the picture sits on top of
        // it.
        if(target.isSelected())
        {
          colorTile( backGC, selectedColor, new Point(x,y));
        }
        // Position comes from the child's own tile fields, mapped to pixels; the tricon then draws
        // itself there at the current tile size.
        cw1 = new Point(target.tileX(),target.tileY());
        cw2 = virt2window.affine(cw1); 
        ((Tricon)target.getData()).paint(backGC, tileSize, cw2.x, cw2.y);
      }
    }
  }

  // Three one-pixel lines offset vertically make a thick red line along column boldX, and the
  // previous colour is restored afterwards.
  if (boldX > -1)
  {
    c1 = new Point(boldX, 0);
    c2 = new Point(boldX, currentBranch.depth());
    cw1 = virt2window.affine(c1);
    cw2 = virt2window.affine(c2);
    saveColor = backGC.getColor();
    backGC.setColor(boldColor);
    backGC.drawLine(cw1.x, cw1.y - 1, cw2.x, cw2.y - 1);
    backGC.drawLine(cw1.x, cw1.y, cw2.x, cw2.y);
    backGC.drawLine(cw1.x, cw1.y + 1, cw2.x, cw2.y + 1);
    backGC.setColor(saveColor);
  }
  // Same thick red line along row boldY, this time offset horizontally.
  if (boldY > -1)
  {
    c1 = new Point(0, boldY);
    c2 = new Point(currentBranch.width(), boldY);
    cw1 = virt2window.affine(c1);
    cw2 = virt2window.affine(c2);
    saveColor = backGC.getColor();
    backGC.setColor(boldColor);
    backGC.drawLine(cw1.x - 1, cw1.y, cw2.x - 1, cw2.y);
    backGC.drawLine(cw1.x, cw1.y, cw2.x, cw2.y);
    backGC.drawLine(cw1.x + 1, cw1.y, cw2.x + 1, cw2.y);
    backGC.setColor(saveColor);
  }

  g.drawImage(backBuffer, 0, 0, this);
}

/**
 * Overridden so the default AWT update, which clears the component first, is bypassed; paint
 * covers the whole area from the back buffer, which avoids flicker.
 */
public void update(Graphics g)
{
  paint(g);
}

//------------------------------------------------------------------------------

public void colorTile(Graphics g, Color color, Point virtualLocation)
{
  // Builds the tile's diamond from its four corner points (x,y), (x,y+1), (x+1,y+1) and (x+1,y),
  // each mapped to pixels.
  Polygon s = new Polygon();
  Point c1;
  c1 = virt2window.affine(virtualLocation);
  s.addPoint(c1.x, c1.y);
  c1 = virt2window.affine(
         new Point(virtualLocation.x 
                   ,virtualLocation.y + 1));
  s.addPoint(c1.x, c1.y);
  c1 = virt2window.affine(
         new Point(virtualLocation.x + 1
                   ,virtualLocation.y + 1));
  s.addPoint(c1.x, c1.y);
  c1 = virt2window.affine(
         new Point(virtualLocation.x + 1
                   ,virtualLocation.y));
  s.addPoint(c1.x, c1.y);
  Color saveColor = g.getColor();
  g.setColor(color);
  // Fills in the given colour, outlines in black, then restores the caller's colour.
  g.fillPolygon(s);
  g.setColor(Color.black);
  g.drawPolygon(s);
  g.setColor(saveColor);
}

//------------------------------------------------------------------------------
// main user API
//------------------------------------------------------------------------------

public void writeTargetHTML()
{
  PrintWriter outPS;
  FileOutputStream fos;
  BufferedOutputStream bos;
  
  // Needs m_writingDialog to exist; writeVRML creates it before calling any of the page writers.
  m_writingDialog.setMessage("Writing "+m_CMAttributes.initialTargetFilename);
  m_writingDialog.setPercent(0.0);
  
  try
  {
    // Writes the fixed hint page that writeFramesHTML loads into the frame named frm_target.
    fos = new FileOutputStream(m_CMAttributes.initialTargetFilename);
    bos = new BufferedOutputStream(fos);
    outPS = new PrintWriter(bos);
    outPS.print("<html>"+eolStr);
    outPS.print("<body bgcolor=\"#ffffdd\">"+eolStr+eolStr);
    outPS.print("This is the <b>target window</b> for hyperlinked objects"+eolStr);
    outPS.print("in a CiteMap scene."+eolStr+eolStr);
    outPS.print("<!-- Begin CiteMap Hints (Two-Frame Version) -->"+eolStr);
    outPS.print("<p><font size=-1>"+eolStr);
    outPS.print("The VRML scene in the other frame is a CiteMap."+eolStr);
    outPS.print("To move into the scene,"+eolStr);
    outPS.print("click and drag in the scene (try to grab some open area,"+eolStr);
    outPS.print("like the floor or background). Drag the mouse up/down to"+eolStr);
    outPS.print("move in/out or right/left to turn as you move. The more"+eolStr);
    outPS.print("you push the mouse, the faster you will go (you can also"+eolStr);
    outPS.print("go outside the window with the cursor, if you like)."+eolStr);
    outPS.print("</font></p>"+eolStr);
    outPS.print("<p><font size=-1>"+eolStr);
    outPS.print("The objects in the scene are &quot;Tricons&quot; --- these may"+eolStr);
    outPS.print("each have a hyperlink to another Web page. They may"+eolStr);
    outPS.print("also have a link title that appears in the status bar of"+eolStr);
    outPS.print("the browser (plus a visible label). If you pause the mouse"+eolStr);
    outPS.print("over a Tricon, an abstract may appear &quot;in the sky&quot;"+eolStr);
    outPS.print("usually after a brief delay."+eolStr);
    outPS.print("</font></p>"+eolStr);
    outPS.print("<p><font size=-1>"+eolStr);
    outPS.print("When you click on an object to follow its link, the associated"+eolStr);
    outPS.print("page may appear in place of the CiteMap scene, in another frame,"+eolStr);
    outPS.print("or in another window. The best way to find out what will happen"+eolStr);
    outPS.print("is to click an object --- the other objects should behave the"+eolStr);
    outPS.print("same way. There is a good chance that you are reading this in"+eolStr);
    outPS.print("one frame of a two-frame window. If this is the case, clicking"+eolStr);
    outPS.print("an object in the CiteMap scene will send the associated page"+eolStr);
    outPS.print("to this frame, replacing all this boring text."+eolStr);
    outPS.print("</font></p>"+eolStr);
    outPS.print("<p><font size=-1>"+eolStr);
    outPS.print("If you have trouble moving around in 3D, there may be some special"+eolStr);
    outPS.print("objects in the scene (called Viewposts) that will help. Clicking"+eolStr);
    outPS.print("one of these objects will transport you to a &quot;scenic&quot; viewpoint."+eolStr);
    outPS.print("Also, your VRML browser may have other controls that aid in navigation."+eolStr);
    outPS.print("If you don't like using the mouse to move, see if the arrow keys"+eolStr);
    outPS.print("work for your browser (you might need to click into the VRML window"+eolStr);
    outPS.print("first, to get &quot;focus&quot;). The arrow keys can also be useful"+eolStr);
    outPS.print("if you get &quot;stuck up against&quot; an object. If you get"+eolStr);
    outPS.print("disoriented, you can usually access the viewpoint stack to get back to a"+eolStr);
    outPS.print("useful spot. For example, in CosmoPlayer, try the right mouse button for"+eolStr);
    outPS.print("a menu, or the PageUp/PageDown/Home keys."+eolStr);
    outPS.print("</font></p>"+eolStr);
    outPS.print("<p><font size=-1>"+eolStr);
    outPS.print("Finally, if you see a dashboard along the bottom (or sometimes"+eolStr);
    outPS.print("also the side) of the scene, there is usually a way to hide this"+eolStr);
    outPS.print("to get more useable space. For example, in CosmoPlayer2.0 there"+eolStr);
    outPS.print("are little up and down arrows on the left side of the dashboard."+eolStr);
    outPS.print("</font></p>"+eolStr);
    outPS.print("<center>"+eolStr);
    outPS.print("<p>"+eolStr);
    outPS.print("<a href=\"http://www.vendor.example/vrml\">Information about VRML,"+eolStr);
    outPS.print("including Free VRML Viewers</a>"+eolStr);
    outPS.print("</p>"+eolStr);
    outPS.print("<p>"+eolStr);
    outPS.print("CiteMap<sup><font color=\"#a0a0a0\">&reg;</font></sup> Builder:"+eolStr);
    outPS.print("<a href=\"http://www.vendor.example/products/products.htm\">Sample Vendor, Inc.</a>"+eolStr);
    outPS.print("</p>"+eolStr);
    outPS.print("</center>"+eolStr);
    outPS.print("<!-- End CiteMap Hints -->"+eolStr+eolStr);
    outPS.print("</body>"+eolStr);
    outPS.print("</html>"+eolStr);
    // The writer is flushed and closed first, then the buffered and file streams.
    outPS.flush();
    outPS.close();
    bos.close();
    fos.close();
  }
  catch(Exception e)
  {
    // Any failure to open or write, such as an unwritable path, lands here. The user sees the file
    // name, and progress is still moved to complete below.
    MessageDialog dialog = new MessageDialog(m_dialogParent,
        "Error occured while trying to open or write to "
        + "the Initial Target HTML file\n"
        + "Filename: " + m_CMAttributes.initialTargetFilename, true);
  }  
  m_writingDialog.setPercent(1.0);
}

//------------------------------------------------------------------------------

public void writeEmbedHTML()
{
  PrintWriter outPS;
  FileOutputStream fos;
  BufferedOutputStream bos;
  
  m_writingDialog.setMessage("Writing "+m_CMAttributes.embedHTMLFilename);
  m_writingDialog.setPercent(0.0);
  
  try
  {
    fos = new FileOutputStream(m_CMAttributes.embedHTMLFilename);
    bos = new BufferedOutputStream(fos);
    outPS = new PrintWriter(bos);
    outPS.print("<html>"+eolStr);
    outPS.print("<body bgcolor=\"#ffffdd\">"+eolStr+eolStr);
    outPS.print("<center>"+eolStr+eolStr);
    // Only the bare name of the VRML file goes into src, so the page resolves it relative to its
    // own directory; a vrmlFilename of dir/scene.wrl gives src="scene.wrl". Width and height come
    // from the embed attributes.
    outPS.print(" <embed src=\"" + new File(m_CMAttributes.vrmlFilename).getName()
                + "\" width=" + m_CMAttributes.embedWidth
                + " height=" + m_CMAttributes.embedHeight + ">"+eolStr+eolStr);
    outPS.print(" <noembed>" + eolStr);
    outPS.print("  If you are reading this text, apparently your HTML" + eolStr);
    outPS.print("  browser does not understand the embed element. If" + eolStr);
    outPS.print("  you know you have a VRML viewer, try opening the" + eolStr);
    // The fallback text shows the full path as stored in the attributes, not the shortened name.
    outPS.print("  file: " + m_CMAttributes.vrmlFilename + eolStr);
    outPS.print(" </noembed>"+eolStr+eolStr);
    outPS.print("</center>"+eolStr+eolStr);
    outPS.print("<!-- Begin CiteMap Hints -->"+eolStr);
    outPS.print("<p><font size=-1>"+eolStr);
    outPS.print("The VRML scene above is a CiteMap. To move into the scene,"+eolStr);
    outPS.print("click and drag in the scene (try to grab some open area,"+eolStr);
    outPS.print("like the floor or background). Drag the mouse up/down to"+eolStr);
    outPS.print("move in/out or right/left to turn as you move. The more"+eolStr);
    outPS.print("you push the mouse, the faster you will go (you can also"+eolStr);
    outPS.print("go outside the window with the cursor, if you like)."+eolStr);
    outPS.print("</font></p>"+eolStr);
    outPS.print("<p><font size=-1>"+eolStr);
    outPS.print("The objects in the scene are &quot;Tricons&quot; --- these may"+eolStr);
    outPS.print("each have a hyperlink to another Web page. They may"+eolStr);
    outPS.print("also have a link title that appears in the status bar of"+eolStr);
    outPS.print("the browser (plus a visible label). If you pause the mouse"+eolStr);
    outPS.print("over a Tricon, an abstract may appear &quot;in the sky&quot;"+eolStr);
    outPS.print("usually after a brief delay."+eolStr);
    outPS.print("</font></p>"+eolStr);
    outPS.print("<p><font size=-1>"+eolStr);
    outPS.print("When you click on an object to follow its link, the associated"+eolStr);
    outPS.print("page may appear in place of the CiteMap scene, in another frame,"+eolStr);
    outPS.print("or in another window. The best way to find out what will happen"+eolStr);
    outPS.print("is to click an object --- the other objects should behave the"+eolStr);
    outPS.print("same way."+eolStr);
    outPS.print("</font></p>"+eolStr);
    outPS.print("<p><font size=-1>"+eolStr);
    outPS.print("If you have trouble moving around in 3D, there may be some special"+eolStr);
    outPS.print("objects in the scene (called Viewposts) that will help. Clicking"+eolStr);
    outPS.print("one of these objects will transport you to a &quot;scenic&quot; viewpoint."+eolStr);
    outPS.print("Also, your VRML browser may have other controls that aid in navigation."+eolStr);
    outPS.print("If you don't like using the mouse to move, see if the arrow keys"+eolStr);
    outPS.print("work for your browser (you might need to click into the VRML window"+eolStr);
    outPS.print("first, to get &quot;focus&quot;). The arrow keys can also be useful"+eolStr);
    outPS.print("if you get &quot;stuck up against&quot; an object. If you get"+eolStr);
    outPS.print("disoriented, you can usually access the viewpoint stack to get back to a"+eolStr);
    outPS.print("useful spot. For example, in CosmoPlayer, try the right mouse button for"+eolStr);
    outPS.print("a menu, or the PageUp/PageDown/Home keys."+eolStr);
    outPS.print("</font></p>"+eolStr);
    outPS.print("<p><font size=-1>"+eolStr);
    outPS.print("Finally, if you see a dashboard along the bottom (or sometimes"+eolStr);
    outPS.print("also the side) of the scene, there is usually a way to hide this"+eolStr);
    outPS.print("to get more useable space. For example, in CosmoPlayer2.0 there"+eolStr);
    outPS.print("are little up and down arrows on the left side of the dashboard."+eolStr);
    outPS.print("</font></p>"+eolStr);
    outPS.print("<center>"+eolStr);
    outPS.print("<p>"+eolStr);
    outPS.print("<a href=\"http://www.vendor.example/vrml\">Information about VRML,"+eolStr);
    outPS.print("including Free VRML Viewers</a>"+eolStr);
    outPS.print("</p>"+eolStr);
    outPS.print("<p>"+eolStr);
    outPS.print("CiteMap<sup><font color=\"#a0a0a0\">&reg;</font></sup> Builder:"+eolStr);
    outPS.print("<a href=\"http://www.vendor.example/products/products.htm\">Sample Vendor, Inc.</a>"+eolStr);
    outPS.print("</p>"+eolStr);
    outPS.print("</center>"+eolStr);
    outPS.print("<!-- End CiteMap Hints -->"+eolStr+eolStr);
    outPS.print("</body>"+eolStr);
    outPS.print("</html>"+eolStr);
    outPS.flush();
    outPS.close();
    bos.close();
    fos.close();
  }
  catch(Exception e)
  {
    MessageDialog dialog = new MessageDialog(m_dialogParent,
        "Error occured while trying to open or write to the HTML file\n"
        + "Filename: " + m_CMAttributes.embedHTMLFilename, true);
  }  
  
  m_writingDialog.setPercent(1.0);
}

//------------------------------------------------------------------------------

public void writeFramesHTML()
{
  PrintWriter outPS;
  FileOutputStream fos;
  BufferedOutputStream bos;
  int i;
  
  m_writingDialog.setMessage("Writing "+m_CMAttributes.framesHTMLFilename);
  m_writingDialog.setPercent(0.0);
  
  try
  {
    fos = new FileOutputStream(m_CMAttributes.framesHTMLFilename);
    bos = new BufferedOutputStream(fos);
    outPS = new PrintWriter(bos);
    outPS.print("<html>"+eolStr);
    outPS.print("<head>"+eolStr);
    outPS.print("<title>CiteMap(TM) Frames</title>"+eolStr);
    outPS.print("</head>"+eolStr+eolStr);
    // Horizontal orientation splits the window into rows, any other into columns; a position of 30
    // gives "30%,70%".
    if (m_CMAttributes.framesAttributes.orientation == FramesAttributes.HORIZONTAL)
    {
      outPS.print("<frameset rows=\"" 
                  + m_CMAttributes.framesAttributes.horizontalPosition
                  + "%," 
                  + (100 - m_CMAttributes.framesAttributes.horizontalPosition)
                  + "%\">" + eolStr+eolStr);
    }
    else
    {
      outPS.print("<frameset cols=\"" 
                  + m_CMAttributes.framesAttributes.verticalPosition
                  + "%," 
                  + (100 - m_CMAttributes.framesAttributes.verticalPosition)
                  + "%\">" + eolStr+eolStr);
    }
    outPS.print("  <noframes>" + eolStr);
    outPS.print("    <h1>Ooops !!!</h1>" + eolStr);
    outPS.print("    <p>Please get a browser that supports Frames</p>" + eolStr);
    outPS.print("  </noframes>" + eolStr + eolStr);
    // Two frame slots: slot i gets the target page if targetFrameNumber is i, else the VRML file
    // if vrmlFrameNumber is i. If both numbers name the same slot the target page wins and the
    // other slot gets no frame.
    for (i = 0; i < 2; i++)
    {
      if (m_CMAttributes.framesAttributes.targetFrameNumber == i)
      {
        // Frames get the fixed names frm_target and frm_wrl, and both src values are bare file
        // names, as in writeEmbedHTML.
        outPS.print("  <frame src=\"" 
                    + new File(m_CMAttributes.initialTargetFilename).getName()
                    + "\" name=\"frm_target\">" + eolStr + eolStr);
      }
      else if (m_CMAttributes.framesAttributes.vrmlFrameNumber == i)
      {
        outPS.print("  <frame src=\"" + new File(m_CMAttributes.vrmlFilename).getName()
                    + "\" name=\"frm_wrl\">" + eolStr + eolStr);
      }
    }
    outPS.print("</frameset>"+eolStr);
    outPS.print("</html>"+eolStr);
    outPS.flush();
    outPS.close();
    bos.close();
    fos.close();
  }
  catch(Exception e)
  {
    MessageDialog dialog = new MessageDialog(m_dialogParent,
        "Error occured while trying to open or write to the Frames HTML file\n"
        + "Filename: " + m_CMAttributes.framesHTMLFilename, true);
  }  
  
  m_writingDialog.setPercent(1.0);
}

//------------------------------------------------------------------------------

protected void saveVRMLFilename(String vrmlFilename)
{
  PrintWriter outPS;
  FileOutputStream fos;
  String dirStr;

  // Records the last written VRML file as its canonical path in CiteMap/lastWrl.txt under the Java
  // home directory.
  dirStr = System.getProperty("java.home") + File.separator;
  dirStr += "CiteMap" + File.separator;

  try
  {
    // The directory is not created here; if it is missing or unwritable the exception is swallowed
    // and nothing is recorded.
    fos = new FileOutputStream(dirStr + "lastWrl.txt");
    outPS = new PrintWriter(fos);
    outPS.print(new File(vrmlFilename).getCanonicalPath());
    outPS.flush();
    fos.close();
  }
  catch (Exception e)
  {
    return;
  }
}

//------------------------------------------------------------------------------

protected void writeVRMLHeader(PrintWriter outPS) 
  throws java.io.IOException
{
  // Must be the very first line of the file, since VRML 2.0 readers identify the format from it.
  outPS.print("#VRML V2.0 utf8" + eolStr);
  outPS.print("WorldInfo{" + eolStr);
  MultiLineString label;
  // Only the first line of the quote-fixed title goes into WorldInfo, as title holds a single
  // string.
  label = new MultiLineString(QuoteFixer.fix(m_CMAttributes.cmLabelAttributes.title));
  outPS.print(" title \"" + label.getLine(0) + "\"" + eolStr);
  outPS.print(" info [" + eolStr);
  outPS.print("  \"createdwith = CiteMap Builder\"," + eolStr);
  outPS.print("  \"version = Version 1.0a\"," + eolStr);
  // The user line depends on registration: unregistered builds mark the file as an evaluation
  // copy, registered ones name the user.
  if (!m_reginfo.registered)
  {
    outPS.print("  \"user = Evaluation Copy - Unregistered\""
                + "," + eolStr);
  }
  else
  {
    outPS.print("  \"user = Registered to "+m_reginfo.username+"\"" 
              + "," + eolStr);
  }
  outPS.print("  \"Copyright (c) 1997, 1998 by Sample Vendor, Inc.\","
              + eolStr);
  outPS.print("  \"All rights reserved.  The contents of this file may not\","
              + eolStr);
  outPS.print("  \"be modified, reproduced or distributed except as expressly\","
              + eolStr);
  outPS.print("  \"permitted by licensing agreement.\"" + eolStr);
  outPS.print(" ]" + eolStr);
  outPS.print("}" + eolStr);
  outPS.print("NavigationInfo {" + eolStr);
  outPS.print(" type [\"WALK\",\"ANY\"]" + eolStr);
  outPS.print(" speed 10"+ eolStr); 
  outPS.print(" avatarSize [0.01,1.9,10.0]" + eolStr);
  outPS.print("}" + eolStr);
  outPS.print("Background {" + eolStr);
    // Each colour channel is scaled from 0..255 to 0..1 and printed with at most three decimals; a
    // channel of 128 gives 0.502.
    outPS.print(" skyColor [" 
                + nsdf.format(m_CMAttributes.backgroundColor.getRed() / 255.0f)
                + " " 
                + nsdf.format(m_CMAttributes.backgroundColor.getGreen() / 255.0f)
                + " " + 
                nsdf.format(m_CMAttributes.backgroundColor.getBlue() / 255.0f)
                +"]" + eolStr);
  outPS.print("}" + eolStr);
  // Places the start viewpoint on the +z side, in front of row 0, at depth/2 + width; a 5x5 grid
  // gives 2.5 + 5 = 7.5. The size is read from the root tricons tree.
  double viewZ = (double)tricons.depth() / 2.0 + (double)tricons.width() / 2.0 * 2;
  outPS.print("Viewpoint {" + eolStr);
  outPS.print(" description \"Initial\"" + eolStr);
  outPS.print(" position 0 0.4 " + nsdf.format(viewZ) + eolStr);
  outPS.print(" orientation 1 0 0 0" + eolStr);
  outPS.print("}" + eolStr);
}

//------------------------------------------------------------------------------

protected boolean  okToSave(String filename)
{
  boolean someFilesExist = false;
  QuestionDialog goAheadDialog;

  // Tracks whether any file this write would create already exists; the VRML file itself is
  // checked for every framework.
  if (new File(filename).exists())
  {
    someFilesExist = true;
  }
  // framework 3: frames page plus target page
  if (m_CMAttributes.framework == CMAttributes.FRAMES)
  {
    if (new File(m_CMAttributes.framesHTMLFilename).exists())
    {
      someFilesExist = true;
    }
    if (new File(m_CMAttributes.initialTargetFilename).exists())
    {
      someFilesExist = true;
    }
  }
  // framework 1: embedding HTML page
  if (m_CMAttributes.framework == CMAttributes.JUSTVRML)
  {
    if (new File(m_CMAttributes.embedHTMLFilename).exists())
    {
      someFilesExist = true;
    }
  }
  // One question covers all existing files; with none present the write goes ahead without asking.
  if (someFilesExist)
  {
    goAheadDialog = new QuestionDialog(m_dialogParent,
                                       "Some of these files already exist in this folder."
                                       + "\n"
                                       + "Writing will replace these existing files."
                                       + "\n\n"
                                       + "Do you want to go ahead and write?"+"\n",
                                       true);
    goAheadDialog.setVisible(true);
    return goAheadDialog.getResponse();
  }
  else
  {
    return true;
  }
}

//------------------------------------------------------------------------------

public void writeVRML(String filename, Properties m_properties)
{
  // Declining to overwrite ends the write before any file is touched.
  if (!okToSave(filename)) return;

  //--- progress dialog ---------------------------------------------------

  if(m_writingDialog == null)
  {
    // The progress dialog is created once and reused; each writer method resets its message and
    // percent.
    m_writingDialog = new WritingDialog(m_dialogParent, "Writing");
  }
  m_writingDialog.pack();
  m_writingDialog.setVisible(true);
  m_writingDialog.setPercent(0.0);

  ((Tricon)tricons.getData()).WWWAnchor = filename;
  // Companion pages come first: frames and target pages for FRAMES, the embedding page for
  // JUSTVRML, none for other frameworks.
  if (m_CMAttributes.framework == CMAttributes.FRAMES)
  {
    writeFramesHTML();
    writeTargetHTML();
  }
  if (m_CMAttributes.framework == CMAttributes.JUSTVRML)
  {
    writeEmbedHTML();
  }

  //--- put registration profile in cm if not registered --

  int indexX=-1;
  int indexY=-1;
  
  // Unregistered copies add a CMBIcon tricon to the grid just for this write, so it appears in the
  // written scene; it is removed again afterwards.
  if(!m_reginfo.registered)
  {
    String filenameStr = "CMBIcon.wrl";
    if(m_shapeGallery.shapeExists(filenameStr))
    {
      ShapeGalleryTricon sgt = new ShapeGalleryTricon();
      sgt.setVrmlFilename(filenameStr);
      sgt.setGuiImage(m_shapeGallery.getFileImage(filenameStr));
      sgt.WWWAnchor = "http://www.vendor.example/products/products.htm";
      sgt.label = "CiteMap Builder";
      sgt.descStr = "CiteMap Builder from Sample Vendor";
      sgt.abstractStr = "CMB allows the easy creation of CiteMaps:\n"
                      + "collections of linked 3D objects for\n"
                      + "organizing and displaying information.";
      SLTriconTree sgTriconTree= new SLTriconTree(sgt,NumSquares,NumSquares);
      boolean done = false;
      // Scans from the far corner (width-1, depth-1) back towards (0,0) and stops at the first
      // tile addChild accepts. A throw from addChild counts as an occupied tile and the scan moves
      // on; with no free tile, indexX and indexY stay -1.
      for(int y=tricons.depth()-1;!done && y>=0;y--)
      {
        for(int x=tricons.width()-1;!done && x >= 0 ;x--)
        {
          try
          {
            tricons.addChild(sgTriconTree,x,y);
            indexX=x;
            indexY=y;
            done = true;
          }
          catch(Exception e)
          {
          }
        }
      }
    }
  }

  // write the Vrml file
  branchWriteVRMLFile(filename,tricons);

  // Removes the temporary icon only if one was actually placed.
  if((indexX != -1) && (indexY != -1))
  {
    try
    {
      tricons.deleteChild(indexX,indexY);
    }
    catch(Exception e)
    {
    }
  }

  // Best effort; saveVRMLFilename ignores its own failures.
  saveVRMLFilename(filename);

  m_writingDialog.setMessage("Done writing files");
  if(m_writingDialog.isShowing())
  {
    m_writingDialog.dispose();
  }

  // Shown on every write while the bother state is true, and on the first write of the session
  // even if that state was turned off.
  if (m_doneWritingDialogBotherState || !m_haveShownDoneWritingDialog)
  {
    String infoString = null;
    MessageDialog msgDialog = null;

    infoString = "Finished Writing Files:" + "\n" + "  " + filename + "\n" + "  ";

    if (m_CMAttributes.framework == CMAttributes.FRAMES)
    {
      infoString += m_CMAttributes.framesHTMLFilename + "\n" + "  "
                    + m_CMAttributes.initialTargetFilename + "\n";
    }
    else
    {
      infoString += m_CMAttributes.embedHTMLFilename + "\n";
    }

    // A name with no separator was written relative to the working directory, so the summary names
    // that directory.
    if(filename.indexOf(File.separator) == -1)/* i.e. no path in filename */
    {
      infoString += "in the directory: " + System.getProperty("user.dir") + "\n";
    }

    infoString += "\n" +
                  "You should run "+ filename + "\n" +
                  "through the VRMLDataTrimmer to reduce the file size" + "\n" +
                  "before you publish your CiteMap(TM) on the World Wide Web.";

    // The checkbox starts checked when the message is already suppressed; its state afterwards is
    // stored inverted, so checked means stop showing.
    msgDialog = new MessageDialog (m_dialogParent, infoString , "Close", "", true, 0,
                                   "Do not show this message again this session",
                                   !m_doneWritingDialogBotherState);

    m_doneWritingDialogBotherState = !msgDialog.getCheckboxState();
    m_haveShownDoneWritingDialog = true;
  }

  //--- update web browser if requested -----------------------------------

  String updatebrowserStr = m_properties.getProperty("updateBrowserOnSave",
                                                     "false");
  if (new Boolean(updatebrowserStr).booleanValue())
  {
    BrowserController bController;
    bController = new BrowserController();
    String fname;
    // Opens the page that matches the framework, falling back to the VRML file itself.
    if (m_CMAttributes.framework == CMAttributes.FRAMES)
    {
      fname = new File(m_CMAttributes.framesHTMLFilename).getAbsolutePath();
    }
    else if (m_CMAttributes.framework == CMAttributes.JUSTVRML)
    {
      fname = new File(m_CMAttributes.embedHTMLFilename).getAbsolutePath();
    }
    else
    {
      fname = new File(filename).getAbsolutePath();
    }
    fname = fname.replace(':', '|');
    // Activation is requested only after the URL was accepted; a false return reports that the
    // browser could not be reached.
    if(bController.WWW_OpenURL("NETSCAPE", "file://" + fname))
    {
      bController.WWW_Activate("NETSCAPE");
    }
    else
    {
      MessageDialog dialog = new MessageDialog(m_dialogParent,
          "Warning: Cannot update Browser.\nCannot communicate with Web Browser",
          true);
    }
  }
}

//------------------------------------------------------------------------------

public void branchWriteVRMLFile(String filename, SLTriconTree t)
{
  double percentChildDone;
  PrintWriter outPS;
  FileOutputStream fos;
  BufferedOutputStream bos;

  m_writingDialog.setMessage("Writing "+filename);
  m_writingDialog.setPercent(0.0);

  try
  {
    fos = new FileOutputStream(filename);
    bos = new BufferedOutputStream(fos);
    outPS = new PrintWriter(bos);

    // Order matters: header, then the root's abstract and label PROTOs, then one PROTO per
    // distinct shape file, all before any node that uses them.
    writeVRMLHeader(outPS);

    ShapeGalleryTricon sgt = (ShapeGalleryTricon)t.getData();
    sgt.writeVRMLAbstractPROTO(outPS, m_CMAttributes);
    sgt.writeVRMLLabelPROTO(outPS, m_CMAttributes);

    // The PROTO phase shares progress 0..0.8 across children; with no children the quotient is
    // infinite but unused, as the PROTO loop runs zero times.
    percentChildDone = .8 / (double)t.numberChildren();
    // Parallel lists: vrmlNames[i] is a shape file name and vrmlProtos[i] the PROTO text written
    // for it.
    Vector vrmlNames = new Vector();
    Vector vrmlProtos = new Vector();
    
    branchWriteVRMLProtos(outPS,t, vrmlNames, vrmlProtos, percentChildDone);

    // The transparent floor stays outside the following Collision group, so it keeps its own
    // collision setting.
    writeVRMLTransparentFloor(outPS, t);

    // Everything inside this group, namely label, help posts, floor, walls and tricons, has
    // collision turned off, so the viewer can pass through it.
    outPS.print("Collision {" + eolStr);
    outPS.print(" collide FALSE"+eolStr);
    outPS.print(" children [" + eolStr);

    writeVRMLCitemapLabel(outPS, t);

    writeVRMLFloorAndWalls(outPS, t);

    outPS.print("  #BEGINNING of TRICON LAYOUT"+eolStr);

    int[] transformIndexArray;

    // A one-element array lets every child's writeVRML read and advance the same counter across
    // calls, since Java passes the array by reference.
    transformIndexArray = new int[1];
    transformIndexArray[0] = 0;

    // Layout fills progress 0.80 to 0.90, and routes then fill 0.90 to 1.00.
    branchWriteVRML(outPS,t, transformIndexArray,.80,.90);

    outPS.print("  #END of TRICON LAYOUT"+eolStr);
    outPS.print(" ]" + eolStr);
    outPS.print("}" + eolStr);
    
    // Routes are written after the Collision group closes, at the top level of the file.
    branchWriteVRMLroutes(outPS,t, .90,1.00);

    outPS.flush();
    outPS.close();
    bos.close();
    fos.close();
  }
  catch(Exception e)
  {
    // Any failure while writing, including a PROTO file error other than FileNotFoundException,
    // abandons the rest of the file and is reported by file name.
    MessageDialog dialog = new MessageDialog(m_dialogParent,
                              "Error occured while trying to open or write to file"
                              +"\nFilename: "+filename,true);

  }
  m_writingDialog.setPercent(1.0);
}

//------------------------------------------------------------------------------

protected void branchWriteVRML(PrintWriter outPS, SLTriconTree t, int[] tInOutArray,
                 double startPercent, double endPercent)
  throws java.io.IOException
{
  Tricon child;
  SLTriconTree c;
  Tricon tmpTriconMain;
  double x,z,percentChildDone;
  
  // An empty tree has nothing to lay out; returning here also keeps the per-child progress step
  // finite.
  if(t.numberChildren() == 0) return;

  percentChildDone = (endPercent-startPercent) / (double)t.numberChildren();


  // Visits every tile row by row; for an empty tile getChild gives null and the getData call
  // throws before any Transform text is printed.
  for(int y=0;y<t.depth();y++)
  {
    for(int xx=0;xx <t.width();xx++)
    {
      try
      {
        c=(SLTriconTree)t.getChild(xx,y);
        child=(Tricon)c.getData();

        tmpTriconMain=(Tricon)t.getData();

        // Centres the grid on the origin: for width 5, column 0 gets x = -2 and column 4 gets x =
        // 2. z is negated, so row 0 sits at +2, nearest the start viewpoint, and row 4 at -2.
        x = (double)xx - ((double)(t.width()-1)/2.0);
        z = -((double)y - ((double)(t.depth()-1)/2.0));

        outPS.print("  Transform {"+eolStr);
        outPS.print("   translation "+nsdf.format(x)+" 0 "+nsdf.format(z)+eolStr);
        outPS.print("   children ["+eolStr);

        // The child writes its own nodes inside this Transform and shares the counter in
        // tInOutArray.
        child.writeVRML(outPS, m_CMAttributes, tInOutArray);

        m_writingDialog.setPercent(m_writingDialog.getPercent()+percentChildDone);

        outPS.print("   ]"+eolStr);
        outPS.print("  }"+eolStr);
      }
      catch(Exception e)
      {
        // empty tiles and failing Tricons are skipped
      }
    }
  }
}

//------------------------------------------------------------------------------

protected void branchWriteVRMLroutes(PrintWriter outPS, SLTriconTree t, 
                                     double startPercent,  double endPercent)
  throws java.io.IOException
{
  ShapeGalleryTricon child;
  SLTriconTree c;
  double percentChildDone;
  
  if(t.numberChildren() == 0) return;
  // Routes are written only when abstract labels are on; otherwise nothing is added and progress
  // stays where it is.
  if(!m_CMAttributes.abstractAttributes.includeLabel) return;

  percentChildDone = (endPercent-startPercent) / (double)t.numberChildren();

  for(int y=0;y<t.depth();y++)
  {
    for(int xx=0;xx <t.width();xx++)
    {
      try
      {
        c=(SLTriconTree)t.getChild(xx,y);
        child=(ShapeGalleryTricon)c.getData();

        // Each tricon writes the routes for its own nodes; the cast requires ShapeGalleryTricon
        // data, and any other type is skipped by the catch.
        child.writeVRMLroutes(outPS, m_CMAttributes);

        m_writingDialog.setPercent(m_writingDialog.getPercent()+percentChildDone);
      }
      catch(Exception e)
      {
        // empty tiles and failing Tricons are skipped
      }
    }
  }
}

//------------------------------------------------------------------------------

protected void branchWriteVRMLProtos(PrintWriter outPS,
                                     SLTriconTree t, 
				     Vector vrmlFilenames,
				     Vector vrmlProtos,
                                     double percentChildDone)
  throws java.io.IOException
{
  ShapeGalleryTricon tricon;
  SLTriconTree c;
  String vrmlfname;

  // Walks children by index rather than by tile, since only the set of shape files matters here.
  for(int i=0; i < t.numberChildren(); i++)
  {
    c=(SLTriconTree)t.getChild(i);
    tricon = (ShapeGalleryTricon)c.getData();
    vrmlfname = tricon.getVrmlFilename();
    // The first tricon with a given shape file writes the PROTO and caches its name and text at
    // the same index. Later ones only take the cached text, so each shape's PROTO appears once in
    // the file.
    if(!vrmlFilenames.contains(vrmlfname))
    {
      try
      {
        tricon.writeVRMLPROTO(outPS, m_CMAttributes);
        vrmlFilenames.addElement(vrmlfname);
        vrmlProtos.addElement(tricon.getVRMLPROTO());
        // Progress advances only when a PROTO is actually written.
        m_writingDialog.setPercent(m_writingDialog.getPercent()
                                   + percentChildDone);
      }
      catch(FileNotFoundException e)
      {
        // A missing shape file is reported but its name is not cached, so the next tricon with the
        // same file tries again and reports again.
        MessageDialog dialog = new MessageDialog(m_dialogParent,
                          "Error occured while to open a shape file"
                          +"\nFilename: "+tricon.vrmlFilename,true);
      }
    }
    else
    {
      String proto;
      int index = vrmlFilenames.indexOf(vrmlfname);
      proto = (String)vrmlProtos.elementAt(index);
      tricon.setVRMLPROTO(proto);
    }
  }
}

//------------------------------------------------------------------------------

protected void writeVRMLCitemapLabel(PrintWriter outPS, SLTriconTree t)
    throws java.io.IOException
{
  CMLabelAttributes lAtt = m_CMAttributes.cmLabelAttributes;
  MultiLineString label;
  double textHeight;
  double textOffsetZ, textOffsetY;
  double background2OffsetY;
  textOffsetY = 0.0;
  textOffsetZ = 0.0;
  // Scale factors for the label, indexed by the longest line length capped at 20; both tables have
  // 21 entries, for indexes 0..20.
  float scaleTableX[] = {1.00f, 1.00f, 1.00f, 1.00f, 1.00f, 1.00f, 0.90f, 0.80f, 
                         0.70f, 0.60f, 0.50f, 0.46f, 0.42f, 0.38f, 0.34f,
                         0.30f, 0.28f, 0.26f, 0.24f, 0.22f, 0.20f};
  float scaleTableY[] = {1.00f, 1.00f, 1.00f, 1.00f, 1.00f, 1.00f, 0.68f, 0.66f, 
                         0.64f, 0.62f, 0.60f, 0.56f, 0.52f, 0.48f, 0.44f,
                         0.40f, 0.37f, 0.34f, 0.31f, 0.28f, 0.25f};
  int maxLength;
  float scaleX, scaleY;
  
  // A blank or whitespace-only title writes no label at all.
  if (lAtt.title.trim().length() > 0)
  {
    label = new MultiLineString(QuoteFixer.fix(lAtt.title));
    maxLength = label.longestLength();
    // Example: a 12-character single-line title reads index 12, giving scaleX 0.42 and scaleY
    // 0.52; every title longer than 20 characters reads index 20.
    if (maxLength > 20)
    {
      maxLength = 20;
    }
    // Short single-line titles keep full height.
    if (maxLength <= 5 && label.numberLines() == 1)
    {
      scaleY = 1.0f;
    }
    else
    {
      scaleY = scaleTableY[maxLength];
    }
    scaleX = scaleTableX[maxLength];
  }
  else return;
  
  //--- write the label
  if(lAtt.includeLabel)
  {
    char quoteChar = '"';
    String textStr;
    
    textHeight = (double)label.numberLines() * scaleY;
    // Three named positions set the offsets; any other position string leaves both at 0, so the
    // label sits at the origin apart from the shift below.
    if (lAtt.position.equals("Below Floor At Front"))
    {
      // Example for Below Floor At Front with the 12-character title: textHeight is 0.52, so
      // textOffsetY = -0.52 - 0.26 = -0.78, and z is depth/2, the front edge.
      textOffsetY = -0.52 - (textHeight / 2.0f);
      textOffsetZ = (double)t.depth() / 2.0;
    }
    else if (lAtt.position.equals("Above Back Wall"))
    {
      textOffsetY = -0.5 + m_CMAttributes.backWallHeight + (textHeight / 2.0f);
      textOffsetZ = -(double)t.depth() / 2.0;
    }
    else if (lAtt.position.equals("On Back Wall"))
    {
      textOffsetY = -0.5 + m_CMAttributes.backWallHeight / 2.0f;
      textOffsetZ = -(double)t.depth() / 2.0 + .1;
    }

    outPS.print("  Transform { # for label" + eolStr);

    // The written y adds half the text height and subtracts 0.8 line heights; with the example
    // above that is -0.78 + 0.26 - 0.416 = -0.936.
    outPS.print("   translation 0.0 "
                + nsdf.format(textOffsetY + (textHeight / 2.0f) - (0.80 * scaleY))
                + " " 
                + nsdf.format(textOffsetZ)+ eolStr);

    outPS.print("   scale " + nsdf.format(scaleX) + " "
                + nsdf.format(scaleY) + " " + "1.0" + eolStr);

    outPS.print("   children [" + eolStr);

    outPS.print("    Shape {" + eolStr);
    outPS.print("     appearance Appearance {" + eolStr);
    outPS.print("      material Material {" + eolStr);
    outPS.print("       diffuseColor " 
                + nsdf.format(lAtt.labelColor.getRed() / 255.0f) + " " 
                + nsdf.format(lAtt.labelColor.getGreen() / 255.0f) + " " 
                + nsdf.format(lAtt.labelColor.getBlue() / 255.0f)
                +eolStr);
    outPS.print("       transparency " 
                + nsdf.format(lAtt.labelTransparency)
                + eolStr);
    outPS.print("      }" + eolStr);
    outPS.print("     }" + eolStr);
    // Builds the Text string list, each line quoted and lines joined by a comma, a line break and
    // padding; the title went through QuoteFixer before splitting.
    textStr = new String();
    for(int j=0;j<label.numberLines();j++)
    {
      textStr += (char)quoteChar + label.getLine(j) + (char)quoteChar;
      if(j != (label.numberLines()-1))
      {
        textStr += (char)',' + eolStr +"                  ";
      }
    }
    outPS.print("     geometry Text {" + eolStr);
    outPS.print("      string ["+textStr+"]"+eolStr);
    outPS.print("      fontStyle FontStyle {" + eolStr);
    outPS.print("       size 1" + eolStr);
    outPS.print("       family \"TYPEWRITER\" style \"BOLD\"" + eolStr);
    outPS.print("       justify [\"MIDDLE\"]" + eolStr);
    outPS.print("      }" + eolStr);
    outPS.print("     }" + eolStr);
    outPS.print("    }" + eolStr);
    
    //--- write the placard
    if(lAtt.includePlacard)
    {
      background2OffsetY = (double)label.numberLines();
      outPS.print("    Transform { # for placard" + eolStr);
      // A y shift of 0.8 minus half the line count lines it up behind the text, so one line gives
      // 0.3; the small negative z puts it just behind the glyphs.
      outPS.print("     translation 0 "
                  + nsdf.format(-background2OffsetY / 2.0 + .80)
                  + " -0.02 # move behind text and center" + eolStr);
      outPS.print("     children Shape {" + eolStr);
      outPS.print("      appearance Appearance {" + eolStr);
      outPS.print("       material Material {" + eolStr);
      outPS.print("        diffuseColor "
                  + nsdf.format(lAtt.placardColor.getRed() / 255.0f)
                  + " " 
                  + nsdf.format(lAtt.placardColor.getGreen() / 255.0f)
                  + " " 
                  + nsdf.format(lAtt.placardColor.getBlue() / 255.0f)
                  + eolStr);
      outPS.print("        transparency "
                  + nsdf.format(lAtt.placardTransparency)+eolStr);
      outPS.print("       }" + eolStr);
      outPS.print("      }" + eolStr);
      // half width: .6 per character of the longest line; half height: half the line count
      float size1 = label.longestLength() * .6f / 2;
      float size2 = (float)(label.numberLines()) / 2;
      // Example: a 12-character one-line title gives corners at x = ±3.6 and y = ±0.5; the width
      // uses the uncapped longest length, unlike the scale lookup.
      outPS.print("      geometry IndexedFaceSet {" + eolStr);
      outPS.print("       solid FALSE" + eolStr);
      outPS.print("       coord Coordinate {" + eolStr);
      outPS.print("        point ["
                    + nsdf.format(-size1) + " "
                    + nsdf.format(-size2) + " 0,"
                    + eolStr);
      outPS.print("              "
                    + nsdf.format(-size1) + " "
                    + nsdf.format(size2) + " 0"
                    + eolStr);
      outPS.print("              "
                    + nsdf.format(size1) + " "
                    + nsdf.format(size2) + " 0"
                    + eolStr);
      outPS.print("              "
                    + nsdf.format(size1) + " "
                    + nsdf.format(-size2) + " 0]"
                    + eolStr);
      outPS.print("       }" + eolStr);
      outPS.print("       coordIndex [0,1,2,3]" + eolStr);
      outPS.print("      }" + eolStr);
      outPS.print("     }" + eolStr);
      outPS.print("    }" + eolStr);
    }
    
    outPS.print("   ]" + eolStr);
    
    outPS.print("  }" + eolStr);
  }
}

//------------------------------------------------------------------------------

protected void writeVRMLTransparentFloor(PrintWriter outPS, SLTriconTree t)
   throws java.io.IOException
{
  // Written only with the floor option: a fully transparent square 1.5 below the origin, reaching
  // three times the grid size in each direction, so a 5x5 grid gives corners at ±15.
  if(m_CMAttributes.includeFloor) 
  {
    outPS.print("#the transparent floor"+eolStr);
    // Collision is on for this surface alone, unlike the non-colliding group that follows in the
    // file.
    outPS.print("Collision {"+eolStr);
    outPS.print(" collide TRUE"+eolStr);
    outPS.print(" children[" + eolStr);
    outPS.print("  Transform {"+ eolStr);
    outPS.print("  translation 0.0 -1.5 0.0" +eolStr);
    outPS.print("   children Shape {"+ eolStr);
    outPS.print("    appearance Appearance {"+ eolStr);
    outPS.print("     material Material {transparency 1}" + eolStr);
    outPS.print("    }"+ eolStr);
    outPS.print("    geometry IndexedFaceSet {" + eolStr);
    outPS.print("     solid FALSE"+eolStr);
    outPS.print("     coord Coordinate {"+ eolStr);
    outPS.print("      point [" + nsdf.format(-3d*(double)t.width()) 
                         + " 0 " + nsdf.format(-3d*(double)t.depth())+"," + eolStr);
    outPS.print("             " + nsdf.format(-3d*(double)t.width()) 
                         + " 0 " + nsdf.format( 3d*(double)t.depth())+"," + eolStr);
    outPS.print("             " + nsdf.format( 3d*(double)t.width()) 
                         + " 0 " + nsdf.format( 3d*(double)t.depth())+"," + eolStr);
    outPS.print("             " + nsdf.format( 3d*(double)t.width()) 
                         + " 0 " + nsdf.format(-3d*(double)t.depth())+" ]" + eolStr);
    outPS.print("     }"+ eolStr);
    outPS.print("     coordIndex [0,1,2,3]"+eolStr);
    outPS.print("    }"+ eolStr);
    outPS.print("   }"+ eolStr);
    outPS.print("  }"+ eolStr);
    outPS.print(" ]"+eolStr);
    outPS.print("}"+eolStr); // transparentFloor collision node
  }
}

//------------------------------------------------------------------------------

protected void writeVRMLFloorAndWalls(PrintWriter outPS, SLTriconTree t)
   throws java.io.IOException
{
  // Two help posts at the front corners, x = ±width/2, just in front of z = depth/2; each is an
  // anchor to the help page that opens in a named window.
  outPS.print("  #Help Links" + eolStr);
  outPS.print("  Anchor {"+ eolStr);
  outPS.print("   url [\"http://www.vendor.example/products/citemap/helpinscene.htm\"]"+ eolStr);
  outPS.print("   description \"Hints about using CiteMaps\""+ eolStr);
  outPS.print("   parameter [\"target=newHelpWindow\"]"+ eolStr);
  outPS.print("   children [" + eolStr);
  outPS.print("    Transform {" + eolStr);
  outPS.print("     translation " + nsdf.format((-t.width()/2.0))
              + " -0.01 "
              + nsdf.format((t.depth()/2.0+0.01))
              +eolStr);
  outPS.print("     children [" + eolStr);
  // Billboard turns the post to face the viewer.
  outPS.print("     Billboard { children [" + eolStr);
  // DEF names let the second post reuse this shape and text through USE, so this post must be
  // written first.
  outPS.print("      DEF HelpPlac Shape {"+eolStr);
  outPS.print("       appearance Appearance {"+eolStr);
  outPS.print("        material Material {diffuseColor 0 0 1}"+eolStr);
  outPS.print("       }"+eolStr);
  outPS.print("       geometry IndexedFaceSet {"+eolStr);
  outPS.print("        coord Coordinate {"+eolStr);
  outPS.print("         point[-0.08 0.5 0, -0.08 -0.5 0,"+eolStr);
  outPS.print("                0.08 -0.5 0, 0.08 0.5 0]"+eolStr);
  outPS.print("        }"+eolStr);
  outPS.print("        coordIndex [0,1,2,3]"+eolStr);
  outPS.print("       }"+eolStr);
  outPS.print("      }"+eolStr);
  outPS.print("      DEF HelpText Transform {"+eolStr);
  outPS.print("       translation 0 0.25 0.02"+eolStr);
  outPS.print("       children Shape {"+eolStr);
  outPS.print("        appearance Appearance {"+eolStr);
  outPS.print("         material Material {diffuseColor 1 1 0}"+eolStr);
  outPS.print("        }"+eolStr);
  outPS.print("        geometry Text{"+eolStr);
  outPS.print("         string [\"H\",\"E\",\"L\",\"P\"]"+eolStr);
  outPS.print("         fontStyle FontStyle{"+eolStr);
  outPS.print("          size 0.2 style \"SANS\""+eolStr);
  outPS.print("          justify [\"MIDDLE\"]"+eolStr); 
  outPS.print("         }"+eolStr);
  outPS.print("        }"+eolStr);
  outPS.print("       }"+eolStr);
  outPS.print("      }"+eolStr);
  outPS.print("     ]} #bill"+eolStr);
  outPS.print("     ]"+eolStr);
  outPS.print("    }"+eolStr);
  outPS.print("    Transform {" + eolStr);
  outPS.print("     translation "
                + nsdf.format((t.width()/2.0) )
                + " -0.01 "
                + nsdf.format((t.depth()/2.0+0.01))
                +eolStr);
  outPS.print("     children [" + eolStr);
  outPS.print("     Billboard { children [" + eolStr);
  outPS.print("      USE HelpPlac" + eolStr);
  outPS.print("      USE HelpText" + eolStr);
  outPS.print("     ]}"+eolStr);
  outPS.print("     ]"+eolStr);
  outPS.print("    }"+eolStr);
  outPS.print("   ]"+eolStr);
  outPS.print("  }"+eolStr);
  outPS.print("  #end help segment"+eolStr);

  // Visible floor just below y = -0.5, spanning the grid exactly at ±width/2 by ±depth/2; emissive
  // colour with black diffuse shows the chosen colour whatever the lighting.
  if(m_CMAttributes.includeFloor) 
  {
    outPS.print("  #the floor"+eolStr);
    outPS.print("  Transform {"+eolStr);
    outPS.print("   translation 0.0 -0.51 0.0"+eolStr);
    outPS.print("   children["+eolStr);
    outPS.print("    Shape {"+eolStr);
    outPS.print("     appearance Appearance {"+eolStr);
    outPS.print("      material Material {emissiveColor "
                  + nsdf.format(m_CMAttributes.floorColor.getRed() / 255.0f)
                  + " "   
                  + nsdf.format(m_CMAttributes.floorColor.getGreen() / 255.0f)
                  + " "   
                  + nsdf.format(m_CMAttributes.floorColor.getBlue() / 255.0f)
                  + " diffuseColor 0 0 0}"+eolStr);
    outPS.print("     }"+eolStr);
    outPS.print("     geometry IndexedFaceSet {" + eolStr);
    double depth = (double)t.depth();
    double width = (double)t.width();
    outPS.print("      solid FALSE" + eolStr);
    outPS.print("      coord Coordinate {" + eolStr);
    outPS.print("       point ["
                  + nsdf.format(-width/2.0f) + " 0 "
                  + nsdf.format(-depth/2.0f) + "," + eolStr);
    outPS.print("              "
                  + nsdf.format(-width/2.0f) + " 0 "
                  + nsdf.format(depth/2.0f) + "," + eolStr);
    outPS.print("              "
                  + nsdf.format(width/2.0f) + " 0 "
                  + nsdf.format(depth/2.0f) + "," + eolStr);
    outPS.print("              "
                  + nsdf.format(width/2.0f) + " 0 "
                  + nsdf.format(-depth/2.0f) + " ]" + eolStr);
    outPS.print("      }" + eolStr);
    outPS.print("      coordIndex [0,1,2,3]" + eolStr);

    outPS.print("     }"+eolStr);
    outPS.print("    }"+eolStr);
    outPS.print("   ]"+eolStr);
    outPS.print("  }"+eolStr);
  }

  // Back wall at the far edge, z = -depth/2, across the full grid width, from the floor line up to
  // backWallHeight.
  if(m_CMAttributes.includeBackWall) 
  {
    outPS.print("  Transform {"+eolStr);
    outPS.print("   translation 0 -0.51 "
                  + nsdf.format( -((float)t.depth() / 2.0f))+eolStr);
    outPS.print("   children Shape {"+eolStr);
    outPS.print("    appearance Appearance {"+eolStr);
    outPS.print("     material Material {emissiveColor "
                  + nsdf.format(m_CMAttributes.backWallColor.getRed() / 255.0f)
                  + " " 
                  + nsdf.format(m_CMAttributes.backWallColor.getGreen() / 255.0f)
                  + " " 
                  + nsdf.format(m_CMAttributes.backWallColor.getBlue() / 255.0f) 
                  + " diffuseColor 0 0 0}"+eolStr);
    outPS.print("    }"+eolStr);
    outPS.print("    geometry IndexedFaceSet {"+eolStr);
    outPS.print("     solid FALSE"+eolStr);

    double size = t.width() / 2.0f;

    outPS.print("     coord Coordinate {"+eolStr);
    outPS.print("      point ["
                  + nsdf.format(-size) + " "
                  + nsdf.format(m_CMAttributes.backWallHeight) + " 0,"+eolStr);
    outPS.print("             "
                  + nsdf.format(-size) + " 0 0"+eolStr);
    outPS.print("             "
                  + nsdf.format(size) + " 0 0"+eolStr);
    outPS.print("             "
                  + nsdf.format(size) + " "
                  + nsdf.format(m_CMAttributes.backWallHeight) + " 0 ]"+eolStr);
    outPS.print("     }"+eolStr);
    outPS.print("     coordIndex [0,1,2,3]"+eolStr);
    outPS.print("    }"+eolStr);
    outPS.print("   }"+eolStr);
    outPS.print("  }"+eolStr);
  }

  // Left wall spans z from depth/2 to -depth/2 at x = -width/2; the right wall reuses it through
  // USE at x = +width/2, so the left one must be written first.
  if(m_CMAttributes.includeSideWall) 
  {
    outPS.print("  #Left Side Wall"+eolStr);
    outPS.print("  Transform {"+eolStr);
    outPS.print("   translation "
                  + nsdf.format( -((float)t.width()  / 2.0f)) + "  -0.51 0"+eolStr);
    outPS.print("   children DEF SideWallLeft Shape {"+eolStr);
    outPS.print("    appearance Appearance {"+eolStr);
    outPS.print("     material Material {emissiveColor "
                  + nsdf.format(m_CMAttributes.sideWallColor.getRed() / 255.0f) 
                  + " "
                  + nsdf.format(m_CMAttributes.sideWallColor.getGreen() / 255.0f) 
                  + " "
                  + nsdf.format(m_CMAttributes.sideWallColor.getBlue() / 255.0f)
                  +" diffuseColor 0 0 0}"+eolStr);
    outPS.print("    }"+eolStr);
    outPS.print("    geometry IndexedFaceSet {"+eolStr);
    outPS.print("     solid FALSE"+eolStr);

    double size = (double)t.depth()  / 2.0;

    outPS.print("     coord Coordinate {"+eolStr);
    outPS.print("      point["
                  + "0 " + m_CMAttributes.sideWallHeight + " "
                  + nsdf.format(size) + ","
                  + " 0 "  + "0 "
                  + nsdf.format(size) + ","
                  + " 0 " + "0 "
                  + nsdf.format(-size) + ","
                  + " 0 "
                  + nsdf.format(m_CMAttributes.sideWallHeight) + " "
                  + nsdf.format(-size) + "]"+eolStr);
    outPS.print("     }"+eolStr);
    outPS.print("     coordIndex [0,1,2,3]"+eolStr);
    outPS.print("    }"+eolStr);
    outPS.print("   }"+eolStr);
    outPS.print("  }"+eolStr);

    outPS.print("  #Right Side Wall (copy of left side wall)"+eolStr);
    outPS.print("  Transform {"+eolStr);
    outPS.print("   translation "
                  + nsdf.format( (float)t.width() / 2.0f) + " -0.51 0"+eolStr);
    outPS.print("   children USE SideWallLeft"+eolStr);
    outPS.print("  }"+eolStr);
 }
}

//------------------------------------------------------------------------------
// CMB file IO - API
//------------------------------------------------------------------------------

public void writeCMB(ObjectOutputStream oos)
  throws java.io.IOException
{
  // Record layout: attributes, depth, width, one F_BRANCH record per child and a closing
  // F_ENDCLASS. Depth and width come before the children, so readCMB sizes the grid before adding
  // them.
  oos.writeInt(F_ATTRIBUTES);
  m_CMAttributes.writeToFile(oos);
  oos.writeInt(F_DEPTH);
  oos.writeInt(tricons.depth());
  oos.writeInt(F_WIDTH);
  oos.writeInt(tricons.width());
  for(int i=0; i< tricons.numberChildren(); i++)
  {
    SLTriconTree t = (SLTriconTree)tricons.getChild(i);
    // Each child record holds its tile, the tricon's class name as a string object, the tricon's
    // own data and an F_ENDCLASS; readCMB reads them back in the same order.
    oos.writeInt(F_BRANCH);
    oos.writeInt(F_TILEX);
    oos.writeInt(t.tileX());
    oos.writeInt(F_TILEY);
    oos.writeInt(t.tileY());
    Tricon tricon = (Tricon)t.getData();
    oos.writeInt(F_TRICONCLASSNAME);
    oos.writeObject(tricon.getClass().getName());
    tricon.writeCMB(oos);
    oos.writeInt(F_ENDCLASS);
  }
  oos.writeInt(F_ENDCLASS);
  // Only a completed write clears the modified flag; an exception above leaves it as it was.
  m_modified = false;
}

//------------------------------------------------------------------------------

public void readCMB(ObjectInputStream ois)
  throws Exception
{
  ShapeGalleryTricon t;
  SLTriconTree tree;
  Image image;
  int mode=-1;
  boolean imagesLoading;

  // Existing content is dropped before reading, so a stream that fails partway leaves only what
  // was read up to that point.
  m_modified = false;
  tricons.deleteAllChildren();
  scrollingMessageDialog.clearText();
  scrollingMessageDialog.setRingBell(false);
  mode = ois.readInt();
  // Top-level loop: read a tag, handle its payload, read the next tag, until F_ENDCLASS; unknown
  // tags are passed over without reading any payload.
  while(mode != F_ENDCLASS)
  {
    switch(mode)
    {
      case F_ATTRIBUTES:
        m_CMAttributes.readFromFile(ois);
        break;
      case F_BRANCH:
        // The tile is (0,0) when the record has no tile tags.
        int tileX=0;
        int tileY=0;
        // Starts with mode still F_BRANCH, which matches no case, so the first pass only reads the
        // next tag; it stops at the F_ENDCLASS that closes this record.
        while(mode != F_ENDCLASS)
        {
          switch(mode)
          {
            case F_TILEX:
              tileX = ois.readInt();
              break;
            case F_TILEY:
              tileY = ois.readInt();
              break;
            case F_TRICONCLASSNAME:
              String triconClassName = (String)ois.readObject();
              // Loads the named class without initialising it and refuses anything that is not a
              // ShapeGalleryTricon before creating an instance, so only tricon classes are built
              // from file data.
              Class triconClass = Class.forName(triconClassName, false,
                                                SLCanvas.class.getClassLoader());
              if (!ShapeGalleryTricon.class.isAssignableFrom(triconClass))
              {
                throw new java.io.InvalidClassException(triconClassName,
                                                        "not a ShapeGalleryTricon");
              }
              // newInstance needs an accessible no-argument constructor; the new tricon then reads
              // its own fields from the stream.
              t = (ShapeGalleryTricon)triconClass.newInstance();
              t.readCMB(ois);
              // A tricon with a shape file needs its gallery image. When the gallery has none,
              // messages are queued and the break leaves the switch, so this tricon is not added
              // while reading goes on with the next tag.
              if (t.vrmlFilename.length() > 0)
              {
                imagesLoading = m_shapeGallery.getLoadingImages();
                image = m_shapeGallery.getFileImage(t.vrmlFilename);
                if(image != null)
                {
                  t.guiImage = image;
                }
                else
                {
                  if (imagesLoading)
                  {
                    scrollingMessageDialog.appendText(
                      "Shapes were still loading"+"\n"
                      + "Try opening file again after shapes are all loaded."+"\n\n");
                  }
                  scrollingMessageDialog.appendText(
                    "Error - could not load: "+t.vrmlFilename+".\n"
                    +"  It is not in the ShapeGallery"+"\n");
                  break;
                }
              }
              // Fields are checked against tricons of the same shape before this one joins the
              // tree, so it is never compared with itself.
              protoFieldVerifyAndSetDefaults(t, scrollingMessageDialog);
              tree = new SLTriconTree(null);
              tree.setData(t);
              tricons.addChild(tree,tileX,tileY);
              break;
          }
          mode = ois.readInt();

        }
        break;
      // In streams from writeCMB, depth and width arrive before any branch record.
      case F_DEPTH:
        int depth=ois.readInt();
        tricons.setDepth(depth);
        break;
      case F_WIDTH:
        int width=ois.readInt();
        tricons.setWidth(width);
        break;
      default:
        break;
    }
    mode = ois.readInt();
  }

  if (scrollingMessageDialog.getText().length() > 0)
  {
    scrollingMessageDialog.setVisible(true);
  }

  // Affines are rebuilt for the loaded grid size and the parent's row and column choices are
  // synced; the parent must be a SimpleLandscapeTemplate.
  calculateAffines(getLocation().x, getLocation().y, getSize().width, getSize().height);
  SimpleLandscapeTemplate slt = (SimpleLandscapeTemplate)getParent();
  slt.setNumRowsChoice(getNumRows());
  slt.setNumColumnsChoice(getNumColumns());
  repaint();
}

//------------------------------------------------------------------------------

protected void protoFieldVerifyAndSetDefaults(ShapeGalleryTricon t, 
                                            ScrollingMessageDialog dialog)
{
   // savedFields becomes the reference field list for this shape: taken from a tricon already in
   // the tree if one has parsed fields, otherwise parsed from the shape file.
   Vector savedFields = null;
   boolean loadedFieldsAreConsistent = true;

   // check previously loaded fields to see if they match
   for (int i=0; i<tricons.numberChildren(); i++)
   {
     ShapeGalleryTricon cmTricon;
     cmTricon = (ShapeGalleryTricon)tricons.getChild(i).getData();
     // The first tricon in the tree with the same shape file and parsed fields supplies the list,
     // read from a clone of it.
     if (cmTricon.getVrmlFilename().equals(t.getVrmlFilename()) && 
                                           cmTricon.getProtoFieldsParsed())
     {
       savedFields = ((ShapeGalleryTricon)cmTricon.clone()).getProtoFieldVector();
       break;
     }
   }

   // otherwise parse the PROTO fields from the shape file
   if (savedFields == null)
   {
     ShapeGalleryTricon sgt;

     // Parsing runs on a clone, so t's own fields, just read from the CMB stream, stay as they
     // are.
     sgt = (ShapeGalleryTricon)t.clone();
     try
     {
       sgt.readVRMLProtoFields();
       savedFields = sgt.getProtoFieldVector();
     }
     catch (Exception exc)
     {
       dialog.appendText(
         "Error: Unable to read PROTO fields from file: "+t.getVrmlFilename()+"\n"
         +"You may not be able to set all of the PROTO fields."+"\n\n"
         +"Please visit www.vendor.example/products/citemap/citemapbuilder.htm"+"\n"
         +"for additional information.");
       // On a parse failure t is not marked as parsed and keeps its fields as read.
       return;
     }
   }

   // compare with the saved fields and take over their default values
   ShapeGalleryTricon cmTricon = t;
   Vector protoFieldVector = cmTricon.getProtoFieldVector();
   // Fields must match in count and, position by position, in name and type; while they match,
   // each field takes the reference default value.
   if (protoFieldVector.size() == savedFields.size())
   {
     for (int j=0; j<protoFieldVector.size(); j++)
     {
       ProtoField f = (ProtoField)protoFieldVector.elementAt(j);
       ProtoField savedField = (ProtoField)savedFields.elementAt(j);
       if (!f.nameAndTypeEquals(savedField))
       {
         loadedFieldsAreConsistent = false;
         break;
       }
       f.setDefaultValue(savedField.getDefaultValue());
     }
   }
   else
   {
     loadedFieldsAreConsistent = false;
   }

   // t is marked parsed in both outcomes, so later tricons of this shape can use it as their
   // reference.
   cmTricon.setProtoFieldsParsed(true);

   // now that the PROTO fields are saved, check if they were consistent
   if (!loadedFieldsAreConsistent)
   {
     // set all corresponding proto fields to new ones
     cmTricon.setProtoFieldVector(savedFields);
     // On any mismatch the whole reference list replaces t's fields, dropping values loaded from
     // the stream, including defaults already copied before the mismatch was found.
     dialog.appendText(
            "Warning: PROTO fields in the cmb file are inconsistent"+"\n"
            +"with the ones in "+t.getVrmlFilename()+"\n"
            +"The PROTO fields for all Tricons of this type will be"+"\n"
            +"set to use names, types, and default values from the file:"+"\n"
            +t.getVrmlFilename()+"\n"
            +"\n"
            +"Please visit www.vendor.example/products/citemap/citemapbuilder.htm"+"\n"
            +"for additional information.");
   }
}

//------------------------------------------------------------------------------
// Shape Gallery API
//------------------------------------------------------------------------------

public void addTricon( ShapeGalleryTricon shape, Point viewPoint)
{
  // set Proto fields to shared defaults if possible
  // if not set proto fields by parsing file
  for (int i=0; i<tricons.numberChildren(); i++)
  {
    // An existing tricon with the same shape and parsed fields serves as the template.
    ShapeGalleryTricon t = (ShapeGalleryTricon)tricons.getChild(i).getData();
    if(t.getVrmlFilename().equals(shape.getVrmlFilename()) && 
                                  t.getProtoFieldsParsed())
    {
      // Vector.clone copies only the list, so each field is cloned too and reset to its default;
      // the new tricon gets its own field objects holding default values.
      Vector protoFieldVector = (Vector)t.getProtoFieldVector().clone();
      for (int j=0; j<protoFieldVector.size(); j++)
      {
	ProtoField f = (ProtoField)((ProtoField)protoFieldVector.elementAt(j)).clone();
        f.setValueToDefault();
        protoFieldVector.setElementAt(f, j);
      }
      shape.setProtoFieldVector(protoFieldVector);
      break;
    }
  }
 
  // With no template the shape file is parsed; a failure is reported but the tricon is still
  // placed.
  if (!shape.getProtoFieldsParsed())
  {
    try
    {
      shape.readVRMLProtoFields();
    }
    catch (Exception exc)
    {
      MessageDialog dialog = new MessageDialog(m_dialogParent,
                    "Error: " +
                    "An error occured while parsing for the PROTO fields."+ "\n" +
                    "You may not be able to set all of the PROTO fields.",
                    true);
    }
  }

  // The drop point in window pixels becomes a tile index.
  Point p = window2virt.affine(viewPoint);
  SLTriconTree t = new SLTriconTree(shape,NumSquares,NumSquares);
  try
  {
    // An empty tile receives the new tricon; an occupied one offers to swap in the new shape while
    // keeping the old attributes.
    if(currentBranch.getChild(p.x,p.y) == null)
    {
      // Unregistered copies stop at six tricons in the current branch; the check runs before
      // adding, so a seventh is refused.
      if (!m_reginfo.registered && currentBranch.numberChildren() >= 6)
      {
        MessageDialog dialog = new MessageDialog(m_dialogParent,
                                                 "You are limited to 6 objects in the unregistered version." + "\n" +
                                                 "Remove/Cut one or more existing objects before adding.",
                                                 true);
        return;
      }
      currentBranch.addChild(t,p.x,p.y);
      m_modified = true;  // done before attributes set

      //--- set the initial attributes

      if       (shape.getVrmlFilename().endsWith("CMBIcon.wrl"))
      {
	// CMBIcon shapes get a fixed link, label and texts.
	shape.WWWAnchor = "http://www.vendor.example/products/products.htm";
	shape.label = "CiteMap Builder";
	shape.descStr = "CiteMap Builder from Sample Vendor";
	shape.abstractStr = "CMB allows the easy creation of CiteMaps:\n"
                          + "collections of linked 3D objects for\n"
                          + "organizing and displaying information.";
      } else if(shape.getVrmlFilename().startsWith("ViewPost"))
      {
	// ViewPost shapes take the next view number: with lastViewPostfix at 3 the anchor becomes
	// #View4 and the description View4.
	m_CMAttributes.lastViewPostfix++;
	shape.WWWAnchor = "#View" + m_CMAttributes.lastViewPostfix;
	shape.label = "";
	shape.descStr = "View" + m_CMAttributes.lastViewPostfix;
	shape.abstractStr = "Viewpoint:\n"
			  + "Click to Teleport";
      }

      // show the attributes
      m_attributesDialog.setAttributes((Tricon)t.getData());
    }
    else
    {
      // The question dialog is parented to the canvas's grandparent, which must be a Frame.
      Frame parent = (Frame)getParent().getParent();
      QuestionDialog changeShapeDialog = new QuestionDialog(parent,
        "The specified shape will\n"
        +"be applied to the selected object,\n"
        +"overwriting the current shape,\n"
        +"but retaining all other attributes"
        + "\n\n" + "Replace shape?",
        true);  changeShapeDialog.setVisible(true);
      if(changeShapeDialog.getResponse())
      {
        changeShape(p, t);
      } // else do nothing
    }
    // Whether the tricon was placed, swapped or left alone, the tile at p ends up as the only
    // selection and the attributes dialog follows it.
    repaint();
    virt2window.affine(p);
    currentBranch.clearSelected();
    currentBranch.getChild(p.x,p.y).setIsSelected(true);
    updateTriconAttributesDialog();
  }
  catch(Exception e)
  {
    // A drop outside the grid, or any other failure during placement, only beeps.
    getToolkit().beep();
  }
}

//------------------------------------------------------------------------------
// mouse interaction handlers
//------------------------------------------------------------------------------

public void mousePressed(MouseEvent e)
{
  int x=e.getX();
  int y=e.getY(); 

  // A press while a paste outline follows the pointer drops the paste here; the outline is erased
  // first by redrawing it at its last position.
  if(draggingForPaste)
  {
    drawDrag(x,y,true,false);
    draggingForPaste = false;
    finishPaste(x,y);
    return;
  }

  Point v;
  TriconTree target;

  v = new Point(x,y);
  Point t = window2virt.affine(v);

  // A press on an empty tile changes nothing, not even the selection.
  target =(TriconTree)currentBranch.getChild(t.x,t.y);

  if(target != null)
  {
    // is a Tricon here

    if(target.isSelected() && !e.isControlDown())
    {
      // Tricon is selected so start DragAndDrop

      draggingForMove = true;
      dragAndDropOffsets.removeAllElements();
      dragStartTile = t;
      // Offsets are measured in window pixels from the pressed tile's corner to each selected
      // tricon's corner, in child order; the pressed tile itself gives (0,0).
      Point basePoint = virt2window.affine(t);
      Point tilePoint;
      for(int i = 0; i<currentBranch.numberChildren(); i++)
      {
        SLTriconTree tree = (SLTriconTree)currentBranch.getChild(i);
        if(tree.isSelected())
        {
          // we've found a selected Tricon
          tilePoint = new Point(tree.tileX(),tree.tileY());
          tilePoint = virt2window.affine(tilePoint);
          Point drawDis = new Point(tilePoint.x - basePoint.x,
                                    tilePoint.y - basePoint.y);
          dragAndDropOffsets.addElement(drawDis);
        }
      }
      // XOR mode makes a second identical draw restore the pixels, which is how drawDrag erases
      // the previous outline.
      if(theGraphics == null) theGraphics = getGraphics();
      theGraphics.setColor(Color.black);
      theGraphics.setXORMode(Color.white);
      drawDrag(x,y,false,true);
    }
    else
    {
      // Tricon is not selected so just select it

      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      if(!e.isControlDown())
      {
        // user hasn't started multiselecting with control key
        // so clear all other selecteds
        currentBranch.clearSelected();
      }
      repaint();
      // toggle the tricons selected state
      target.setIsSelected(!target.isSelected());
      // and update attributes editor if appropriate.
      if(currentBranch.getNumSelectedChildren() == 1)
      {
        // With exactly one tricon selected the attributes dialog edits it; with none or several it
        // is cleared.
        m_attributesDialog.setAttributes((Tricon)((SLTriconTree)
           currentBranch.getFirstSelected()).getData());
      }
      else
      {
        m_attributesDialog.setAttributes(null);
      }
      setCursor(Cursor.getDefaultCursor());
    }
  }
}

//------------------------------------------------------------------------------

public void mouseReleased(MouseEvent e)
{
  int x=e.getX();
  int y=e.getY(); 

  if(draggingForMove)
  {
    // Erases the outline, ends the move and applies it at the release point.
    drawDrag(x,y,true,false);
    draggingForMove = false;
    moveSelected(x,y);
  }
}

//------------------------------------------------------------------------------

public void mouseClicked(MouseEvent e)
{
}

//------------------------------------------------------------------------------

public void mouseEntered(MouseEvent e)
{
}

//------------------------------------------------------------------------------

public void mouseExited(MouseEvent e)
{
}

//------------------------------------------------------------------------------

public void mouseDragged(MouseEvent e)
{
  // The position is kept even when no drag is active, so a later paste can start its outline under
  // the pointer.
  m_mousePosition = e.getPoint();
  if(draggingForMove || draggingForPaste) 
  {
    drawDrag(e.getX(),e.getY(),true,true);
  }
}

//------------------------------------------------------------------------------

public void mouseMoved(MouseEvent e)
{
  m_mousePosition = e.getPoint();
  // A paste outline follows the pointer with no button held, since paste starts without a press; a
  // move outline is updated here as well.
  if(draggingForMove || draggingForPaste) 
  {
    drawDrag(e.getX(),e.getY(),true,true);
  }
}

//------------------------------------------------------------------------------

protected void drawDrag(int x, int y, boolean erase,boolean drawNew)
{
  Point p;
  int width,depth;

  // Clamps the anchor point to 1..width and 1..height of the canvas so the outline stays on
  // screen.
  if(x<1) x = 1;
  if(y<1) y = 1;
  if(x>getSize().width) x = getSize().width;
  if(y>getSize().height) y = getSize().height;

  // One marker per offset. Under XOR the ovals of 20, 14 and 8 pixels toggle their overlaps: the
  // 14 pixel disc cancels the middle of the 20 and the 8 pixel one fills it again, giving a ring
  // with a dot.
  for(int i=0;i<dragAndDropOffsets.size();i++)
  {
    p = (Point)dragAndDropOffsets.elementAt(i);
    // Erasing redraws the marker at the previous position, which undoes it under XOR.
    if(erase)
    {
      width = 20;
      depth = 20;
      theGraphics.fillOval(previousDragX + p.x -(width/2),
                           previousDragY + p.y -(depth/2),
                           width, depth);
      width = 14;
      depth = 14;
      theGraphics.fillOval(previousDragX + p.x -(width/2),
                           previousDragY + p.y -(depth/2),
                           width, depth);
      width = 8;
      depth = 8;
      theGraphics.fillOval(previousDragX + p.x -(width/2),
                           previousDragY + p.y -(depth/2),
                           width, depth);
    }
    if(drawNew)
    {
      width = 20;
      depth = 20;
      theGraphics.fillOval(x + p.x -(width/2),
                           y + p.y -(depth/2),
                           width, depth);
      width = 14;
      depth = 14;
      theGraphics.fillOval(x + p.x -(width/2),
                           y + p.y -(depth/2),
                           width, depth);
      width = 8;
      depth = 8;
      theGraphics.fillOval(x + p.x -(width/2),
                           y + p.y -(depth/2),
                           width, depth);
    }
  }
  // Remembered so the next call can erase exactly what this one drew.
  previousDragX = x;
  previousDragY = y;
}

//------------------------------------------------------------------------------

public void changeShape(Point p,SLTriconTree t)
{
  // nd comes from the new tricon and od from the tile's current one; nd takes over od's
  // attributes, through copyBaseTricon for ShapeGalleryTricon and copy otherwise.
  Tricon nd = (Tricon)t.getData();
  Tricon od = (Tricon)((SLTriconTree)currentBranch.getChild(p.x,p.y)).getData();
  if(nd instanceof ShapeGalleryTricon)
  {
    ((ShapeGalleryTricon)nd).copyBaseTricon(od);
  } 
  else 
  {
    nd.copy(od);
  }
  ((SLTriconTree)currentBranch.getChild(p.x,p.y)).setData(nd);
  // The node at p keeps its place and selection; only its data object was replaced.
  m_modified = true;
  m_attributesDialog.setAttributes(nd);
  repaint();
}

//------------------------------------------------------------------------------

protected void cloneTreeData(SLTriconTree t)
{
  // Replaces every node's data with a clone, recursing through children, so the copied tree and
  // its source no longer share Tricon objects.
  t.setData(
    (Tricon)(((Tricon)t.getData()).clone() 
  ));
  for(int i=0;i<t.numberChildren();i++)
  {
    cloneTreeData((SLTriconTree)t.getChild(i));
  }
}

//------------------------------------------------------------------------------

protected void branchCopy(SLTriconTree t,boolean removeOriginals)
{
  SLTriconTree f,tree;

  // Runs from the last child down, so deleting child i leaves the lower, not yet visited indices
  // unchanged; the buffer therefore holds selected items in reverse child order.
  for(int i= t.numberChildren()-1; i >=0; i--) 
  {
    f = (SLTriconTree)t.getChild(i);
    if(f.isSelected())
    {
      // Each selected subtree is cloned and given cloned data before it goes into the buffer.
      tree = (SLTriconTree)f.clone();
      cloneTreeData(tree);
      pasteBuffer.addElement(tree);
      if(removeOriginals)
      {
        try
        {
          t.deleteChild(i);
          m_modified = true;
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}

//------------------------------------------------------------------------------

public void cut()
{
  // Cut empties the buffer, moves selected tricons into it and clears the attributes dialog, since
  // the selection is gone.
  pasteBuffer.removeAllElements();
  branchCopy(currentBranch,true);
  cutAndNotPasted = true;
  m_attributesDialog.setAttributes(null);
  repaint();
}

//------------------------------------------------------------------------------

public void copy()
{
  // Copy keeps the originals; with cutAndNotPasted false every paste of it renumbers view anchors.
  pasteBuffer.removeAllElements();
  branchCopy(currentBranch,false);
  cutAndNotPasted = false;
    }

//------------------------------------------------------------------------------

public void paste()
{
  Point windowLoc, origin;

  // An empty buffer only produces a message.
  if(pasteBuffer.size() < 1)
  {
    MessageDialog dialog = new MessageDialog(m_dialogParent,
                                 "Cannot Paste"+"\n"+"Nothing has been Cut or Copied",true);

  }
  else 
  {
    // Unregistered copies refuse a paste that would take the branch above six tricons; 5 present
    // plus 2 buffered is 7 and is refused.
    if(!m_reginfo.registered && 
      (currentBranch.numberChildren() + pasteBuffer.size()) > 6)
    {
      MessageDialog dialog = new MessageDialog(m_dialogParent,
                                               "You are limited to 6 objects in the unregistered version."
                                               +"\n\n"
                                               +"You are attempting to paste "+pasteBuffer.size()
                                               + " item(s) but" + "\n"
                                               +"you already have "+currentBranch.numberChildren()
                                               + " items in the CiteMap.",
                                               true);
      return;
    }
    dragAndDropOffsets.removeAllElements();
    SLTriconTree t = (SLTriconTree)pasteBuffer.elementAt(0);
    // The first buffer item is the anchor: its window position is the origin for all offsets, so
    // its own offset is (0,0) and it lands where the pointer drops.
    Point anchor = new Point(t.tileX(),t.tileY());
    origin = virt2window.affine(anchor);
    int minX, minY, maxX, maxY;
    int width,depth;
    // Tracks the tile bounding box of the buffer; items at (1,1) and (3,2) give width 3 and depth
    // 2.
    minX = anchor.x;minY = anchor.y;maxX = anchor.x;maxY = anchor.y;
    for(int i = 0; i<pasteBuffer.size(); i++)
    {
      t = (SLTriconTree)pasteBuffer.elementAt(i);
      anchor.setLocation(t.tileX(),t.tileY());
      minX = Math.min(minX,anchor.x);
      minY = Math.min(minY,anchor.y);
      maxX = Math.max(maxX,anchor.x);
      maxY = Math.max(maxY,anchor.y);
      windowLoc = virt2window.affine(anchor);
      Point drawDis = new Point(windowLoc.x - origin.x,
                                windowLoc.y - origin.y);
      dragAndDropOffsets.addElement(drawDis);
    }
    width = maxX - minX +1;
    depth = maxY - minY +1;
    // A box larger than the grid can never fit, so the paste is refused before any outline
    // appears.
    if(width > currentBranch.width() || 
        depth > currentBranch.depth())
    {
      MessageDialog dialog = new MessageDialog(m_dialogParent,
                                               "Not enough room to paste. Grid needs to be "
                                               + width
                                               + " x " + depth,"Warning",true);
    }
    else
    {
      // Otherwise the outline starts at the last known pointer position and follows mouseMoved
      // until the next press calls finishPaste.
      if(theGraphics == null) theGraphics = getGraphics();
      theGraphics.setColor(Color.black);
      theGraphics.setXORMode(Color.white);
      draggingForPaste = true;
      drawDrag(m_mousePosition.x,m_mousePosition.y,false,true);
    }
  }
}

  //------------------------------------------------------------------------------

protected void finishPaste(int x, int y)
{
  SLTriconTree resultNode = null;

  setCursor(new Cursor(Cursor.WAIT_CURSOR));

  // Before pasting, check that tiles are free

  for(int i=0;i < dragAndDropOffsets.size();i++) 
  {
    // Every target tile is checked to be inside the grid and empty before anything is added, so a
    // refused drop leaves the grid unchanged.
    Point offset = (Point)dragAndDropOffsets.elementAt(i);
    Point translated = new Point(offset.x,offset.y);
    translated.translate(x,y);
    // The target tile is window2virt of the drop point plus the item's pixel offset.
    Point virtXY = window2virt.affine(translated);
    if(virtXY.x<0 || virtXY.x>=getNumColumns()
       || virtXY.y<0 || virtXY.y>=getNumRows())
    {
      MessageDialog dialog = new MessageDialog(m_dialogParent,
                                               "Invalid drop - object(s) beyond edge of grid", "Warning", true);
      setCursor(Cursor.getDefaultCursor());
      return;
    }
    if(currentBranch.getChild(virtXY.x, virtXY.y) != null) 
    {
      // tile is occupied
      MessageDialog dialog = new MessageDialog(m_dialogParent,
                                               "Invalid drop - tile(s) occupied", "Warning", true);
      setCursor(Cursor.getDefaultCursor());
      return;
    }
  }

  // now actually paste
  tricons.clearSelected();
  // Buffer items are cloned again for each paste, so the buffer stays intact for later pastes;
  // every pasted tricon is selected, and the anchor at index 0 is kept as resultNode.
  for(int i=pasteBuffer.size()-1;i >= 0;i--) 
  {
    SLTriconTree t = (SLTriconTree)pasteBuffer.elementAt(i);
    SLTriconTree tt = (SLTriconTree)t.clone();
    cloneTreeData(tt);
    // After a cut only the first paste keeps view anchors; cutAndNotPasted is cleared below, so
    // later pastes renumber them.
    if(!cutAndNotPasted)
    {
      fixPastedViewName(tt);
    }
    tt.setIsSelected(true);
    Point offset = (Point)dragAndDropOffsets.elementAt(i);
    Point translated = new Point(offset.x,offset.y);
    translated.translate(x,y);
    Point virtXY = window2virt.affine(translated);
    try
    {
      currentBranch.addChild(tt,virtXY.x,virtXY.y);
      m_modified = true;
      if(i==0) resultNode = tt;
    }
    catch(Exception ex)
    {
      MessageDialog dialog = new MessageDialog(m_dialogParent,
                                      "Invalid drop - Unable to add Tricon at " + virtXY.x
                                       + "," + virtXY.y,  "Warning", true);
    }
  }
  
  cutAndNotPasted = false;
  repaint();
  if(pasteBuffer.size() == 1)
  {
    // only one item in paste buffer so it is selected
    // for consistency we should auto update the attributes editor
    m_attributesDialog.setAttributes((Tricon)resultNode.getData());
  }
  else
  {
    // multiple items selected so disable/clear/reset the attributes editor.
    m_attributesDialog.setAttributes(null);
  }
  setCursor(Cursor.getDefaultCursor());
}

//------------------------------------------------------------------------------

protected void fixPastedViewName(SLTriconTree t)
{
  Tricon d = (Tricon)t.getData();
  // Anchors starting with # are treated as view links and get the next number, so lastViewPostfix
  // 4 gives #View5 and View5 and copies don't share a view name.
  if(d.WWWAnchor.startsWith("#"))
  {
    m_CMAttributes.lastViewPostfix++;
    d.WWWAnchor = "#View" + m_CMAttributes.lastViewPostfix;
    d.descStr = "View" + m_CMAttributes.lastViewPostfix;
  }
}

//------------------------------------------------------------------------------

protected void moveSelected(int x, int y)
{
  Vector nodes = new Vector();
  Vector virtualLocations = new Vector();
  SLTriconTree t;
  
  Point virtXY = window2virt.affine(new Point(x,y));
  // A drop on the tile where the drag started changes nothing.
  if(dragStartTile.equals(virtXY))
  {
    // start and end tile are same so don't bother moving
    return;
  }

  // nodes and virtualLocations run in parallel: entry i is a selected tricon and the tile it held
  // before the move.
  for(int i=0;i < currentBranch.numberChildren();i++)
  {
    t = (SLTriconTree)currentBranch.getChild(i);
    if(t.isSelected())
    {
      nodes.addElement(t);
      virtualLocations.addElement(new Point(t.tileX(),t.tileY()));
    }
  }

  // check drop points are unoccupied
  Point tempPoint;
  Point offset;
  for(int i=0;i < dragAndDropOffsets.size();i++)
  {
    offset = (Point)dragAndDropOffsets.elementAt(i);
    tempPoint = new Point(offset.x,offset.y);
    tempPoint.translate(x,y);
    virtXY = window2virt.affine(tempPoint);
    if((virtXY.x < 0 || virtXY.x >= getNumColumns()
       || virtXY.y < 0 || virtXY.y >= getNumRows()))
    {
      MessageDialog dialog = new MessageDialog(m_dialogParent,
                                               "Invalid drop - object(s) beyond edge of grid", "Warning", true);
      return;
    }
    // A target tile may be occupied only by one of the moving tricons, since that tile is about to
    // be vacated; shifting a row of selected tricons by one tile is therefore allowed.
    // Point.equals compares x and y.
    if((currentBranch.getChild(virtXY.x, virtXY.y) != null) 
       && !virtualLocations.contains(virtXY))
    {
              MessageDialog dialog = new MessageDialog(m_dialogParent,
                                               "Invalid drop - tile(s) occupied", "Warning", true);
      return;
    }
  }

  // all drop points are free so now can remove selected nodes from tree
  for(int i=0;i < nodes.size();i++)
  {
    // All moving tricons are removed before any is re-added; indexOf is used because each deletion
    // can shift later child indices.
    try
    {
      currentBranch.deleteChild(
        currentBranch.indexOf((SLTriconTree)nodes.elementAt(i)));
    }
    catch(Exception e)
    {
      MessageDialog dialog = new MessageDialog(m_dialogParent,
                                               "Unable to move Tricon from tile #" +i, "Warning", true);
    }
  }
  
  // re-add each node at its new tile, found via its original tile
  int moveIndex;
  // Rebuilds each item's original tile: the start tile's pixel point raised half a tile, plus the
  // item's offset, is mapped back to a tile and looked up in virtualLocations to find the node
  // that belongs at the new tile.
  Point scaledMouseDownPoint = virt2window.affine(dragStartTile);
  scaledMouseDownPoint.translate(0,-tileSize/2);
  for(int i=0;i < dragAndDropOffsets.size();i++) 
  {
    offset = (Point)dragAndDropOffsets.elementAt(i);
    tempPoint = new Point(offset.x,offset.y);
    tempPoint.translate(x,y);
    virtXY = window2virt.affine(tempPoint);
    tempPoint = new Point(scaledMouseDownPoint.x,scaledMouseDownPoint.y);
    tempPoint.translate(offset.x,offset.y);
    moveIndex
      = virtualLocations.indexOf(window2virt.affine(tempPoint));
    t = (SLTriconTree)nodes.elementAt(moveIndex);
    try
    {
      currentBranch.addChild(t,virtXY.x,virtXY.y);
    }
    catch(Exception e)
    {
      MessageDialog dialog = new MessageDialog(m_dialogParent,
                                               "Invalid drop - Unable to add Tricon at " + virtXY.x
                                               + "," + virtXY.y, "Warning", true);
    }
  }
  m_modified = true;
  repaint();
}

//------------------------------------------------------------------------------

public void newCiteMap()
{
  // Removes all tricons from the root but leaves grid size, scene attributes and the modified flag
  // as they are.
  tricons.deleteAllChildren();
  repaint();
}

//------------------------------------------------------------------------------

protected void setGridSize(int w, int d)
{
  // If the single selected tricon would fall outside the new size, the attributes dialog is
  // cleared first so it stops editing it.
  if(currentBranch.getNumSelectedChildren() == 1)
  {
    SLTriconTree t = (SLTriconTree)currentBranch.getFirstSelected();
    if(t.tileX() >= w ||
       t.tileY() >= d)
    {
      // selected tricon on the cusp of deletion
      // so update att editor to disable selection
      m_attributesDialog.setAttributes(null);
    }
  }
  // Only a real size change marks the document modified.
  if(d != currentBranch.depth() ||
     w != currentBranch.width()) m_modified = true;
  currentBranch.setDepth(d);
  currentBranch.setWidth(w);
  // Tile size and corner positions depend on the grid dimensions, so the affines are rebuilt
  // before repainting.
  calculateAffines(getLocation().x, getLocation().y, getSize().width, getSize().height);
  repaint();
}

//------------------------------------------------------------------------------

public void setNumColumns(int num)
{
  // Values below 1 are refused and the parent's choice is reset to the current column count.
  if(num < 1)
  { 
    SimpleLandscapeTemplate slt=(SimpleLandscapeTemplate)getParent();
    slt.setNumColumnsChoice(getNumColumns());
    return;
  }
  int maxX = currentBranch.getMaxChildX();
  // maxX >= num means some tricon sits in a column the new size drops, such as a tricon in column
  // 4 with num 4; the red line at column num marks the cut before the user is asked.
  if(maxX >= num) 
  {
    // these tricons are going to be deleted by reducing the size
    this.boldX = num;
    this.boldY = -1;
    repaint();
    QuestionDialog truncateTricons 
      = new QuestionDialog(m_dialogParent,
      "All Tricons above the red"+"\n"
      + "line will be truncated" + "\n" + "\n"
      + "Resize Grid?",true);
    truncateTricons.setVisible(true);
    // The highlight is cleared before acting on the answer.
    this.boldX = -1;
    this.boldY = -1;
    if(truncateTricons.getResponse())
    {
      // user ok'd deletion of current children
      setGridSize(num,getNumRows());
    }
    else
    {
      // cancel
      repaint();
    }
    // Either answer resyncs both choices, so a declined resize puts the choice back to the old
    // count.
    SimpleLandscapeTemplate slt=(SimpleLandscapeTemplate)getParent();
    slt.setNumColumnsChoice(getNumColumns());
    slt.setNumRowsChoice(getNumRows());
    return;    
  }
  else 
  {
    // not going to delete any tricons so should be ok to set gridsize
    setGridSize(num,getNumRows());
  }
}

//------------------------------------------------------------------------------

public void setNumRows(int num)
{
  // Values below 1 are refused and the parent's row choice is reset.
  if(num < 1)
  { 
    SimpleLandscapeTemplate slt=(SimpleLandscapeTemplate)getParent();
    slt.setNumRowsChoice(getNumRows());
    return;
  }
  int maxY = currentBranch.getMaxChildY();
  // Same flow as setNumColumns, with the red line along row num.
  if(maxY >= num) 
  {
    this.boldX = -1;
    this.boldY = num;
    repaint();
    // these tricons are going to be deleted by reducing the size
    QuestionDialog truncateTricons 
      = new QuestionDialog(m_dialogParent,
      "All Tricons above the red"+"\n"
      + "line will be truncated" + "\n" + "\n"
      + "Resize Grid?",true);
    truncateTricons.setVisible(true);
    this.boldX = -1;
    this.boldY = -1;
    if(truncateTricons.getResponse())
    {
      // user ok'd deletion of current children
      setGridSize(getNumColumns(),num);
    }
    else
    {
      // cancel
      repaint();
    }
    SimpleLandscapeTemplate slt=(SimpleLandscapeTemplate)getParent();
    slt.setNumColumnsChoice(getNumColumns());
    slt.setNumRowsChoice(getNumRows());
    return;    
  }
  else 
  {
    // not going to delete any tricons so should be ok to set gridsize
    setGridSize(getNumColumns(),num);
  }
}

//------------------------------------------------------------------------------

public int getNumRows()
{
  // Rows are the current branch's depth and columns its width, matching the y and x tile indices.
  return currentBranch.depth();
}

//------------------------------------------------------------------------------

public int getNumColumns()
{
  return currentBranch.width();
}

//------------------------------------------------------------------------------
// CMAttributes api
//------------------------------------------------------------------------------

public void setCMAttributes(CMAttributes attributes)
{
  // Copies into the canvas's own object rather than keeping the caller's, and marks modified only
  // when the values differ.
  if(!attributes.equals(m_CMAttributes)) m_modified = true;
  m_CMAttributes.copy(attributes);
}

//------------------------------------------------------------------------------

public CMAttributes getCMAttributes()
{
  // Returns a new CMAttributes filled by copy, not the canvas's own instance.
  CMAttributes tempCMAttributes = new CMAttributes();
  tempCMAttributes.copy(m_CMAttributes);  
  return tempCMAttributes;
}

//------------------------------------------------------------------------------

public boolean modified() 
{
  return m_modified;
}

//------------------------------------------------------------------------------
// Tricon attributes API
//------------------------------------------------------------------------------

public void setTriconAttributes(Tricon attributes)
{
  // Applies only when exactly one tricon is selected, copying into it; identical attributes change
  // nothing and leave the modified flag alone.
  if(currentBranch == null) return;
  if(currentBranch.getNumSelectedChildren() != 1) return;
  Tricon a = (Tricon)((SLTriconTree)
                      currentBranch.getFirstSelected()).getData();
  if(!a.equals(attributes))
  {
    a.copy(attributes);
    m_modified = true;
    repaint();
  }
}

//------------------------------------------------------------------------------

public void updateTriconAttributesDialog()
{
  // Mirrors the selection: one selected tricon is shown for editing, otherwise the dialog is
  // cleared.
  if(currentBranch.getNumSelectedChildren() == 1)
  {
    m_attributesDialog.setAttributes((Tricon)currentBranch.getFirstSelected().getData());
  } else {
    m_attributesDialog.setAttributes(null);
  }
}

//------------------------------------------------------------------------------
// edit api
//------------------------------------------------------------------------------

public void selectAll()
{
  // Selection commands act on the root tricons tree.
  tricons.setAllSelected();
  repaint();
}

//------------------------------------------------------------------------------

public void deselectAll()
{
  tricons.clearSelected();
  repaint();
}

//------------------------------------------------------------------------------

public void invertSelection()
{
  tricons.invertSelection();
  repaint();
}

//------------------------------------------------------------------------------

public void setDoneWritingDialogBotherState( boolean state )
{
    // These accessors let callers read and reset the two flags writeVRML uses to decide whether to
    // show its summary dialog.
    m_doneWritingDialogBotherState = state;
}

//------------------------------------------------------------------------------

public boolean getDoneWritingDialogBotherState()
{
    return m_doneWritingDialogBotherState;
}

//------------------------------------------------------------------------------

public void setHaveShownDoneWritingDialog( boolean state )
{
    m_haveShownDoneWritingDialog = state;
}

//------------------------------------------------------------------------------

public boolean getHaveShownDoneWritingDialog()
{
    return m_haveShownDoneWritingDialog;
}

//------------------------------------------------------------------------------
}
