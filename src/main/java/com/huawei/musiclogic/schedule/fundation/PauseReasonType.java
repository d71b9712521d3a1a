package com.huawei.musiclogic.schedule.fundation;

/*
 * 类名文称 ：PauseReasonType.java 功能描述 ：Command暂停原因
 */
public enum PauseReasonType {
	/**
	 * Reason handed to onPause and onCancel.
	 */
	Unlogin, UnbindPhone, UnsubscribePackage, Try30SecsTips, InputPsw, Nothing
}
