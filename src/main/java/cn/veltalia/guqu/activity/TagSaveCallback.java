package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.TagChangeApi;
import cn.veltalia.guqu.model.UserInfo;

class TagSaveCallback implements TagChangeApi.TagChangeCallback {
    final PersonModifyActivity activity;
    private final String value;

    TagSaveCallback(PersonModifyActivity activity, String nickname) {
        this.activity = activity;
        this.value = nickname;
    }

    /**
     * On success the value goes into the current user's tag-follow field. Failures change nothing
     * and show nothing.
     */
    @Override
    public void onTagsChanged(String error, String msg, boolean skipCacheNotFound) {
        if (error.equals("0")) {
            UserInfo user = BaseApplication.getCurrentUser();
            user.setTagFollow(this.value);
            BaseApplication.setCurrentUser(user);
        }
    }
}
