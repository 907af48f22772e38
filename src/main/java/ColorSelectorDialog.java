import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * The ColorSelectorDialog is a modal or non-modal Dialog used to choose a color.
 * It automatically adds a window listener to close the dialog when the window
 * close button is clicked.
 * <p>
 * If an action listener is registered with the ColorSelectorDialog, then it will
 * be called with a &quot;unique&quot action performed event, id = 1001, when 
 * the user makes a selection.  The event's action command will be set to a string
 * representation of the integer RGB value of the selected color if a color is selected,
 * and null if no color is selected, i.e., dialog cancelled.
 */
class ColorSelectorDialog extends Dialog
										implements ActionListener, WindowListener
{
	protected String						OK = "  OK  ";
	protected String						CANCEL = "Cancel";
	protected String						DEFINE = "Define Custom Colors >>";
	protected String						ADD = "Add to Custom Colors";
	
	protected ColorGridCanvas		m_basicColorCanvas;
	protected ColorGridCanvas		m_customColorCanvas;
	protected Color						m_selectedColor;
	protected Button						m_okButton;
	protected Button						m_cancelButton;
	protected Button						m_defineButton;
	protected Button						m_addButton;
	
	protected Panel							m_mixerPanel;
	protected ColorMixer					m_colorMixer;
	
	protected static Color[]				m_sharedCustomColorArray;
	protected static int					m_sharedCustomSwatchIndex;
	
	/**
	 * If this flag is true, the custom color array will be shared by all instances
	 * of ColorSelectorDialog.  If it is false, then each instance will have its own
	 * custom color array.
	 * <p>
	 * Since the static shared custom color array may have already been set by
	 * one instance, it is generally safer to call the 
	 * <code>setCustomColorArray(Color[] p_colors)</code> method after calling this
	 * method, if you do intend to set the custom color array since it will make certain
	 * that the array is set correctly based on whether or not the custom color array
	 * is shared among all instances of this class,
	 * and not rely on the current state of the array.  By default, the custom color
	 * array is shared among all instances.
	 * 
	 */
	protected boolean						m_shareCustomColors = true;
	protected int								customSwatchIndex;
	
	protected ActionListener			m_actionListener;
	
	/**
	 * Creates a modal or non-modal ColorSelectorDialog.  It automatically adds a window
	 * listener to close the dialog when the Window close button is clicked. The dialog 
	 * is populated with this class's method <code>populate()</code>.
	 */
	public ColorSelectorDialog(Frame p_owner, boolean p_modal)
	{
		super(p_owner, p_modal);
		populate();
	}
	
	/**
	 * Creates a modal or non-modal ColorSelectorDialog.  It automatically adds a window
	 * listener to close the dialog when the Window close button is clicked. The dialog 
	 * is populated with this class's method <code>populate()</code>.
	 */
	public ColorSelectorDialog(Frame p_owner, String p_title, boolean p_modal)
	{
	
		super(p_owner, p_title, p_modal);
		populate();
	}
	
	/**
	 * Populates this dialog.
	 */
	protected void populate()
	{
		addWindowListener(this);
		// The layout is built once with a fixed size; setVisible packs it again each time it is
		// shown.
		setResizable(false);
		setBackground(Color.lightGray);
		
		Container c = new Panel();
		GridBagLayout gb = new GridBagLayout();
		c.setLayout(gb);
		// gbc is reused for every component. setConstraints stores a copy, so each block resets
		// only the fields it changes and the rest carry over, such as weightx 0.5 from the OK
		// button.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2,2,2,2);
		
		Label l = new Label("Basic colors:");
		gbc.gridx = 0;						gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.SOUTHWEST;	gbc.fill = GridBagConstraints.NONE;
		gb.setConstraints(l, gbc);
		c.add(l);
		
		m_basicColorCanvas = new ColorGridCanvas();
		m_basicColorCanvas.addActionListener(this);
		gbc.gridx = 0;						gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.NONE;
		gb.setConstraints(m_basicColorCanvas, gbc);
		c.add(m_basicColorCanvas);
		
		l = new Label("Custom colors:");
		gbc.gridx = 0;						gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.SOUTHWEST;	gbc.fill = GridBagConstraints.NONE;
		gb.setConstraints(l, gbc);
		c.add(l);
		
		// When populate runs from a constructor, field initializers have already run, so
		// m_shareCustomColors is still true here and the shared array is used.
		if (!m_shareCustomColors)
		{
			Color[] cc = new Color[16];
			for (int i=0; i<cc.length; ++i)
				cc[i] = Color.white;
			m_customColorCanvas = new ColorGridCanvas(cc);
		}
		else
		{
			// The first instance to need the shared array creates it with 16 white swatches; later
			// instances reuse it.
			if (m_sharedCustomColorArray == null)
			{
				m_sharedCustomColorArray = new Color[16];
				for (int i=0; i<m_sharedCustomColorArray.length; ++i)
					m_sharedCustomColorArray[i] = Color.white;
			}
			m_customColorCanvas = new ColorGridCanvas(m_sharedCustomColorArray);
		}
		m_customColorCanvas.addActionListener(this);
		gbc.gridx = 0;						gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.NONE;
		gb.setConstraints(m_customColorCanvas, gbc);
		c.add(m_customColorCanvas);
		
		m_defineButton = new Button(DEFINE);
		m_defineButton.addActionListener(this);
		gbc.gridx = 0;						gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gb.setConstraints(m_defineButton, gbc);
		c.add(m_defineButton);
		
		m_okButton = new Button(OK);
		m_okButton.addActionListener(this);
		gbc.gridx = 0;						gbc.gridy = 5;
		gbc.gridwidth = 1;
		gbc.weightx = 0.5;
		gbc.fill = GridBagConstraints.BOTH;
		gb.setConstraints(m_okButton, gbc);
		c.add(m_okButton);
		
		m_cancelButton = new Button(CANCEL);
		m_cancelButton.addActionListener(this);
		gbc.gridx = 1;						gbc.gridy = 5;
		gbc.gridwidth = 1;
		gbc.weightx = 0.5;
		gbc.fill = GridBagConstraints.BOTH;
		gb.setConstraints(m_cancelButton, gbc);
		c.add(m_cancelButton);
		
		m_mixerPanel = new Panel();
		// GridBagLayout stores constraints per component, so the same gb lays out c, the mixer
		// panel and the dialog itself.
		m_mixerPanel.setLayout(gb);
		
		m_colorMixer = new ColorMixer();
		gbc.gridx = 0;						gbc.gridy = 0;
		gbc.gridwidth = 1;					gbc.gridheight = 1;
		gbc.weightx = 1.0;					gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;	gbc.anchor = GridBagConstraints.CENTER;
		gb.setConstraints(m_colorMixer, gbc);
		m_mixerPanel.add(m_colorMixer);
		
		m_addButton = new Button(ADD);
		m_addButton.addActionListener(this);
		gbc.gridx = 0;						gbc.gridy = 1;
		gbc.gridwidth = 1;					gbc.gridheight = 1;
		gbc.weightx = 0.0;				gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;	gbc.anchor = GridBagConstraints.CENTER;
		gb.setConstraints(m_addButton, gbc);
		m_mixerPanel.add(m_addButton);
		
		// The define handler casts getLayout() back to GridBagLayout, so the dialog must keep this
		// layout.
		setLayout(gb);
		gbc.gridx = 0;						gbc.gridy = 0;
		gbc.gridwidth = 1;					gbc.gridheight = 1;
		gbc.weightx = 0.0;				gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;	gbc.anchor = GridBagConstraints.WEST;
		gb.setConstraints(c, gbc);
		add(c);
		
	}
	
	public void setVisible(boolean p_visible)
	{
		if (p_visible)
		{
			// Each showing starts collapsed, with the mixer hidden and Define enabled again.
			remove(m_mixerPanel);
			m_defineButton.setEnabled(true);
			// Another instance may have replaced the shared array through setCustomColorArray, so
			// it is reloaded before showing.
			if (m_shareCustomColors)
				m_customColorCanvas.setColorArray(m_sharedCustomColorArray);
			pack();
			Dimension screen = getToolkit().getScreenSize();
			Dimension size = this.getSize();
			setBounds(screen.width/2 - size.width/2, screen.height/2 - size.height/2,
				size.width+10, size.height);
		}
		
		super.setVisible(p_visible);
	}
	
	/**
	 * Handles button and color grid events.
	 */
	public void actionPerformed(ActionEvent p_evt)
	{
		Object o = p_evt.getSource();
		
		// The command is the RGB int as a string, or null when nothing is selected.
		if (o == m_okButton)
		{
			if (m_actionListener != null)
				if (m_selectedColor != null)
					m_actionListener.actionPerformed(new ActionEvent(
						this, ActionEvent.ACTION_PERFORMED, String.valueOf(m_selectedColor.getRGB())));
				else
					m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
			// A non-modal dialog stays open after OK, so the user can make further selections.
			if (isModal() && isShowing())
				dispose();
		}
		else if (o == m_cancelButton)
		{
			// Cancel clears the selection, so getSelectedColor returns null afterwards.
			m_selectedColor = null;
			if (m_actionListener != null)
				m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
			if (isShowing())
				dispose();
		}
		
		else if (o == m_defineButton)
		{
			Button b = (Button)o;
			b.setEnabled(false);
			// The mixer starts from the selected custom swatch.
			m_colorMixer.setColor(m_customColorCanvas.getSelected());
			
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(2,2,2,2);
			GridBagLayout gb = (GridBagLayout)this.getLayout();
			// The mixer panel goes in column 1, to the right of the main panel in column 0. pack()
			// then widens the dialog.
			gbc.gridx = 1;						gbc.gridy = 0;
			gbc.gridwidth = 1;					gbc.gridheight = 1;
			gbc.weightx = 0.0;					gbc.weighty = 0.0;
			gbc.fill = GridBagConstraints.BOTH;	gbc.anchor = GridBagConstraints.EAST;
			gb.setConstraints(m_mixerPanel, gbc);
			add(m_mixerPanel);
			pack();
		}
		
		else if (o == m_addButton)
		{
			// In shared mode the next slot comes from the static index, so all instances fill the
			// same sequence of swatches.
			if (m_shareCustomColors)
				customSwatchIndex = m_sharedCustomSwatchIndex;
			
			m_customColorCanvas.setColor(customSwatchIndex, m_colorMixer.getColor());
			m_customColorCanvas.selectIndex(customSwatchIndex);
			// The added color becomes the selection, so OK reports it.
			m_selectedColor = m_colorMixer.getColor();
			
			//Get the next color index column by column, wrapping to the first at the end
			if (customSwatchIndex >= m_customColorCanvas.getColorArray().length - 1)
				customSwatchIndex = 0;
			else if (customSwatchIndex < m_customColorCanvas.getColumnCnt())
				customSwatchIndex += m_customColorCanvas.getColumnCnt();
			else
				customSwatchIndex = customSwatchIndex - m_customColorCanvas.getColumnCnt()
					+ 1;
			
			if (m_shareCustomColors)
				m_sharedCustomSwatchIndex = customSwatchIndex;
			
			m_basicColorCanvas.selectColor(null);
		}
		
		else if (o instanceof ColorGridCanvas)
		{
			// The grid's action command is parsed as an integer RGB value.
			m_selectedColor = new Color(Integer.parseInt(p_evt.getActionCommand()));
			
			if (o == m_basicColorCanvas)
				m_customColorCanvas.selectColor(null);
			else
			{
				m_basicColorCanvas.selectColor(null);
				// Clicking a custom swatch makes it the next slot that Add overwrites. For
				// example, with 16 colors and 8 columns, Add fills 0, 8, 1, 9, ... 7, 15, then
				// wraps to 0.
				customSwatchIndex = m_customColorCanvas.getSelectedIndex();
				if (m_shareCustomColors)
					m_sharedCustomSwatchIndex = customSwatchIndex;
			}
			
			m_colorMixer.setColor(m_selectedColor);
		}
	}
	
	/**
	 * Adds the specified action listener to receive events from this object.
	 * The action listener will be called with a &quot;unique&quot action performed event, 
	 * id = 1001, every time the user makes a selection.  The event's action command 
	 * will be set to a string representation of the integer RGB value of the selected 
	 * color if a color is selected, and null if no color is selected, i.e., dialog canceled.
	 */
	public void addActionListener(ActionListener p_al)
	{
		// The multicaster chains listeners. Adding null leaves the chain unchanged.
		m_actionListener = AWTEventMulticaster.add(m_actionListener, p_al);
	}
	
	/**
	 * Removes the specified action listener to receive events from this object.
	 */
	public void removeActionListener(ActionListener p_al)
	{
		m_actionListener = AWTEventMulticaster.remove(m_actionListener, p_al);
	}
	
	/**
	 * Select a color in the basic or custom swatches.
	 *
	 * @param			p_color				the color to select, or null to select none.
	 * @return		true if the color was found and selected, otherwise false and
	 *						no color is selected.
	 */
	 public boolean selectColor(Color p_color)
	 {
	 	// Both grids are cleared first, so at most one shows a selection. The basic grid is
	 	// searched before the custom one.
	 	m_basicColorCanvas.selectColor(null);
		m_customColorCanvas.selectColor(null);
		boolean result = m_basicColorCanvas.selectColor(p_color);
		if (!result)
			result = m_customColorCanvas.selectColor(p_color);
		// The mixer changes only on a match; the selection is the color found, or none.
		if (result)
			m_colorMixer.setColor(p_color);
		m_selectedColor = result ? p_color : null;
		return result;
	 }
	
	/**
	 * <code>shareCustomColors</code> is a flag that signifies whether the
	 * custom color array is shared among all instances of this class.  If
	 * it is false, then this instance will have its own custom color array.
	 * By default, the custom color array is shared among all instances of
	 * this class.
	 *
	 * @see			#setCustomColorArray(Color[] p_colors)
	 * @see			#getCustomColorArray
	 *
	 * @param			p_shareCustomColors	If true, then this instance's custom color
	 *										array will be shared by all instances
	 *										of this class.
	 */
	public void setShareCustomColors(boolean p_shareCustomColors)
	{
		m_shareCustomColors = p_shareCustomColors;
		// Turning sharing on loads the static array, creating it if no instance has yet. Turning
		// it off gives this instance a fresh white array, and its swatches start over.
		if (m_shareCustomColors)
		{
			if (m_sharedCustomColorArray == null)
			{
				m_sharedCustomColorArray = new Color[16];
				for (int i=0; i<m_sharedCustomColorArray.length; ++i)
					m_sharedCustomColorArray[i] = Color.white;
			}
			m_customColorCanvas.setColorArray(m_sharedCustomColorArray);
		}
		else
		{
			Color[] cc = new Color[16];
			for (int i=0; i<cc.length; ++i)
				cc[i] = Color.white;
			m_customColorCanvas.setColorArray(cc);
		}
	}
	
	/**
	 * Returns the <code>m_shareCustomColors</code> value.
	 *
	 * @see			#setShareCustomColors
	 *
	 * @return		<code>m_shareCustomColors</code>
	 */
	public boolean getShareCustomColors()
	{
		return m_shareCustomColors;
	}
	
	/**
	 * Returns the current selected color in the dialog, or null if no color
	 * is selected.
	 */
	public Color getSelectedColor()
	{
		return m_selectedColor;
	}
	
	/**
	 * Sets the custom color array.  Note that if 
	 * <code>this.m_shareCustomColors</code> is true, then the 
	 * static <code>ColorSelectorDialog.m_sharedCustomColorArray</code> is also set.
	 */
	public void setCustomColorArray(Color[] p_colors)
	{
		// In shared mode the passed array itself becomes the static array for every instance.
		// Other open instances pick it up the next time they are shown.
		if (m_shareCustomColors)
			m_sharedCustomColorArray = p_colors;
		m_customColorCanvas.setColorArray(p_colors);
	}
	
	public Color[] getCustomColorArray()
	{
		// Returns the array the canvas holds, which in shared mode is the static array.
		return m_customColorCanvas.getColorArray();
	}
	
	/**
	 * Capture window events.
	 */
	public void windowOpened(WindowEvent p_evt) {}
	public void windowClosing(WindowEvent p_evt)
	{
		// Closing the window is handled like Cancel: the selection is cleared and listeners get a
		// null command.
		m_selectedColor = null;
		if (m_actionListener != null)
			m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
		if (isShowing())
			dispose();
	}
	public void windowClosed(WindowEvent p_evt) {}
	public void windowIconified(WindowEvent p_evt) {}
	public void windowDeiconified(WindowEvent p_evt) {}
	public void windowActivated(WindowEvent p_evt) {}
	public void windowDeactivated(WindowEvent p_evt) {}
	
}
