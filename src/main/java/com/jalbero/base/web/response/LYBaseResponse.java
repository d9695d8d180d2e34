package com.jalbero.base.web.response;

import com.jalbero.base.utils.LYJson;

import org.json.JSONException;
import org.json.JSONObject;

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
     * Keeps the body and sets the result code and message ("msg", else "message") from it;
     * answers the body's JSON for the rest.
     */
    protected JSONObject parseHead(String res) throws JSONException {
        setResponse(res);
        JSONObject json = new JSONObject(res);
        setResultCode(json.optInt("code"));
        if (json.has("msg")) {
            setMsg(json.optString("msg"));
        } else if (json.has("message")) {
            setMsg(json.optString("message"));
        }
        return json;
    }

    /**
     * On a 200 with a "list", reads it into listData and answers true.
     */
    protected boolean parseList(JSONObject json, Class<T[]> type) throws JSONException {
        if (getResultCode() == 200 && json.has("list")) {
            listData = LYJson.parseArray(json.getString("list"), type);
            return true;
        }
        return false;
    }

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
