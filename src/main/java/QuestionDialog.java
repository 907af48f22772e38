/*
 * Builds a yes/no question dialog with the question's lines above two buttons, laid out with a
 * GridBagLayout. populate builds and packs the components but does not show the dialog. Yes
 * records true, while No or closing the window records false, and each then disposes the dialog.
 * getResponse returns the recorded answer, which is false if nothing was chosen.
 */
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class QuestionDialog extends CenteredDialog
	implements ActionListener, WindowListener
{
	private Button yesButton;
	private Button noButton;
	private Object m_userData;
	private boolean m_response = false;
	
	public QuestionDialog(Frame p, String question, boolean modal)
	{
		super(p, modal);
		populate(question);
	}
	public QuestionDialog(Frame p, String question, String title, boolean modal)
	{
		super(p, title, modal);
		populate(question);
	}
	protected void populate(String question)
	{
		this.addWindowListener(this);
		GridBagLayout gridbag = new GridBagLayout();
		this.setLayout(gridbag);
		GridBagConstraints c = new GridBagConstraints();
		Label mc;
		c.weightx = 0.5;
		c.weighty = 0.5;
		c.insets = new Insets(0, 5, 0, 5);
		MultiLineString mls = new MultiLineString(question);
		for(int i=0; i < mls.numberLines(); i++)
		{		
			mc = new Label(mls.getLine(i));
			c.gridx = 0;
			c.gridy = i+1;
			// Each line spans both button columns, so it centres over the pair of buttons.
			c.gridwidth = 2;
			c.fill  = c.NONE;
			c.anchor = c.CENTER;
			gridbag.setConstraints(mc, c);
			this.add(mc);
		}
		c.insets = new Insets(15, 5, 15, 5);
		yesButton = new Button("Yes");
		yesButton.addActionListener(this);
		c.gridx = 0;
		// Buttons go two rows past the last line, leaving one row empty; with two lines the labels
		// take rows 1 and 2 and the buttons row 4.
		c.gridy = mls.numberLines() + 2;
		c.gridwidth = 1;
		c.fill = c.NONE;
		c.anchor = c.CENTER;
		gridbag.setConstraints(yesButton, c);
		this.add(yesButton);
		noButton = new Button("No");
		noButton.addActionListener(this);
		c.gridx = 1;
		c.gridy = mls.numberLines() + 2;
		c.gridwidth = 1;
		c.fill = c.NONE;
		c.anchor = c.CENTER;
		gridbag.setConstraints(noButton, c);
		this.add(noButton);
		this.pack();
	}
	public void setUserData(Object odata) {m_userData = odata;}
	public Object getUserData() {return m_userData;}
	/**
	 * These work once the constructors have run populate, which creates the buttons.
	 */
	public void setYesButtonLabel(String text)  {yesButton.setLabel(text);}
	public String getYesButtonLabel()  {return yesButton.getLabel();}
	public void setNoButtonLabel(String text) {noButton.setLabel(text);}
	public String getNoButtonLabel() {return noButton.getLabel();}
	public boolean getResponse(){return m_response;}
	public void actionPerformed(ActionEvent e) 
	{
		if(e.getSource() == yesButton)
			m_response = true;
		else
			m_response = false;
		// Disposes only while shown; the answer is recorded in either case.
		if(this.isShowing())
			this.dispose();
	}
	public void windowClosing(WindowEvent e) 
	{
		m_response = false;
		if(this.isShowing())
			this.dispose();
	} 
	public void windowOpened(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
}
