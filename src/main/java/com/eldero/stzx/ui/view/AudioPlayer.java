/*
 * Plays voice-message files one at a time through a MediaPlayer and swaps a chat row's button to a
 * frame animation while audio runs. Callers use one of the paly overloads; playingAudio records
 * cur_path and playBtn, then paly(String) builds a fresh player, registers completion and error
 * listeners and starts it. releaseAnim is the shared stop path: it stops the animation, optionally
 * posts a stored Handler message, restores the static icon, stops the player and clears playBtn.
 * When a received clip finishes, the next entry of the static audioList is played, and its button
 * is found among the ListView's visible rows by tag.
 */
package com.eldero.stzx.ui.view;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.Msg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 声音播放类
 */
public class AudioPlayer {
    /**
     * Replaced on every paly(String), so a reference kept from earlier points at a released
     * player.
     */
    public MediaPlayer mediaPlayer;
    private AnimationDrawable anim;
    private ImageButton playBtn;
    public static AudioPlayer _ap;
    /**
     * Every constructed instance is appended here and never removed, so closeAllAudioPlayer
     * reaches all of them.
     */
    private static List<AudioPlayer> _aps = new ArrayList<AudioPlayer>();
    /**
     * Playback order for auto-advance: the completion listener plays the entry after the one that
     * just finished.
     */
    public static List<IMMessage> audioList = new ArrayList<IMMessage>();//声音列表
    /**
     * Path of the clip last started; a match with this lets a tap on the same clip stop it instead
     * of restarting it.
     */
    private String cur_path;
    private Handler uiHandle;
    /**
     * Posted to uiHandle by releaseAnim, after which both are cleared so it goes out at most once.
     */
    private Message handleMessage;
    public ListView listView;
    public int position = 0;
    private boolean isPlaying = false;
    /**
     * When false, no animation is started; the button's existing drawable is only captured so
     * releaseAnim can stop it.
     */
    private boolean isAnimation = true;
    private boolean isReceive = false;//是否是收到的消息
    /**
     * releaseAnim restores the icon from this value rather than isReceive, because isReceive may
     * already be set for the next clip.
     */
    private boolean pre_isReceive = false;//上次播放的语音是否是收到的消息

    public AudioPlayer() {
        mediaPlayer = new MediaPlayer();
        _aps.add(this);
    }

    public static void closeAllAudioPlayer(){
        for (AudioPlayer player : _aps){
            if (player != null){
                player.releaseAnim();
            }
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public String getCur_path() {
        return cur_path;
    }

    public boolean isReceiver() {
        return isReceive;
    }

    public void setReceive(boolean isReceive) {
        this.isReceive = isReceive;
    }

    /**
     * Lazy and unsynchronized, so call it from one thread.
     */
    public static AudioPlayer getInstance(){
        if (_ap == null){
            _ap = new AudioPlayer();
        }
        return _ap;
    }

    /**
     * 播放声音，点击正在播放的语音时停止播放
     * @param position 点击的位置
     */
    public void paly(String path,ImageButton playBtn,ListView listView,int position){
        // Example: A is playing and A is tapped, so releaseAnim stops it and nothing restarts;
        // cur_path stays A but playBtn is now null, so a second tap on A takes the else branch and
        // plays it again.
        this.position = position;
        this.listView = listView;
        this.isAnimation = true;
        if (this.playBtn != null){
            releaseAnim();
            if (!path.equals(cur_path)){
                System.out.println("重新开始播放，path="+path+",cur_path"+cur_path);
                playingAudio(path, playBtn);
            }else {
                System.out.println("暂停播放，path="+path+",cur_path"+cur_path);
            }
        }else {
            System.out.println("播放完成后播放，path="+path+",cur_path"+cur_path);
            playingAudio(path, playBtn);
        }
    }

    /**
     * 播放声音
     * @param path 声音路径
     * @param playBtn 播放按钮
     * @param isAnimation 是否是动画播放，true为动画,false为按钮图片播放
     * @param uiHandle 播放器停止时停止动画
     */
    public void paly(String path,ImageButton playBtn,boolean isAnimation,Handler uiHandle,Message message){
        // Ignores a path equal to cur_path; since releaseAnim leaves cur_path set, the same clip
        // replays here only after completion or error cleared it.
        if (!path.equals(cur_path)){
            if (this.playBtn != null){
                releaseAnim();
                // The mode and handler are stored before playback so the releaseAnim that ends
                // this clip posts this caller's message.
                this.isAnimation = isAnimation;
                this.uiHandle = uiHandle;
                this.handleMessage = message;
                if (!path.equals(cur_path)){
                    System.out.println("重新开始播放，path="+path+",cur_path"+cur_path);
                    playingAudio(path, playBtn);
                }else {
                    System.out.println("暂停播放，path="+path+",cur_path"+cur_path);
                }
            }else {
                System.out.println("播放完成后播放，path="+path+",cur_path"+cur_path);
                this.uiHandle = uiHandle;
                this.handleMessage = message;
                playingAudio(path, playBtn);
            }
        }
    }

    /**
     * cur_path and playBtn must be set before paly(path), because the listeners and animation code
     * read them.
     */
    private void playingAudio(String path, ImageButton playBtn) {
        cur_path = path;
        this.playBtn = playBtn;
        this.paly(path);
    }

    public void paly(String path){
        // Each clip gets a new MediaPlayer; releasing the old one first also ends any sound still
        // playing.
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    System.out.println("mediaPlayer.release():onCompletion");
                    mediaPlayer.release();
                    releaseAnim();
                    // The finished path is kept because cur_path is cleared before the next-clip
                    // lookup.
                    String finishedPath = cur_path;
                    cur_path = null;
                    // 若是接收的消息且后面还有语音，继续播放下一条
                    if (isReceive) {
                        // Example: audioList is [A, B, C]. A finishing gives 0 and plays B; C
                        // finishing gives 2, and 3 is not below 3, so playback stops.
                        int curPlayPos = getItemPosition(audioList, finishedPath);
                        if (curPlayPos != -1 && curPlayPos +1 < audioList.size()) {
                            IMMessage msg = audioList.get(curPlayPos+1);
                            // Only visible rows are children; if the next clip's row is off
                            // screen, playBtn stays null after releaseAnim and the clip plays
                            // without any button change.
                            for (int i = 0; i < listView.getChildCount(); i++) {
                                View convertView = listView.getChildAt(i);
                                if (convertView != null) {
                                    ImageButton imageButton=(ImageButton)convertView.findViewById(R.id.audioplayer_btn);
                                    if(imageButton != null && imageButton.getTag() != null && imageButton.getTag().toString().equals(msg.getFileName())) {
                                        playBtn = imageButton;
                                    }
                                }
                            }
                            // Set here because paly(String) bypasses playingAudio.
                            cur_path = msg.getFileName();
                            paly(msg.getFileName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                try {
                    System.out.println("mediaPlayer.release():onError");
                    mediaPlayer.release();
                    releaseAnim();
                    cur_path = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false lets MediaPlayer also call the completion listener; cur_path is
                // already null, so that lookup gets -1 and no next clip starts.
                return false;
            }
        });
        try {
            System.out.println("path:"+path);
            // prepare is synchronous and blocks the calling thread until the file is ready.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            if (playBtn != null){
                if (isAnimation){
                    Log.e("AudioPlayer","是否是本人："+isReceive);
                    if (isReceive) {
                        playBtn.setImageResource(R.anim.audio_player);
                    } else {
                        playBtn.setImageResource(R.anim.audio_left_player);
                    }
                    // The drawable must be an AnimationDrawable, or this cast throws.
                    anim = (AnimationDrawable) playBtn.getDrawable();
                    anim.start();
                    //记录上次的类型
                    pre_isReceive = isReceive;
                    isPlaying = true;
                }else {
                    anim = (AnimationDrawable) playBtn.getDrawable();
                }
            }
        }catch (IllegalArgumentException e) {
            mediaPlayer.release();
            e.printStackTrace();
            releaseAnim();
            cur_path = null;
        }catch (IllegalStateException e) {
            mediaPlayer.release();
            e.printStackTrace();
            releaseAnim();
            cur_path = null;
        }catch (IOException e) {
            mediaPlayer.release();
            e.printStackTrace();
            releaseAnim();
            cur_path = null;
        }

    }

    /**
     * Attaches a button whose drawable is already animating, so a later releaseAnim can stop it
     * and restore the matching icon.
     */
    public void setPlayBtn(ImageButton i,boolean pre_isReceive){
        this.playBtn = i;
        this.anim = (AnimationDrawable) i.getDrawable();
        this.pre_isReceive = pre_isReceive;
    }

    public void releaseAnim(){
        isPlaying = false;
        if (anim != null){
            anim.stop();
            // The message is sent only when an animation was captured.
            if (uiHandle != null){
                uiHandle.sendMessage(handleMessage);
            }
            uiHandle = null;
            handleMessage = null;
        }
        if (playBtn != null){
            if (pre_isReceive) {
                playBtn.setImageResource(R.drawable.audio_play_btn);
            } else {
                playBtn.setImageResource(R.drawable.audio_play_left_btn);
            }
        }
        try {
            // stop throws IllegalStateException on a player that completion or error already
            // released; it is caught so the cleanup can finish.
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // With playBtn cleared, the next tap takes the branch that starts playback directly.
        playBtn = null;
    }

    /***
     * 从消息中筛选出类型为0的语音消息
     * @param  list IMMessage
     */
    public static List<IMMessage> getAudioList(List<IMMessage> list) {
        // Null or empty input gives an empty list, never null.
        List<IMMessage> result = new ArrayList<IMMessage>();
        if (list != null && list.size() > 0) {
            for (IMMessage item : list) {
                if (item.getMsgType() == 0) {
                    if (Msg.Type.record.toString().equals(item.getFileType())) {
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }

    /***
     * 获取当前声音所在序列，没有返回-1
     */
    public static int getItemPosition(List<IMMessage> list, String audioURL) {
        // Scans the whole list, so when file names repeat the last matching index is returned.
        int position = -1;
        for (int i=0;i < list.size();i++) {
            if (list.get(i).getFileName().equals(audioURL)) {
                position = i;
            }
        }
        return position;
    }

    public interface audioPlayerCallback{
        void onComplete();
    }
}
