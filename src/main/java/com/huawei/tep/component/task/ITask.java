package com.huawei.tep.component.task;

/**
 * A unit of work run by a TaskManager worker; it can be paused or cancelled while it runs.
 */
public interface ITask extends Runnable
{
    enum State
    {
        WAIT, RUNNING, PAUSE, CANCEL, FINISH, ERROR
    }

    State getState();

    void pause();

    void cancel();
}
