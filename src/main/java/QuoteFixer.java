/**
 * Makes text safe to write between double quotes in a VRML file: each backslash and double
 * quote gets a backslash before it.
 */
class QuoteFixer
{
	public static String fix(String s)
	{
		StringBuffer fixed = new StringBuffer();
		for(int i=0; i<s.length(); i++)
		{
			char c = s.charAt(i);
			if(c == '"' || c == '\\')
			{
				fixed.append('\\');
			}
			fixed.append(c);
		}
		return fixed.toString();
	}
	
	private QuoteFixer(){}
}
