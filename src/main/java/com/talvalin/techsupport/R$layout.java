package com.talvalin.techsupport;

public final class R$layout {
    /**
     * activityTechSupport is the screen content; itemMessage is inflated once per new list row.
     */
    public static int activityTechSupport = 2131493231;
    public static int itemMessage = 2131493232;

    public R$layout() {
    }
}
