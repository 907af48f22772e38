import java.util.Vector;

/**
 * A string split at its newline characters into lines. An empty string is one empty line.
 */
class MultiLineString
{
	protected Vector m_lines = new Vector();
	
	public MultiLineString(String s)
	{
		int start = 0;
		int end;
		while((end = s.indexOf('\n', start)) != -1)
		{
			m_lines.addElement(s.substring(start, end));
			start = end + 1;
		}
		m_lines.addElement(s.substring(start));
	}
	
	public int numberLines()
	{
		return m_lines.size();
	}
	
	public String getLine(int i)
	{
		return (String)m_lines.elementAt(i);
	}
	
	/**
	 * Length in characters of the longest line.
	 */
	public int longestLength()
	{
		int longest = 0;
		for(int i=0; i<m_lines.size(); i++)
		{
			longest = Math.max(longest, getLine(i).length());
		}
		return longest;
	}
}
