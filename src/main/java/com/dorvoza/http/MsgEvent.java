/*
 * Pairs an integer tag with an untyped payload; the no-argument constructor leaves tag at 0 and
 * arg null until the setters run.
 */
package com.dorvoza.http;

public class MsgEvent {
    private int tag;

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

    private Object arg;


    public MsgEvent(int tag, Object arg) {
        this.tag = tag;
        this.arg = arg;
    }

    public MsgEvent() {
    }
}
