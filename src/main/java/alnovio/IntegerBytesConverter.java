/*
 * Converts an int to four big-endian bytes and back; e.g. toBytes(258) gives {0,0,1,2}, and
 * bytesToInt reads any length with the last byte lowest.
 */
package alnovio;

public class IntegerBytesConverter
{

	public static byte[] toBytes(int i)
	{
		
		return longToBytes( i, 4);
	}
	
	private static byte[] longToBytes(long x, int size)
    {
        byte[] buffer = new byte[size];

        for (int i = 0; i < size; i++) {
            int offset = (buffer.length - 1 - i) * 8;
            buffer[i] = (byte) ((x >> offset) & 0xFF);
        }
        return buffer;
    } 
	
public static int bytesToInt(byte[] input)
{
	int res=0;

	for (int i = 0; i < input.length; i++) {
        res += (input[input.length-1-i] & 0xff) << (8 * i);
    }
	
	return res;
}



}
