/*
 * Accepts names ending in .wrl or .WRL, ignoring the directory; other casings are rejected.
 */
import java.io.File;
import java.io.FilenameFilter;

class VRMLFilenameFilter implements  FilenameFilter
{

	public boolean  accept(File  dir, String  name)
        {
             if ((name.endsWith(".wrl")) || (name.endsWith(".WRL")) ) 
             {
                 return true;
             }
             else
             {
		return false;
             }
	}
}
