// Stand-in for the game engine's extension base (a host, not rebuilt): the activity that the
// extensions work in.
package org.velritor.extension;

import android.app.Activity;

public class Extension
{
    public static Activity mainActivity;
}
