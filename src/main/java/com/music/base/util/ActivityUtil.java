/*
 * Tracks live activities on a static stack and finishes them in bulk or by selection. Activities
 * are pushed with add and dropped with remove, so the bottom holds the oldest and the top the
 * newest. Each method that changes the stack, and contain, holds a shared lock while it works. The
 * finish methods call finish on the chosen activities, then take them off the stack in one step
 * afterwards.
 */
package com.music.base.util;

import android.app.Activity;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Acitivty util
 *
 */
public class ActivityUtil {

    private static final String TAG = "ActivityUtil";

    /**
     * Index 0 is the first activity added; peek and the top are the last one added.
     */
    private static Stack<Activity> mActivityStack = new Stack<>();

    /**
     * Guards every change to the stack so bulk finishes don't interleave with add or remove.
     */
    private static final Object lock = new Object();

    /**
     * Returns the stack itself rather than a copy, so changes made through it do not take the
     * lock.
     */
    public static Stack<Activity> getmActivityStack() {
        return mActivityStack;
    }

    public static void add(Activity activity) {
        synchronized (lock) {
            mActivityStack.add(activity);
        }
    }

    public static void remove(Activity activity) {
        synchronized (lock) {
            mActivityStack.remove(activity);
        }
    }

    /**
     * Stack.peek throws EmptyStackException when no activity is registered.
     */
    public static Activity getCurActvity() {
        return mActivityStack.peek();
    }

    /**
     * Checks whether an activity with the given simple class name is in the stack.
     *
     * @param acitivityName
     * @return true if such an activity is found
     *
     */
    public static boolean contain(String acitivityName) {
        boolean bResult = false;
        // A null or empty name returns false without scanning.
        if (!StringUtil.isNullOrEmpty(acitivityName)) {
            synchronized (lock) {
                for (Activity activity : mActivityStack) {
                    // Matches the class's simple name, so classes with the same name in different
                    // packages all count.
                    if (acitivityName.equals(activity.getClass().getSimpleName())) {
                        bResult = true;
                        break;
                    }
                }
            }
        }
        return bResult;
    }

    public static void finishAll() {
        synchronized (lock) {
            for (Activity activity : mActivityStack) {
                activity.finish();
            }
            // The stack is cleared only after every finish call, in one step.
            mActivityStack.removeAllElements();
        }
    }

    /**
     * Close the other activity except for the saved activity.
     *
     * @param savedActivity
     *
     */
    public static void finishOthers(Activity savedActivity) {
        synchronized (lock) {
            Iterator<Activity> iter = mActivityStack.iterator();
            // Finished activities are gathered here and removed after the loop, because removing
            // from the stack while iterating it makes the iterator throw
            // ConcurrentModificationException.
            List<Activity> removedActivityList = new ArrayList<>();
            while (iter.hasNext()) {
                Activity activity = iter.next();
                // Compared by reference. A null or unregistered savedActivity therefore finishes
                // every activity.
                if (activity != savedActivity) {
                    activity.finish();
                    removedActivityList.add(activity);
                }
            }
            mActivityStack.removeAll(removedActivityList);
        }
    }

    /**
     * Close every activity below the saved activity in the stack.
     *
     * @param savedActivity
     *
     */
    public static void finishBottomActivity(Activity savedActivity) {
        Logger.d(TAG, "finishBottomActivity");
        synchronized (lock) {
            List<Activity> removedActivityList = new ArrayList<>();
            int index = mActivityStack.indexOf(savedActivity);
            // An index of 0 (already at the bottom) or -1 (not registered) finishes nothing. For
            // example, with stack [A, B, C] and savedActivity C, index 2 finishes A and B.
            if (index > 0) {
                for (int i = 0; i < index; i++) {
                    Activity activity = mActivityStack.get(i);
                    if (activity != null) {
                        activity.finish();
                        removedActivityList.add(activity);
                        Logger.d(TAG, "activity:" + activity);
                    }
                }
                mActivityStack.removeAll(removedActivityList);
            }
        }
    }

    /**
     * Close the specified activity.
     *
     * @param acitivityName
     *
     */
    public static void finishActivity(String acitivityName) {
        if (!StringUtil.isNullOrEmpty(acitivityName)) {
            synchronized (lock) {
                List<Activity> removedActivityList = new ArrayList<>();
                Iterator<Activity> iter = mActivityStack.iterator();
                while (iter.hasNext()) {
                    Activity activity = iter.next();
                    // Every entry with the given simple name is finished, not only the first.
                    if (acitivityName.equals(activity.getClass().getSimpleName())) {
                        activity.finish();
                        removedActivityList.add(activity);
                    }
                }
                mActivityStack.removeAll(removedActivityList);
            }
        }
    }

    /**
     * Gets the owner parent.
     *
     * @param currentActivity
     * @return If the Activity currentActivity.getParent() is not null, the function does currentActivity.getParent() with the recursive and returns itself
     *
     */
    public static Activity getRootParent(Activity currentActivity) {
        // Walks up the getParent chain until an activity has no parent. currentActivity must not
        // be null.
        if (currentActivity.getParent() != null) {
            return getRootParent(currentActivity.getParent());
        } else {
            return currentActivity;
        }
    }

    /**
     * Logs the size and class names of the activity stack.
     */
    public static void print() {
        Iterator<Activity> iter = mActivityStack.iterator();
        StringBuilder activityInfos = new StringBuilder();
        while (iter.hasNext()) {
            Activity activity = iter.next();
            activityInfos.append(activity.getClass().getSimpleName() + " | ");
        }
        // For example, a stack of A, B, C logs "print: 3, A | B | C | ".
        Logger.d(TAG, "print: " + mActivityStack.size() + ", " + activityInfos);
    }
}
