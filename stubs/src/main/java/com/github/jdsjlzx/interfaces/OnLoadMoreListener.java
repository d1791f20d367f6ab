// Stand-in for LRecyclerView's OnLoadMoreListener (com.github.jdsjlzx): called when the list is
// scrolled to its end while load-more is enabled and not marked as "no more".
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
