import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.ScrollPane;
import java.util.Vector;

//
// ShapeGalleryScrollPane -- Used to display thumbnail images for shapes, which are loaded by a ShapeLoaderThread.
//
class ShapeGalleryScrollPane extends ScrollPane {
    
    //
    // Private members
    //
    
    // This gets inserted into the ScrollPane, and displays the images
    protected ImageSelectorCanvas shapeSelector;
    // This loads the images
    protected ShapeLoaderThread shapeLoader;
    
    // Keeps track of the images
    public Vector imageVector;
    // Names of the shape files, at the same indices as their images
    public Vector nameVector;
    
    
    
    //
    // Constructors
    //
    
    ShapeGalleryScrollPane() {
        // The initial size only takes effect until a layout manager resizes the pane.
        setSize(160, 100);
        imageVector = new Vector();
        imageVector.setSize(0);
        nameVector = new Vector();
        nameVector.setSize(0);
        
        // The canvas and the loader share imageVector, and the loader also fills nameVector. Entry
        // i of each vector belongs to the same shape, so the two must keep equal indices.
        shapeSelector = new ImageSelectorCanvas(imageVector, new Insets(3, 3, 3, 3), new Dimension(64, 64));
        shapeSelector.setSelectBorderWidth(2);
        shapeSelector.setColumnCnt(2);
        shapeSelector.setSelectable(false);
        shapeSelector.setHighlightOnMouseOver(true);
        shapeSelector.setBackground(Color.white);
        addImpl(shapeSelector, null, 0);
        
        shapeLoader = new ShapeLoaderThread(imageVector, nameVector, shapeSelector);
    }
    
    
    
    
    
    //
    // Getters and setters
    //
    public ImageSelectorCanvas getImageSelectorCanvas() {
        return shapeSelector;
    }
    
    /**
     * Throws ArrayIndexOutOfBoundsException for an index not yet filled by the loader.
     */
    public Image imageAt(int i) {
        return (Image)imageVector.elementAt(i);
    }
    
    public String filenameAt(int i) {
        return (String)nameVector.elementAt(i);
    }
    
    /**
     * Returns null when no shape has that name. Matching uses equals and takes the first entry
     * found.
     */
    public Image getFileImage(String filename) {
        int i;
        
        i = nameVector.indexOf(filename);
        if (i == -1) {
            return null;
        }
        else {
            return (Image)imageVector.elementAt(i);
        }
    }
    
    
    public boolean shapeExists(String filename) {
        if (nameVector.indexOf(filename) == -1) {
            return false;
        }
        else {
            return true;
        }
    }
    
    /**
     * False both before start and after the loader finishes.
     */
    public boolean getLoadingImages() {
        if (shapeLoader != null) {
            return shapeLoader.isAlive();
        }
        else {
            return false;
        }
    }
    
    /**
     * Thread.stop can throw SecurityException, which is passed to the caller.
     */
    public void stopLoadingImages() throws SecurityException {
        if (shapeLoader != null) {
            shapeLoader.stop();
        }
    }
    
    /**
     * A thread can be started only once. Calling this a second time throws
     * IllegalThreadStateException.
     */
    public void startLoadingImages() {
        if (shapeLoader != null) shapeLoader.start();
    }
    
    public ShapeLoaderThread getLoaderThread() {
        return shapeLoader;
    }
    
    
}
