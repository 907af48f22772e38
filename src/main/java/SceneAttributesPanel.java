/*
 * Builds and runs an AWT panel for scene attributes: a background color, plus a floor, a back wall
 * and side walls, each with an include checkbox, a color swatch and a "Select..." button, and the
 * two walls also get a height field. Each color is held only as the background of its swatch
 * canvas, and the getters read it back from there. A select button hands the swatch's current
 * color to the shared color dialog, then writes the chosen color back to that swatch. The include
 * checkboxes enable or disable the controls for their part of the scene. Color choices, height
 * edits and checkbox changes are all reported as one "CMAttributesChanged" action event to the
 * registered listeners.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

//
// SceneAttributesPanel -- panel which displays controls for the scene attributes (background color,
// and options for specifying a floor, left and right sides, and back).
//
class SceneAttributesPanel extends Panel implements ActionListener, TextListener, ItemListener {

    //
    // Constants
    //
    
    protected String SELECT = "Select...";
    
    //
    // Members
    //
    
	protected BorderCanvas m_backgroundColorSwatch;
	protected Button m_backgroundSelectButton;
	/**
	 * Each swatch's background color is the value the color getters return, so changing a swatch's
	 * background anywhere changes the reported scene attribute.
	 */
	protected BorderCanvas m_floorColorSwatch;
	protected Checkbox m_includeFloorCheckbox;
	protected Button m_floorSelectButton;
	protected BorderCanvas m_backWallColorSwatch;
	protected BorderCanvas m_sideWallsColorSwatch;
	protected Checkbox m_includeBackWallCheckbox;
	protected Checkbox m_includeSideWallsCheckbox;
	protected Button m_backWallSelectButton;
	protected Button m_sideWallsSelectButton;
	/**
	 * The height fields keep raw text, which getBackWallHeight and getSideWallsHeight parse only
	 * when they are called.
	 */
	protected NumericTextField m_backWallHeightTextField;
	protected NumericTextField m_sideWallsHeightTextField;
	/**
	 * The labels are kept as fields so that itemStateChanged and the setIncludeX methods can grey
	 * them out along with the buttons and fields.
	 */
	protected Label m_floorColorLabel;
	protected Label m_backWallColorLabel;
	protected Label m_backWallHeightLabel;
	protected Label m_sideWallsColorLabel;
	protected Label m_sideWallsHeightLabel;
	
	// Used to select a color for the background, floor, left and right sides, or back 
	protected ColorSelectorDialog m_colorSelectorDialog;
	
	// Listeners
	protected ActionListener m_actionListener;
	
	
	//
	// Constructors
	//
	
	/**
	 * Creates the panel without a color selection dialog.
	 *
	 */
	public SceneAttributesPanel() {
		// With a null dialog the panel still builds, but actionPerformed ignores every select
		// button, so colors can only change through the setters.
		m_colorSelectorDialog = null;
		populate();
	}
	
	/**
	 * Creates the panel with the specified color selection dialog.
	 *
	 * @param colorSelectorDialog The dialog which should be displayed when the user wants to select a
	 *        color for the background, floor, left and right sides, or back.
	 */
	public SceneAttributesPanel(ColorSelectorDialog colorSelectorDialog) {
		m_colorSelectorDialog = colorSelectorDialog;
		populate();
	}
	
	
	
	/**
	 * Lays the controls out on a grid with four rows (background, floor, back wall, side walls)
	 * and six columns (checkbox, color label, swatch, select button, height label, height field);
	 * the background row leaves column 0 empty.
	 */
	protected void populate() {
		Label label;
		GridBagLayout gbLayout = new GridBagLayout();
		GridBagConstraints gbConstraints;
		
		setLayout(gbLayout);
		gbConstraints = new GridBagConstraints();
		// One GridBagConstraints object is reused for every component, so any field not reset
		// before a setConstraints call carries over from the component placed before it.
		gbConstraints.insets = new Insets(2, 5, 2, 5);
		gbConstraints.weightx = 0.33;
		gbConstraints.weighty = 0.33;
		
		// Label for background color -> Swatch -> Button "Select..."
		label = new Label("Background Color:");
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbLayout.setConstraints(label, gbConstraints);
		add(label);
		
		m_backgroundColorSwatch = new BorderCanvas();
		m_backgroundColorSwatch.setBackground(Color.black);
		m_backgroundColorSwatch.setSize(50, 50);
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		// Swatches get zero weight so they keep their size and spare space goes to the other
		// columns; the next button sets 0.33 again, and the labels after it inherit that weight.
		gbConstraints.weightx = 0.0;
		gbConstraints.weighty = 0.0;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.CENTER;
		gbLayout.setConstraints(m_backgroundColorSwatch, gbConstraints);
		add(m_backgroundColorSwatch);
		
		m_backgroundSelectButton = new Button(SELECT);
		m_backgroundSelectButton.addActionListener(this);
		gbConstraints.gridx = 3;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		// Restores the 0.33 weight cleared for the swatch, so the following labels and checkboxes
		// in the next row get it too.
		gbConstraints.weightx = 0.33;
		gbConstraints.weighty = 0.33;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.CENTER;
		gbLayout.setConstraints(m_backgroundSelectButton, gbConstraints);
		add(m_backgroundSelectButton);
		
		// Checkbox for Floor -> Label for color -> Swatch -> Button "Select..."
		m_includeFloorCheckbox = new Checkbox("Include VRML Floor");
		// The checkbox is created with no state argument, so it starts unchecked while its color
		// label and button are still enabled; setIncludeFloor brings the two into step.
		m_includeFloorCheckbox.addItemListener(this);
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbLayout.setConstraints(m_includeFloorCheckbox, gbConstraints);
		add(m_includeFloorCheckbox);
		
		m_floorColorLabel = new Label("Floor Color (emissive):");
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbLayout.setConstraints(m_floorColorLabel, gbConstraints);
		add(m_floorColorLabel);
		
		m_floorColorSwatch = new BorderCanvas();
		m_floorColorSwatch.setBackground(Color.black);
		m_floorColorSwatch.setSize(50, 50);
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.weightx = 0.0;
		gbConstraints.weighty = 0.0;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.CENTER;
		gbLayout.setConstraints(m_floorColorSwatch, gbConstraints);
		add(m_floorColorSwatch);
		
		m_floorSelectButton = new Button(SELECT);
		// All four select buttons share this panel as their listener, and actionPerformed tells
		// them apart by comparing the event source.
		m_floorSelectButton.addActionListener(this);
		gbConstraints.gridx = 3;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.weightx = 0.33;
		gbConstraints.weighty = 0.33;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.CENTER;
		gbLayout.setConstraints(m_floorSelectButton, gbConstraints);
		add(m_floorSelectButton);
		
		// Checkbox for Back Wall -> Label for color -> Swatch -> Button "Select..."
		m_includeBackWallCheckbox = new Checkbox("Include Back Wall");
		m_includeBackWallCheckbox.addItemListener(this);
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 2;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbLayout.setConstraints(m_includeBackWallCheckbox, gbConstraints);
		add(m_includeBackWallCheckbox);
		
		m_backWallColorLabel = new Label("Back Color (emissive):");
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 2;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbLayout.setConstraints(m_backWallColorLabel, gbConstraints);
		add(m_backWallColorLabel);
		
		m_backWallColorSwatch = new BorderCanvas();
		m_backWallColorSwatch.setBackground(Color.black);
		m_backWallColorSwatch.setSize(50, 50);
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 2;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.weightx = 0.0;
		gbConstraints.weighty = 0.0;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.CENTER;
		gbLayout.setConstraints(m_backWallColorSwatch, gbConstraints);
		add(m_backWallColorSwatch);
		
		m_backWallSelectButton = new Button(SELECT);
		m_backWallSelectButton.addActionListener(this);
		gbConstraints.gridx = 3;
		gbConstraints.gridy = 2;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.weightx = 0.33;
		gbConstraints.weighty = 0.33;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.CENTER;
		gbLayout.setConstraints(m_backWallSelectButton, gbConstraints);
		add(m_backWallSelectButton);
		
		// Only the two wall rows have a height label and field in columns 4 and 5; the floor and
		// background rows leave those columns empty.
		m_backWallHeightLabel = new Label("Back Height:");
		gbConstraints.gridx = 4;
		gbConstraints.gridy = 2;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbLayout.setConstraints(m_backWallHeightLabel, gbConstraints);
		add(m_backWallHeightLabel);
		
		m_backWallHeightTextField = new NumericTextField(5);
		// Floats are allowed because the getters parse the text with Float.valueOf, so a value
		// like "2.5" must be accepted.
		m_backWallHeightTextField.setAllowFloats(true);
		// The default text is set before the text listener is attached, so the initial value does
		// not pass through textValueChanged.
		m_backWallHeightTextField.setText("1");
		m_backWallHeightTextField.addTextListener(this);
		gbConstraints.gridx = 5;
		gbConstraints.gridy = 2;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbLayout.setConstraints(m_backWallHeightTextField, gbConstraints);
		add(m_backWallHeightTextField);
		
		// Checkbox for Side Walls -> Label for color -> Swatch -> Button "Select..."
		m_includeSideWallsCheckbox = new Checkbox("Include Side Walls");
		m_includeSideWallsCheckbox.addItemListener(this);
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 3;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbLayout.setConstraints(m_includeSideWallsCheckbox, gbConstraints);
		add(m_includeSideWallsCheckbox);
		
		m_sideWallsColorLabel = new Label("Sides Color (emissive):");
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 3;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbLayout.setConstraints(m_sideWallsColorLabel, gbConstraints);
		add(m_sideWallsColorLabel);
		
		m_sideWallsColorSwatch = new BorderCanvas();
		m_sideWallsColorSwatch.setBackground(Color.black);
		m_sideWallsColorSwatch.setSize(50, 50);
		gbConstraints.gridx = 2;
		gbConstraints.gridy = 3;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.weightx = 0.0;
		gbConstraints.weighty = 0.0;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.CENTER;
		gbLayout.setConstraints(m_sideWallsColorSwatch, gbConstraints);
		add(m_sideWallsColorSwatch);
		
		m_sideWallsSelectButton = new Button(SELECT);
		m_sideWallsSelectButton.addActionListener(this);
		gbConstraints.gridx = 3;
		gbConstraints.gridy = 3;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.weightx = 0.33;
		gbConstraints.weighty = 0.33;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.CENTER;
		gbLayout.setConstraints(m_sideWallsSelectButton, gbConstraints);
		add(m_sideWallsSelectButton);
		
		m_sideWallsHeightLabel = new Label("Sides Height:");
		gbConstraints.gridx = 4;
		gbConstraints.gridy = 3;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbLayout.setConstraints(m_sideWallsHeightLabel, gbConstraints);
		add(m_sideWallsHeightLabel);
		
		m_sideWallsHeightTextField = new NumericTextField(5);
		m_sideWallsHeightTextField.setAllowFloats(true);
		m_sideWallsHeightTextField.setText("1");
		m_sideWallsHeightTextField.addTextListener(this);
		gbConstraints.gridx = 5;
		gbConstraints.gridy = 3;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbLayout.setConstraints(m_sideWallsHeightTextField, gbConstraints);
		add(m_sideWallsHeightTextField);
	}
	
	
	//
	// Event handling
	//
	
	
	public void actionPerformed(ActionEvent e) {
		Object source;
		Color color;
		
		source = e.getSource();
		// Without a dialog nothing is shown, no swatch changes and no change event is sent.
		if (m_colorSelectorDialog != null) {
			if (source == m_backgroundSelectButton) {
				// The dialog gets the swatch's current color first, presumably so it opens on the
				// existing value.
				m_colorSelectorDialog.selectColor(m_backgroundColorSwatch.getBackground());
			}
			else if (source == m_floorSelectButton) {
				m_colorSelectorDialog.selectColor(m_floorColorSwatch.getBackground());
			}
			else if (source == m_sideWallsSelectButton) {
				m_colorSelectorDialog.selectColor(m_sideWallsColorSwatch.getBackground());
			}
			else if (source == m_backWallSelectButton) {
				m_colorSelectorDialog.selectColor(m_backWallColorSwatch.getBackground());
			}
			
			// The dialog is reused for all four swatches, and the selected color is read only
			// after setVisible returns.
			m_colorSelectorDialog.setVisible(true);
			
			color = m_colorSelectorDialog.getSelectedColor();
			
			// When the dialog reports null, the swatch keeps its old color and no change event is
			// sent.
			if (color != null) {
				if (source == m_backgroundSelectButton) {
					m_backgroundColorSwatch.setBackground(color);
					m_backgroundColorSwatch.repaint();
				}
				else if (source == m_floorSelectButton) {
					m_floorColorSwatch.setBackground(color);
					m_floorColorSwatch.repaint();
				}
				else if (source == m_sideWallsSelectButton) {
					m_sideWallsColorSwatch.setBackground(color);
					m_sideWallsColorSwatch.repaint();
				}
				else if (source == m_backWallSelectButton) {
					m_backWallColorSwatch.setBackground(color);
					m_backWallColorSwatch.repaint();
				}
				
				// Something changed, so issue an "attributes changed" event
				if (m_actionListener != null) {
					// The event source is the panel itself and the command string is
					// "CMAttributesChanged"; all three handlers send this same event.
					m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "CMAttributesChanged"));
				}
			}
		}
	}
	
	
	
	/**
	 * Runs on every edit of either height field, including partial text such as "1." or an empty
	 * field, so listeners should read values through the getters, which fall back to 1 for
	 * unparseable text.
	 */
	public void textValueChanged(TextEvent e) {
		// Something changed, so issue an "attributes changed" event
		if (m_actionListener != null) {
			m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "CMAttributesChanged"));
		}
	}
	
	
	
	/**
	 * Each checkbox enables or disables only its own row's controls, and the swatch stays enabled
	 * in every case.
	 */
	public void itemStateChanged(ItemEvent e) {
		ItemSelectable itemSelectable;
		
		itemSelectable = e.getItemSelectable();
		if (itemSelectable == m_includeFloorCheckbox) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				m_floorSelectButton.setEnabled(true);
				m_floorColorLabel.setEnabled(true);
			}
			else {
				m_floorSelectButton.setEnabled(false);
				m_floorColorLabel.setEnabled(false);
			}
		}
		else if (itemSelectable == m_includeBackWallCheckbox) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				m_backWallHeightTextField.setEnabled(true);
				m_backWallSelectButton.setEnabled(true);
				m_backWallColorLabel.setEnabled(true);
				m_backWallHeightLabel.setEnabled(true);
			}
			else {
				m_backWallHeightTextField.setEnabled(false);
				m_backWallSelectButton.setEnabled(false);
				m_backWallColorLabel.setEnabled(false);
				m_backWallHeightLabel.setEnabled(false);
			}
		}
		else if (itemSelectable == m_includeSideWallsCheckbox) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				m_sideWallsHeightTextField.setEnabled(true);
				m_sideWallsSelectButton.setEnabled(true);
				m_sideWallsColorLabel.setEnabled(true);
				m_sideWallsHeightLabel.setEnabled(true);
			}
			else {
				m_sideWallsHeightTextField.setEnabled(false);
				m_sideWallsSelectButton.setEnabled(false);
				m_sideWallsColorLabel.setEnabled(false);
				m_sideWallsHeightLabel.setEnabled(false);
			}
		}
		
		// Something changed, so issue an "attributes changed" event
		if (m_actionListener != null) {
			// The event is sent for every checkbox change, even though only enabled states changed
			// and no color or height did.
			m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "CMAttributesChanged"));
		}
	}
	
	
	
	//
	// Getters and setters
	//
	
	public Color getBackgroundColor() {
		// Returns whatever Color the swatch currently shows, which starts as black.
		return m_backgroundColorSwatch.getBackground();
	}
	
	public void setBackgroundColor(Color c) {
		// Unlike a color picked through the dialog, setting a color here sends no change event to
		// listeners.
		m_backgroundColorSwatch.setBackground(c);
		m_backgroundColorSwatch.repaint();
	}
	
	public Color getFloorColor() {
		return m_floorColorSwatch.getBackground();
	}
	
	
	public void setFloorColor(Color c) {
		m_floorColorSwatch.setBackground(c);
		m_floorColorSwatch.repaint();
	}
	
	
	public void setIncludeFloor(boolean includeFloor) {
		// Checkbox.setState does not send an ItemEvent, so itemStateChanged will not run, and this
		// method has to repeat its enabling of the floor controls itself.
		m_includeFloorCheckbox.setState(includeFloor);
		m_floorSelectButton.setEnabled(includeFloor);
		m_floorColorLabel.setEnabled(includeFloor);
	}
	
	public boolean getIncludeFloor() {
		return m_includeFloorCheckbox.getState();
	}
	
	
	public Color getBackWallColor() {
		return m_backWallColorSwatch.getBackground();
	}
	
	
	public void setBackWallColor(Color c) {
		m_backWallColorSwatch.setBackground(c);
		m_backWallColorSwatch.repaint();
	}
	
	
	public Color getSideWallsColor() {
		return m_sideWallsColorSwatch.getBackground();
	}
	
	
	public void setSideWallsColor(Color c) {
		m_sideWallsColorSwatch.setBackground(c);
		m_sideWallsColorSwatch.repaint();
	}
	
	
	
	public void setIncludeBackWall(boolean includeBackWall) {
		// For the same reason, the four back-wall controls are enabled or disabled here to match
		// the checkbox state.
		m_includeBackWallCheckbox.setState(includeBackWall);
		m_backWallHeightTextField.setEnabled(includeBackWall);
		m_backWallSelectButton.setEnabled(includeBackWall);
		m_backWallColorLabel.setEnabled(includeBackWall);
		m_backWallHeightLabel.setEnabled(includeBackWall);
	}
	
	public boolean getIncludeBackWall() {
		return m_includeBackWallCheckbox.getState();
	}
	
	
	public void setIncludeSideWalls(boolean includeSideWalls) {
		// Keeps the side-wall field, button and labels enabled only while the checkbox is checked,
		// just as itemStateChanged does.
		m_includeSideWallsCheckbox.setState(includeSideWalls);
		m_sideWallsHeightTextField.setEnabled(includeSideWalls);
		m_sideWallsSelectButton.setEnabled(includeSideWalls);
		m_sideWallsColorLabel.setEnabled(includeSideWalls);
		m_sideWallsHeightLabel.setEnabled(includeSideWalls);
	}
	
	
	public boolean getIncludeSideWalls() {
		return m_includeSideWallsCheckbox.getState();
	}
	
	
	public void setBackWallHeight(float height) {
		// Float.toString writes whole numbers with a decimal point, so setBackWallHeight(2f)
		// leaves the text "2.0" in the field.
		m_backWallHeightTextField.setText(Float.toString(height));
	}
	
	public float getBackWallHeight() {
		float height;
		String heightString;
		
		// The fallback of 1 matches the text the field starts with.
		height = 1f;
		heightString = m_backWallHeightTextField.getText();
		try {
			// For example, "2.5" returns 2.5f, while "abc" or an empty field throws
			// NumberFormatException, which is caught so that 1f is returned.
			height = (Float.valueOf(heightString)).floatValue();
		}
		catch (Exception e) {
			// Not a number, keep the default height
		}
    
		return height;
	}
	
	
	
	public void setSideWallsHeight(float height) {
		m_sideWallsHeightTextField.setText(Float.toString(height));
	}
	
	public float getSideWallsHeight() {
		float height;
		String heightString;
		
		// Same parsing and fallback to 1 as getBackWallHeight, applied to the side-wall field.
		height = 1f;
		heightString = m_sideWallsHeightTextField.getText();
		try {
			height = (Float.valueOf(heightString)).floatValue();
		}
		catch (Exception e) {
			// Not a number, keep the default height
		}
    
		return height;
	}
	
	
	public void addActionListener(ActionListener l) {
		// AWTEventMulticaster chains listeners: adding to a null chain returns the new listener
		// itself, and later additions wrap both, so one actionPerformed call reaches every
		// registered listener.
		m_actionListener = AWTEventMulticaster.add(m_actionListener, l);
	}
	
	public void removeActionListener(ActionListener l) {
		// Removing a listener that was never added leaves the chain unchanged.
		m_actionListener = AWTEventMulticaster.remove(m_actionListener, l);
	}
	
}
