/*
 * Holds global debug switches, which are set from the telrorix.jce.debug system property when init
 * is called.
 */
package cn.telrorix.jce.provider;

import unnamed.DebugFlags;

public final class GMJCEConf {
	
	public static boolean debug = false;
	public static boolean cmDebug = false;
	public static boolean skfDebug = false;
	
	static {
		if( false ) {
			DebugFlags.DEBUG = true;
			DebugFlags.sm2 = true;
			DebugFlags.sm3 = true;
			DebugFlags.sm2_encryption = true;
			DebugFlags.sm2_key_exchange = true;
		}
	}
	
	public static void init()
	{
		String GMJCE = System.getProperty( "telrorix.jce.debug" );
		// Flags are only ever switched on, so a missing property or a repeated call leaves earlier
		// settings in place.
		if( GMJCE == null ) return;
		
		// "all" is the only value that enables debug and cmDebug; unrecognized values change
		// nothing.
		if( GMJCE.equals( "all" ) )
		{
			debug = true;
			cmDebug = true;
			skfDebug = true;
			
			DebugFlags.DEBUG = true;
			DebugFlags.sm2 = true;
			DebugFlags.sm3 = true;
			DebugFlags.sm2_encryption = true;
			DebugFlags.sm2_key_exchange = true;
		}
		else if( GMJCE.equals( "sm2" ) )
		{
			DebugFlags.sm2 = true;
		}
		else if( GMJCE.equals( "sm3" ) )
		{
			DebugFlags.sm3 = true;
		}
		else if( GMJCE.equals( "sm2_encryption" ) )
		{
			DebugFlags.sm2_encryption = true;
		}
		else if( GMJCE.equals( "sm2_key_exchange" ) )
		{
			DebugFlags.sm2_key_exchange = true;
		}
		else if( GMJCE.equals( "skf" ) )
		{
			skfDebug = true;
		}
	}
}
