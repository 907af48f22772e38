/*
 * Exercises the Options, About, Manual and Exit menu items, checking that options and custom
 * colours outlive the frame by being written to the cmbProperties file of the install folder,
 * which saved() reads back. Exit is tested under a security manager that turns System.exit into an
 * exception, so the test run goes on.
 */
import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dialog;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import org.junit.Before;
import org.junit.Test;

public class MenuTest
{
	CiteMapFrame frame;

	@Before
	public void start() throws Exception
	{
		frame = AppFixture.startFrame();
	}

	static Properties saved() throws Exception
	{
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(new File(AppFixture.appDir, "cmbProperties"));
		p.load(in);
		in.close();
		return p;
	}

	@Test
	public void optionsAreKeptInCmbProperties() throws Exception
	{
		// The menu call blocks while the Options dialog is open, so a second thread finds the
		// dialog, clears its first checkbox and presses OK.
		Thread user = new Thread() { public void run() {
			try {
				Dialog options = AppFixture.waitForDialog("Options");
				Checkbox update = (Checkbox)options.getComponent(0);
				assertTrue(update.getState());
				update.setState(false);
				AppFixture.press(options, "OK");
			} catch(Exception e) {}
		}};
		user.start();
		AppFixture.menu(frame, CiteMapFrame.genPrefMenuItem);
		// Joining before asserting makes sure the dialog has closed and the option has been
		// stored.
		user.join();
		assertEquals("false", frame.applicationProps.getProperty("updateBrowserOnSave"));
		// The option must be both in the frame's properties and written to the file.
		assertEquals("false", saved().getProperty("updateBrowserOnSave"));
	}

	@Test
	public void aboutShowsVersionAndEvaluatingUser() throws Exception
	{
		frame.m_reginfo.username = "Pat Tester";
		AppFixture.Answer about = AppFixture.answer("About CiteMap Builder", "Close");
		AppFixture.menu(frame, CiteMapFrame.aboutMenuItem);
		about.done();
		assertTrue(about.text.toString().contains("Version 1.0a"));
		assertTrue(about.text.toString().contains("Unregistered copy for evaluation by:\nPat Tester"));
	}

	@Test
	public void manualOpensTheHelpPageInTheBrowser() throws Exception
	{
		AppFixture.menu(frame, CiteMapFrame.manualMenuItem);
		String page = new BrowserController().WWW_GetWindowInfo("NETSCAPE");
		assertEquals("\"file://" + AppFixture.appDir + "/index.htm\",\"CiteMap Builder Manual\"", page);
	}

	@Test
	public void exitAsksToSaveThenKeepsOptionsAndCustomColours() throws Exception
	{
		AppFixture.drop(frame, "Pyramid.wrl", 0, 0);
		// Slot 3 of the custom colours gets a value so that Exit's saving of them can be checked.
		CiteMapFrame.cmAttDialog.getColorSelectorDialog().m_customColorCanvas.setColor(3, new Color(1, 2, 3));
		// checkPermission allows everything so only exiting is stopped; checkExit throws, so the
		// menu call returns by exception instead of ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {}
			public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		AppFixture.Answer no = AppFixture.answer("do you want to save it?", "No");
		try
		{
			AppFixture.menu(frame, CiteMapFrame.exitMenuItem);
			fail("the program did not end");
		}
		catch(SecurityException e)
		{
			assertEquals("exit 0", e.getMessage());
		}
		finally
		{
			// Removed in finally so that nothing after this test runs under the exit check.
			System.setSecurityManager(null);
		}
		no.done();
		assertFalse(frame.isDisplayable());
		// Unset slots are stored as -1 and set ones as their RGB int, comma-separated, so slot 3
		// is the fourth entry.
		assertTrue(saved().getProperty("customColors").startsWith("-1,-1,-1," + new Color(1, 2, 3).getRGB() + ","));
		// A new frame reads the custom colours back from the file into the colour dialog.
		AppFixture.startFrame();
		assertEquals(new Color(1, 2, 3), CiteMapFrame.cmAttDialog.getColorSelectorDialog().getCustomColorArray()[3]);
	}
}
