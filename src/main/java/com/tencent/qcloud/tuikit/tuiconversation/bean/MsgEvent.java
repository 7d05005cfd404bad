/*
 * Pairs an int tag with an arbitrary Object argument for posting over EventBus. The no-arg
 * constructor leaves the tag at 0 and the argument null.
 */
package com.tencent.qcloud.tuikit.tuiconversation.bean;

/**
 * EventBus 传输数据格式
 */
public class MsgEvent {
    private int tag; //标签
    private Object arg; //参数

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public Object getArg() {
        return arg;
    }

    public void setArg(Object arg) {
        this.arg = arg;
    }

    public MsgEvent(int tag, Object arg) {
        this.tag = tag;
        this.arg = arg;
    }

    public MsgEvent() {
    }

}
