// Stand-in for SDL's SDLActivity, the game engine's host activity (not rebuilt): it only keeps the
// running activity so that setWindowStyle can reach its window.
package org.libsdl.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class SDLActivity extends Activity
{
    protected static SDLActivity mSingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mSingleton = this;
    }

    public static void setWindowStyle(boolean fullscreen)
    {
        if (fullscreen)
            mSingleton.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            mSingleton.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
