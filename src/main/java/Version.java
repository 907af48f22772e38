/**
 * Constant program name, version and date strings; the private constructor prevents instantiation.
 */
class Version
{
  public static final String softwareName = "CiteMap Builder";
  public static final String softwareVersion = "Version 1.0a";
  public static final String versionDate = "Mar 13, 1998";
  
  private Version(){}
}
