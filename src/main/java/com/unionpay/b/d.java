/*
 * Connection listener for the TSM add-on that reports back to the b instance it holds. A connect
 * calls a.b(), while a disconnect passes a.d, a.e, ERROR_NONE and a message string to b instead.
 */
package com.unionpay.b;

import android.util.Log;

import com.unionpay.UPSEInfoResp;
import com.unionpay.tsmservice.UPTsmAddon;
import com.unionpay.utils.h;

final class d
    implements UPTsmAddon.UPTsmConnectionListener
{
    d(b helper)
    {
        a = helper;
    }

    @Override
    public final void onTsmConnected()
    {
        h.b("uppay", "TsmService connected.");
        a.b();
    }

    @Override
    public final void onTsmDisconnected()
    {
        Log.e("uppay", "TsmService disconnected.");
        b.access$5500(a, a.d, a.e, UPSEInfoResp.ERROR_NONE, "Tsm service disconnect");
    }

    final b a;
}
