/*
 * Handler callback that reacts to two message codes on behalf of the b instance it was built with.
 * For both code 1 and code 4000 it first removes pending messages with what 4 from a.i. It then
 * passes the payload to b: an int and a String for code 1, a Bundle for code 4000.
 */
package com.unionpay.b;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unionpay.utils.h;

final class c implements Handler.Callback
{
    c(b helper)
    {
        this.a = helper;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        switch (message.what)
        {
            case 1:
                a.i.removeMessages(4);
                h.b("uppay", "msg error");
                int i = message.arg1;
                String s = (String)message.obj;
                b.access$5300(a, i, s);
                break;

            case 4000: 
                a.i.removeMessages(4);
                Bundle bundle = (Bundle)message.obj;
                b.access$5400(a, bundle);
                break;

            default:
                return false;
        }
        return false;
    }

    final b a;
}
