package com.jalbero.base.web.response;

import java.util.List;

/**
 * Base of the server responses. Subclasses read the body in parseData: they keep the raw text,
 * set the result code and message, and fill data (one item) or listData (a list).
 */
public abstract class LYBaseResponse<T> {
    private int resultCode;
    private String msg;
    private String response;

    protected T data;
    protected List<T> listData;

    public abstract void parseData(String res);

    /**
     * True for the result code 200, both as HTTP status and as the "code" of the body.
     */
    public boolean isSuccess() {
        return resultCode == 200;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public T getData() {
        return data;
    }

    public List<T> getListData() {
        return listData;
    }
}
