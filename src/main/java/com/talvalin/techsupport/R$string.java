package com.talvalin.techsupport;

public final class R$string {
    /**
     * Placeholder text; hasMessageText treats input equal to it as no message.
     */
    public static int defaultInputText = 2131755574;

    public R$string() {
    }
}
