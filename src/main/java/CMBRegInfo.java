/*
 * Serializable registration record stored in CMBLicense.dat; a time of zero means no trial start
 * yet.
 */
import java.io.Serializable;

class CMBRegInfo implements Serializable
{
	public boolean registered = false;
	public long time;
	public int useCount;
	public String username = "";
	public String company = "";
}
