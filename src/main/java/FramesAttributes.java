/*
 * Holds five integer settings for a frames data file and saves them through object streams as
 * tagged integer pairs. writeToFile writes each field's ID and then its value, and ends with
 * F_ENDCLASS. readFromFile reads pairs until it meets that marker, so fields can arrive in any
 * order. Fields that are absent from the stream keep their current values.
 */
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;

/**
 * A simple container for attributes specific to each frames data file.
 */

class			FramesAttributes
{
	
	// *** orientation constants ********************************************
	
	public static final int			HORIZONTAL		= 0;
	public static final int			VERTICAL			= 1;
	
	// *** Data members ********************************************
	
	public int			orientation				= HORIZONTAL;
	public int			verticalPosition		= 50;
	public int			horizontalPosition	= 50;
	public int			vrmlFrameNumber;
	public int			targetFrameNumber		= 1;
	
	// *** I/O field IDs *******************************************
	
	protected static final int
						F_ENDCLASS						= 0,
						F_ORIENTATION					= 1,
						F_VERTICALPOS					= 3,
						F_HORIZONTALPOS				= 4,
						F_VRMLFRAMENUMBER				= 6,
						F_TARGETFRAMENUMBER			= 7;
	
	public					FramesAttributes()
	{
	}
	
	/**
	 * This takes a FramesAttributes rather than Object, so it overloads Object.equals instead of
	 * overriding it. Java uses it only where the argument's static type is FramesAttributes. It
	 * stops at the first field that differs, and a null argument throws a NullPointerException.
	 */
	public boolean		equals(FramesAttributes p_a)
	{
		boolean result = true;
		
		if (result)
		if (orientation != p_a.orientation)
			result = false;
		
		if (result)
		if (verticalPosition != p_a.verticalPosition)
			result = false;
		
		if (result)
		if (horizontalPosition != p_a.horizontalPosition)
			result = false;
		
		if (result)
		if (vrmlFrameNumber != p_a.vrmlFrameNumber)
			result = false;
		
		if (result)
		if (targetFrameNumber != p_a.targetFrameNumber)
			result = false;
		
		return result;
	}
	
	/**
	 * Overwrites all five fields with the values from p_a, so afterwards equals(p_a) returns true.
	 */
	public void			copy(FramesAttributes p_a)
	{
		orientation = p_a.orientation;
		verticalPosition = p_a.verticalPosition;
		horizontalPosition = p_a.horizontalPosition;
		vrmlFrameNumber = p_a.vrmlFrameNumber;
		targetFrameNumber = p_a.targetFrameNumber;
	}
	
	// *** I/O routines *********************************************
	
	public void	writeToFile(ObjectOutputStream p_output) throws IOException
	{
		// Each field is written as its ID followed by its value, ending with F_ENDCLASS
		
		p_output.writeInt(F_ORIENTATION);
		p_output.writeInt(orientation);
		p_output.writeInt(F_VERTICALPOS);
		p_output.writeInt(verticalPosition);
		p_output.writeInt(F_HORIZONTALPOS);
		p_output.writeInt(horizontalPosition);
		p_output.writeInt(F_VRMLFRAMENUMBER);
		p_output.writeInt(vrmlFrameNumber);
		p_output.writeInt(F_TARGETFRAMENUMBER);
		p_output.writeInt(targetFrameNumber);
		p_output.writeInt(F_ENDCLASS);
	}
	
	/**
	 * If the stream ends before an F_ENDCLASS marker is read, readInt throws an EOFException, and
	 * the fields read so far stay assigned.
	 */
	public void	readFromFile(ObjectInputStream p_input) throws OptionalDataException, ClassNotFoundException, IOException
	{
		// Reads ID/value pairs until F_ENDCLASS
		
		int fieldID = p_input.readInt();
		
		while (fieldID != F_ENDCLASS)
		{
			switch (fieldID)
			{
				case F_ORIENTATION:
					orientation = p_input.readInt();
					break;
					
				case F_VERTICALPOS:
					verticalPosition = p_input.readInt();
					break;
					
				case F_HORIZONTALPOS:
					horizontalPosition = p_input.readInt();
					break;
					
				case F_VRMLFRAMENUMBER:
					vrmlFrameNumber = p_input.readInt();
					break;
					
				case F_TARGETFRAMENUMBER:
					targetFrameNumber = p_input.readInt();
					break;
			}
			
			// The previous case has already taken its value, so the next int read here is the
			// following field ID.
			fieldID = p_input.readInt();
		}
	}
	
}
