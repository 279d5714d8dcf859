package isca.quran.audiowife;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import isca.quran.seraj.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AudioWife {
	private static AudioWife mAudioWife;

	private SeekBar mSeekBar;

	private Handler mHandler;

	private static Uri mUri;

	private TextView mPlaybackTime;

	private MediaPlayer mMediaPlayer;

	/** False while the audio source could not be loaded and prepared. */
	private boolean mPrepared;

	private View mPlayButton, mPauseButton;

	private boolean mHasDefaultUi;

	private ArrayList<OnCompletionListener> mCompletionListeners;

	private ArrayList<OnClickListener> mPlayListeners;

	private ArrayList<OnClickListener> mPauseListeners;

	private final static int AUDIO_PROGRESS_UPDATE_TIME = 100;

	private final static String TAG = "AudioWife";

	public AudioWife() {
		mCompletionListeners = new ArrayList<OnCompletionListener>();
		mPlayListeners = new ArrayList<OnClickListener>();
		mPauseListeners = new ArrayList<OnClickListener>();
	}

	/**
	 * @return an instance of AudioWife class.
	 */
	public static AudioWife getInstance() {
		if (mAudioWife == null) {
			mAudioWife = new AudioWife();
		}
		return mAudioWife;
	}

	/**
	 * play audio file from given URL in the android device
	 */
	public void play() {
		if (mUri == null)
			throw new IllegalStateException(
					"Uri cannot be null. Call init() before "
							+ "calling play()");
		if (mMediaPlayer == null) {
			throw new IllegalStateException("Call init() "
					+ "before calling play()");
		}

		// A source that could not be prepared cannot start.
		if (mMediaPlayer.isPlaying() || !mPrepared) {
		} else {
			mHandler.postDelayed(mUpdateProgress, AUDIO_PROGRESS_UPDATE_TIME);
			mMediaPlayer.start();
			setPausable();
		}
	}

	/**
	 * Pause the audio that is currently being streamed from remote url.
	 */
	public void pause() {
		if (mMediaPlayer == null) {
			return;
		}
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			setPlayable();
		}
	}

	/**
	 * Update the textview where the audio playtime is indicated.
	 * 
	 * @param currentProgress
	 *            audio time that has elapsed
	 */
	private void updatePlaytime(int currentProgress) {

		if (mPlaybackTime == null) {
			return;
		}

		long audioDuration;
		if (mMediaPlayer != null) {
			try {
				audioDuration = mMediaPlayer.getDuration();
			} catch (IllegalStateException exc) {
				audioDuration = 0;
				exc.printStackTrace();
			} catch (Exception exc) {
				audioDuration = 0;
				exc.printStackTrace();
			}
		} else {
			audioDuration = 0;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(String.format(
				"%02d:%02d",

				TimeUnit.MILLISECONDS.toMinutes(currentProgress),
				(TimeUnit.MILLISECONDS.toSeconds(currentProgress) - TimeUnit.MINUTES
						.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(currentProgress)))));

		sb.append("/");
		if (audioDuration != 0) {
			sb.append(String.format(
					"%02d:%02d",

					TimeUnit.MILLISECONDS.toMinutes(audioDuration),
					(TimeUnit.MILLISECONDS.toSeconds(audioDuration) - TimeUnit.MINUTES
							.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes(audioDuration)))));
		} else {
			Log.w(TAG, "Something strage this audio track duration in zero");
		}
		mPlaybackTime.setText(sb);

	}

	/**
	 * Make the play button visible and pause button invisible.
	 */
	private void setPlayable() {
		if (mPlayButton != null)
			mPlayButton.setVisibility(View.VISIBLE);
		if (mPauseButton != null)
			mPauseButton.setVisibility(View.GONE);
	}

	/**
	 * Make the pause button visible and play button invisible.
	 */
	private void setPausable() {
		if (mPlayButton != null)
			mPlayButton.setVisibility(View.GONE);
		if (mPauseButton != null)
			mPauseButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Initialze audiowife and set the Uri of the audio file.
	 * 
	 * @param context
	 *            An instance of {@link Activity}
	 * @param uri
	 *            Uri of the audio file
	 * @return An instance of {@link AudioWife}
	 */
	public AudioWife init(Context context, Uri uri) {
		if (uri == null) {
			throw new IllegalArgumentException(
					"Uri cannot be null");
		}
		if (mAudioWife == null) {
			mAudioWife = new AudioWife();
		}
		mUri = uri;
		mHandler = new Handler();
		initPlayer(context);
		return this;
	}

	/**
	 * Set the view that woud make the audio play when played. In order to make
	 * use of this method {@code useDefaultUi(ViewGroup)} should not have been
	 * previously called
	 * 
	 * @param view
	 *            the button that user tap when he wants to start the audio.
	 * @return {@link AudioWife}
	 */
	public AudioWife setPlayView(View view) {
		if (view != null) {
			if (mHasDefaultUi) {
				Log.w(TAG, "Already using default UI. Setting play view "
						+ "will have no effect");
			} else {
				mPlayButton = view;
				initOnPlayClick();
			}
		} else {
			throw new NullPointerException("PlayView cannot be null");
		}
		return this;
	}

	/**
	 * Initialze the click listeners for play button. The order in which
	 * listeners get executed is as follows.
	 * <ol>
	 * <li>The listener(ie {@code OnClickListener}) that actually plays the
	 * audio is executed.</li>
	 * <li>The listeners added through {@code addOnPlayClickListener()} are
	 * executed</li>
	 * </ol>
	 */
	private void initOnPlayClick() {
		if (mPlayButton != null) {
			mPlayListeners.add(0, new OnClickListener() {

				@Override
				public void onClick(View v) {
					play();

				}
			});
			mPlayButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					for (OnClickListener listener : mPlayListeners) {
						listener.onClick(v);
					}

				}
			});
		} else {
			throw new NullPointerException("Play view cannot be null");
		}
	}

	/**
	 * Set the view that woud pause the audio when clicked. In order to make use
	 * of this method {@code useDefaultUi(ViewGroup)} should not have been
	 * previously called
	 * 
	 * @param view
	 *            the button that user tap when he wants to ause the audio.
	 * @return {@link AudioWife}
	 */
	public AudioWife setPauseView(View view) {
		if (view != null) {
			if (mHasDefaultUi) {
				Log.w(TAG, "Already using default UI. Setting pause view "
						+ "will have no effect");
			} else {
				mPauseButton = view;
				initOnPauseClick();
			}
		} else {
			throw new NullPointerException("PauseView cannot be null");
		}
		return this;
	}

	/**
	 * Initialze the click listeners for pause button. The order in which
	 * listeners get executed is as follows.
	 * <ol>
	 * <li>The listener(ie {@code OnClickListener}) that actually pauses the
	 * audio is executed.</li>
	 * <li>The listeners added through {@code addOnPauseClickListener()} are
	 * executed</li>
	 * </ol>
	 */
	private void initOnPauseClick() {
		if (mPauseButton != null) {
			mPauseListeners.add(0, new OnClickListener() {

				@Override
				public void onClick(View v) {
					pause();

				}
			});
			mPauseButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					for (OnClickListener listener : mPauseListeners) {
						listener.onClick(v);
					}

				}
			});
		} else {
			throw new NullPointerException("Pause view cannot be null");
		}
	}

	/**
	 * This textview which is updated with the audio elapsed time during
	 * playback cannot be set if {@code useDefaultUi(ViewGroup)} was called.
	 * 
	 * @param playtime
	 *            A textview that is to be updated with audio playback time.
	 * @return {@link AudioWife}
	 */
	public AudioWife setPlaytime(TextView playtime) {
		if (mHasDefaultUi) {
			Log.w(TAG, "Already using default UI. Setting play time will "
					+ "have no effect");
		} else {
			this.mPlaybackTime = playtime;
			updatePlaytime(0);
		}
		return this;
	}

	/**
	 * The seebar that represents the playback progress of the audio cannot be
	 * set if {@code useDefaultUi(ViewGroup)} was called.
	 * 
	 * @param seekBar
	 *            A {@link SeekBar} that is to be updated with audio playback
	 *            time progress.
	 * @return {@link AudioWife}
	 */
	public AudioWife setSeekBar(SeekBar seekBar) {
		if (mHasDefaultUi) {
			Log.w(TAG, "Already using default UI. Setting seek bar will "
					+ "have no effect");
		} else {
			this.mSeekBar = seekBar;
			initMediaSeekBar();
		}
		return this;
	}

	/**
	 * Add a {@link OnCompletionListener} to the list of onCompletion listeners.
	 * <p>
	 * {@code OnCompletionListener} registered <b>later both on the local as
	 * well as extended library</b> get executed <b>first</b>. For eg if we set
	 * the following completion listener:
	 * 
	 * <pre>
	 * audioWife.addOnCompletionListener(listener1).init(getActivity(), Uri.parse(audioUrl)).setPlayView(playView).setPauseView(pauseView).setPlaytime(playbackTime).setSeekBar(seekBar);
	 * audioWife.addOnCompletionListener(listener2);
	 * </pre>
	 * 
	 * Then the order of execution of the completion listeners will be
	 * {@code listener2} and then {@code listener1}
	 * </p>
	 * 
	 * @param listener
	 *            The completion listener to add
	 * 
	 * @return {@link AudioWife}
	 */
	public AudioWife addOnCompletionListener(OnCompletionListener listener) {
		mCompletionListeners.add(0, listener);
		return this;
	}

	/**
	 * Add a {@link OnClickListener} to the list of play listeners.
	 * 
	 * @param listener
	 *            An {@link OnClickListener} to add
	 * @return {@link AudioWife}
	 */
	public AudioWife addOnPlayClickListener(OnClickListener listener) {
		mPlayListeners.add(listener);
		return this;
	}

	/**
	 * Add a {@link OnClickListener} to the list of pause listeners.
	 * 
	 * @param listener
	 *            An {@link OnClickListener} to add
	 * @return {@link AudioWife}
	 */
	public AudioWife addOnPauseClickListener(OnClickListener listener) {
		mPauseListeners.add(listener);
		return this;
	}

	/**
	 * Initialze the {@link MediaPlayer}. If an exception occurs a
	 * logcat message is logged and the player stays unprepared.
	 * 
	 * @param context
	 *            An instance of {@Activity}
	 */
	private void initPlayer(Context context) {
		mMediaPlayer = new MediaPlayer();
		mPrepared = false;

		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mMediaPlayer.setDataSource(context, mUri);

		} catch (IllegalArgumentException exc) {
			exc.printStackTrace();
		} catch (SecurityException exc) {
			exc.printStackTrace();
		} catch (IllegalStateException exc) {
			exc.printStackTrace();
		} catch (IOException exc) {
			exc.printStackTrace();
		} catch (Exception exc) {
			exc.printStackTrace();
		}

		try {
			mMediaPlayer.prepare();
			mPrepared = true;
		} catch (IllegalStateException exc) {
			exc.printStackTrace();
		} catch (IOException exc) {
			exc.printStackTrace();
		} catch (Exception exc) {
			exc.printStackTrace();
		}

		mMediaPlayer.setOnCompletionListener(mOnCompletion);
	}

	/**
	 * Initialze the seekbar.
	 */
	private void initMediaSeekBar() {
		if (mSeekBar == null)
			return;
		long duration = mPrepared ? mMediaPlayer.getDuration() : 0;
		mSeekBar.setMax((int) duration);
		mSeekBar.setProgress(0);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mMediaPlayer.seekTo(seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});
	}

	/**
	 * Handles what should happen when the {@link MediaPlayer} finishes playing
	 * the media.
	 */
	private OnCompletionListener mOnCompletion = new OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			if (mSeekBar != null)
				mSeekBar.setProgress(0);
			updatePlaytime(0);
			setPlayable();
			fireCustomCompletionListeners(mp);
		}
	};

	/**
	 * Fire the custom completions listeners that were added by user.
	 * 
	 * @param mp
	 *            An instance of {@link MediaPlayer}
	 */
	private void fireCustomCompletionListeners(MediaPlayer mp) {
		for (OnCompletionListener listener : mCompletionListeners) {
			listener.onCompletion(mp);
		}
	}

	/**
	 * Initialize the default ui provided in the extended library.
	 * 
	 * @param playerContainer
	 *            The layout where playerUi is inflated.
	 * @param inflater
	 *            A {@link LayoutInflater} instance
	 * @return {@link AudioWife}
	 */
	public AudioWife useDefaultUi(ViewGroup playerContainer,
			LayoutInflater inflater) {

		if (playerContainer == null) {
			throw new NullPointerException("Player container cannot be null");
		}
		if (inflater == null) {
			throw new NullPointerException("Inflater cannot be null");
		}

		View playerUi = inflater.inflate(R.layout.player, playerContainer);
		setPlayView(playerUi.findViewById(R.id.play));
		setPauseView(playerUi.findViewById(R.id.pause));
		setSeekBar((SeekBar) playerUi.findViewById(R.id.media_seekbar));
		setPlaytime((TextView) playerUi.findViewById(R.id.playback_time));
		mHasDefaultUi = true;
		return this;
	}

	/**
	 * Releases all the resources held by the AudioWife player
	 */
	public void release() {
		if (mMediaPlayer != null) {
			if (mPrepared)
				mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mHandler = null;
		}
	}

	/**
	 * Updates the seek bar and playtime view.
	 */
	private Runnable mUpdateProgress = new Runnable() {
		public void run() {
			if (mSeekBar == null) {
				return;
			}
			if (mHandler != null && mMediaPlayer.isPlaying()) {
				mSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
				updatePlaytime(mMediaPlayer.getCurrentPosition());
				mHandler.postDelayed(this, AUDIO_PROGRESS_UPDATE_TIME);
			}
		}
	};

}
