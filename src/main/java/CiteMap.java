/*
 * Starts the application: builds the 640 by 480 main frame, loads the registration record from
 * CMBLicense.dat and hands it to the frame. When the record is not registered, the modal
 * registration dialog is shown before the frame.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

class CiteMap
{
	static CiteMapFrame frMain;

	public static void main(String args[])
	{
		start();
	}

	public static void start()
	{
		frMain = new CiteMapFrame("CiteMap(TM)");
		frMain.setSize(640, 480);
		CMBRegInfo reginfo = new CMBRegInfo();
		
		FileInputStream streamIn;
		ObjectInputStream reginfoin;
		
		String path = System.getProperty("java.home") + File.separator + "CiteMap" + File.separator;
		try
		{
			streamIn = new FileInputStream (path + "CMBLicense.dat");
			reginfoin = new ObjectInputStream (streamIn);

			reginfo = (CMBRegInfo)reginfoin.readObject();
			// This increment stays in memory; the dialog reads the file again and counts its own
			// run.
			reginfo.useCount++;

			reginfoin.close();
		}
		catch (Exception e)
		{
			// On failure the default, unregistered record is used, so the dialog opens, reads the
			// file itself and exits if that read also fails.
			new MessageDialog(frMain, "Error:\nUnable to read license file: " + path + "CMBLicense.dat", "CiteMapBuilder", true);
		}
		frMain.setRegInfo(reginfo);
		
		if (!reginfo.registered)
		{
			CMBDialogRegister register = new CMBDialogRegister(frMain, true);
			// A modal dialog's show blocks until the dialog closes, so the frame appears only
			// after the dialog is dismissed.
			register.show();
		}
		frMain.setVisible(true);
	}
}
