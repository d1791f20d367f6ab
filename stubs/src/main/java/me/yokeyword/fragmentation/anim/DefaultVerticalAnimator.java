// Stand-in for Fragmentation's DefaultVerticalAnimator (me.yokeyword.fragmentation.anim): a started
// screen slides up from the bottom over the current one, and a popped screen slides back down.
package me.yokeyword.fragmentation.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class DefaultVerticalAnimator extends FragmentAnimator {
    private static final long DURATION = 300;

    @Override
    public Animation createAnimation(int kind) {
        Animation a;
        switch (kind) {
            case ENTER:
                a = slide(1f, 0f);
                break;
            case POP_EXIT:
                a = slide(0f, 1f);
                break;
            case EXIT:
            case POP_ENTER:
                // The screen beneath stays in view while the other one slides.
                a = new AlphaAnimation(1f, 1f);
                break;
            default:
                return null;
        }
        a.setDuration(DURATION);
        return a;
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setInterpolator(new DecelerateInterpolator());
        return a;
    }
}
