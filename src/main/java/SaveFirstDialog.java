import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

// <classname>SaveFirstDialog</classname>
// <type>Dialog</type>
// <package>main</package>
// <funcdesc>
// Dialog is used to try to save actual CiteMap before erasing
// it with new empty map. Dialog gives 3 options - Yes, No,
// Cancel and user response can be get by method getResponse().
// </funcdesc>
class SaveFirstDialog extends CenteredDialog implements ActionListener, WindowListener
{

private Button yesButton;
private Button noButton;
private Button cancelButton;

private int m_response;
   /**
    * These are the values getResponse returns. CANCEL is also the response after the window is
    * closed or the event comes from an unknown source.
    */
   public static int CANCEL =0,YES=1,NO=2;
private Object m_userData;

   public SaveFirstDialog(Frame frame,boolean isModal) {
      // Modality is always passed as true; the isModal argument has no effect on it.
      super(frame,true);
       // CANCEL is the initial response, so reading getResponse before any button is pressed
       // reports a cancel.
       m_response =CANCEL;
      populate();
   }   

public SaveFirstDialog(Frame frame,String s_message,boolean isModal) {
      super(frame,s_message,true);
       m_response =CANCEL;
      populate();
   }   


   public SaveFirstDialog(Frame frame) {
      super(frame,true);
      m_response = CANCEL;
      populate();
   }   

   public SaveFirstDialog(Frame frame,String s_message) {
      super(frame,s_message,true);
      m_response = CANCEL;
      populate();
   }   


protected void populate()
   {
       // The dialog listens to its own window so that closing it by the window frame is treated as
       // Cancel.
       addWindowListener(this);

       setBackground(Color.lightGray);
       GridBagLayout layout = new GridBagLayout();
       setLayout(layout);
       GridBagConstraints constraints = new GridBagConstraints();

       constraints.insets =new Insets(15,5,15,5);
       // With equal weights the three buttons share extra width evenly under the message, which
       // spans all three columns.
       constraints.weightx = .33;
       constraints.weighty = .5;

       Label messageLabel = new Label("CiteMap was changed, do you want to save it? ");
       constraints.gridx = 0;
       constraints.gridy = 0;
       constraints.gridwidth = 3;
       constraints.gridheight = 1;
       constraints.fill = GridBagConstraints.NONE;
       constraints.anchor = GridBagConstraints.CENTER;
       layout.setConstraints(messageLabel,constraints);
       add(messageLabel);

       yesButton = new Button("Yes");
       yesButton.addActionListener(this);
       constraints.gridx = 0;
       constraints.gridy = 1;
       constraints.gridwidth = 1;
       constraints.fill = GridBagConstraints.HORIZONTAL;
       layout.setConstraints(yesButton,constraints);
       add(yesButton);

       noButton=new Button("No");
       noButton.addActionListener(this);
       constraints.gridx = 1;
       constraints.gridy = 1;
       constraints.gridwidth = 1;
       constraints.fill = GridBagConstraints.HORIZONTAL;
       layout.setConstraints(noButton,constraints);
       add(noButton);

       cancelButton =new Button("Cancel");
       cancelButton.addActionListener(this);
       constraints.gridx = 2;
       constraints.gridy = 1;
       constraints.gridwidth = 1;
       constraints.fill = GridBagConstraints.HORIZONTAL;
       layout.setConstraints(cancelButton,constraints);
       add(cancelButton);

       pack();
   }


public void actionPerformed(ActionEvent actionEvent)
   {
       //Check which button was pressed
       Object actionSource = actionEvent.getSource();
       // Any event not from Yes or No, including Cancel, counts as CANCEL.
       if (actionSource == yesButton)
           m_response = YES;
       else if (actionSource == noButton)
           m_response = NO;
       else
           m_response = CANCEL;

       // The dialog is disposed only while it is on screen.
       if (isShowing())
           dispose();

   }

/**
 * Closing the window counts as Cancel, whatever was chosen before.
 */
public void windowClosing(WindowEvent e) {
       m_response = CANCEL;
       if (isShowing())
           dispose();
   }

   public void windowClosed(WindowEvent e) {}
   public void windowOpened(WindowEvent e) {}
   public void windowIconified(WindowEvent e) {}
   public void windowDeiconified(WindowEvent e) {}
   public void windowActivated(WindowEvent e) {}
   public void windowDeactivated(WindowEvent e) {}

/**
 * Associates an object with the prompt dialog that you can use
 * for any purpose.
 * @param userData object to associate with the prompt dialog
 */
   public void setUserData(Object userData)
   {
       this.m_userData = userData;
   }

/**
 * Returns the object associated with the prompt dialog
 */
   public Object getUserData()
   {
       return m_userData;
   }


/**
 * Returns the user's response - either CANCEL, YES or NO.
 * @return user's response
 */
   public int getResponse()
   {
       return m_response;
   }

}
