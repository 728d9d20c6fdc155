// Stand-in for Facebook share (com.facebook.share.Sharer): the result type of a share.
package com.facebook.share;

public interface Sharer {

    final class Result {
        private Result() {
        }
    }
}
