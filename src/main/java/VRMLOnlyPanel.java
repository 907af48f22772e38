/*
 * Builds an AWT form where the user picks a VRML file and sets embed width and height, and it
 * shows an HTML file name derived from the VRML name. The VRML name can arrive by typing, which
 * raises textValueChanged; by the Browse button, which opens the FileDialog given to the
 * constructor; or through update, which copies text from an ObservableTextField. Each of these
 * paths ends in updateOtherFilename, which rewrites the read-only HTML field. The getters read the
 * fields back as plain strings and ints, and the two int getters fall back to defaults when the
 * text does not parse.
 */
import java.awt.Button;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Observable;
import java.util.Observer;

class VRMLOnlyPanel extends Panel implements Observer, ActionListener,
TextListener
{
  protected ObservableTextField m_vrmlFilenameObservable;
  protected TextField m_vrmlFilenameTextField;
  protected Button m_vrmlFilenameButton;
  protected TextField m_htmlFilenameTextField;
  /**
   * Supplied by the constructor rather than created here, and reused on every Browse click.
   */
  protected FileDialog m_browseFileD;
  protected NumericTextField m_widthTextField;
  protected NumericTextField m_heightTextField;
  
  public VRMLOnlyPanel(FileDialog browseFileD)
  {
    m_browseFileD = browseFileD;
    
    // Must run in the constructor, because every accessor dereferences fields that stay null until
    // populate creates them.
    populate();
  }
  
  protected void populate()
  {
    Label label;
    
    GridBagLayout layout = new GridBagLayout();
    setLayout(layout);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets( 3, 3, 3, 3 );
    
    // Working Directory:
    label = new Label("Working Directory:");
    // The single constraints object is reused for every component, so each block resets every
    // field it relies on; GridBagLayout.setConstraints stores a copy, so later edits do not
    // disturb components already added.
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    layout.setConstraints(label, gbc);
    add(label);
    
    // The working directory is read once, when the panel is built, and is never refreshed.
    Label wd = new Label(System.getProperty("user.dir"));
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    // A nonzero weightx in column 1 gives that column the spare width, while the labels in column
    // 0 keep weight 0.0.
    gbc.weightx = 0.1;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    layout.setConstraints(wd, gbc);
    add(wd);
    
    // VRML File:
    Label vrmlFilenameLabel = new Label("VRML File:");
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    layout.setConstraints(vrmlFilenameLabel, gbc);
    add(vrmlFilenameLabel);
    
    m_vrmlFilenameTextField = new TextField(20);
    m_vrmlFilenameTextField.addTextListener(this);
    m_vrmlFilenameObservable = new ObservableTextField();
    // Links the observable wrapper to this text field; other code reaches it through
    // getVRMLFilenameObservable.
    m_vrmlFilenameObservable.setTextField(m_vrmlFilenameTextField);
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    layout.setConstraints(m_vrmlFilenameTextField, gbc);
    add(m_vrmlFilenameTextField);
    
    m_vrmlFilenameButton = new Button("Browse");
    m_vrmlFilenameButton.addActionListener(this);
    gbc.gridx = 2;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    layout.setConstraints(m_vrmlFilenameButton, gbc);
    add(m_vrmlFilenameButton);
    
    // HTML For Embed File:
    label = new Label("HTML for embed File:");
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    layout.setConstraints(label, gbc);
    add(label);
    
    m_htmlFilenameTextField = new TextField(20);
    // Read-only, because its value comes only from updateOtherFilename or setEmbedHTMLFilename.
    m_htmlFilenameTextField.setEditable(false);
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    layout.setConstraints(m_htmlFilenameTextField, gbc);
    add(m_htmlFilenameTextField);
    
    // Width and height
    label = new Label("Embed Width:");
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    layout.setConstraints(label, gbc);
    add(label);
    
    m_widthTextField = new NumericTextField(4);
    // Bounds are 0 to 640 for width and, further down, 0 to 480 for height, set through
    // NumericTextField's own limits.
    m_widthTextField.setMinInt(0);
    m_widthTextField.setMaxInt(640);
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.33;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    layout.setConstraints(m_widthTextField, gbc);
    add(m_widthTextField);
    
    label = new Label("Embed Height:");
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    layout.setConstraints(label, gbc);
    add(label);
    
    m_heightTextField = new NumericTextField(4);
    m_heightTextField.setMinInt(0);
    m_heightTextField.setMaxInt(480);
    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.33;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    layout.setConstraints(m_heightTextField, gbc);
    add(m_heightTextField);
  }

  public void actionPerformed(ActionEvent evt)
  {
    if( evt.getSource() == m_vrmlFilenameButton )
    {
      // Presets the file name to the .wrl pattern so the dialog opens filtered to VRML files.
      m_browseFileD.setFile("*.wrl");
      // FileDialog is modal, so show returns only after the user closes it; getFile is null when
      // the user cancels, and the branch below then leaves the fields unchanged.
      m_browseFileD.show();
      String dir = m_browseFileD.getDirectory();
      String fn = m_browseFileD.getFile();
      if( fn != null )
      {
        // Directory and file are joined as returned; for example "/scenes/" plus "a.wrl" gives
        // "/scenes/a.wrl", and the HTML field becomes "/scenes/a_EM.htm".
        m_vrmlFilenameTextField.setText(dir + fn);
        updateOtherFilename(dir + fn);
      }
    }
  }

  public void textValueChanged(TextEvent evt)
  {
    updateOtherFilename(m_vrmlFilenameTextField.getText());
  }
  
  /**
   * Cuts the name at its last period and appends "_EM.htm"; for example "scene.v2.wrl" gives
   * "scene.v2_EM.htm", "scene" gives "scene_EM.htm", and an empty string gives "_EM.htm".
   */
  protected void updateOtherFilename(String vrmlFilename)
  {
    int lastPeriod = vrmlFilename.lastIndexOf('.');
    String baseFilename;
    if( lastPeriod == -1 )
      baseFilename = vrmlFilename;
    else
      baseFilename = vrmlFilename.substring(0, lastPeriod);
    m_htmlFilenameTextField.setText(baseFilename + "_EM.htm");
  }

  /**
   * Expects obs to be an ObservableTextField, and the cast throws for any other Observable; when
   * the text already matches, nothing is written, which avoids a redundant setText and
   * recomputation.
   */
  public void update(Observable obs, Object obj)
  {
    ObservableTextField ovtf = (ObservableTextField) obs;
    String newText = ovtf.getText();
    if( !newText.equals(m_vrmlFilenameTextField.getText()) )
    {
      m_vrmlFilenameTextField.setText(newText);
      updateOtherFilename(newText);
    }
  }

  public ObservableTextField getVRMLFilenameObservable()
  {
    return m_vrmlFilenameObservable;
  }

  public String getVRMLFilename()
  {
    return m_vrmlFilenameTextField.getText();
  }
  
  /**
   * Unlike the Browse and update paths, this does not call updateOtherFilename itself.
   */
  public void setVRMLFilename(String vrmlFilename)
  {
    m_vrmlFilenameTextField.setText(vrmlFilename);
  }

  public String getEmbedHTMLFilename()
  {
    return m_htmlFilenameTextField.getText();
  }
  
  public void setEmbedHTMLFilename(String embedHTMLFilename)
  {
    m_htmlFilenameTextField.setText(embedHTMLFilename);
  }
  
  /**
   * Empty or non-numeric text yields 600; parsed values are returned without a range check here,
   * so "320" gives 320.
   */
  public int getEmbedWidth()
  {
    try
    {
      return Integer.parseInt(m_widthTextField.getText());
    }
    catch(NumberFormatException nfe)
    {}
    return 600;
  }
  
  /**
   * Writes the decimal text without clamping to the field's limits.
   */
  public void setEmbedWidth(int width)
  {
    m_widthTextField.setText(String.valueOf(width));
  }
  
  /**
   * Empty or non-numeric text yields 400, and no range check is applied.
   */
  public int getEmbedHeight()
  {
    try
    {
      return Integer.parseInt(m_heightTextField.getText());
    }
    catch(NumberFormatException nfe)
    {}
    return 400;
  }
  
  public void setEmbedHeight(int height)
  {
    m_heightTextField.setText(String.valueOf(height));
  }
}
