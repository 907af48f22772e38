/*
 * Holds the placard and label settings for a label, with value comparison, a copy method and a
 * tagged binary format. writeToFile writes each field as an int tag followed by its value and ends
 * with the F_ENDCLASS tag; readFromFile loops over tags until it meets that end tag. Fields whose
 * tag does not appear in the stream keep their current values, so a file that omits a field still
 * reads.
 */
import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;

class LabelAttributes {

   public LabelAttributes()
   {
   }
    public boolean      includePlacard = true;
    public boolean      includeLabel = true;
    
    public double       placardTransparency = .5;
    public double       labelTransparency = 0;
    
    public Color        placardColor = Color.red;
    public Color        labelColor = Color.yellow;
    
    public String       position = new String("Angled at Bottom");
    
    /**
     * Tags written ahead of each field. F_ENDCLASS ends a record, so no field tag may be 0, and
     * renumbering would misread files already written.
     */
    protected static final int   F_ENDCLASS = 0;
    protected static final int   F_INCLUDEPLACARD = 1;
    protected static final int   F_INCLUDELABEL = 2;
    protected static final int   F_PLACARDTRANSPARENCY = 3;
    protected static final int   F_LABELTRANSPARENCY = 4;
    protected static final int   F_PLACARDCOLOR = 5;
    protected static final int   F_LABELCOLOR = 6;
    protected static final int   F_POSITION = 7;
    
    /**
     * Overloads rather than overrides Object.equals, so collections and calls through an Object
     * reference don't use it. Doubles are compared exactly; colours and position use their equals.
     */
    public boolean equals(LabelAttributes label) {
        boolean isEqual = true;
        
        if (isEqual && includePlacard != label.includePlacard)
            isEqual = false;
        if (isEqual && includeLabel != label.includeLabel)
            isEqual = false;
        if (isEqual && placardTransparency != label.placardTransparency)
            isEqual = false;        
        if (isEqual && labelTransparency != label.labelTransparency)
            isEqual = false;
        if (isEqual && !placardColor.equals(label.placardColor))
            isEqual = false;
        if (isEqual && !labelColor.equals(label.labelColor))
            isEqual = false;
        if (isEqual && !position.equals(label.position))
            isEqual = false;            
        return isEqual;
    }

    
    /**
     * Builds new Color and String objects instead of sharing references with the source.
     */
    public void copy(LabelAttributes label) {
        includePlacard = label.includePlacard;
        includeLabel = label.includeLabel;
        
        placardTransparency = label.placardTransparency;
        labelTransparency = label.labelTransparency;
        
        placardColor = new Color(label.placardColor.getRGB());
        labelColor = new Color(label.labelColor.getRGB());
        
        position = new String(label.position);
    }


    
    public void writeToFile(ObjectOutputStream os) throws IOException {
        os.writeInt(F_INCLUDEPLACARD);
        os.writeBoolean(includePlacard);
        os.writeInt(F_INCLUDELABEL);
        os.writeBoolean(includeLabel);
        os.writeInt(F_PLACARDTRANSPARENCY);
        os.writeDouble(placardTransparency);
        os.writeInt(F_LABELTRANSPARENCY);
        os.writeDouble(labelTransparency);
        os.writeInt(F_PLACARDCOLOR);
        // Colours and the position string go through Java object serialization and are read back
        // with readObject and a cast.
        os.writeObject(placardColor);
        os.writeInt(F_LABELCOLOR);
        os.writeObject(labelColor);
        os.writeInt(F_POSITION);
        os.writeObject(position);
        os.writeInt(F_ENDCLASS);        
    }

    public void readFromFile(ObjectInputStream is)
        throws OptionalDataException, ClassNotFoundException, IOException{
        int field;
        
        field = is.readInt();
        
        // Tags may come in any order; each case reads exactly the value type its writer used.
        while (field != F_ENDCLASS) {
            switch (field) {
                case F_INCLUDEPLACARD:
                    includePlacard = is.readBoolean();
                    break;
                case F_INCLUDELABEL:
                    includeLabel = is.readBoolean();
                    break;
                case F_PLACARDTRANSPARENCY:
                    placardTransparency = is.readDouble();
                    break;
                case F_LABELTRANSPARENCY:
                    labelTransparency = is.readDouble();
                    break;
                case F_PLACARDCOLOR:
                    placardColor = (Color)is.readObject();
                    break;
                case F_LABELCOLOR:
                    labelColor = (Color)is.readObject();
                    break;                
                case F_POSITION:
                    position = (String)is.readObject();
                    break;
                default:
                    break;
            }
            field = is.readInt();
        }
    }

}
