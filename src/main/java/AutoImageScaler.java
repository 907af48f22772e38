import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

// This is a simple helper class that aids in the creation of a locator line.
// When the user wishes to display an image in the canvas the width and height
// must be devined in order to show the correct region. It is ofter clumsy
// to require the user to input a width and a height so this class provides a
// simple mechanism to create a locator line string based on the
// scaling in a string format that would have been used in a bitmap/pixmap
// locator line.
class AutoImageScaler
{
	// private constructor creates uncreatable class
	private AutoImageScaler(){}

	// creates a locator line
	// imagePath is the path of the image file to scale
	// c is a componet needed to load the image
	// decimalPoints is the '# of values past the decimal in the locator line.
	// return The locator line string; throws FileNotFoundException if the image could not be loaded
	public static String scale(String imagePath, Component c, int decimalPoints)
		throws InterruptedException, FileNotFoundException
	{
		MediaTracker mt = new MediaTracker(c);
		Image im = Toolkit.getDefaultToolkit().getImage(imagePath);
		mt.addImage(im,0);
		// This blocks until the image loads or fails. An interrupt propagates as
		// InterruptedException.
		mt.waitForAll();

		// check to make sure the image loaded
		int w = im.getWidth(null);
		int h = im.getHeight(null);

		// A width and height of both -1 means the image failed to load.
		if ((w == -1)&&(h == -1))
		{
			throw new FileNotFoundException();
		}

		// creat the decimal format to format the image
		NumberFormat format = new DecimalFormat();
		// DecimalFormat uses the default locale, so the decimal separator may not be a period.
		// Grouping is turned off so large values carry no separators.
		format.setMaximumFractionDigits(decimalPoints);
		format.setGroupingUsed(false);

		String ret;
		// The longer side is given 1 and the other side its ratio to it. For example, w=300, h=200
		// with 2 decimal points gives "1 0.67 1", and w=200, h=400 gives "0.5 1 1". A square image
		// takes the else branch and gives "1 1 1".
		if(h > w)
		{
			float a = (float) w;
			float b = (float) h;
			String wS = format.format(a/b);
			ret = wS + " 1 1";
		}
		else
		{
			float a = (float) w;
			float b = (float) h;
			String hS = format.format(b/a);
			ret = "1 " + hS + " 1";
		}

		return ret;
	}
}
