/*
 * Base of a logic-layer command that runs as a Runnable and can be chained. append links commands
 * into a list, and executeNext hands the current results to the next command as its args and
 * executes it through CommandRunner. save records a pause reason and hands the command to
 * CommandKeeper; afterwards resume returns it to CommandRunner, or cancel reports the reason to
 * the logic callback.
 */
package com.huawei.musiclogic.schedule.fundation;

import com.huawei.ambp.ability.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/*
 * 类名文称 ：Command.java 功能描述 ：逻辑层命令，可串联成链依次执行，可暂停后由CommandKeeper恢复或取消
 */
public abstract class Command implements Runnable {
	private static final String TAG = "ScheduleMech";

	/**
	 * Shared by all commands in the process, so IDs start at 1 and rise.
	 */
	private static final AtomicInteger ID_GENERATOR = new AtomicInteger(0);

	int matchID = 0;

	int source = 0;

	protected SafeLogicCallback logicCallback;

	private final int commandID;

	private Command next;

	private Object[] args = new Object[0];

	private PauseReasonType pauseReason;

	public Command() {
		super();
		commandID = ID_GENERATOR.incrementAndGet();
	}

	public Command(InputBase input) {
		this();
		if (input != null) {
			logicCallback = input.getLogicCallback();
		}
	}

	protected Command(SafeLogicCallback callback) {
		this();
		logicCallback = callback;
	}

	public int getCommandID() {
		return commandID;
	}

	String save(PauseReasonType reason) {
		pauseReason = reason;
		return CommandKeeper.getInstance().keepCommand(this);
	}

	void cancel() {
		Logger.d(TAG, "command canceled, id:" + commandID + ", reason:" + pauseReason);
		if (logicCallback != null) {
			logicCallback.onCancel(pauseReason);
		}
	}

	void resume() {
		CommandRunner.getInstance().resume(this);
	}

	protected boolean isResumed() {
		// A source of 1 marks a resumed run.
		return source == 1;
	}

	public void execute() {
		CommandRunner.getInstance().run(this);
	}

	/**
	 * Walks to the tail before linking and returns the head, so a.append(b).append(c) runs a, then
	 * b, then c.
	 */
	public Command append(Command command) {
		Command tail = this;
		while (tail.next != null) {
			tail = tail.next;
		}
		tail.next = command;
		return this;
	}

	protected void executeNext(Object... args) {
		if (next != null) {
			// Null becomes an empty array, so onExecute always receives a non-null array.
			next.args = (args == null) ? new Object[0] : args;
			next.execute();
		}
	}

	protected boolean isArgsValid(Object... args) {
		return (args != null) && (args.length > 0);
	}

	protected abstract void onExecute(Object... args);

	@Override
	public void run() {
		try {
			onExecute(args);
		} catch (Throwable e) {
			Logger.e(TAG, "command execute failed, id:" + commandID, e);
		}
	}
}
