/*
 * Splits a Reader's characters into tokens separated by any character in m_tokens, one token per
 * call; nextToken returns null once input ends with nothing collected. Without returnTokens,
 * "a,,b" split on "," yields "a", "", "b" and then null.
 */
import java.io.IOException;
import java.io.Reader;

class ReaderTokenizer 
{
	protected Reader		m_reader;
	protected String		m_tokens;
	protected boolean		m_returnTokens = false;
	protected boolean		m_nextAlreadyRead = false;
	protected int			m_oneChar;
	
	ReaderTokenizer(Reader r, String tokens) 
	{
		m_reader = r;
		m_tokens = tokens;
	}
	ReaderTokenizer(Reader r, String tokens, boolean returnTokens) 
	{
		m_reader = r;
		m_tokens = tokens;
		m_returnTokens = returnTokens;
	}
	
	public String nextToken()
		throws IOException
	{
		StringBuffer sb = new StringBuffer();
		if(m_nextAlreadyRead == false)
			m_oneChar = m_reader.read();
		// In returnTokens mode, the delimiter that ended the previous token was kept in m_oneChar
		// and is returned on its own here.
		if(m_returnTokens == true && m_tokens.indexOf(m_oneChar) != -1)
		{
			m_nextAlreadyRead = false;
			return new Character((char)m_oneChar).toString();
		}
		while(m_oneChar != -1 && m_tokens.indexOf(m_oneChar) == -1)
		{
			sb.append((char)m_oneChar);
			m_oneChar = m_reader.read();
		}
		if(m_returnTokens == true)
			m_nextAlreadyRead = true;
		else
			m_nextAlreadyRead = false;
		if(m_oneChar == -1 && sb.length() == 0)
			return null;
		else
			return sb.toString();
	}
}
