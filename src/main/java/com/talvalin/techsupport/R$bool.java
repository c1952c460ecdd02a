package com.talvalin.techsupport;

/**
 * No boolean resource ids are declared in this class.
 */
public final class R$bool {
    public R$bool() {
    }
}
