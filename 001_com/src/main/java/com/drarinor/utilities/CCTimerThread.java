package com.drarinor.utilities;

/**
 * This "helper class" implements the timer's task execution thread, which waits
 * for tasks on the timer queue, executes them when they fire, reschedules
 * repeating tasks, and removes cancelled tasks and spent non-repeating tasks
 * from the queue.
 */
class CCTimerThread extends Thread {

        /**
         * Cleared when the thread ends. Once it is false and the queue is empty, the loop exits
         * instead of waiting.
         */
        boolean newTasksMayBeScheduled = true;

        private CCTaskQueue queue;

        CCTimerThread(CCTaskQueue queue) {

			// Pre-increment, so names start at "Timer Thread 1".
			super("Timer Thread " + ++timerCounter);
			this.queue = queue;

        }

        private static int timerCounter;

        public void run() {

			try {
				mainLoop();
			} finally {
				// Runs even when a task throws, so the queue is emptied and no new tasks are
				// accepted once this thread is gone.
				synchronized(queue) {
					newTasksMayBeScheduled = false;
					queue.clear();  // Eliminate obsolete references
				}
			}

        }

        private void mainLoop() {

			while (true) {
				try {
					CCTimerTask task;
					boolean taskFired;
					synchronized(queue) {
						// Wait for queue to become non-empty
						while (queue.isEmpty() && newTasksMayBeScheduled) {
							queue.wait();
						}

						// The queue can be empty here only after newTasksMayBeScheduled was
						// cleared.
						if (queue.isEmpty()) {
							break; // Queue is empty and will forever remain; die
						}

						// Queue nonempty; look at first event and do the right thing
						long currentTime, executionTime;
						task = queue.getMin();
						synchronized(task.lock) {
							if (task.state == 3) {	// cancelled
								queue.removeMin();
								continue;  // No action required, poll queue again
							}
							currentTime = System.currentTimeMillis();
							executionTime = task.nextExecutionTime;
							if (taskFired = (executionTime <= currentTime)) {
								if(task.period == 0) {	// Non-repeating, remove
									queue.removeMin();
									task.state = 2;	// executed
								} else { // Repeating task, reschedule
									// A negative period counts the next run from now: at 5000 with
									// period -1000, it runs at 6000. A positive period counts from
									// the planned time: planned 4000 with period 1000 gives 5000,
									// so late runs catch up.
									queue.rescheduleMin(task.period<0 ? currentTime - task.period : executionTime + task.period);
								}
							}
         				}
         				// Waits only until the earliest task is due. A notify on the queue or the
         				// timeout wakes the thread, and the queue is examined again.
         				if (!taskFired) // Task hasn't yet fired; wait
            				queue.wait(executionTime - currentTime);
					}
					if (taskFired) { 	// Task fired; run it, holding no locks
						// Runs outside the locks so the task can schedule or cancel tasks. An
						// exception other than InterruptedException leaves the loop and ends the
						// thread.
						task.run();
     				}
				}catch( InterruptedException e){};
			}

        }
}
