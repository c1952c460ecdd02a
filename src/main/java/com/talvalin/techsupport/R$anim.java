package com.talvalin.techsupport;

/**
 * No animation ids are declared in this class.
 */
public final class R$anim {
    public R$anim() {
    }
}
