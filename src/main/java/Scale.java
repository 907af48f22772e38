import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.math.BigDecimal;

/**
 * Scale - is a custom AWT component
 * can be used as slider, scrollbar,...
 * <p>
 * Properties, (default values) are:
 * <p>
 * Value: <double> (1.0)
 * <br>Minimum: <double> (1.0)
 * <br>Maximum: <double> (100.0)
 * <br>Decimal points:<int> (0)
*/

public class Scale extends Component 
   implements MouseListener, MouseMotionListener,KeyListener, FocusListener
{

//Defaults
private static final int DEFAULT_THUMB_SIZE = 14;
private static final int BUFFER=2;  
private static final int TEXT_BUFFER=3;

private static final double DEFAULT_MIN = 1.0;
private static final double DEFAULT_MAX = 100.0;

protected double m_min, m_max;
/**
 * must reflect the thumb position
 */
protected double m_value;

/**
 * number of decimal points, when printed
 */
protected int m_decimalPoints;
/**
 * size of thumb in pixels
 */
protected int     m_thumbSize;
/**
 * pixel_ is the x of the thumb centre. pixelMin_ and pixelMax_ are its limits, set only in
 * setBounds and 0 until then.
 */
protected int     pixel_;
protected int     pixelMin_;
protected int     pixelMax_;
protected Color   m_troughColor;
protected Color   m_thumbColor;
protected boolean m_enabled=true;
protected boolean m_hasFocus = false;
/**
 * can be set, at it's default return size needed to show scale with default size of thumb and 0 decimal points.
 * if bigger return this size
 */
protected Dimension m_preferredSize;

protected Image bufferImage;
protected Graphics bufferGraphics;

/** consists of ActionListeners that are interested in events from this Scale */
protected ActionListener m_actionListener;


/** 
 *constructor, sets:
 *  <pre>
 *  Value: = 1.0
 *  Minimum: = 1.0
 *  Maximum: = 100.0
 *  Decimal points:= 0
 *  </pre>
*/
public Scale() 
{
super();
m_min =DEFAULT_MIN;
m_max=DEFAULT_MAX;
m_thumbSize=DEFAULT_THUMB_SIZE;

m_thumbColor=Color.lightGray;
m_troughColor=m_thumbColor.darker();
setForeground(Color.black);
m_decimalPoints=0;
setValue(1.0);

addMouseListener(this);
addMouseMotionListener(this);
addFocusListener(this);
addKeyListener(this);
}

/**
 * change Maximum
 */
public void setMaximum(double value) 
{
m_max=value;
// The bounds are swapped so that m_min never exceeds m_max. The value is then clamped again into
// the new range.
if (m_max < m_min)
   {
   double temp = m_min;
   m_min = m_max;
   m_max = temp;
   }
setValue(m_value);
}

public double getMaximim()
{
return m_max;
}


/**
 * change Minimum
 */
public void setMinimum(double value) 
{
m_min=value;
if (m_max < m_min)
   {
   double temp = m_min;
   m_min = m_max;
   m_max = temp;
   }

setValue(m_value);
}

public double getMinimum()
{
return m_min;
}

public void setDecimalPoints(int value)
{
// Negative decimal counts are treated as 0.
if (value < 0)
    value = 0;
    
m_decimalPoints=value;
repaint();
}

public int getDecimalPoints()
{
return m_decimalPoints;
}

public void setValue(double value) 
{
m_value=value;
  
//Check legal value
if (m_value < m_min)
   m_value = m_min;
else if (m_value > m_max)
   m_value = m_max;


// The value is mapped linearly onto pixelMin_..pixelMax_. For example, range 1..100, value 50.5,
// pixels 16..183 gives 0.5*167=83.5, rounded to 84, plus 16, so x=100. At m_min the division is
// skipped, which also covers m_max == m_min.
if (m_value != m_min)
      pixel_ = (int)
         ((Math.round(Math.abs((m_value - m_min) / (m_max - m_min)) * (pixelMax_ - pixelMin_))) + pixelMin_);
   else
      pixel_ = pixelMin_;

// The component paints at once rather than queueing a repaint. When getGraphics returns null, such
// as before display, painting is skipped.
Graphics g = getGraphics();
if (g != null)
   {
   paint(g);
   g.dispose();
   }
}

public double getValue()
{
// Rounding uses the exact binary value of the double. For example, 2.675 with 2 decimals gives
// 2.67, because the stored double is slightly below 2.675.
return new BigDecimal(m_value).setScale(m_decimalPoints,BigDecimal.ROUND_HALF_UP).doubleValue();
}

public void setThumbSize(int value)
{
this.m_thumbSize=value;
repaint();
}

public int getThumbSize()
{
return m_thumbSize;
}

public void setThumbColor(Color value)
{
this.m_thumbColor=value;
repaint();
}

public Color getThumbColor()
{
return m_thumbColor;
}

public void setTroughColor(Color value)
{
this.m_troughColor=value;
repaint();
}

public Color getTroughColor()
{
return m_troughColor;
}

public void setForeground(Color value)
{
super.setForeground(value);
repaint();
}

public void setBackground(Color value)
{
super.setBackground(value);
repaint();
}

public void setFont(Font value)
{
super.setFont(value);
repaint();
}

public void setEnabled(boolean value)
{
m_enabled=value;
repaint();
}

public boolean isEnabled()
{
return m_enabled;
}

// AWT code 
/**
 * please see API doc for java.awt.Component
 */
public void paint(Graphics g) 
{
int  width    = getSize().width;
int  height   = getSize().height;
if ((width < 1) || (height < 1))
   return;
// The buffer is created lazily here. setBounds recreates it at each new size.
if (bufferImage == null)
   {
   bufferImage = createImage(width, height);
   if (bufferImage == null)
      return;
   bufferGraphics = bufferImage.getGraphics();
   }



// Erase Canvas
bufferGraphics.setColor(getBackground());
FontMetrics fm = getFontMetrics(getFont());
int fontHeight =fm.getAscent() +fm.getDescent();
// Only the text strip above the trough is cleared; the trough fill covers the rest of the area.
bufferGraphics.fillRect(0,0,width,fontHeight);

//Display trough
bufferGraphics.setColor(m_troughColor);
bufferGraphics.fill3DRect(0,fontHeight, width, height-fontHeight, false);

bufferGraphics.setColor(getForeground());
// Draw the dashing focus rect
if (m_hasFocus)
   {
   // This draws a dashed border: a 2-pixel dash starting every 3 pixels on each edge.
   for (int n=0;n<width-1;n+=TEXT_BUFFER)
      {
         bufferGraphics.drawLine(n,0,n+1, 0);
         bufferGraphics.drawLine(n, height-1, n+1, height-1);
      }
   for (int n=0;n<height-1;n+=TEXT_BUFFER)
      {
      bufferGraphics.drawLine(0,n, 0, n+1);
      bufferGraphics.drawLine(width-1, n, width-1, n+1);
      }
   }


//display thumb
bufferGraphics.setColor(m_thumbColor);
// The thumb is 2*m_thumbSize+1 pixels wide and centred on pixel_, with a sunken 2-pixel groove at
// its middle.
bufferGraphics.fill3DRect (pixel_ - m_thumbSize, fontHeight+BUFFER, m_thumbSize*2+1, height-2*BUFFER-fontHeight, true);
bufferGraphics.fill3DRect (pixel_ - 1, fontHeight+BUFFER+1,2, height-2*BUFFER-fontHeight-2, false);

if (m_enabled)
   bufferGraphics.setColor(getForeground());
else
   bufferGraphics.setColor(getBackground().brighter());


//display your value
String value=new BigDecimal(m_value).setScale(m_decimalPoints,BigDecimal.ROUND_HALF_UP).toString();
// The value text is centred horizontally over the thumb.
int x=pixel_ - getFontMetrics(getFont()).stringWidth(value)/2;
int y=fontHeight-TEXT_BUFFER;
bufferGraphics.drawString(value,x,y);
if (!m_enabled)
   {
   bufferGraphics.setColor(getBackground().darker());
   // For a disabled scale the text is drawn a second time, offset by one pixel, giving an etched
   // look.
   bufferGraphics.drawString(value,x-1,y-1);
   }

g.drawImage(bufferImage, 0, 0, this);
}

/**
 * please see API doc for java.awt.Component
 */
public void update(Graphics g) 
{
// The background is not cleared first, because paint covers the whole area from the buffer; this
// avoids flicker.
paint(g);
}
	
// MouseListener --------------------------
/**
 * please see API doc for java.awt.event.MouseListener
 */
public void mouseEntered(MouseEvent event)  
{}

/**
 * please see API doc for java.awt.event.MouseListener
 */
public void mouseExited(MouseEvent event)  
{}


/**
 * please see API doc for java.awt.event.MouseListener
 */
public void mouseClicked(MouseEvent event)  
{ } 

/**
 * please see API doc for java.awt.event.MouseListener
 */
public void mousePressed(MouseEvent event)  
{
if (m_enabled)
   requestFocus();
// goToMouse checks m_enabled itself.
goToMouse(event);
} 


/**
 * please see API doc for java.awt.event.MouseListener
 */
public void mouseReleased(MouseEvent event) 
{
// Listeners are notified only when the mouse is released, not during a drag.
if (m_enabled)
   sendActionEvent();	
}


//	MouseMotionListener-------------------------------
/** 
 * please see API doc for java.awt.event.MouseMotionListener
 */
public void mouseMoved(MouseEvent event) 
{}

/**
 * please see API doc for java.awt.event.MouseMotionListener
 */
public void mouseDragged(MouseEvent event) 
{
goToMouse(event);
}


/**
 * Given the mouse location and the thickness of the Scale thumb,
 * calculates the location that the Scale thumb should take.
 */

protected void goToMouse(MouseEvent event) 
{
if (m_enabled)
   {
   getSize();
   int absMouse =event.getX();  
   // The mouse x is clamped into the thumb range.
   pixel_ = Math.max(absMouse, pixelMin_);
   pixel_ = Math.min(pixel_, pixelMax_);
   double percent;
   // When pixel_ equals pixelMin_, percent is 0. Because of the clamp, this also covers pixelMax_
   // == pixelMin_ and avoids dividing by zero.
   if (pixel_ != pixelMin_)
      {
      percent = ((double)pixel_ - pixelMin_)/((double)(pixelMax_ - pixelMin_));
      }
   else
      {
      percent = 0.0;
      }
   // m_value is set directly and not through setValue, so the thumb stays exactly under the mouse
   // instead of snapping to the rounded value.
   m_value = percent * (m_max - m_min) + m_min;
   Graphics g = getGraphics();
   paint(g);
   g.dispose();
   }

}


//KeyListener
/**
 * empty
 */
public void keyTyped(KeyEvent event){}

/**
 * empty
 */
public void keyReleased(KeyEvent event){}

/**
 * can change your Scale if keys: arrow_right, arrow_left, arrow_up and arrow_down are pressed
 */
public void keyPressed(KeyEvent event)
{
if (m_enabled)
   {
   int key =event.getKeyCode();                  
   // The step is one unit of the last shown decimal, for example 0.01 with 2 decimals. Left and Up
   // decrease the value; Right and Down increase it.
   double qty = 1.0 / Math.pow(10.0, (double) m_decimalPoints);
   if (key == KeyEvent.VK_LEFT || key == KeyEvent.VK_UP)
      {
         setValue(m_value - qty);
         sendActionEvent();
      }
   else if (key == KeyEvent.VK_RIGHT || key == KeyEvent.VK_DOWN)
      {
         setValue(m_value + qty);
         sendActionEvent();
      }
   }
}

//	Focus Listener---------------------------------------
/**
 * sets repainting with focus
 */
public void focusGained(FocusEvent event)	   
{
m_hasFocus = true;
Graphics g = getGraphics();
if (g != null)
   {
   paint(g);
   g.dispose();
   }
}

/**
 * sets reppainting with no focus
 */
public void focusLost(FocusEvent event)		
{
m_hasFocus = false;
Graphics g = getGraphics();
if (g != null)
   {
   paint(g);
   g.dispose();
   }
}


// Focus Traversable------------------------------------------
/**
 * please see API doc for java.awt.Component
 */
public boolean isFocusTraversable() 
{
// This lets the scale receive focus by keyboard traversal so the arrow keys reach it.
return true;
}


//ActionListeners, ActionCommands---------------------------------
/**
 * send event about clicking(or using the keys:arrow_right, arrow_left, arrow_up, arrow_down),
 * actionEvent.getActionCommand() is string reprezentation of your chosen value 
 */
protected void sendActionEvent()
{
if (m_actionListener !=null)
   {
    String val   = new BigDecimal(m_value).setScale(m_decimalPoints,BigDecimal.ROUND_HALF_UP).toString();
    ActionEvent actionEvent=new ActionEvent(this, ActionEvent.ACTION_PERFORMED, val);
    m_actionListener.actionPerformed(actionEvent);
   }
}

/**
 * setting size if not bigger than size that is needed and set the parameters of behavior dependig on size of Component
 */
public void setBounds(int x, int y, int width, int height)
{
super.setBounds(x,y,width,height);

// The limits keep the whole thumb and border inside the width. For example, width 200 and thumb 14
// give x in 16..183.
pixelMin_ = (m_thumbSize) + BUFFER; 
pixelMax_ = width - pixelMin_ - 1;
if (m_value != m_min)
   pixel_ = (int)(pixelMin_ + 
      (Math.round(Math.abs((m_value - m_min)/(m_max-m_min)) * (pixelMax_ - pixelMin_))));
else
   {
      pixel_ = pixelMin_;
   }

try
   {
   // createImage can return null before the component is displayable; the buffer is then built in
   // paint.
   bufferImage = createImage(width, height);
   }
catch (Exception e)
   {
   bufferImage = null;
   }
if (bufferImage != null)
   bufferGraphics = bufferImage.getGraphics(); 

}

/**
 * sets your preferred size, 
 */
public void setSize(int width,int height)
{
// An explicit size becomes a lower bound for getPreferredSize.
super.setSize(width,height);

m_preferredSize = new Dimension(width,height);
}

/**
 * sets your preferred size, 
 */
public void setSize(Dimension that)
{
super.setSize(that);

m_preferredSize =that;
}


/**
 * returns size that is needed and is equal or bigger that yours sets by method setSize()
 */
public Dimension getPreferredSize()
{
//Height = string size + 15 pixels for the trough
FontMetrics fm = getFontMetrics(getFont());
int minIH = fm.getAscent() + fm.getDescent()+15;
// The preferred width allows one pixel per step plus room for the thumb at both ends. For example,
// range 1..100 with 0 decimals gives 99+34=133; with 2 decimals it gives 9934.
int minIW = (int)((m_max - m_min)*Math.pow(10,m_decimalPoints)) + 2*(m_thumbSize + BUFFER+1);

if (m_preferredSize != null)
   {
   minIW = Math.max(minIW, m_preferredSize.width);
   minIH = Math.max(minIH, m_preferredSize.height);
   }
return new Dimension(minIW, minIH);
}

/**
 * slightly smaller original one, as if original one is set smaller then preferredSize then there is 
 * not enough space to paint value of your Scale, layoutManages will also al least try to get enough 
 * space, and if it can't it placeitt somewhere perhaps unwanted, maybe
 */
public Dimension getMinimumSize()				
{
//Height -1 + first + above text space
FontMetrics fm = getFontMetrics(getFont());
int minIH = fm.getAscent() + fm.getDescent() + 2*TEXT_BUFFER;
// The minimum width fits only the thumb at both ends, with no travel between them.
int minIW = 2*(m_thumbSize + BUFFER+1);
return new Dimension(minIW, minIH);
}


//ActionListeners------------------------------------------------

/**
 * adds listneners that is listening to evnt sent by sendActionEvent(),
 * event action command is value your Scale has choosed
 */
public void addActionListener(ActionListener listener)
{
// Listeners are chained by the multicaster; m_actionListener is null when none are registered.
m_actionListener = AWTEventMulticaster.add(m_actionListener, listener);
}

/**
 * removes listneners that is listening to evnt sent by sendActionEvent()
 */
public void removeActionListener(ActionListener listener)
{
m_actionListener = AWTEventMulticaster.remove(m_actionListener, listener);
}

}
