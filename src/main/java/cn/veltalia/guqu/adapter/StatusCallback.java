/*
 * The callback given to a vote request on behalf of a VoteClickListener2 host; on each result it
 * compares the error code with "0".
 */
package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.api2.VoteRequest;

class StatusCallback implements VoteRequest.VoteCallback {

    final VoteClickListener2 host;

    StatusCallback(VoteClickListener2 host) {
        this.host = host;
    }

    @Override
    public void onResult(String err, String msg, boolean canVote) {
        if (err.equals("0")) {
        } else {
        }
    }
}
