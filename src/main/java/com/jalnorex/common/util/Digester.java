package com.jalnorex.common.util;

/**
 * Utility to create digest on a stream of content
 */
public class Digester {

		int _digest = "\nro\nbi\nn\t\n".hashCode();
		
		public void accumulate( int value ) {
			
			// The low five bits of the value give a rotation of 0 to 31; for example 35 rotates by
			// 3.
			int shiftAmount = value 
								& ( ( 1 << 5 ) -1 );
			
			// Rotates left by shiftAmount; the mask keeps bits from the sign-extending right shift
			// out, and a shift of 0 leaves the value unchanged.
			value = ( value << shiftAmount ) 
					| ( ( value >> ( 32 - shiftAmount ) ) 
						& ( ( 1 << shiftAmount ) -1 )
					  );
			
			// XOR makes the digest independent of the order of values, and adding the same value
			// twice cancels it.
			_digest ^= value;
		}
		
		public void accumulate( String s ) {
			//
			// Throw out null values
			//
			if ( s == null ) {
				return;
			}
			accumulate( s.hashCode() );
		}
		
		public int getDigest() {
			return _digest;
		}

}
