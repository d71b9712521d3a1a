package com.huawei.musiclogic.schedule.fundation;

/*
 * 类名文称 ：ExecuteIndicator.java 功能描述 ：Command暂停后的执行指示
 */
public enum ExecuteIndicator {
	CONTINUE, WAIT
}
