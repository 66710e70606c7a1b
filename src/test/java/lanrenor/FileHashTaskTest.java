/*
 * Runs FileHashTask over a 100000-byte temporary file, either on its own thread or by calling run
 * directly. The tests check the resulting hash, final progress and stored error for a partial
 * size, a caller's channel, cancellation, a closed channel, a missing file and an empty file.
 */
package lanrenor;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import br.gov.serpro.comum.progresso.ProgressTask.TaskException;

public class FileHashTaskTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private final byte[] dados = new byte[100000];

	private File arquivo() throws IOException {
		// Seed 2 makes the bytes repeatable, and the field keeps them so each test can compute its
		// expected digest itself.
		new Random(2).nextBytes(dados);
		File arquivo = pasta.newFile();
		Files.write(arquivo.toPath(), dados);
		return arquivo;
	}

	@Test
	public void hashDoInicioEmBackground() throws Exception {
		// Size 50000 is half the file, so only that prefix should be hashed.
		FileHashTask task = new FileHashTask(arquivo(), 50000);
		Thread thread = new Thread(task);
		thread.start();
		// join waits for run to finish, so the hash and progress are final when they are read.
		thread.join();
		assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOf(dados, 50000)), task.getHash());
		assertEquals(100, task.getProgress());
	}

	@Test
	public void canalDoChamadorFicaAberto() throws Exception {
		try (FileChannel canal = new FileInputStream(arquivo()).getChannel()) {
			FileHashTask task = new FileHashTask(canal, dados.length);
			task.run();
			assertNotNull(task.getHash());
			// A task built from the caller's channel must leave that channel open.
			assertTrue(canal.isOpen());
		}
	}

	@Test
	public void canceladaNaoTemHash() throws Exception {
		FileHashTask task = new FileHashTask(arquivo(), 50000);
		// Cancelling before run should leave no hash.
		task.cancel();
		task.run();
		assertNull(task.getHash());
	}

	@Test
	public void canalFechadoDeixaErro() throws Exception {
		FileChannel canal = new FileInputStream(arquivo()).getChannel();
		canal.close();
		FileHashTask task = new FileHashTask(canal, dados.length);
		task.run();
		// The IOException from the closed channel is expected to be wrapped in a TaskException and
		// stored, not thrown.
		assertTrue(task.getError() instanceof TaskException);
		assertTrue(task.getError().getCause() instanceof IOException);
		assertNull(task.getHash());
	}

	@Test
	public void arquivoInexistenteDeixaErro() {
		FileHashTask task = new FileHashTask(new File(pasta.getRoot(), "nao-existe"), 10);
		task.run();
		assertTrue(task.getError().getCause() instanceof FileNotFoundException);
		assertNull(task.getHash());
	}

	@Test
	public void arquivoVazioChegaA100() throws Exception {
		// Size zero must still end at 100 percent, with the SHA-1 of empty input as the hash.
		FileHashTask task = new FileHashTask(pasta.newFile(), 0);
		task.run();
		assertEquals(100, task.getProgress());
		assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(), task.getHash());
	}

}
