package com.pririzo;

// Keeps the running activity where the game's scripts reach it.
public class UBridge {

	public static BaseActivity activity = null;

	public static void Start(BaseActivity baseActivity) {
		activity = baseActivity;
	}
}
