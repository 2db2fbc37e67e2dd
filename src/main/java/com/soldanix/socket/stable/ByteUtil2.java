/*
 * Provides static helpers with no state beyond the hex digit table. They convert ints and longs to
 * and from little-endian byte arrays and format bytes as uppercase hex. They also compute a 16-bit
 * CRC over an int array and map a byte to and from eight booleans, with the most significant bit
 * first.
 */
package com.soldanix.socket.stable;

public class ByteUtil2 {  
	private static final char[] hexArray = "0123456789ABCDEF".toCharArray();
	
    /**
     * Least significant byte first; 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
     */
    public static byte[] intToByteArray4(int value) 
    {   
    	byte[] dest={
	    	(byte)(value & 0xFF),
	    	(byte)((value & 0xFF00) >> 8),
	    	(byte)((value & 0xFF0000) >> 16),
	    	(byte)((value & 0xFF000000)>> 24)
    	};
    	 
    	return dest;
    }
    
    public static byte[] longToByteArray8(long value) 
    {    	
    	byte[] dest={
	    	(byte)(value & 0xFF),
	    	(byte)((value & 0xFF00)>> 8),
	    	(byte)((value & 0xFF0000)>>16),
	    	(byte)((value & 0xFF000000)>>24),
	    	(byte)((value & 0xFF00000000L)>>32),
	    	(byte)((value & 0xFF0000000000L)>>40),
	    	(byte)((value & 0xFF000000000000L)>>48),
	    	(byte)((value & 0xFF00000000000000L)>>56)
    	};
    	 
    	return dest;
    }
    
    /**
     * Inverse of intToByteArray4. Shifting byte 2 up 24 and then unsigned right by 8 places it in
     * bits 16–23 with no sign bits, while byte 3 fills the top byte. {0x78, 0x56, 0x34, 0x12}
     * gives 0x12345678.
     */
    public static int byte4Toint(byte [] src){
        int res = ((int) src[0] & 0xff) |
                  ((int) src[1] << 8) & 0xff00|
                  ((int) src[2] << 24) >>> 8 |
                  ((int) src[3] << 24);
          return res;
    }
    /**
     * src[1] is not masked, so its sign extends through the result: {0x00, 0x80} gives -32768.
     */
    public static int byte2Toint(byte []src){
    	int res = ((int) src[0] & 0xff) |
    			  ((int) src[1] << 8);
    	return res;
    }

    public static byte[] intToByteArray2(int value) 
    {    	
    	byte[] dest={
	    	(byte)(value & 0xFF),
	    	(byte)((value & 0xFF00) >> 8)
    	};    	 
    	return dest;
    }
    
    public static byte[] intToByteArray1(int value) 
    {    	
    	byte[] dest={
	    	(byte)(value & 0xFF),
    	};    
    	
    	return dest;
    }
	
    /**
     * Two hex digits per byte, high nibble first, with no separator; {0x0A, 0xFF} gives "0AFF",
     * and an empty array gives "".
     */
    public static String bytesToHex(byte[] bytes)
    {
        char[] hexChars = new char[bytes.length * 2];

        for (int j = 0; j < bytes.length; j++)
        {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }

        return new String(hexChars);
    }
    
    public static String byteToHex(byte src)
    {
        char[] hexChars = new char[2];

        {
            int v = src & 0xFF;
            hexChars[ 0] = hexArray[v >>> 4];
            hexChars[ 1] = hexArray[v & 0x0F];
        }

        return new String(hexChars);
    }
    
    
	public static int generateChecksumCRC16(int[] bytes)
	{
		return generateChecksumCRC16(bytes, 0, bytes.length);
	}
	
	/**
	 * Polynomial 0x1021, initial value 0xFFFF, bits fed most significant first, no final XOR.
	 * Elements are treated as byte values from 0 to 255. A length of 0 returns 0xFFFF.
	 */
	public static int generateChecksumCRC16(int[] bytes, int start, int length)
	{
		int crc = 0xffff;
		int byte_index, bit_index;
		
		for(byte_index = start; byte_index < start + length; byte_index++)
		{
			int crc_byte = bytes[byte_index];
		
			for(bit_index = 0; bit_index < 8; bit_index++)
			{
				// crc >> 15 is the top CRC bit and crc_byte >> 7 the next data bit, so temp is 1
				// exactly when they differ and the polynomial must be XORed in after the shift.
				int temp = (crc >> 15) ^ (crc_byte >> 7);
				crc = (crc << 1) & 0xffff;
				if(temp > 0) crc = (crc ^ 0x1021) & 0xffff;
				
				crc_byte = (crc_byte << 1) & 0xff;
			}
		}
		
		return crc & 0xffff;
	}
	
    public static int byteToInt(byte b){
    	return ((int)b & 0xFF);
    }
    
    public static byte intToByte(int i){
    	return (byte)(i & 0xFF);
    }
    
    /**
     * The lowest bit is read into index 7 first and then shifted out, so index 0 ends up holding
     * bit 7. 0x81 gives [true, false, false, false, false, false, false, true]. Exactly eight bits
     * are read, so the sign extension from the shift never reaches the array.
     */
    public static boolean[] getBooleanArrayFromByte(byte b){
    	boolean[] array = new boolean[8];
    	for (int i=7; i>=0; i--) {
       	 array[i] = (b & (byte) 1)==1;
       	 b = (byte) (b>>1);
       }
    	return array;
    }
    
    /**
     * Inverse of getBooleanArrayFromByte: index i sets bit 7-i. Null or empty input returns 0, and
     * a non-empty array shorter than 8 throws. Adding 128 wraps the byte to -128, which is still
     * the bit pattern 0x80.
     */
    public static byte getByteFromBooleanArray(boolean[] b){
    	if(b==null||b.length<=0)
    		return 0;
    	byte ret=0;
    	for (int i=0; i<=7; i++) {
    		if(b[i]){
    			int nn = 1 << (7-i);
    			ret =(byte) (ret+nn);
    		}
    	}
		return ret;
    }
}
