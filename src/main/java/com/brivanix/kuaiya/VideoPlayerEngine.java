/*
 * Builds and configures the chosen player in the constructor, attaches one listener object per
 * event type, and starts preparation before the constructor returns. After that, callers drive
 * playback through start, pause, seekTo and the getters, which forward to the wrapped player. Type
 * 1 prepares synchronously, while types 0 and 2 prepare asynchronously. Type 0 receives its
 * surface only through setVideoSurface, types 1 and 2 through setSurface, setSecondarySurface or
 * setDisplays. Any setup exception is printed and swallowed, so a bad config yields an engine that
 * silently does nothing.
 */
package com.brivanix.kuaiya;

import android.content.Context;
import android.media.AudioManager;
import android.view.Surface;

import cn.player.playerlibrary.MPlayer;

import qiangjing.media.QiangjingMediaPlayer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Wraps one of three players chosen once by config.type: 1 uses MPlayer, 0 uses IjkMediaPlayer, 2
 * uses QiangjingMediaPlayer. Every method checks both playerType and the matching field, so a
 * failed setup or a released player turns calls into no-ops.
 */
public final class VideoPlayerEngine {
    private MPlayer mPlayer;
    private IjkMediaPlayer ijkPlayer;
    private QiangjingMediaPlayer mediaPlayer;
    /**
     * Stays 0 when config.type is outside 0 to 2; ijkPlayer then stays null too, so every method,
     * reset included, does nothing.
     */
    private int playerType = 0;
    /**
     * Handed in by the constructor and read without a null check by the listener classes, so it
     * is set before the player reports any event.
     */
    PlayerListener listener;
    public VideoPlayerEngine(PlayerConfig config, Context context, Surface surface, Surface surface2, PlayerListener listener){
       this.listener = listener;
       if (config.type==1){
           playerType = 1;
           try {
               // Each branch loads the native libraries before creating its player object; if that
               // throws, the field stays null and the engine is inert.
               CodecLoader.loadLibraries(context);
               mPlayer = new MPlayer();
               // setSurface works at this point because playerType and mPlayer are already set;
               // surfaces are attached before the data source.
               if (surface!=null)
                   setSurface(surface);
               if (surface2!=null)
                   setSecondarySurface(surface2);
               mPlayer.setDataSource(config.url);
               mPlayer.setLooping(config.looping);
               // Each listener object is given this engine, so callbacks can reach the listener
               // field and the wrapped player.
               mPlayer.setCallback(new MPlayerCallback(this));
               mPlayer.setOnBufferingUpdateListener(new PlayerBufferingListener(this));
               mPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
               mPlayer.setOnSeekCompleteListener(new PlayerSeekCompleteListener(this));
               mPlayer.setOnErrorListener(new PlayerErrorListener(this));
               mPlayer.setOnInfoListener(new PlayerInfoListener(this));
               mPlayer.setOnVideoSizeChangedListener(new PlayerVideoSizeListener(this));
               // Synchronous prepare runs on the calling thread, unlike the prepareAsync used by
               // the other two types.
               mPlayer.prepare();
           }catch (Exception e){
               e.printStackTrace();
           }

       }else if (config.type==0) {
           playerType = 0;
           try {
               CodecLoader.loadLibraries(context);
               ijkPlayer = new IjkMediaPlayer();
               // The mediacodec options are set only when hardware decoding is enabled and the URL
               // does not contain .mov, so a URL ending in clip.mov gets none of them here; type 2
               // has no such check.
               if (config.hardwareDecode && !config.url.contains(".mov")) {
                   ijkPlayer.setOption("mediacodec_sync", 1L);
                   ijkPlayer.setOption("mediacodec-all-videos", 1L);
                   ijkPlayer.setOption("mediacodec-auto-rotate", 1L);
                   ijkPlayer.setOption("mediacodec-handle-resolution-change", 1L);
               }
               ijkPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
               // Headers are sent only here; the public setDataSource(String) passes the path
               // alone.
               ijkPlayer.setDataSource(config.url, config.headers);
               ijkPlayer.setLooping(config.looping);
               ijkPlayer.setScreenOnWhilePlaying(true);
               ijkPlayer.setOnCompletionListener(new CompletionListener(this));
               ijkPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
               ijkPlayer.setOnPreparedListener(new PreparedListener(this));
               ijkPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
               ijkPlayer.setOnErrorListener(new ErrorListener(this));
               ijkPlayer.setOnInfoListener(new InfoListener(this));
               ijkPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
               // Speed is applied only when positive and different from 1, so 0 or a negative
               // value leaves the player's default; 1.5, for example, is passed through.
               if (config.speed != 1 && config.speed > 0) {
                   ijkPlayer.setSpeed(config.speed);
               }
               ijkPlayer.setOption("seek-at-start", config.seekAtStart);
               ijkPlayer.setOption("enable-accurate-seek", 1L);
               // With start-on-prepared set to 0, playback waits for an explicit start() after
               // preparation completes.
               ijkPlayer.setOption("start-on-prepared", 0L);
               ijkPlayer.prepareAsync();
           }catch (Exception e){
               e.printStackTrace();
           }
       }else if (config.type==2){
           playerType = 2;
           try{
               CodecLoader.loadLibraries(context);
               mediaPlayer = new QiangjingMediaPlayer();
               if (config.hardwareDecode) {
                   mediaPlayer.setOption("mediacodec_sync", 1L);
                   mediaPlayer.setOption("mediacodec-all-videos", 1L);
                   mediaPlayer.setOption("mediacodec-auto-rotate", 1L);
                   mediaPlayer.setOption("mediacodec-handle-resolution-change", 1L);
               }
               mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
               mediaPlayer.setDataSource(config.url, config.headers);
               mediaPlayer.setLooping(config.looping);
               mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
               mediaPlayer.setOnBufferingUpdateListener(new PlaybackBufferingListener(this));
               mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(this));
               mediaPlayer.setOnSeekCompleteListener(new PlaybackSeekCompleteListener(this));
               mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));
               mediaPlayer.setOnInfoListener(new PlaybackInfoListener(this));
               mediaPlayer.setOnVideoSizeChangedListener(new PlaybackVideoSizeListener(this));
               if (config.speed != 1 && config.speed > 0) {
                   mediaPlayer.setSpeed(config.speed);
               }
               // Only the primary surface is attached in this branch, after the listeners; a
               // secondary surface has to come through setSecondarySurface or setDisplays.
               if (surface!=null)
                   setSurface(surface);
               mediaPlayer.setOption("seek-at-start", config.seekAtStart);
               mediaPlayer.setOption("enable-accurate-seek", 1L);
               // Unlike type 0, start-on-prepared is 1 here, so playback begins by itself once
               // preparation finishes.
               mediaPlayer.setOption("start-on-prepared", 1L);
               mediaPlayer.prepareAsync();
           }catch (Exception e){
               e.printStackTrace();
           }

       }


    }
    public final void stop(){
        if (playerType==1 && mPlayer!=null){
            mPlayer.stop();
        }else if (playerType==0 && ijkPlayer!=null){
            ijkPlayer.stop();
        }else {
            if (playerType==2 && mediaPlayer!=null){
                mediaPlayer.stop();
            }
        }
    }
    /**
     * mPlayer and ijkPlayer are reset whenever they are non-null, without consulting playerType;
     * mediaPlayer is reset only for type 2.
     */
    public final void reset(){
        if (mPlayer!=null){
            mPlayer.reset();
        }
        if (ijkPlayer!=null){
            ijkPlayer.reset();
        }
        if (playerType==2 && mediaPlayer!=null){
            mediaPlayer.reset();
        }
    }
    /**
     * Propagates whatever the wrapped player throws and starts no preparation; setDisplays is one
     * way to prepare afterwards.
     */
    public final void setDataSource(String path) throws Exception {
        if (playerType==1 && mPlayer!=null){
            mPlayer.setDataSource(path);
        }else if (playerType==0 && ijkPlayer!=null){
            ijkPlayer.setDataSource(path);
        }else {
            if (playerType==2 && mediaPlayer!=null){
                mediaPlayer.setDataSource(path);
            }
        }
    }
    /**
     * Attaches the non-null surfaces and then prepares, synchronously for type 1 and
     * asynchronously for type 2; type 0 ignores both surfaces and only calls prepareAsync.
     */
    public final void setDisplays(Surface surface,Surface surface2){
        if (playerType==1 && mPlayer!=null){
            if (surface!=null)
                mPlayer.setSurface(surface);
            if (surface2!=null)
                mPlayer.setSecondarySurface(surface2);
            mPlayer.prepare();
        }else if (playerType==0 && ijkPlayer!=null){
            ijkPlayer.prepareAsync();
        }else {
            if (playerType==2 && mediaPlayer!=null){
                if (surface!=null)
                    mediaPlayer.setSurface(surface);
                if (surface2!=null)
                    mediaPlayer.setSecondarySurface(surface2);
                mediaPlayer.prepareAsync();
            }
        }
    }
    /**
     * A null surface is forwarded as is; type 0 is not handled here and uses setVideoSurface
     * instead.
     */
    public final void setSurface(Surface surface){
        if (playerType==1 && mPlayer!=null){
            mPlayer.setSurface(surface);
        }else {
            if (playerType==2 && mediaPlayer!=null){
                mediaPlayer.setSurface(surface);
            }
        }
    }
    public final void setSecondarySurface(Surface surface){
        if (playerType==1 && mPlayer!=null){
            mPlayer.setSecondarySurface(surface);
        }else {
            if (playerType==2 && mediaPlayer!=null){
                mediaPlayer.setSecondarySurface(surface);
            }
        }
    }
    public final void setVideoSurface(Surface surface){
        if (playerType==0 && ijkPlayer!=null){
            ijkPlayer.setSurface(surface);
        }
    }
    /**
     * Nulling the released field makes a second release, and any later call, a no-op; since only
     * the constructor creates players, playing again needs a new engine.
     */
    public final void release(){
        if (playerType==1 && mPlayer!=null){
            mPlayer.release();
            mPlayer = null;
        }
        if (playerType==0 && ijkPlayer!=null){
            ijkPlayer.release();
            ijkPlayer = null;
        }
        if (playerType==2 && mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }
    /**
     * Returns false when no player is active, for example after release.
     */
    public final boolean isPlaying(){
        if (playerType==1 && mPlayer!=null){
            return mPlayer.isPlaying();
        }else if (playerType==0 && ijkPlayer!=null){
            return ijkPlayer.isPlaying();
        }else {
            if (playerType==2 && mediaPlayer!=null){
                return mediaPlayer.isPlaying();
            }
            return false;
        }
    }
    /**
     * Falls back to an empty string, not null, when no player is active.
     */
    public final String getDataSource(){
        if (playerType==1 && mPlayer!=null){
            return mPlayer.getDataSource();
        }else if (playerType==0 && ijkPlayer!=null){
            return ijkPlayer.getDataSource();
        }else {
            if (playerType==2 && mediaPlayer!=null){
                return mediaPlayer.getDataSource();
            }
            return "";
        }
    }
    public final void pause(){
        if (playerType==1 && mPlayer!=null){
            mPlayer.pause();
        }else if (playerType==0 && ijkPlayer!=null){
            ijkPlayer.pause();
        }else {
            if (playerType==2 && mediaPlayer!=null){
                mediaPlayer.pause();
            }
        }
    }
    public final void start(){
        if (playerType==1 && mPlayer!=null){
            mPlayer.start();
        }else if (playerType==0 && ijkPlayer!=null){
            ijkPlayer.start();
        }else {
            if (playerType==2 && mediaPlayer!=null){
                mediaPlayer.start();
            }
        }
    }
    /**
     * Returns 0 when no player is active, which callers cannot tell apart from a reported zero
     * duration.
     */
    public final long getDuration(){
         if (playerType==1 && mPlayer!=null){
             return mPlayer.getDuration();
         }else if (playerType==0 && ijkPlayer!=null){
             return ijkPlayer.getDuration();
         }else {
            if (playerType==2 && mediaPlayer!=null){
                return mediaPlayer.getDuration();
            }
        }
        return 0;
    }
    public final long getCurrentPosition(){
        if (playerType==1 && mPlayer!=null){
            return mPlayer.getCurrentPosition();
        }else if (playerType==0 && ijkPlayer!=null){
            return ijkPlayer.getCurrentPosition();
        }else {
            if (playerType==2 && mediaPlayer!=null){
                return mediaPlayer.getCurrentPosition();
            }
        }
        return 0;
    }
    /**
     * msec is forwarded unchanged to whichever player is active.
     */
    public final void seekTo(long msec){
        if (playerType==1 && mPlayer!=null){
            mPlayer.seekTo(msec);
        }else if (playerType==0 && ijkPlayer!=null){
            ijkPlayer.seekTo(msec);
        }else {
            if (playerType==2 && mediaPlayer!=null){
                mediaPlayer.seekTo(msec);
            }
        }
    }
    /**
     * The same value goes to the left and right channels; type 0 has no branch, so its volume is
     * never changed here.
     */
    public final void setVolume(float v){
        if (playerType==1 && mPlayer!=null){
            mPlayer.setVolume(v,v);
        }else if (playerType==2 && mediaPlayer!=null){
            mediaPlayer.setVolume(v,v);
        }
    }
    /**
     * Returns 0 when no player is active, as getVideoHeight does.
     */
    public final int getVideoWidth(){
        if (playerType==1 && mPlayer!=null){
            return mPlayer.getVideoWidth();
        }else if (playerType==0 && ijkPlayer!=null){
            return ijkPlayer.getVideoWidth();
        }else {
            if (playerType==2 && mediaPlayer!=null){
                return mediaPlayer.getVideoWidth();
            }
            return 0;
        }
    }
    public final int getVideoHeight(){
        if (playerType==1 && mPlayer!=null){
            return mPlayer.getVideoHeight();
        }else if (playerType==0 && ijkPlayer!=null){
            return ijkPlayer.getVideoHeight();
        }else {
            if (playerType==2 && mediaPlayer!=null){
                return mediaPlayer.getVideoHeight();
            }
            return 0;
        }
    }
    /**
     * Events reported back to whoever created the engine; onReady and onVideoSize pass the engine
     * itself so the receiver can query it or start playback.
     */
    public interface PlayerListener{
        void onReady(VideoPlayerEngine e);
        void onStateChanged(int state);
        boolean onError(int w, int e);
        void onVideoSize(VideoPlayerEngine e);
        void onCompletion();
        void onSeekDone();
        boolean onInfo(int w,int e);
        void onBufferingUpdate(int percent);
    }

}
