package com.huawei.musiclogic.service.sandbox;

import com.huawei.musiclogic.schedule.fundation.LogicBase;

/**
 * Logic without requests of its own; it takes part in registration and event broadcast only.
 */
public class SandboxLogic extends LogicBase {
}
