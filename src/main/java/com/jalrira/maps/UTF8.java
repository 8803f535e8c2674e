package com.jalrira.maps;

import java.io.ByteArrayOutputStream;

public class UTF8 {

	
	/**
	 * Decodes length bytes from offset, producing one char per UTF-8 sequence. Continuation bytes
	 * are consumed by advancing i inside the branch. A lead byte that fits no pattern, or whose
	 * sequence runs past the end, becomes '?'.
	 */
	public static String UTF8Decode(byte[] in, int offset, int length){																		
		StringBuffer buff = new StringBuffer();
		final int max=offset + length;
		for (int i = offset; i < max; i++) {
			int c = 0;
			if ((in[i] & 0x80)==0) {
				c = in[i];
			} else if ((in[i] & 0xE0)==0xC0 && i + 1 < max) {
				c = (in[i] & 0x1F)<<6 | c;	i++;
				c = (in[i] & 0x3F)<<0 | c;
			} else if ((in[i] & 0xF0)==0xE0 && i + 2 < max) {
				c = (in[i] & 0x0F)<<12 | c; i++;
				c = (in[i] & 0x3F)<<6 | c;	i++;
				c = (in[i] & 0x3F)<<0 | c;
			} else if ((in[i] & 0xF8)==0xF0 && i + 3 < max) {
				c = (in[i] & 0x07)<<18 | c;	i++;
				c = (in[i] & 0x3F)<<12 | c;	i++;
				c = (in[i] & 0x3F)<<6 | c;	i++;
				c = (in[i] & 0x3F)<<0 | c;
			} 
			else 	c = '?';
			buff.appendCodePoint(Character.isValidCodePoint(c) ? c : '?');
		}
		return buff.toString();
	}
	
	/**
	 * Encodes each char on its own. For example 'é' (233) gives 0xC3 0xA9, and 0x20AC gives 0xE2
	 * 0x82 0xAC.
	 */
	public static byte[] UTF8Encode (String str)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		try
		{
			int strlen = str.length();
			for (int i=0;i<strlen;i++)
			{
				char t = str.charAt(i);
				int c = t & 0xFFFF;
				if (c>=0 && c<128)											//	1 byte
				{
					bos.write((byte)(c&0xFF));
				}
				else if (c>127 && c<2048)									//	2 bytes		
				{
					bos.write((byte)((c>>>6&0x1F)|0xC0));					//	110xxxxx
					bos.write((byte)((c>>>0&0x3F)|0x80));					//	10xxxxxx
				}
			else if (c>2047 && c<65536)										//	3 bytes
					{
						bos.write((byte)((c>>>12&0xF)|0xE0));				//	1110xxxx
						bos.write((byte)((c>>>6&0x3F)|0x80));				//	10xxxxxx
						bos.write((byte)((c>>>0&0x3F)|0x80));				//	10xxxxxx
					}
					else if (c>65535 && c<1048575)							//	4 bytes
							{
								bos.write((byte)((c>>>18&0x7)|0xF0));		//	11110xxx
								bos.write((byte)((c>>>12&0x3F)|0x80));		//	10xxxxxx
								bos.write((byte)((c>>>6&0x3F)|0x80));		//	10xxxxxx
								bos.write((byte)((c>>>0&0x3F)|0x80));		//	10xxxxxx
							}
			}
			bos.flush();
		}
		catch(Exception exp){}
		return bos.toByteArray();
	}
	
	
	
	

}
