package com.belravel.nba.mobile.video.ima;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.video.VideoPlayerClientInterface;
import com.belravel.nba.mobile.video.VideoPlayerHostInterface;

/**
 * The auto player's video: plays one item at a time through the IMA controller (pre-roll, then
 * content). When an item ends and the host has a next one, an up-next panel counts down and then
 * asks the host for it; cancel stops the countdown.
 */
public class VideoPlayerFragment extends Fragment implements VideoPlayerClientInterface, ImaVideoPlayer.OnContentCompleteListener {
    private static final String ARG_MAJOR = "video player fragment analytics major";
    private static final String ARG_MINOR = "video player fragment analytics minor";
    private static final String ARG_ITEM = "video player fragment media item";
    private static final long UP_NEXT_MILLIS = 5000;

    View upNextContainer;
    TextView timeRemaining;
    TextView playingNextLabel;
    ImageView playIcon;
    Button cancelButton;
    TextView secondaryText;
    ProgressSpinner spinner;
    View spinnerFrame;
    FrameLayout videoViewContainer;
    ImaVideoView videoView;
    ViewGroup adContainer;

    private Unbinder unbinder;
    private ImaController imaController;
    private CountDownTimer upNextTimer;

    private final VideoPlayerInterface.PlayerCallback playerCallback = new VideoPlayerInterface.PlayerCallback() {
        @Override
        public void onPlay() {
        }

        @Override
        public void onPrepared() {
            spinnerFrame.setVisibility(View.GONE);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError() {
            spinnerFrame.setVisibility(View.GONE);
        }
    };

    public static VideoPlayerFragment newInstance(String analyticsMajor, String analyticsMinor, MediaItem item) {
        Bundle args = new Bundle();
        args.putString(ARG_MAJOR, analyticsMajor);
        args.putString(ARG_MINOR, analyticsMinor);
        args.putSerializable(ARG_ITEM, item);
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_player_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MediaItem item = (MediaItem) getArguments().getSerializable(ARG_ITEM);
        videoView.addPlayerCallback(playerCallback);
        imaController = new ImaController(getContext(), videoView, adContainer, item.live_now);
        imaController.setAnalyticsData(getArguments().getString(ARG_MAJOR), getArguments().getString(ARG_MINOR));
        imaController.setOnContentCompleteListener(this);
        cancelButton.setOnClickListener(v -> cancelUpNext());
        playMedia(item);
    }

    @Override
    public void playMedia(MediaItem item) {
        cancelUpNext();
        spinnerFrame.setVisibility(View.VISIBLE);
        imaController.setContentVideo(item.url);
        imaController.play();
    }

    @Override
    public void onContentComplete() {
        if (getActivity() instanceof VideoPlayerHostInterface && ((VideoPlayerHostInterface) getActivity()).onMediaCompleted()) {
            upNextContainer.setVisibility(View.VISIBLE);
            upNextTimer = new CountDownTimer(UP_NEXT_MILLIS, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeRemaining.setText(String.valueOf((millisUntilFinished + 999) / 1000));
                }

                @Override
                public void onFinish() {
                    upNextContainer.setVisibility(View.GONE);
                    ((VideoPlayerHostInterface) getActivity()).onNextVideoRequested();
                }
            }.start();
        }
    }

    private void cancelUpNext() {
        if (upNextTimer != null) {
            upNextTimer.cancel();
            upNextTimer = null;
        }
        upNextContainer.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        imaController.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        imaController.resume();
    }

    @Override
    public void cleanup() {
        if (upNextTimer != null) {
            upNextTimer.cancel();
            upNextTimer = null;
        }
        imaController.tearDown();
    }

    @Override
    public void onDestroyView() {
        cleanup();
        unbinder.unbind();
        super.onDestroyView();
    }
}
