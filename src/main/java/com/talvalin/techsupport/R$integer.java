package com.talvalin.techsupport;

/**
 * No integer resource ids are declared in this class.
 */
public final class R$integer {
    public R$integer() {
    }
}
