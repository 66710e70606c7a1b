import java.io.File;

import lanrenor.FileHashTask;
import lanrenor.HashUtil;

/** Exemplo: hash SHA-1 e MD5 de um arquivo, e o mesmo SHA-1 por FileHashTask em background. */
public class HashExample {

	public static void main(String[] args) throws InterruptedException {
		File arquivo = new File(args[0]);
		System.out.println("SHA-1: " + HashUtil.sha1File(arquivo));
		System.out.println("MD5:   " + HashUtil.md5File(arquivo));

		// Passing the full length hashes the whole file.
		FileHashTask task = new FileHashTask(arquivo, arquivo.length());
		Thread thread = new Thread(task);
		thread.start();
		// Polls every 5 ms; the loop can end before the final value is printed, so it is printed
		// once more after.
		while (thread.isAlive()) {
			System.out.println(task.getProgress() + "%");
			Thread.sleep(5);
		}
		System.out.println(task.getProgress() + "%");
		if (task.getError() != null) {
			System.out.println("Erro: " + task.getError());
		} else {
			System.out.println("Task:  " + HashUtil.toHex(task.getHash()));
		}
	}

}
