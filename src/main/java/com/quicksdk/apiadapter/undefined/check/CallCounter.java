/*
 * Counts calls by name in a map so that checks can later compare how often each integration step
 * ran. A name that was never counted reads as zero.
 */
package com.quicksdk.apiadapter.undefined.check;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录接入接口的调用次数，供 CallValidator 检查
 * 
 */
public final class CallCounter {
    private final Map<String, Integer> counts = new HashMap<String, Integer>();

    /**
     * 记一次调用：call 为 "init"、"onCreate"、"onStart"、"onResume" 或 "setGameRoleInfo"
     */
    public void count(String call) {
        // The first count of a name stores 1, and after three counts of onStart, getOnStartCount
        // returns 3. Other names are stored but have no getter.
        counts.put(call, getCount(call) + 1);
    }

    private int getCount(String call) {
        Integer count = counts.get(call);
        return count == null ? 0 : count;
    }

    public int getInitCount() {
        return getCount("init");
    }

    public int getOnCreateCount() {
        return getCount("onCreate");
    }

    public int getOnStartCount() {
        return getCount("onStart");
    }

    public int getOnResumeCount() {
        return getCount("onResume");
    }

    public int getSetGameRoleInfoCount() {
        return getCount("setGameRoleInfo");
    }
}
