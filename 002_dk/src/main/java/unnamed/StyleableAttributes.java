/*
 * Attribute id arrays for two styleable views, each paired with index constants for positions in
 * its array; for example, LoadingImageView_imageAspectRatio = 1 selects R.attr.imageAspectRatio.
 */
package unnamed;

import dk.telsazo.R;

public final class StyleableAttributes {

    public static final int[] LoadingImageView = {R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
    public static final int LoadingImageView_circleCrop = 0;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 2;
    public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
}
