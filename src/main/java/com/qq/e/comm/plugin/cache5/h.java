package com.qq.e.comm.plugin.cache5;

import java.io.File;

public interface h {
    void a(File cacheFile, long spendTime);

    void a(d downloadError);
}
