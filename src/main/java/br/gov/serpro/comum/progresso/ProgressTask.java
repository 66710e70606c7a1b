package br.gov.serpro.comum.progresso;

/**
 * Tarefa executada em background (via Thread) que informa seu progresso,
 * para atualização de barra de progresso. O erro que a impediu de concluir
 * fica guardado para quem a executou.
 */
public abstract class ProgressTask<T, V> implements Runnable {

	/**
	 * Stays null until setError is called.
	 */
	private TaskException error;

	public abstract Object getDescription();

	/** Progresso da tarefa, em percentual (0 a 100). */
	public abstract int getProgress();

	public TaskException getError() {
		return error;
	}

	public void setError(TaskException error) {
		this.error = error;
	}

	/**
	 * Keeps the underlying failure as its cause, so callers can check its type.
	 */
	public static class TaskException extends Exception {

		public TaskException(String mensagem, Throwable causa) {
			super(mensagem, causa);
		}
	}

}
