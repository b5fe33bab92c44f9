package com.belravel.nba.mobile.media.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.MediaTestServer;
import com.belravel.nba.mobile.media.photos.slideshow.PhotoSlideshowActivity;
import com.belravel.nba.mobile.media.photos.slideshow.SlideshowPhoto;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class GalleryAndSlideshowTest {

    private static final String GALLERY = "<Gallery><YinzNode InHomeMarket=\"I\"/><Title>Game Night</Title>"
            + "<Photo><Id>p1</Id><Description>Tip-off</Description><ImageUrl>http://127.0.0.1:9/p1.jpg</ImageUrl><ThumbUrl>http://127.0.0.1:9/p1t.jpg</ThumbUrl></Photo>"
            + "<Photo><Id>p2</Id><Description>Dunk</Description><ImageUrl>http://127.0.0.1:9/p2.jpg</ImageUrl><ThumbUrl>http://127.0.0.1:9/p2t.jpg</ThumbUrl></Photo>"
            + "<Photo><Id>p3</Id><Description>Final buzzer</Description><ImageUrl>http://127.0.0.1:9/p3.jpg</ImageUrl><ThumbUrl>http://127.0.0.1:9/p3t.jpg</ThumbUrl></Photo>"
            + "</Gallery>";

    private MediaTestServer server;

    @Before
    public void start() throws IOException {
        HashMap<String, String> documents = new HashMap<>();
        documents.put("/Media/Photos/g1", GALLERY);
        server = new MediaTestServer(documents);
    }

    @After
    public void stop() throws IOException {
        server.stop();
    }

    @Test
    public void aTappedThumbnailOpensTheSlideshowThereAndTheSlideshowPages() {
        // the gallery's own link, with the default photos path
        Intent gallery = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/GALLERY?id=g1&type=MEDIA"), server.context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        RedesignPhotoThumbsActivity thumbs = MediaTestServer.open(RedesignPhotoGridThumbsActivity.class, gallery);
        RecyclerView grid = thumbs.findViewById(R.id.thumbs_recycler_view);
        MediaTestServer.await(() -> grid.getAdapter().getItemCount() == 3);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);

        grid.getChildAt(1).performClick();

        Intent next = shadowOf(thumbs).getNextStartedActivity();
        assertEquals(PhotoSlideshowActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<SlideshowPhoto> photos = (ArrayList<SlideshowPhoto>) next.getSerializableExtra("Photo slideshow activity extra photos");
        assertEquals(3, photos.size());
        assertEquals("Dunk", photos.get(1).description);
        assertEquals(1, next.getIntExtra("phto slidehow activity extra start index", -1));

        PhotoSlideshowActivity slideshow = MediaTestServer.open(PhotoSlideshowActivity.class, next);
        ViewPager pager = slideshow.findViewById(R.id.photo_slideshow_flipper);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 of 3", slideshow.getTitle().toString());

        pager.setCurrentItem(2);
        assertEquals("3 of 3", slideshow.getTitle().toString());
    }
}
