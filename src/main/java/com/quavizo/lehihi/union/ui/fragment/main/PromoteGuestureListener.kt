package com.quavizo.lehihi.union.ui.fragment.main

import com.quavizo.lehihi.union.ui.widget.GuestureView

/**
 * A left swipe goes on to the promotion page, as the button does; a right swipe has no page to go
 * back to, so the picture plays its animation again.
 */
class PromoteGuestureListener : GuestureView.GuestureListener {
    override fun onGuest(isLeft: Boolean) {
        if (isLeft) {
            PromoteFragment.promote()
        } else {
            PromoteFragment.startAnimation()
        }
    }
}
