package com.belravel.nba.mobile.media.photos;

/**
 * The gallery as the redesigned feature pages open it (GalleryResolver with
 * USE_REDESIGN_FEATURE_PAGES): the same thumbnail grid, loading and slideshow as
 * RedesignPhotoThumbsActivity.
 */
public class RedesignPhotoGridThumbsActivity extends RedesignPhotoThumbsActivity {
}
