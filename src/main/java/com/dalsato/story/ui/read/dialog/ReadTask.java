/*
 * Queued work unit; the final run just calls the subclass's execute.
 */
package com.dalsato.story.ui.read.dialog;

public abstract class ReadTask implements Runnable {
	public abstract void execute();

	@Override
	public final void run() {
		execute();
	}

}
