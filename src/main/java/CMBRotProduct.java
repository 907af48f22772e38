public class CMBRotProduct
{
	// returns the string with its letters rotated by rotFactor
	// within the alphabet, keeping case
	static public String getRotProduct (String s1, int rotFactor)
	{
		String	alphalow = "abcdefghijklmnopqrstuvwxyz";
		String	alphahi = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		String	result = "";

		char	tempchar;

		int		scrambleAmt;
		int		scrambleTot;

		// verify the values of the the arguments
		if( s1 == null || s1.length() < 1 )
			return null;

		int slen1 = s1.length();

		// start with a string of zero length - always return a new string
		result = "";

		int prand1 = rotFactor;
		
		// iterate through the string and rotate it
		for( int i=0; i<slen1; i++ )
		{
			tempchar = s1.charAt( i );

			if( alphalow.indexOf( tempchar ) != -1 )
			{
				scrambleTot = prand1;
				scrambleAmt = alphalow.indexOf( tempchar );
				scrambleAmt += scrambleTot;
				scrambleAmt %= 26;
				tempchar = alphalow.charAt( scrambleAmt );
			}
			else if( alphahi.indexOf( tempchar ) != -1 )
			{
				scrambleTot = prand1;
				scrambleAmt = alphahi.indexOf( tempchar );
				scrambleAmt += scrambleTot;
				scrambleAmt %= 26;
				tempchar = alphahi.charAt( scrambleAmt );
			}

			result += tempchar;
		}

		return result;
	}
}
