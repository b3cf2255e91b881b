/*
 * Prints optional diagnostics and hex dumps, enabled only when the javax.net.debug system property
 * equals "all"; the property is checked on every call.
 */
package cn.telrorix.jce.provider;

public class GMJCEDebug {
	
	public static String hex2String(byte[] data, int offset, int len )
	{
		if( data == null ) return "null";

		StringBuffer buffer = new StringBuffer();

		// Each byte becomes two lowercase hex digits, so 0x0A gives "0a"; offset+len must stay
		// within data.
		for( int i = 0 ; i < len ; i++ )
		{
			int v = data[ offset + i ] & 0xFF;
			if( v < 0x10 )
				buffer.append( "0" );

			buffer.append( Integer.toString( v , 16 ) );
		}

		return buffer.toString();
	}
	
	public static void log( String info )
	{
		if( !yes() ) return;

		System.out.println( "GMJCE: " + info );
	}

	public static void log( String info , byte[] data )
	{
		// A null array logs only the message.
		if( data == null )
			log( info );
		else
			log( info , data , 0 , data.length );
	}

	public static void log( String info , byte[] data , int offset , int len )
	{
		if( !yes() ) return;

		if( info != null )
			System.out.println( "GMJCE: " + info );
		if( data != null )
			System.out.println( hex2String( data , offset , len ) );
	}
	
	private static boolean yes()
	{
		String dbg = System.getProperty( "javax.net.debug" );
		if( dbg == null ) return false;
		
		return dbg.equals( "all" );
	}
}
