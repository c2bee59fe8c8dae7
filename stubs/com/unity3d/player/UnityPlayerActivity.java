// Stand-in for Unity's player activity: a plain activity that makes itself the current one and
// shows a black view where the game would draw.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
		View game = new View(this);
		game.setBackgroundColor(Color.BLACK);
		setContentView(game);
	}
}
