/*
 * Plays a video in a native VideoView: the intent's "url" becomes the video URI, the "title" extra
 * fills the title view, and a MediaController gives play, pause and seek controls.
 */
package com.cnnmsgwh.umgxj;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * The native player: plays the extra "url" with media controls and shows the extra "title".
 */
public class ApiDownloadHandler extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ((TextView) findViewById(R.id.videoTitle)).setText(getIntent().getStringExtra("title"));

        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        // Playback is asked for at once; VideoView begins once the stream is prepared.
        videoView.start();
    }
}
