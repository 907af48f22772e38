/*
 * Tests the licence check: the licence is a serialized CMBRegInfo in the install folder, copied
 * fresh before each test, and readLicence reads it back to see what the register dialog stored. A
 * security manager records the status given to System.exit and throws instead, so a test can
 * assert on the exit; @After removes it.
 */
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RegisterTest
{
	File licence;
	static int exitStatus;

	@Before
	public void freshInstall() throws Exception
	{
		AppFixture.install();
		licence = new File(AppFixture.appDir, "CMBLicense.dat");
		Files.copy(new File("CiteMap/CMBLicense.dat").toPath(), licence.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// -1 marks that no exit has happened yet.
		exitStatus = -1;
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {}
			public void checkExit(int status) { exitStatus = status; throw new SecurityException("exit"); }
		});
	}

	@After
	public void allowExit()
	{
		System.setSecurityManager(null);
	}

	CMBRegInfo readLicence() throws Exception
	{
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(licence));
		CMBRegInfo info = (CMBRegInfo)in.readObject();
		in.close();
		return info;
	}

	@Test
	public void wrongKeyLeavesTheProductUnregisteredAndHelpRegisterOpensThePage() throws Exception
	{
		final CiteMapFrame frame = AppFixture.startFrame();
		CMBDialogRegister register = new CMBDialogRegister(frame, true);
		register.textFieldName.setText("Pat Tester");
		register.textFieldRegistration.setText("not-a-key");
		// Three prompts in order: the first offers Register, the refused key brings the
		// still-unregistered notice, then the user continues unregistered.
		AppFixture.Answer answers = AppFixture.answer("This product is unregistered.", "Register",
			"This product is still unregistered.", "OK", "This product is unregistered.", "Continue");
		register.show();
		answers.done();
		CMBRegInfo info = readLicence();
		assertFalse(info.registered);
		assertFalse(frame.m_reginfo.registered);
		assertEquals("Pat Tester", info.username);
		// The entered name is stored and the run counted as one use even though registration
		// failed.
		assertEquals(1, info.useCount);

		AppFixture.menu(frame, CiteMapFrame.registerMenuItem);
		// The Register menu item opens the registration page, whose title the browser reports.
		assertTrue(new BrowserController().WWW_GetWindowInfo("NETSCAPE").endsWith("register.htm\",\"Registering CiteMap Builder\""));
	}

	@Test
	public void expiredTrialOffersOnlyExit() throws Exception
	{
		CMBRegInfo info = readLicence();
		// A stored count of 15 makes this run the sixteenth; the expired notice offers only Exit,
		// which exits with status 0.
		info.useCount = 15;
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(licence));
		out.writeObject(info);
		out.close();
		AppFixture.Answer exit = AppFixture.answer("Your trial has expired!", "Exit");
		new CMBDialogRegister(AppFixture.startFrame(), true).show();
		exit.done();
		assertTrue(exit.text.toString().contains("You have run this program 16 times in 1 days."));
		assertEquals(0, exitStatus);
	}

	@Test
	public void missingLicenceIsReportedAndTheProgramEnds() throws Exception
	{
		licence.delete();
		AppFixture.Answer reported = AppFixture.answer("Unable to read license file", "OK",
			"Please reinstall CiteMap Builder.", "OK");
		try
		{
			// Without the licence file start reports the problem in two messages and exits, which
			// the security manager turns into SecurityException.
			CiteMap.start();
			fail("the program went on without a licence");
		}
		catch(SecurityException e)
		{
			assertEquals(0, exitStatus);
		}
		reported.done();
	}
}
