package com.talvalin.techsupport;

/**
 * No attribute ids are declared in this class.
 */
public final class R$attr {
    public R$attr() {
    }
}
