/*
 * Computes the SHA-1 hash of the first totalSize bytes of a file channel as a background task that
 * reports percent progress. run reads from position zero in 32768-byte chunks. Each chunk goes to
 * a lazily created digest, trimmed to the bytes still wanted, and then advances processed, from
 * which progress and completion are both derived. getHash stays null unless run finishes without
 * cancel or error, and failures are recorded via setError rather than thrown.
 */
package lanrenor;

import br.gov.serpro.comum.progresso.ProgressTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Task que calcula o hash SHA1 de um arquivo, podendo ser
 * usada para atualização de barra de progresso via background.
 */
public class FileHashTask extends ProgressTask<Object, Object> {

	private final FileChannel channel;
	private final long totalSize;
	private static final int BUFFER_SIZE = 32768;
	
	/**
	 * Volatile so a cancel from another thread is seen by run, which checks it only after each
	 * chunk.
	 */
	private volatile boolean cancelled;
	
	private MessageDigest digest;
	private long processed;
	private byte[] hash;
	private boolean ownsChannel;
	
	/**
	 * The caller keeps ownership of the channel: run does not close it.
	 */
	public FileHashTask(FileChannel channel, long tamanhoConteudo){
		this.channel = channel;		
		this.totalSize = tamanhoConteudo;	
		this.ownsChannel = false;
	}
	
	/**
	 * If the file cannot be opened the error is recorded and channel stays null, so run returns at
	 * once; otherwise the task opened the stream and closes its channel when run ends.
	 */
	public FileHashTask(File arquivo, long tamanhoConteudo){
		this.totalSize = tamanhoConteudo;		
		
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(arquivo);
        } catch (FileNotFoundException e) {
            setError( new TaskException("Erro ao ler arquivo.", e) );
        }

        this.channel = inputStream == null ? null : inputStream.getChannel();
        this.ownsChannel = true;
	}
	
	public void cancel() {
		cancelled = true;
	}
	
	public byte[] getHash() {
		return hash;
	}
	
	@Override
	public Object getDescription() {
		return "Calculando hash do arquivo";
	}

	@Override
	public int getProgress() {		
		// A zero totalSize counts as complete, so the division is never reached with it; 32768 of
		// 131072 bytes gives 25.
		return isComplete() ? 100 : (int)(100L * processed  / totalSize);
	}

	@Override
	public void run()  {
		if (channel == null) {
			return; // arquivo não foi aberto: o erro já está em getError()
		}
		try {

            channel.position(0L);
            ByteBuffer buffer = ByteBuffer.wrap(new byte[BUFFER_SIZE]);
            int read = channel.read(buffer);

            while (read > 0) {
                updateDigest(buffer.array(), read);
                // updateDigest must run before this, since both measure the remaining bytes from
                // processed; with totalSize 40000 the second 32768-byte read digests and counts
                // only 7232, reaching completion.
                addProcessed((int) Math.min(read, totalSize - processed));
                buffer.clear();

                if (isComplete()) {
                    break;
                } else if (cancelled) {
                    // A cancelled run leaves hash null, but the finally block still closes an
                    // owned channel.
                    return;
                }

                read = channel.read(buffer);

            }

            // Also reached when the channel reports end of data before totalSize, hashing only the
            // bytes read.
            hash = getDigest().digest();
		} catch(NoSuchAlgorithmException exc) {
            setError( new TaskException("Erro ao calcular hash do arquivo", exc) );
		} catch (IOException e) {
            setError( new TaskException("Erro ao ler arquivo.", e) );
		} finally {
            try {
                if (ownsChannel) {
                    channel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

	}
	
	private void updateDigest(byte[] bytes, int read) throws NoSuchAlgorithmException {		
		long inc = totalSize - processed;
		if(read <= inc) {
			getDigest().update(bytes, 0, read);
		} else {
			getDigest().update(bytes, 0, (int)inc);
		}
	}
	
	private void addProcessed(int value){
		processed += value;
	}
	
	private MessageDigest getDigest() throws NoSuchAlgorithmException {
		if(digest == null) {
			digest = MessageDigest.getInstance("SHA1");
		}
		return digest;
	}

	private boolean isComplete() {
		return processed >= totalSize;
	}

}
