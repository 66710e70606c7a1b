/*
 * Checks that ProviderDigest, built from provider and algorithm constants, gives the same digest
 * when fed in pieces as MessageDigest gives in one call. An unknown provider must raise a
 * RuntimeException that names it.
 */
package lanrenor;

import static org.junit.Assert.*;

import java.security.MessageDigest;

import org.junit.Test;

public class ProviderDigestTest {

	@Test
	public void digestEmPartes() throws Exception {
		byte[] abc = "abc".getBytes();
		ProviderDigest sha1 = new ProviderDigest(ProviderDigest.PROVIDER_SUN, ProviderDigest.ALGORITHM_SHA1);
		// Splits the input 1+2 here and 2+1 for MD5, so nonzero offsets and varied lengths are
		// both exercised.
		sha1.update(abc, 0, 1);
		sha1.update(abc, 1, 2);
		assertEquals(HashUtilTest.SHA1_ABC, sha1.toHexString());

		ProviderDigest md5 = new ProviderDigest(ProviderDigest.PROVIDER_SUN, ProviderDigest.ALGORITHM_MD5);
		md5.update(abc, 0, 2);
		md5.update(abc, 2, 1);
		assertArrayEquals(MessageDigest.getInstance("MD5").digest(abc), md5.digest());
	}

	@Test
	public void provedorDesconhecido() {
		try {
			new ProviderDigest("NAO_EXISTE", ProviderDigest.ALGORITHM_SHA1);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("NAO_EXISTE"));
		}
	}

}
