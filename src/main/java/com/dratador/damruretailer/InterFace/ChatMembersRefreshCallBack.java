/*
 * Declares a no-argument callback asking the listener to refresh chat members.
 */
package com.dratador.damruretailer.InterFace;

public interface ChatMembersRefreshCallBack {

    void chatMembersRefresh();
}
