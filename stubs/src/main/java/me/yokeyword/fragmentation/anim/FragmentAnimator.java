// Stand-in for Fragmentation's FragmentAnimator (me.yokeyword.fragmentation.anim): the transitions
// a SupportActivity gives the screens it loads with animation. This base class has none.
package me.yokeyword.fragmentation.anim;

import android.view.animation.Animation;

public class FragmentAnimator {
    /** A screen started over the current one. */
    public static final int ENTER = 1;
    /** The screen a new one is started over. */
    public static final int EXIT = 2;
    /** The screen shown again when the one above it is popped. */
    public static final int POP_ENTER = 3;
    /** The screen being popped. */
    public static final int POP_EXIT = 4;

    /** The animation for one of the kinds above, or null for none. */
    public Animation createAnimation(int kind) {
        return null;
    }
}
