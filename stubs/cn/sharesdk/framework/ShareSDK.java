// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), written from this project's callers only. initSDK is a no-op.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
