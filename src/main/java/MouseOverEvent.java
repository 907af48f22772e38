import java.awt.event.ActionEvent;

/**
 * Sent by an ImageSelectorCanvas when the mouse moves over it: the index of the image under
 * the mouse, or -1 over no image and when the mouse leaves.
 */
class MouseOverEvent extends ActionEvent
{
	protected int m_index;
	
	public MouseOverEvent(Object source, int index)
	{
		super(source, ActionEvent.ACTION_PERFORMED, String.valueOf(index));
		m_index = index;
	}
	
	public int getIndex()
	{
		return m_index;
	}
}
