/*
 * Callback that VoteClickListener passes to VoteRequest.vote, holding the listener as outer; the
 * vote row is already updated before this result arrives.
 */
package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.api2.VoteRequest;

class VoteCallback implements VoteRequest.VoteCallback {
    final VoteClickListener outer;

    VoteCallback(VoteClickListener listener) {
        outer = listener;
    }

    @Override
    public void onResult(String status, String description, boolean flag) {
        status.equals("0");
    }
}
