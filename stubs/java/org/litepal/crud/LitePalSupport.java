// Stand-in for LitePal (org.litepal, not served by any registry): only the members this app calls.
package org.litepal.crud;

import org.litepal.LitePal;

/**
 * Base of the models stored by LitePal: one SQLite table per class (see LitePal).
 */
public class LitePalSupport {

    /**
     * Inserts this object as a new row.
     */
    public boolean save() {
        return LitePal.insert(this);
    }

    /**
     * conditions: a where clause with ? placeholders, then its values, e.g. ("flagId=?", id).
     * Updates the matching rows with this object's values, or inserts it when none match (or
     * when no conditions are given).
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions.length == 0 || LitePal.update(this, conditions) == 0) {
            return save();
        }
        return true;
    }
}
