/*
 * Runs commands on a shared cached thread pool, which creates threads as needed and reuses idle
 * ones. run and resume differ only in the source value set before submission.
 */
package com.huawei.musiclogic.schedule.fundation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * 类名文称 ：CommandRunner.java 功能描述 ：逻辑层Command运行器
 */
class CommandRunner {

    static CommandRunner getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ExecutorService pool;

    private static class SingletonHolder { // 静态内部类
        private static final CommandRunner INSTANCE = new CommandRunner();
    }

    CommandRunner() {
        pool = Executors.newCachedThreadPool();
    }

    void run(Command command) {
        // 0：正常执行
        command.source = 0;
        pool.execute(command);
    }

    void resume(Command command) {
        // 1：暂停后恢复执行
        command.source = 1;
        pool.execute(command);
    }
}
