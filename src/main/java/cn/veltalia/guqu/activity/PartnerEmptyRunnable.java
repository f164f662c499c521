/*
 * Runnable whose run() does nothing; it only holds the PartnerIssueActivity it was created with.
 */
package cn.veltalia.guqu.activity;

class PartnerEmptyRunnable implements Runnable {
    final PartnerIssueActivity activity;

    PartnerEmptyRunnable(PartnerIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
