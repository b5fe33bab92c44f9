/*
 * Shows one category's emojis in a grid. newInstance packs a Category into the fragment arguments
 * and onCreate reads it back. onCreateView inflates a RecyclerView, and setupRecyclerView gives it
 * a grid layout, spacing and an empty adapter, then starts CategoryLoaderTask on BASE_URL plus the
 * category id. The task parses the response into a CategoryManifest, caches its JSON in private
 * shared preferences keyed by that URL, and on an IOException reads the cached copy instead.
 * onPostExecute hands the icon list to the adapter.
 */
package com.belravel.nbamoji.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nbamoji.Category;
import com.belravel.nbamoji.CategoryManifest;
import com.belravel.nbamoji.Emoji;
import com.belravel.nbamoji.R;
import com.belravel.nbamoji.recycler.EmojiRecyclerViewAdapter;
import com.belravel.nbamoji.utils.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

public class EmojiRecyclerViewFragment extends Fragment {

    /**
     * Static and not assigned here; setupRecyclerView concatenates it with the category id, so it
     * must be set before any view is created or the URL starts with "null".
     */
    public static String BASE_URL;
    /**
     * Every instance and category shares this one preferences file; entries are told apart only by
     * their full request URL.
     */
    private static String SHARED_PREFERENCES_FILE_NAME = "Emoji Recycler View Fragment Shared Preferences File Name";

    Category category;
    EmojiRecyclerViewAdapter adapter;

    public EmojiRecyclerViewFragment() {
        // Required empty public constructor
    }

    /**
     * The "category" key must match the one read in onCreate; putSerializable compiles only
     * because Category is Serializable.
     */
    public static EmojiRecyclerViewFragment newInstance(Category data) {
        EmojiRecyclerViewFragment fragment = new EmojiRecyclerViewFragment();
        Bundle args = new Bundle();

        args.putSerializable("category", data);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, for example when built through the empty constructor, a default
        // Category is used so that category is never null in setupRecyclerView.
        category = getArguments() != null ? (Category) getArguments().getSerializable("category") : new Category();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.recycler_view_fragment, container, false);
        setupRecyclerView(view);
        return view;
    }

    private void setupRecyclerView(@NonNull RecyclerView recyclerView) {

        // The column count comes from the emoji_per_row integer resource, so it can differ per
        // configuration.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), getResources().getInteger(R.integer.emoji_per_row)));
        recyclerView.setHasFixedSize(true);
        // Adds item_offset as padding on every side of each cell.
        recyclerView.addItemDecoration(new ItemOffsetDecoration(recyclerView.getContext(), R.dimen.item_offset));

        adapter = new EmojiRecyclerViewAdapter();

        // Loading starts before the adapter is attached; until the task delivers, the adapter's
        // data is null and getItemCount reports 0, so the grid stays empty.
        new CategoryLoaderTask(recyclerView.getContext()).execute(BASE_URL + category.id);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Pads each item equally on all four sides, so with an offset of 4 px two neighbouring items
     * end up 8 px apart.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        /**
         * Converts the dimension resource to whole pixels before delegating to the pixel
         * constructor.
         */
        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }

    /**
     * Runs the download off the main thread and delivers the emoji list back on it; it holds the
     * context only to reach shared preferences.
     */
    class CategoryLoaderTask extends AsyncTask<String, Void, ArrayList<Emoji>> {

        Context context;
        public CategoryLoaderTask(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected ArrayList<Emoji> doInBackground(String... params) {
            CategoryManifest result = null;
            try {
                Response response = NetworkUtils.getHttpResponse(params[0]);
                if(response != null) {
                    // After parsing, the manifest is serialized back to JSON and stored under the
                    // URL, replacing any earlier entry; commit writes synchronously, which is
                    // acceptable on this background thread.
                    result = NetworkUtils.gson.fromJson(response.body().charStream(), CategoryManifest.class);
                    SharedPreferences.Editor sharedPreferenceEditor = context.getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE).edit();
                    sharedPreferenceEditor.putString(params[0], NetworkUtils.gson.toJson(result));
                    sharedPreferenceEditor.commit();
                }
            } catch (IOException e) {
                // Only an IOException reaches the cache; a null response skips both parsing and
                // the cache, leaving result null.
                SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
                if(preferences.contains(params[0])) {
                    String manifestString = preferences.getString(params[0], "");
                    result = NetworkUtils.gson.fromJson(manifestString, CategoryManifest.class);
                }
                e.printStackTrace();
            }
            // A null result means nothing was fetched or cached, and onPostExecute then leaves the
            // adapter untouched.
            return result != null ? result.icons : null;
        }

        @Override
        protected void onPostExecute(ArrayList<Emoji> result) {
            if (isCancelled() || result == null) {
                return;
            }
            // The list becomes an array that replaces the adapter's data wholesale, so a full
            // refresh follows.
            adapter.setData(result.toArray(new Emoji[result.size()]));
            adapter.notifyDataSetChanged();
        }

    }
}
