// Stand-in for the web browser that CiteMap Builder drives. The real browser is a host program
// that is not part of this project; this stand-in only remembers, for each browser name, the page
// last opened in it, so that the program's calls have something real to act on.
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Hashtable;

class BrowserController
{
	/** browser name -> URL of its current page, shared by every instance */
	protected static Hashtable s_currentPages = new Hashtable();
	
	/**
	 * Makes the URL that browser's current page and says so on standard output.
	 */
	public boolean WWW_OpenURL(String browser, String url)
	{
		s_currentPages.put(browser, url);
		System.out.println("Browser " + browser + " opens " + url);
		return true;
	}
	
	/**
	 * There is no browser window to bring forward.
	 */
	public void WWW_Activate(String browser)
	{
	}
	
	/**
	 * The current page of that browser as "url","title", or "" when it has opened none. The
	 * title is the page's title element when the URL is a readable local file, else the URL.
	 */
	public String WWW_GetWindowInfo(String browser)
	{
		String url = (String)s_currentPages.get(browser);
		if(url == null)
		{
			return "";
		}
		String title = url;
		if(url.startsWith("file://"))
		{
			try
			{
				BufferedReader in = new BufferedReader(new FileReader(url.substring(7)));
				StringBuffer page = new StringBuffer();
				String line;
				while((line = in.readLine()) != null)
				{
					page.append(line).append(' ');
				}
				in.close();
				String lower = page.toString().toLowerCase();
				int start = lower.indexOf("<title>");
				int end = lower.indexOf("</title>");
				if(start != -1 && end > start)
				{
					title = page.toString().substring(start + 7, end).trim();
				}
			}
			catch(Exception e)
			{
			}
		}
		return "\"" + url + "\",\"" + title + "\"";
	}
}
