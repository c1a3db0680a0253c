/*
 * Lazily builds a key string and caches it in a static field. On the first getKy call makeKy joins
 * four hex fragments into one string, decrypts it with a BlowfishEasy instance and stores the
 * result in ky; later calls return the cached value without decrypting again.
 */
package de.dorrora.sesam.gui.client;

import BlowfishJ.BlowfishEasy;

//*********************************************************************************************************************
//	Blowfish Key Klasse
//*********************************************************************************************************************

public
class Blow
	{
//-----------------------------------------------Variablen-------------------------------------------------------------

	static String	ky	= null;


//*********************************************************************************************************************
public
Blow()
	{
	super();
	}
//----------------------------------------------- getKy -------------------------------------------------------------
public static
String getKy()
	{
	// Only the first call pays for decryption; afterwards the static ky is returned directly.
	if (ky == null)
		{
		makeKy();
		}

	return ky;
	}

//-------------------------------------------------------------------------------------------------------------------
private static
void makeKy()
	{
	String	s1	= "4b7357577dcfe036";
	String	s2	= "d2feb5c59a48a3e5";
	String	s3	= "a415245341e448cd";
	String	s4	= "e72ef3246ee91eed";

	// The fragments are appended in order s1 to s4, and decryption depends on that exact order.
	StringBuffer sb	= new StringBuffer();

	sb.append(s1);
	sb.append(s2);
	sb.append(s3);
	sb.append(s4);

	BlowfishEasy	blow	= new BlowfishEasy("");

	ky	= blow.decryptString(sb.toString());

	// The cipher object is used once and released immediately after producing the value.
	blow.destroy();
	}
	}
