/*
 * Launch activity that runs GameActivity's creation, then calls SDLActivity.setWindowStyle(true),
 * ignoring any exception so startup still completes.
 */
package net.zenravia.android.yuzbir;

import android.os.Bundle;

import org.velritor.lime.GameActivity;
import org.libsdl.app.SDLActivity;

public class MainActivity extends GameActivity
{
    @Override
    public void onCreate(Bundle state)
    {
        super.onCreate(state);
        try
        {
            SDLActivity.setWindowStyle(true);
        }
        catch (Exception e)
        {

        }
    }

}
