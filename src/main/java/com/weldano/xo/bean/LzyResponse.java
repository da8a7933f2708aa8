/*
 * Wraps a reply as a numeric code, a message and a payload of any type T; toString prints each
 * field on its own line, with the payload printed through its own toString.
 */
package com.weldano.xo.bean;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {

    private static final long serialVersionUID = 5213230387175987834L;
    public int code;
    public String msg;
    public T data;

    public LzyResponse() {
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LzyResponse{\n");
        sb.append("\tcode=").append(code).append('\n');
        sb.append("\tmsg='").append(msg).append('\'').append('\n');
        sb.append("\tdata=").append(data).append('\n');
        sb.append('}');
        return sb.toString();
    }

}
