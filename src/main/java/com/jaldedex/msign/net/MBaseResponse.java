package com.jaldedex.msign.net;

/**
 * The envelope of every backend answer: whether the call succeeded, and the server's error text.
 */
public class MBaseResponse {
    public boolean isSuccess;
    public String errMsg;
}
