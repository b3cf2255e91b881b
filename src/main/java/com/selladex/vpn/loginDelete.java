/*
 * Single-method callback that hands an implementer an integer result code.
 */
package com.selladex.vpn;

public interface loginDelete {
            public void LoginNotice(int result);

}
