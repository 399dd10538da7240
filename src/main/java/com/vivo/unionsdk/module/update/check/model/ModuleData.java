package com.vivo.unionsdk.module.update.check.model;

import com.vivo.unionsdk.net.DataResult;

/**
 * The update server's answer for the SDK's plugin module: whether there is an update, for which
 * package and from which version, where to download it and its checksum.
 */
public class ModuleData extends DataResult {
    public boolean hasUpdate;
    public String packageName;
    public int minVersion;
    public String downloadUrl;
    public String checksum;
    public String id;
    public int version;
}
