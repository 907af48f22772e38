/*
 * Draws an AWT preview of a window split into two or three frames and lets the user rearrange it
 * with the mouse. Border positions are stored as fractions of the widget size. paint converts them
 * to pixels and rebuilds one rectangle per frame, and the mouse handlers hit-test against those
 * last-painted values, so the handlers see the current layout only after a paint. Three content
 * roles (VRML, Target and a BEV-or-Static slot) each store a frame index, with -1 meaning not
 * shown. Dragging near a border moves it, and dragging a label from one frame to another swaps the
 * roles of the two frames, with XOR-drawn feedback following the pointer.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

// Something missing here is manipulation via the keyboard

class FramesWidget extends Canvas implements MouseListener, MouseMotionListener
{
    /**
     * Orientation of the main border. setOrientation accepts only values between these two
     * constants, so they must stay contiguous. In HORIZONTAL the main border is a horizontal line
     * at m_horizontalBorderY; in VERTICAL it is a vertical line at m_verticalBorderX.
     */
    public static final int HORIZONTAL=0;
    public static final int VERTICAL=1;

    /**
     * The values equal the number of frames drawn, and setFrameCount accepts only the range
     * between them.
     */
    public static final int TWOFRAMES=2;
    public static final int THREEFRAMES=3;

    /**
     * Says on which side of the main border the second border sits in the three-frame layout:
     * TOP_LEFT splits the top (horizontal) or left (vertical) part, and BOTTOM_RIGHT splits the
     * other part.
     */
    public static final int TOP_LEFT=0;
    public static final int BOTTOM_RIGHT=1;

    /**
     * Values for m_BEVStaticFrameContents; paint labels the slot "BEV" only for BEV and "Static"
     * for any other value.
     */
    public static final int BEV=0;
    public static final int STATICHTML=1;

    /**
     * The widget starts as two frames side by side, split by a vertical border at the middle.
     */
    protected int m_frameCount=TWOFRAMES;

    protected int m_orientation=VERTICAL;

    protected int m_2ndBorder=TOP_LEFT;


    /**
    * relative position (0..1) of the vertical border
    */
    protected double m_verticalBorderPos = 0.5d;

    /**
    * relative position (0..1) of the horizontal border
    */
    protected double m_horizontalBorderPos = 0.5d;

    /**
    * the VRML frame number
    */
    protected int m_VRMLFrameNumber;

    /**
    * the Target frame number
    */
    protected int m_TargetFrameNumber=1;


    /**
    * the BEVStatic frame number
    */
    protected int m_BEVStaticFrameNumber=-1;

    /**
    * whether a BEV or a Static HTML frame is chosen
    */
    protected int m_BEVStaticFrameContents=BEV;

    /**
    * X position of the vertical frame border
    */
    protected int m_verticalBorderX;

    /**
    * Y position of the horizontal frame border
    */
    protected int m_horizontalBorderY;

    /**
     * One rectangle per frame index, matching the values stored in the three role fields. paint
     * rebuilds all three on every paint, and in the two-frame layout index 2 becomes an empty
     * rectangle that contains no point.
     */
    Rectangle[] frameRects=new Rectangle[3];

    /**
     * True while the user drags the corresponding border. mousePressed sets these flags,
     * mouseReleased clears them and mouseDragged reads them.
     */
    protected boolean m_changingVertical = false;
    protected boolean m_changingHorizontal = false;

    /**
     * mouseMoved switches between these two cursors, and mousePressed tests the current cursor
     * type to decide whether a press grabs a border or a label.
     */
    protected Cursor moveCursor = new Cursor(Cursor.MOVE_CURSOR);
    protected Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

    /**
     * Frame index where a label drag started, or -1 when no label drag is in progress.
     */
    protected int m_dragOrigin=-1;
    /**
     * Centre of the drag feedback last drawn by drawDrag, kept so that a second XOR draw at the
     * same point can erase it.
     */
    protected int m_previousX;
    protected int m_previousY;


    /**
     * Registers itself for its own mouse events and fills frameRects, so paint and the hit tests
     * never meet a null entry.
     */
    public FramesWidget()
    {
        addMouseListener(this);
        addMouseMotionListener(this);

        frameRects[0]=new Rectangle();
        frameRects[1]=new Rectangle();
        frameRects[2]=new Rectangle();
    }

    public int getOrientation()
    {
        return m_orientation;
    }

    public void setOrientation( int orientation )
    {
        // The range test relies on HORIZONTAL and VERTICAL being the smallest and largest legal
        // values.
        if(orientation >  VERTICAL || orientation <  HORIZONTAL)
        {
            throw new IllegalArgumentException("illegal orientation");
        }
        // Repaints only on a real change; paint then recomputes the frame rectangles that the
        // mouse handlers use.
        if(orientation != m_orientation)
        {
            m_orientation = orientation;
            repaint();
        }
    }

    public int getFrameCount()
    {
        return m_frameCount;
    }

    public void setFrameCount( int frameCount )
    {
        // Only 2 or 3 is accepted, and switching to two frames leaves the role fields as they are.
        if(frameCount >  THREEFRAMES || frameCount <  TWOFRAMES)
        {
            throw new IllegalArgumentException("illegal frame count");
        }
        if(frameCount != m_frameCount)
        {
            m_frameCount = frameCount;
            repaint();
        }
    }

    public int getSecondBorderPlacement()
    {
        return m_2ndBorder;
    }

    public void setSecondBorderPlacement( int secondBorderPlacement )
    {
        if(secondBorderPlacement >  BOTTOM_RIGHT || secondBorderPlacement <  TOP_LEFT)
        {
            throw new IllegalArgumentException("illegal second border placement");
        }
        if(secondBorderPlacement != m_2ndBorder)
        {
            m_2ndBorder = secondBorderPlacement;
            repaint();
        }
    }

    public int getVRMLFrameNumber()
    {
        return m_VRMLFrameNumber;
    }

    public void setVRMLFrameNumber( int VRMLFrameNumber )
    {
        // Accepts -1, which hides the VRML label, or a frame index from 0 to 2 that neither Target
        // nor the BEV/Static slot holds. -1 is exempt from the occupancy test, so several roles
        // can be hidden at once.
        if(VRMLFrameNumber  > 2 || VRMLFrameNumber < -1)
        {
            throw new IllegalArgumentException("illegal VRML frame number");
        }
        else if(VRMLFrameNumber != -1 && (VRMLFrameNumber == m_TargetFrameNumber || VRMLFrameNumber == m_BEVStaticFrameNumber))
        {
            throw new IllegalArgumentException("illegal VRML frame number - that frame is already occupied");
        }
        if(VRMLFrameNumber != m_VRMLFrameNumber)
        {
            m_VRMLFrameNumber = VRMLFrameNumber;
            repaint();
        }
    }

    // CHECKER TO SEE THAT THE FRAME ISNT ALREADY TAKEN
    public void setVRMLFrameNumber()
    {
        // Takes the lowest frame index not held by Target or the BEV/Static slot: it checks 0,
        // then 1, and falls back to 2. For example, Target 1 and BEV/Static 0 rule out 0 and 1, so
        // VRML gets 2. It repaints even when the value is unchanged.
        if(m_TargetFrameNumber!=0 && m_BEVStaticFrameNumber!=0)
        {
            m_VRMLFrameNumber = 0;
        }
        else if(m_TargetFrameNumber!=1 && m_BEVStaticFrameNumber!=1)
        {
            m_VRMLFrameNumber = 1;
        }
        else
        {
            m_VRMLFrameNumber = 2;
        }
        repaint();
    }

    public int getBEVStaticFrameNumber()
    {
        return m_BEVStaticFrameNumber;
    }

    /**
     * Follows the same rules as the VRML setter: -1 hides the slot, and an index from 0 to 2 must
     * not be held by Target or VRML.
     */
    public void setBEVStaticFrameNumber( int BEVStaticFrameNumber )
    {
        if(BEVStaticFrameNumber  > 2 || BEVStaticFrameNumber < -1)
        {
            throw new IllegalArgumentException("illegal BEV/Static HTML frame number");
        }
        else if(BEVStaticFrameNumber != -1 && (BEVStaticFrameNumber == m_TargetFrameNumber || BEVStaticFrameNumber == m_VRMLFrameNumber))
        {
            throw new IllegalArgumentException("illegal BEV/Static HTML frame number - that frame is already occupied");
        }
        if(BEVStaticFrameNumber != m_BEVStaticFrameNumber)
        {
            m_BEVStaticFrameNumber = BEVStaticFrameNumber;
            repaint();
        }
    }

    // CHECKER TO SEE THAT THE FRAME ISNT ALREADY TAKEN
    public void setBEVStaticFrameNumber()
    {
        // Picks the lowest free index as the VRML version does, ruling out those held by Target
        // and VRML. With the defaults of Target 1 and VRML 0, the slot gets 2.
        if(m_TargetFrameNumber!=0 && m_VRMLFrameNumber!=0)
        {
            m_BEVStaticFrameNumber = 0;
        }
        else if(m_TargetFrameNumber!=1 && m_VRMLFrameNumber!=1)
        {
            m_BEVStaticFrameNumber = 1;
        }
        else
        {
            m_BEVStaticFrameNumber = 2;
        }
        repaint();
    }

    public int getTargetFrameNumber()
    {
        return m_TargetFrameNumber;
    }

    /**
     * -1 hides Target, and an index from 0 to 2 must not be held by VRML or the BEV/Static slot.
     */
    public void setTargetFrameNumber( int TargetFrameNumber )
    {
        if(TargetFrameNumber  > 2 || TargetFrameNumber < -1)
        {
            throw new IllegalArgumentException("illegal Target frame number");
        }
        else if(TargetFrameNumber != -1 && (TargetFrameNumber == m_BEVStaticFrameNumber || TargetFrameNumber == m_VRMLFrameNumber))
        {
            throw new IllegalArgumentException("illegal Target frame number - that frame is already occupied");
        }
        if(TargetFrameNumber != m_TargetFrameNumber)
        {
            m_TargetFrameNumber = TargetFrameNumber;
            repaint();
        }
    }

    // CHECKER TO SEE THAT THE FRAME ISNT ALREADY TAKEN
    public void setTargetFrameNumber()
    {
        // Picks the lowest index not held by VRML or the BEV/Static slot. With VRML at 0 and the
        // slot unset at -1, Target gets 1.
        if(m_BEVStaticFrameNumber!=0 && m_VRMLFrameNumber!=0)
        {
            m_TargetFrameNumber = 0;
        }
        else if(m_BEVStaticFrameNumber!=1 && m_VRMLFrameNumber!=1)
        {
            m_TargetFrameNumber = 1;
        }
        else
        {
            m_TargetFrameNumber = 2;
        }
        repaint();
    }

    /**
    * Returns position of the vertical frame border.
    * @return position of the vertical border
    */
    public double getVerticalBorderPos()
    {
        return m_verticalBorderPos;
    }

    /**
    * Sets new position of the vertical frame border.
    * @param verticalBorderPos new position of the vertical border
    */
    public void setVerticalBorderPos( double verticalBorderPos )
    {
        // A position of 0 is the left edge and 1 is the right edge; paint multiplies the fraction
        // by the current width to get the pixel column.
        if(verticalBorderPos > 1.0d || verticalBorderPos < 0.0d)
        {
            throw new IllegalArgumentException("illegal frame verticalBorderPos");
        }
        if(verticalBorderPos != m_verticalBorderPos)
        {
            m_verticalBorderPos = verticalBorderPos;
            repaint();
        }
    }

    /**
    * Returns position of the horizontal frame border
    * @return position of the horizontal border
    */
    public double getHorizontalBorderPos()
    {
        return m_horizontalBorderPos;
    }

    /**
    * Sets new position of the horizontal frame border.
    * @param horizontalBorderPos new position of the horizontal border
    */
    public void setHorizontalBorderPos( double horizontalBorderPos )
    {
        // Uses the same 0..1 range as the vertical border. For example, 0.25 on a 200-pixel-high
        // widget puts the border at y 50.
        if(horizontalBorderPos > 1.0d || horizontalBorderPos < 0.0d)
        {
            throw new IllegalArgumentException("illegal frame horizontalBorderPos");
        }
        if(horizontalBorderPos != m_horizontalBorderPos)
        {
            m_horizontalBorderPos = horizontalBorderPos;
            repaint();
        }
    }

    public int getBEVStaticContents()
    {
        return m_BEVStaticFrameContents;
    }

    public void setBEVStaticContents(int frameContents)
    {
        // Stores any value without a range check and repaints.
        m_BEVStaticFrameContents=frameContents;
        repaint();
    }

    public void paint(Graphics g)
    {
        Dimension dim = getSize();
        Color bkground = getBackground();
        Color fcol = getForeground();
        Color light = bkground.brighter();
        Color dark = bkground.darker();
        String frame2label;

        // The conversion truncates. A 200-pixel-high widget with position 0.5 gives y 100, and a
        // 150-pixel-wide widget with 0.333 gives x 49 (49.95 truncated). Keeping these pixel
        // values lets the mouse handlers compare the pointer with the border as last drawn.
        m_horizontalBorderY = (int)((double)dim.height*m_horizontalBorderPos);
        m_verticalBorderX = (int)((double)dim.width*m_verticalBorderPos);

        // Each border is drawn as a light line one pixel before it and a dark line one pixel after
        // it, which gives a grooved look around the border pixel itself.
        if(m_orientation==HORIZONTAL)
        {
            g.setColor(light);
            g.drawLine(0,m_horizontalBorderY-1,dim.width,m_horizontalBorderY-1);
            g.setColor(dark);
            g.drawLine(0,m_horizontalBorderY+1,dim.width,m_horizontalBorderY+1);
            // draw the second pair of frames if necessary
            // and set the frame boundaries
            if(m_frameCount==THREEFRAMES)
            {
                // The second border spans only the part of the widget on its side of the main
                // border. The dark colour is still set from the main border, so the line one pixel
                // after is drawn dark before the colour switches to light.
                if(m_2ndBorder==TOP_LEFT)
                {
                    g.drawLine(m_verticalBorderX+1,0,
                            m_verticalBorderX+1,m_horizontalBorderY-1);
                    g.setColor(light);
                    g.drawLine(m_verticalBorderX-1,0,
                            m_verticalBorderX-1,m_horizontalBorderY-1);

                    // Frame indices here are 0 for top-left, 1 for top-right and 2 for the
                    // full-width bottom.
                    frameRects[0].setBounds(0,0,
                                m_verticalBorderX,m_horizontalBorderY);
                    frameRects[1].setBounds(m_verticalBorderX,0,
                            dim.width-m_verticalBorderX,
                            m_horizontalBorderY);
                    frameRects[2].setBounds(0,
                            m_horizontalBorderY,
                            dim.width,dim.height-m_horizontalBorderY);
                }else{
                    g.drawLine(m_verticalBorderX+1,m_horizontalBorderY+1,
                            m_verticalBorderX+1,dim.height);
                    g.setColor(light);
                    g.drawLine(m_verticalBorderX-1,m_horizontalBorderY+1,
                            m_verticalBorderX-1,dim.height);

                    // Frame indices here are 0 for the full-width top, 1 for bottom-left and 2 for
                    // bottom-right.
                    frameRects[0].setBounds(0,0,
                                dim.width,m_horizontalBorderY);
                    frameRects[1].setBounds(0,m_horizontalBorderY,
                            m_verticalBorderX,
                            dim.height-m_horizontalBorderY);
                    frameRects[2].setBounds(m_verticalBorderX,
                            m_horizontalBorderY,
                            dim.width-m_verticalBorderX,
                            dim.height-m_horizontalBorderY);
                }
            }else{
                // With two frames, 0 lies above the border, 1 lies below it, and 2 collapses to an
                // empty rectangle.
                frameRects[0].setBounds(0,0,dim.width,m_horizontalBorderY);
                frameRects[1].setBounds(0,m_horizontalBorderY,dim.width,
                        dim.height-m_horizontalBorderY);
                frameRects[2].setBounds(0,0,0,0);
            }
        }else{  // vertical
            g.setColor(light);
            g.drawLine(m_verticalBorderX-1,0,
                            m_verticalBorderX-1,dim.height);
            g.setColor(dark);
            g.drawLine(m_verticalBorderX+1,0,
                            m_verticalBorderX+1,dim.height);
            // draw the second pair of frames if necessary
            // and set the frame boundaries
            if(m_frameCount==THREEFRAMES)
            {
                if(m_2ndBorder==TOP_LEFT)
                {
                    g.drawLine(0,m_horizontalBorderY+1,
                            m_verticalBorderX-1,m_horizontalBorderY+1);
                    g.setColor(light);
                    g.drawLine(0,m_horizontalBorderY-1,
                            m_verticalBorderX-1,m_horizontalBorderY-1);

                    // Frame indices here are 0 for left-top, 1 for left-bottom and 2 for the
                    // full-height right.
                    frameRects[0].setBounds(0,0,
                                m_verticalBorderX,m_horizontalBorderY);
                    frameRects[1].setBounds(0,m_horizontalBorderY,
                            m_verticalBorderX,
                            dim.height-m_horizontalBorderY);
                    frameRects[2].setBounds(m_verticalBorderX,0,
                            dim.width-m_verticalBorderX,dim.height);
                }else{
                    g.drawLine(m_verticalBorderX+1,m_horizontalBorderY+1,
                            dim.width,m_horizontalBorderY+1);
                    g.setColor(light);
                    g.drawLine(m_verticalBorderX+1,m_horizontalBorderY-1,
                            dim.width,m_horizontalBorderY-1);

                    // Frame indices here are 0 for the full-height left, 1 for right-top and 2 for
                    // right-bottom.
                    frameRects[0].setBounds(0,0,m_verticalBorderX,dim.height);
                    frameRects[1].setBounds(m_verticalBorderX,0,
                            dim.width-m_verticalBorderX,
                            m_horizontalBorderY);
                    frameRects[2].setBounds(m_verticalBorderX,
                            m_horizontalBorderY,
                            dim.width-m_verticalBorderX,
                            dim.height-m_horizontalBorderY);
                }
            }else{
                // With two frames, 0 lies left of the border, 1 lies right of it, and 2 collapses
                // to an empty rectangle.
                frameRects[0].setBounds(0,0,m_verticalBorderX,dim.height);
                frameRects[1].setBounds(m_verticalBorderX,0,
                        dim.width-m_verticalBorderX,dim.height);
                frameRects[2].setBounds(0,0,0,0);
            }
        }
        // Draw the frame nameStrings
        Shape previousClip=g.getClip();
        // Each label is drawn in the foreground colour and clipped to its frame inset by one
        // pixel, so the text cannot spill over the border lines or into a neighbouring frame.
        g.setColor(fcol);
        FontMetrics metric = g.getFontMetrics();

        if(m_VRMLFrameNumber!=-1)
        {
            Rectangle r = frameRects[m_VRMLFrameNumber];
            g.setClip(r.x+1,r.y+1,r.width-2,r.height-2);
            // The text is centred horizontally, and the baseline sits half the font height below
            // the frame's midpoint. For example, a frame at y 0 that is 100 pixels high, with a
            // 16-pixel font, gets its baseline at y 58.
            g.drawString( "VRML",r.x+r.width/2-metric.stringWidth("VRML")/2 , ( r.y + r.height / 2 + metric.getHeight() / 2 ));
        }

        if(m_TargetFrameNumber!=-1)
        {
            Rectangle r = frameRects[m_TargetFrameNumber];
            g.setClip(r.x+1,r.y+1,r.width-2,r.height-2);
            g.drawString( "Target", r.x + r.width/2-metric.stringWidth("Target")/2 , (r.y + r.height / 2 + metric.getHeight() / 2 ));
        }

        if(m_BEVStaticFrameNumber!=-1)
        {
            // The third slot's label depends on m_BEVStaticFrameContents.
            if(m_BEVStaticFrameContents==BEV)
            {
            frame2label = "BEV";
            }
            else
            {
            frame2label = "Static";
            }
            Rectangle r = frameRects[m_BEVStaticFrameNumber];
            g.setClip(r.x+1,r.y+1,r.width-2,r.height-2);
            g.drawString(frame2label , r.x + r.width/2-metric.stringWidth(frame2label)/2 , ( r.y + r.height / 2 + metric.getHeight() / 2 ));
        }

        // Restores the clip saved before the labels, so the outer border below is drawn over the
        // whole widget.
        g.setClip(previousClip);
        // draw a border round ourselves
        g.setColor(bkground);
        // Draws a sunken 3D rectangle in the background colour, one pixel wide, around the edge.
        g.draw3DRect(0,0,dim.width-1,dim.height-1,false);
    }


    /**
    * Clears only the area inside the border before repainting
    */
    public void update(Graphics g)
    {
        Dimension d = getSize();
        // Leaves the one-pixel outer border uncleared, so it is not wiped before paint draws it
        // again.
        g.clearRect(1, 1, d.width-2, d.height-2);
        paint(g);
    }

    // draw feedback for frame drag
    public void drawDrag(Graphics g, int x, int y)
    {
        // Draws three concentric filled circles, 20, 14 and 8 pixels across, around the pointer.
        // In XOR mode, pixels inside the smallest circle are flipped three times, those in the
        // 8-to-14 ring twice (back to normal) and those in the 14-to-20 ring once, so a ring with
        // a centre dot shows. Repeating the same call at the same point restores every pixel.
        g.fillOval(x-10,y-10,20,20);
        g.fillOval(x-7,y-7,14,14);
        g.fillOval(x-4,y-4,8,8);
        // Callers erase the feedback by calling drawDrag again at these coordinates, so they must
        // be updated on every draw.
        m_previousX=x;
        m_previousY=y;
    }


    /**
    * Returns a sensible preferred size.
    * @return preferred size
    */
    public Dimension getPreferredSize()
    {
        return new Dimension(200,200);
    }

    /**
    * Ensures a minimum sensible size.
    * @return minimum size
    */
    public Dimension getMinimumSize()
    {
        return new Dimension(100,100);
    }


    // MouseListener methods
    public void mouseClicked(MouseEvent e){}
    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e){}
    public void mousePressed(MouseEvent e)
    {

        int x = e.getX();
        int y = e.getY();

        // Changing Frames

        if(this.getCursor().getType() != 13)
        {
            // A press on a frame that holds one of the three roles starts a label drag from that
            // frame and draws the first feedback mark; a press on an empty frame starts nothing.
            // The frame rectangles only meet along edges that contains treats as half-open, so at
            // most one rectangle matches.
            for ( int i = 0 ; i < 3 ; i++ )
            {
                if (frameRects[i].contains(x,y))
                {
                    if (m_BEVStaticFrameNumber == i || m_VRMLFrameNumber == i || m_TargetFrameNumber == i)
                    {
                        m_dragOrigin = i;
                        Graphics g = getGraphics();
                        // XOR mode with white makes the mark reversible. Paint mode is restored
                        // and the graphics context is released before the handler returns.
                        g.setXORMode(Color.white);
                        drawDrag(g,x,y);
                        g.setPaintMode();
                        g.dispose();
                    }
                }
            }
        }
        else    // Moving frames
        {
            //  CHECK THE MOUSE IS WITHIN 1 PIXEL TO EITHER SIDE
            // A border that the two-frame layout hides is not moved.
            if(x<=m_verticalBorderX+1 && x>=m_verticalBorderX-1 && (m_orientation==VERTICAL || m_frameCount==THREEFRAMES))
            {
                // The vertical and horizontal tests are independent, so a press near the point
                // where the borders cross sets both flags, and a drag from there moves both
                // borders together.
                m_changingVertical = true;
            }
            if(y<=m_horizontalBorderY+1 && y>=m_horizontalBorderY-1 && (m_orientation==HORIZONTAL || m_frameCount==THREEFRAMES))
            {
                m_changingHorizontal = true;
            }
        }
    }

    public void mouseReleased(MouseEvent e)
    {
        // Ends any border drag, wherever the release happens.
        m_changingHorizontal = false;
        m_changingVertical = false;
        if (m_dragOrigin != -1)
        {
            // erase the drag feedback

            Graphics g = getGraphics();
            // Redraws the mark at its last position to erase it before the frames are repainted.
            g.setXORMode(Color.white);
            drawDrag(g,m_previousX,m_previousY);
            g.setPaintMode();
            g.dispose();

            // If the release falls outside every frame, the roles stay as they were.
            for ( int i = 0 ; i < 3 ; i++ )
            {
                if( frameRects[i].contains( e.getX() , e.getY() ) )
                {
                    // The old assignments are saved first because the first three tests change the
                    // fields that the last three tests read. For example, with VRML 0 and Target
                    // 1, a drag from 0 to 1 makes VRML 1; then i equals the old Target value of 1,
                    // so Target becomes 0 and the two roles swap. Dropping on the origin frame
                    // changes nothing, and dropping on a frame with no role just moves the role
                    // there.
                    int oldTargetFrame = m_TargetFrameNumber;
                    int oldVRMLFrame = m_VRMLFrameNumber;
                    int oldBEVStaticFrame = m_BEVStaticFrameNumber;

                    //Swap frames

                    if (m_dragOrigin == m_TargetFrameNumber)
                    {
                        m_TargetFrameNumber = i;
                    }
                    if (m_dragOrigin == m_VRMLFrameNumber)
                    {
                        m_VRMLFrameNumber = i;
                    }
                    if (m_dragOrigin == m_BEVStaticFrameNumber)
                    {
                        m_BEVStaticFrameNumber = i;
                    }
                    if (i == oldTargetFrame)
                    {
                        m_TargetFrameNumber = m_dragOrigin;
                    }
                    if (i == oldVRMLFrame)
                    {
                        m_VRMLFrameNumber = m_dragOrigin;
                    }
                    if (i == oldBEVStaticFrame)
                    {
                        m_BEVStaticFrameNumber = m_dragOrigin;
                    }
                    repaint();
                }
            }
            // Clears the drag so that later moves and releases neither draw nor erase feedback.
            m_dragOrigin = -1;
        }
    }

    // MouseMotionListener method
    public void mouseDragged(MouseEvent e)
    {
         if ( m_changingHorizontal )
         {
            int y = e.getY();
            Dimension size = getSize();
            // The new position is taken only strictly between 0 and height-1, so the border never
            // reaches the outer edge. The field is set directly without the setter, and this range
            // test keeps it within 0..1. For example, y 50 on a 200-pixel-high widget gives 0.25.
            if ( y > 0 && y < size.height-1 )
            {
                m_horizontalBorderPos=(double)y/(double)size.height;
            }
         }
         if( m_changingVertical )
         {
            int x = e.getX();
            Dimension size = getSize();
            if ( x > 0 && x < size.width-1 )
            {
                // The same rule applies horizontally. For example, x 30 on a 120-pixel-wide widget
                // gives 0.25.
                m_verticalBorderPos=(double)x/(double)size.width;
            }
         }

         // repaint recomputes the pixel positions and frame rectangles from the new fractions.
         if ((m_changingHorizontal) || (m_changingVertical))
         {
            repaint();
         }

         // erase the old drag feedback and draw it at the new position

         if (m_dragOrigin != -1)
         {
            // Erases the mark at its previous centre and draws it at the pointer; drawDrag then
            // records the new centre for the next event.
            Graphics g = getGraphics();
            g.setXORMode(Color.white);
            drawDrag(g,m_previousX,m_previousY);
            drawDrag(g,e.getX(),e.getY());
            g.setPaintMode();
            g.dispose();
         }
    }

    public void mouseMoved(MouseEvent e)
    {
        int x = e.getX();
        int y = e.getY();
        // Chooses the move cursor within one pixel of the main border along its whole length, but
        // near the second border only on the stretch where that border is drawn. For example, with
        // a horizontal main border and TOP_LEFT, the second border counts only at or above the
        // main border.
        Cursor newCursor = defaultCursor;

        if( m_orientation==HORIZONTAL )
        {
            if(y<=m_horizontalBorderY+1 && y>=m_horizontalBorderY-1)
            {
                newCursor = moveCursor;
            }
            else if( m_frameCount==THREEFRAMES )
            {
                if( m_2ndBorder==TOP_LEFT)
                {
                    if(x<=m_verticalBorderX+1 && x>=m_verticalBorderX-1 && y<=m_horizontalBorderY)
                    {
                        newCursor = moveCursor;
                    }
                }else{
                    if(x<=m_verticalBorderX+1 && x>=m_verticalBorderX-1 && y>=m_horizontalBorderY)
                    {
                        newCursor = moveCursor;
                    }
                }
            }
        }
        else
        {
            if(x<=m_verticalBorderX+1 && x>=m_verticalBorderX-1)
            {
                newCursor = moveCursor;
            }
            else if( m_frameCount==THREEFRAMES )
            {
                if( m_2ndBorder==TOP_LEFT)
                {
                    if(y<=m_horizontalBorderY+1 && y>=m_horizontalBorderY-1 && x<=m_verticalBorderX )
                    {
                        newCursor = moveCursor;
                    }
                }else{
                    if(y<=m_horizontalBorderY+1 && y>=m_horizontalBorderY-1 && x>=m_verticalBorderX)
                    {
                        newCursor = moveCursor;
                    }
                }
            }
        }
        // Sets the cursor only when its type changes, so repeated moves along a border do not
        // reset it.
        if (getCursor().getType()!=newCursor.getType())
        {
            setCursor(newCursor);
        }
    }

    public void setBounds( int x , int y , int width , int height )
    {
        // A resize changes the pixel positions derived from the stored fractions, so the widget is
        // repainted.
        super.setBounds( x , y , width ,height );
        repaint();
    }
};
