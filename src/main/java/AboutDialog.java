import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

// this is an about box displayed for all potential registrants as well
// as for currently registered users.
class AboutDialog extends Dialog implements ActionListener, WindowListener
{
	//===========================================================================
	/**
	 * This constant is the text displayed in the 'close' button that closes the dialog	
     */ //
	protected String m_buttonLabel = "     Close     "; // $NON-NLS-1$
	
	//===========================================================================
	/**
	 * This constructor creates a new instance of this class.
	 * @param parent - a <code>Frame</code> instance representing the window for which a modal dialog
	 *				   will appear as a child
	 * @param image - an <code>Image</code> instance from which the dialogs icon is created
	 * @param regInfo - a <code>CMBRegInfo</code> instance containing the user's registration info,
	 *                  or if no registration information had been entered yet, it contains the
	 *                  unregistered user's specified name.  This instance must not be null    
     */ //
	public AboutDialog(Frame parent, Image image, CMBRegInfo regInfo)
	{
		// Passing true makes the dialog modal over the parent frame.
		super(parent, "About CiteMap Builder",true); // $NON-NLS-1$
		
		// populate() must run before setVisible(true), because it ends with pack() and the
		// centering in setVisible() reads getSize().
		populate(image, regInfo);

		// A modal Dialog blocks in setVisible(true), so the constructor returns only after the
		// dialog is closed.
		setVisible(true);
	}
	
	//===========================================================================
	/**
	 * This operation fills this dialog with the icon generated from the specified image and displays
	 * the registration status of the specified user.
	 * @param image - an <code>Image</code> instance from which the dialogs icon is created
	 * @param regInfo - a <code>CMBRegInfo</code> instance containing the user's registration info,
	 *                  or if no registration information had been entered yet, it contains the
     *                  unregistered user's specified name.  This parameter must not be null
     */ //
	protected void populate(Image image, CMBRegInfo regInfo) 
	{	
		addWindowListener(this);
		
		int row;

		GridBagLayout gb = new GridBagLayout();
		setLayout(gb);
		GridBagConstraints gbc = new GridBagConstraints();
		
		// The icon spans rows 0 and 1 (gridheight 2), so the header and version labels sit beside
		// it in column 1.
		ImageViewCanvas icon = new ImageViewCanvas(image, true);
		icon.setDrawBorder(false);
	
		icon.setPreferredSize(new Dimension(32,32));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0,40, 0, 20);
		gb.setConstraints(icon, gbc);
		add(icon);
		
		row = 0;
		
		Label header = new Label("CiteMap Builder(TM)"); // $NON-NLS-1$
		gbc.gridx = 1;
		gbc.gridy = row;
		// ipady -5 trims each label's height to tighten line spacing. It stays in effect for every
		// later label until it is reset to 0 for the close button.
		gbc.ipady = -5;
		gbc.anchor = GridBagConstraints.WEST;
		// REMAINDER makes each label the last in its row, so every line gets a row of its own.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0,0,0,0);
		gb.setConstraints(header, gbc);
		add(header);
		
		row++;
		
		Label version = new Label("Version 1.0a"); // $NON-NLS-1$
		gbc.gridy = row;
		gb.setConstraints(version, gbc);
		add(version);
		
		row++;
		Label spacerLine = new Label("");  // $NON-NLS-1$
		// From here on gridx is 0 with REMAINDER width, so each line spans the whole dialog and is
		// centered rather than indented beside the icon.
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.CENTER;
		gb.setConstraints(spacerLine, gbc);
		add(spacerLine);
		
		row++;
		Label copyrightLine = new Label("Copyright 1998 by Sample Systems Co.(TM)");  // $NON-NLS-1$
		gbc.gridy = row;
		gb.setConstraints(copyrightLine, gbc);
		add(copyrightLine);
		
		row++;
		Label copyrightLine2 = new Label("100 Example Street, Suite 1,"); // $NON-NLS-1$
		gbc.gridy = row;
		gb.setConstraints(copyrightLine2, gbc);
		add(copyrightLine2);
		
		row++;
		Label copyrightLine3 = new Label("Springfield, XX 00000."); // $NON-NLS-1$
		gbc.gridy = row;
		gb.setConstraints(copyrightLine3, gbc);
		add(copyrightLine3);
		
		row++;
		Label copyrightLine4 = new Label("All rights reserved."); // $NON-NLS-1$
		gbc.gridy = row;
		gb.setConstraints(copyrightLine4, gbc);
		add(copyrightLine4);
			
		row++;
		Label tmSpacer = new Label(" "); // $NON-NLS-1$
		gbc.gridy = row;
		gb.setConstraints(tmSpacer, gbc);
		add(tmSpacer);
		
		row++;
		Label tm = new Label("CiteMap Builder is a trademark of Sample Systems Co."); // $NON-NLS-1$
		gbc.gridy = row;
		gb.setConstraints(tm, gbc);
		add(tm);
		
		row++;
		Label urlSpacer = new Label(" "); // $NON-NLS-1$
		gbc.gridy = row;
		gb.setConstraints(urlSpacer, gbc);
		add(urlSpacer);
		
		row++;
		// Rows so far run 0 to 9, so this block starts at row 10. The registered branch uses rows
		// 10 to 13 and the unregistered branch uses rows 10 to 12.
		if(regInfo.registered)
		{
			Label url1 = new Label("To download the latest evaluation version, or upgrade, visit our"); // $NON-NLS-1$
			gbc.gridy = row;
			gb.setConstraints(url1, gbc);
			add(url1);
			
			row++;
			Label url2 = new Label("Web site at http://www.sample-systems.example/products/citemap/citemapbuilder.htm."); // $NON-NLS-1$
			gbc.gridy = row;
			gb.setConstraints(url2, gbc);
			add(url2);
			
			row++;
			Label tech1 = new Label("For technical support, please visit our Web site at:"); // $NON-NLS-1$
			gbc.gridy = row;
			gb.setConstraints(tech1, gbc);
			add(tech1);
			
			row++;
			Label tech2 = new Label("http://www.sample-systems.example/products/citemap/support."); // $NON-NLS-1$
			gbc.gridy = row;
			gb.setConstraints(tech2, gbc);
			add(tech2);
		}
		else
		{
			Label url1 = new Label("To register, or download the latest evaluation release, visit our"); // $NON-NLS-1$
			gbc.gridy = row;
			gb.setConstraints(url1, gbc);
			add(url1);
			
			row++;
			Label url2 = new Label("Web site at http://www.sample-systems.example/products/citemap/citemapbuilder.htm."); // $NON-NLS-1$
			gbc.gridy = row;
			gb.setConstraints(url2, gbc);
			add(url2);
			
			row++;
			Label url3 = new Label("Or select the Register menu item for more information."); // $NON-NLS-1$
			gbc.gridy = row;
			gb.setConstraints(url3, gbc);
			add(url3);
		}
		
		// the ownership section always starts at the same row
		row = 14;
		// Row 14 is fixed because the registered branch ends at row 13. Adding a line to either
		// branch means raising this number, or two labels will share a gridy.
		Label ownershipSpacer = new Label(" ");  // $NON-NLS-1$
		gbc.gridy = row;
		gb.setConstraints(ownershipSpacer, gbc);
		add(ownershipSpacer);
		
		row++;
		Label ownedBy;
		
		if(regInfo.registered)
		{
			ownedBy = new Label("This product is registered to:"); // $NON-NLS-1$
		}
		else
		{
			ownedBy = new Label("Unregistered copy for evaluation by:"); // $NON-NLS-1$
		}
		
		gbc.gridy = row;
		gb.setConstraints(ownedBy, gbc);
		add(ownedBy);
		
		row++;
		// regInfo must not be null. The name and company are shown exactly as stored.
		Label user = new Label(regInfo.username);
		gbc.gridy = row;
		gb.setConstraints(user, gbc);
		add(user);
		
		row++;
		Label org = new Label(regInfo.company);
		gbc.gridy = row;
		gb.setConstraints(org, gbc);
		add(org);
		
		//buttons
		row++;
		// The padding spaces in m_buttonLabel widen the button, since fill is NONE and it is sized
		// to its label.
		Button closeButton = new Button(m_buttonLabel);
		closeButton.addActionListener(this);
		
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// This resets the -5 ipady inherited from the labels, so the button keeps its full height.
		gbc.ipady = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(15, 0, 0, 0);
		
		gb.setConstraints(closeButton, gbc);
		add(closeButton);
		
		// pack() sizes the dialog to its preferred size, which setVisible() then uses to center
		// it.
		pack();
	}
	
	//===========================================================================
	/**
	 * Action listener method
	 * @param event - the ActionEvent
     */ //	
	public void actionPerformed(ActionEvent event)
	{
		// The close button and the window's close box both end here. The isShowing() check skips
		// dispose() once the dialog is no longer on screen.
		if(isShowing())
			dispose();
	}
	
	//===========================================================================
	/**
	 * Override setVisible method
	 * @param show - the boolean visibility
     */ //	
	public void setVisible(boolean show)
	{
		// The dialog is centered over the parent, then clamped to the screen. For example, a
		// parent at (100,100) sized 800x600 and a 400x300 dialog give x = 100+400-200 = 300 and y
		// = 100+300-150 = 250.
		if (show)
		{
			Dimension scrSize = getToolkit().getScreenSize();
			Rectangle parentBounds = getParent().getBounds();
			Dimension size=getSize();
			int x = parentBounds.x + parentBounds.width / 2 - size.width / 2;
			int y = parentBounds.y + parentBounds.height / 2 - size.height / 2;
			// This keeps the right and bottom edges on screen.
			x = Math.min(x, scrSize.width-size.width);
			y = Math.min(y, scrSize.height-size.height);
			// Applying max(…,0) last keeps the top-left corner on screen even when the dialog is
			// larger than the screen.
			setBounds(Math.max(x,0), Math.max(y, 0), size.width, size.height);
		}
		super.setVisible(show);
	}
	
	//===========================================================================
	/**
	 * Window listener method, closes the dialog
	 * @param event - the WindowEvent
     */ //	
	public void windowClosing(WindowEvent event)
	{
		if(isShowing())
			dispose();
	}
	
	//===========================================================================
	/**
	 * Override getInsets method
     */ //	
	public Insets getInsets()
	{
		Insets insets=super.getInsets();
		// This adds a 10-pixel margin on every side inside the window decorations.
		insets.right += 10;
		insets.left += 10;
		insets.bottom += 10;
		insets.top += 10;
		return insets;
	}
	
	//===========================================================================
	// the remaining window listener methods do nothing
	public void windowOpened(WindowEvent event) {}
	public void windowClosed(WindowEvent event) {}
	public void windowIconified(WindowEvent event) {}
	public void windowDeiconified(WindowEvent event) {}
	public void windowActivated(WindowEvent event) {}
	public void windowDeactivated(WindowEvent event) {}
}
