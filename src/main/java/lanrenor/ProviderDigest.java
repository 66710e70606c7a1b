/*
 * Wraps a MessageDigest chosen by provider and algorithm name, turning lookup failures into
 * RuntimeException so callers need not handle checked exceptions. Data is fed through update, and
 * the result is taken either as upper-case hex or as raw bytes.
 */
package lanrenor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public class ProviderDigest {

	public static final String PROVIDER_SUN = "SUN";
	public static final String ALGORITHM_SHA1 = "SHA1";
	public static final String ALGORITHM_MD5 = "MD5";
	
	private MessageDigest digest;
	
	public ProviderDigest(String provider, String algoritmo) {
		try {
			digest = MessageDigest.getInstance(algoritmo, provider);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException( String.format("Algoritimo não encontrado (%s).", algoritmo), e );
		} catch (NoSuchProviderException e) {
			throw new RuntimeException( String.format("Provedor de serviço não encontrado (%s).", provider) , e);
		}
	}
	
	public void update(byte[] bytes, int inicio, int tamanho) {
		digest.update(bytes, inicio, tamanho);
	}
	
	public String toHexString() {
		// MessageDigest.digest resets its state, so toHexString and digest each consume only what
		// was fed since the last result; calling both in a row gives the second one a hash of
		// nothing.
		byte[] hash = digest.digest();
		StringBuilder buffer = new StringBuilder();
		char[] hex = new char[2];
		for(int i = 0; i < hash.length; i++) {			
			writeHexByte(hash[i], hex);
			buffer.append(hex);
		}
		return buffer.toString();
	}
	
	public byte[] digest() {
		return digest.digest();
	}
	
	private void writeHexByte(byte valor, char[] hex) {
		// Ler os 4 bits menos significativos (0 - 15) e mapear para "os carecteres ASCii" '0' (zero) e 'A'		
		int d1 = valor & 0xF;
		d1 += (d1 < 0xA) ? 0x30 : 0x37;
		
		// Ler os 4 bits mais significativos (0 - 15) e mapear para "os carecteres ASCii" '0' (zero) e 'A'
		int d2 = (valor & 0xF0) >> 4;
		d2 += (d2 < 0xA) ? 0x30 : 0x37;		
		
		hex[0] = (char)d2;
		hex[1] = (char)d1;		
	}
	
}
