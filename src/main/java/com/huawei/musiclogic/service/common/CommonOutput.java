/*
 * Result holder built from a CommonInput whose fields are public and mutable. The constructor sets
 * connErr false, dataFetcher null and resultType NotSet, and leaves resultCode, resultMessage and
 * actionName null.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.datafetcher.IDataFetching;

public class CommonOutput extends OutputBase {

    public ResultType resultType;

    public String actionName;

    public IDataFetching dataFetcher;

    public String resultCode;

    public String resultMessage;

    public boolean connErr;

    public CommonOutput(CommonInput input) {
        super(input);
        connErr = false;
        dataFetcher = null;
        resultType = ResultType.NotSet;
    }

    public enum ResultType {
        ForUpdateCommand, ForQueryCommand, NotSet
    }
}
