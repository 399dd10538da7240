/*
 * Connects the game's login, logout, exit, payment checks and real-name age lookup to
 * VivoUnionSDK, tracking progress in the shared integer UConfigs.state and reporting each step
 * through YDSDK.onResult. initSDK registers lifecycle and account callbacks and sets state 2;
 * after 500 ms it sets state 3 and calls login, which grants privacy consent and starts the SDK
 * login 1500 ms later. The account-login callback stores the user's identifiers, sets state 5 and
 * runs queryAntiAddiction, whose result encodeLoginResult packs into JSON for doLoginAuth, which
 * sets state 6. When AdUtils.isSkip() is true the channel SDK is bypassed: state goes straight to
 * 6 and exitSDK shows a local dialog instead. isInited and isLogined read the same state against
 * thresholds 3 and 6.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.common.decrypt_string;
import com.uniadsdk.ui.NativeDialog;
import com.uniadsdk.utils.AdUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.plugin.YDUser;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.VivoUnionHelper;
import com.valtevio.rhsdk.utils.YDUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VIVOSDK {

    private static final String TAG = "YDSDK";
    /**
     * Counts repeated initSDK calls made while state is 2. Starting at 0 it goes up to 6, because
     * the check is initCount<=retrySize; from the seventh such call on, a warning dialog appears
     * instead.
     */
    private static int initCount;
    private static final int retrySize = 5;
    private boolean loginAfterInit = false;

    private boolean DEBUG_MODES = false;

    private String VIVO_NOTIFY_URL;
    private String APP_KEY_PAY;
    /**
     * Decoded once, when the singleton is built, and handed out only through getAPP_ID.
     */
    private String APP_ID = decrypt_string.decrypt(new int[]{43315});
    /**
     * The three account fields are filled by the account-login callback. queryAntiAddiction later
     * reads them into the login JSON, and mOpenId is also used for the missed-order query.
     */
    private String mAuthToken;
    private String mOpenId;
    private String mUserName;
    public VivoPayInfo mVivoPayInfo;

    /**
     * Set to true here and not reassigned in this class, so doLoginAuth takes its branch that
     * marks the user logged in.
     */
    private boolean YDRH_NO_SERVER_AUTH = true;

    private static VIVOSDK instance = null;

    /**
     * Static, so the most recent anti-addiction result is shared across instances and overwritten
     * on every query.
     */
    private static String loginResult = "";

    /**
     * Lazy singleton: the first call creates the instance and later calls return that same object.
     */
    public static VIVOSDK getInstance() {
        if (instance == null) {
            instance = new VIVOSDK();
        }
        return instance;
    }
    //配置参数
    public void parseSDKParams(SDKParams sdkParams){
        // Reads one boolean flag from the SDK parameters and copies it into YDLogger, so logging
        // verbosity follows this setting.
        DEBUG_MODES = sdkParams.getBoolean(decrypt_string.decrypt(new int[]{38674, 75, 86, 64, 90, 77, 86, 87, 80, 71, 85, 77, 95, 93, 86, 87, 65}));
        YDLogger.DEBUG_MODES = DEBUG_MODES;
    }

    public void initSDK(){
        // Uses YDSDK's stored context, which must be an Activity for the overload below.
        initSDK(YDSDK.getInstance().getContext());
    }

    public String getAPP_ID() {
        return APP_ID;
    }

    /**
     * SDK初始化操作
     *
     * @param activity
     */

    public void initSDK(final Activity activity) {
        // State 2 means an earlier initSDK call is still waiting for its 500 ms timer. Repeat
        // calls in that window only count retries and never register callbacks a second time.
        if (UConfigs.state==2) {
            Log.e(decrypt_string.decrypt(new int[]{22324, 109, 112, 103, 112, 127}), decrypt_string.decrypt(new int[]{55580, 111231, 101940, 101121, 98519, 100874, 104241, 50, 50, 50}));
            if (initCount<=retrySize){
                initCount++;
            }else {
                YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{8410, 98264, 98018, 112067, 109365}), decrypt_string.decrypt(new int[]{41407, 127045, 79014, 126777, 89779, 76360, 126898, 75838, 80174, 122878, 116082, 126691, 89779, 78271, 127045, 118663, 115632, 128433, 77938, 76394, 102845}), decrypt_string.decrypt(new int[]{46447, 75119, 124053, 121687, 120672}), true);
            }
        }else {
            // Every lifecycle hook in this adapter only writes a debug log and changes no state.
            YDSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
                @Override
                public void onCreate() {
                    Log.d(decrypt_string.decrypt(new int[]{16925, 68, 89, 78, 89, 86}), decrypt_string.decrypt(new int[]{11945, 198, 199, 234, 219, 204, 200, 221, 204, 135, 135, 135}));
                }

                @Override
                public void onStart() {
                    Log.d(decrypt_string.decrypt(new int[]{60993, 24, 5, 18, 5, 10}), decrypt_string.decrypt(new int[]{29696, 111, 110, 83, 116, 97, 114, 116, 46, 46, 46}));
                }

                @Override
                public void onNewIntent(Intent intent) {
                    Log.d(decrypt_string.decrypt(new int[]{52449, 184, 165, 178, 165, 170}), decrypt_string.decrypt(new int[]{4950, 57, 56, 24, 51, 33, 31, 56, 34, 51, 56, 34, 120, 120, 120}));
                }

                @Override
                public void onResume() {
                    Log.d(decrypt_string.decrypt(new int[]{2825, 80, 77, 90, 77, 66}), decrypt_string.decrypt(new int[]{36259, 204, 205, 241, 198, 208, 214, 206, 198, 141, 141, 141}));
                }

                @Override
                public void onPause() {
                    Log.d(decrypt_string.decrypt(new int[]{51595, 210, 207, 216, 207, 192}), decrypt_string.decrypt(new int[]{24855, 120, 121, 71, 118, 98, 100, 114, 57, 57, 57}));
                }

                @Override
                public void onDestroy() {
                    Log.d(decrypt_string.decrypt(new int[]{60773, 60, 33, 54, 33, 46}), decrypt_string.decrypt(new int[]{30302, 49, 48, 26, 59, 45, 42, 44, 49, 39, 112, 112, 112}));
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    Log.d(decrypt_string.decrypt(new int[]{15087, 182, 171, 188, 171, 164}), decrypt_string.decrypt(new int[]{10637, 226, 227, 206, 226, 227, 235, 228, 234, 248, 255, 236, 249, 228, 226, 227, 206, 229, 236, 227, 234, 232, 233, 163, 163, 163}));
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    Log.d(decrypt_string.decrypt(new int[]{64499, 170, 183, 160, 183, 184}), decrypt_string.decrypt(new int[]{20871, 232, 233, 198, 228, 243, 238, 241, 238, 243, 254, 213, 226, 244, 242, 235, 243, 169, 169, 169}));
                }

                @Override
                public void onBackPressed() {
                    Log.d(decrypt_string.decrypt(new int[]{47092, 173, 176, 167, 176, 191}), decrypt_string.decrypt(new int[]{14503, 200, 201, 229, 198, 196, 204, 247, 213, 194, 212, 212, 194, 195, 137, 137, 137}));
                }

                @Override
                public void onStop() {
                    Log.d(decrypt_string.decrypt(new int[]{28187, 66, 95, 72, 95, 80}), decrypt_string.decrypt(new int[]{18200, 119, 118, 75, 108, 119, 104, 54, 54, 54}));
                }

                @Override
                public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                    Log.d(decrypt_string.decrypt(new int[]{24162, 59, 38, 49, 38, 41}), decrypt_string.decrypt(new int[]{57298, 189, 188, 128, 183, 163, 167, 183, 161, 166, 130, 183, 160, 191, 187, 161, 161, 187, 189, 188, 128, 183, 161, 167, 190, 166, 252, 252, 252}));
                }

                @Override
                public void onRestart() {
                    Log.d(decrypt_string.decrypt(new int[]{17842, 235, 246, 225, 246, 249}), decrypt_string.decrypt(new int[]{17728, 47, 46, 18, 37, 51, 52, 33, 50, 52, 110, 110, 110}));
                }
            });

            // Set after the lifecycle hook is installed, so any initSDK call made before the
            // delayed login below runs goes to the retry branch above.
            UConfigs.state = 2;

            if (!AdUtils.isSkip()){
                // Registered before login is scheduled, so the SDK's login, logout and cancel
                // events have a receiver when they arrive.
                VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
                    @Override
                    public void onVivoAccountLogin(String userName, String openId, String authToken) {
                        String successMsg=decrypt_string.decrypt(new int[]{24933, 71454, 81456, 66421, 78842});
                        String TAG = decrypt_string.decrypt(new int[]{21011, 74, 87, 64, 87, 88});
                        try {
                            mOpenId = openId;
                            mUserName = userName;
                            mAuthToken = authToken;
                            Log.d(TAG,decrypt_string.decrypt(new int[]{36115, 124, 125, 69, 122, 101, 124, 82, 112, 112, 124, 102, 125, 103, 95, 124, 116, 122, 125, 41, 129896, 119366, 126723, 122764, 51}));
                            // State 5 counts as initialized but not logged in (isLogined needs 6).
                            // The user only becomes logged in once the anti-addiction query
                            // finishes and doLoginAuth runs.
                            UConfigs.state=5;
                            Log.d(TAG,successMsg);
                            // Result code 4 carries the success message; the skip branch below
                            // reports the same code.
                            YDSDK.getInstance().onResult(4, successMsg);
                            Log.d(TAG, decrypt_string.decrypt(new int[]{24270, 75957, 65947, 81118, 68689, 226, 161, 190, 171, 160, 135, 170, 244}) + openId + decrypt_string.decrypt(new int[]{34388, 120, 33, 39, 49, 38, 26, 53, 57, 49, 110}) + userName);

                            // These three steps run in order: the real-name age query, which ends
                            // by marking login complete; the missed-order check for this openId;
                            // and the anti-addiction tips toast with false, where the skip branch
                            // passes true.
                            queryAntiAddiction(YDSDK.getInstance().getContext());
                            VivoUnionHelper.queryMissOrderResult(mOpenId);
                            VivoUnionHelper.toastAntiTips(YDSDK.getInstance().getContext(), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onVivoAccountLogout(int loginType) {
                        String TAG = decrypt_string.decrypt(new int[]{33723, 226, 255, 232, 255, 240});
                        String logoutSuccess = decrypt_string.decrypt(new int[]{62244, 99679, 107230, 102708, 106939});
                        Log.d(TAG, logoutSuccess);
                        // State 4 keeps isInited true, so a later login call goes straight to a
                        // new SDK login and does not re-initialize.
                        UConfigs.state=4;
                        // Result code 8 is reported first, then YDSDK.onLogout is called.
                        YDSDK.getInstance().onResult(8, logoutSuccess);
                        YDSDK.getInstance().onLogout();
                    }

                    @Override
                    public void onVivoAccountLoginCancel() {
                        Log.e(decrypt_string.decrypt(new int[]{3703, 46, 51, 36, 51, 60}), decrypt_string.decrypt(new int[]{44697, 130383, 115473, 121058, 127436}));
                        // Cancelling login does not return to the game: the process is ended right
                        // after state drops to 4.
                        UConfigs.state=4;
                        YDUtils.exitGameProcess(YDSDK.getInstance().getContext());
                    }

                });

                // new Handler() binds to the calling thread's Looper, so initSDK must run on a
                // thread that has one, normally the main thread. After 500 ms state becomes 3
                // before login is called; without that, isInited would fail and login would start
                // initialization again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String TAG = decrypt_string.decrypt(new int[]{60228, 29, 0, 23, 0, 15});
                        String tips = decrypt_string.decrypt(new int[]{10891, 96406, 95040, 96669, 84123, 96276});
                        Log.d(TAG, tips);
                        UConfigs.state=3;
                        YDSDK.getInstance().onResult(1, tips);

                        login(activity);

                    }
                }, 500);

            }else {
                // Setting isSkip makes exitSDK show the local exit dialog instead of calling
                // VivoUnionSDK.exit.
                isSkip=true;
                YDSDK.getInstance().onResult(1, decrypt_string.decrypt(new int[]{5337, 83652, 85266, 83919, 95945, 83526}));
                // Jumping straight to 6 makes isInited and isLogined both true, so pay passes its
                // login check without any channel account.
                UConfigs.state=6;
                YDSDK.getInstance().onResult(4, decrypt_string.decrypt(new int[]{57559, 104108, 114562, 99015, 111176}));

                // The anti-addiction tips appear 3000 ms after the skip-path results, called with
                // true where the account-login path passes false.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VivoUnionHelper.toastAntiTips(YDSDK.getInstance().getContext(), true);
                    }
                }, 3000);

            }

        }
    }

    //处理登录
    public void login(final Activity activity) {
        // Logs the current state before any branch runs, which helps trace the state machine.
        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{15198, 50, 49, 57, 55, 48, 126, 115, 115, 96, 126, 11, 29, 49, 48, 56, 55, 57, 45, 112, 45, 42, 63, 42, 59, 126, 100, 126})+ UConfigs.state);
        YDUtils.doTDLoginReport();
        final String tag = decrypt_string.decrypt(new int[]{30451, 170, 183, 160, 183, 184});
        // Setting state to 1 before calling initSDK means initSDK never takes its state==2 retry
        // branch from here. It registers the callbacks again and schedules another delayed login,
        // even if an earlier init was still pending.
        if (!isInited()){
            Log.e(tag, decrypt_string.decrypt(new int[]{27727, 122956, 72039, 72244, 78618, 68025, 103235, 28, 11, 4, 68453, 81490, 79236, 81753}));
            UConfigs.state=1;
            YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{22677, 198, 209, 222, 81855, 68232, 65886, 68483}));
            initSDK(activity);
            return;
        }else if (!SDKTools.isNetworkAvailable(activity)) {
            Log.e(tag, decrypt_string.decrypt(new int[]{32145, 127378, 67769, 68586, 74436, 71783, 98973, 66240, 66381, 127567, 73268, 74912, 127156}));
            YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{62539, 31, 35, 46, 107, 37, 46, 63, 60, 36, 57, 32, 107, 37, 36, 60, 107, 34, 56, 107, 62, 37, 42, 61, 42, 34, 39, 42, 41, 39, 46}));
        }else if (UConfigs.state==5){
            Log.e(tag, decrypt_string.decrypt(new int[]{12697, 88826, 91825, 83938, 93900, 98228, 118421, 108459, 88827, 83121, 86958, 106580, 92308, 114074, 83121, 83938, 93900}));
        }else {
            try {
                YDSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // State 5 is set before the 1500 ms delay so that login calls made during
                        // the wait hit the branch above. Privacy consent is recorded before
                        // VivoUnionSDK.login runs.
                        UConfigs.state=5;
                        Log.d(decrypt_string.decrypt(new int[]{12856, 97, 124, 107, 124, 115}), decrypt_string.decrypt(new int[]{3940, 99175, 96844, 90436, 106295, 96543, 86065}));
                        VivoUnionSDK.onPrivacyAgreed(YDSDK.getInstance().getContext());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VivoUnionSDK.login(YDSDK.getInstance().getContext());
                            }
                        }, 1500);
                    }
                });
            }catch (Exception e){
                // Going back to state 3 keeps the SDK counted as initialized, so a later login
                // call can try again without re-initializing.
                UConfigs.state=3;
                e.printStackTrace();
                YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{45191, 116476, 126930, 125366, 81314, 171, 226, 255, 228, 226, 247, 243, 238, 232, 233, 189}) + e.getMessage());
            }
        }

    }

    //处理退出
    private boolean isSkip = false;
    public void exitSDK() {
        YDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // isSkip is set only by initSDK's skip branch; in every other case the SDK's own
                // exit screen is used.
                if (isSkip){
                    //跳过渠道SDK时使用自带的退出对话框
                    showChannelExitDialog(YDSDK.getInstance().getContext());
                }else {
                    Log.d(decrypt_string.decrypt(new int[]{27198, 103, 122, 109, 122, 117}), decrypt_string.decrypt(new int[]{31729, 129010, 69337, 71121, 125858, 125937, 76299, 71113, 72190, 71764, 75794}));
                    VivoUnionSDK.exit(YDSDK.getInstance().getContext(), new VivoExitCallback() {
                        @Override
                        public void onExitCancel() {
                            Log.d(decrypt_string.decrypt(new int[]{37841, 136, 149, 130, 149, 154}), decrypt_string.decrypt(new int[]{20444, 72714, 74324, 122844, 73254, 74212, 77267}));
                        }

                        @Override
                        public void onExitConfirm() {
                            Log.d(decrypt_string.decrypt(new int[]{42980, 189, 160, 183, 160, 175}), decrypt_string.decrypt(new int[]{7651, 101859, 85017, 95195, 98284, 98291, 85884}));
                            // Only a confirmed exit ends the process; cancelling just logs and the
                            // game goes on.
                            YDUtils.exitGameProcess(YDSDK.getInstance().getContext());
                        }
                    });
                }


            }
        });

    }

    //处理支付
    public void pay(final Activity activity, YDPayParams params) {
        final String tag = decrypt_string.decrypt(new int[]{530, 75, 86, 65, 86, 89});
        // The checks run in order: not initialized, then not logged in, then no network. Each
        // failure reports code 11, and the first two also start recovery.
        if (!isInited()){
            Log.e(tag, decrypt_string.decrypt(new int[]{49333, 85174, 112029, 107930, 101997, 107843, 81849, 230, 241, 254, 108447, 103080, 104830, 103331}));
            UConfigs.state=1;
            YDSDK.getInstance().onResult(11, decrypt_string.decrypt(new int[]{64581, 104810, 111261, 107892, 94560, 66377, 22, 1, 14, 105327, 110168, 107918, 110419}));
            initSDK(activity);
            return;
        }else if (!isLogined()) {
            Log.e(tag, decrypt_string.decrypt(new int[]{19083, 116360, 81827, 77732, 66643, 77693, 112007, 81827, 75964, 77217, 81136, 71134}));
            UConfigs.state=4;
            YDSDK.getInstance().onResult(11, decrypt_string.decrypt(new int[]{8673, 83150, 94009, 96464, 109764, 122605, 87241, 82902, 83659, 87962, 97972}));
            YDUser.getInstance().login();
            return;
        }else if (!SDKTools.isNetworkAvailable(activity)) {
            Log.e(tag, decrypt_string.decrypt(new int[]{58829, 92622, 102629, 98530, 109333, 98363, 72385, 105116, 105233, 92691, 99944, 113359, 113653}));
            YDSDK.getInstance().onResult(11, decrypt_string.decrypt(new int[]{1810, 90685, 84426, 89635, 100919, 129054, 96323, 96718, 100556, 91319, 88080, 88362}));
        }
    }
    /**
     * Builds a six-field JSON object holding the account identifiers and the verification results.
     * If a put throws JSONException, the trace is printed and the fields added before it are still
     * returned as a string.
     */
    private String encodeLoginResult(String openid, String userName, String authToken, boolean isVerified, boolean adultInfo, int age) {

        JSONObject jsonObjRet = new JSONObject();
        try {
            jsonObjRet.put(decrypt_string.decrypt(new int[]{53277, 114, 109, 120, 115, 84, 121}), openid);

            jsonObjRet.put(decrypt_string.decrypt(new int[]{64296, 73, 93, 92, 64, 124, 71, 67, 77, 70}), authToken);

            jsonObjRet.put(decrypt_string.decrypt(new int[]{3510, 195, 197, 211, 196, 248, 215, 219, 211}), userName);

            jsonObjRet.put(decrypt_string.decrypt(new int[]{41460, 157, 135, 166, 145, 149, 152, 186, 149, 153, 145}), isVerified);

            jsonObjRet.put(decrypt_string.decrypt(new int[]{8454, 111, 117, 71, 98, 115, 106, 114}), adultInfo);

            jsonObjRet.put(decrypt_string.decrypt(new int[]{55887, 46, 40, 42}), age);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObjRet.toString();
    }

    public boolean isInited() {
        // State 3 or above counts as initialized, so states 3, 4, 5 and 6 all pass. For example,
        // state 5 (login under way) gives isInited true and isLogined false.
        if (UConfigs.state>=3) return true;
        return false;
    }

    public boolean isLogined(){
        // Only state 6, reached through doLoginAuth or the skip branch, counts as logged in.
        if (UConfigs.state>=6) return true;
        return false;
    }

    public void queryAntiAddiction(final Activity context) {
        final String TAG=decrypt_string.decrypt(new int[]{52573, 4, 25, 14, 25, 22});
        // The same recovery as login: reset to state 1, report code 62 and initialize again. The
        // context is passed on as the Activity.
        if (!isInited()){
            Log.e(TAG,decrypt_string.decrypt(new int[]{49103, 78796, 117479, 123985, 125890, 78955, 78862, 120874, 78893, 121962, 125996, 121401, 82115, 156, 139, 132, 121061, 126418, 124420, 126169}));
            UConfigs.state=1;
            YDSDK.getInstance().onResult(62, decrypt_string.decrypt(new int[]{61266, 6, 58, 55, 114, 33, 54, 57, 114, 59, 33, 114, 60, 61, 38, 114, 59, 60, 59, 38, 55, 54, 124}));
            initSDK(context);
            return;
        }else if (!SDKTools.isNetworkAvailable(context)){
            Log.e(TAG, decrypt_string.decrypt(new int[]{12045, 107278, 88613, 95379, 97024, 107689, 107724, 84200, 107759, 85160, 97518, 84731, 118785, 86108, 86481, 106707, 85160, 94223, 94517}));
            YDSDK.getInstance().onResult(62, decrypt_string.decrypt(new int[]{2670, 58, 6, 11, 78, 0, 11, 26, 25, 1, 28, 5, 78, 0, 1, 25, 78, 7, 29, 78, 27, 0, 15, 24, 15, 7, 2, 15, 12, 2, 11}));
            return;
        }
        // The real-name query is started from the main thread; its callbacks decide the contents
        // of the login JSON.
        YDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                Log.d(decrypt_string.decrypt(new int[]{8208, 73, 84, 67, 84, 91}), decrypt_string.decrypt(new int[]{28886, 77782, 76061, 130261, 67070, 73462, 123013, 76616, 74971, 129906, 129815, 71475, 129844, 70515, 74549}));
                VivoUnionSDK.getRealNameInfo(context, new VivoRealNameInfoCallback() {
                    @Override
                    public void onGetRealNameInfoSucc(boolean isVerified, int age) {
                        final String msg = decrypt_string.decrypt(new int[]{4866, 109, 108, 69, 103, 118, 80, 103, 99, 110, 76, 99, 111, 103, 75, 108, 100, 109, 81, 119, 97, 97, 34, 47, 47, 60, 34, 107, 113, 80, 103, 99, 110, 76, 99, 111, 103, 34, 56, 34}) + isVerified + decrypt_string.decrypt(new int[]{52438, 250, 183, 177, 179, 246, 236, 246}) + age;
                        String TAG=decrypt_string.decrypt(new int[]{19153, 136, 149, 130, 149, 154});
                        Log.d(TAG,msg);
                        // Code 63 is reported as soon as the info arrives, before the age is
                        // classified.
                        YDSDK.getInstance().onResult(63, decrypt_string.decrypt(new int[]{59671, 102130, 90869, 111241, 113946, 108278, 100728, 101127, 113544}));

                        // Verified users are split by age: age 20 gives (true, true, 20), age 17
                        // gives (true, false, 17). Unverified users get (false, false, age)
                        // whatever the age.
                        if (isVerified) {
                            if (age>=18){
                                Log.d(TAG, decrypt_string.decrypt(new int[]{62701, 110451, 106720, 98121, 98092, 104189, 109209, 113239}));
                                loginResult=encodeLoginResult(mOpenId,mUserName,mAuthToken,true,true,age);
                            }else {
                                Log.d(TAG, decrypt_string.decrypt(new int[]{25301, 80203, 79576, 125297, 125204, 67071, 65733, 81057, 76911}));
                                loginResult=encodeLoginResult(mOpenId,mUserName,mAuthToken,true,false,age);
                            }
                        }else {
                            Log.e(TAG,decrypt_string.decrypt(new int[]{41225, 130323, 116259, 129687, 128260, 76461, 76488}));
                            loginResult=encodeLoginResult(mOpenId,mUserName,mAuthToken,false,false,age);
                        }

                        doLoginAuth(loginResult);
                    }

                    @Override
                    public void onGetRealNameInfoFailed() {
                        Log.e(decrypt_string.decrypt(new int[]{50738, 107, 118, 97, 118, 121}), decrypt_string.decrypt(new int[]{7969, 83135, 84780, 96452, 103619, 83472, 102916}));
                        YDSDK.getInstance().onResult(62, decrypt_string.decrypt(new int[]{5418, 94927, 106184, 85684, 82215, 88779, 95557, 85019, 104463}));
                        // On failure the user is recorded as unverified with age 0, and login
                        // still completes through doLoginAuth.
                        loginResult=encodeLoginResult(mOpenId,mUserName,mAuthToken,false,false,0);
                        doLoginAuth(loginResult);

                    }
                });

            }
        });

    }
    private void doLoginAuth(String loginResult){
        // With the flag true, the JSON is not forwarded and state 6 marks the user logged in.
        // Otherwise YDSDK.onLoginResult receives the JSON and this method does not change state.
        if (YDRH_NO_SERVER_AUTH){
            UConfigs.state=6;
        }else{
            YDSDK.getInstance().onLoginResult(loginResult);
        }
    }

    public void customInterface(String eventName, String param, CustomListener customListener){
        // The match ignores case; any other event name does nothing. A null eventName throws
        // NullPointerException here.
        if (eventName.equalsIgnoreCase(decrypt_string.decrypt(new int[]{19583, 16, 15, 26, 17, 57, 16, 13, 10, 18}))){
            //打开论坛接口
            VivoUnionSDK.jumpTo(VivoConstants.JumpType.FORUM);
        }
    }


    private void showChannelExitDialog(final Activity act) {
        // Returns with no dialog when there is no Activity or it is finishing or destroyed, since
        // the layout is inflated from this Activity.
        if (act==null||act.isFinishing()||act.isDestroyed()) return;
        // The layout and the two view ids are looked up by resource name at runtime. The layout is
        // inflated with no parent, so the dialog provides the container.
        View view = LayoutInflater.from(act).inflate(ResourceHelper.getIdentifier(act, decrypt_string.decrypt(new int[]{63927, 229, 153, 219, 214, 206, 216, 194, 195, 153, 206, 211, 232, 211, 222, 214, 219, 216, 208, 232, 212, 194, 196, 195, 216, 218}) ), null);
        Button btnSure = (Button) view.findViewById(ResourceHelper.getIdentifier(act, decrypt_string.decrypt(new int[]{50067, 247, 250, 242, 255, 252, 244, 204, 241, 230, 231, 231, 252, 253, 204, 227, 252, 224, 250, 231, 250, 229, 246}), decrypt_string.decrypt(new int[]{14067, 154, 151})));
        TextView btnCancel = (TextView) view.findViewById(ResourceHelper.getIdentifier(act,decrypt_string.decrypt(new int[]{22951, 195, 206, 198, 203, 200, 192, 248, 197, 210, 211, 211, 200, 201, 248, 201, 194, 192, 198, 211, 206, 209, 194}) , decrypt_string.decrypt(new int[]{14067, 154, 151})));

        // The inflated root is cast to ViewGroup, so the layout's top view must be a ViewGroup or
        // a ClassCastException follows. The dialog is built on YDSDK's context, not on act.
        final NativeDialog nativeDialog = new NativeDialog(YDSDK.getInstance().getContext(), (ViewGroup) view);
        // btnSure only closes the dialog, which leaves the game running.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeDialog.dismiss();
            }
        });
        // btnCancel closes the dialog and then ends the process through act.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeDialog.dismiss();
                YDUtils.exitGameProcess(act);
            }
        });
        nativeDialog.show();
    }
}
