/*
 * Callback interface whose one method passes an implementer an int result.
 */
package com.selladex.vpn;

public interface noticeDelegate {
    public void SSLNotice(int result);
}
