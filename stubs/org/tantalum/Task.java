/*
 * Stand-in for org.tantalum.Task of the Tantalum library (not served on Maven Central): a unit of
 * work with a chain. fork() runs the head and then each chained task on a worker thread, handing
 * each result to the next; cancel() stops the chain and calls onCanceled on this task and every
 * task chained after it. Only what HttpAbility uses.
 */
package org.tantalum;

public abstract class Task {

    private Task next;

    private volatile boolean canceled;

    protected abstract Object exec(Object in) throws CancellationException, TimeoutException,
            InterruptedException;

    public Task chain(Task next) {
        this.next = next;
        return this;
    }

    public Task fork() {
        PlatformUtils.getInstance().execute(new Runnable() {
            public void run() {
                runChain();
            }
        });
        return this;
    }

    private void runChain() {
        Task task = this;
        Object value = null;
        while (task != null) {
            if (task.canceled) {
                return;
            }
            try {
                value = task.exec(value);
            } catch (Exception e) {
                task.cancel(e.toString(), -1);
                return;
            }
            if (task.canceled) {
                return;
            }
            task = task.next;
        }
    }

    public boolean cancel(String reason, int reasonCode) {
        if (canceled) {
            return false;
        }
        canceled = true;
        onCanceled(reason, reasonCode);
        if (next != null) {
            next.cancel(reason, reasonCode);
        }
        return true;
    }

    protected void onCanceled(String reason, int reasonCode) {
    }

    public String getClassName() {
        return getClass().getName();
    }
}
