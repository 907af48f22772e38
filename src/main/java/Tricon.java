/*
 * Holds the text, rotation and portal flag of one item. It copies and compares them field by field
 * and saves them as a tagged stream. Each field is written as an int tag followed by its value,
 * and an F_ENDCLASS tag ends the record. The drawing and VRML methods here do nothing and are
 * overridden elsewhere.
 */
import java.awt.Graphics;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;

class Tricon implements Cloneable {
	public String WWWAnchor = "";
	public String descStr = "";
	public String abstractStr = "";
	public String label = "";
	public int yRotation = 0;
	public boolean portal = false;

	// file format tags
	protected static final int
		F_ENDCLASS = 0,
		F_WWWANCHOR = 1,
		F_DESCSTR = 2,
		F_ABSTRACTSTR = 3,
		F_LABEL = 4,
		F_YROTATION = 8,
		F_PORTAL = 9;

	public void copy(Tricon t) {
		// new String gives the copy distinct String objects. A null string field in t throws a
		// NullPointerException here.
		WWWAnchor = new String(t.WWWAnchor);
		descStr = new String(t.descStr);
		abstractStr = new String(t.abstractStr);
		label = new String(t.label);
		yRotation = t.yRotation;
		portal = t.portal;
	}

        public Object clone() {
		// Builds a plain Tricon rather than calling super.clone, so cloning a subclass yields a
		// base Tricon with only these fields.
		Tricon t = new Tricon();
		t.copy(this);
		return t;
	}

	public boolean equals(Object o) {
		boolean retval = true;
		// Requires the exact same runtime class, so a Tricon never equals an instance of a
		// subclass.
		if (o == null || !this.getClass().equals(o.getClass())) {
			return false;
		}
		retval = retval && WWWAnchor.equals(((Tricon)o).WWWAnchor);
		retval = retval && descStr.equals(((Tricon)o).descStr);
		retval = retval && abstractStr.equals(((Tricon)o).abstractStr);
		retval = retval && label.equals(((Tricon)o).label);
		retval = retval && (yRotation == ((Tricon)o).yRotation);
		retval = retval && (portal == ((Tricon)o).portal);
		return retval;
	}

	public void writeCMB(ObjectOutputStream oos) throws IOException {
		// Fixed write order: 1, anchor, 2, desc, 3, abstract, 4, label, 8, rotation int, 9, portal
		// boolean, then 0.
		oos.writeInt(F_WWWANCHOR);
		oos.writeObject(WWWAnchor);
		oos.writeInt(F_DESCSTR);
		oos.writeObject(descStr);
		oos.writeInt(F_ABSTRACTSTR);
		oos.writeObject(abstractStr);
		oos.writeInt(F_LABEL);
		oos.writeObject(label);
		oos.writeInt(F_YROTATION);
		oos.writeInt(yRotation);
		oos.writeInt(F_PORTAL);
		oos.writeBoolean(portal);
		oos.writeInt(F_ENDCLASS);
	}

	public void readCMB(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		// Fields are reset first, so any tag absent from the stream leaves its field at the
		// default. The loop accepts tags in any order until it reads F_ENDCLASS.
		WWWAnchor = "";
		descStr = "";
		abstractStr = "";
		label = "";
		yRotation = 0;
		portal = false;
		int field = ois.readInt();
		while (field != F_ENDCLASS) {
			switch (field) {
				case F_WWWANCHOR:
					WWWAnchor = (String)ois.readObject();
					break;
				case F_DESCSTR:
					descStr = (String)ois.readObject();
					break;
				case F_ABSTRACTSTR:
					abstractStr = (String)ois.readObject();
					break;
				case F_LABEL:
					label = (String)ois.readObject();
					break;
				case F_YROTATION:
					yRotation = ois.readInt();
					break;
				case F_PORTAL:
					portal = ois.readBoolean();
					break;
			}
			field = ois.readInt();
		}
	}

	public void paint(Graphics g, float scale, int x, int y) {
	}

	public String getVRMLPROTO() {
		return null;
	}

	public void writeVRMLPROTO(PrintWriter dos, CMAttributes cma)
				throws IOException {
	}

	/**
	 * Base version writes nothing and returns null.
	 */
	public String writeVRML(PrintWriter dos, CMAttributes cma, int[] first_id)
				throws IOException {
		return null;
	}
}
