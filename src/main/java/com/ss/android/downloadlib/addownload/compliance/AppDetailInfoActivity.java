/*
 * Shows the text pairs of one compliance record as a list, each row showing the pair's first value
 * above its second, with controls to go back or resume the download. start puts an id into the
 * intent; onCreate reads it in loadAdInfo and looks up the record in ComplianceRecordStore. When
 * no record is found, the activity is finished through DownloadInstaller, so initViews runs only
 * after permissionItems and modelId are set. The back arrow, the system back key and the download
 * button each send a refer event with modelId. The download button also resumes the download
 * through AdComplianceManager and finishes both this activity and the manager's activity.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.gromore.R;
import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.model.ComplianceRecord;
import com.ss.android.downloadlib.addownload.model.ComplianceRecordStore;
import com.ss.android.socialbase.appdownloader.DownloadInstaller;

import java.util.List;

public class AppDetailInfoActivity extends Activity {
    /**
     * downloadId is the intent value used as the store key; modelId is taken from the record found
     * under it and is used for events and for resuming.
     */
    private long downloadId;
    private ImageView backButton;
    private TextView emptyView;
    private RecyclerView permissionList;
    private LinearLayout downloadButton;
    private long modelId;
    private List<Pair<String, String>> permissionItems;

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdownloader_activity_app_detail_info);
        if (loadAdInfo()) {
            initViews();
        } else {
            DownloadInstaller.finishActivity(this);
        }
    }

    /**
     * Reads the outer permissionItems on every call; this field holds the same list object as the
     * record, not a copy.
     */
    private class PermissionAdapter extends RecyclerView.Adapter<PermissionViewHolder> {
        @Override
        public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are built in code rather than inflated; PermissionViewHolder adds both
            // TextViews to this vertical layout.
            LinearLayout itemView = new LinearLayout(parent.getContext());
            itemView.setOrientation(LinearLayout.VERTICAL);
            return new PermissionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PermissionViewHolder holder, int position) {
            Pair<String, String> item = permissionItems.get(position);
            holder.titleView.setText(item.first);
            holder.descriptionView.setText(item.second);
        }

        @Override
        public int getItemCount() {
            return permissionItems.size();
        }
    }

    // One permission row: the pair's first value above its second
    private static class PermissionViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView descriptionView;

        PermissionViewHolder(LinearLayout itemView) {
            super(itemView);
            titleView = new TextView(itemView.getContext());
            descriptionView = new TextView(itemView.getContext());
            itemView.addView(titleView);
            itemView.addView(descriptionView);
        }
    }

    public static void start(Activity context, long modelId) {
        Intent intent = new Intent(context, AppDetailInfoActivity.class);
        intent.putExtra(decrypt_string.decrypt(new int[]{34754, 163, 178, 178, 157, 171, 172, 164, 173, 157, 171, 166}), modelId);
        context.startActivity(intent);
    }

    private boolean loadAdInfo() {
        // A missing extra gives 0, which is still looked up; the activity survives only if the
        // store has a record for that key.
        this.downloadId = getIntent().getLongExtra(decrypt_string.decrypt(new int[]{5132, 109, 124, 124, 83, 101, 98, 106, 99, 83, 101, 104}), 0L);
        ComplianceRecord record = ComplianceRecordStore.getInstance().getRecord(this.downloadId);
        if (record == null) {
            return false;
        }
        this.modelId = record.downloadId;
        this.permissionItems = record.textPairs;
        return true;
    }

    private void initViews() {
        this.backButton = (ImageView) findViewById(R.id.iv_detail_back);
        this.emptyView = (TextView) findViewById(R.id.tv_empty);
        this.permissionList = (RecyclerView) findViewById(R.id.permission_list);
        this.downloadButton = (LinearLayout) findViewById(R.id.ll_download);
        // For an empty list no adapter or layout manager is ever set on the RecyclerView.
        if (this.permissionItems.isEmpty()) {
            // The empty text replaces the list.
            this.permissionList.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            this.permissionList.setLayoutManager(layoutManager);
            this.permissionList.setAdapter(new PermissionAdapter());
        }
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                long id = AppDetailInfoActivity.this.modelId;
                ComplianceEvents.sendReferEvent(decrypt_string.decrypt(new int[]{35334, 106, 118, 89, 103, 118, 118, 89, 98, 99, 114, 103, 111, 106, 89, 101, 106, 111, 101, 109, 89, 101, 106, 105, 117, 99}), id);
                AppDetailInfoActivity.this.finish();
            }
        });
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                long id = AppDetailInfoActivity.this.modelId;
                ComplianceEvents.sendReferEvent(decrypt_string.decrypt(new int[]{19092, 248, 228, 203, 245, 228, 228, 203, 240, 241, 224, 245, 253, 248, 203, 247, 248, 253, 247, 255, 203, 240, 251, 227, 250, 248, 251, 245, 240}), id);
                // The event is sent first, then the download resumes, and only then are both
                // activities finished.
                AdComplianceManager.getInstance().resumeDownload(AppDetailInfoActivity.this.modelId);
                DownloadInstaller.finishActivity(AppDetailInfoActivity.this);
                DownloadInstaller.finishActivity(AdComplianceManager.getInstance().getActivity());
            }
        });
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // The event goes out before super.onBackPressed, which finishes the activity by default.
        long id = this.modelId;
        ComplianceEvents.sendReferEvent(decrypt_string.decrypt(new int[]{59474, 62, 34, 13, 51, 34, 34, 13, 54, 55, 38, 51, 59, 62, 13, 49, 62, 59, 49, 57, 13, 49, 62, 61, 33, 55}), id);
        super.onBackPressed();
    }
}
