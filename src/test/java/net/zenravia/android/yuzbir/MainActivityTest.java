/*
 * Checks under Robolectric that building MainActivity through setup leaves its window flagged
 * fullscreen and registers that same activity as Extension.mainActivity.
 */
package net.zenravia.android.yuzbir;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velritor.extension.Extension;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    @Test
    public void startsFullscreenAsTheExtensionsActivity()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Masking with FLAG_FULLSCREEN keeps that one bit, so any nonzero result means the flag is
        // set.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertSame(activity, Extension.mainActivity);
    }
}
