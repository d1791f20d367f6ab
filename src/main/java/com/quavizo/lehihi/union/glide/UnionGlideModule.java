package com.quavizo.lehihi.union.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Lets Glide's annotation processor generate GlideOptions in this package.
 */
@GlideModule
public final class UnionGlideModule extends AppGlideModule {
}
