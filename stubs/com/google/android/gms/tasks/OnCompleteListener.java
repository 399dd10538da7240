package com.google.android.gms.tasks;

/** Stand-in for Play services' OnCompleteListener (an AAR, not on the class path). */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
