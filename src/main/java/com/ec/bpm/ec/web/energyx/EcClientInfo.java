/*
 * Helpers that mark and read a client as the "ec" client type and keep its screen type, screenlet
 * or popup, under one meta key. The factories create a client with the type already set, and the
 * readers treat a missing type as screenlet.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.infrastructure.web.ClientInfo;

public final class EcClientInfo {
    public static final String MetaScreenType = "screen_type";

    public static final String ScreenletScreenType = "screenlet";
    public static final String PopupScreenType = "popup";

    public static final String ClientType = "ec";

    public static String screenType(ClientInfo clientInfo) {
        // A client with no screen type stored counts as a screenlet, so only an explicit popup
        // value makes isPopup true.
        return clientInfo.meta().getStr(MetaScreenType).orElse(ScreenletScreenType);
    }

    public static void setScreenType(ClientInfo clientInfo, String screenType) {
        clientInfo.meta().set(MetaScreenType, screenType);
    }

    public static ClientInfo screenlet() {
        var ec = new ClientInfo(ClientType);
        ec.meta().set(MetaScreenType, ScreenletScreenType);
        return ec;
    }

    public static ClientInfo popup() {
        var ec = new ClientInfo(ClientType);
        ec.meta().set(MetaScreenType, PopupScreenType);
        return ec;
    }

    public static boolean isEcClient(ClientInfo clientInfo) {
        return ClientType.equals(clientInfo.name());
    }

    public static boolean isPopup(ClientInfo clientInfo) {
        // A client that is not an ec client is never a popup, whatever its meta holds.
        if (!isEcClient(clientInfo)) {
            return false;
        }

        return PopupScreenType.equals(screenType(clientInfo));
    }
}
