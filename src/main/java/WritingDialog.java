/*
 * Shows a centered dialog with a message label above a blue AMDProgressBar to report progress
 * while a file is written. Every constructor passes its arguments to CenteredDialog and then calls
 * populate, which builds both rows and packs the dialog. Callers move the bar with setPercent,
 * change the text with setMessage, and can hide the bar; each layout change repacks the dialog.
 */
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;

class WritingDialog extends CenteredDialog
{
  protected AMDProgressBar m_progressBar;
  protected Label m_messageLabel;
  
  WritingDialog(Frame parent)
  {
    super(parent);
    populate();
  }
  
  WritingDialog(Frame parent, boolean modal)
  {
    super(parent, modal);
    populate();
  }
  
  WritingDialog(Frame parent, String title)
  {
    super(parent, title);
    populate();
  }
  
  WritingDialog(Frame parent, String title, boolean modal)
  {
    super(parent, title, modal);
    populate();
  }
  
  protected void populate()
  {
    GridBagLayout layout = new GridBagLayout();
    setLayout(layout);
    GridBagConstraints c = new GridBagConstraints();
    // Both rows share weights and horizontal fill, so the label and the bar stretch to the
    // dialog's width.
    c.insets = new Insets(5, 10, 5, 10);
    
    c.weightx = 1.0;
    c.weighty = 0.5;
    
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.HORIZONTAL;
    
    m_messageLabel = new Label("Writing File");
    c.gridx = 0;
    c.gridy = 0;
    layout.setConstraints(m_messageLabel, c);
    add(m_messageLabel);
    
    m_progressBar = new AMDProgressBar();
    m_progressBar.setSize(300, 30);
    m_progressBar.setBarColor(Color.blue);
    c.gridx = 0;
    c.gridy = 1;
    layout.setConstraints(m_progressBar, c);
    add(m_progressBar);
    
    // Sizes the dialog to the preferred sizes of its two rows.
    pack();
  }
  
  public void setMessage(String message)
  {
    m_messageLabel.setText(message);
    // Repacks so the dialog resizes to fit the new label text, then repaints the bar.
    pack();
    m_progressBar.repaint();
  }
  
  public double getPercent()
  {
    return m_progressBar.getPercent();
  }
  
  public void setPercent(double percent)
  {
    m_progressBar.setPercent(percent);
  }
  
  public void setProgressBarVisible(boolean visible)
  {
    m_progressBar.setVisible(visible);
    // Repacks because GridBagLayout skips invisible components, so hiding the bar shrinks the
    // dialog and showing it grows it again.
    pack();
  }
}
