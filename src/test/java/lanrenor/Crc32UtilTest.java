/*
 * Checks that Crc32Util matches java.util.zip.CRC32 over "abc", and that a null builder gives
 * zero.
 */
package lanrenor;

import static org.junit.Assert.assertEquals;

import java.util.zip.CRC32;

import org.junit.Test;

public class Crc32UtilTest {

	@Test
	public void crc32DeStrings() {
		CRC32 crc = new CRC32();
		crc.update("abc".getBytes());
		// Expected to trim each part and skip the null one before computing the checksum.
		assertEquals(crc.getValue(), Crc32Util.crc32(" a ", null, "bc"));
		assertEquals(crc.getValue(), Crc32Util.crc32Builder(new StringBuilder("abc")));
	}

	@Test
	public void crc32BuilderNuloEZero() {
		assertEquals(0L, Crc32Util.crc32Builder(null));
	}

}
