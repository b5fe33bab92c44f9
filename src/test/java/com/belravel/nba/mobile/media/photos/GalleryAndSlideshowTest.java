package com.belravel.nba.mobile.media.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.ads.AdService;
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
    private final HashMap<String, String> documents = new HashMap<>();

    @Before
    public void start() throws IOException {
        documents.put("/Media/Photos/g1", GALLERY);
        server = new MediaTestServer(documents);
    }

    @After
    public void stop() throws IOException {
        server.stop();
        AdService.clearAdsData();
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

    @Test
    public void aPhotoBetweenTheHalvesOfATwoByTwoTileAdOpensTheSlideshowOnThatPhoto() {
        StringBuilder gallery = new StringBuilder("<Gallery><YinzNode InHomeMarket=\"I\"/><Title>Season</Title>");
        for (int i = 1; i <= 10; i++) {
            gallery.append("<Photo><Id>p").append(i).append("</Id><Description>Photo ").append(i)
                    .append("</Description><ImageUrl>http://127.0.0.1:9/p.jpg</ImageUrl><ThumbUrl>http://127.0.0.1:9/pt.jpg</ThumbUrl></Photo>");
        }
        documents.put("/Media/Photos/season", gallery.append("</Gallery>").toString());
        // a 2x2 tile ad from the second row: its halves sit at 4,5 and 8,9, with photos 5 and 6 between them
        documents.put("/Ads", "{\"galleryTileAds\": {\"ads\": [{\"id\": \"tile1\", \"configuration\": \"2x2\", \"start_row\": 1, "
                + "\"images\": [\"http://127.0.0.1:9/a1.png\", \"http://127.0.0.1:9/a2.png\", \"http://127.0.0.1:9/a3.png\", \"http://127.0.0.1:9/a4.png\"]}]}, "
                + "\"expiration\": \"60000\"}");

        Intent link = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/GALLERY?id=season&type=MEDIA"), server.context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        RedesignPhotoThumbsActivity thumbs = MediaTestServer.open(RedesignPhotoGridThumbsActivity.class, link);
        RecyclerView grid = thumbs.findViewById(R.id.thumbs_recycler_view);
        MediaTestServer.await(() -> grid.getAdapter().getItemCount() == 14);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);

        grid.getChildAt(6).performClick();

        Intent next = shadowOf(thumbs).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        ArrayList<SlideshowPhoto> photos = (ArrayList<SlideshowPhoto>) next.getSerializableExtra("Photo slideshow activity extra photos");
        assertEquals(10, photos.size());
        int start = next.getIntExtra("phto slidehow activity extra start index", -1);
        assertEquals("Photo 5", photos.get(start).description);
    }
}
