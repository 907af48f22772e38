/*
 * Runs the real startup on a fresh install while a second thread presses Continue on the trial
 * notice, then waits up to 10 seconds (200 tries of 50 ms) for the citemap. It checks the default
 * empty 5 by 5 grid, the four gallery shapes, the closed loading dialog and the unregistered
 * state.
 */
import static org.junit.Assert.*;

import java.awt.Dialog;
import org.junit.Test;

public class StartTest
{
	@Test
	public void startShowsTrialThenEmptyCitemapWithGallery() throws Exception
	{
		AppFixture.install();
		Thread cont = new Thread() { public void run() {
			try {
				Dialog trial = AppFixture.waitForDialog("You have run this program");
				assertTrue(AppFixture.text(trial).contains("You have run this program 1 times in 1 days."));
				AppFixture.press(trial, "Continue");
			} catch(Exception e) { throw new RuntimeException(e); }
		}};
		cont.start();
		CiteMap.start();
		cont.join();
		CiteMapFrame frame = CiteMap.frMain;
		for(int i=0; i<200 && frame.citemapItem == null; i++)
			Thread.sleep(50);
		AppFixture.sync();
		assertNotNull(frame.citemapItem);
		SLCanvas canvas = ((SimpleLandscapeTemplate)frame.citemapItem).sl;
		assertEquals(5, canvas.getNumColumns());
		assertEquals(5, canvas.getNumRows());
		assertEquals(0, canvas.tricons.numberChildren());
		assertEquals(4, CiteMapFrame.shapeGalleryScrollPane.nameVector.size());
		assertFalse(CiteMapFrame.loadingDialog.isShowing());
		assertFalse(frame.m_reginfo.registered);
	}
}
