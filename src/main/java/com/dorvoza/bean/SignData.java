package com.dorvoza.bean;

import java.io.Serializable;

/**
 * The signdata value of /web/sendmsg2.do: a message type and its data for an action type.
 */
public class SignData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * An int, so it is 0 until set.
     */
    private int actiontypeid;
    private String msgtype;
    /**
     * Plain text, so structured data has to be turned into a string before it is set.
     */
    private String msgdata;

    public void setActiontypeid(int actiontypeid) {
        this.actiontypeid = actiontypeid;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public void setMsgdata(String msgdata) {
        this.msgdata = msgdata;
    }
}
