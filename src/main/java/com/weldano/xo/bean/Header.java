/*
 * Generic response envelope holding a status code, a message, an etag and a typed data payload.
 */
package com.weldano.xo.bean;

import java.io.Serializable;

public class Header<T> implements Serializable {
  public T data;
  public int code;
  public String msg;

  public String etag;
}
