/*
 * Callback that hands an arbitrary object back to the listener so it can refresh.
 */
package com.dorvoza.interfaces;

/**
 * 关闭dialog刷新相关的activity接口
 */
public interface DialogListener {
    void refreshActivity(Object object);
}
