/*
 * Starts an identifier fetch and picks the source. fetchOaid reports the attempt, then answers at
 * once for a simulator or a cache hit, or arms a one-second timer and asks a vendor route:
 * queryCNOaid when DeviceUtils.isOPPORom is true, otherwise queryMSAOaid, which falls back to
 * queryCNOaid on an empty result or an exception. Each of these paths ends in
 * OaidManager.onOAIDResult, whose gate lets the first of the timer and the lookup win.
 * mApplication and mOaidCallback are shared fields, so a later fetchOaid call redirects late
 * results to the newer callback.
 */
package com.valtevio.oaid;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.uniadsdk.utils.AdUtils;
import com.valtevio.cnoaid.DeviceID;
import com.valtevio.cnoaid.DeviceIdentifier;
import com.valtevio.cnoaid.IGetter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * OAID SDK
 */

public class OaidSDK {

    private static final String TAG = "OaidSDK";
    private boolean isFetchTimeOut = false;// set once the fetch timer has fired

    private Application mApplication;

    private IOAIDCallback mOaidCallback;

    /**
     * Runs once on the Timer's thread; its result passes the gate only if no lookup answered
     * first, but isFetchTimeOut is set to true either way.
     */
    class MyTimerTask extends TimerTask{
        @Override
        public void run() {
            Log.d(decrypt_string.decrypt(new int[]{20619,196,234,226,239,216,207,192}), decrypt_string.decrypt(new int[]{23855,73,74,91,76,71,15,64,78,70,75,15,91,70,66,74,15,64,90,91}));
            OaidManager.getInstance().onOAIDResult(decrypt_string.decrypt(new int[]{38076}), decrypt_string.decrypt(new int[]{4270,218,199,195,203,142,193,219,218}),mOaidCallback);
            isFetchTimeOut = true;
        }
    }

    private OaidSDK() {
    }

    public static OaidSDK getInstance() {
        return Holder.INSTANCE;
    }

    public void fetchOaid(Application context, IOAIDCallback callback){
        // This fixed name is reported, stored by init, and on a simulator delivered as the result
        // itself.
        String oaidLibraryname = decrypt_string.decrypt(new int[]{35275});
        AdUtils.doTDCommonReport( decrypt_string.decrypt(new int[]{6413,103091,81930,82,98,108,100,105}), decrypt_string.decrypt(new int[]{13706,217,206,193,83906,86694,213,187,164,186,164,184,191}), oaidLibraryname);
        mApplication = context;
        mOaidCallback = callback;

        if (OaidManager.getInstance().isSimulator()) {
            // The simulator path skips init, so the gate is not reopened and OaidParam carries
            // whatever an earlier init stored.
            OaidManager.getInstance().onOAIDResult(oaidLibraryname, decrypt_string.decrypt(new int[]{1711,93326,91248,86215,84130,91008,91566,224,238,230,235}), callback);
        } else {
            OaidManager.getInstance().init(context, decrypt_string.decrypt(new int[]{55041,48,47,49,47,51,52}), oaidLibraryname);

            String cache = OaidManager.getInstance().getOaidCache();

            // A cache hit delivers at once, with no timer and no lookup.
            if (!TextUtils.isEmpty(cache)) {
                OaidManager.getInstance().onOAIDResult(cache, decrypt_string.decrypt(new int[]{61566,95177,107432,49,63,55,58,103022,107233}), callback);
            } else {
                // Armed before the lookup, so a slow or silent lookup still produces a result
                // after 1000 ms.
                checkTimeOut();
                if (DeviceUtils.isOPPORom()) {
                    queryCNOaid();
                } else {
                    queryMSAOaid();
                }
            }
        }
    }

    /**
     * Each call makes a new Timer with its own non-daemon thread and schedules a single run after
     * 1000 ms; nothing cancels it when a lookup answers first.
     */
    private void checkTimeOut(){
        Log.d(decrypt_string.decrypt(new int[]{39555,204,226,234,231,208,199,200}), decrypt_string.decrypt(new int[]{55948,239,228,233,239,231,216,229,225,233,195,249,248}));
        try{
            Timer timer = new Timer();
            MyTimerTask task = new MyTimerTask();
            timer.schedule(task,1000);
        }catch (Exception e){
            Log.e(decrypt_string.decrypt(new int[]{39555,204,226,234,231,208,199,200}), e.getMessage());
        }
    }

    /**
     * Registers with the application, then waits for one of two asynchronous callbacks, each of
     * which ends in onOAIDResult.
     */
    private void queryCNOaid(){
        DeviceIdentifier.register(mApplication);
        DeviceID.getOAID(mApplication, new IGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                Log.e(decrypt_string.decrypt(new int[]{27738,21,59,51,62,9,30,17}), decrypt_string.decrypt(new int[]{39781,10,11,42,36,44,33,34,0,17,38,10,8,21,9,0,17,0,69,72,72,91,69,23,0,22,16,9,17,95}) + oaid);
                // A non-empty identifier is saved and then delivered; an empty one delivers a
                // fixed value.
                if (!TextUtils.isEmpty(oaid)) {
                    //保存oaid
                    DeviceUtils.saveFiles(oaid, decrypt_string.decrypt(new int[]{48901,124,97,113,125,90,106,100,108,97}), decrypt_string.decrypt(new int[]{40136,230,187,177,187,151,167,169,161,172}), mApplication);
                    OaidManager.getInstance().onOAIDResult(oaid, decrypt_string.decrypt(new int[]{23296,121015,67798,79,65,73,68,80144,67999}), mOaidCallback);
                } else {
                    OaidManager.getInstance().onOAIDResult(decrypt_string.decrypt(new int[]{21874}), decrypt_string.decrypt(new int[]{34728,66591,119934,231,233,225,236,122521,68237}), mOaidCallback);
                }
            }

            @Override
            public void onOAIDGetError(Exception e) {
                Log.e(decrypt_string.decrypt(new int[]{52655,224,206,198,203,252,235,228}), decrypt_string.decrypt(new int[]{23276,131,130,163,173,165,168,171,137,152,169,158,158,131,158,204,193,193,210,204,137,158,158,131,158,214}) + e.getMessage());
                OaidManager.getInstance().onOAIDResult(decrypt_string.decrypt(new int[]{6977}), decrypt_string.decrypt(new int[]{10808,108943,96750,119,121,113,124,94985,108317,20,93,74,74,87,74,117,75,95,2}) + e.getMessage(), mOaidCallback);
            }
        });
    }

    /**
     * The updater gets a raw string that parseOaidResult treats as JSON; an empty string, or any
     * exception while building or starting MiitHelper, switches to queryCNOaid, and the gate still
     * decides which result is delivered.
     */
    private void queryMSAOaid() {
        Log.d(decrypt_string.decrypt(new int[]{16298,229,203,195,206,249,238,225}), decrypt_string.decrypt(new int[]{55989,220,219,220,193,248,230,244,230,241,254}));
        try {
            MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaid) {
                    Log.d(decrypt_string.decrypt(new int[]{10367,48,30,22,27,44,59,52}),  decrypt_string.decrypt(new int[]{15927,90,68,80,13}) + oaid);
                    if (!TextUtils.isEmpty(oaid)) {
                        OaidManager.getInstance().parseOaidResult(oaid, mOaidCallback);
                    } else {
                        Log.e(decrypt_string.decrypt(new int[]{10367,48,30,22,27,44,59,52}), decrypt_string.decrypt(new int[]{55523,88916,101173,172,162,170,167,98770,87494,75759,138,135,144,87863,101949,100575,104153,107161}));
                        queryCNOaid();
                    }
                }
            });
            miitHelper.getDeviceIds(mApplication);
        } catch (Exception e) {
            Log.e(decrypt_string.decrypt(new int[]{16298,229,203,195,206,249,238,225}),  decrypt_string.decrypt(new int[]{62448,153,158,153,132,189,163,177,163,180,187,220,149,130,130,159,130,189,131,151,202}) + e.getMessage());
            queryCNOaid();
        }
    }

    /**
     * True once the timer has run, even if a lookup result was delivered first; nothing here sets
     * it back to false.
     */
    public boolean isFetchTimeOut() {
        return isFetchTimeOut;
    }

    private static class Holder {
        private static final OaidSDK INSTANCE = new OaidSDK();
    }
}
