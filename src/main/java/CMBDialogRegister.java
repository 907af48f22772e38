/*
 * Trial and registration dialog: it loads the saved registration record from CMBLicense.dat in a
 * CiteMap folder under the Java home, counts this run, and shows how many runs and days of the
 * trial remain. Register checks the typed key against CMBBuildRegKey.getRegKey for the typed name.
 * Continue, or closing the window, checks it again, saves the record to the same file and hands it
 * to the owning CiteMapFrame. When an unregistered trial has expired, Continue becomes Exit, which
 * ends the program. The reginfo field is the shared state: the constructor reads it once and each
 * save rewrites it.
 */
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CMBDialogRegister extends Dialog
{
	public CMBDialogRegister(Frame parent, boolean modal)
	{
		super(parent, modal);
		// The parent must be a CiteMapFrame or this cast throws; saveRegInfo later pushes the
		// record to it.
		fParent = (CiteMapFrame)parent;
		// With no layout manager, every component below gets absolute pixel bounds offset by the
		// insets.
		setLayout(null);
		setVisible(false);
		setSize(insets().left + insets().right + 451,insets().top + insets().bottom + 300);
		label1 = new Label("This product is unregistered.");
		label1.reshape(insets().left + 24,insets().top + 0,168,16);
		add(label1);
		label2 = new Label("You have run this program x times.");
		label2.reshape(insets().left + 24,insets().top + 24,282,16);
		add(label2);
		label8 = new Label("Your trial will expire after you run this program x more times.");
		label8.reshape(insets().left + 24,insets().top + 40,418,20);
		add(label8);
		label3 = new Label("Name:");
		label3.reshape(insets().left + 48,insets().top + 84,40,24);
		add(label3);
		label4 = new Label("Company:");
		label4.reshape(insets().left + 48,insets().top + 108,60,24);
		add(label4);
		label5 = new Label("Registration Key:");
		label5.reshape(insets().left + 48,insets().top + 132,96,24);
		add(label5);
		textFieldName = new TextField();
		textFieldName.reshape(insets().left + 156,insets().top + 84,204,24);
		add(textFieldName);
		textFieldCompany = new TextField();
		textFieldCompany.reshape(insets().left + 156,insets().top + 108,204,24);
		add(textFieldCompany);
		textFieldRegistration = new TextField();
		textFieldRegistration.reshape(insets().left + 156,insets().top + 132,204,24);
		add(textFieldRegistration);
		label6 = new Label("Copyright (c) 1997, 1998 by Exemplar Software, Inc.");
		label6.reshape(insets().left + 90,insets().top + 180,308,24);
		{
		    java.awt.Font f = new java.awt.Font("Dialog", java.awt.Font.BOLD, 12);
		    label6.setFont(f);
		}
		add(label6);
		label7 = new Label("All rights reserved.");
		label7.reshape(insets().left + 192,insets().top + 204,108,24);
		{
		    java.awt.Font f = new java.awt.Font("Dialog", java.awt.Font.BOLD, 12);
		    label7.setFont(f);
		}
		add(label7);
		buttonContinue = new Button();
		buttonContinue.setActionCommand("button");
		buttonContinue.setLabel("Continue");
		buttonContinue.reshape(insets().left + 348,insets().top + 252,84,24);
		buttonContinue.setBackground(new java.awt.Color(12632256));
		add(buttonContinue);
		buttonRegister = new Button();
		buttonRegister.setActionCommand("button");
		buttonRegister.setLabel("Register");
		buttonRegister.reshape(insets().left + 240,insets().top + 252,84,24);
		buttonRegister.setBackground(new java.awt.Color(12632256));
		add(buttonRegister);
		textArea1 = new TextArea("",0,0,3);
		textArea1.setEditable(false);
		textArea1.reshape(insets().left + 24,insets().top + 60,406,177);
		add(textArea1);
		textArea1.setEnabled(false);

		setTitle("CiteMap Builder");
		// readRegInfo must run after the text fields exist, since it fills them, and before
		// label2SetText, which needs the loaded use count and start time.
		readRegInfo();
		label2SetText();
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		buttonContinue.addActionListener(lSymAction);
		buttonRegister.addActionListener(lSymAction);
	}

	/**
	 * The size is taken before the peer exists, while the insets are still zero. After
	 * super.addNotify the real insets are known, so the dialog grows by them and each child shifts
	 * right and down by the left and top inset. fComponentsAdjusted limits this to a single pass.
	 */
	public void addNotify()
	{
		Dimension size = size();

		super.addNotify();

		if(fComponentsAdjusted)
			return;	     
		// Adjust components according to the insets
		setSize(insets().left + insets().right + size.width, insets().top + insets().bottom + size.height);
		Component components[] = getComponents();
		for(int i = 0; i < components.length;i++)
		{
			Point pp = components[i].location();
			pp.translate(insets().left, insets().top);
			components[i].setLocation(pp);
		}

		fComponentsAdjusted = true;
	}

	boolean fComponentsAdjusted = false;
	public CMBDialogRegister(Frame parent, String title, boolean modal)
	{
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * Centres on the parent's bounds before showing; for example, a parent at x 0 that is 640 wide
	 * and a dialog 451 wide give x = (640 - 451) / 2 = 94.
	 */
	public void show()
	{
		Rectangle parentBounds = getParent().bounds();
		Rectangle bounds = bounds();

		move(parentBounds.x + (parentBounds.width - bounds.width)/2,
		parentBounds.y + (parentBounds.height - bounds.height)/2);

		super.show();
	}

	/**
	 * Routes the window's close request to Dialog1_WindowClosing, so closing behaves like pressing
	 * Continue.
	 */
	class SymWindow extends java.awt.event.WindowAdapter
	{
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
				Dialog1_WindowClosing(event);
		}

		SymWindow(CMBDialogRegister adaptee)
		{
			dialog = adaptee;		dialog = adaptee;
		}

		private CMBDialogRegister dialog;
	}

	/**
	 * Both buttons share the action command "button", so they are told apart by event source.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == buttonContinue)
				buttonContinue_Action(event);
			else if (object == buttonRegister)
				buttonRegister_Action(event);
		}
	}

	Label label1;
	Label label2;
	Label label8;
	Label label3;
	Label label4;
	Label label5;
	TextField textFieldName;
	TextField textFieldCompany;
	TextField textFieldRegistration;
	Label label6;
	Label label7;
	Button buttonContinue;
	Button buttonRegister;
	TextArea textArea1;
	int nTimesRun;
	CMBRegInfo reginfo = new CMBRegInfo();

	CiteMapFrame fParent;

	void Dialog1_WindowClosing(java.awt.event.WindowEvent event)
	{
		// Passing null is harmless because buttonContinue_Action never reads its event.
		buttonContinue_Action(null);
	}

	void buttonContinue_Action(java.awt.event.ActionEvent event)
	{
		String name;
		String key;

		name = textFieldName.getText();
		key = textFieldRegistration.getText();
		// Counts as registered only when the key matches, character for character, the key built
		// from the name exactly as typed.
		boolean registered = (key.compareTo (CMBBuildRegKey.getRegKey(name)) == 0);

		// Saved before leaving, so the bumped use count, first-run time and names persist even
		// when the program exits.
		saveRegInfo(registered);

		// Only label2SetText sets the Exit label, for an expired trial, and a valid Register
		// resets it to Continue. So an expired, unregistered run ends the process and any other
		// case just closes the dialog.
		if (buttonContinue.getLabel() == "Exit" && !registered)
		{
			hide();
			System.exit (0);
		}
		else
			dispose();
	}

	void buttonRegister_Action(java.awt.event.ActionEvent event)
	{
		String name, key;
		// Recomputes the trial text first, which may switch Continue to Exit; a valid key below
		// sets it back.
		label2SetText();

		name = textFieldName.getText();
		key = textFieldRegistration.getText();

		if (key.compareTo(CMBBuildRegKey.getRegKey(name)) != 0)
		{
			new MessageDialog((Frame)getParent(), "This product is still unregistered.\n" +
										"Please make sure the keys you entered are valid or contact\n" +
										"http://www.exemplar-software.example/products/citemap/citemapbuilder.htm\n" +
										" for information on how to register.", "CiteMap Builder", true);

			// A wrong key is still saved, marked unregistered, together with the current name and
			// company.
			saveRegInfo (false);
		}
		else
		{
			label1.setText("The code is valid!");
			label2.setText("Thanks for registering.");
			label8.setText("");
			buttonRegister.setEnabled(false);
			buttonContinue.setLabel("Continue");
			saveRegInfo (true);
		}
	}

	void label2SetText()
	{
		// 86,400,000 ms, which fits in an int before it is widened to long.
		long DAY_MILLIS = 1000 * 60 * 60 * 24;
		int count = reginfo.useCount;
		long now = System.currentTimeMillis();
		long days;

		// A zero start time marks the first run: it is stamped with now here and written out by
		// the next saveRegInfo.
		if (reginfo.time == 0)
		{
			reginfo.time = now;
			days = 1;
		}
		else
			days = (now - reginfo.time) / DAY_MILLIS + 1;

		// Days count from 1: a start 36 hours ago gives 129,600,000 / 86,400,000 = 1, plus 1 = day
		// 2. The trial ends on day 16 or at the 16th counted run; on day 2 after 5 runs the text
		// says 13 more days or 10 more opens.
		if (days > 15 || count > 15)
		{
			buttonContinue.setLabel("Exit");

			label1.setText("Your trial has expired!");
			label2.setText("You have run this program " + count + " times" +
								" in " + days + " days.");
			label8.setText("Please visit our site at www.exemplar-software.example for information on how to register.");
		}
		else
		{
			label2.setText("You have run this program " + count + " times" +
								" in " + days + " days.");
			label8.setText("Your trial will expire in " + (15 - days)
								+ " more days or after " + (15 - count)
								+ " more opens.");
		}
	}

	void saveRegInfo (boolean registered)
	{
		FileOutputStream streamOut;
		ObjectOutputStream reginfoOut;

		// The same path that readRegInfo and CiteMap.start read.
		String path = System.getProperty("java.home") + File.separator + "CiteMap" + File.separator;

		reginfo.company = textFieldCompany.getText();
		reginfo.username = textFieldName.getText();
		reginfo.registered = registered;

		// The frame gets the record before the write, so it is updated even when the file can't be
		// written.
		fParent.setRegInfo(reginfo);

		// Save reg Info
		try
		{
			streamOut = new FileOutputStream(path + "CMBLicense.dat");
			reginfoOut = new ObjectOutputStream(streamOut);
			reginfoOut.writeObject(reginfo);
			reginfoOut.close();
		}
		catch (IOException ex) // failed to write file
		{
			new MessageDialog((Frame)getParent(), "Error:\nUnable to create CMBLicense.dat file", "CiteMap Builder", true);
		}

	}

	void readRegInfo()
	{
		FileInputStream streamIn;
		ObjectInputStream reginfoin;

		String path = System.getProperty("java.home") + File.separator + "CiteMap" + File.separator;

		try
		{
			streamIn = new FileInputStream (path + "CMBLicense.dat");
			reginfoin = new ObjectInputStream (streamIn);

			// Each time the dialog is built it reads the file afresh and counts one more use; the
			// count reaches disk only through saveRegInfo.
			reginfo = (CMBRegInfo)reginfoin.readObject();
			reginfo.useCount++;

			reginfoin.close();
		}
		catch (Exception e)
		{

			// Any failure here, whether a missing file, unreadable data or a wrong class, ends the
			// program.
			new MessageDialog((Frame)getParent(), "Error:\nLicense file does not exist: " + path + "CMBLicense.dat\n" +
								"Please reinstall CiteMap Builder.", "CiteMap Builder", true);
			System.exit(0);
		}

		// Prefills the fields with the previously saved name and company.
		textFieldCompany.setText (reginfo.company);
		textFieldName.setText (reginfo.username);
	}
}
