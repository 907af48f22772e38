/*
 * Holds the look and output settings of one generated scene: background, floor and wall colours
 * and heights, three nested label groups, frames settings, output filenames, embed size and an
 * abstract delay. The constructor gives every field a default, copy and clone fill an instance
 * from another one, and equals compares the same fields one by one. writeToFile saves each field
 * as an int tag followed by its value and ends with tag 0. readFromFile loops over tags until it
 * meets 0, so the field order in a file is free and absent fields keep their current values.
 * replacePrefixes renames the four output filenames.
 */
import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

/**
* A group of general CiteMap attribute properties
 *  
*/

class CMAttributes implements Serializable { 
	/**
	 * Values for framework; the constructor picks JUSTVRML, while readFromFile stores whatever int
	 * was saved without checking it against these two.
	 */
	public static final int JUSTVRML = 1;
	public static final int FRAMES = 3;

	/**
	 * The nested groups are created by the constructor and afterwards only filled in place by copy
	 * and readFromFile, so these methods never replace the references.
	 */
	public CMLabelAttributes cmLabelAttributes;
	public LabelAttributes labelAttributes;

	public Color backgroundColor;

	public boolean includeFloor;
	public Color floorColor;

	public boolean includeBackWall;
	public float backWallHeight;
	public Color backWallColor;

	public boolean includeSideWall;
	public float sideWallHeight;
	public Color sideWallColor;
	
	public int framework;
	public String vrmlFilename;
	public String framesHTMLFilename;
	public String initialTargetFilename;
	public String embedHTMLFilename;

	public FramesAttributes framesAttributes;

	public int embedWidth;
	public int embedHeight;
	
	public LabelAttributes abstractAttributes;
	public float abstractDelay;

	public int lastViewPostfix;
	
	/**
	 * Creates a fresh nested object for every attribute group, so that copy and readFromFile,
	 * which write into those objects, always have a target. Both wall heights start at 1.0.
	 */
	public CMAttributes() {
		cmLabelAttributes = new CMLabelAttributes();
		labelAttributes = new LabelAttributes();
		backgroundColor = new Color(0,255,255); //cyan
		includeFloor = true;
		floorColor = new Color(192, 192, 192);
		includeBackWall = true;
		backWallHeight = 1.0f;
		backWallColor = new Color(150, 150, 150);
		includeSideWall = true;
		sideWallHeight = 1.0f;
		sideWallColor = new Color(128, 128, 128);
		framework = JUSTVRML;
		vrmlFilename = new String("CiteM.wrl");
		framesHTMLFilename = new String("CiteM_FR.htm");
		initialTargetFilename = new String("CiteM_IT.htm");
		embedHTMLFilename = new String("CiteM_EM.htm");
		framesAttributes = new FramesAttributes();
		embedWidth = 400;
		embedHeight = 300;
		abstractAttributes = new LabelAttributes();
		// The abstract group is a plain LabelAttributes whose text colour is then set to black.
		abstractAttributes.labelColor = Color.black;
		abstractDelay = 0.8f;
		lastViewPostfix = 0;
	}
	
	/**
	 * Overloads rather than overrides Object.equals, so callers holding an Object reference still
	 * get identity comparison; this version runs only when the argument's static type is
	 * CMAttributes. Floats are compared with ==, a null field on this side throws
	 * NullPointerException, and once same is false the && skips every remaining comparison.
	 */
	public boolean equals(CMAttributes cma) {
		boolean same = true;

		same = same && cmLabelAttributes.equals(cma.cmLabelAttributes);
		same = same && labelAttributes.equals(cma.labelAttributes);
		same = same && backgroundColor.equals(cma.backgroundColor);
		same = same && (includeFloor == cma.includeFloor);
		same = same && floorColor.equals(cma.floorColor);
		same = same && (includeBackWall == cma.includeBackWall);
		same = same && (backWallHeight == cma.backWallHeight);
		same = same && backWallColor.equals(cma.backWallColor);
		same = same && (includeSideWall == cma.includeSideWall);
		same = same && (sideWallHeight == cma.sideWallHeight);
		same = same && sideWallColor.equals(cma.sideWallColor);
		same = same && abstractAttributes.equals(cma.abstractAttributes);
		same = same && (abstractDelay == cma.abstractDelay);
		same = same && framework == cma.framework;
		same = same && vrmlFilename.equals(cma.vrmlFilename);
		same = same && framesHTMLFilename.equals(cma.framesHTMLFilename);
		same = same && framesAttributes.equals(cma.framesAttributes);
		same = same && embedWidth == cma.embedWidth; 
		same = same && embedHeight == cma.embedHeight;
		same = same && embedHTMLFilename.equals(cma.embedHTMLFilename);
		same = same && initialTargetFilename.equals(cma.initialTargetFilename);
		same = same && lastViewPostfix == cma.lastViewPostfix;
		return same;
	}
	
	/**
	 * Copies every field of cma into this object. Colours and strings become new objects, while
	 * the three label groups and the frames settings are filled through their own copy, so this
	 * object keeps its existing nested instances. Color(int) treats the getRGB value as opaque, so
	 * a colour with alpha below 255 comes out fully opaque.
	 */
	public void copy(CMAttributes cma) {
		
		cmLabelAttributes.copy(cma.cmLabelAttributes);
		labelAttributes.copy(cma.labelAttributes);
		backgroundColor = new Color(cma.backgroundColor.getRGB());
		includeFloor = cma.includeFloor;
		floorColor = new Color(cma.floorColor.getRGB());
		includeBackWall = cma.includeBackWall;
		backWallHeight = cma.backWallHeight;
		backWallColor = new Color(cma.backWallColor.getRGB());
		includeSideWall = cma.includeSideWall;
		sideWallHeight = cma.sideWallHeight;
		sideWallColor = new Color(cma.sideWallColor.getRGB());
		abstractAttributes.copy(cma.abstractAttributes);
		abstractDelay = cma.abstractDelay;
		framework = cma.framework;
		vrmlFilename = new String(cma.vrmlFilename);
		framesHTMLFilename = new String(cma.framesHTMLFilename);
		framesAttributes.copy(cma.framesAttributes);
		embedWidth = cma.embedWidth; 
		embedHeight = cma.embedHeight;
		embedHTMLFilename = new String(cma.embedHTMLFilename);
		initialTargetFilename = new String(cma.initialTargetFilename);
		lastViewPostfix = cma.lastViewPostfix;
	}

	/**
	 * Builds a default instance and overwrites it with copy, so neither Cloneable nor super.clone
	 * is involved and the result has its own nested objects.
	 */
	public Object clone() {
		CMAttributes cma = new CMAttributes();
		cma.copy(this);
		return cma;
	}

	/**
	 * Tag numbers written before each value in the saved stream. They must stay unchanged for
	 * existing files to load, a new field needs a number not listed here, and 0 is reserved to
	 * mark the end of the object.
	 */
	protected final static int F_ENDCLASS = 0;
	protected final static int F_BACKGROUNDCOLOR = 8;
	protected final static int F_INCLUDEFLOOR = 10;
	protected final static int F_FLOORCOLOR = 11;
	protected final static int F_INCLUDEBACKWALL = 14;
	protected final static int F_BACKWALLHEIGHT = 15;
	protected final static int F_BACKWALLCOLOR = 16;
	protected final static int F_INCLUDESIDEWALL = 19;
	protected final static int F_SIDEWALLHEIGHT = 20;
	protected final static int F_SIDEWALLCOLOR = 21;
	protected final static int F_LASTVIEWPOSTFIX = 22;
	protected final static int F_LABELATTRIBUTES = 25;
	protected final static int F_CMLABELATTRIBUTES = 26;
	protected final static int F_ABSTRACTATTRIBUTES = 41;
	protected final static int F_ABSTRACTDELAY = 43;
	protected final static int F_FRAMEWORK = 50;
	protected final static int F_VRMLFILENAME = 51;	
	protected final static int F_FRAMESFILENAME = 53;
	protected final static int F_FRAMESATTRIBUTES = 55;
	protected final static int F_EMBEDWIDTH = 60;
	protected final static int F_EMBEDHEIGHT= 61;
	protected final static int F_EMBEDHTMLFILENAME = 62;
	protected final static int F_INITIALTARGETFILENAME = 64;


	/**
	 * Writes each field as its tag and then its value, and the final F_ENDCLASS lets readFromFile
	 * stop. The order here need not match readFromFile, which dispatches on the tags.
	 */
	public void writeToFile(ObjectOutputStream s) throws java.io.IOException {

		s.writeInt(F_BACKGROUNDCOLOR);
		s.writeObject(backgroundColor);
		
		s.writeInt(F_INCLUDEFLOOR);
		s.writeBoolean(includeFloor);

		s.writeInt(F_FLOORCOLOR);
		s.writeObject(floorColor);
		
		s.writeInt(F_INCLUDEBACKWALL);
		s.writeBoolean(includeBackWall);

		s.writeInt(F_BACKWALLCOLOR);
		s.writeObject(backWallColor);
		
		s.writeInt(F_BACKWALLHEIGHT);
		s.writeFloat(backWallHeight);

        s.writeInt(F_INCLUDESIDEWALL);
		s.writeBoolean(includeSideWall);

		s.writeInt(F_SIDEWALLCOLOR);
		s.writeObject(sideWallColor);
		
		s.writeInt(F_SIDEWALLHEIGHT);
		s.writeFloat(sideWallHeight);


		// Each nested group writes its own data right after its tag, and its readFromFile must
		// consume exactly that, because the outer loop reads the next tag straight afterwards.
		s.writeInt(F_LABELATTRIBUTES);
		labelAttributes.writeToFile(s);

		s.writeInt(F_CMLABELATTRIBUTES);
		cmLabelAttributes.writeToFile(s);

		s.writeInt(F_ABSTRACTDELAY);
		s.writeFloat(abstractDelay);

		s.writeInt(F_ABSTRACTATTRIBUTES);
		abstractAttributes.writeToFile(s);
		
		s.writeInt(F_FRAMEWORK);
		s.writeInt(framework);
		
		s.writeInt(F_VRMLFILENAME);
		s.writeObject(vrmlFilename);
		
		s.writeInt(F_FRAMESFILENAME);
		s.writeObject(framesHTMLFilename);

		s.writeInt(F_FRAMESATTRIBUTES);
		framesAttributes.writeToFile(s);

		s.writeInt(F_EMBEDWIDTH);
		s.writeInt(embedWidth);
		
		s.writeInt(F_EMBEDHEIGHT);
		s.writeInt(embedHeight);
		
		s.writeInt(F_EMBEDHTMLFILENAME);
		s.writeObject(embedHTMLFilename);
		
		s.writeInt(F_INITIALTARGETFILENAME);
		s.writeObject(initialTargetFilename);
		
		s.writeInt(F_LASTVIEWPOSTFIX);
		s.writeInt(lastViewPostfix);

        s.writeInt(F_ENDCLASS);

    }

    /**
     * Reads tags until F_ENDCLASS and assigns each value to the field its tag names. When a file
     * lacks a tag, that field keeps the value it had before the call, such as the constructor
     * default. Objects are cast on read, so a stored object of another class raises
     * ClassCastException, and a stream that ends before tag 0 makes readInt throw an IOException.
     */
    public void readFromFile(ObjectInputStream s) 
        throws java.io.OptionalDataException, java.lang.ClassNotFoundException, java.io.IOException {
		int tag;
		
		tag = s.readInt();
        while (tag != F_ENDCLASS) {
            switch (tag) {

				case F_BACKGROUNDCOLOR:
					backgroundColor = (Color)s.readObject();
					break;
					
				case F_INCLUDEFLOOR:
					includeFloor = s.readBoolean();
					break;
					
				case F_FLOORCOLOR:
					floorColor = (Color)s.readObject();
					break;
				
				case F_INCLUDEBACKWALL:
					includeBackWall = s.readBoolean();
					break;
					
				case F_BACKWALLHEIGHT:
					backWallHeight = s.readFloat();
					break;

				case F_BACKWALLCOLOR:
					backWallColor = (Color)s.readObject();
					break;
					
				case F_INCLUDESIDEWALL:
					includeSideWall = s.readBoolean();
					break;
					
				case F_SIDEWALLHEIGHT:
					sideWallHeight = s.readFloat();
					break;
					
				case F_SIDEWALLCOLOR:
					sideWallColor = (Color)s.readObject();
					break;
					
				case F_LASTVIEWPOSTFIX:
					lastViewPostfix = s.readInt();
					break;
					
				// Nested groups are read into the existing objects created by the constructor.
				case F_LABELATTRIBUTES:
					labelAttributes.readFromFile(s);
					break;
					
				case F_CMLABELATTRIBUTES:
					cmLabelAttributes.readFromFile(s);
					break;
					
				case F_ABSTRACTATTRIBUTES:
					abstractAttributes.readFromFile(s);
					break;
					
				case F_ABSTRACTDELAY:
					abstractDelay = s.readFloat();
					break;
					
   				case F_FRAMEWORK:
					framework = s.readInt();
					break;
					
				case F_VRMLFILENAME:
					vrmlFilename = (String)s.readObject();
					break;

				case F_FRAMESFILENAME:
					framesHTMLFilename = (String)s.readObject();
					break;
					
				case F_FRAMESATTRIBUTES:
					framesAttributes.readFromFile(s);
					break;
					
				case F_EMBEDWIDTH:
					embedWidth = s.readInt();	
					break;
					
				case F_EMBEDHEIGHT:
					embedHeight = s.readInt();
					break;
				case F_EMBEDHTMLFILENAME:
					embedHTMLFilename = (String)s.readObject();
					break;
					
				case F_INITIALTARGETFILENAME:
					initialTargetFilename = (String)s.readObject();
					break;								

			}
            tag = s.readInt() ;
        }
    }
    
	/**
	 * Replaces oldPrefix at the start of each of the four output filenames with newPrefix and
	 * leaves names without that prefix alone. With oldPrefix "CiteM" and newPrefix "Map2",
	 * "CiteM_FR.htm" becomes "Map2_FR.htm" and "CiteM.wrl" becomes "Map2.wrl". framesAttributes is
	 * not touched.
	 */
	public void replacePrefixes(String oldPrefix, String newPrefix)
	{
		String prefix;
		int prefixLen;

		prefix = oldPrefix;
		prefixLen = prefix.length();

		if (vrmlFilename.startsWith(prefix)) {
			vrmlFilename = newPrefix + vrmlFilename.substring(prefixLen);
		}

		if (framesHTMLFilename.startsWith(prefix)) {
			framesHTMLFilename = newPrefix + framesHTMLFilename.substring(prefixLen);
		}

		if (initialTargetFilename.startsWith(prefix)) {
			initialTargetFilename = newPrefix + initialTargetFilename.substring(prefixLen);
		}

		if (embedHTMLFilename.startsWith(prefix)) {
			embedHTMLFilename = newPrefix + embedHTMLFilename.substring(prefixLen);
		}
	}

}
