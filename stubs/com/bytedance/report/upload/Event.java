// Stands in for the crash SDK's upload event (com.bytedance.report.upload, a closed SDK not in
// the tree): told whether the event it stands for was sent.
package com.bytedance.report.upload;

public interface Event {
    void onResult(boolean success);
}
