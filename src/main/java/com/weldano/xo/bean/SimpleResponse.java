package com.weldano.xo.bean;

import java.io.Serializable;

/**
 * Envelope without data, converted to an LzyResponse with null data.
 */
public class SimpleResponse implements Serializable {
    public int code;
    public String msg;

    /**
     * Only code and msg are copied; the result's data is left null.
     */
    public LzyResponse toLzyResponse() {
        LzyResponse response = new LzyResponse();
        response.code = code;
        response.msg = msg;
        return response;
    }
}
