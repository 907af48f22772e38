/*
 * Relays each text change of a wrapped TextField to Observers, passing the TextEvent as the
 * argument; setChanged comes first because notifyObservers does nothing unless the object is
 * marked changed.
 */
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Observable;

class ObservableTextField extends Observable
	implements TextListener
{
	protected TextField m_textField;
	
	public ObservableTextField() {}
	
	public void setTextField(TextField textField)
	{
		m_textField = textField;
		if(m_textField != null)
			m_textField.addTextListener(this);
	}
	public TextField getTextField() {return m_textField;}
	public String getText() {if(m_textField == null) {return null;} else return m_textField.getText();}
		
	public void textValueChanged(TextEvent e)
	{
		setChanged();
		notifyObservers(e);
	}
}
