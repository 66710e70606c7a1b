/*
 * Checks HashUtil's SHA-1 and MD5 helpers on strings, whole files and file prefixes, and its hex
 * conversions in both directions. It also checks that bad hex or a missing file gives null or
 * false rather than an exception. Expected values come from fixed hex constants or from
 * MessageDigest run over the same bytes.
 */
package lanrenor;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HashUtilTest {

	/**
	 * SHA-1 of "abc" in uppercase hex, the form that sha1Hex and toHex are expected to produce.
	 */
	static final String SHA1_ABC = "A9993E364706816ABA3E25717850C26C9CD0D89D";

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	@Test
	public void sha1DeTexto() {
		assertEquals(SHA1_ABC, HashUtil.sha1Hex("abc"));
		assertTrue(HashUtil.matchesSha1("abc", SHA1_ABC));
		assertFalse(HashUtil.matchesSha1("abd", SHA1_ABC));
	}

	@Test
	public void hashComAtributos() {
		// Expected to drop the null, trim the other parts and join them after "a", so this hashes
		// "abc".
		assertEquals(SHA1_ABC, HashUtil.hashWithAttributes("a", new String[] { " b ", null, "c" }));
	}

	@Test
	public void sha1EMd5DeArquivo() throws Exception {
		File arquivo = pasta.newFile();
		Files.write(arquivo.toPath(), "abc".getBytes());
		assertEquals(SHA1_ABC, HashUtil.sha1File(arquivo));
		assertEquals("900150983CD24FB0D6963F7D28E17F72", HashUtil.md5File(arquivo));
		assertTrue(HashUtil.matchesSha1File(arquivo, SHA1_ABC));
	}

	@Test
	public void sha1DosPrimeirosBytes() throws Exception {
		File arquivo = arquivoAleatorio(25000);
		String esperado = sha1DoInicio(arquivo, 12345);
		// 12345 is less than the 25000-byte file size, so only that prefix should be read.
		assertEquals(esperado, HashUtil.sha1FileSized(arquivo, 12345));
		assertTrue(HashUtil.matchesSha1FileSized(arquivo, 12345, esperado));
	}

	@Test
	public void sha1DosPrimeirosBytesEmBlocosInteiros() throws Exception {
		File arquivo = arquivoAleatorio(25000);
		assertEquals(sha1DoInicio(arquivo, 20000), HashUtil.sha1FileSized(arquivo, 20000));
	}

	@Test
	public void hexNosDoisSentidos() {
		byte[] bytes = { 0x00, (byte) 0xAB, 0x7F, (byte) 0xF0 };
		// 0x00 must keep both digits, and the negative byte 0xF0 must still come out as F0.
		assertEquals("00AB7FF0", HashUtil.toHex(bytes));
		assertArrayEquals(bytes, HashUtil.hexToBytes("00AB7FF0"));
		assertArrayEquals(bytes, HashUtil.hexToBytes("00ab7ff0"));
	}

	@Test
	public void hexInvalidoDaNull() {
		assertNull(HashUtil.hexToBytes(null));
		// An odd length has no whole final byte pair, so the result is null.
		assertNull(HashUtil.hexToBytes("ABC"));
	}

	@Test
	public void arquivoInexistenteDaNull() {
		File arquivo = new File(pasta.getRoot(), "nao-existe");
		// A missing file gives null from sha1File and false from the matchers instead of throwing.
		assertNull(HashUtil.sha1File(arquivo));
		assertFalse(HashUtil.matchesSha1File(arquivo, SHA1_ABC));
		assertFalse(HashUtil.matchesSha1FileSized(arquivo, 3, SHA1_ABC));
	}

	private File arquivoAleatorio(int tamanho) throws Exception {
		byte[] dados = new byte[tamanho];
		new Random(1).nextBytes(dados);
		File arquivo = pasta.newFile();
		Files.write(arquivo.toPath(), dados);
		return arquivo;
	}

	private static String sha1DoInicio(File arquivo, int tamanho) throws Exception {
		// copyOf cuts the whole file down to tamanho bytes, giving an independent reference digest
		// for the prefix.
		byte[] inicio = Arrays.copyOf(Files.readAllBytes(arquivo.toPath()), tamanho);
		return HashUtil.toHex(MessageDigest.getInstance("SHA-1").digest(inicio));
	}

}
