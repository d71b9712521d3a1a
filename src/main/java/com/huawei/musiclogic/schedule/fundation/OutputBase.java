/*
 * Base result of logic calls. success starts as true, and invoker is copied from the input, or is
 * null when there is no input.
 */
package com.huawei.musiclogic.schedule.fundation;

/*
 * 类名文称 ：OutputBase.java 功能描述 ：逻辑层输出结果的基类
 */
public class OutputBase {
	public boolean success;
	public Object invoker;

	public OutputBase(InputBase input) {
		super();
		success = true;
		invoker = (input == null) ? null : input.getInvoker();
	}
}
