/*
 * Paints one AWT image in a canvas: scaled to fit, centred at natural size, or at the top-left
 * corner, with an optional sunken border drawn over it. Each setter stores its flag and repaints,
 * and the canvas passes itself as the ImageObserver so it repaints as image data arrives.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

class ImageViewCanvas extends Canvas {
    private Image m_image;
    private boolean m_sizeToFit;
    private boolean m_center = false;
    private boolean m_drawBorder = true;
    /**
     * Returned for both minimum and preferred size; the object itself is handed out, so changing
     * it changes what the layout sees.
     */
    protected Dimension m_preferredSize = new Dimension(50, 50);
    
    public ImageViewCanvas() {
        m_image = null;
        m_sizeToFit = false;
    }
    
    public ImageViewCanvas(Image img, boolean sizeToFit) {
        m_image = img;
        m_sizeToFit = sizeToFit;
    }

    public boolean getSizeToFit() {
        return m_sizeToFit;
    }

    public void setSizeToFit(boolean sizeToFit) {
        m_sizeToFit = sizeToFit;
        repaint();
    }

    public boolean getCenter() {
        return m_center;
    }

    public void setCenter(boolean center) {
        m_center = center;
        repaint();
    }

    public boolean getDrawBorder() {
        return m_drawBorder;
    }

    public void setDrawBorder(boolean drawBorder) {
        m_drawBorder = drawBorder;
        repaint();
    }
    
    public Image getImage() {
        return m_image;
    }

    public void setImage(Image img) {
        m_image = img;
        repaint();
    }
    
    public void paint(Graphics g) {
        if (m_drawBorder)
            g.drawRect(0,0,getSize().width, getSize().height);
        if (m_image!=null) {
            if (m_sizeToFit) {
                double scale;
                // Dividing by the larger of the height and width ratios fits the image inside the
                // canvas with its aspect kept: a 200x100 image in a 100x100 canvas gives ratios 1
                // and 2, scale 0.5, and a 100x50 image drawn at (0, 25).
                scale = 1 /
                    Math.max(((double)m_image.getHeight(null)/(double)(getSize().height)),
                             ((double)m_image.getWidth(null)/(double)(getSize().width)));

                int scaleWidth = (int)(m_image.getWidth(null) * scale);
                int scaleHeight = (int)(m_image.getHeight(null) * scale);
                g.drawImage(m_image,
                            (int)(((double)getSize().width/2.0d) - (scaleWidth/2.0d)),
                            (int)(((double)getSize().height/2.0d) - (scaleHeight/2.0d)),
                            scaleWidth, scaleHeight, this);
            }
            else {
                if (m_center) {
                    int x, y;
                    // Integer halving of the spare room; for example a 60-wide image in a 100-wide
                    // canvas starts at x 20, and an image wider than the canvas gets a negative
                    // offset and is cropped equally on both sides.
                    x = (getSize().width - m_image.getWidth(null)) / 2;
                    y = (getSize().height - m_image.getHeight(null)) / 2;
                    g.drawImage(m_image, x, y, this);
                }
                else  {
                    g.drawImage(m_image,0,0,this);
                }
            }
        }
        // Drawn after the image so the sunken edge stays on top of it; width-1 and height-1 keep
        // it inside the canvas.
        if (m_drawBorder)
            g.draw3DRect(0,0,getSize().width-1, getSize().height-1, false);
    }

    public Dimension getMinimumSize() {
	return m_preferredSize;
    }

    public Dimension getPreferredSize() {
	return m_preferredSize;
    }

    public void setPreferredSize(Dimension preferredSize) {
	m_preferredSize = preferredSize;
    }
    
}
