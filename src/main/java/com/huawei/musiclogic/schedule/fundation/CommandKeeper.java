/*
 * Holds paused commands keyed by command ID until continueProcess asks for them back with a
 * continueID string.
 */
package com.huawei.musiclogic.schedule.fundation;

import android.util.SparseArray;

import com.huawei.ambp.ability.log.Logger;

/*
 * 类名文称 ：CommandKeeper.java 功能描述 ：储存暂停的Command以供后续继续执行
 */
class CommandKeeper {
	private static final String TAG = "ScheduleMech";

	static CommandKeeper getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private SparseArray<Command> keeper;

	private final Object lock = new Object();

	private static class SingletonHolder { // 静态内部类
		private static final CommandKeeper INSTANCE = new CommandKeeper();
	}

	CommandKeeper() {
		keeper = new SparseArray<Command>();
	}

	String keepCommand(Command command) {
		// Each keep bumps matchID, so only the newest continueID for a command is accepted.
		// Example: commandID 12 with matchID 0 yields 12:1, and a later keep yields 12:2, which
		// makes 12:1 stale.
		int postFix = command.matchID + 1;
		command.matchID = postFix;

		StringBuffer buff = new StringBuffer(String.valueOf(command.getCommandID()));
		buff.append(":");
		buff.append(String.valueOf(postFix));
		String continueID = buff.toString();

		Logger.d(TAG, "begin to keep command, continueID:" + continueID);

		synchronized (lock) {
			// One slot per command ID; keeping the same command again replaces the earlier entry.
			keeper.put(command.getCommandID(), command);

			return continueID;
		}
	}

	Command pickCommand(String continueID) {
		Logger.d(TAG, "begin to pick command, continueID:" + continueID);

		Command command = null;

		int pos = continueID.indexOf(":");
		if (pos == -1) {
			Logger.e(TAG, "continue id NOT correctly:" + continueID);
			return command;
		}

		int commandID;
		int matchID;
		try {
			// A parse failure returns null; for example, 12:1:3 fails because the part after the
			// first colon is not a number.
			commandID = Integer.valueOf(continueID.substring(0, pos));
			matchID = Integer.valueOf(continueID.substring(pos + 1));
		} catch (RuntimeException e) {
			Logger.e(TAG, "continue id NOT correctly:" + continueID);
			return command;
		}

		synchronized (lock) {
			command = keeper.get(commandID);
			if (command == null || command.matchID != matchID) {
				Logger.d(TAG, "match id NOT match for:" + continueID);
				return null;
			}

			// The entry is removed on a successful pick, so a continueID can be used only once.
			keeper.remove(commandID);

			return command;
		}
	}
}
