package tools.packman;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class Packman
{
  
  /**
   * Path of the input list read by vPack, set by the -f option; each line of it names one class.
   */
  static String gFile= "";
  /**
   * Separator used to build file paths for the class list and the source check; jar command
   * arguments also use it.
   */
  static String gSep = System.getProperty("file.separator");
  /**
   * Archive that the jar commands create or update, replaced by the -a option.
   */
  static String gArch = "hugo.jar";
  /**
   * Directory that jar changes to with -C, so entries are stored relative to it, for example
   * a/b/C.class rather than root/a/b/C.class.
   */
  static String gRootDir = "."; 

  /**
   * Any value above zero prints every input line, command and command output line.
   */
  static int giTrace   = 0;
  /**
   * 0 packs classes only, 1 packs classes and their existing sources, 2 packs existing sources
   * only.
   */
  static int giAddSource = 0;
  /**
   * Set when reading the input list throws; main turns it into exit code 1.
   */
  private static boolean gbFailed = false;
 
  public static boolean bExist( String file)
    {
      File FFile = new File ( file);
      return FFile.exists();
    }
    
  public static void vPack( String mode)
  {
    String ret = "";
    String sub = "";
    String name = "";
    String myclass = "";
    String path ="";
    String fullpath = "";
    String cmd = "";
    String list = "";
    String src = "";
    File FFile = new File(gFile);
    int iCounter= 0;
    boolean bCreated = false;
    int iPack = 5;
    System.out.println( "vPack()");
    
    if ( mode.compareTo( "pack_verbose") == 0)
      ;
    try
      {
	StringBuffer buf = new StringBuffer();
	BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream ( gFile)));
	String line;
	while ((line = reader.readLine()) != null)    
	  {
	    if ( giTrace > 0)
		  {
		    System.out.println( "vPack() line="+line);
		  }
	    // Lines whose third space-separated field is "from" are skipped and do not count toward
	    // iCounter.
	    sub = getQuery( line, ' ', 2);
	    if ( sub.compareTo( "from") == 0)
	      System.out.println( "vPack() skip "+line);
	    else
	      {
		System.out.println( "vPack() check and add "+line);
		
		sub = getQuery( line, ' ', 1);
		// The second field is cut at the first ']' to get a dotted class name; for "x a.b.C]" this
		// gives "a.b.C" and myclass "C".
		fullpath = getQuery( sub, ']', 0);
		
		myclass = getQuery( fullpath, '.', -1);
		path = ""; 
		sub = "";
		int j= 0; 
		name =" ";
		// Collects the dotted segments into sub until one comes back empty; for "a.b.C" that
		// happens at j=3, so the first j-1=2 segments become the path "a/b/" on Unix, and the
		// class name is left out. An empty segment, as in "a..C", ends the scan early.
		while ( name.compareTo("") != 0)
		  {
										 
		    name = getQuery( fullpath, '.', j);
		    if ( name.compareTo("") == 0)
		      {
			for (int k= 0; k < (j -1); k++)
			  { 
			    name = getQuery( sub, '.', k);
			    path = path + name+gSep;
			  }    
			list+=" "+gRootDir+gSep+path+myclass+".class";
			if ( giAddSource != 2)
			  {
			    cmd = "jar uvf "+gArch+" -C "+gRootDir+" "+path+myclass+".class";
			    // Only the first counted line creates the archive with "jar cvf"; every later one
			    // updates it with "jar uvf".
			    if ( iCounter == 0)
			      cmd = "jar cvf "+gArch+" -C "+gRootDir+" "+path+myclass+".class";
			    vExecuter( cmd);
			  }
			if ( giAddSource > 0)
			  {
			    // src is assigned only here, so with giAddSource 0 it keeps its earlier value.
			    src = gRootDir+gSep+path+myclass+".java";
			  }
			if ( bExist( src))
			  {
			    cmd = "jar uvf "+gArch+" -C "+gRootDir+" "+path+myclass+".java";
			    // In source-only mode, no class command runs, so the first source found must
			    // create the archive instead.
			    if ((( giAddSource == 2) && !bCreated))
			      {
				cmd = "jar cvf "+gArch+" -C "+gRootDir+" "+path+myclass+".java";
			      }
			    vExecuter( cmd);
			    bCreated = true;
								  }
			break;
		      }
		    else
		      {				
			sub += name+".";
		      }
		    name =" ";
		    j++;
		  }
	    	iCounter++;
	      }
	  }
														 
	ret = buf.toString();
	reader.close();
								 
      }
    catch (Exception err)
      {
	ret = err.toString();
	System.out.println( "vPack() '"+ret+"'");
	gbFailed = true;
      }
    for ( int j = 0; j<iCounter; j++)
      {
	sub = getQuery( list, ' ', j);
      }
  }										 
  
  
  // Returns the field at index iFromPos when splitting by cX; -1 selects the last field.
  public static String getQuery( String in, char cX, int iFromPos)
  {
    String ret = "";
    int  iPos = -1;
    int iStartPos = 0;
    int iCounter = 0;
								 
    do
      {

	iPos = in.indexOf( cX, iStartPos);
	if ( iPos == -1)
	  ret = in.substring( iStartPos, in.length());
	else
	  ret = in.substring( iStartPos, iPos);
	if ( iCounter == iFromPos)
	  break;
	if ( (iPos == -1) && ( iFromPos == -1))
	  break;
	else if ( (iPos == -1) && ( iFromPos != -1))
	  {
	    ret = "";
	    break;
	  }
	iCounter++;
	iStartPos = iPos+1;
      }
    while ( iPos != -1);
								 
    return ret;
  }
  
  public static void vExecuter( String cmd)
  {
    Process p = null;
    BufferedReader in = null;
    String line="";
    String err = "";
    try
      {
	if ( giTrace > 0)
		  {
		    System.out.println( "vExecuter() TRY: '"+cmd+"'");
		  }
	// The command string is split on whitespace, so a path containing spaces becomes separate
	// arguments. Failures are only printed, so a failed jar run does not set gbFailed.
	p = Runtime.getRuntime().exec( cmd);
	try
	  {
	    in = new BufferedReader(new InputStreamReader(p.getInputStream()));
	    while ((line = in.readLine())!=null)
	      {
		if ( giTrace > 0)
		  {
		    System.out.println( "vExecuter() GOT:"+line);
		  }
		System.out.println( line);
	      } 
	    if ( giTrace > 0)
	      {
		System.out.println( "vExecuter() DONE: '"+cmd+"'");
	      }										 
	  }
	catch(Exception i)
	  {
	    err = i.toString();
	    System.out.println( "vExecuter() '"+err+"'");
	  }
	
      }
    catch(Exception e)
      {
	err = e.toString();
	System.out.println( "vExecuter() '"+err+"'");
      }
  }
 
  public static void main( String[] argv)
  {
    String job = "";
    System.out.println( "main()");
    // Each option takes the following argument as its value, and a later repeat overrides an
    // earlier one. For -s and -v, a value that is not a number makes parseInt throw, and nothing
    // here catches it.
    for ( int i = 0; i < argv.length; i++)
      {
	if ( argv[ i].compareTo( "-i") == 0)
	  {
	    if ( i+1 < argv.length)
	      {
	      }
	  }
	if ( argv[ i].compareTo( "-s") == 0)
	  {
	    if ( i+1 < argv.length)
	      {
		giAddSource = Integer.parseInt( argv[ i+1]);
	      }
	  }
	if ( argv[ i].compareTo( "-v") == 0)
	  {
	    if ( i+1 < argv.length)
	      {
		giTrace = Integer.parseInt( argv[ i+1]);
	      }
	  }
	if ( argv[ i].compareTo( "-d") == 0)
	  {
	    if ( i+1 < argv.length)
	      {
		gRootDir = argv[ i+1]; 
	      }
	  }
	if ( argv[ i].compareTo( "-a") == 0)
	  {
	    if ( i+1 < argv.length)
	      {
		gArch = argv[ i+1]; 
	      }
	  }
	if ( argv[ i].compareTo( "-f") == 0)
	  {
	    if ( i+1 < argv.length)
	      {
		gFile = argv[ i+1];
		job = "pack_verbose";
	      }
	  }
      }
    // Packing runs only if -f was given a value; otherwise the usage text is printed and no exit
    // code is set.
    if ( job.compareTo( "") == 0)
      System.out.print( "usage:\njava packman -f loaded.class [-a arch] [-d archroot] [-s 0|1|2] [-v level]\n");
    else
      {
	vPack( job);
	System.exit( gbFailed ? 1 : 0);
      }
										 
  }

  public static String getDecription()
  {
    return "Process creates an archive with classes from an input file (deprecated)";
  } 
}
