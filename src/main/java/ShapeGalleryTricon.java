import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Tricon in which capabilities for ShapeGallery PROTO shapes have been added.  This entails
 * parsing the proto interface with each shape in the gallery, allowing users to edit these
 * parameters if they want.
 */

class ShapeGalleryTricon extends Tricon implements Cloneable{
	// Formatting for writing VRML
	protected DecimalFormat nsdf = new DecimalFormat();
	protected int NSD = 3;							// Number significant digits
	protected String vrmlDEFstring = new String();	// String used for DEF name
	protected String vrmlFilename = "";				// Filename of VRML file with shape in it
	protected String protoName = "";				// Name of PROTO this tricon represents
	protected Image guiImage;						// The cached image within the ShapeMenu associated with this tricon

	protected Vector protoFieldVector = new Vector();	// Vector of new ProtoField objects representing this proto's interface
	protected boolean protoFieldsParsed = false;		// True if proto's interface is parsed, False otherwise

	// Field tag-numbers, used for writing field to cmb files
	protected static final int F_VRMLFILENAME		= 13;
	protected static final int F_PROTOFIELDVALUES   = 14;

	/** End of line characters for writting strings to files */
	static protected String eolStr = "\r\n";

	/**
	 * Constructor.
	 */
	ShapeGalleryTricon() {
		super();
		nsdf.setMaximumFractionDigits(NSD);
		nsdf.setGroupingUsed(false);
	}

	/**
	 * Indicates whether some other object is "equal to" this one -- checks to see if all fields are equal.
	 *
	 * @param cmp The reference object with which to compare
	 */
	public boolean equals(Object cmp){
		if(!(this.getClass().isInstance(cmp)))return false;

		boolean result = super.equals(cmp);

		result = result && protoName.equals(((ShapeGalleryTricon) cmp).protoName);
		result = result && vrmlFilename.equals(((ShapeGalleryTricon) cmp).vrmlFilename);
		result = result && guiImage.equals(((ShapeGalleryTricon) cmp).guiImage);

		if(protoFieldVector.size() != ((ShapeGalleryTricon) cmp).protoFieldVector.size() )
			return false;

		for(int i=0; i< protoFieldVector.size(); i++){
			ProtoField protoFieldCmp = (ProtoField) protoFieldVector.elementAt(i);
			ProtoField protoFieldPipe = (ProtoField)((ShapeGalleryTricon) cmp).protoFieldVector.elementAt(i);
			result = result && protoFieldCmp.equals(protoFieldPipe);
		}
		return result;
	}

	/**
	 * Copies fields not common to Tricon class from parameter into this tricon.
	 *
	 * @param t Tricon from which to copy shape-specific fields
	 */
	public void copy(ShapeGalleryTricon t){
		super.copy(t);

		vrmlFilename       = new String(t.vrmlFilename);
		guiImage           = t.guiImage; // Shared reference, not cloned
		protoName          = new String(t.protoName);

		protoFieldsParsed  = t.protoFieldsParsed;
		protoFieldVector   = (Vector) t.protoFieldVector.clone();

		for(int i=0;i<protoFieldVector.size();i++){
			ProtoField clonePF = (ProtoField) ((ProtoField)protoFieldVector.elementAt(i)).clone();
			protoFieldVector.setElementAt(clonePF, i);
		}
	}

	/**
	 * Copies all fields from Tricon into this tricon.
	 *
	 * @param t Tricon from which to copy
	 */
	public void copy(Tricon t){
		// Dispatch to the subclass-specific copy when the source is a ShapeGalleryTricon
		if(t instanceof ShapeGalleryTricon) copy( (ShapeGalleryTricon)t );
		else super.copy(t);
	}

	/**
	 * Copies only those fields held in common with base Tricon class.
	 *
	 * @param t Tricon from which to copy
	 */
	public void copyBaseTricon(Tricon t){
		super.copy(t);
	}

	/**
	 * Returns a new Tricon which is a complete copy of this one.
	 */
	public Object clone(){
		ShapeGalleryTricon t = new ShapeGalleryTricon();
		t.copy( this );
		return t;
	}

	/**
	 * Sets the filename of the VRML file used for this shape, relative to the 
	 * CiteMap/shapes directory.
	 * @param f The filename used
	 */
	public void setVrmlFilename(String f){
		vrmlFilename = f;
	}

	/**
	 * Returns the filename of the VRML file used for this shape, relative to the 
	 * CiteMap/shapes directory.
	 * @return The filename used
	 */
	public String getVrmlFilename(){
		return vrmlFilename;
	}

	/** 
	 * Sets the image to the used for the GUI menu representation corresponding to this tricon
	 * @param image The image to use
	 */
	public void setGuiImage(Image image){ guiImage = image; }
	public Image getGuiImage(){ return guiImage; }

	/**
	 * Reads the tricon from an input cmb file stream.
	 *
	 * @param in Input stream from which to read
	 */
	public void readCMB(ObjectInputStream in)throws IOException, ClassNotFoundException{
		super.readCMB(in);
		int field_tag;

		vrmlFilename = "";
		protoFieldVector.removeAllElements();

		field_tag = in.readInt();
		while( field_tag != F_ENDCLASS ){
			switch(field_tag){
				case F_VRMLFILENAME:
					vrmlFilename = (String) in.readObject();
					break;
				case F_PROTOFIELDVALUES:
					protoFieldVector = (Vector)in.readObject();
					break;
			}
			field_tag = in.readInt();
		}
		guiImage = null;
	}

	/**
	 * Writes the tricon to a cmb file stream.
	 *
	 * @param out Output stream to which to write
	 */
	public void writeCMB(ObjectOutputStream out)throws IOException{
		super.writeCMB(out);

		out.writeInt(F_VRMLFILENAME);
		out.writeObject(vrmlFilename);

		out.writeInt(F_PROTOFIELDVALUES);
		out.writeObject(protoFieldVector);

		out.writeInt(F_ENDCLASS);
	}

	/**
	 * Writes the PROTOs used for displaying abstracts to a VRML file.
	 *
	 * @param out PrintWriter which does the actual writing
	 * @param a CMAttributes containing style settings
	 */
	public void writeVRMLAbstractPROTO(PrintWriter out, CMAttributes a)throws IOException{
		// Avoid creating a blank set of prototypes
		if(a.abstractAttributes.includeLabel){
			out.print("PROTO DelayToggle [" + eolStr);
			out.print(" eventIn SFBool on" + eolStr);
			out.print(" eventOut SFTime abstractPopupTime" + eolStr);
			out.print("]" + eolStr);
			out.print("{" + eolStr);

			out.print(" Script {" + eolStr);
			out.print("  eventIn SFBool on IS on" + eolStr);
			out.print("  eventOut SFTime abstractPopupTime IS abstractPopupTime" + eolStr);
			out.print("  url [\"javascript:" + eolStr);

			out.print("   function on(value, eventTime) {" + eolStr);
			out.print("    if (value)" + eolStr);
			out.print("    {" + eolStr);
			out.print("     abstractPopupTime = eventTime +" + nsdf.format(a.abstractDelay) + ";" + eolStr);
			out.print("    }" + eolStr);
			out.print("   }" + eolStr);

			out.print(" \"]" + eolStr);
			out.print(" }" + eolStr);
			out.print("}" + eolStr);

			out.print("PROTO AbsToggle [" + eolStr);
			out.print(" eventIn SFBool off" + eolStr);
			out.print(" eventIn SFTime showNow" + eolStr);
			out.print(" eventOut MFString abstractString" + eolStr);
			out.print(" eventOut SFVec3f abstractScale" + eolStr);
			out.print(" field MFString onString []" + eolStr);
			out.print(" field MFString offString []" + eolStr);
			out.print(" field SFVec3f absTextScale 1 1 0" + eolStr);
			out.print("]" + eolStr);

			out.print("{" + eolStr);
			out.print(" Script {" + eolStr);
			out.print("  eventIn SFBool off IS off" + eolStr);
			out.print("  eventIn SFTime showNow IS showNow" + eolStr);
			out.print("  eventOut MFString abstractString IS abstractString" + eolStr);
			out.print("  eventOut SFVec3f abstractScale IS abstractScale" + eolStr);
			out.print("  field MFString onString IS onString" + eolStr);
			out.print("  field MFString offString IS offString" + eolStr);
			out.print("  field SFVec3f absTextScale IS absTextScale" + eolStr);
			out.print("  url [\"javascript:" + eolStr);

			out.print("   function off(value, eventTime) {" + eolStr);
			out.print("    if (value == false)" + eolStr);
			out.print("     abstractString = offString;" + eolStr);
			out.print("   }" + eolStr);

			out.print("   function showNow(value, eventTime) {" + eolStr);
			out.print("    abstractString = onString;" + eolStr);
			out.print("    abstractScale = absTextScale;" + eolStr);
			out.print("   }" + eolStr);

			out.print(" \"]" + eolStr);
			out.print(" }" + eolStr);
			out.print("}" + eolStr);

			out.print("DEF UserMovement ProximitySensor {" + eolStr);
			out.print(" size 100000 100000 100000" + eolStr);
			out.print("}" + eolStr);

			out.print("DEF AbsXFM Transform {" + eolStr);
			out.print(" children DEF AbsInnerXFM Transform {" + eolStr);
			out.print("  translation 0.0 0.19 -0.55" + eolStr);
			out.print("  children Group {" + eolStr);
			out.print("   children [" + eolStr);
			out.print("    Shape {" + eolStr);
			out.print("     appearance Appearance {" + eolStr);
			out.print("      material Material {" + eolStr);
			out.print("       diffuseColor " + nsdf.format(a.abstractAttributes.labelColor.getRed()/255f) + " " + nsdf.format(a.abstractAttributes.labelColor.getGreen()/255f) + " " + nsdf.format(a.abstractAttributes.labelColor.getBlue()/255f) + eolStr);
			out.print("       transparency " + nsdf.format(a.abstractAttributes.labelTransparency) + eolStr);
			out.print("      }" + eolStr);
			out.print("     }" + eolStr);
			out.print("     geometry DEF AbsText Text {" + eolStr);
			out.print("      string [\"\"]" + eolStr);
			out.print("      fontStyle FontStyle {" + eolStr);
			out.print("       justify [\"MIDDLE\"]" + eolStr);
			out.print("       family \"SANS\"" + eolStr);
			out.print("       style \"BOLD\"" + eolStr);
			out.print("      }" + eolStr);
			out.print("     }" + eolStr);
			out.print("    }" + eolStr);

			out.print("   ]" + eolStr);
			out.print("  }" + eolStr);
			out.print(" }" + eolStr);
			out.print("}" + eolStr);

			out.print("ROUTE UserMovement.position_changed TO AbsXFM.translation" + eolStr);
			out.print("ROUTE UserMovement.orientation_changed TO AbsXFM.rotation" + eolStr);
		}
	}

	/**
	 * Writes the PROTO for this tricon label to a VRML file.
	 *
	 * @param out PrintWriter which does the actual writing
	 * @param a CMAttributes containing style settings
	 */
	public void writeVRMLLabelPROTO(PrintWriter out, CMAttributes a)throws IOException{
		// Avoid creating a blank set of prototypes
		if(a.labelAttributes.includeLabel){
			out.print("PROTO triconLabel [" + eolStr);
			out.print(" field MFString string [\"\"]" + eolStr);
			out.print(" field SFVec3f scale 1 1 1" + eolStr);
			out.print(" field SFVec3f translation 0 0 0" + eolStr);
			out.print(" field SFRotation rotation 0 0 1 0" + eolStr);
			out.print(" field SFVec3f center 0 0 0" + eolStr);
			out.print(" field MFFloat lodRange [ 5 ]" + eolStr);
			if(a.labelAttributes.includePlacard){
				out.print(" field SFVec3f placardScale 1 1 1" + eolStr);
				out.print(" field SFVec3f placardTranslation 0 0 0" + eolStr);
			}
			out.print("]" + eolStr);
			out.print("{" + eolStr);
			out.print(" Transform {" + eolStr);
			out.print("  translation IS translation" + eolStr);
			out.print("  rotation IS rotation" + eolStr);
			out.print("  center IS center" + eolStr);
			out.print("  children Transform {" + eolStr);
			out.print("   scale IS scale" + eolStr);
			out.print("   children [" + eolStr);
			out.print("    LOD {" + eolStr);
			out.print("     range IS lodRange" + eolStr);
			out.print("     level [" + eolStr);
			if(a.labelAttributes.includePlacard){
				out.print("      Group {" + eolStr);
				out.print("       children [" + eolStr);
			}
			out.print("        Shape {" + eolStr);
			out.print("         appearance Appearance {" + eolStr);
			out.print("          material Material {" + eolStr);
			out.print("           diffuseColor " + nsdf.format(a.labelAttributes.labelColor.getRed()/255f) + " " + nsdf.format(a.labelAttributes.labelColor.getGreen()/255f) + " " + nsdf.format(a.labelAttributes.labelColor.getBlue()/255f) + eolStr);
			out.print("           transparency " + nsdf.format(a.labelAttributes.labelTransparency) + eolStr);
			out.print("          }" + eolStr);
			out.print("         }" + eolStr);
			out.print("         geometry Text {" + eolStr);
			out.print("          string IS string" + eolStr);
			out.print("          fontStyle FontStyle {" + eolStr);
			out.print("           size .25" + eolStr);
			out.print("           style \"BOLD\"" + eolStr);
			out.print("           justify [\"MIDDLE\"]" + eolStr);
			out.print("          }" + eolStr);
			out.print("         }" + eolStr);
			out.print("        }" + eolStr);
			if(a.labelAttributes.includePlacard){
				out.print("        Transform {" + eolStr);
				out.print("         translation IS placardTranslation" + eolStr);
				out.print("         scale IS placardScale" + eolStr);
				out.print("         children [" + eolStr);
				out.print("          Shape {" + eolStr);
				out.print("           appearance Appearance {" + eolStr);
				out.print("            material Material {" + eolStr);
				out.print("             diffuseColor " + nsdf.format(a.labelAttributes.placardColor.getRed()/255f) + " " + nsdf.format(a.labelAttributes.placardColor.getGreen()/255f) + " " + nsdf.format(a.labelAttributes.placardColor.getBlue()/255f) + eolStr);
				out.print("             transparency " + nsdf.format(a.labelAttributes.placardTransparency) + eolStr);
				out.print("            }" + eolStr);
				out.print("           }" + eolStr);
				out.print("           geometry IndexedFaceSet {" + eolStr);
				out.print("            solid FALSE" + eolStr);
				out.print("            coord Coordinate {" + eolStr);
				out.print("             point[-0.5  0.5 0," + eolStr);
				out.print("                   -0.5 -0.5 0," + eolStr);
				out.print("                    0.5 -0.5 0," + eolStr);
				out.print("                    0.5  0.5 0]" + eolStr);
				out.print("            }" + eolStr);
				out.print("            coordIndex [0,1,2,3]" + eolStr);
				out.print("           }" + eolStr);
				out.print("          }" + eolStr);
				out.print("         ]" + eolStr);
				out.print("        }" + eolStr);
				out.print("       ]" + eolStr);
				out.print("      }" + eolStr);
			}
			out.print("      WorldInfo{} #empty for far LOD" + eolStr);
			out.print("     ]" + eolStr);
			out.print("    }" + eolStr);
			out.print("   ]" + eolStr);
			out.print("  }" + eolStr);
			out.print(" }" + eolStr);
			out.print("}" + eolStr);
		}
	}

	/**
	 * Ensures proper domain name for a WWW anchor
	 */
	protected String fixDomain(String in){
		StringTokenizer st = new StringTokenizer(in, ".");
		boolean done = false;
		int cnt=-1;
		if(st.countTokens() != 3)return in;

		while(!done){
			try{
				String t = st.nextToken();
				cnt++;
				if(cnt==0 || cnt==1){
					for(int i=0;i<t.length();i++){
						if(!Character.isLetterOrDigit(t.charAt(i)))
							return in;
					}
				}
			}
			catch(NoSuchElementException e){
				done=true;
			}
		}
		return "http://" + in;
	}

	/**
	 * Writes route statements (if any) for the tricon label.
	 *
	 * @param out Output stream to which to write
	 */
	public void writeVRMLroutes(PrintWriter out, CMAttributes a)throws IOException{
		if(abstractStr.length() > 0 && a.abstractAttributes.includeLabel){
			out.print("DEF " + vrmlDEFstring + "DelayToggle DelayToggle{ }" + eolStr);
			out.print("ROUTE " + vrmlDEFstring + "Touch.isOver TO " + vrmlDEFstring + "DelayToggle.on" + eolStr);

			out.print("DEF " + vrmlDEFstring + "AbsToggle AbsToggle{" + eolStr);
			out.print(" onString [");

			MultiLineString abstractML = new MultiLineString( QuoteFixer.fix(abstractStr) );
			for(int i=0;i<abstractML.numberLines();i++){
				out.print("\"" + abstractML.getLine(i) + "\""); 
				if(i!=abstractML.numberLines()-1)out.print(",");
			}
			out.print("]" + eolStr);

			float xScales[] = { .5f, .48f, .46f, .44f, .42f, .4f, .36f, .33f, .30f, .28f, .26f, .24f, .22f, .2f, .18f, .17f, .16f, .15f, .14f, .12f, .1f };
			float yScales[] = { .5f, .48f, .46f, .44f, .42f, .4f, .36f, .33f, .30f, .28f, .26f, .24f, .22f, .2f, .18f, .17f, .16f, .15f, .14f, .12f, .1f  };

			int i = abstractML.longestLength()/5;	// One scale step per five characters of the longest line
			if(i>20)i = 20;

			float absYscale;
			if(i<=5 && abstractML.numberLines()==1)
				absYscale= .5f;				// To make short strings less tall
			else
				absYscale = yScales[i]; 	// Scale text by this amount in y direction

			float absXscale = xScales[i];	// Scale text by this amount in x direction

			out.print(" absTextScale " + nsdf.format(.1*absXscale) + " " + nsdf.format(.1*absYscale) + " 1" + eolStr);
			out.print("}" + eolStr);

			out.print("DEF " + vrmlDEFstring + "AbsClock TimeSensor {}" + eolStr);
			out.print("ROUTE " + vrmlDEFstring + "DelayToggle.abstractPopupTime TO " + vrmlDEFstring + "AbsClock.startTime" + eolStr);
			out.print("ROUTE " + vrmlDEFstring + "AbsClock.cycleTime TO " + vrmlDEFstring + "AbsToggle.showNow" + eolStr);
			out.print("ROUTE " + vrmlDEFstring + "AbsToggle.abstractString TO AbsText.set_string" + eolStr);
			out.print("ROUTE " + vrmlDEFstring + "AbsToggle.abstractScale TO AbsInnerXFM.set_scale" + eolStr);
			out.print("ROUTE " + vrmlDEFstring + "Touch.isOver TO " + vrmlDEFstring + "AbsClock.enabled" + eolStr);
			out.print("ROUTE " + vrmlDEFstring + "Touch.isOver TO " + vrmlDEFstring + "AbsToggle.off" + eolStr);
		}
	}

	/**
	 * Writes out label, if any, for the tricon.
	 *
	 * @param out Output stream to which to write
	 * @param a LabelAttributes with style settings
	 */
	protected void writeVRMLlabel(PrintWriter out, LabelAttributes a)throws IOException{
		if(label.trim().length() > 0){
			// Generate scale based on length of text
			float xScales[] = { 1f, 1f, 1f, 1f, 1f, 1f, .9f, .8f, .7f, .6f, .5f, .46f, .42f, .38f, .34f, .3f, .28f, .26f, .24f, .22f, .2f };
			// Different scale for text with multiple lines
			float yScales[] = { 1f, 1f, 1f, 1f, 1f, 1f, .68f, .66f, .64f, .62f, .60f, .56f, .52f, .48f, .44f, .4f, .37f, .34f, .31f, .28f, .25f };

			MultiLineString labelML = new MultiLineString( QuoteFixer.fix(label) );
			int i = labelML.longestLength();
			if(i>20)i = 20;

			float yScale;
			if(i<=5 && labelML.numberLines()==1)
				yScale = 1f;					// To make short strings less tall
			else
				yScale = yScales[i]; 		// Scale text by this amount in y direction

			float xScale = xScales[i];  		// Scale text by this amount in x direction

			if(a.includeLabel){
				double txtHeight = labelML.numberLines() * .25 * yScale;
				double rotAngle = 0;
				double yTranslation = 0;
				double zTranslation = 0;

				out.print("      triconLabel {" + eolStr);

				if(a.position.compareTo("Angled at Bottom")==0){
					// Templated: spin labels so that they are parallel with the floor + spread apart
					rotAngle = -.5;
					yTranslation = -.5 + txtHeight - .2*yScale;
					zTranslation = .5;
					// Place the X axis in the middle of the text
					out.print("       center 0 " + nsdf.format( -(txtHeight-.2*yScale)) + " 0" + eolStr);
				}
				else if(a.position.compareTo("Vertical at Bottom")==0){
					// Templated: vertical labels, text top at bottom of triangle
					rotAngle = 0;
					yTranslation = -.5+txtHeight - .2*yScale;
					zTranslation = .5;
				}
				else if(a.position.compareTo("Vertical at Center")==0){
					// Templated: vertical labels, text horizontal center at side
					rotAngle = 0;
					yTranslation = txtHeight/2 - .2*yScale;
					zTranslation = .5;
				}
				else if(a.position.compareTo("Vertical at Top")==0){
					// Templated: vertical labels, text bottom at top of triangle
					rotAngle = 0;
					yTranslation = .5 - .2*yScale;
					zTranslation = .5;
				}
				out.print("       translation 0.0 " + nsdf.format( yTranslation ) + " " + nsdf.format( zTranslation ) + eolStr);
				out.print("       rotation 1 0 0 " + nsdf.format(rotAngle) + eolStr);

				String strings = new String();
				for(i=0; i < labelML.numberLines(); i++){
					strings += "\"" + labelML.getLine(i) + "\"";
					if(i != labelML.numberLines()-1)strings += "," + eolStr + "                  ";
				}

				out.print("       string [" + strings + "]" + eolStr);
				out.print("       scale " + nsdf.format( xScale ) + " " + nsdf.format( yScale ) + " 1.0" + eolStr);

				if(a.includePlacard){
					out.print("       placardScale " + nsdf.format( .9 / xScale ) + " " + nsdf.format( .25*labelML.numberLines() ) + " 0.1" + eolStr);

					double ph = .25*labelML.numberLines();
					out.print("       placardTranslation 0 " + nsdf.format( (-ph/2 + .25 - .05) ) + " -0.02" + eolStr);
				}

				out.print("      }" + eolStr);
			}
		}
	}

	/**
	 * Paints the label of this tricon in the specified graphics context at the specified
	 * screen coordinates.
	 *
	 * @param g Graphics in which to paint the object
	 * @param width Width of base triangle of the tricon
	 * @param x X coordinate location
	 * @param y Y coordinate location
	 */
	protected void paintLabel(Graphics g, float width, int x, int y){

		int labely = y - (int)(width/2);
		g.setColor( Color.black );
		Font old = g.getFont();

		int fontsize = (int)(width/4f);
		if(fontsize <1)fontsize = 1;
		Font f = new Font("SANS", Font.PLAIN, fontsize);
		g.setFont(f);

		int labelLineHeight = g.getFontMetrics(f).getHeight();
		int labelLineAscent = g.getFontMetrics(f).getAscent();
		MultiLineString labelML = new MultiLineString( label );
		int translateMl = (labelML.numberLines()*labelLineHeight)/2;

		for(int i=labelML.numberLines()-1; i>=0; i--){
			String line = labelML.getLine(i);
			int labelStringWidth = g.getFontMetrics(f).stringWidth( line );
			g.drawString(line, x - labelStringWidth/2, labely+(labelLineAscent/2) + translateMl); 
			translateMl -= labelLineHeight;
		}

		g.setFont(old);
	}

	public String getVRMLPROTO(){ return protoName; }
	public void setVRMLPROTO(String s){ protoName = s; }

	/**
	 * Writes the tricon to a VRML file.
	 *
	 * @param out Output stream to which to write
	 * @param a CMAttributes with style settings
	 * @param vrmlId Integer global that keeps track of the DEF id number, the param is an output
	 * @return DEF string corresponding to this tricon
	 */
	public String writeVRML(PrintWriter out, CMAttributes a, int[] vrmlId)throws IOException{
		vrmlDEFstring = "Tricon" + vrmlId[0];
		WWWAnchor = fixDomain(WWWAnchor);
		String trimmedAnchor = QuoteFixer.fix(WWWAnchor);

		// Write Viewpoint node if anchor starts with #
		if(trimmedAnchor.trim().startsWith("#")){
			WWWAnchor = WWWAnchor.trim().replace(' ', '_');
			trimmedAnchor = QuoteFixer.fix(WWWAnchor);

			String viewpointName = trimmedAnchor.substring(1); // skip the #
			out.print("    DEF " + viewpointName + " Viewpoint {" + eolStr);
			out.print("     position 0 0.4 -0.1" + eolStr);
			out.print("     orientation 1 0 0 0" + eolStr);
			out.print("     description \"" + viewpointName + "\"" + eolStr);
			out.print("    }" + eolStr);
		}

		// Write anchor node if needed
		if(trimmedAnchor.trim().length() > 0 || descStr.trim().length() > 0){
			out.print("    Anchor {" + eolStr);
			out.print("     description \"" + QuoteFixer.fix(descStr) + "\"" + eolStr);
			out.print("     url [\"" + trimmedAnchor + "\"]" + eolStr);
			if(a.framework == CMAttributes.FRAMES && !trimmedAnchor.trim().startsWith("#")){
				if(portal)out.print("     parameter [\"target=frm_wrl\"]" + eolStr);
				else out.print("     parameter [\"target=frm_target\"]" + eolStr);
			}
		}
		else{
			out.print("    Group {" + eolStr);
		}

		out.print("     children [" + eolStr);
		// Add touch sensor if it has an abstract
		if(abstractStr.length() > 0 && a.abstractAttributes.includeLabel) out.print("      DEF " + vrmlDEFstring + "Touch TouchSensor { }" + eolStr);

		// Write rotation node
		if(yRotation != 0){
			out.print("      Transform {" + eolStr);
			out.print("       rotation 0 1 0 " + yRotation/57.29578f + eolStr);
			out.print("       children [" + eolStr);
		}

		// Write PROTO instantiation node
		out.print("        DEF " + vrmlDEFstring + " " + getVRMLPROTO() + "{" + eolStr);
		for(int i=0; i< protoFieldVector.size(); i++) {
			ProtoField field = (ProtoField) protoFieldVector.elementAt(i);
			out.print("          " + field.getName() + " " + field.getValue() + eolStr);
		}
		out.print("        }" + eolStr);
		if(yRotation != 0){
			out.print("       ]" + eolStr);
			out.print("      }" + eolStr);
		}
		writeVRMLlabel(out, a.labelAttributes);

		out.print("     ]" + eolStr);
		out.print("    }" + eolStr);

		vrmlId[0]++;

		return vrmlDEFstring;
	}

	/**
	 * Writes the PROTO to a VRML file.
	 *
	 * @param out Output stream to which to write
	 * @param a CMAttributes with style settings
	 */
	public void writeVRMLPROTO(PrintWriter out, CMAttributes a)throws IOException{
		boolean newlineHasOccured = false;
		boolean inComment = false;
		boolean inStringLit = false;
		boolean writeOut = false;
		boolean writingStarted = false;
		boolean writingFinished = false;
		int bracketLevel = 0;
		int braceLevel = 0;
		int beginBracketLevel = -1;
		int endBracketLevel = -1;
		String sofar = new String();
		StringBuffer line = new StringBuffer();

		String fullPathFilename = shapeFilePath();
		BufferedReader in = new BufferedReader(new FileReader( fullPathFilename ));
		int ich = in.read();
		while(ich != -1 && !writingFinished){
			char ch = (char)ich;

			if(ch == '"' && !inComment)inStringLit = !inStringLit;
			else if(ch == '#' && !inStringLit)inComment = true;
			else if(ch == '{' && !inComment && !inStringLit)braceLevel++;
			else if(ch == '}' && !inComment && !inStringLit){
						braceLevel--;
						if(writingStarted){
							if(braceLevel == endBracketLevel){
								writingFinished = true;
						}
					}
				}
			else if(ch == '[' && !inComment && !inStringLit){
				bracketLevel++;
				writeOut = false;
				}
			else if(ch == ']' && !inComment && !inStringLit){
				bracketLevel--;
				if(writingStarted && endBracketLevel==-1 && (bracketLevel == beginBracketLevel) )endBracketLevel = braceLevel;	// Proto interface
			}
			else if(ch == '\n' || ch == '\r'){
				inComment = false;  // no multi-line comments allowed
				newlineHasOccured = true;
			}

			if( (sofar.equalsIgnoreCase("PROTO") && !writingStarted) && (!inComment && !inStringLit) ){
				writeOut = true;
				writingStarted = true;
				beginBracketLevel = bracketLevel;
			}
			if(writeOut)line.append(ch);
			if(!writingStarted){
				if(sofar.length()<5) sofar += ch;
				else sofar = sofar.substring(1,sofar.length()) + ch;
			}
			if( !inComment || newlineHasOccured ){
				out.write(ch);
			}
			ich = in.read();
		}

		out.write(13);  // carriage return and newline
		out.write(10);
		in.close();

		protoName = new String( line );
		protoName = protoName.trim();
	}

	/**
	 * Reads the VRML file for the PROTO associated with this tricon.  Copies
	 * the PROTO's proto fields into a new vector associated with this tricon.
	 * Adds a default value to the field via the same method.
	 */
	synchronized public void readVRMLProtoFields() throws IOException, FileNotFoundException {
		boolean inComment = false;
		boolean inStringLit = false;
		boolean inField = false;
		boolean defaultValFound = false;
		boolean ignoreDefault = false;
		boolean writingFinished = false;
		boolean protoStarted = false;

		int bracketLevel = 0;
		int braceLevel = 0;
		int endBracketLevel = -1;
		ProtoField pf = null;

		protoFieldVector.removeAllElements();  // clear out a previoulsy loaded vector

		String fullPathFilename = shapeFilePath();
		BufferedReader in = new BufferedReader(new FileReader( fullPathFilename ));
		ReaderTokenizer rt = new ReaderTokenizer(in, "[]#, \"\n\r\t", true);

		String field_name, field_type;
		String sofar = null;
		sofar = rt.nextToken();
		while(sofar!=null && !writingFinished){

			if(sofar.equals("\"") && !inComment)inStringLit = !inStringLit;
			else if(sofar.equals("#") && !inStringLit)inComment = true;
			else if(sofar.equals("{") && !inComment && !inStringLit)braceLevel++;
			else if(sofar.equals("}") && !inComment && !inStringLit)braceLevel--;
			else if(sofar.equals("[") && !inComment && !inStringLit)bracketLevel++;
			else if(sofar.equals("]") && !inComment && !inStringLit){
				bracketLevel--;
				if(bracketLevel == endBracketLevel){
					if(inField){
						String defaultValue = pf.getDefaultValue();
						defaultValue = defaultValue.trim();
						pf.setDefaultValue(defaultValue);
					}
					inField=false;
					writingFinished = true;
				}
			}
			else if(sofar.equals("\n") || sofar.equals("\r")){
				// no multi-line comments allowed
				inComment = false; 
			}
			if(sofar.equalsIgnoreCase("PROTO") && !protoStarted && !inComment && !inStringLit){
				protoStarted = true;
				endBracketLevel = bracketLevel;
			}

			else if( (sofar.equalsIgnoreCase("field") || sofar.equalsIgnoreCase("exposedField") ) && protoStarted && !inComment && !inStringLit){
				if(inField){
					if(inField){
						String defaultValue = pf.getDefaultValue();
						defaultValue = defaultValue.trim();
						pf.setDefaultValue(defaultValue);
					}
					inField=false;
				}
				pf = new ProtoField();

				sofar = rt.nextToken();
				while(sofar.equals(" ") || sofar.equals(",") || sofar.equals("\n") || sofar.equals("\r") || sofar.equals("\t") || sofar.equals("\f")){
					sofar = rt.nextToken();
				}
				field_type = sofar;
				pf.setType( field_type.trim() );

				sofar = rt.nextToken();
				while(sofar.equals("") || sofar.equals(" ") || sofar.equals(",") || sofar.equals("\n") || sofar.equals("\r") || sofar.equals("\t") || sofar.equals("\f")){
					sofar = rt.nextToken();
					sofar = sofar.trim();
				}
				field_name = sofar;
				pf.setName( field_name );

				// skip the "point" field of IndexedFaceSets
				if( pf.getName().equals("point") && pf.getType().equalsIgnoreCase("MFVec3f") ){
					// do nothing
				}
				else{
					ignoreDefault = true;
					inField = true; defaultValFound = false;
					protoFieldVector.addElement( (ProtoField)pf );
				}
			}

			if(inField && !ignoreDefault && pf !=null){
				if(!sofar.equals(" ") && !sofar.equals(",") && !sofar.equals("\n") && !sofar.equals("\r") && !sofar.equals("\t") && !sofar.equals("\f"))defaultValFound = true;
				if(defaultValFound){
					String defaultValue = pf.getDefaultValue();
					pf.setDefaultValue( defaultValue + sofar );
				}
			}
			ignoreDefault = false;
			sofar = rt.nextToken();

		}

		in.close();
		protoFieldsParsed = true;
	}

	/**
	 * Returns the full path of the VRML file for this shape, which must lie
	 * within the CiteMap/shapes directory.
	 */
	private String shapeFilePath() throws IOException {
		String shapesDir = System.getProperty("java.home") + File.separator + "CiteMap" + File.separator + "shapes";
		String fullPathFilename = shapesDir + File.separator + vrmlFilename;
		String basePath = new File(shapesDir).getCanonicalPath() + File.separator;
		if(!new File(fullPathFilename).getCanonicalPath().startsWith(basePath))
			throw new FileNotFoundException(fullPathFilename);
		return fullPathFilename;
	}

	/** Returns a reference to the ProtoFields associated with the currently loaded proto **/
	public Vector getProtoFieldVector(){ return protoFieldVector; }

	public void setProtoFieldVector(Vector v){
		protoFieldVector = v;

		protoFieldsParsed = true;	// By definition...
	}

	public void setProtoFieldsParsed(boolean b) { protoFieldsParsed=b; }
	public boolean getProtoFieldsParsed() { return protoFieldsParsed; }

	/**
	 * This method draws the menu-icon associated with this shape.
	 *
	 * @param g graphics object to draw into
	 * @param width triangle width of this icon
	 * @param x x coordinate of bottom middle
	 * @param y y coordinate of bottom middle
	 */
	public void paint(Graphics g, float width, int x, int y){
		float imageWidth  = width*.6f;
		if(guiImage!=null)
			g.drawImage(guiImage, (int)(x-imageWidth/2), (int)(y-width/2-imageWidth/2), (int)(imageWidth), (int)(imageWidth), null);

		// Draw the label
		paintLabel(g, width, x, y);
	}

}
