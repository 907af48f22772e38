/*
 * A TextField that keeps its text a valid int, or a valid float when floats are allowed, within
 * the bounds for that mode. checkText runs after each text change and after setText. Text that
 * parses and fits is saved as the last good text, and anything else restores that text and beeps.
 * Half-typed entries such as an empty field or "-" are left in place, and getText reports them as
 * "0".
 */
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class NumericTextField extends TextField
	implements TextListener
{
	String m_previousText = "";
	/**
	 * Chooses the parse used in checkText; the int and float bounds are separate, and only the
	 * pair for the current mode is checked.
	 */
	boolean m_allowFloats = false;
	float m_maxFloat = Float.MAX_VALUE;
	float m_minFloat = -Float.MAX_VALUE;
	int m_maxInt = Integer.MAX_VALUE;
	int m_minInt = Integer.MIN_VALUE;
	
	NumericTextField()
	{
		super();
		this.addTextListener(this);
	}
	NumericTextField(int columns)
	{
		super(columns);
		this.addTextListener(this);
	}
	NumericTextField(String text)
	{
		super(text);
		this.addTextListener(this);
		checkText();
	}
	NumericTextField(String text, int columns)
	{
		super(text, columns);
		this.addTextListener(this);
		checkText();
	}
	public void setText(String text)
	{
		super.setText(text);
		checkText();
	}
	public String getText()
	{
		String temp = super.getText();
		if(temp.length() < 1 || temp.equals("-")
		   || temp.equals(".") || temp.equals("-."))
			return("0");
		else
			return(temp);
	}
	public void textValueChanged(TextEvent e) {checkText();}
	
	public void setAllowFloats(boolean b) {m_allowFloats = b;}
	public boolean getAllowFloats() {return m_allowFloats;}
	
	public void setMaxInt(int m) {m_maxInt = m;}
	public int getMaxInt() {return m_maxInt;}
	
	public void setMinInt(int m) {m_minInt = m;}
	public int getMinInt() {return m_minInt;}
	
	public void setMaxFloat(float m) {m_maxFloat = m;}
	public float getMaxFloat() {return m_maxFloat;}
	
	public void setMinFloat(float m) {m_minFloat = m;}
	public float getMinFloat() {return m_minFloat;}
	
	protected void checkText()
	{
		String text = super.getText();
		if(m_allowFloats == false)
		{
			if(text.length()<1)
				return;
			else if(text.equals("-"))
				return;
			try
			{
				Integer integer = new Integer(text);
				// An out-of-range value throws into the same handler as unparsable text; with a
				// max of 100, typing 1, 10, 105 saves "1" and "10", then reverts to "10" with a
				// beep.
				if(integer.intValue() < m_minInt || integer.intValue() > m_maxInt)
					throw new NumberFormatException();
				m_previousText = text;
			}
			catch(NumberFormatException nfe)
			{
				// Restores the last text that passed; setText runs checkText again on it.
				setText(m_previousText);
				getToolkit().beep();
			}
		}
		else
		{
			if(text.length()<1 || text.equals("-")
			   || text.equals(".") || text.equals("-."))
				return;
			try
			{
				Float fl = new Float(text);
				if(fl < m_minFloat || fl > m_maxFloat)
					throw new NumberFormatException();
				m_previousText = text;
			}
			catch(NumberFormatException nfe)
			{
				setText(m_previousText);
				getToolkit().beep();				
			}
		}
	}
}
