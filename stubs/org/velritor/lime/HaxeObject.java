// Stand-in for the game engine's HaxeObject, the Haxe game's callback object (a host, not
// rebuilt): each callback is printed on one line with its arguments.
package org.velritor.lime;

public class HaxeObject
{
    public void call1(String function, Object arg0)
    {
        System.out.println(function + " " + arg0);
    }

    public void call3(String function, Object arg0, Object arg1, Object arg2)
    {
        System.out.println(function + " " + arg0 + " " + arg1 + " " + arg2);
    }
}
