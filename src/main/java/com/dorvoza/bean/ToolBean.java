package com.dorvoza.bean;

import java.io.Serializable;

/**
 * Entry of the tool grid on the "mine" page: a name and a drawable resource id.
 */
public class ToolBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String toolName;
    /**
     * A drawable resource id, not an image; MineFragment passes android.R.drawable ids.
     */
    private int toolIcon;

    public ToolBean(String toolName, int toolIcon) {
        this.toolName = toolName;
        this.toolIcon = toolIcon;
    }

    public String getToolName() {
        return toolName;
    }

    public int getToolIcon() {
        return toolIcon;
    }
}
