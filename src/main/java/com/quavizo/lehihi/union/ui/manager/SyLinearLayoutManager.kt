package com.quavizo.lehihi.union.ui.manager

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

/**
 * Vertical list inside a bottom dialog.
 */
class SyLinearLayoutManager(context: Context) : LinearLayoutManager(context)
