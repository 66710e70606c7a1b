/*
 * Produces upper-case hexadecimal SHA-1 or MD5 digests of strings, whole files or a file's leading
 * bytes, and compares them with expected hex strings. Every digest is taken from the SUN provider
 * through a private helper per input kind, each passing the result to toHex. Any failure is
 * printed and turned into a null result rather than thrown. hexToBytes and toHex convert between
 * byte arrays and hex text, and hashWithAttributes builds a SHA-1 over concatenated, trimmed
 * values.
 */
package lanrenor;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public class HashUtil {
	
	public static String sha1Hex(String texto) {
		return digestText(texto, "SHA1");
	}
	
	/**
	 * Like the other matches methods, the comparison is exact and case-sensitive, so phash must
	 * use the upper-case hex that toHex produces.
	 */
	public static boolean matchesSha1(String texto, String phash) {
		return digestText(texto, "SHA1").equals(phash);
	}
	
	public static String sha1File(File arquivo) {
		return digestFile(arquivo, "SHA1");
	}
	
	/**
	 * A null phash yields false without reading the file; a file that cannot be read gives a null
	 * digest and so false.
	 */
	public static boolean matchesSha1File(File arquivo, String phash) {
		return phash != null && phash.equals(digestFile(arquivo, "SHA1"));
	}
	
	/**
	 * Hashes only the first tamanhoArquivoSemAssinatura bytes, ignoring anything after them.
	 */
	public static String sha1FileSized(File arquivo, long tamanhoArquivoSemAssinatura) {
		return digestFileSized(arquivo, tamanhoArquivoSemAssinatura, "SHA1");
	}
	
	public static boolean matchesSha1FileSized(File arquivo, long tamanhoArquivoSemAssinatura, String phash) {
		return phash != null && phash.equals(digestFileSized(arquivo, tamanhoArquivoSemAssinatura, "SHA1"));
	}
	
	public static String md5File(File arquivo) {
		return digestFile(arquivo, "MD5");
	}	
	
	private static String digestText(String texto, String algoritmo) {
		try {
            MessageDigest messageDigest = MessageDigest.getInstance(algoritmo, "SUN");
            // The text is encoded with the platform default charset; a null texto ends in the
            // generic catch and returns null.
            byte[] hash = messageDigest.digest(texto.getBytes());

            return toHex(hash);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            System.out.println("Algoritmo do Criptografia não encontrado");

        } catch (NoSuchProviderException e) {
            e.printStackTrace();
            System.out.println("Provedor de Criptografia não encontrado");

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Erro não Identificado");
        }
		return null; 
	}
	
	private static String digestFile(File arquivo, String algoritmo) {
		FileInputStream FIS = null;	    
		BufferedInputStream origem = null;
		
		try {
            MessageDigest messageDigest = MessageDigest.getInstance(algoritmo, "SUN");
            FIS = new FileInputStream(arquivo);
            origem = new BufferedInputStream(FIS, 10000);

            byte[] dados = new byte[10000];
            int cont;
            // read may return fewer than 10000 bytes, so only cont bytes are fed each time; -1
            // marks end of file.
            while ((cont = origem.read(dados, 0, 10000)) != -1) {
                messageDigest.update(dados, 0, cont);
            }

            byte[] hash = messageDigest.digest();

            return toHex(hash);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            System.out.println("Algoritmo do Criptografia não encontrado");

        } catch (NoSuchProviderException e) {
            e.printStackTrace();
            System.out.println("Provedor de Criptografia não encontrado");

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Erro não Identificado");
        } finally {
            try {
                if (FIS != null) {
                    FIS.close();
                }
                if (origem != null) {
                    origem.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
	}
	
	private static String digestFileSized(File arquivo, long tamanhoArquivoSemAssinatura, String algoritmo) {
		FileInputStream FIS = null;	    
		BufferedInputStream origem = null;
		
		try {
            MessageDigest messageDigest = MessageDigest.getInstance(algoritmo, "SUN");
            FIS = new FileInputStream(arquivo);
            origem = new BufferedInputStream(FIS, 10000);
            DataInputStream entrada = new DataInputStream(origem);

            byte[] dados = new byte[10000];
            // The wanted length is split into full 10000-byte blocks plus a remainder: for 25000
            // bytes, two full reads and then one of 5000.
            long numIteracoes = tamanhoArquivoSemAssinatura /10000;
            long resto = tamanhoArquivoSemAssinatura % 10000;
            for (int i = 0; i < numIteracoes; i++) {
                // readFully throws EOFException if the file is shorter than requested, which the
                // generic catch turns into a null result.
                entrada.readFully(dados, 0, 10000);
                messageDigest.update(dados);
            }

            // When the remainder is zero this reads and digests nothing.
            entrada.readFully(dados, 0, (int)resto);
            messageDigest.update(dados, 0, (int)resto);

            byte[] hash = messageDigest.digest();

            return toHex(hash);
            
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            System.out.println("Algoritmo do Criptografia não encontrado");

        } catch (NoSuchProviderException e) {
            e.printStackTrace();
            System.out.println("Provedor de Criptografia não encontrado");

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Erro não Identificado");
        } finally {
            try {
                if (FIS != null) {
                    FIS.close();
                }
                if (origem != null) {
                    origem.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
	}
	
	/** Converte uma string hexadecimal para um array de bytes. */
 	public static byte[] hexToBytes(String strHash){
 		if( strHash == null ) {
 			return null;
 		}
 		
 		// Odd-length input cannot be split into whole character pairs, so it is rejected with
 		// null.
 		if(strHash.length() % 2 != 0 ) {
 			return null;
 		}
 		
 		return decodeHex(strHash);
 	}
 	
	private static byte[] decodeHex(String hexa) {
		int tamArray = hexa.length() / 2;
		byte[] retorno = new byte[tamArray];
		
		for (int i = 0; i < tamArray; i++) {
			// Each pair of characters becomes one byte, e.g. "1F" gives 1*16+15 = 31.
			retorno[i] = decodeHexByte(hexa.substring(i*2, (i*2)+2));
		}
		
		return retorno;
	}

	private static byte decodeHexByte(String hexa) {
		byte[] b = hexa.getBytes();
		// The sum can exceed 127 and the cast wraps it: "FF" gives 255, stored as -1.
		return (byte) (hexDigitValue((char) b[0])*16 + hexDigitValue((char) b[1]));
	}
 	
	private static int hexDigitValue(char ch) {
		int retorno=0;
		// Characters outside 0-9, A-F and a-f map to 0 without error; the offsets map both 'A'
		// (65) and 'a' (97) to 10.
		if(ch >= '0' && ch <= '9')
			retorno = ch - 0x30;
		else if (ch >= 'A' && ch <= 'F')
			retorno = ch - 0x37;
		else if (ch >= 'a' && ch <= 'f')
			retorno = ch - 0x57;
		return retorno;
	}	
	
 	
	public static String toHex(byte[] hash) {
		StringBuilder buffer = new StringBuilder();
		char[] hex = new char[2];
		// Each byte adds two characters, so a 20-byte SHA-1 yields 40 and an empty array gives an
		// empty string; the hex array can be reused because append copies its contents.
		for(int i = 0; i < hash.length; i++) {			
			writeHexByte(hash[i], hex);
			buffer.append(hex);
		}
		return buffer.toString();
	}
	
	private static void writeHexByte(byte valor, char[] hex) {
		// Ler os 4 bits menos significativos (0 - 15) e mapear para "os carecteres ASCii" '0' (zero) e 'A'		
		int d1 = valor & 0xF;
		// Adding 0x30 maps 0-9 to '0'-'9' and adding 0x37 maps 10-15 to 'A'-'F' (10+55 = 65).
		d1 += (d1 < 0xA) ? 0x30 : 0x37;
		
		// Ler os 4 bits mais significativos (0 - 15) e mapear para "os carecteres ASCii" '0' (zero) e 'A'
		int d2 = (valor & 0xF0) >> 4;
		// Masking before the shift drops the sign extension of negative bytes: 0xAB (-85) gives 10
		// here and 11 for d1, written as "AB".
		d2 += (d2 < 0xA) ? 0x30 : 0x37;		
		
		// The high nibble goes first, matching how the byte is written in hex.
		hex[0] = (char)d2;
		hex[1] = (char)d1;		
	}	
	
	public static String hashWithAttributes(String inicial, String[] atributos)
	{
		// Attributes are trimmed and appended with no separator, and null entries are skipped:
		// inicial "a" with {" b ", null, "c"} hashes "abc".
		StringBuilder resultado = new StringBuilder(inicial);
		String atributo;
		for(int i=0;i<atributos.length;i++){
			atributo = atributos[i];
			if( atributo != null ) {
				resultado.append(atributo.trim());
			}			
		}
		return HashUtil.sha1Hex(resultado.toString());
	}
	
}
