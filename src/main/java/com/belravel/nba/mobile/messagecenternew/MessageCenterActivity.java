/*
 * Shows the notification messages of a push server in a list and keeps earlier messages in a local
 * cache. The loading base class gets the server URL, the path and a parameter map holding the last
 * fetch time and the enabled tags. The response text comes back to onDataAvailable, which parses
 * it with Gson, puts the new messages before the cached ones, stores both and builds the adapter.
 * Edit mode, switched from the title bar, opens a bottom sheet to mark or delete the selected
 * messages or all of them. A left swipe deletes one row after a confirmation dialog, and
 * messageList is the one list that the adapter, the cache and every delete path share.
 */
package com.belravel.nba.mobile.messagecenternew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.belravel.common.android.loading.RxLoadingActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.NotificationTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The String type argument means the loaded response arrives as raw text, and getClazz returns the
 * matching class.
 */
public class MessageCenterActivity extends RxLoadingActivity<String> implements View.OnClickListener {

    @BindView(R.id.delete_button)
    TextView mDeleteButton;
    @BindView(R.id.mark_button)
    TextView mMarkButton;
    @BindView(R.id.extra_options_bar)
    RelativeLayout mExtraEditOptionsView;
    @BindView(R.id.no_message)
    TextView mTextView;
    /**
     * Found in populateTitlebar rather than bound by ButterKnife, because they live in the
     * inflated title bar layout.
     */
    private TextView editButton;
    private TextView doneButton;
    public Context mContext;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Reused for every swipe frame drawn in onChildDraw, for both the red background and the trash
     * icon.
     */
    private Paint paint = new Paint();
    private String[] messageTags;
    private MessageCenterAdapter mMessageCenterAdapter;
    /**
     * Static, so one value is shared by every instance of the activity. The edit and done buttons
     * set it, and onResume clears it.
     */
    public static boolean showEditButton;
    /**
     * Messages read from the cache before the newest response was merged. They are also the rows
     * handed to the adapter as seen.
     */
    private List<Message> cachedMessages;
    private View sheetView;
    private BottomSheetDialog mBottomSheetDialog;
    private TextView mMarkOneButton;
    private TextView mMarkAllButton;
    private TextView mDeleteOneButton;
    private TextView mDeleteAllButton;
    private TextView mCancelButton;
    private List<Message> selectedMessageList;
    private List<Message> seenMessageList;
    /**
     * The list the adapter shows, with fetched messages first and cached ones after. Every delete
     * edits it in place and then updates the cache.
     */
    private List<Message> messageList;
    /**
     * Taken while the request parameters are built, so it is earlier than the response. It becomes
     * the next "since" value only after the response has been parsed.
     */
    private long mFetchTimestamp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center_new);
        mContext = this;
        // Must run after setContentView, since the bound views are looked up in that layout; the
        // listener calls below would otherwise meet null fields.
        ButterKnife.bind(this);
        mMarkButton.setOnClickListener(this);
        mDeleteButton.setOnClickListener(this);

        //Bottom sheet holding the mark / delete options
        mBottomSheetDialog = new BottomSheetDialog(this);
        // Inflated without a parent because the dialog attaches it in setContentView.
        sheetView = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet, null);
        mBottomSheetDialog.setContentView(sheetView);
        ((View) sheetView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mMarkOneButton = (TextView) sheetView.findViewById(R.id.mark_one_button);
        mMarkAllButton = (TextView) sheetView.findViewById(R.id.mark_all_button);
        mDeleteOneButton = (TextView) sheetView.findViewById(R.id.delete_one_button);
        mDeleteAllButton = (TextView) sheetView.findViewById(R.id.delete_all_button);
        mCancelButton = (TextView) sheetView.findViewById(com.facebook.R.id.cancel_button);
        // This activity is the single listener for all the sheet buttons, and onClick tells them
        // apart by view id.
        mMarkOneButton.setOnClickListener(this);
        mMarkAllButton.setOnClickListener(this);
        mDeleteOneButton.setOnClickListener(this);
        mDeleteAllButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        // fromCallable defers reading the resource until the base class subscribes.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.push_server_url);
            }
        });
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.path_notifications);
            }
        });
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        return Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                String tagsString = "";
                Map<String, String> params = new HashMap<String, String>();
                // The "since" timestamp stored by the previous load limits the server to messages
                // newer than it. The new timestamp is recorded below and stored once the response
                // has been parsed.
                params.put("since", String.valueOf(MessageCache.retrieveTimestamp(MessageCenterActivity.this)));

                //Construct strings of tags to pass to the API
                //The enabled tags are concatenated to a comma-delimited list
                messageTags = getResources().getStringArray(R.array.message_center_tags);
                // Example: enabled tags a and c, disabled tag b and a geofence value g give
                // "a,c,g," here, which is trimmed to "a,c,g" below. With no enabled tag and no
                // geofence key, the parameter is sent as an empty string.
                for (NotificationTag tag : BetterC2DMManager.getTagData()) {
                    Log.d("MessageTags", "notification tags" + tag.tag_id);
                    if (tag.enabled)
                        tagsString += tag.tag_id + ",";
                }

                //Also add any geofence tags to the list
                SharedPreferences prefs = BetterC2DMManager.getPreferences(mContext);
                // Checked with contains so that a missing key adds nothing, not even a comma.
                if (prefs.contains("Pref Geofenced Push Tags")) {
                    tagsString += prefs.getString("Pref Geofenced Push Tags", "") + ",";
                }


                //If there is at least one enabled tag, then remove the trailing comma,
                //otherwise keep it empty (which will submit the tags parameter as blank)
                if (tagsString.length() > 0)
                    tagsString = tagsString.substring(0, tagsString.length() - 1);
                params.put("tags", tagsString);
                //Record the time the messages were last fetched
                mFetchTimestamp = System.currentTimeMillis();
                return params;
            }
        });
    }


    @Override
    protected Class<String> getClazz() {
        return String.class;
    }


    @Override
    protected void onDataAvailable(String resultText) {
        LinearLayoutManager linearLayoutManager;
        Gson gson = new Gson();
        // If parsing throws here, the timestamp below is never stored, so the next load asks for
        // the same range again.
        Notifications notifications = gson.fromJson(resultText, Notifications.class);
        // A new ArrayList, so the list the activity edits is its own and separate from the parsed
        // object.
        messageList = new ArrayList<>(notifications.getNotifications());
        cachedMessages = MessageCache.retrieveMessageList(this);
        if (cachedMessages != null) {
            //appends the previously cached messages after the new ones
            messageList.addAll(cachedMessages);
        }
        //stores the combined list in the cache
        MessageCache.storeMessageList(this, messageList);
        // Stored after the list so that a newer "since" value is only kept once the messages it
        // skips are already in the cache.
        MessageCache.storeTimestamp(this, mFetchTimestamp);
        mMessageCenterAdapter = new MessageCenterAdapter();
        mMessageCenterAdapter.setMessageList(messageList);
        // Cached messages came from an earlier load, so they are handed to the adapter as seen,
        // while the new ones are not.
        if (cachedMessages != null) {
            mMessageCenterAdapter.setSeenMessageList(cachedMessages);
        }

        postHideSpinner();
        linearLayoutManager = new LinearLayoutManager(MessageCenterActivity.this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mMessageCenterAdapter);

        // When both the result and the cache are empty, the no-message text is shown instead of
        // the list.
        if (messageList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
        }
        // Swipe handling is attached only here, once the adapter exists.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(helperCallBack());
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    protected void populateTitlebar() {
        // Inflated with attachToRoot false and then added with addView, so it is attached exactly
        // once.
        View toolbar = inflate.inflate(R.layout.message_center_titlebar, titlebar, false);
        editButton = toolbar.findViewById(R.id.edit_button);
        doneButton = toolbar.findViewById(R.id.done_button);
        titlebar.hideAllLeftViews();
        titlebar.addView(toolbar);
        editButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_button:
                // The adapter only exists after the first response has arrived, so edit mode
                // cannot start while the screen is still loading.
                if (mMessageCenterAdapter == null) {
                    break;
                }
                // The flag and the cleared selection are in place before notifyDataSetChanged asks
                // for every row to be rebound.
                showEditButton = true;
                mMessageCenterAdapter.deSelectAllMessages();
                editButton.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
                mMessageCenterAdapter.notifyDataSetChanged();
                mExtraEditOptionsView.setVisibility(View.VISIBLE);
                mMarkButton.setVisibility(View.VISIBLE);
                mDeleteButton.setVisibility(View.VISIBLE);
                break;

            // Leaves edit mode without clearing the selection. The selection is cleared the next
            // time edit is pressed.
            case R.id.done_button:
                showEditButton = false;
                mMessageCenterAdapter.notifyDataSetChanged();
                editButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.GONE);
                mExtraEditOptionsView.setVisibility(View.GONE);
                mMarkButton.setVisibility(View.GONE);
                mDeleteButton.setVisibility(View.GONE);
                break;

            case R.id.mark_button:
                // The same sheet serves mark and delete. Each button shows only its own pair of
                // options and sets their labels.
                mBottomSheetDialog.show();
                mMarkOneButton.setVisibility(View.VISIBLE);
                mMarkAllButton.setVisibility(View.VISIBLE);
                mDeleteOneButton.setVisibility(View.GONE);
                mDeleteAllButton.setVisibility(View.GONE);
                mMarkOneButton.setText("Mark as Read");
                mMarkAllButton.setText("Mark All");
                mCancelButton.setText("Cancel");
                break;

            case R.id.delete_button:
                mBottomSheetDialog.show();
                mMarkOneButton.setVisibility(View.GONE);
                mMarkAllButton.setVisibility(View.GONE);
                mDeleteOneButton.setVisibility(View.VISIBLE);
                mDeleteAllButton.setVisibility(View.VISIBLE);
                mDeleteOneButton.setText("Delete");
                mDeleteAllButton.setText("Delete All");
                mCancelButton.setText("Cancel");
                break;

            case R.id.mark_one_button:
                // The adapter's selection becomes the seen list. The adapter only sets the seen
                // mark on the messages it is given, so rows marked earlier keep theirs.
                seenMessageList = mMessageCenterAdapter.getSelectedMessageList();
                mMessageCenterAdapter.setSeenMessageList(seenMessageList);
                mBottomSheetDialog.dismiss();
                break;

            case R.id.mark_all_button:
                // Selects every row as well, then passes the whole messageList to the adapter as
                // seen.
                mMessageCenterAdapter.selectAllMessages();
                mMessageCenterAdapter.setSeenMessageList(messageList);
                mBottomSheetDialog.dismiss();
                break;

            case R.id.delete_one_button:
                // List.remove(Object) matches by equals and removes the first match for each
                // selected message. The reduced list is then written to the cache and given back
                // to the adapter.
                selectedMessageList = mMessageCenterAdapter.getSelectedMessageList();
                for (Message message : selectedMessageList) {
                    messageList.remove(message);
                }
                MessageCache.storeMessageList(this, messageList);
                mMessageCenterAdapter.setMessageList(messageList);
                mMessageCenterAdapter.notifyDataSetChanged();

                mBottomSheetDialog.dismiss();
                break;

            case R.id.delete_all_button:
                deleteAll();
                mBottomSheetDialog.dismiss();
                break;

            case com.facebook.R.id.cancel_button:
                mBottomSheetDialog.dismiss();
                break;

        }
    }

    /**
     * Open Message Center
     */
    public static Intent buildIntent(Context packageContext) {
        // An explicit intent with no extras, because the activity loads its data itself.
        return new Intent(packageContext, MessageCenterActivity.class);
    }

    /**
     * this callback is used to swipe delete the notifications
     */
    public ItemTouchHelper.Callback helperCallBack() {
        // A drag flag of 0 and a swipe flag of LEFT mean rows cannot be moved and can only be
        // swiped left.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            /**
             * Invoked when an item in the RecyclerView is swiped left.
             * So we show the delete dialog to delete the notification and remove it from the adapterPosition.
             */
            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, int direction) {

                // The swipe alone deletes nothing. The row is only removed or restored when a
                // dialog button is pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Delete message?");
                builder.setPositiveButton(com.pelrero.ads.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is read when OK is pressed, not when the row was swiped,
                        // and deleteNotification ignores NO_POSITION.
                        deleteNotification(viewHolder.getAdapterPosition());
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //bring the swiped item back into view
                        int position = viewHolder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // Rebinding the row makes ItemTouchHelper draw it back in its place.
                            mMessageCenterAdapter.notifyItemChanged(position);
                        }
                    }
                });
                builder.create().show();
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
                // Returning false means no move is ever accepted.
                return false;
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    // The icon box side is a third of the row height. Example: a 150 px row gives
                    // width 50.
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    float width = height / 3;

                    if (dX < 0) {
                        paint.setColor(Color.parseColor("#D32F2F"));
                        // dX is negative for a left swipe, so the red band runs from right + dX/3
                        // to the right edge. Example: dX of -300 gives a 100 px band.
                        RectF background = new RectF((float) itemView.getRight() + dX / 3, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, paint);
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_trash);
                        // A square of side width, one width in from the right edge and centred
                        // vertically. Example: a 150 px row gives a 50 px box 50 px from the
                        // right, top and bottom.
                        RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                        c.drawBitmap(icon, null, icon_dest, paint);
                    }
                }
                // Passing dX/3 moves the row a third as far as the finger, matching the width of
                // the red band drawn above.
                super.onChildDraw(c, recyclerView, viewHolder, dX / 3, dY, actionState, isCurrentlyActive);
            }
        };
        return simpleCallback;
    }

    /**
     * this method deletes the notification on a particular adapterPosition
     */
    private void deleteNotification(int adapterPosition) {
        // A holder no longer bound to the adapter reports NO_POSITION, and nothing is deleted
        // then.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }

        Message deletedMessage = messageList.get(adapterPosition);

        if (deletedMessage != null) {
            // Removed by index rather than by object, so only the swiped row goes even when equal
            // messages exist.
            messageList.remove(adapterPosition);
            MessageCache.storeMessageList(this, messageList);
            // notifyItemRemoved animates just this row rather than rebinding the whole list.
            mMessageCenterAdapter.notifyItemRemoved(adapterPosition);
            mMessageCenterAdapter.setMessageList(messageList);
        }
    }

    /**
     * this method deletes all the notifications listed in messageList.
     */
    private void deleteAll() {
        messageList.clear();
        // The cache is cleared rather than stored as an empty list.
        MessageCache.clearMessageList(this);
        mMessageCenterAdapter.setMessageList(messageList);
        mMessageCenterAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.GONE);
        mTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves edit mode whenever the activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is shared, so it is reset each time this screen comes back to the front.
        showEditButton = false;
    }
}
