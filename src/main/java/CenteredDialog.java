/*
 * Dialog that, each time it is shown, centres itself on its parent and then clamps that position
 * to the screen.
 */
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;

class CenteredDialog extends Dialog
{
	public CenteredDialog(Frame parent)
	{
		super(parent);
	}
	public CenteredDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
	}
	public CenteredDialog(Frame parent, String title)
	{
		super(parent, title);
	}
	public CenteredDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
	}
	
	public void setVisible(boolean b)
	{
		if (b)
		{
			Dimension screendim = getToolkit().getScreenSize();
			Rectangle parentrect = getParent().getBounds();
			Dimension dialogDim = getSize();
			
			// For example, a parent at x 100 that is 600 wide and a dialog 200 wide give 100 + 300
			// - 100 = 300. Clamping to screen size minus dialog size keeps the far edge on screen;
			// the later max with 0 wins, so a dialog larger than the screen sits at the top left.
			int nDialogX = parentrect.x + parentrect.width/2 - dialogDim.width/2;
			int nDialogY = parentrect.y + parentrect.height/2 - dialogDim.height/2;
			nDialogX = Math.min(nDialogX, screendim.width - dialogDim.width);
			nDialogY = Math.min(nDialogY, screendim.height - dialogDim.height);
			nDialogX = Math.max(nDialogX, 0);
			nDialogY = Math.max(nDialogY, 0);
			setBounds(nDialogX, nDialogY, dialogDim.width, dialogDim.height);
		}
		super.setVisible(b);
	}
}
