import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// this class holds the components of the panel displaying options relating to the drawing
// of the abstract.
class AbstractAttributesPanel extends Panel implements ItemListener, ActionListener
{
	//
	protected Checkbox m_abstractCheckbox;			// include abstract checkbox
	/**
	 * The swatch's background color is the stored abstract color, and getAbstractColor() reads it
	 * back.
	 */
	protected BorderCanvas m_abstractColorSwatch;		// color of abstract canvas
	protected Scale m_abstractTransScale;		// transparency scale of abstract
	protected Button m_abstractSelectButton;	// button bringing up abstract color dialog
	protected ColorSelectorDialog m_colorSelectorDialog; 	// reference to the color selector dialog instance
	protected Label m_abstractTransLabel;	// transparency label
	protected Label m_abstractColorLabel;	// color label
	protected Label m_delayLabel;			// abstract drawing delay label
	protected Scale m_delayScale;			// abstract drawing delay scale

	/**
	 * This stays null until addActionListener() is called, so every dispatch is guarded by a null
	 * check.
	 */
	protected ActionListener m_actionListener; // uses AWTEventMulticaster to handle event distribution
	
	//===========================================================================
	/**
	 * This constructor creates a new instance of this class.
	 * @param colorSelectorDialog - a <code>ColorSelectorDialog</code> representing which
	 *							    class displays to specify the anstract's color 
     */ 
	public AbstractAttributesPanel(ColorSelectorDialog colorSelectorDialog)
	{
		// The dialog is needed whenever Select... is pressed.
		m_colorSelectorDialog = colorSelectorDialog;
		
		populate();
	}
	
	//===========================================================================
	/**
	 * This class initializes the panel
     */ //
	protected void populate()
	{
		GridBagLayout gb = new GridBagLayout();
		setLayout(gb);
		GridBagConstraints gbc = new GridBagConstraints();
		
		// The same constraints object is reused for every component, so these insets, and any
		// weight not reset, carry over to later components.
		gbc.insets = new Insets(2,2,2,2); // added pixels around each component
		
		// give horizontal components equal sizes
		gbc.weightx = 0.33;
		// give vertical rows equal equal heights
		gbc.weighty = 0.33;
		
		m_abstractCheckbox = new Checkbox("include Abstract"); // $NON-NLS-1$
		// The checkbox starts checked to match the initially enabled controls. setState() fires no
		// ItemEvent, so itemStateChanged() is not run here.
		m_abstractCheckbox.setState(true);
		m_abstractCheckbox.addItemListener(this);
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		// A gridwidth of 3 spans all three columns.
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		
		gb.setConstraints(m_abstractCheckbox, gbc);
		add(m_abstractCheckbox);

		m_abstractTransLabel = new Label("Transparency:"); // $NON-NLS-1$
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		// Labels get no horizontal weight, so extra width goes to the scale, which has weightx
		// 1.0.
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		
		gb.setConstraints(m_abstractTransLabel, gbc);
		add(m_abstractTransLabel);
				
		m_abstractTransScale = new Scale();
		// Transparency ranges from 0.0 to 1.0 in steps shown to one decimal place.
		m_abstractTransScale.setMinimum(0.0);
		m_abstractTransScale.setMaximum(1.0);
		m_abstractTransScale.setDecimalPoints(1);
		m_abstractTransScale.setBackground(Color.lightGray);
		m_abstractTransScale.setValue(0.0);
		m_abstractTransScale.setSize(50,30);
		m_abstractTransScale.addActionListener(this);
		
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		
		gb.setConstraints(m_abstractTransScale, gbc);
		add(m_abstractTransScale);
		
		m_abstractColorLabel = new Label("Color:"); // $NON-NLS-1$
		
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
	
		gb.setConstraints(m_abstractColorLabel, gbc);
		add(m_abstractColorLabel);
		
		m_abstractColorSwatch = new BorderCanvas();
		
		// The swatch is red until setAbstractColor() is called.
		m_abstractColorSwatch.setBackground(Color.red);
		m_abstractColorSwatch.setSize(50,50);
		
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		// The swatch carries no weight, so it stays at its own size. Row 2 still grows through the
		// button's weighty.
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
	
		gb.setConstraints(m_abstractColorSwatch, gbc);
		add(m_abstractColorSwatch);

		// relax row heights for buttons
		gbc.weightx = 0.33;
		// These weights are restored here because the swatch zeroed them. Row 3 inherits weighty
		// 0.33 as well.
		gbc.weighty = 0.33;
		
		m_abstractSelectButton = new Button("Select..."); // $NON-NLS-1$
		m_abstractSelectButton.addActionListener(this);	

		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		
		gb.setConstraints(m_abstractSelectButton, gbc);
		add(m_abstractSelectButton);
		
		m_delayLabel = new Label("Abstract Delay:"); // $NON-NLS-1$
		
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		
		gb.setConstraints(m_delayLabel, gbc);
		add(m_delayLabel);
		
		m_delayScale = new Scale();
		m_delayScale.addActionListener(this);
		
		m_delayScale.setMinimum(0.0);
		// The delay ranges from 0.0 to 5.0 with one decimal place.
		m_delayScale.setMaximum(5.0);
		m_delayScale.setDecimalPoints(1);
		m_delayScale.setBackground(Color.lightGray);
		m_delayScale.setValue(0.0);
	
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;

		gb.setConstraints(m_delayScale, gbc);
		add(m_delayScale);
	}
	
	//===========================================================================
	/**
	 * This is an action listener method
     */ //
	public void actionPerformed(ActionEvent event)
	{
		// if the select color button has been pressed
		if(event.getSource() == m_abstractSelectButton)
		{
			// set the color selector dialog to have the current color
			m_colorSelectorDialog.selectColor(m_abstractColorSwatch.getBackground());
			// display the dialog
			m_colorSelectorDialog.setVisible(true);
			// get the selected color
			Color color = m_colorSelectorDialog.getSelectedColor();
			// if the user selected a new color
			if(color != null)
			{
				// set the color swatch
				m_abstractColorSwatch.setBackground(color);
				// Repainting shows the new background at once.
				m_abstractColorSwatch.repaint();
			}
		}
	
		// if anyone is listening, then distribute this event
		if(m_actionListener != null)
		{
			// Every action is forwarded with this panel as the source, whether from either scale
			// or from Select... (even when no color was chosen). Listeners cannot tell which
			// control changed and must re-read all values.
			m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "CMAttributesChanged")); // $NON-NLS-1$
		}
	}
	
	//===========================================================================
	/**
	 * This is an item state change listener method
     */ //
	public void itemStateChanged(ItemEvent event)
	{
		// if the abstract checkbox has become checked
		if(event.getStateChange() == ItemEvent.SELECTED)
		{
			// enable all abstract options
			m_abstractTransLabel.setEnabled(true);
			// The color swatch is left out of this enable/disable group.
			m_abstractTransScale.setEnabled(true);
			m_abstractColorLabel.setEnabled(true);
			m_abstractSelectButton.setEnabled(true);
			m_delayLabel.setEnabled(true);
			m_delayScale.setEnabled(true);
		}
		// if the abstract checkbox has become unchecked
		else
		{
			// disable all abstract options
			m_abstractTransLabel.setEnabled(false);
			m_abstractTransScale.setEnabled(false);
			m_abstractColorLabel.setEnabled(false);
			m_abstractSelectButton.setEnabled(false);
			m_delayLabel.setEnabled(false);
			m_delayScale.setEnabled(false);
		}
	
		// if anyone is listening, then distribute this event
		if(m_actionListener != null)
		{
			// Toggling the checkbox sends the same single "CMAttributesChanged" event.
			m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "CMAttributesChanged")); // $NON-NLS-1$
		}
	}

	//===========================================================================
	/**
	 * This operation displays specified value for whether the abstract should be included
	 * @param includeAbstract - a <code>boolean</code> specifying whether or not this panel 
	 *							is being configured to display the abstract
     */ //
	public void setIncludeAbstract(boolean includeAbstract)
	{
		// setState() fires no ItemEvent, so the controls are enabled here directly and listeners
		// are not notified.
		m_abstractCheckbox.setState(includeAbstract);
		m_abstractTransLabel.setEnabled(includeAbstract);
		m_abstractTransScale.setEnabled(includeAbstract);
		m_abstractColorLabel.setEnabled(includeAbstract);
		m_abstractSelectButton.setEnabled(includeAbstract);
		m_delayLabel.setEnabled(includeAbstract);
		m_delayScale.setEnabled(includeAbstract);
	}
	
	//===========================================================================
	/**
	 * This operation returns whether or not the user has selected the abstract to be displayed
	 * @return a <code>boolean</code> specifying whether or not this panel  is configured
	 *		   to be associated with displaying the abstract
     */ //
	public boolean getIncludeAbstract()
	{
		return m_abstractCheckbox.getState();
	}
	
	//===========================================================================
	/**
	 * This operation displays the specified abstract color in the color swatch
	 * @param color - a <code>Color</code> representing the abstract's display color
     */ //
	public void setAbstractColor(Color color)
	{
		m_abstractColorSwatch.setBackground(color);
		m_abstractColorSwatch.repaint();
	}
	
	//===========================================================================
	/**
	 * This operation returns the currently selected abstract color
	 * @return a <code>Color</code> representing the abstract's display color
     */ //
	public Color getAbstractColor()
	{
		return m_abstractColorSwatch.getBackground();
	}
	
	//===========================================================================
	/**
	 * This operation displays a scale to the user representing the abstract's transparency
	 * @param transparency - a <code>double</code> representing the abstract's transparency
     */ //
	public void setAbstractTransparency(double transparency)
	{
		m_abstractTransScale.setValue(transparency);
	}
	
	//===========================================================================
	/**
	 * This operation returns the currently selected abstract transparency
	 * @return a <code>double</code> representing the abstract's transparency
     */ //
	public double getAbstractTransparency()
	{
		return m_abstractTransScale.getValue();
	}
	
	//===========================================================================
	/**
	 * This operation displays the specified abstract drawing delay
	 * @param delay - a <code>float</code> representing the delay
     */ //
	public void setDelay(float delay)
	{
		m_delayScale.setValue(delay);
	}
	
	//===========================================================================
	/**
	 * This operation returns the currently selected abstract delay
	 * @return a <code>float</code> representing the delay
     */ //
	public float getDelay()
	{
		// The scale's double is narrowed to float.
		return (float)m_delayScale.getValue();
	}

	//===========================================================================
	/**
	 * This operation adds an instance of ActionListener to this object
	 * @param listener - the <code>ActionListener</code> to be added
     */ //
	public void addActionListener(ActionListener listener)
	{
		// Adding null leaves the chain unchanged. A listener added twice is notified twice.
		m_actionListener = AWTEventMulticaster.add(m_actionListener, listener);
	}
	
	//===========================================================================
	/**
	 * This operation removes an instance of ActionListener to this object
	 * @param listener - the <code>ActionListener</code> to be removed
     */ //
	public void removeActionListener(ActionListener listener)
	{
		// Removing the last listener sets the chain back to null, which stops dispatch.
		m_actionListener = AWTEventMulticaster.remove(m_actionListener, listener);
	}
	
	// these are the margins around the panel's contents
	public Insets getInsets()
	{
		// A new Insets is returned on each call. The right margin is 15 while the other sides are
		// 10.
		return new Insets(10,10,10,15);
	}
}
