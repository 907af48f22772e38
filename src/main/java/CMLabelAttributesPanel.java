/*
 * Label-attributes panel that adds an editable multi-line title above the position choice and
 * limits that choice to three positions. The title and its caption are enabled only while the
 * include-label checkbox is on, whether the user clicks it or code calls setIncludeLabel.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CMLabelAttributesPanel extends TriconLabelAttributesPanel implements ItemListener
{
	protected TextArea m_titleTextArea;
	protected Label m_titleLabel;
	
	public CMLabelAttributesPanel(ColorSelectorDialog owner)
	{
		super(owner);
	}
	/**
	 * GridBagLayout.getConstraints returns copies, so each edit takes effect only through
	 * setConstraints. The title caption takes the position caption's cell and the caption moves
	 * one row down. The position choice also moves down, and the title area takes the choice's old
	 * cell, filling it both ways and anchored west.
	 */
	protected void populate()
	{
		super.populate();

		GridBagLayout gbl = (GridBagLayout)getLayout();
		GridBagConstraints gbc = gbl.getConstraints(m_positionLabel);
		
		m_titleLabel = new Label("Label:");
		gbl.setConstraints(m_titleLabel, gbc);
		m_positionPanel.add(m_titleLabel);
		gbc.gridy++;
		gbl.setConstraints(m_positionLabel, gbc);

		GridBagConstraints gbcchoice = gbl.getConstraints(m_positionChoice);
		gbcchoice.gridy++;
		gbl.setConstraints(m_positionChoice, gbcchoice);
			
		m_titleTextArea = new TextArea(3,40);
		m_titleTextArea.addTextListener(this);
		gbcchoice.fill = GridBagConstraints.BOTH;
		gbcchoice.anchor = GridBagConstraints.WEST;
		gbcchoice.gridy--;
		gbl.setConstraints(m_titleTextArea, gbcchoice);
		m_positionPanel.add(m_titleTextArea);

		m_positionChoice.removeAll();
		m_positionChoice.addItem("Below Floor At Front");
		m_positionChoice.addItem("Above Back Wall");
		m_positionChoice.addItem("On Back Wall");
		// This default matches the position that CMLabelAttributes starts with.
		m_positionChoice.select("Below Floor At Front");
			
		// Listening on the checkbox lets itemStateChanged follow its state after the superclass
		// has handled the event.
		m_labelCheckbox.addItemListener(this);
	}
	
	public void setTitle(String newtitle)
	{
		m_titleTextArea.setText(newtitle);
	}
	
	public String getTitle()
	{
		return m_titleTextArea.getText();
	}
	
	public void itemStateChanged(ItemEvent ie)
	{
		super.itemStateChanged(ie);
		if (ie.getItemSelectable() == m_labelCheckbox)
			if (ie.getStateChange() == ItemEvent.SELECTED)
			{
				m_titleTextArea.setEnabled(true);
				m_titleLabel.setEnabled(true);
			}
			else
			{
				m_titleTextArea.setEnabled(false);
				m_titleLabel.setEnabled(false);
			}
	}
	
	/**
	 * Keeps the title widgets in step when the state is set from code, since a state set from code
	 * fires no ItemEvent.
	 */
	public void setIncludeLabel(boolean b)
	{
		super.setIncludeLabel(b);
		m_titleLabel.setEnabled(b);
		m_titleTextArea.setEnabled(b);
	}}
