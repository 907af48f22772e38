/*
 * Builds an AWT panel for choosing a VRML file and how it is laid out in HTML frames, and hands
 * those choices back to callers. A top sub-panel shows the working directory, a VRML filename
 * field with a Browse button, and two read-only fields for the frames and initial-target HTML
 * filenames. Below it sit a FramesWidget and a Vertical/Horizontal radio pair. Editing, browsing
 * or an Observer notification sets the VRML name, and each of these derives both HTML names from
 * it. getFramesAttributes and setFramesAttributes convert between the widget's fractional border
 * positions and whole percentages.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Observable;
import java.util.Observer;

//------------------------------------------------------------
// FramesPanel
//------------------------------------------------------------

class FramesPanel extends Panel
	implements Observer, ItemListener, ActionListener, TextListener
{
	//--- Instance variables:
	protected Checkbox m_horizontalCheckbox;
	/**
	 * The two orientation checkboxes share one CheckboxGroup, so selecting one clears the other.
	 */
	protected Checkbox m_verticalCheckbox;
	protected FramesWidget m_framesWidget;
	
	/**
	 * Wraps m_vrmlFilenameTextField and is handed out by getVRMLFilenameObservable.
	 */
	protected ObservableTextField m_vrmlFilenameObservable;
	protected TextField m_vrmlFilenameTextField;
	/**
	 * Not editable by the user; the text is derived from the VRML name or set through the setter.
	 */
	protected TextField m_framesFilenameTextField;
	protected TextField m_targetHTMLFilenameTextField;

	protected Button m_vrmlFilenameButton;
	
	/**
	 * Supplied by the constructor and reused for every Browse click.
	 */
	protected FileDialog m_browseFileD;

	//---- populate
	protected void populate()
	{
		// One GridBagLayout serves both this panel and topPanel; setConstraints stores a copy per
		// component, so the single gbc can be reused and changed for each component.
		GridBagLayout gb = new GridBagLayout();
		this.setLayout(gb);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(3,3,3,3);
		
		// weightx and weighty carry over to later components until reassigned, so the topPanel
		// gets 0.33 and 0.00 from these two lines.
		gbc.weightx = 0.33;
		gbc.weighty = 0.00;

		Container topPanel = new Panel();
		topPanel.setLayout(gb);
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gb.setConstraints(topPanel, gbc);
		this.add(topPanel);

		Label label1 = new Label("Working Directory:");
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.00;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gb.setConstraints(label1, gbc);
		topPanel.add(label1);

		// Read once when the panel is built; it does not follow later changes to the working
		// directory.
		Label label2 = new Label(System.getProperty("user.dir"));
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.10;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gb.setConstraints(label2, gbc);
		topPanel.add(label2);

		Label label3 = new Label("VRML File:");
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.00;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gb.setConstraints(label3, gbc);
		topPanel.add(label3);

		m_vrmlFilenameTextField = new TextField(20);
		m_vrmlFilenameObservable = new ObservableTextField();
		m_vrmlFilenameObservable.setTextField(
			m_vrmlFilenameTextField);
		// Each edit to the VRML field, typed or set, recomputes both HTML filenames through
		// textValueChanged.
		m_vrmlFilenameTextField.addTextListener(this);
		
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.33;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gb.setConstraints(m_vrmlFilenameTextField, gbc);
		topPanel.add(m_vrmlFilenameTextField);

		m_vrmlFilenameButton = new Button("Browse");
		m_vrmlFilenameButton.addActionListener(this);
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.00;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gb.setConstraints(m_vrmlFilenameButton, gbc);
		topPanel.add(m_vrmlFilenameButton);

		Label label4 = new Label("Frames HTML File:");
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.00;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gb.setConstraints(label4, gbc);
		topPanel.add(label4);

		m_framesFilenameTextField = new TextField(20);
		m_framesFilenameTextField.setEditable(false);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.33;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gb.setConstraints(m_framesFilenameTextField, gbc);
		topPanel.add(m_framesFilenameTextField);

		Label label5 = new Label("Initial Target HTML File:");
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.00;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gb.setConstraints(label5, gbc);
		topPanel.add(label5);

		m_targetHTMLFilenameTextField = new TextField(20);
		m_targetHTMLFilenameTextField.setEditable(false);
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.33;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gb.setConstraints(m_targetHTMLFilenameTextField, gbc);
		topPanel.add(m_targetHTMLFilenameTextField);

		// Row 1 of the outer panel and the only component with nonzero weighty, so it takes the
		// extra vertical space; weightx 0.33 is left over from the previous component.
		m_framesWidget = new FramesWidget();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.weighty = 0.33;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gb.setConstraints(m_framesWidget, gbc);
		this.add(m_framesWidget);

		// create checkboxes
		gbc.weightx = 0.50;
		gbc.weighty = 0.00;

		// Vertical starts selected, matching the widget orientation that itemStateChanged would
		// otherwise set.
		CheckboxGroup orientationG = new CheckboxGroup();
		m_verticalCheckbox = 
			new Checkbox("Vertical", orientationG, true);
		m_verticalCheckbox.addItemListener(this);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gb.setConstraints(m_verticalCheckbox, gbc);
		this.add(m_verticalCheckbox);
		
		m_horizontalCheckbox = 
			new Checkbox("Horizontal", orientationG, false); 
		m_horizontalCheckbox.addItemListener(this);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gb.setConstraints(m_horizontalCheckbox, gbc);
		this.add(m_horizontalCheckbox);
	}
	
	//---- itemStateChanged
	public void itemStateChanged(ItemEvent itemEvent)
	{
		// The event's state is not checked; the source checkbox alone picks the orientation.
		if (itemEvent.getItemSelectable() == m_horizontalCheckbox)
		{
			m_framesWidget.setOrientation(FramesWidget.HORIZONTAL);
		}
		else if (itemEvent.getItemSelectable() == m_verticalCheckbox)
		{
			m_framesWidget.setOrientation(FramesWidget.VERTICAL);
		}
	}

	//---- actionPerformed
	public void actionPerformed(ActionEvent actionEvent)
	{
		if (actionEvent.getSource() == m_vrmlFilenameButton)
		{
			// FileDialog is modal, so setVisible blocks until the user picks a file or cancels.
			m_browseFileD.setFile("*.wrl");
			m_browseFileD.setVisible(true);
			String path = m_browseFileD.getDirectory();
			String filename = m_browseFileD.getFile();
			// getFile returns null on cancel, leaving the fields unchanged.
			if (filename != null)
			{
				m_vrmlFilenameTextField.setText(path + filename);
				updateOtherFilenames(path+filename);
			}
		}
	}
	
	//---- textValueChanged
	public void textValueChanged(TextEvent event)
	{
		updateOtherFilenames(m_vrmlFilenameTextField.getText());
	}
	
	//---- updateOtherFilenames
	protected void updateOtherFilenames(String vrmlFilename)
	{
		// The root is everything before the last dot, e.g. "C:\models\scene.wrl" gives
		// "C:\models\scene_FR.htm" and "C:\models\scene_IT.htm"; with no dot the whole name is the
		// root, and "" gives "_FR.htm".
		int index = vrmlFilename.lastIndexOf('.');
		String rootName;

		if (index == -1)
		{
			rootName = vrmlFilename;
		}
		else
		{
			rootName = vrmlFilename.substring(0, index);
		}
		m_framesFilenameTextField.setText(rootName + "_FR.htm");
		m_targetHTMLFilenameTextField.setText(rootName + "_IT.htm");
	}

	//---- update
	public void update(Observable observed, Object arg)
	{
		// Assumes the notifier is an ObservableTextField; any other Observable throws
		// ClassCastException.
		ObservableTextField obj = (ObservableTextField)observed;
		String value = obj.getText();

		// Copies the value only when it differs from the field, so a notification carrying the
		// current text changes nothing.
		if (!value.equals(m_vrmlFilenameTextField.getText()))
		{
			m_vrmlFilenameTextField.setText(value);
			updateOtherFilenames(value);
		}
	}
	
	//---- FramesPanel
	public FramesPanel(FileDialog browseFileD)
	{
		// Stored before populate so the Browse handler always has a dialog.
		m_browseFileD = browseFileD;		
		populate();
	}

	//---- getVRMLFilenameObservable
	public ObservableTextField getVRMLFilenameObservable()
	{
		return m_vrmlFilenameObservable;
	}

	//---- getFramesHTMLFilename
	public String getFramesHTMLFilename()
	{
		return m_framesFilenameTextField.getText();
	}

	//---- setFramesHTMLFilename
	public void setFramesHTMLFilename(String framesHTMLFilename)
	{
		m_framesFilenameTextField.setText(framesHTMLFilename);
	}
	
	//---- getVRMLFilename
	public String getVRMLFilename()
	{
		return m_vrmlFilenameTextField.getText();
	}

	//---- setVRMLFilename
	public void setVRMLFilename(String vrmlFilename)
	{
		m_vrmlFilenameTextField.setText(vrmlFilename);
	}

	//---- getInitialTargetHTMLFilename
	public String getInitialTargetHTMLFilename()
	{
		return m_targetHTMLFilenameTextField.getText();
	}

	//---- setInitialTargetHTMLFilename
	public void setInitialTargetHTMLFilename(String targetHTMLFilename)
	{
		m_targetHTMLFilenameTextField.setText(targetHTMLFilename);
	}

	//---- getFramesAttributes
	public FramesAttributes getFramesAttributes()
	{
		FramesAttributes framesAttributes = new FramesAttributes();

		// Positions are fractions in the widget and truncated percentages here, e.g. 0.456 becomes
		// 45.
		framesAttributes.orientation = m_framesWidget.getOrientation();
		framesAttributes.verticalPosition =
			(int)(100.0*m_framesWidget.getVerticalBorderPos());
		framesAttributes.horizontalPosition = 
			(int)(100.0*m_framesWidget.getHorizontalBorderPos());
		framesAttributes.targetFrameNumber = 
			m_framesWidget.getTargetFrameNumber();
		framesAttributes.vrmlFrameNumber = 
			m_framesWidget.getVRMLFrameNumber();

		return framesAttributes;
	}

	//---- setFramesAttributes
	public void setFramesAttributes(FramesAttributes framesAttributes)
	{
		// Only HORIZONTAL selects Horizontal; any other value selects Vertical. A programmatic
		// setState fires no ItemEvent, so the widget orientation is set explicitly below.
		if (framesAttributes.orientation == FramesAttributes.HORIZONTAL)
		{
			m_horizontalCheckbox.setState(true);
		}
		else
		{
			m_verticalCheckbox.setState(true);
		}
		m_framesWidget.setOrientation(framesAttributes.orientation);
		// The reverse scaling, e.g. 45 becomes 0.45, so a get-then-set round trip can drop up to
		// one percent.
		m_framesWidget.setVerticalBorderPos(
			(double)framesAttributes.verticalPosition/100.0);
		m_framesWidget.setHorizontalBorderPos(
			(double)framesAttributes.horizontalPosition/100.0);

		// Both frame numbers are cleared to -1 before the stored values are set, so neither new
		// assignment is made while the other still holds its previous value.
		m_framesWidget.setTargetFrameNumber(-1);
		m_framesWidget.setVRMLFrameNumber(-1);
		
		m_framesWidget.setTargetFrameNumber(
			framesAttributes.targetFrameNumber);
		m_framesWidget.setVRMLFrameNumber(
			framesAttributes.vrmlFrameNumber);
	}
}
