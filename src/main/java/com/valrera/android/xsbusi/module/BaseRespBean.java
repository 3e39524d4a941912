/*
 * Gson fills both fields from each reply; BaseService passes any nonzero code, with msg, to
 * onPostRequestFail.
 */
package com.valrera.android.xsbusi.module;

/** The game server's envelope: code 0 is success. */
public class BaseRespBean {
    public int code;
    public String msg;
}
