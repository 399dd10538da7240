/*
 * Destroys loaded interstitial and rewarded ads held by the Unity plugin's ad manager, reaching
 * its private members through reflection. Each TryDestroy method records the ad unit id in the
 * result object, caches the manager's private map of ads on first use with CacheAdMap, and looks
 * the ad up. Only when the ad reports ready does it call the manager's private destroy method and
 * remove the map entry. The rewarded path also destroys the instance that
 * MaxRewardedAd.getInstance returns, choosing the call by SDK version. Outcomes, including every
 * caught exception, are reported through IMaxAdDestroyResultData rather than thrown.
 */
package com.custom.adhelper.max;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.unity.MaxUnityAdManager;
import com.applovin.mediation.unity.MaxUnityPlugin;
import com.applovin.mediation.unity.Utils;
import com.applovin.sdk.AppLovinSdk;
import com.common.decrypt_string;
import com.vdurmont.semver4j.Semver;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class MaxAdHelper
{
    private final String LogTag = decrypt_string.decrypt(new int[]{4015, 236, 218, 220, 219, 192, 194, 238, 203, 231,
            202, 195, 223, 202, 221});
    private final String InterstitialsFieldName = decrypt_string.decrypt(new int[]{5538, 203, 204, 214, 199, 208, 209,
            214, 203, 214, 203, 195, 206, 209});
    private final String RewardsFieldName = decrypt_string.decrypt(new int[]{30496, 82, 69, 87, 65, 82, 68, 69, 68, 97,
            68, 83});
   
    /**
     * Taken once in the constructor; if it is null, later reflection calls throw
     * NullPointerException, which the TryDestroy methods report as critical errors.
     */
    private MaxUnityAdManager _adManager;
    /**
     * Filled on first use by GetDestroyAdViewMethod and reused afterwards.
     */
    private Method _destroyAdViewMethod;
    
    /**
     * These hold the manager's own map objects, not copies, so RemoveAdFromMap changes the
     * manager's state; each stays null until CacheAdMap succeeds.
     */
    AtomicReference<Map<String, MaxInterstitialAd>> _interstitialsMapRef = new AtomicReference<Map<String, MaxInterstitialAd>>(null);
    AtomicReference<Map<String, MaxRewardedAd>> _rewardsMapRef = new AtomicReference<Map<String, MaxRewardedAd>>(null);
    
    public MaxAdHelper()
    {
        Log.i(LogTag, decrypt_string.decrypt(new int[]{60956, 93, 120, 84, 121, 112, 108, 121, 110, 60, 117, 114, 117, 104,
                117, 125, 112, 117, 102, 125, 104, 117, 115, 114, 60, 111, 104, 125, 110, 104, 121, 120}));
        _adManager = MaxUnityPlugin.getAdManager();
        
        if ( _adManager != null )
        {
            Log.i(LogTag, decrypt_string.decrypt(new int[]{11202, 131, 166, 143, 163, 172, 163, 165, 167, 176, 226, 171, 177,
                    226, 177, 167, 182}));
        }
        else
        {
            Log.e(LogTag, decrypt_string.decrypt(new int[]{44535, 182, 147, 186, 150, 153, 150, 144, 146, 133, 215, 158, 132,
                    215, 153, 130, 155, 155, 214}));
        }
    }
    
    private <TAd> void CacheAdMap(AtomicReference<Map<String, TAd>> adMapRef, String adMapFieldName) throws NoSuchFieldException, IllegalAccessException
    {
        // Once a map is cached the field is never read again, so a later replacement of the
        // manager's field is not seen.
        if ( adMapRef.get() != null ) return;

        // getDeclaredField searches only the runtime class itself, not its superclasses, and
        // throws NoSuchFieldException if the name is absent.
        Field adMapField = _adManager.getClass().getDeclaredField( adMapFieldName );
        adMapField.setAccessible( true );
        
        // Unchecked cast: entry types are not verified here, so a mismatch would only fail when an
        // entry is used.
        Map<String, TAd> adMap = (Map<String, TAd>) adMapField.get( _adManager );
        if ( adMap != null )
        {
            adMapRef.set( adMap );
        }
        else
        {
            String error = decrypt_string.decrypt(new int[]{23803, 184, 154, 149, 149, 148, 143, 219, 152, 154, 136, 143, 219, 148,
                    153, 145, 158, 152, 143, 219, 157, 137, 148, 150, 219, 220}) + adMapFieldName + decrypt_string.decrypt(new int[]{62663, 224, 231, 161, 174, 162, 171, 163, 233});
            Log.e(decrypt_string.decrypt(new int[]{31733, 182, 128, 134, 129, 154, 152, 180, 145, 189, 144, 153, 133, 144,
                    135}), error);
            // A null field is reported as ClassCastException, which the callers' catch turns into
            // a critical error.
            throw new ClassCastException( error );
        }
    }
    
    private void DestroyAd(String adUnitId, MaxAdFormat adFormat) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        // Calls the private method on the manager instance with the unit id and format; an
        // exception thrown by that method arrives wrapped in InvocationTargetException.
        GetDestroyAdViewMethod().invoke( _adManager, adUnitId, adFormat );
    }
    
    private Method GetDestroyAdViewMethod() throws NoSuchMethodException
    {
        if ( _destroyAdViewMethod == null )
        {
            // Looked up by name with exactly a String and a MaxAdFormat parameter; setAccessible
            // allows calling it although it is not public.
            _destroyAdViewMethod = _adManager.getClass().getDeclaredMethod( decrypt_string.decrypt(new int[]{17848, 220, 221, 203, 204, 202,
                    215, 193, 249, 220, 238, 209, 221, 207}), String.class, MaxAdFormat.class );
            _destroyAdViewMethod.setAccessible( true );
        }
        return _destroyAdViewMethod;
    }
    
    private <TAd> TAd GetFullscreenAd(AtomicReference<Map<String, TAd>> adMapRef, String adUnitId) throws NullPointerException
    {
        // Throws NullPointerException if CacheAdMap has not stored a map, and returns null for an
        // unknown ad unit id.
        return adMapRef.get().get( adUnitId );
    }
    
    private <TAd> void RemoveAdFromMap(String adUnitId, AtomicReference<Map<String, TAd>> adMapRef)
    {
        Map<String, TAd> adMap = adMapRef.get();
        // Unlike GetFullscreenAd, this tolerates a map that was never cached.
        if ( adMap != null ) { adMap.remove( adUnitId ); }
    }
    
    public void TryDestroyInterstitialAd(final String adUnitId, final IMaxAdDestroyResultData resultData)
    {
        try
        {
            // Set first so the result names the unit even when a later step fails.
            resultData.SetAdUnitId( adUnitId );

            // A null id is a plain, non-critical error; success is left unset.
            if ( null == adUnitId )
            {
                String error = decrypt_string.decrypt(new int[]{12827, 90, 127, 78, 117, 114, 111, 98, 82, 127, 59, 114, 104, 59,
                        117, 110, 119, 119});
                resultData.SetErrorMessage( error );
                return;
            }

            final String adMapFieldName = decrypt_string.decrypt(new int[]{25205, 28, 27, 1, 16, 7, 6, 1, 28, 1, 28, 20, 25, 6});
            // Must run before GetFullscreenAd, which assumes a cached map.
            CacheAdMap( _interstitialsMapRef, adMapFieldName );

            MaxInterstitialAd interstitialAd = GetFullscreenAd( _interstitialsMapRef, adUnitId );

            if ( null == interstitialAd )
            {
                String error = decrypt_string.decrypt(new int[]{33841, 114, 80, 95, 95, 94, 69, 17, 87, 88, 95, 85, 17, 88, 95,
                        69, 84, 67, 17, 80, 85, 17, 70, 88, 69, 89, 17, 65, 67, 94, 71, 88, 85, 84, 85, 17, 80, 85, 17, 68,
                        95, 88, 69, 17, 88, 85});
                resultData.SetErrorMessage( error );
                return;
            }

            // Only a ready ad is destroyed; otherwise nothing changes and only an error message is
            // set.
            if ( interstitialAd.isReady() )
            {
                // Destroyed before being removed from the map; if the destroy call throws, the
                // entry stays and the catch reports a critical error.
                DestroyAd( adUnitId, MaxAdFormat.INTERSTITIAL );
                RemoveAdFromMap( adUnitId, _interstitialsMapRef );    
                resultData.SetIsSuccess( true );
            }
            else
            {
                String error = decrypt_string.decrypt(new int[]{49673, 71, 102, 41, 123, 108, 104, 122, 102, 103, 41, 125,
                        102, 41, 109, 108, 122, 125, 123, 102, 112, 41, 103, 102, 125, 41, 101, 102, 104, 109, 108, 109,
                        41, 96, 103, 125, 108, 123, 41, 104, 109});
                resultData.SetErrorMessage( error );
            }
        }
        catch ( Exception exception )
        {
            // Any exception, including reflection failures and a null manager, marks the result
            // critical and stores the full stack trace as the message.
            resultData.SetIsCriticalError( true );
            resultData.SetErrorMessage( Log.getStackTraceString( exception ) );
        }
    }
    
    public void TryDestroyRewardedAd(final String adUnitId, final IMaxAdDestroyResultData resultData)
    {
        try
        {
            resultData.SetAdUnitId( adUnitId );

            if ( null == adUnitId )
            {
                String error = decrypt_string.decrypt(new int[]{5924, 101, 64, 113, 74, 77, 80, 93, 109, 64, 4, 77, 87, 4, 74,
                        81, 72, 72});
                resultData.SetErrorMessage( error );
                return;
            }

            final String adMapFieldName = decrypt_string.decrypt(new int[]{30494, 108, 123, 105, 127, 108, 122, 123, 122, 95, 122,
                    109});
            CacheAdMap( _rewardsMapRef, adMapFieldName );

            MaxRewardedAd rewardedAd = GetFullscreenAd( _rewardsMapRef, adUnitId );

            if ( null == rewardedAd )
            {
                String error = decrypt_string.decrypt(new int[]{31246, 77, 111, 96, 96, 97, 122, 46, 104, 103, 96, 106, 46,
                        124, 107, 121, 111, 124, 106, 107, 106, 46, 111, 106, 46, 121, 103, 122, 102, 46, 126, 124, 97,
                        120, 103, 106, 107, 106, 46, 111, 106, 46, 123, 96, 103, 122, 46, 103, 106});
                resultData.SetErrorMessage( error );
                return;
            }

            if ( rewardedAd.isReady() )
            {
                DestroyAd( adUnitId, MaxAdFormat.REWARDED );
                RemoveAdFromMap( adUnitId, _rewardsMapRef );
                
                // Compares the running SDK version against a fixed threshold using semantic
                // version ordering; from that version on, getInstance is called without an
                // activity.
                if ( new Semver( AppLovinSdk.VERSION ).isGreaterThanOrEqualTo( decrypt_string.decrypt(new int[]{50990, 31, 29, 0, 29, 0, 30}) ) )
                {
                    // Also destroys the instance getInstance returns for the same unit, but only
                    // if it is ready.
                    MaxRewardedAd rewardedAd2 = MaxRewardedAd.getInstance( adUnitId );
                    if ( rewardedAd2 != null && rewardedAd2.isReady() )
                    {
                        rewardedAd2.destroy();
                    }
                }
                else
                {
                    // Older SDKs need an Activity, fetched from a private static method of Utils,
                    // hence invoke with a null receiver.
                    final Method getCurrentActivityMethod =
                        Utils.class.getDeclaredMethod( decrypt_string.decrypt(new int[]{44635, 60, 62, 47, 24, 46, 41, 41, 62, 53, 47,
                                26, 56, 47, 50, 45, 50, 47, 34}) );
                    getCurrentActivityMethod.setAccessible( true );
                    Object activity = getCurrentActivityMethod.invoke( null );
                    if ( activity instanceof Activity )
                    {
                        MaxRewardedAd rewardedAd2 = MaxRewardedAd.getInstance( adUnitId, ( (Activity) activity ) );
                        if ( rewardedAd2 != null && rewardedAd2.isReady() )
                        {
                            rewardedAd2.destroy();
                        }
                    }
                    else
                    {
                        // By this point the ad was already destroyed and removed from the map, yet
                        // the result is marked critical and success is never set.
                        resultData.SetIsCriticalError( true );
                        
                        String error = decrypt_string.decrypt(new int[]{19865, 218, 248, 247, 247, 246, 237, 185, 254,
                                252, 237, 185, 250, 236, 235, 235, 252, 247, 237, 185, 248, 250, 237, 240, 239, 240,
                                237, 224});
                        resultData.SetErrorMessage( error );
                        return;
                    }
                }
    
                // Reached only after either version branch completes without returning early.
                resultData.SetIsSuccess( true );
            }
            else
            {
                String error = decrypt_string.decrypt(new int[]{63794, 124, 93, 18, 64, 87, 83, 65, 93, 92, 18, 70, 93,
                        18, 86, 87, 65, 70, 64, 93, 75, 18, 92, 93, 70, 18, 94, 93, 83, 86, 87, 86, 18, 64, 87, 69,
                        83, 64, 86, 87, 86, 18, 83, 86});
                resultData.SetErrorMessage( error );
            }
        }
        catch ( Exception exception )
        {
            resultData.SetIsCriticalError( true );
            resultData.SetErrorMessage( Log.getStackTraceString( exception ) );
        }
    }
}
