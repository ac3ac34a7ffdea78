// Stand-in for the game engine's GameActivity (a host, not rebuilt): it hands itself to the
// extensions as Extension.mainActivity.
package org.velritor.lime;

import android.os.Bundle;

import org.libsdl.app.SDLActivity;
import org.velritor.extension.Extension;

public class GameActivity extends SDLActivity
{
    @Override
    protected void onCreate(Bundle state)
    {
        super.onCreate(state);
        Extension.mainActivity = this;
    }
}
