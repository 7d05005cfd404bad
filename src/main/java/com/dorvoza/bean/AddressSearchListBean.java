/*
 * Serializable holder for an address search answer; the nested item type, with its single address
 * field, is the only member declared.
 */
package com.dorvoza.bean;

import java.io.Serializable;

/**
 * Address search result; AddrListBean is one found address.
 */
public class AddressSearchListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public static class AddrListBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * No setter is declared, so code in this project can only read it.
         */
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
