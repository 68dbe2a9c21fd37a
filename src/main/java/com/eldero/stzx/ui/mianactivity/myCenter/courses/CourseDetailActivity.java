/*
 * Shows one course's details, downloads its video and plays it, and reports study time when the
 * screen closes. onCreate reads the CourseInfo extra, sets the download buttons from the
 * DownloaderManager's saved progress, then has CourseDetailHandle request the details, which come
 * back on mHandler as message 1 and fill the text views and the video path. Download progress for
 * this course also arrives on mHandler as message 10001. The status field is the single source for
 * the download button labels, and handleStatusBtn must be called after every change to it.
 * CountVideoTimeUtil accumulates play time through start/pause, and onDestroy sends the total and
 * the playback position.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.courses;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.CourseInfo;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.CourseDetailRes;
import com.eldero.stzx.handle.CourseDetailHandle;
import com.eldero.stzx.handle.UpdateStudyTimeHandle;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.utils.CountVideoTimeUtil;
import com.eldero.stzx.utils.download.entity.LoadInfo;
import com.eldero.stzx.utils.download.service.Downloader;
import com.eldero.stzx.utils.download.service.DownloaderManager;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.eldero.stzx.utils.video.VideoUtil;
import com.loopj.android.image.SmartImageView;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * 类 名 称：CourseDetailActivity
 * 类 描 述：课程详情
 */
public class CourseDetailActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaController.MediaPlayerControl {

    /**
     * onActivityResult compares the returned result code, not the request code, with this value
     * before it reloads the details.
     */
    public static final int REQCODE_ASSIGNCOURSEACTIVITY = 1;//跳转到分配列表的requestCode
    public static final int REQCODE_ASSIGNCOURSEDETAILSACTIVITY = 2;//跳转到分配列表详情的requestCode

    /**
     * URL of the course video, taken from the last detail response; it stays null until that
     * arrives, and until then start(View) creates no player.
     */
    private String path = null;
    private TextView mTopTitle = null;//title
    private ImageView mTopBack = null;//返回

    private Button allocationDetail;//分配详情
    private Button completeDetail;//完成详情

    /**
     * Download rate and buffered percent; onInfo shows them only while playback is paused for
     * buffering.
     */
    TextView downloadRateView, loadRateView;

    private VideoView mVideoView;
    private ImageView fit;
    /**
     * True only when onInfo paused a playing video at buffering start, so buffering end resumes
     * only a pause it caused itself.
     */
    private boolean isStart;
    private ImageView  prepare;
    private UpdateStudyTimeHandle updateStudyTime;
    private VideoUtil videoUtil;

    private CourseDetailHandle handle;
    private CourseInfo courseInfo;
    private SmartImageView course_img;
    private ProgressBar download_pb;

    /**
     * Created on the main thread with the activity, so UI updates here are safe.
     * CourseDetailHandle and, after reattaching, the course's Downloader post to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    cdRes = (CourseDetailRes) message.obj;
                    intro.setText(cdRes.getCourseInfo());
                    title.setText(cdRes.getCourseName());
                    teacher.setText("讲解老师:" + cdRes.getTeaName());
                    allocationDetail.setText("分配详情(" + cdRes.getAssignNum() + "/" + cdRes.getTotalNum() + ")");
                    completeDetail.setText("完成详情(" + cdRes.getFinishNum() + "/" + cdRes.getTotalNum() + ")");
                    course_img.setImageUrl(cdRes.getCourseImageUrl());
                    // A blank or missing last time is skipped; a non-numeric value would throw
                    // NumberFormatException from Long.parseLong.
                    if (cdRes.getLastTime() != null && cdRes.getLastTime().trim().length() > 0) {
                        CountVideoTimeUtil.getInstance().setLastTime(Long.parseLong(cdRes.getLastTime()));
                    }
                    path = cdRes.getUrl();
                    // Reattaches to a download started earlier, for example from a previous visit,
                    // by pointing its handler's second target at this activity so that 10001
                    // progress messages reach this screen.
                    LoadInfo _loadInfo = DownloaderManager.getInstance().getLoadInfo(courseInfo.getCourseId());
                    Downloader downloader = DownloaderManager.getInstance().getDownloader(courseInfo.getCourseId());
                    if (downloader != null && downloader.getmHandler() != null) {
                        downloader.getmHandler().setOtherHandler(mHandler);
                    }
                    if (_loadInfo != null) {
                        progress_tv.setText(_loadInfo.getProgress() + "%");
                        download_pb.setProgress(_loadInfo.getProgress());
                        // Any progress of 100 or more counts as finished: the buttons switch to
                        // the completed state and the preview shows a frame from path, scaled to
                        // the measured size of prepare.
                        if (_loadInfo.getProgress() >= 100) {
                            status = 3;
                            handleStatusBtn();
                            if (path != null) {
                                Bitmap video_bitmap = VideoUtil.getVideoThumbnail(path, prepare.getMeasuredWidth(), prepare.getMeasuredHeight(), 1);
                                if (video_bitmap != null) {
                                    prepare.setBackgroundDrawable(new BitmapDrawable(video_bitmap));
                                }
                            }
                        }
                    }
                    break;
                case 10001:// 下载进度更新
                    LoadInfo _loadInfo2 = (LoadInfo) message.obj;
                    // Progress for other courses' downloads is ignored by comparing the file id
                    // with this course id.
                    if (_loadInfo2.getFileId().equals(courseInfo.getCourseId())) {
                        progress_tv.setText(_loadInfo2.getProgress() + "%");
                        download_pb.setProgress(_loadInfo2.getProgress());
                        // Only exactly 100 switches to the finished state here, while message 1
                        // accepts anything from 100 up.
                        if (_loadInfo2.getProgress() == 100) {
                            status = 3;
                            handleStatusBtn();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    TextView intro, title, teacher, download, stop, progress_tv;
    ProgressBar pb;
    RelativeLayout undownloading_rl, downloading_rl;
    private CourseDetailRes cdRes;
    private int status;// 0为可下载，1为现在在下载中2为下载中止，3为下载结束，

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_detail);
        System.out.println("================进入课程详情=======onCreate==========");
        initView();
        // courseInfo must be read before initDownload and initData, because both call its
        // getCourseId.
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("CourseInfo");
        initDownload();

        initData(SiTuTools.getUserId(), //用户id
                SiTuTools.getToken(), //token
                LoginSuccessInfo.getInstance().userStatus, //用户角色
                courseInfo.getCourseId()); //课程id
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTopTitle = (TextView) findViewById(R.id.top_title);
        mTopTitle.setText("课程详情");

        mTopBack = (ImageView) findViewById(R.id.top_back);

        completeDetail = (Button) findViewById(R.id.completeDetail);//完成详情
        course_img = (SmartImageView) findViewById(R.id.course_img);//课程图片
        allocationDetail = (Button) findViewById(R.id.allocationDetail);//分配详情

        mTopBack.setOnClickListener(this);
        final String userStatus = LoginSuccessInfo.getInstance().userStatus;
        undownloading_rl = (RelativeLayout) findViewById(R.id.undownloading_rl);
        // The handle section stays visible only for user status "2".
        if (!"2".equals(userStatus)) {
            findViewById(R.id.handle).setVisibility(View.GONE);
        }
        intro = (TextView) findViewById(R.id.intro);
        // Lets a long course introduction scroll inside its fixed-size TextView.
        intro.setMovementMethod(ScrollingMovementMethod.getInstance());
        title = (TextView) findViewById(R.id.title);
        teacher = (TextView) findViewById(R.id.teacher);
        download = (TextView) findViewById(R.id.download);
        stop = (TextView) findViewById(R.id.stop);
        progress_tv = (TextView) findViewById(R.id.progress_tv);
        download_pb = (ProgressBar) findViewById(R.id.download_pb);
        mVideoView = (VideoView) findViewById(R.id.buffer);
        pb = (ProgressBar) findViewById(R.id.probar);
        fit = (ImageView) findViewById(R.id.fit);
        prepare = (ImageView) findViewById(R.id.prepare);
        fit.setOnClickListener(this);
        downloadRateView = (TextView) findViewById(R.id.download_rate);
        loadRateView = (TextView) findViewById(R.id.load_rate);
    }

    /**
     * 初始化空间数据
     */
    private void initData(String usrId, String token, String userStatus, String courseId) {
        // Each call builds a new CourseDetailHandle and a new UpdateStudyTimeHandle, so a reload
        // from onActivityResult replaces the handle that onDestroy later uses.
        handle = new CourseDetailHandle(this, mHandler);
        handle.requestCourseDetail(usrId, token, userStatus, courseId);
        // 刷新视频学习时长
        updateStudyTime = new UpdateStudyTimeHandle(this);
        updateStudyTime.setData(usrId, token, courseId, courseId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back: //返回
                finish();
                break;
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    isStart = true;
                    pb.setVisibility(View.VISIBLE);
                    downloadRateView.setVisibility(View.VISIBLE);
                    loadRateView.setVisibility(View.VISIBLE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (isStart) {
                    isStart = false;
                    mVideoView.start();
                    pb.setVisibility(View.GONE);
                    downloadRateView.setVisibility(View.GONE);
                    loadRateView.setVisibility(View.GONE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                downloadRateView.setText("" + extra + "kb/s" + "  ");
                break;
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is the buffered share of the stream, for example 45 is shown as "45%".
        loadRateView.setText(percent + "%");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returning AssignCourseActivity with result code 1 triggers a full reload, so the
        // assigned and finished counts on the buttons are refreshed.
        if (resultCode == REQCODE_ASSIGNCOURSEACTIVITY) {
            initData(SiTuTools.getUserId(), //用户id
                    SiTuTools.getToken(), //token
                    LoginSuccessInfo.getInstance().userStatus, //用户角色
                    courseInfo.getCourseId()); //课程id
        }
    }

    /**
     * Opens the assignment list for this course and waits for a result, which onActivityResult
     * uses to decide whether to reload.
     */
    public void allocationDetail(View v) {
        Intent intent = new Intent(CourseDetailActivity.this, AssignCourseActivity.class);
        intent.putExtra("CourseInfo", courseInfo);
        startActivityForResult(intent, REQCODE_ASSIGNCOURSEACTIVITY);
    }

    public void completeDetail(View v) {
        Intent intent = new Intent(CourseDetailActivity.this, CompleteCourseActivity.class);
        intent.putExtra("CourseInfo", courseInfo);
        startActivity(intent);
    }


    /**
     * Derives the starting status from saved progress: no record gives 0, exactly 100 gives 3,
     * otherwise 1 if the downloader is still running and 2 if not. For example, a record at 60%
     * with a stopped downloader gives 2 ("继续").
     */
    private void initDownload() {
        LoadInfo _li = DownloaderManager.getInstance().getLoadInfo(courseInfo.getCourseId());
        if (_li == null) {
            status = 0;
        } else if (_li.getProgress() == 100) {
            status = 3;
        } else {
            Downloader dloader = DownloaderManager.getInstance().getDownloader(courseInfo.getCourseId());
            if (dloader != null && dloader.isdownloading()) {
                status = 1;
            } else {
                status = 2;
            }
        }
        handleStatusBtn();
    }

    /**
     * Acts as a toggle driven by status. States 0 and 2 start or resume the download, state 1
     * pauses it, and state 3 only disables the button.
     */
    public void download(final View view) {
        switch (status) {
            case 0:
            case 2:
                // Until the detail response has arrived there is no URL, so the tap does nothing.
                if (cdRes == null) {
                    break;
                }
                // Status moves to 1 before preparation finishes, so a second tap takes the pause
                // branch instead of preparing twice.
                status = 1;
                handleStatusBtn();
                view.setEnabled(true);
                // The file is saved under external storage at /file/file/ with the last URL path
                // segment as its name, for example a URL ending in "/v/intro.mp4" becomes
                // ".../file/file/intro.mp4". The Downloader is started on the UI thread once
                // prepare calls back.
                DownloaderManager.getInstance().prepareDownload(courseInfo.getCourseId(), cdRes.getUrl(), Environment.getExternalStorageDirectory() + "/file/file/" + Uri.parse(cdRes.getUrl()).getLastPathSegment(), 4, this, mHandler, new DownloaderManager.prepareListener() {
                    @Override
                    public void prepare(final Downloader downloader, LoadInfo loadInfo) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloader.download();
                            }
                        });
                    }
                });
                break;
            case 1:
                view.setEnabled(true);
                DownloaderManager.getInstance().pauseDownloader(courseInfo.getCourseId());
                status = 2;
                handleStatusBtn();
                break;
            case 3:
                view.setEnabled(false);
                break;
        }
    }

    /**
     * Sets the labels and visibility for the current status. The second button reads "取消" while
     * downloading or paused and "删除" once finished, and progress views show only in states 1 and
     * 2.
     */
    private void handleStatusBtn() {
        switch (status) {
            case 0:
                download.setText("下载");
                stop.setVisibility(View.GONE);//隐藏删除按钮
                progress_tv.setVisibility(View.GONE);//隐藏下载百分比
                download_pb.setVisibility(View.GONE);//隐藏进度条
                break;
            case 1:
                stop.setVisibility(View.VISIBLE);//显示删除按钮
                download.setText("暂停");
                stop.setText("取消");
                progress_tv.setVisibility(View.VISIBLE);
                download_pb.setVisibility(View.VISIBLE);
                break;
            case 2:
                stop.setVisibility(View.VISIBLE);
                download.setText("继续");
                stop.setText("取消");
                progress_tv.setVisibility(View.VISIBLE);
                download_pb.setVisibility(View.VISIBLE);
                break;
            case 3:
                stop.setVisibility(View.VISIBLE);
                download.setText("下载完成");
                progress_tv.setVisibility(View.GONE);
                download_pb.setVisibility(View.GONE);
                stop.setText("删除");
                break;
        }
    }

    /**
     * Deletes this course's downloader whatever the current state is, and returns the buttons to
     * the initial download state.
     */
    public void stop(View view) {
        DownloaderManager.getInstance().delDownloader(courseInfo.getCourseId());
        status = 0;
        handleStatusBtn();
    }

    /**
     * Hides the preview image and gives the video view, the path and this activity to VideoUtil.
     * Nothing plays before the detail response sets path.
     */
    public void start(View view) {
        prepare.setVisibility(View.GONE);
        if (path != null) {
            videoUtil = new VideoUtil(mVideoView, path, this);
        }
    }

    @Override
    public void start() {
        CountVideoTimeUtil.getInstance().startTime();
    }

    @Override
    public void pause() {
        CountVideoTimeUtil.getInstance().pause();
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public void seekTo(long pos) {

    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateStudyTime.updateStudyTime(
                CountVideoTimeUtil.getInstance().getCountTime() / 1000 + "",//增量
                mVideoView.getCurrentPosition() / 1000 + "");//播放位置
        CountVideoTimeUtil.getInstance().destory();
    }
}
