/*
 * Unchecked exception for response data that could not be parsed; it carries an error code that is
 * also written into the message.
 */
package com.huawei.softclient.common.request;

/**
 * 响应数据解析异常
 */
public class ParseRespDataException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private int errorCode;

    public ParseRespDataException(int errorCode) {
        super("parse response data failed, code:" + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
