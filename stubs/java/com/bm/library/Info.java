// Stand-in for PhotoView (com.bm.library, not served by any registry): only the members this app calls.
package com.bm.library;

/**
 * Snapshot of a PhotoView's placement for animaFrom(); this stand-in records nothing.
 */
public class Info {
}
