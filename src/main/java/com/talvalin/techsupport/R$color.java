package com.talvalin.techsupport;

/**
 * No color ids are declared in this class.
 */
public final class R$color {
    public R$color() {
    }
}
