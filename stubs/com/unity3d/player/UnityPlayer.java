// Stand-in for Unity's player view: no engine runs; a message for the game is logged under the tag "Unity".
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.d("Unity", gameObject + "." + methodName + ": " + message);
	}
}
