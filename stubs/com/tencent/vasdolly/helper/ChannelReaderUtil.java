// Stand-in for VasDolly's ChannelReaderUtil (com.tencent.vasdolly:helper): the APKs built here are
// not signed with a channel block, so there is never a channel to read.
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {
    public static String getChannel(Context context) { return null; }
}
