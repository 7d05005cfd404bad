/*
 * Holds an upload response with top-level msg and result strings and a nested MsgDataBean that
 * carries its own msg, the file title and the video path. Both levels only store values.
 */
package com.dorvoza.bean;

public class UploadCompanyFileBean {

    private String msg;
    private MsgDataBean msgData;
    private String result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public MsgDataBean getMsgData() {
        return msgData;
    }

    public void setMsgData(MsgDataBean msgData) {
        this.msgData = msgData;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created without an enclosing UploadCompanyFileBean. Its msg
     * field is separate from the outer msg.
     */
    public static class MsgDataBean {

        private String msg;
        private String filetitle;
        private String videopath;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getFiletitle() {
            return filetitle;
        }

        public void setFiletitle(String filetitle) {
            this.filetitle = filetitle;
        }

        public String getVideopath() {
            return videopath;
        }

        public void setVideopath(String videopath) {
            this.videopath = videopath;
        }
    }
}
