/*
 * Pairs a success flag with the object a serialization step produced, as public mutable fields;
 * toString renders them as SerializationFieldData[isSuccess=...,object=...].
 */
package com.huawei.ability.model;

import com.huawei.ability.logger.Log;

public class SerializationFieldData
{
    public boolean isSuccess;
    public Object object;

    /**
     * Only logs; the fields keep their defaults, false and null.
     */
    public SerializationFieldData()
    {
        Log.i("SerializationFieldData", "Default constructed function.");
    }

    public SerializationFieldData(boolean isSuccess, Object object)
    {
        this.isSuccess = isSuccess;
        this.object = object;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("SerializationFieldData[");
        sb.append("isSuccess");
        sb.append("=");
        sb.append(isSuccess);
        sb.append(",");

        sb.append("object");
        sb.append("=");
        // StringBuffer.append(Object) writes the text null when object is unset.
        sb.append(object);
        sb.append("]");

        return sb.toString();
    }
}
