/*
 * Builds an AWT panel for editing how a label and its backing placard are drawn: whether each is
 * shown, its color, its transparency and the label's position. The example label serves as both
 * preview and storage, because the label color lives in its foreground and the placard color in
 * its background. User actions arrive at actionPerformed and itemStateChanged. These adjust which
 * controls are enabled and then send a CMAttributesChanged action event to any listeners that were
 * added. The set methods load values into the controls without sending that event themselves, and
 * the get methods read the controls back.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class TriconLabelAttributesPanel extends Panel
     implements TextListener,
                ItemListener,
                ActionListener
{
    /**
     * Nested panel that holds the position label and choice on its own full-width row.
     */
    protected Panel                     m_positionPanel;
    protected Checkbox                  m_placardCheckbox;
    protected Checkbox                  m_labelCheckbox;
    protected Label                     m_exampleLabel;
    /**
     * Both transparency scales are given a range of 0.0 to 1.0, shown with one decimal and
     * starting at 0.0; the transparency getters read them back directly.
     */
    protected Scale                     m_placardTransScale;
    protected Scale                     m_labelTransScale;
    protected Choice                    m_positionChoice;
    protected Button                    m_placardSelectButton;
    protected Button                    m_labelSelectButton;
    /**
     * Comes from the constructor and may be null; the color buttons then change nothing, but
     * listeners are still notified.
     */
    protected ColorSelectorDialog       m_colorSelectorDialog;
    protected Label                     m_placTransLabel;
    protected Label                     m_labelTransLabel;
    protected Label                     m_positionLabel;
    
    /**
     * Chain built by AWTEventMulticaster; it is null until a listener is added, which is why every
     * notification checks it first.
     */
    protected ActionListener            m_actionListener;
            

    //Public constructor
    public TriconLabelAttributesPanel(ColorSelectorDialog csd)
    {
        // populate does not read m_colorSelectorDialog, so building the controls before storing
        // the dialog works.
        populate();
	m_colorSelectorDialog = csd;
    }

    /**
     * Lays out a grid. The preview box spans rows 0 and 1 of column 0, the label controls fill row
     * 0 and the placard controls fill row 1 across columns 1 to 4, a separator sits on row 3 and
     * the position panel on row 4. Initially the label is included, the placard is not, both
     * transparencies are 0.0 and the position is Angled at Bottom.
     */
    protected void populate()
    {
	// One GridBagLayout and one mutable constraints object serve this panel, the preview box and
	// the position panel, so each block resets the fields it relies on; weightx and weighty of
	// 0.33 are set once and apply to every component.
	GridBagLayout gb = new GridBagLayout();
	this.setLayout(gb);
	GridBagConstraints c = new GridBagConstraints();
	c.insets = new Insets(2,2,2,2);

	c.weightx = .33;
	c.weighty = .33;
	// Gray bordered box holding the preview; gridheight 2 lets it sit beside both the label row
	// and the placard row.
	BorderPanel bPan = new BorderPanel();
	bPan.setBackground(Color.lightGray);
	bPan.setLayout(gb);
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 2;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.CENTER;
	c.insets = new Insets(0,2,0,5);
	gb.setConstraints(bPan, c);
	this.add(bPan);


	
	// Preview text whose foreground and background double as the stored label and placard colors.
	m_exampleLabel = new Label("Label", Label.CENTER);
	m_exampleLabel.setFont(new Font("SANS", Font.BOLD, 14));
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.fill = GridBagConstraints.BOTH;
	c.anchor = GridBagConstraints.CENTER;
	c.insets = new Insets(0,0,0,0);
	gb.setConstraints(m_exampleLabel, c);
	bPan.add(m_exampleLabel);

	m_labelCheckbox = new Checkbox("include Label");
	m_labelCheckbox.setState(true);
	m_labelCheckbox.addItemListener(this);
	c.gridx = 1;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.WEST;
	// These 2-pixel insets are never reset afterwards, so every later component in this method
	// gets them as well.
	c.insets = new Insets(2,2,2,2);
	gb.setConstraints(m_labelCheckbox, c);
	this.add(m_labelCheckbox);

	m_placardCheckbox = new Checkbox("include Placard");
	m_placardCheckbox.setState(false);
	m_placardCheckbox.addItemListener(this);
	c.gridx = 1;
	c.gridy = 1;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.WEST;
	gb.setConstraints(m_placardCheckbox, c);
	this.add(m_placardCheckbox);

	m_labelSelectButton = new Button(" Label Color ");
	m_labelSelectButton.addActionListener(this);
	c.gridx = 2;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.CENTER;
	gb.setConstraints(m_labelSelectButton, c);
	this.add(m_labelSelectButton);

	m_placardSelectButton = new Button("Placard Color");
	m_placardSelectButton.addActionListener(this);
	c.gridx = 2;
	c.gridy = 1;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.CENTER;
	gb.setConstraints(m_placardSelectButton, c);
	this.add(m_placardSelectButton);

	m_labelTransLabel = new Label("Transparency:", Label.RIGHT);
	c.gridx = 3;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.EAST;
	gb.setConstraints(m_labelTransLabel, c);
	this.add(m_labelTransLabel);

	m_placTransLabel = new Label("Transparency:", Label.RIGHT);
	c.gridx = 3;
	c.gridy = 1;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.EAST;
	gb.setConstraints(m_placTransLabel, c);
	this.add(m_placTransLabel);

	// Registering this panel means any action event a scale raises skips actionPerformed's button
	// checks and goes straight to the listener notification.
	m_labelTransScale = new Scale();
	m_labelTransScale.setMinimum(0.0);
	m_labelTransScale.setMaximum(1.0);
	m_labelTransScale.setDecimalPoints(1);
	m_labelTransScale.setBackground(Color.lightGray);
	m_labelTransScale.setValue(0.0);
	m_labelTransScale.setSize(50, 30);
	m_labelTransScale.addActionListener(this);
	c.gridx = 4;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.anchor = GridBagConstraints.CENTER;
	gb.setConstraints(m_labelTransScale, c);
	this.add(m_labelTransScale);

	m_placardTransScale = new Scale();
	m_placardTransScale.setMinimum(0.0);
	m_placardTransScale.setMaximum(1.0);
	m_placardTransScale.setDecimalPoints(1);
	m_placardTransScale.setBackground(Color.lightGray);
	m_placardTransScale.setValue(0.0);
	m_placardTransScale.setSize(50, 30);
	m_placardTransScale.addActionListener(this);
	c.gridx = 4;
	c.gridy = 1;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.anchor = GridBagConstraints.CENTER;
	gb.setConstraints(m_placardTransScale, c);
	this.add(m_placardTransScale);

	// Full-width divider between the two color rows and the position row.
	Separator sep = new Separator(50,5, 0);
	c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        gb.setConstraints(sep, c);
        this.add(sep);

	// A nested panel gives the position label and choice their own column grid, instead of
	// following columns 1 to 4 of the rows above.
	m_positionPanel = new Panel();
	m_positionPanel.setLayout(gb);
	c.gridx = 0;
	c.gridy = 4;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.gridheight = 1;
	c.fill = GridBagConstraints.BOTH;
	c.anchor = GridBagConstraints.CENTER;
	gb.setConstraints(m_positionPanel, c);
	this.add(m_positionPanel);

	m_positionLabel = new Label("Position:");
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.EAST;
	gb.setConstraints(m_positionLabel, c);
	m_positionPanel.add(m_positionLabel);

	// These four strings are the only values getPosition can return and the ones setPosition must
	// match.
	m_positionChoice = new Choice();
        m_positionChoice.addItem("Angled at Bottom");
        m_positionChoice.addItem("Vertical at Top");
        m_positionChoice.addItem("Vertical at Center");
        m_positionChoice.addItem("Vertical at Bottom");
        m_positionChoice.select("Angled at Bottom");
        m_positionChoice.addItemListener(this);
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        gb.setConstraints(m_positionChoice, c);
        m_positionPanel.add(m_positionChoice);
    }

    
    /**
     * Handles both color buttons and both scales. A color button seeds the dialog with the current
     * preview color, shows it, then reads getSelectedColor, and a null result keeps the old color.
     * Whatever the source, listeners are notified afterwards, even when no color changed.
     */
    public void actionPerformed(ActionEvent event)
    {
	Object sourceObject = event.getSource();

	if (sourceObject == m_placardSelectButton)
        {
	    if (m_colorSelectorDialog != null)
	    {
		// The placard color is the preview background.
		m_colorSelectorDialog.selectColor(m_exampleLabel.getBackground());
		 m_colorSelectorDialog.setVisible(true);
		 Color c = m_colorSelectorDialog.getSelectedColor();
		 if (c != null)
		     m_exampleLabel.setBackground(c);
	    }
	}
	else if (sourceObject == m_labelSelectButton)
	{
	    if (m_colorSelectorDialog != null)
	    {
		 // The label color is the preview foreground.
		 m_colorSelectorDialog.selectColor(m_exampleLabel.getForeground());
		 m_colorSelectorDialog.setVisible(true);
		 Color c = m_colorSelectorDialog.getSelectedColor();
		 if (c != null)
		     m_exampleLabel.setForeground(c);
	    }
	}

        if (m_actionListener != null)
        {
            m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                                           "CMAttributesChanged"));
        }
    }
    
    /**
     * Forwards any text change as the same CMAttributesChanged event the other handlers send.
     */
    public void textValueChanged(TextEvent event)
    {
        if (m_actionListener != null)
        {
            m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                                           "CMAttributesChanged"));
        }
    }


    /**
     * Keeps enabled states consistent. Unchecking Include Label disables every other control,
     * including the placard checkbox, so the placard can only change while the label is included.
     * Re-checking it restores the label controls and sets the placard controls from the placard
     * checkbox. The placard checkbox toggles only its own three controls, and position choice
     * events skip both branches and just notify.
     */
    public void itemStateChanged(ItemEvent event)
    {
	if (event.getItemSelectable() == m_labelCheckbox)
	{
	    if (event.getStateChange() == ItemEvent.SELECTED)
	    {
		m_labelTransScale.setEnabled(true);
		m_labelSelectButton.setEnabled(true);
		m_labelTransLabel.setEnabled(true);
		m_positionLabel.setEnabled(true);
		m_positionChoice.setEnabled(true);
		m_placardCheckbox.setEnabled(true);
		// Example: if Include Placard stayed checked while the label was off, its controls come
		// back enabled here; if it is unchecked, they stay disabled.
		boolean val = m_placardCheckbox.getState();
		m_placardTransScale.setEnabled(val);
		m_placardSelectButton.setEnabled(val);
		m_placTransLabel.setEnabled(val);
		

	    }

	    else
	    {
		m_placardCheckbox.setEnabled(false);
		m_placardTransScale.setEnabled(false);
		m_labelTransScale.setEnabled(false);
		m_positionChoice.setEnabled(false);
		m_placardSelectButton.setEnabled(false);
		m_labelSelectButton.setEnabled(false);
		m_placTransLabel.setEnabled(false);
		m_labelTransLabel.setEnabled(false);
		m_positionLabel.setEnabled(false);
	    }
	}
	else if (event.getItemSelectable() == m_placardCheckbox)
	{
	    // The label state needs no check here, because this checkbox is disabled whenever the
	    // label is unchecked.
	    if (event.getStateChange() == ItemEvent.SELECTED)
	    {
		m_placardTransScale.setEnabled(true);
		m_placardSelectButton.setEnabled(true);
		m_placTransLabel.setEnabled(true);

	    }
	    else
	    {
		m_placardTransScale.setEnabled(false);
		m_placardSelectButton.setEnabled(false);
		m_placTransLabel.setEnabled(false);
	    }
	}

	// And finally tell the main app of the change
        if (m_actionListener != null)
        {
            m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                                           "CMAttributesChanged"));
        }
    }

    // Simple get/set methods
    public void setIncludeLabel(boolean val)
    {
	// Applies the same enable rules as the label branch of itemStateChanged, but sends no listener
	// notification.
	m_labelCheckbox.setState(val);
	m_labelTransScale.setEnabled(val);
	m_labelSelectButton.setEnabled(val);
	m_labelTransLabel.setEnabled(val);
	m_positionLabel.setEnabled(val);
	m_positionChoice.setEnabled(val);
	m_placardCheckbox.setEnabled(val);
	// val is reused: when the label is included, the placard controls follow the placard checkbox;
	// otherwise they stay disabled with everything else.
	if (val)
	    val = m_placardCheckbox.getState();
	m_placardTransScale.setEnabled(val);
	m_placardSelectButton.setEnabled(val);
	m_placTransLabel.setEnabled(val);
    }
    public boolean getIncludeLabel()
    {
	return m_labelCheckbox.getState();
    }

    public void setIncludePlacard(boolean val)
    {
	m_placardCheckbox.setState(val);

	// The placard controls are enabled only when both label and placard are included; for example,
	// setIncludePlacard(true) while the label is off checks the box but leaves its controls
	// disabled.
	if (m_labelCheckbox.getState())
	{
	    m_placardTransScale.setEnabled(val);
	    m_placardSelectButton.setEnabled(val);
	    m_placTransLabel.setEnabled(val);
	}
	else
	{
	    m_placardTransScale.setEnabled(false);
	    m_placardSelectButton.setEnabled(false);
	    m_placTransLabel.setEnabled(false);
	}
    }
    public boolean getIncludePlacard()
    {
	return m_placardCheckbox.getState();
    }

    /**
     * Updates only the preview's foreground and sends no notification; the color setters and
     * getters all work on the preview label.
     */
    public void setLabelColor(Color labelColor)
    {
	m_exampleLabel.setForeground(labelColor);
    }
    public Color getLabelColor()
    {
	return m_exampleLabel.getForeground();
    }

    public void setPlacardColor(Color placardColor)
    {
	m_exampleLabel.setBackground(placardColor);
    }
    public Color getPlacardColor()
    {
	return m_exampleLabel.getBackground();
    }

    public void setLabelTransparency(double transparency)
    {
	m_labelTransScale.setValue(transparency);
    }
    public double getLabelTransparency()
    {
	return m_labelTransScale.getValue();
    }

    public void setPlacardTransparency(double transparency)
    {
	m_placardTransScale.setValue(transparency);
    }
    public double getPlacardTransparency()
    {
	return m_placardTransScale.getValue();
    }

     /**
      * position should be one of the four strings added in populate.
      */
     public void setPosition(String position)
    {
	m_positionChoice.select(position);
    }
    public String getPosition()
    {
	return m_positionChoice.getSelectedItem();
    }


    /*  **************** Event Stuff ****************  */

    public void addActionListener(ActionListener l)
    {
	// AWTEventMulticaster.add returns l itself when no listener exists yet and a chaining
	// multicaster otherwise, so one field can fan events out to several listeners.
	m_actionListener = AWTEventMulticaster.add(m_actionListener, l);
    }
    
    public void removeActionListener(ActionListener l)
    {
	// remove yields null once the last listener is gone, and the null checks before each
	// notification rely on that.
	m_actionListener = AWTEventMulticaster.remove(m_actionListener, l);
    }

}
