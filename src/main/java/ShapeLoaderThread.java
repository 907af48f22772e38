/*
 * Builds the list of shape previews on a background thread. It scans the shapes folder under the
 * CiteMap directory in the Java home and loads the GIF paired with each matching file. Each loaded
 * image goes to the selector canvas, and its file name is recorded in the same order. Listeners
 * get one ActionEvent once a listable folder has been scanned.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

class ShapeLoaderThread extends Thread {
	protected Vector m_imageVector;
	protected Vector m_nameVector;
	protected ImageSelectorCanvas m_imageCanvas;
	/**
	 * Multicaster chain built by addActionListener; null until a listener is added.
	 */
	protected ActionListener m_actionListener;

	public ShapeLoaderThread(Vector imageVector, Vector nameVector, ImageSelectorCanvas c) {
		m_imageVector = imageVector;
		m_nameVector = nameVector;
		m_imageCanvas = c;
	}

	public void run() {
		// Both vectors are emptied before the folder is listed, so a missing or unlistable folder
		// leaves them empty and returns without notifying listeners.
		m_imageVector.removeAllElements();
		m_nameVector.removeAllElements();
		String javahome = System.getProperty("java.home") +
				      File.separator + "CiteMap" + File.separator;
		File f = new File(javahome + "shapes" + File.separator + ".");
		String[] fileList = f.list(new VRMLFilenameFilter());
		if (fileList == null) {
			return;
		}
		MediaTracker tracker = new MediaTracker(m_imageCanvas);
		String filename;
		Image img;

		for (int i = 0; i < fileList.length; i++) {
			File file = new File(f.getPath(), fileList[i]);
			if (file.isFile()) {
				filename = file.getName().trim();
				// Drops the last four characters and appends .gif, so a name such as box.abc maps
				// to box.gif.
				String gifFilename = filename.substring(0, 
						filename.length() - 4)
							+ ".gif";
				File gifFile = new File(javahome + "shapes" + 
						File.separator + gifFilename);
				try {
					if (gifFile.canRead()) {
						img = m_imageCanvas.getToolkit().getImage(
								javahome + "shapes" +
								File.separator + gifFilename);
						tracker.addImage(img, 0);
						try {
							// Blocks until this image finishes loading or fails. The image is then
							// removed so later waits on ID 0 don't include it. The name is added
							// only after the wait, keeping names in step with images on the
							// canvas; an interrupt skips both.
							tracker.waitForID(0);
							tracker.removeImage(img, 0);
							m_nameVector.addElement(filename);
							m_imageCanvas.addImage(img, -1);
						} catch (InterruptedException e) {
						}
					}
				} catch (SecurityException s) {
				}
			}
			img = null;
			System.gc();
			Thread.yield();
		}
		if (m_actionListener != null) {
			m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
		}
	}

	public void addActionListener(ActionListener l) {
		m_actionListener = AWTEventMulticaster.add(m_actionListener, l);
	}

	public void removeActionListener(ActionListener l) {
		m_actionListener = AWTEventMulticaster.remove(m_actionListener, l);
	}
}
