/*
 * Computes CRC-32 values over the trimmed default-charset bytes of the non-null strings in order,
 * or over a StringBuilder's text; null input gives 0.
 */
package lanrenor;

import java.util.zip.CRC32;

public class Crc32Util {	
	
	public static long crc32(String ... dados) {
		CRC32 crc = new CRC32();
		for(int i=0;i<dados.length;i++) {
			if(dados[i]!=null)
				crc.update(dados[i].trim().getBytes());
		}
		return crc.getValue();
	}
	
	public static long crc32Builder(StringBuilder sb) {
		CRC32 crc = new CRC32();
		if(sb != null) {
			crc.update(sb.toString().getBytes());
		}
		return crc.getValue();
	}
	
}
