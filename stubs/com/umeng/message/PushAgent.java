// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent), written from this project's callers only.
// No-op: there is no push service; getInstance(Context) and onAppStart() do nothing else.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}
}
