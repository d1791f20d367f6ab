package com.quavizo.lehihi.union.ui.manager

import android.content.Context
import android.support.v7.widget.GridLayoutManager

/**
 * Grid for the genre list inside a drawer.
 */
class SyGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)
