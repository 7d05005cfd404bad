package com.dorvoza.bean;

import java.io.Serializable;

/**
 * Common serializable base of the app's beans (Session, BackLogType).
 */
public class BaseBean implements Serializable {
    /**
     * Has no fields; it only makes its subclasses Serializable.
     */
    private static final long serialVersionUID = 1L;
}
