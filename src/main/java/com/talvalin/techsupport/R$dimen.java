package com.talvalin.techsupport;

/**
 * No dimension ids are declared in this class.
 */
public final class R$dimen {
    public R$dimen() {
    }
}
