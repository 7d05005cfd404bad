// Stand-in for Fresco's com.facebook.common.util.UriUtil (the real Fresco needs native libraries the JVM host cannot load): only the members this app calls.
package com.facebook.common.util;

/**
 * URI scheme constants understood by SimpleDraweeView.
 */
public final class UriUtil {

    /**
     * "res" URIs name a drawable by its resource id, e.g. res:///2131165300.
     */
    public static final String LOCAL_RESOURCE_SCHEME = "res";

    private UriUtil() {
    }
}
