package com.jalnorex.common.ipc;

import java.io.UnsupportedEncodingException;

/**
 * Encrypts the password as per the data server's encryption algorithm.
 * See also FxDataServerLogin.
 */
public class FxDataServerPasswordEncryptor
{
	/**
	 * Every encrypted string starts with these two characters. They also offset the swap
	 * positions.
	 */
	final static byte SEED1 = '~';
	final static byte SEED2 = 'W';

	final static byte START_ASCII = (byte)32;
	final static byte NUM_ASCII   = (byte)95;
	
	/**
	 * Each swap uses two RAND_SHUFFLE entries, so 24 swaps consume all 48.
	 */
	final static int SHUFFLE_COUNT = 24;
	
	//	... and now ... here's the long hardcoded tables used by the algorithm
	final static int[] RAND_SHUFFLE = {
		8592, 2724, 8541, 6839, 5788, 6803, 2341, 3236, 
		802, 5594, 4591, 6507, 4141, 8196, 5630, 1262, 
		1324, 8680, 3071, 290, 3035, 5618, 8209, 5329, 
		7782, 4117, 4925, 360, 7047, 345, 1096, 7376, 
		2953, 8569, 2499, 4671, 8408, 682, 9219, 7621, 
		9772, 8234, 4551, 1960, 2005, 6965, 6411, 9566	};

	final static int[] RAND_STR = {
		1715, 7091, 7818, 3897, 5327, 2109, 4243, 1728, 4565, 2753, 
		6293, 5184, 9427, 9021, 3967, 4265, 9914, 915, 7267, 8971, 6027, 8434, 6192, 9302, 7764, 1577, 742, 5258, 5126, 346, 917, 6840, 8114, 4739, 6717, 4046, 
		6726, 4758, 8142, 6877, 963, 402, 5192, 5333, 826, 1670, 7866, 9414, 6313, 8564, 6166, 9120, 7426, 1083, 91, 4451, 4163, 9226, 9641, 
		5407, 6525, 2995, 4816, 1988, 4513, 2388, 5616, 4195, 8125, 7407, 2041, 2026, 7362, 8051, 4090, 5482, 2225, 4319, 1765, 4563, 2712, 
		6213, 5065, 9269, 8824, 3731, 3990, 9600, 562, 6875, 8540, 5556, 7924, 5644, 8715, 7137, 912, 37, 4515, 4344, 9524, 56, 5940, 
		7175, 3761, 5700, 2989, 5631, 3624, 6968, 5664, 9712, 9111, 3862, 3964, 9418, 223, 6380, 7889, 4749, 6961, 4524, 7439, 5705, 9323, 
		8293, 2614, 2286, 7311, 7686, 3414, 4492, 923, 2705, 9838, 2324, 160, 3348, 1888, 5780, 5023, 9617, 9563, 4861, 5510, 1511, 2863, 
		9567, 1622, 9029, 1788, 9898, 3360, 2173, 6338, 5854, 722, 942, 6513, 7435, 3709, 5335, 2312, 4641, 2322, 5354, 3737, 7472, 6559, 
		997, 787, 5929, 6422, 2266, 3462, 10, 1909, 9160, 1762, 9716, 3021, 1678, 5687, 5047, 9759, 9822, 5237, 6003, 2121, 3590, 412, 2584, 
		108, 2984, 1211, 4790, 3721, 8003, 7636, 2621, 2958, 8646, 9686, 6078, 7820, 4915, 7361, 5159, 8308, 6809, 661, 9865, 4420, 4327, 9586, 
		196, 6158, 7471, 4136, 6152, 3520, 6239, 4310, 7733, 6507, 633, 110, 4939, 5120, 652, 1535, 7770, 9357, 6295, 8585, 6226, 9219, 7564, 
		1260, 308, 4707, 4458, 9560, 14, 5819, 6976, 3485, 5345, 2556, 5120, 3035, 6301, 4919, 8888, 8209, 2882, 2906, 8282, 9009, 5088, 
		6519, 3301, 5434, 2919, 5756, 3944, 7484	};
	
	/**
	 * Returns null for null input, and returns empty input unchanged, which also keeps doEncrypt
	 * from dividing by a zero length.
	 */
	public static final String encrypt(String inp)
	{
		try
		{
			if( null == inp )
			{
				return null;
			}
			if( 0 == inp.length() )
			{
				return inp;
			}
			
			byte[] _plaintext = null;
			// Characters with no US-ASCII mapping become '?' rather than being rejected.
			_plaintext = inp.getBytes("US-ASCII");
			return doEncrypt(_plaintext);
		}
		catch( UnsupportedEncodingException e )
		{
			// US-ASCII is a charset every JVM must support, so this path is not expected to run.
			throw new InternalError("FxDataServerPasswordEncryptor: encoding US-ASCII " +
									"not supported by JVM, which is against the Java " +
									"Language Specification");
		}
	}
	
	
	/**
	* Encrypts the supplied ASCII encoded plaintext password.
	* @param plaintext an array of ASCII encoded bytes representing the plaintext password.
	* @return the encrypted form of the supplied (and unchanged) plaintext password as an
	* ASCII string, or null if the plaintext contains characters outside the printable ASCII range.
	*/
	public static final String doEncrypt(final byte[] plaintext) 
		throws UnsupportedEncodingException
	{
		final int len = plaintext.length;
		
		//	return immediately if the plaintext contains chars not in defined range
		for( int i = 0; i < len; i++ )
		{
			// Only bytes 32..126 are accepted. Bytes at or above 128 are negative as Java bytes
			// and fail the first test.
			if( plaintext[i] < START_ASCII || plaintext[i] >= START_ASCII + NUM_ASCII )
			{
				return null;
			}
		}

		// Passwords longer than 298 bytes, or longer than RAND_STR, throw here or in the loop
		// below.
		byte[] b = new byte[300];

		int nI=0;

		b[0] = SEED1;
		b[1] = SEED2;

		// The password is copied after the two seed bytes, so positions 2..len+1 hold it.
		System.arraycopy(plaintext, 0, b, 2, plaintext.length);

		//	Modifies each byte in the password
		int nIdx2 = 0;
		for( nI = 2; nI < plaintext.length + 2; nI++)
		{
		   b[nI] = (byte)(b[nI] - START_ASCII) ;  // Bring the byte into range 0 -> 95
		   // Example: 'A' (65) at position 2 gives 65-32=33, then 33+1715=1748, then 1748%95=38,
		   // then 38+32=70 ('F').
		   b[nI] = toAscii(b[nI] + RAND_STR[nIdx2++]) ; // Once in range. refold it, add a number from random seed
			  // and bring back into range (but start from 32 instead of zero)
		}

		//	Defines a swap index for each byte and swaps them
		int nIdx = 0;
		for( nI = 0; nI < FxDataServerPasswordEncryptor.SHUFFLE_COUNT; nI++)
		{
			// The modulus uses the password length, so swaps only touch positions 2..len+1 and the
			// seed bytes never move. An empty array throws ArithmeticException.
			int nByte1 = 2 + (SEED1 +  RAND_SHUFFLE[nIdx++] + 2) % (len);
			int nByte2 = 2 + (SEED2 +  RAND_SHUFFLE[nIdx++] + 2) % (len);
			byte bSwap = b[nByte2];
			b[nByte2] = b[nByte1];
			b[nByte1] = bSwap;
		}
		// The output is always the password length plus the two seed characters.
		return new String(b,0,len+2,"US-ASCII");
	}

	/**
	 * Callers pass non-negative values, so the result is always within 32..126.
	 */
	private static final byte toAscii(int val) 
	{
		val %= NUM_ASCII;
		val += START_ASCII;
		return (byte)val;
	}



}
