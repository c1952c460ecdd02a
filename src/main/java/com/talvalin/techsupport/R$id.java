package com.talvalin.techsupport;

public final class R$id {
    /**
     * Keys passed to findViewById by TechSupportActivity and its rows; each must match a view in
     * the layout being searched.
     */
    public static int messageDate = 2131296579;
    public static int messageInput = 2131296633;
    public static int emptyView = 2131296639;
    public static int sendButton = 2131296700;
    public static int avatarImage = 2131296784;
    public static int messageList = 2131296961;
    public static int messageText = 2131297356;
    public static int senderName = 2131297366;

    public R$id() {
    }
}
