// Stand-in for OkGo's Progress (com.lzy.okgo.model): bytes received so far and the total
// (-1 when the server does not say).
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
}
