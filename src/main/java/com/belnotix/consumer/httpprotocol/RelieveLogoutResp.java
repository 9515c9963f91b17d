/*
 * Empty reply for command 10037; only the inherited fields carry data.
 */
package com.belnotix.consumer.httpprotocol;

import com.belnotix.consumer.network.PacketResp;

public class RelieveLogoutResp extends PacketResp {
    public RelieveLogoutResp() {
        Command = 10037;
    }
}
