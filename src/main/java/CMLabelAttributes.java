/*
 * Label attributes that add a title string, set the default position to below the floor at the
 * front, and extend the tagged stream format of LabelAttributes with the title.
 */
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;

class CMLabelAttributes extends LabelAttributes
{
	public String title;
	protected static final int F_TITLE = 9;
	
	public CMLabelAttributes()
	{
		position = new String("Below Floor At Front");
		title = new String("CiteMap by Exemplar Software");
	}
	
	public boolean equals(CMLabelAttributes other)
	{
		return super.equals(other) &&
				title.equals(other.title);
	}
	
	public void copy(CMLabelAttributes other)
	{
		super.copy(other);
		title = new String(other.title);
	}

	/**
	 * Writes the parent's fields, then the F_TITLE tag and the title, then F_ENDCLASS to close
	 * this class's block.
	 */
	public void writeToFile(ObjectOutputStream out) throws IOException
	{
		super.writeToFile(out);
		out.writeInt(F_TITLE);
		out.writeObject(title);
		out.writeInt(F_ENDCLASS);
	}

	/**
	 * Reads tags until F_ENDCLASS; a stream without F_TITLE keeps the title set by the
	 * constructor.
	 */
	public void readFromFile(ObjectInputStream in) throws OptionalDataException, ClassNotFoundException, IOException
	{
		super.readFromFile(in);
		int tag = in.readInt();
		while (tag != F_ENDCLASS)
		{
			switch (tag)
			{
				case F_TITLE:
					title = (String)in.readObject();
					break;
			}
			tag = in.readInt();
		}
	}
}
