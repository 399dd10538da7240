// Stand-in for AndroidX core's ActivityCompat (an AAR, not on Maven Central as a jar): only the
// permission-result callback interface an activity implements.
package androidx.core.app;

public class ActivityCompat {

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
