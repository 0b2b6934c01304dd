/*
 * Shows a splash screen, then closes itself and asks the main activity to check push agreement.
 * onCreate makes the status bar transparent, stores the screen size in PrefsStore and calls
 * loadSplash. loadSplash reads the display time, a downloaded splash path and an animation setting
 * from PrefsStore. The splash comes from a downloaded file (a still image, or a GIF played in
 * gifView through LoadGifTask) or, when none is stored, from a bundled drawable. With an entry
 * animation, the close timer starts only when the animation ends; otherwise it starts at once, and
 * DelayedEnter then calls enterMain.
 */
package com.brimevel.byapps;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Pattern;

public class SplashActivity extends AppCompatActivity {

    private String logTag = "*>SplashActivity";
    private Context activity;
    /**
     * Seconds the splash stays up after any animation; loadSplash raises it to at least 1 and
     * lowers it by one when an animation runs.
     */
    private int showSeconds;
    /**
     * Filled either on a background thread by LoadGifTask or inline from the bundled drawable;
     * made visible only for GIF splashes.
     */
    private GifImageView gifView;
    private boolean splashDone = false; // 스플래시 종료 여부 (true 일 때만 백 버튼 허용)

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag,"onCreate");

        // 상태바 투명 처리 + 레이아웃을 상태바 영역까지 확장
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        // Clearing the translucent flag and turning on system bar background drawing is what lets
        // setStatusBarColor below take effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // The window enters and exits with the platform toast animation.
        getWindow().setWindowAnimations(android.R.style.Animation_Toast);
        setContentView(R.layout.activity_splash);
        activity=this;

        saveScreenSize();
        // Must run after setContentView, since loadSplash looks up the splash views by id.
        loadSplash();
    }


    //사용자가 백 버튼을 클릭하는 경우
    @Override
    public void onBackPressed() {
        // Back is ignored while splashDone is false; once it is true, back closes the splash the
        // same way the timer does.
        if (splashDone) enterMain();
    }

    // 스플래시 → 메인 전환 (백버튼/타이머 공통)
    private void enterMain() {
        splashDone = true;
        // MainActivity.appContext is cast to MainActivity; if the cast or the call throws, the
        // exception is swallowed and the splash still closes.
        try {
            ((MainActivity) MainActivity.appContext).checkPushAgreement();
        } catch (Exception e) {
            // 메인 액티비티 호출 실패 시 무시
        }
        finish();
        // Must come right after finish() for the platform to apply it; the next screen appears
        // without animation while the splash fades out.
        overridePendingTransition(R.anim.noani, R.anim.fade_out);
    }


    // 액티비티가 백그라운드로 내려갈경우
    @Override
    protected void onPause() { super.onPause(); }


    /** 디바이스의 가로/세로 사이즈를 환경변수에 저장 - 다른 곳에서 화면사이즈 체크로 사용*/
    private void saveScreenSize(){
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        // Stored as strings in pixels, for example "1080" and "1920", so readers must parse them.
        PrefsStore.putString(this,"height", String.valueOf(screenHeight));
        PrefsStore.putString(this,"width", String.valueOf(screenWidth));
    }


    // showSeconds 초 후 메인으로 전환
    private void scheduleEnter() {
        // Delay is in milliseconds, so 2 seconds becomes 2000. The no-argument Handler binds to
        // the calling thread's looper, which here is the main thread.
        new Handler().postDelayed(new DelayedEnter(), showSeconds * 1000);
    }

    private class DelayedEnter implements Runnable {
        public void run() {
            splashDone = true;
            enterMain();
        }
    }


    private void loadSplash() {
        // Defaults are 2 seconds, no downloaded splash and no animation.
        showSeconds = PrefsStore.getInt(activity, "splash_showtime", 2);
        String newsplash=PrefsStore.getString(activity,"newsplash","");
        String savedsplash=PrefsStore.getString(activity,"savedsplash","");
        // splash_ani has the form "<animation>|<color>", for example "left|#ffffff".
        String animation=PrefsStore.getString(activity,"splash_ani","");
        // 스플래시시간 0인 경우 1로 변경
        if(showSeconds<=0){ showSeconds=1; }

        RelativeLayout splash_bg=(RelativeLayout)findViewById(R.id.splash_bg);
        ImageView splashImg = (ImageView) findViewById(R.id.splash);
        gifView = (GifImageView) findViewById(R.id.splash_gif);
        boolean useAni=false;

        if(!animation.equals("")){
            try{
                // Pattern.quote is needed because split takes a regex, and a bare "|" would split
                // between every character.
                String[] aniArray = animation.split(Pattern.quote("|"));
                animation=aniArray[0];
                // If the color part is missing or cannot be parsed, the exception leaves useAni
                // false. animation still holds the first part and is used if an "_ani." splash
                // turns useAni on later.
                splash_bg.setBackgroundColor(Color.parseColor(aniArray[1]));
                useAni=true;
            }catch(Exception e){
                useAni=false;
            }
        }

        if(!newsplash.equals("")) {
            // 스플래시 리사이징 처리
            if(savedsplash.contains("_ani.")){
                // 스플래시 이미지
                DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
                // Width for "_ani." splashes keeps a 900:1280 ratio to the screen height but is
                // never narrower than 450dp. For example, a 1920px-high screen gives 900*1920/1280
                // = 1350px, replaced by the 450dp width only if that is larger.
                int getWidth = ByappsFunLib.dpToPx(activity,450);
                int newWidth=0; int newHeight=0;
                newHeight=displayMetrics.heightPixels;
                newWidth=900*newHeight/1280;
                if(getWidth>newWidth) {
                    newWidth=getWidth;
                }
                splashImg.getLayoutParams().width = newWidth;
            }

            // A GIF is first shown as a still bitmap decoded into splashImg. gifView is then made
            // visible and LoadGifTask loads the same file for playback.
            if (newsplash.contains(".gif")) {
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inSampleSize = 1;
                splashImg.setImageBitmap(BitmapFactory.decodeFile(newsplash, bmOptions));
                gifView.setVisibility(View.VISIBLE);
                // The local path becomes a file URL so LoadGifTask can read it with
                // URL.openStream.
                new LoadGifTask().execute("file:///" + newsplash);
            } else {
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inSampleSize = 1;
                splashImg.setImageBitmap(BitmapFactory.decodeFile(newsplash, bmOptions));
                // CENTER_CROP fills the view, cropping edges where the image ratio differs from
                // the view.
                splashImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Here a stored name containing "_ani." turns the animation on for non-GIF
                // splashes. GIFs keep useAni from the splash_ani setting alone.
                if(savedsplash.contains("_ani.")){ useAni=true; }
            }
        } else {
            // With no downloaded splash, the bundled drawable is used only when this flag is set;
            // otherwise the views keep what the layout defines.
            if (ApiConfig.FLAG_LEGACY_OFF_2) {
                int splash_id = getResources().getIdentifier("splash_android_gif", "drawable", getPackageName());
                splashImg.setImageBitmap(BitmapFactory.decodeResource(getResources(), splash_id));
                gifView.setVisibility(View.VISIBLE);
                try {
                    // The resource is opened through an android.resource URI so its raw GIF bytes
                    // can be read instead of a decoded bitmap.
                    Uri uri = new Uri.Builder()
                            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                            .authority(getResources().getResourcePackageName(splash_id))
                            .appendPath(getResources().getResourceTypeName(splash_id))
                            .appendPath(getResources().getResourceEntryName(splash_id))
                            .build();
                    InputStream inputStream = getContentResolver().openInputStream(uri);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    try {
                        int len = 0;
                        // Reads 1 KB chunks until end of stream, so the whole GIF is in memory
                        // before gifView receives it.
                        while ((len = inputStream.read(buffer)) != -1) {
                            byteArrayOutputStream.write(buffer, 0, len);
                        }
                        gifView.setBytes(byteArrayOutputStream.toByteArray());
                        gifView.startAnimation();
                    } finally {
                        byteArrayOutputStream.close();
                    }
                } catch (IOException e) {}
            }
        }

        if(useAni) {
            // The animation takes one second (100 ms offset plus 900 ms), so one second is taken
            // off the wait, but never below 1. For example, 3 becomes 2, while 1 stays 1.
            if(showSeconds > 1) showSeconds = showSeconds - 1;

            int splashAniHeight=ByappsFunLib.dpToPx(activity,90);
            int splashAniOffset=100;
            // Default motion when animation is empty: slide 90dp to the left of the laid-out
            // position, with no vertical move.
            Animation mAnimation = new TranslateAnimation(
                    TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, -splashAniHeight,
                    TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0
            );

            float xFromDelta=0.0f;float yFromDelta=0.0f;
            int fromTypeH=Animation.ABSOLUTE;
            int fromTypeW=Animation.ABSOLUTE;

            // "scaleup" grows from nothing to full size; any other value containing "scale"
            // shrinks from twice the size. Both scale around the view's center.
            if (animation.contains("scale")) {
                float animationScale = 2.0f;
                if (animation.equals("scaleup")) { animationScale = 0.0f; }
                mAnimation = new ScaleAnimation(animationScale, 1.0f, animationScale, 1.0f,
                        ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
            } else if (!animation.equals("")) {
                // xFromDelta set
                if (animation.equals("left")) { xFromDelta = 1.0f; }
                if (animation.equals("right")) { xFromDelta = -1.0f; }
                // yFromDelta set
                if (animation.equals("up")) { yFromDelta = 1.0f; }
                if (animation.equals("down")) { yFromDelta = -1.0f; }

                // left, right인경우
                if((animation.equals("left"))){fromTypeW=Animation.RELATIVE_TO_SELF;}
                if((animation.equals("right"))){fromTypeW=Animation.RELATIVE_TO_SELF;}
                // up, down인경우
                if((animation.equals("up"))){fromTypeH=Animation.RELATIVE_TO_SELF;}
                if((animation.equals("down"))){fromTypeH=Animation.RELATIVE_TO_SELF;}

                // RELATIVE_TO_SELF makes the start offset a fraction of the view's own size.
                // "left" starts one full width to the right and slides in, "right" starts one
                // width to the left, "up" starts one height below and "down" one height above. An
                // unrecognized name leaves every offset at 0, giving no movement.
                mAnimation = new TranslateAnimation(
                        fromTypeW, xFromDelta, Animation.ABSOLUTE, 0,
                        fromTypeH, yFromDelta, Animation.ABSOLUTE, 0
                );
            }

            // fillAfter keeps the final position after the animation ends, and the overshoot
            // interpolator carries the view briefly past the end point before settling back.
            mAnimation.setFillAfter(true);
            mAnimation.setDuration(900);
            mAnimation.setStartOffset(splashAniOffset);
            Interpolator ip = AnimationUtils.loadInterpolator(this, android.R.anim.overshoot_interpolator);
            mAnimation.setInterpolator(ip);
            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The close timer starts only here, so with an animation the time on screen is
                    // about one second plus the shortened showSeconds.
                    scheduleEnter();
                }
                @Override
                public void onAnimationRepeat(Animation animation) { }
            });
            splashImg.startAnimation(mAnimation);
        }else{
            // Without an animation the timer starts immediately with the full showSeconds.
            scheduleEnter();
        }
    }

    //사용자가 홈 버튼을 클릭하는 경우 또는 다른 화면을 전환하는 경우
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Locks the orientation to portrait when the user leaves, only under this flag.
        if(ApiConfig.FLAG_LEGACY_ON_2) { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }
        // Clears the application-wide isEnabled flag only when the application reports this as its
        // first activity.
        if (((ByappsApplication)getApplication()).isFirstActivity()) { ByappsApplication.isEnabled=false; }
    }

    /**
     * Reads the whole resource at params[0] into memory off the main thread, then passes the bytes
     * to gifView and starts playback from that same background thread. Read errors are swallowed,
     * leaving the still frame in splashImg as the only image.
     */
    private class LoadGifTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                InputStream inputStream = url.openStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int bufferSize = 1024;
                byte[] buffer = new byte[bufferSize];
                try {
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, len);
                    }
                    gifView.setBytes(byteArrayOutputStream.toByteArray());
                    gifView.startAnimation();
                } finally {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
            }
            return null;
        }
    }

}
