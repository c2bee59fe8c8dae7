// Stand-in for Unity's player, which the engine brings in a game: it only names the game's activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;
}
