/*
 * Logging facade: the d overloads pass text or numbers under the tag MLog or a given tag, and the
 * e overloads render a throwable's stack trace into a string. Every call sets the shared static
 * MODE before handing the tag and message to writeLog.
 */
package com.prilevex.app.incard.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MLog
{
	private static final int DEBUG = 1;
	private static final int INFO = 2;
	private static final int ERROR = 3;
	
	public static boolean LOG_WRITE = false;
	public static boolean FILE_WRITE = false;
	private static String TAG = "MLog";
	private static int MODE = DEBUG;
	
	public static void d( String str )
	{
		MODE = DEBUG;
		writeLog( TAG, str );
	}
	
	public static void d( int val )
	{
		MODE = DEBUG;
		writeLog( TAG, String.valueOf(val) );
	}
	
	public static void d( float val )
	{
		MODE = DEBUG;
		writeLog( TAG, String.valueOf(val) );
	}
	
	public static void d( String tag, String str )
	{
		MODE = DEBUG;
		writeLog( tag, str );
	}
	
	public static void e( Throwable t )
	{
		MODE = ERROR;
		
		StringWriter writer = new StringWriter();
		t.printStackTrace( new PrintWriter( writer ) );
		writeLog( TAG, writer.toString() );
	}
	
	public static void e( String tag, Throwable t)
	{
		MODE = ERROR;
		
		StringWriter writer = new StringWriter();
		t.printStackTrace( new PrintWriter( writer ) );
		writeLog( tag, writer.toString() );
	}
	
	public static void e( String tag, String subject, Throwable t)
	{
		MODE = ERROR;
		
		StringWriter writer = new StringWriter();
		t.printStackTrace( new PrintWriter( writer ) );
		// subject goes on its own line above the stack trace.
		writeLog( tag, subject+"\n"+writer.toString() );
	}
	
	public static void writeLog( String tag, String msg )
	{
	}
}
