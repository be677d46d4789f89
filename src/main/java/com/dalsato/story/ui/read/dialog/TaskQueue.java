/*
 * FIFO of ReadTasks guarded by its own monitor: offer adds a task and wakes waiters, and poll
 * returns null when empty. shutdown sets stopped once and wakes the worker so its loop can exit;
 * offers after shutdown are dropped.
 */
package com.dalsato.story.ui.read.dialog;

import java.util.LinkedList;
import java.util.Queue;

class TaskQueue {
	public boolean stopped = false;
	private Queue<ReadTask> tasks = null;

	protected TaskQueue() {
		stopped = false;
		tasks = new LinkedList<ReadTask>();
	}


	protected void offer(ReadTask r) {
		if (r == null)
			return;
		synchronized (this) {
			if (stopped)
				return;
			tasks.add(r);
			this.notifyAll();
		}
	}

	protected ReadTask poll() {
		synchronized (this) {
			if (tasks.isEmpty()) {
				return null;
			} else {
				return tasks.poll();
			}
		}
	}

	protected void clear(){
		synchronized (this) {
			tasks.clear();
		}
	}

	protected final void shutdown() {
		synchronized (this) {
			if (stopped)
				return;
			this.stopped = true;
			this.notifyAll();
		}
	}

}
