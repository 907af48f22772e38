/*
 * Builds and shows an AWT message dialog: a column of text lines, an optional checkbox and an
 * optional single button, laid out with a GridBagLayout. Every constructor stores its options,
 * calls populate to build and pack the components, then calls setVisible(true), which centres the
 * dialog over its parent and keeps it on screen. The button and the window close box both dispose
 * the dialog. For a modal dialog the constructor returns only after the dialog is dismissed.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class MessageDialog extends Dialog
	implements ActionListener, WindowListener
{
	public static final int LEFT = Label.LEFT;
	public static final int CENTER = Label.CENTER;
	public static final int RIGHT = Label.RIGHT;

	/**
	 * The constructors assign these before populate reads them, so changing them afterwards does
	 * not alter the built dialog.
	 */
	private String 	m_buttonLabel = "OK";
	protected boolean	m_showOK = true;
	protected int 		m_justification = CENTER;
	protected Button 	m_okButton;
	protected MultiLineString m_mlMessage;
	protected Checkbox 	m_checkbox;
	
	public MessageDialog(Frame p, String msg, boolean modal)
	{
		super(p, modal);
		populate(msg, null, false);
		setVisible(true);
	}
	
	public MessageDialog(Frame p, String msg, String title, boolean modal)
	{
		super(p, title, modal);
		populate(msg, null, false);
		setVisible(true);
	}
	
	public MessageDialog(Frame p, String msg, String buttonLabel, 
						 String title, boolean modal)
	{
		super(p, title, modal);
		m_buttonLabel = buttonLabel;
		populate(msg, null, false);
		setVisible(true);
	}
	
	public MessageDialog(Frame p, String msg, String title, 
						 boolean modal, boolean showOK)
	{
		super(p, title, modal);
		m_showOK = showOK;
		populate(msg, null, false);
		setVisible(true);
	}
	
	public MessageDialog(Frame p, String msg, boolean modal, int justification)
	{
		super(p, modal);
		m_justification = justification;
		populate(msg, null, false);
		setVisible(true);
	}
	
	public MessageDialog(Frame p, String msg, String title, boolean modal, int justification)
	{
		super(p, title, modal);
		m_justification = justification;
		populate(msg, null, false);
		setVisible(true);
	}
	
	public MessageDialog(Frame p, String msg, String buttonLabel, String title, boolean modal, int justification)
	{
		super(p, title, modal);
		m_justification = justification;
		m_buttonLabel = buttonLabel;
		populate(msg, null, false);
		setVisible(true);
	}
	public MessageDialog(Frame p, String msg, String title, boolean modal, boolean showOK, int justification)
	{
		super(p, title, modal);
		m_justification = justification;
		m_showOK = showOK;
		populate(msg, null, false);
		setVisible(true);
	}
	public MessageDialog(Frame p, String msg, String buttonLabel, String title, boolean modal, int justification, String checkboxLabel, boolean defaultCheckboxState)
	{
		super(p, title, modal);
		m_justification = justification;
		m_buttonLabel = buttonLabel;
		populate(msg, checkboxLabel, defaultCheckboxState);
		setVisible(true);
	}
	protected void populate(String msg, String checkboxLabel, boolean state)
	{
		this.addWindowListener(this);
		GridBagLayout gridbag = new GridBagLayout();
		
		this.setLayout(gridbag);
		GridBagConstraints c = new GridBagConstraints();
		
		m_mlMessage = new MultiLineString(msg);
		// With more than one line, a negative internal padding pulls the label rows closer
		// together; the checkbox and button rows reset it to 0.
		if(m_mlMessage.numberLines() > 1)
			c.ipady = -5;
		c.gridy = 0;
		for(int i=0; i<m_mlMessage.numberLines(); i++)
		{		
			Label mc = new Label(m_mlMessage.getLine(i), m_justification);
			c.gridx = 0;
			// Rows start at 1, so row 0 stays empty; with three lines the labels take rows 1 to 3,
			// the checkbox row 4 and the button row 5, or row 4 without a checkbox.
			c.gridy = i+1;
			c.gridwidth  = 1;
			c.fill  = GridBagConstraints.HORIZONTAL;
			gridbag.setConstraints(mc, c);
			this.add(mc);
		}
		if(checkboxLabel != null)
		{
			m_checkbox = new Checkbox(checkboxLabel, state);
			c.gridx = 0;
			// Relies on gridy still holding the last label row, so this block must follow the
			// label loop.
			c.gridy += 1;
			c.gridwidth  = 1;
			c.ipady = 0;
			c.fill  = GridBagConstraints.NONE;
			c.insets = new Insets(10, 0, 10, 0);
			gridbag.setConstraints(m_checkbox, c);
			this.add(m_checkbox);
		}
		if(m_showOK == true)
		{
			m_okButton = new Button(m_buttonLabel);
			m_okButton.addActionListener(this);
			c.gridx = 0;
			c.gridy += 1;
			c.gridwidth  = 1;
			c.ipady = 0;
			c.fill  = GridBagConstraints.NONE;
			c.insets = new Insets(15, 0, 0, 0);
			gridbag.setConstraints(m_okButton, c);
			this.add(m_okButton);
		}
		// pack sizes the dialog here, before setVisible reads getSize to centre it.
		this.pack();
	}
	/**
	 * Valid only when a checkbox label was given, since m_checkbox is otherwise null; after a
	 * modal dialog closes, the checkbox still holds the user's last choice.
	 */
	public boolean getCheckboxState()
	{
		return m_checkbox.getState();
	}
	/**
	 * The button is the only component registered for actions, so any action closes the dialog.
	 */
	public void actionPerformed(ActionEvent e)
	{
		this.dispose();
	}
    public void windowOpened(WindowEvent e) {}
    public void windowClosing(WindowEvent e) {dispose();} 
    public void windowClosed(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
	/**
	 * A parent at (100,100) sized 400x300 and a 200x100 dialog give x = 100+200-100 = 200 and y =
	 * 100+150-50 = 200. The min calls keep the right and bottom edges on screen, and the max calls
	 * then keep the top-left corner on screen.
	 */
	public void setVisible(boolean f)
	{
		if(f==true)
		{
			Dimension dim = getToolkit().getScreenSize();
			Rectangle abounds = getParent().getBounds();
			Dimension d = getSize();
			int x = abounds.x + abounds.width/2 - d.width/2;
			int y = abounds.y + abounds.height/2 - d.height/2;
			x = Math.min(x, dim.width - d.width);
			y = Math.min(y, dim.height - d.height);
			setBounds(Math.max(x, 0), Math.max(y, 0), d.width, d.height);
		}
		super.setVisible(f);
	}
	/**
	 * Adds 10 pixels of padding on every side inside the window border, which pack includes in the
	 * dialog size.
	 */
	public Insets getInsets()
	{
		Insets ins = super.getInsets();
		ins.right += 10;
		ins.left += 10;
		ins.bottom += 10;
		ins.top += 10;
		return ins;
	}
}
