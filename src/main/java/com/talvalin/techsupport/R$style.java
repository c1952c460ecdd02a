package com.talvalin.techsupport;

/**
 * No style ids are declared in this class.
 */
public final class R$style {
    public R$style() {
    }
}
