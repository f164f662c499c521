/*
 * Runnable posted after a failed profile load that finishes the profile activity.
 */
package cn.veltalia.guqu.activity;

class UserInfoDelayedFinish implements Runnable {
    final UserInfoLoadCallback outer;

    UserInfoDelayedFinish(UserInfoLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.finish();
    }
}
