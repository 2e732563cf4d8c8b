/*
 * Callback with one method, onLoadMore, for requesting more items.
 */
package third.eye.infolabs.StartingScreen.FeedAdapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
