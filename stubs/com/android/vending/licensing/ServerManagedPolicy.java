package com.android.vending.licensing;

import android.content.Context;

/** Stand-in for the licence library's ServerManagedPolicy: it keeps no licence answers. */
public class ServerManagedPolicy {

    public ServerManagedPolicy(final Context context, final AESObfuscator obfuscator) {
    }
}
