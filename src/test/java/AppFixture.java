import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Test helper: a fresh install of the application folder in a temporary java.home (the JDK's
 * own folders linked in), and ways to find and answer the program's dialogs as a user does.
 */
class AppFixture
{
	static File home;
	static File appDir;

	/** Installs CiteMap/ from the repository, as on a new machine, and points java.home there. */
	static synchronized void install() throws Exception
	{
		if(home != null)
			return;
		Path realHome = Paths.get(System.getProperty("java.home"));
		Path tmp = Files.createTempDirectory("citemap-home");
		try(Stream<Path> entries = Files.list(realHome))
		{
			for(Path p : (Iterable<Path>)entries::iterator)
				if(!p.getFileName().toString().equals("CiteMap"))
					Files.createSymbolicLink(tmp.resolve(p.getFileName()), p);
		}
		Path source = Paths.get("CiteMap").toAbsolutePath();
		try(Stream<Path> files = Files.walk(source))
		{
			for(Path p : (Iterable<Path>)files::iterator)
			{
				Path target = tmp.resolve("CiteMap").resolve(source.relativize(p).toString());
				if(Files.isDirectory(p))
					Files.createDirectories(target);
				else
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		home = tmp.toFile();
		appDir = new File(home, "CiteMap");
		System.setProperty("java.home", home.getPath());
	}

	/** Starts the main window as CiteMap.start does, unregistered, and waits for its citemap. */
	static CiteMapFrame startFrame() throws Exception
	{
		install();
		CiteMapFrame frame = new CiteMapFrame("CiteMap(TM)");
		frame.setSize(640, 480);
		frame.setRegInfo(new CMBRegInfo());
		frame.setVisible(true);
		for(int i=0; i<200 && frame.citemapItem == null; i++)
			Thread.sleep(50);
		sync();
		return frame;
	}

	/** Waits for the event queue to run what is already in it. */
	static void sync() throws Exception
	{
		Thread.sleep(100);
		EventQueue.invokeAndWait(new Runnable() { public void run() {} });
	}

	/** All the text a window shows in its labels and text components. */
	static String text(Container c)
	{
		StringBuffer sb = new StringBuffer();
		for(Component child : c.getComponents())
		{
			if(child instanceof Label)
				sb.append(((Label)child).getText()).append('\n');
			else if(child instanceof TextComponent)
				sb.append(((TextComponent)child).getText()).append('\n');
			else if(child instanceof Container)
				sb.append(text((Container)child));
		}
		return sb.toString();
	}

	/** The first showing dialog whose text holds the given text, waiting up to 10 s. */
	static Dialog waitForDialog(String part) throws Exception
	{
		for(int i=0; i<200; i++)
		{
			for(Window w : Window.getWindows())
				if(w instanceof Dialog && w.isShowing()
					&& (((Dialog)w).getTitle() + "\n" + text(w)).contains(part))
					return (Dialog)w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog showing: " + part);
	}

	static Button button(Container c, String label)
	{
		for(Component child : c.getComponents())
		{
			if(child instanceof Button && ((Button)child).getLabel().trim().equals(label))
				return (Button)child;
			if(child instanceof Container)
			{
				Button b = button((Container)child, label);
				if(b != null)
					return b;
			}
		}
		return null;
	}

	/** Presses a button on the event thread, as a click does. */
	static void press(Container c, String label) throws Exception
	{
		Button b = button(c, label);
		if(b == null)
			throw new AssertionError("no button " + label + " in\n" + text(c));
		press(b);
	}

	static void press(final Button b)
	{
		EventQueue.invokeLater(new Runnable() { public void run() {
			b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
		}});
	}

	/** Answers dialogs in turn in the background; done() waits and fails if one never came. */
	static class Answer extends Thread
	{
		String[] steps;
		volatile int answered;
		/** The text of the dialogs answered. */
		StringBuffer text = new StringBuffer();

		public void run()
		{
			try
			{
				for(int i=0; i<steps.length; i += 2, answered++)
				{
					Dialog d = waitForDialog(steps[i]);
					text.append(text(d));
					press(d, steps[i+1]);
					Thread.sleep(300);
				}
			}
			catch(Throwable e) {}
		}

		void done() throws InterruptedException
		{
			join();
			if(answered < steps.length/2)
				throw new AssertionError("no dialog showing: " + steps[2*answered]);
		}
	}

	/** In the background: for each text and button label, waits for a dialog holding the text
	 * (in its title or contents) and presses that button. */
	static Answer answer(String... textThenButton)
	{
		Answer a = new Answer();
		a.steps = textThenButton;
		a.start();
		return a;
	}

	/** In the background: answers the next file dialogs with these files in turn, as a user
	 * picks them (null cancels). */
	static Thread answerFile(final File... files)
	{
		Thread t = new Thread() { public void run() {
			try {
				for(int n=0, i=0; n<files.length && i<400; i++)
				{
					for(Window w : Window.getWindows())
						if(w instanceof FileDialog && w.isShowing())
						{
							FileDialog fd = (FileDialog)w;
							Thread.sleep(500);
							File f = files[n++];
							fd.setDirectory(f == null ? null : f.getParent() + File.separator);
							fd.setFile(f == null ? null : f.getName());
							fd.setVisible(false);
							Thread.sleep(500);
							break;
						}
					Thread.sleep(50);
				}
			}
			catch(InterruptedException e) {}
		}};
		t.start();
		return t;
	}

	static SLCanvas canvas(CiteMapFrame frame)
	{
		return ((SimpleLandscapeTemplate)frame.citemapItem).sl;
	}

	/** The window point at the middle of a tile of the citemap. */
	static Point tileCenter(SLCanvas c, int x, int y)
	{
		Point a = c.virt2window.affine(new Point(x, y));
		Point b = c.virt2window.affine(new Point(x + 1, y + 1));
		return new Point((a.x + b.x)/2, (a.y + b.y)/2);
	}

	static void mouse(Component c, int id, Point p, int modifiers) throws Exception
	{
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, p.x, p.y, 1, false));
		sync();
	}

	/** Clicks a tile of the citemap (with Ctrl held when ctrl is true). */
	static void clickTile(CiteMapFrame frame, int x, int y, boolean ctrl) throws Exception
	{
		SLCanvas c = canvas(frame);
		Point p = tileCenter(c, x, y);
		mouse(c, MouseEvent.MOUSE_PRESSED, p, ctrl ? InputEvent.CTRL_DOWN_MASK : 0);
		mouse(c, MouseEvent.MOUSE_RELEASED, p, ctrl ? InputEvent.CTRL_DOWN_MASK : 0);
	}

	/** Drags a selected tricon from one tile to another. */
	static void dragTile(CiteMapFrame frame, int x, int y, Point to) throws Exception
	{
		SLCanvas c = canvas(frame);
		mouse(c, MouseEvent.MOUSE_PRESSED, tileCenter(c, x, y), 0);
		mouse(c, MouseEvent.MOUSE_DRAGGED, to, 0);
		mouse(c, MouseEvent.MOUSE_RELEASED, to, 0);
	}

	/** Drags the named shape from the gallery onto a tile, as a user does. */
	static void drop(CiteMapFrame frame, String shape, int x, int y) throws Exception
	{
		ImageSelectorCanvas gallery = CiteMapFrame.shapeGalleryImageSelectorCanvas;
		int index = CiteMapFrame.shapeGalleryScrollPane.nameVector.indexOf(shape);
		Point cell = new Point((index % 2) * 70 + 35, (index / 2) * 70 + 35);
		SLCanvas c = canvas(frame);
		Point tile = tileCenter(c, x, y);
		Point from = gallery.getLocationOnScreen(), to = c.getLocationOnScreen();
		mouse(gallery, MouseEvent.MOUSE_PRESSED, cell, 0);
		mouse(gallery, MouseEvent.MOUSE_RELEASED,
			new Point(tile.x + to.x - from.x, tile.y + to.y - from.y), 0);
	}

	/** Chooses a menu item of the main window. */
	static void menu(CiteMapFrame frame, MenuItem item) throws Exception
	{
		frame.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
		sync();
	}

	static Tricon tricon(CiteMapFrame frame, int x, int y)
	{
		SLTriconTree t = canvas(frame).tricons.getChild(x, y);
		return t == null ? null : (Tricon)t.getData();
	}

	/** Fails unless the text holds every one of the parts. */
	static void assertContains(String text, String... parts)
	{
		for(String part : parts)
			if(!text.contains(part))
				throw new AssertionError("missing: " + part);
	}
}
