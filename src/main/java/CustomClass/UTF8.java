/*
 * Converts between byte arrays and Strings with a hand-written UTF-8 codec. Decoding reads one
 * lead byte, pulls in the continuation bytes its high bits call for, and appends the resulting
 * code point. Encoding picks the byte count from each char's value and writes the bits split
 * across lead and continuation bytes.
 */
package CustomClass;

import java.io.ByteArrayOutputStream;

public class UTF8 {

	public static String UTF8Decode(byte[] in, int offset, int size) {
		StringBuffer buff = new StringBuffer();
		int i = offset;
		int max = offset + size;
		while (i < max) {
			int c;
			// A lead byte with a clear high bit is plain ASCII; 110, 1110 and 11110 prefixes start
			// two-, three- and four-byte sequences, and any other byte decodes to '?'.
			if ((in[i] & 0x80) == 0)
				c = in[i];
			else if ((in[i] & 0xE0) == 0xC0) {
				// Example: bytes C3 A9 give (0x03 << 6) | 0x29 = 0xE9.
				c = (in[i] & 0x1F) << 6;
				i++;
				c |= in[i] & 0x3F;
			} else if ((in[i] & 0xF0) == 0xE0) {
				c = (in[i] & 0x0F) << 12;
				i++;
				c |= (in[i] & 0x3F) << 6;
				i++;
				c |= in[i] & 0x3F;
			} else if ((in[i] & 0xF8) == 0xF0) {
				c = (in[i] & 0x07) << 18;
				i++;
				c |= (in[i] & 0x3F) << 12;
				i++;
				c |= (in[i] & 0x3F) << 6;
				i++;
				c |= in[i] & 0x3F;
			} else
				c = '?';
			// Values above the Unicode range, which the four-byte branch can produce, are replaced
			// with '?'.
			buff.appendCodePoint(Character.isValidCodePoint(c) ? c : '?');
			i++;
		}
		return buff.toString();
	}

	public static byte[] UTF8Encode(String str) {
		int strlen;
		char t;
		int c;

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			strlen = str.length();
			for (int i = 0; i < strlen; i++) {
				t = str.charAt(i);
				// Example: 0xE9 falls in the two-byte range and is written as C3 A9.
				c = t & 0xffff;
				if (c >= 0 && c < 128) {
					// UTF-8Byte[0]
					bos.write((byte) (c & 0xff));
				} else if (c > 0x7f && c < 0x800) {
					// UTF-8Byte[0]
					bos.write((byte) (((c >>> 6) & 0x1f) | 0xc0));
					// UTF-8Byte[1]
					bos.write((byte) (((c >>> 0) & 0x3f) | 0x80));
				} else if (c > 0x7ff && c < 0x10000) {
					// UTF-8Byte[0]
					bos.write((byte) (((c >>> 12) & 0x0f) | 0xe0));
					// UTF-8Byte[1]
					bos.write((byte) (((c >>> 6) & 0x3f) | 0x80));
					// UTF-8Byte[2]
					bos.write((byte) (((c >>> 0) & 0x3f) | 0x80));
				} else if (c > 0xffff && c < 0xfffff) {
					// UTF-8Byte[0]
					bos.write((byte) (((c >>> 18) & 0x07) | 0xf0));
					// UTF-8Byte[1]
					bos.write((byte) (((c >>> 12) & 0x3f) | 0x80));
					// UTF-8Byte[2]
					bos.write((byte) (((c >>> 6) & 0x3f) | 0x80));
					// UTF-8Byte[3]
					bos.write((byte) (((c >>> 0) & 0x3f) | 0x80));
				}
			}
			bos.flush();
		} catch (Exception ex) {

		}
		// Any exception while writing is ignored, and the bytes written so far are returned.
		return bos.toByteArray();
	}

}
