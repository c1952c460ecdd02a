package com.talvalin.techsupport;

public final class R$drawable {
    /**
     * Fields are static but not final, so readers load them at run time rather than having the
     * values inlined.
     */
    public static int techSupportAvatar = 2131166032;
    public static int userAvatar = 2131166033;

    public R$drawable() {
    }
}
