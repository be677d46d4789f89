/*
 * Runs queued ReadTasks one at a time on a single worker thread started by the constructor. The
 * worker polls the TaskQueue and, when it is empty, waits on the queue's monitor, which offer
 * notifies. release shuts the queue and drops the singleton, so the next getInstance creates a
 * fresh queue and thread.
 */
package com.dalsato.story.ui.read.dialog;

import android.os.Looper;

public class TaskManager {

	private static TaskManager instance = null;
	private TaskQueue queue = null;

	public static TaskManager getInstance() {
		if (instance == null)
			instance = new TaskManager();
		return instance;
	}

	public TaskManager() {
		queue = new TaskQueue();
		new WorkerThread().start();
	}

	public void enqueue(ReadTask r) {
		queue.offer(r);
	}

	//***************************开启执行任务的线程******************************************/
	class WorkerThread extends Thread {
		@Override
		public void run() {
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			try {
				while (!queue.stopped) {
					ReadTask r = queue.poll();
					if (r == null) {
						// Re-polling under the lock means a task offered just before wait is not
						// missed.
						synchronized (queue) {
							r = queue.poll();
							if (r == null) {
								try {
									queue.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
					if (r != null) {
						r.run();
					}
				}
				queue.clear();
				queue =null;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (queue != null&& queue.stopped != true) {
					new WorkerThread().start();
				}
			}
		}

	}

	public void release(){
		if(queue!=null) {
			queue.shutdown();
		}
		instance = null;
	}

}
